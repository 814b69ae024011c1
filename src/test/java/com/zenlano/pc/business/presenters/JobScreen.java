/*
 * Supports the presenter tests in three ways. A proxy screen records what a presenter sets into
 * public fields and answers its questions from fields the test fills. install replaces the
 * installed application with a proxy that serves a parsed schema, map-backed settings and a system
 * API answered by method name, and forwards every other call to the real application. openVisit
 * writes the rows of one visit and loads it into a PCState. Tests call createDatabase, then
 * install, then openVisit, then build the presenter on the view.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.core.android.ResourcesAPI;
import com.zenlano.android.core.schema.Schema;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.IViewType;
import com.zenlano.interfaces.IWebView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.SchemaText;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.interfaces.IPCApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Test helper for the job tests: a screen (IBaseView, and IWebView for reports) that records what
 * a presenter shows and answers its questions, and the rows of a synced visit opened in a PCState.
 */
public final class JobScreen
{
    /**
     * Keyed by control id. getEditText reads from here, so a presenter sees the text it or the
     * test set, and "" for a control never set.
     */
    public final Map<Integer, String> texts = new HashMap<>();
    /**
     * Stores a copy of the list, so later changes to the presenter's list leave the record alone;
     * calls passing anything else but a List are not recorded.
     */
    public final Map<Integer, List<String>> dropDowns = new HashMap<>();
    public final Map<Integer, Boolean> checked = new HashMap<>();
    /**
     * Holds both message boxes and notifications: the first argument when it is a String or the
     * only argument, otherwise the second.
     */
    public final List<String> messages = new ArrayList<>();
    /**
     * Filled in step with started, so the same index gives a view type and its presenter.
     */
    public final List<IViewType> viewTypes = new ArrayList<>();
    public final List<IBasePresenter> started = new ArrayList<>();
    /** The button a message box with buttons answers; null dismisses it. */
    public Object answer;
    public String html;
    public String url;
    /** The date a date picker answers. */
    public HDateTime pickedDate;
    public boolean closed;
    public final IBaseView view;

    public JobScreen()
    {
        // The proxy implements IWebView as well, so a report presenter that treats the view as a
        // web view gets its HTML or URL recorded.
        view = (IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(), new Class<?>[] {IBaseView.class, IWebView.class}, (proxy, method, args) -> {
            switch (method.getName())
            {
                case "getEditText": return texts.getOrDefault(args[0], "");
                case "setText": texts.put((Integer) args[0], String.valueOf(args[1])); return null;
                case "setDropDownListItems":
                    if (args[1] instanceof List)
                        dropDowns.put((Integer) args[0], new ArrayList<String>((List<String>) args[1]));
                    return null;
                case "showMessageBox":
                case "showNotification":
                    messages.add(String.valueOf(args[0] instanceof String || args.length == 1 ? args[0] : args[1]));
                    // Void methods return null; a message box that returns a value gets answer,
                    // which is null unless the test sets it.
                    return method.getReturnType() == void.class ? null : answer;
                case "startView": viewTypes.add((IViewType) args[0]); started.add((IBasePresenter) args[1]); return null;
                case "close": closed = true; return null;
                case "setCheckButton": checked.put((Integer) args[0], (Boolean) args[1]); return null;
                case "pickDate": return pickedDate;
                case "RenderHtmlPostToUI": html = (String) args[0]; return null;
                case "RenderUrlPostToUI": url = (String) args[0]; return null;
                // Without these three cases the fallback would return 0 and false, so the proxy
                // would not equal itself and would misbehave as a map key.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "JobScreen";
            }
            // Other methods do nothing and return false, 0, 0f or 0L for those primitive types,
            // and null otherwise.
            final Class<?> type = method.getReturnType();
            if (type == boolean.class)
                return false;
            if (type == int.class)
                return 0;
            if (type == float.class)
                return 0f;
            return type == long.class ? (Object) 0L : null;
        });
    }

