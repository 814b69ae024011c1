/*
 * Builds the shared test fixture. createDatabase makes an opened, fully created SQLite database in
 * a given folder, and install points BusinessApplication at dynamic proxies that hand out that
 * database and map-backed settings. install must come after createDatabase and before business
 * code reads a Settings constant, because it clears the values those constants cache. Proxy
 * methods that the answers do not name return null or a primitive zero.
 */
package com.zenlano.pc.business;

import com.zenlano.android.core.schema.Schema;
import com.zenlano.android.db.sqlite.Database;
import com.zenlano.business.SchemaManager;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISettings;
import com.zenlano.pc.interfaces.IPCApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Test helper: a database made from pcschema.xml (as the data-layer test makes it) and an
 * application, installed in BusinessApplication, that answers only getDatabase and getSettings;
 * the settings are read from a map, with "N" for any setting the map does not hold.
 */
public final class BusinessTestApplication
{
    private BusinessTestApplication() { }

    public static IDatabase createDatabase(final File folder) throws Exception
    {
        final XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        // The schema text is parsed with ASCII encoding into the Schema that both the database and
        // SchemaManager use.
        xpp.setInput(new SchemaText().getSchema(), "ASCII");
        final Schema schema = new Schema(xpp);
        final String path = new File(folder, "pc.db3").getPath();
        final IDatabase db = new Database(path, "key", schema, null);
        // The database is opened first, because recreateDatabase builds the tables through the
        // reference that getDatabaseReference returns.
        db.open();
        // The anonymous SchemaManager reports schema version 0 and the same program version for
        // current and last. It ignores its log calls and version writes, which leaves
        // recreateDatabase to build every table from the schema.
        new SchemaManager(db, schema) {
            @Override public int getDatabaseSchemaVersion() { return 0; }
            @Override public void setDatabaseSchemaVersion(int version) { }
            @Override public String getProgramVersionWithEnvironment() { return "1"; }
            @Override public String getLastProgramVersion() { return "1"; }
            @Override public void logAddTable(String tableName) { }
            @Override public void logAddColumn(String tableName, String columnName) { }
            @Override protected IDatabase getDatabaseReference() { return db; }
        }.recreateDatabase();
        return db;
    }

    /**
     * Each Settings constant keeps the first settings object it reads for the whole sandbox, where
     * each test's application has its own: a test application forgets them before it starts.
     */
    public static void forgetSettings()
    {
        try
        {
            final Field cached = Settings.class.getDeclaredField("_settings");
            cached.setAccessible(true);
            for (final Settings setting : Settings.values())
                cached.set(setting, null);
        }
        catch (ReflectiveOperationException e)
        {
            // A renamed or missing field fails the test at once instead of leaving stale settings
            // behind.
            throw new AssertionError(e);
        }
    }

    public static void install(final IDatabase db, final Map<String, String> settings)
    {
        forgetSettings();
        final ISettings iSettings = (ISettings) proxy(ISettings.class, (method, args) -> {
            // The setting's name is the first argument. A name the map lacks reads as N, so
            // getValueAsBoolean is true only for Y in any case.
            final String value = settings.getOrDefault(String.valueOf(args[0]), "N");
            switch (method.getName())
            {
                case "getValue": return value;
                case "getValueAsBoolean": return "Y".equalsIgnoreCase(value);
                default: return null;
            }
        });
        BusinessApplication.setApplication((IPCApplication) proxy(IPCApplication.class, (method, args) -> {
            switch (method.getName())
            {
                case "getDatabase": return db;
                case "getSettings": return iSettings;
                default: return null;
            }
        }));
    }

    /**
     * Lets the lambdas answer with just the method and its arguments, ignoring the proxy instance.
     */
    private interface Answer
    {
        Object answer(Method method, Object[] args);
    }

    /** Methods the answer leaves to null return the default of their primitive type. */
    private static Object proxy(final Class<?> type, final Answer answer)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            final Object result = answer.answer(method, args);
            // Non-null answers, and null for object return types, pass through unchanged.
            if (result != null || !method.getReturnType().isPrimitive())
                return result;
            if (method.getReturnType() == boolean.class)
                return false;
            if (method.getReturnType() == void.class)
                return null;
            if (method.getReturnType() == long.class)
                return 0L;
            if (method.getReturnType() == double.class)
                return 0.0;
            // Any other primitive gets the int 0.
            return 0;
        });
    }
}
