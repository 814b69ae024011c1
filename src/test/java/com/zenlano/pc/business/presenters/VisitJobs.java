/*
 * Sets up shared fixtures for the visit job tests. exec runs SQL whose parameters are given as
 * alternating name and value pairs. install wraps the installed test application in a proxy, which
 * answers getSchema with the database's private schema and getSystem with a proxy system API.
 * install saves the previous application and visit state in before, so close can put them back.
 * openVisit inserts the rows of one visit and loads them through PCState's refresh, so install
 * must run before it and close after the test. View builds a proxy IBaseView that records what a
 * presenter does and answers its questions from a queue.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.core.android.ResourcesAPI;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.interfaces.IPCApplication;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the job tests of a visit's clinical documentation: the rows of a synced visit,
 * loaded through PCState's own refresh, and a view that records what a presenter shows.
 */
public final class VisitJobs
{
    /**
     * This is the episode id that openVisit writes into Demographics and Patients1.
     */
    public static final int EPIID = 5;
    /**
     * This is the visit id that openVisit inserts and then passes to
     * refreshPatientEpisodeAndVisit.
     */
    public static final int CSVID = 7;
    /**
     * Both the episode start date and the visit date are bound to this value.
     */
    public static final HDateTime VISIT_DATE = new HDateTime(2026, 4, 10);

    private VisitJobs() { }

    public static void exec(final IDatabase db, final String sql, final Object... parameters)
    {
        final IQuery query = db.createQuery(sql);
        // Parameters alternate between name and value, so exec(db, sql, "@d", date) binds @d. An
        // odd count throws ArrayIndexOutOfBoundsException when it reads parameters[i + 1].
        for (int i = 0; i < parameters.length; i += 2)
            query.addParameter((String) parameters[i], parameters[i + 1]);
        // The statement runs as a non-query, and no row count is returned to the caller.
        db.execNonQuery(query);
    }

    /** A database made from the schema, with no settings given ("N" for all). */
    public static IDatabase createDatabase(final File folder) throws Exception
    {
        final IDatabase db = BusinessTestApplication.createDatabase(folder);
        install(db, Collections.<String, String>emptyMap());
        return db;
    }

    /**
     * BusinessTestApplication's application, that also answers getSchema with the database's
     * schema, as the editors read column lengths from it, and getSystem with a system whose
     * running application is this one, whose resources are the app's and whose other parts answer
     * nothing.
     */
    public static void install(final IDatabase db, final Map<String, String> settings) throws Exception
    {
        // The current application and PCState are captured before they are replaced. Calling
        // install twice without close in between saves the first proxy, so close would then
        // restore that proxy.
        before = new Object[] { BusinessApplication.getApplication(), PCState.getCurrentPCState() };
        BusinessTestApplication.install(db, settings);
        final IPCApplication app = BusinessApplication.getApplication();
        // getDeclaredField only looks at the database's own concrete class; if _schema is declared
        // anywhere else, this throws NoSuchFieldException.
        final Field field = db.getClass().getDeclaredField("_schema");
        field.setAccessible(true);
        final Object schema = field.get(db);
        // This one-element holder lets the system's handler return the application proxy, even
        // though that proxy is only created after the system.
        final Object[] self = new Object[1];
        final ResourcesAPI resources = new ResourcesAPI(RuntimeEnvironment.getApplication());
        // RunningApplication returns the application proxy and Resources returns the app's
        // resources. Any other method that returns an interface gets a proxy in which everything
        // answers null, and all remaining methods return null, which nothing() turns into
        // primitive defaults.
        final ISystemAPI system = (ISystemAPI) nothing(ISystemAPI.class, (method, args) ->
                "RunningApplication".equals(method.getName()) ? self[0]
                        : "Resources".equals(method.getName()) ? resources
                        : method.getReturnType().isInterface() ? nothing(method.getReturnType(), (m, a) -> null) : null);
        // Only getSchema and getSystem are answered here; every other call is forwarded by
        // reflection to the application that BusinessTestApplication installed.
        self[0] = Proxy.newProxyInstance(IPCApplication.class.getClassLoader(),
                new Class<?>[] { IPCApplication.class }, (p, method, args) ->
                        "getSchema".equals(method.getName()) ? schema
                                : "getSystem".equals(method.getName()) ? system : method.invoke(app, args));
        BusinessApplication.setApplication((IPCApplication) self[0]);
        // Presenters also read the system from BasePresenter's static field, so both places must
        // get the same proxy.
        BasePresenter.setSystemAPI(system);
    }