    public IViewType lastViewType()
    {
        // Throws when no view has been started yet.
        return viewTypes.get(viewTypes.size() - 1);
    }

    public IBasePresenter lastStarted()
    {
        return started.get(started.size() - 1);
    }

    /** The text (plain or HTML) a list row shows in a control, or null. */
    public static String text(final Object row, final int control)
    {
        String text = null;
        for (IListHolder.RowAttribute attribute : ((IListHolder) row).getRowAttributes())
        {
            if (attribute.PresenterID == control && (attribute.Action == IListHolder.AttributeType.SET_TEXT
                    || attribute.Action == IListHolder.AttributeType.SET_TEXT_HTML))
                text = String.valueOf(attribute.Obj);
        }
        return text;
    }

    /**
     * Installs the database as BusinessTestApplication does, with settings read from the map or
     * else the setting's own default, the application's schema (from pcschema.xml), and a system
     * whose members answer from {@code system} by method name, else 0, false, null or a like
     * stand-in; its resources are the app's own. Every Settings constant reads these settings.
     */
    public static void install(final IDatabase db, final Map<String, String> settings, final Map<String, Object> system) throws Exception
    {
        // fixture is the application as installed here, and the proxy below forwards every call it
        // does not answer itself to it.
        BusinessTestApplication.install(db, settings);
        BusinessTestApplication.forgetSettings();
        final IPCApplication fixture = BusinessApplication.getApplication();
        final XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        // The schema text is parsed from the app's own schema with ASCII encoding.
        xpp.setInput(new SchemaText().getSchema(), "ASCII");
        final Schema schema = new Schema(xpp);
        // Starts from every Settings default, so entries in the caller's map override only the
        // names they give.
        final Map<String, String> values = new HashMap<>();
        for (Settings setting : Settings.values())
            values.put(setting.Name, setting.DefaultValue);
        values.putAll(settings);
        final ISettings iSettings = (ISettings) Proxy.newProxyInstance(ISettings.class.getClassLoader(), new Class<?>[] {ISettings.class}, (p, m, a) -> {
            // Every method looks its value up by the text of its first argument; a call with no
            // arguments gets null.
            final String value = a == null ? null : values.get(String.valueOf(a[0]));
            switch (m.getName())
            {
                case "getValue": return value;
                // True only for "Y" or "true", ignoring case. Blank numbers read as 0, and text
                // that is not a number throws from the parse.
                case "getValueAsBoolean": return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
                case "getValueAsInt": return Utilities.isNullOrEmpty(value) ? 0 : Integer.parseInt(value.trim());
                case "getValueAsLong": return Utilities.isNullOrEmpty(value) ? 0L : Long.parseLong(value.trim());
                case "getValueAsDouble": return Utilities.isNullOrEmpty(value) ? 0.0 : Double.parseDouble(value.trim());
                // Writes into the same map, so a value the code sets is returned by later reads.
                case "setValue": values.put(String.valueOf(a[0]), String.valueOf(a[1])); return null;
                default: return null;
            }
        });
        // putIfAbsent leaves a Resources answer the caller supplied in place; otherwise the app's
        // real resources are used.
        system.putIfAbsent("Resources", new ResourcesAPI(RuntimeEnvironment.getApplication()));
        final ISystemAPI systemAPI = (ISystemAPI) standIn(ISystemAPI.class, system);
        BusinessApplication.setApplication((IPCApplication) Proxy.newProxyInstance(IPCApplication.class.getClassLoader(),
                new Class<?>[] {IPCApplication.class}, (p, m, a) -> {
                    switch (m.getName())
                    {
                        case "getSchema": return schema;
                        case "getSystem": return systemAPI;
                        case "getSettings": return iSettings;
                        // Reflection forwards the call, so an exception thrown by the fixture
                        // arrives wrapped in InvocationTargetException.
                        default: return m.invoke(fixture, a);
                    }
                }));
        // Presenters get the same system API as the application proxy, so both see one answer map.
        BasePresenter.setSystemAPI(systemAPI);
    }

