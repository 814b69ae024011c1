/*
 * Sets up the environment the schedule and visit job tests run in and writes the rows they need.
 * install must run first. It registers the test application, builds a settings proxy over a merged
 * map, resets the visit layout's cached database and parses the schema once per process. It then
 * calls system, which wraps the application in a proxy that answers system, schema and settings
 * itself and forwards every other call to the fixture. The row helpers insert disciplines, service
 * codes, episodes and visits with named parameters, and startedVisit assembles them into a PCState
 * the way a visit screen loads it.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.pc.business.BusinessTestApplication;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.interfaces.IPCApplication;
import com.zenlano.business.BasePresenter;

import java.lang.reflect.Proxy;

/**
 * Test helper for the schedule and visit jobs: the application they run in (the shared fixture's,
 * with the settings' defaults, a schema and a device), and the rows a synced schedule holds,
 * written with parameters (an SN service code, a patient episode and its visits).
 */
public final class ScheduleJobRows
{
    private ScheduleJobRows() { }

    /**
     * Installs the test application with these settings (the defaults for the others), after
     * making every Settings constant forget the settings object it cached from an earlier test, and a device
     * with no location service.
     */
    public static void install(final IDatabase db, final java.util.Map<String, String> settings) throws Exception
    {
        BusinessTestApplication.forgetSettings();
        // Copies the caller's map so the defaults added below and later setValue calls never
        // change it; the caller's values win because putIfAbsent only fills gaps.
        final java.util.Map<String, String> all = new java.util.HashMap<String, String>(settings);
        all.putIfAbsent("RenewFailure", "N"); // the database was downloaded
        for (com.zenlano.pc.business.Settings setting : com.zenlano.pc.business.Settings.values())
        {
            // A null default becomes an empty string, which the numeric getters below read as
            // zero.
            all.putIfAbsent(setting.Name, setting.DefaultValue == null ? "" : setting.DefaultValue);
        }
        com.zenlano.pc.business.BusinessTestApplication.install(db, all);
        // numbers are read from the settings' text, as the device's settings do
        _settings = (com.zenlano.interfaces.ISettings) Proxy.newProxyInstance(ScheduleJobRows.class.getClassLoader(),
                new Class<?>[] {com.zenlano.interfaces.ISettings.class}, (p, method, args) -> {
                    // Every call looks up the string form of its first argument; calls with no
                    // arguments see a null value.
                    final String value = args != null && args.length > 0 ? all.get(String.valueOf(args[0])) : null;
                    switch (method.getName())
                    {
                        case "getValue": return value;
                        case "getValueAsBoolean": return "Y".equalsIgnoreCase(value);
                        // Missing or empty text gives 0 and surrounding spaces are trimmed, so " 5
                        // " gives 5; text that is not a number throws from the parse.
                        case "getValueAsInt": return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
                        case "getValueAsLong": return value == null || value.isEmpty() ? 0L : Long.parseLong(value.trim());
                        case "getValueAsDouble": return value == null || value.isEmpty() ? 0.0 : Double.parseDouble(value.trim());
                        // setValue writes back into the same map, so a value a test sets is seen
                        // by every later getter call.
                        case "setValue": all.put(String.valueOf(args[0]), String.valueOf(args[1])); return null;
                        // Any other method answers false, 0 or null according to its return type,
                        // so an int or boolean return never receives null.
                        default: return method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
        // Taken after the test application is installed and before system() replaces it with the
        // proxy, so forwarded calls reach the fixture and not the proxy itself.
        _fixture = BusinessApplication.getApplication();
        // the visit layout keeps the first database it reads for the process
        final java.lang.reflect.Field layoutDb = com.zenlano.pc.business.VisitLayout.class.getDeclaredField("_db");
        layoutDb.setAccessible(true);
        // Clearing the static field through reflection makes the layout read this test's database
        // and not one kept from an earlier test.
        layoutDb.set(null, null);
        // The schema is parsed only on the first install and reused by every later one.
        if (_schema == null)
        {
            final org.xmlpull.v1.XmlPullParser xpp = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(new com.zenlano.pc.business.SchemaText().getSchema(), "ASCII");
            _schema = new com.zenlano.android.core.schema.Schema(xpp);
        }
        // The first device has no location service; a test that needs one calls system again and
        // passes it in.
        system(null);
        // errors the presenters catch and log go to the test's output
        com.zenlano.core.Logger.setLogInstance((com.zenlano.interfaces.ILog) java.lang.reflect.Proxy.newProxyInstance(
                ScheduleJobRows.class.getClassLoader(), new Class<?>[] {com.zenlano.interfaces.ILog.class}, (p, method, args) -> {
                    // Only error and wtf are printed, as the first argument followed by the
                    // second; every other log call is dropped.
                    if (method.getName().equals("error") || method.getName().equals("wtf"))
                        System.err.println(args[0] + ": " + args[1]);
                    final Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : null;
                }));
    }

    /**
     * A device with the app's resources, whose other platform services answer nothing (power
     * logging and the like), with the given location service, or none; its application also
     * answers the schema.
     */
    public static void system(final com.zenlano.interfaces.ILocationAPI location)
    {
        // Power calls answer true where a boolean is expected and null otherwise.
        final Object power = Proxy.newProxyInstance(ScheduleJobRows.class.getClassLoader(),
                new Class<?>[] {com.zenlano.interfaces.IPowerAPI.class}, (p, method, args) ->
                        method.getReturnType() == boolean.class ? (Object) true : null);
        // Copied into a local so the proxy built below keeps forwarding to this fixture even if a
        // later install replaces the field.
        final IPCApplication fixture = _fixture;
        final Object resources = new com.zenlano.android.core.android.ResourcesAPI(org.robolectric.RuntimeEnvironment.getApplication());
        final ISystemAPI system = (ISystemAPI) Proxy.newProxyInstance(
                ScheduleJobRows.class.getClassLoader(), new Class<?>[] {ISystemAPI.class}, (p, method, args) -> {
                    switch (method.getName())
                    {
                        case "Power": return power;
                        case "Location": return location;
                        case "Resources": return resources;
                        // RunningApplication is looked up on each call, so it returns the
                        // application proxy installed just below.
                        case "RunningApplication": return BusinessApplication.getApplication();
                        case "isRooted": return false;
                        default: return null;
                    }
                });
        // Presenters reach the device through this static hook as well as through the application
        // proxy set next.
        BasePresenter.setSystemAPI(system);
        // the application hands its presenters this device
        BusinessApplication.setApplication((IPCApplication) Proxy.newProxyInstance(IPCApplication.class.getClassLoader(),
                new Class<?>[] {IPCApplication.class}, (p, method, args) ->
                        method.getName().equals("getSystem") ? system
                                : method.getName().equals("getSchema") ? _schema
                                : method.getName().equals("getSettings") ? _settings : method.invoke(fixture, args)));
    }

    /**
     * _fixture is the application the proxy forwards to; _settings and _schema are answered by the
     * proxy directly and last for the whole process.
     */
    private static IPCApplication _fixture;
    private static com.zenlano.interfaces.ISettings _settings;
    private static com.zenlano.interfaces.ISchema _schema;

    public static void exec(final IDatabase db, final String sql, final Object... parameters)
    {
        final IQuery query = db.createQuery(sql);
        for (int i = 0; i < parameters.length; i += 2)
            query.addParameter((String) parameters[i], parameters[i + 1]);
        db.execNonQuery(query);
    }

    /**
     * Binds its parameters in the same pairs as exec and returns the query's single value as a
     * string.
     */
    public static String scalar(final IDatabase db, final String sql, final Object... parameters)
    {
        final IQuery query = db.createQuery(sql);
        for (int i = 0; i < parameters.length; i += 2)
            query.addParameter((String) parameters[i], parameters[i + 1]);
        return db.execStringScalar(query);
    }

    /** The SN discipline, its routine service code SN01 (id 10) and the home health line 1. */
    public static void serviceCodes(final IDatabase db)
    {
        exec(db, "INSERT INTO Disciplines (dsc_code, dsc_id, dsc_abbr, dsc_desc, dsc_active) VALUES ('SN', 1, 'SN', 'Skilled Nursing', 'Y')");
        exec(db, "INSERT INTO ServiceCodes (SvcCode, SvcCodeid, VisitType, Discipline, PointCareFormat, active, description,"
                + " productivitypoints, payable) VALUES ('SN01', 10, 'ROUTINE', 'SN', 'B', 'Y', 'SN routine', 1, 'Y')");
        exec(db, "INSERT INTO ServiceLines (id, type, description) VALUES (1, 1, 'Home Health')");
        exec(db, "INSERT INTO Branches (code) VALUES ('B1')");
    }

    /** The episode of a patient, started on soc. */
    public static void episode(final IDatabase db, final int epiid, final String lastName, final HDateTime soc)
    {
        // The patient id equals the episode id, and the episode ends 59 days after soc; for
        // example, soc on day 0 gives an end on day 59, a 60-day span counted inclusively.
        exec(db, "INSERT INTO Demographics (epiid, PatientID, FirstName, LastName, serviceline, branchcode, locationTypeID,"
                + " episodestartdate, episodeenddate) VALUES (@epi, @epi, 'Ann', @last, 1, 'B1', 1, @soc, @eoe)",
                "@epi", epiid, "@last", lastName, "@soc", soc, "@eoe", soc.add(java.util.Calendar.DATE, 59));
    }

    /** An SN01 visit of the episode on a date, in a status (VisitStatus code). */
    public static void visit(final IDatabase db, final int csvid, final int epiid, final HDateTime date,
                             final char status, final int visitNumber)
    {
        // The status char is stored as a one-character string.
        exec(db, "INSERT INTO Patients1 (csvid, epiid, SvcCode, VisitDate, VisitStatus, VisitNumber)"
                + " VALUES (@csvid, @epi, 'SN01', @date, @status, @number)",
                "@csvid", csvid, "@epi", epiid, "@date", date, "@status", String.valueOf(status), "@number", visitNumber);
    }

    /**
     * Today's accepted visit 1 of episode 5, started at begin (its visit clock's Begin event), loaded
     * as the visit screens load it.
     */
    public static com.zenlano.pc.business.PCState startedVisit(final IDatabase db, final HDateTime begin) throws Exception
    {
        // The episode starts ten days before the visit's day, which places the visit inside its
        // 60-day span.
        serviceCodes(db);
        episode(db, 5, "Baker", begin.setTimePartZero().add(java.util.Calendar.DATE, -10));
        visit(db, 1, 5, begin.setTimePartZero(), 'A', 3);
        // The accepted status row and the Begin clock event are what mark the visit as started;
        // both carry status A to match the visit row.
        exec(db, "INSERT INTO PatientStatus (csvid, VisitStatus, AcceptSync) VALUES (1, 'A', 2)");
        exec(db, "INSERT INTO VisitClock (csvid, Event, EventTime, EventTimeOriginal, VisitStatus) VALUES (1, 'B', @t, @t, 'A')", "@t", begin);
        final com.zenlano.pc.business.PCState pcstate = new com.zenlano.pc.business.PCState(db);
        // The state is loaded for csvid 1 and flagged as inside a visit, as the visit screens
        // expect.
        pcstate.refreshPatientEpisodeAndVisit(1);
        pcstate.setInVisitFlag(true);
        return pcstate;
    }

    /**
     * Returns the visit's status code as text, for example A for the visit startedVisit writes.
     */
    public static String status(final IDatabase db, final int csvid)
    {
        return scalar(db, "SELECT VisitStatus FROM Patients1 WHERE csvid = @csvid", "@csvid", csvid);
    }
}