    /** The application and visit state that install and openVisit replaced. */
    private static Object[] before = new Object[2];

    /**
     * Closes the database, puts back the application and visit state found before install, and
     * forgets the system, strings and settings that the presenters took from this test's one.
     */
    public static void close(final IDatabase db) throws Exception
    {
        // The database is closed first, then the global state is put back in the reverse order of
        // install.
        db.close();
        BusinessApplication.setApplication((IPCApplication) before[0]);
        PCState.setCurrentPCState((PCState) before[1]);
        BasePresenter.setSystemAPI(null);
        // ResourceString caches its resources API in a static field, so that field is cleared by
        // reflection; otherwise the next test would keep this test's resources.
        final Field resources = ResourceString.class.getDeclaredField("_resourceAPI");
        resources.setAccessible(true);
        resources.set(null, null);
        BusinessTestApplication.forgetSettings();
    }

    /**
     * This is the callback that nothing() asks for each method's answer.
     */
    private interface Answer
    {
        Object answer(Method method, Object[] args);
    }

    /** An implementation of the type whose methods give the answer, or their type's default. */
    private static Object nothing(final Class<?> type, final Answer answer)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
            final Object result = answer.answer(method, args);
            final Class<?> returns = method.getReturnType();
            // A non-null answer, any reference return type and void are all passed through
            // unchanged. Only a null answered for a primitive return type falls into the defaults
            // below.
            if (result != null || !returns.isPrimitive() || returns == void.class)
                return result;
            // For example, a boolean method answered with null returns false instead of making the
            // proxy fail on unboxing null.
            if (returns == boolean.class)
                return false;
            if (returns == long.class)
                return 0L;
            if (returns == double.class)
                return 0.0;
            if (returns == float.class)
                return 0f;
            // Every other primitive return type, int included, gets the Integer 0.
            return 0;
        });
    }

    /** A subsequent SN visit (csvid 7) of home-health episode 5, as the visit screen opens it. */
    public static PCState openVisit(final IDatabase db) throws Exception
    {
        // The discipline, service code, service line and branch rows are inserted first, because
        // the demographics and visit rows refer to them by code or id.
        exec(db, "INSERT INTO Disciplines (dsc_code, dsc_id) VALUES ('SN', 1)");
        exec(db, "INSERT INTO ServiceCodes (SvcCode, SvcCodeid, VisitType, Discipline, PointCareFormat, active)"
                + " VALUES ('SN01', 10, 'ROUTINE', 'SN', 'B', 'Y')");
        exec(db, "INSERT INTO ServiceLines (id, type) VALUES (1, 1)");
        exec(db, "INSERT INTO Branches (code) VALUES ('B1')");
        exec(db, "INSERT INTO Demographics (epiid, serviceline, branchcode, locationTypeID, episodestartdate)"
                + " VALUES (" + EPIID + ", 1, 'B1', 1, @d)", "@d", VISIT_DATE);
        // The visit row ties CSVID to EPIID and SN01, with visit number 1 and status 'U'.
        exec(db, "INSERT INTO Patients1 (csvid, epiid, SvcCode, VisitDate, VisitStatus, VisitNumber)"
                + " VALUES (" + CSVID + ", " + EPIID + ", 'SN01', @d, 'U', 1)", "@d", VISIT_DATE);
        final PCState pcstate = new PCState(db);
        // The new state is made current before it loads, so code that reads the current PCState
        // during the refresh sees this one.
        PCState.setCurrentPCState(pcstate);
        pcstate.refreshPatientEpisodeAndVisit(CSVID);
        // The in-visit flag is set only after the refresh has loaded the visit.
        pcstate.setInVisitFlag(true);
        return pcstate;
    }

    /** The tag of a list row (a ListHolder). */
    public static Object tag(final Object row)
    {
        // A row that is not an IListHolder throws ClassCastException here.
        return ((IListHolder) row).getReturnTagReference();
    }

    /** The text a list row (a ListHolder) sets on one of its views, or null. */
    public static String text(final Object row, final int viewId)
    {
        String text = null;
        // The loop does not stop at a match, so when a row sets the same view's text twice, the
        // last value is returned.
        for (IListHolder.RowAttribute attribute : ((IListHolder) row).getRowAttributes())
            if (attribute.Action == IListHolder.AttributeType.SET_TEXT && attribute.PresenterID == viewId)
                text = (String) attribute.Obj;
        return text;
    }

    /**
     * A view that records the messages, started screens, texts and drop-down lists a presenter
     * gives it, answers the questions and date pickers from a queue (null / -1 when empty), the
     * edit texts from the texts set, and the rest with null.
     */
    public static final class View
    {
        public final List<String> messages = new ArrayList<String>();
        public final List<Object[]> started = new ArrayList<Object[]>();
        /**
         * setText writes into this map and getEditText reads from it, so a test can prefill an
         * edit field by putting an entry here.
         */
        public final Map<Integer, String> texts = new HashMap<Integer, String>();
        public final Map<Integer, List<?>> dropDowns = new HashMap<Integer, List<?>>();
        /**
         * Message boxes, context menus and pickers take their answers from the head of this queue,
         * in the order the presenter asks.
         */
        public final Deque<Object> answers = new ArrayDeque<Object>();
        public boolean closed;

        public IBaseView proxy(final Class<?>... more)
        {
            // IBaseView always comes first in the list, followed by any further view interfaces
            // the presenter casts its view to.
            final Class<?>[] types = new Class<?>[more.length + 1];
            types[0] = IBaseView.class;
            System.arraycopy(more, 0, types, 1, more.length);
            return (IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(), types, (p, method, args) -> {
                final String name = method.getName();
                final Class<?> type = method.getReturnType();
                // Every CharSequence argument is recorded as a message. A void message box returns
                // nothing, and a message box that returns a value takes the next queued answer, or
                // null when the queue is empty.
                if ("showMessageBox".equals(name) || "showNotification".equals(name))
                {
                    for (Object arg : args)
                        if (arg instanceof CharSequence)
                            messages.add(arg.toString());
                    if (type != void.class)
                        return answers.poll();
                }
                else if ("showContextMenu".equals(name) || name.startsWith("pick"))
                {
                    // Context menus and any method whose name starts with pick take the next
                    // answer. An empty queue gives -1 for an int result, and null otherwise.
                    final Object answer = answers.poll();
                    return answer == null && type == int.class ? -1 : answer;
                }
                else if ("startView".equals(name))
                    started.add(args);
                else if ("close".equals(name))
                    closed = true;
                else if ("setText".equals(name))
                    texts.put((Integer) args[0], (String) args[1]);
                else if ("getEditText".equals(name))
                    return texts.get(args[0]);
                else if ("setDropDownListItems".equals(name))
                    dropDowns.put((Integer) args[0], args[1] instanceof Object[]
                            ? java.util.Arrays.asList((Object[]) args[1]) : (List<?>) args[1]);
                // startView stores its whole argument array, close sets closed, and
                // setDropDownListItems turns an array into a list. All of these then fall through
                // to the defaults below. hashCode and equals are by identity, so the proxy can be
                // used as a map key.
                if ("hashCode".equals(name))
                    return System.identityHashCode(p);
                if ("equals".equals(name))
                    return p == args[0];
                if (type == boolean.class)
                    return false;
                if (type == int.class)
                    return 0;
                if (type == long.class)
                    return 0L;
                // Every other reference return type gets null, including a setText that returns a
                // value.
                return null;
            });
        }

        /** The presenter of the last screen started. */
        @SuppressWarnings("unchecked")
        public <T> T lastStarted()
        {
            // The presenter is the second argument of startView. With no screen started, get(-1)
            // throws IndexOutOfBoundsException.
            return (T) started.get(started.size() - 1)[1];
        }
    }
}