    public static void install(final IDatabase db, final Map<String, String> settings) throws Exception
    {
        install(db, settings, new HashMap<String, Object>());
    }

    /**
     * Answers any method by name alone, at any depth: a method returning an interface gets a
     * nested proxy over the same map. So a chain like getX().getY() works, and a name in the map
     * answers wherever it appears.
     */
    private static Object standIn(final Class<?> type, final Map<String, Object> answers)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            final Class<?> r = m.getReturnType();
            if (answers.containsKey(m.getName()))
                return answers.get(m.getName());
            if (r.isInterface())
                return standIn(r, answers);
            if (r == boolean.class)
                return false;
            if (r == int.class)
                return 0;
            return r == long.class ? (Object) 0L : null;
        });
    }

    /**
     * Parameters alternate name and value; an odd count throws on the missing value.
     */
    public static void exec(final IDatabase db, final String sql, final Object... parameters)
    {
        final IQuery query = db.createQuery(sql);
        for (int i = 0; i < parameters.length; i += 2)
            query.addParameter((String) parameters[i], parameters[i + 1]);
        db.execNonQuery(query);
    }

    /**
     * A subsequent SN visit (csvid 7) of patient 3's home health episode 5 that began on soc, as a
     * sync leaves it, coded in ICD-10, paid by Medicare, with worker 9 logged in; the visit is loaded through PCState's own refresh.
     */
    public static PCState openVisit(final IDatabase db, final HDateTime soc, final boolean inVisit) throws Exception
    {
        return openVisit(db, soc, inVisit, 1);
    }

    /** The same visit on a service line of the given type (1 home health, 2 hospice). */
    public static PCState openVisit(final IDatabase db, final HDateTime soc, final boolean inVisit, final int serviceLineType) throws Exception
    {
        exec(db, "INSERT INTO Disciplines (dsc_code, dsc_abbr, dsc_desc, dsc_id) VALUES ('SN', 'SN', 'SKILLED NURSING', 1)");
        exec(db, "INSERT INTO ServiceCodes (SvcCode, SvcCodeid, VisitType, Discipline, PointCareFormat, active)"
                + " VALUES ('SN01', 10, 'ROUTINE', 'SN', 'B', 'Y')");
        exec(db, "INSERT INTO ServiceLines (id, type, description) VALUES (1, @type, 'LINE')", "@type", serviceLineType);
        exec(db, "INSERT INTO Branches (code) VALUES ('B1')");
        // The episode starts on soc, and its end is soc plus 59 days.
        exec(db, "INSERT INTO Demographics (epiid, PatientID, lastname, firstname, serviceline, branchcode, locationTypeID, episodestartdate, episodeenddate, episodestatus)"
                + " VALUES (5, 3, 'DOE', 'JANE', 1, 'B1', 1, @soc, @eoe, 'ACTIVE')", "@soc", soc, "@eoe", soc.add(java.util.Calendar.DAY_OF_MONTH, 59));
        exec(db, "INSERT INTO Patients1 (csvid, epiid, PatientID, SvcCode, VisitDate, VisitStatus, VisitNumber, ICDCodeVersionID) VALUES (7, 5, 3, 'SN01', @soc, 'U', 1, 10)", "@soc", soc);
        exec(db, "INSERT INTO FundingSource (EPIID, type, payortypeid, payorsourceorder, useadditionalclaimcodes) VALUES (5, 1, 57, 'P', 'N')");
        exec(db, "INSERT INTO Agents (agentid, FullName, discipline) VALUES (9, 'NURSE, ANN', 'SN')");
        exec(db, "INSERT INTO Worker (id, hasIdgRole) VALUES (9, 'Y')");
        // The agent ID is set before the refresh, and the in-visit flag only after the visit is
        // loaded.
        final PCState pcstate = new PCState(db);
        pcstate.Agent.setAgentID(9);
        pcstate.refreshPatientEpisodeAndVisit(7);
        pcstate.setInVisitFlag(inVisit);
        return pcstate;
    }
}
