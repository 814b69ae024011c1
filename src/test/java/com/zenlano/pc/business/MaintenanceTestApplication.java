/*
 * Builds the fixture the maintenance tests run in: a fresh database and a dynamic proxy
 * application. The proxy hands out that database, runs posted business work at once on the calling
 * thread, and forwards every other call to the application Robolectric started. install must run
 * before the code under test looks up BusinessApplication.getApplication(). It also seeds a test
 * user, file-system stats and account settings, and drops stale settings listeners. offline,
 * online and wifi reach the program's network API by reflection, and offline and online share one
 * saved NetworkInfo. RecordingView proxies a view so tests can script its answers and inspect its
 * calls.
 */
package com.zenlano.pc.business;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.pc.interfaces.IPCApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Test helper for the maintenance jobs (run under HostedPCApplication): a database made from
 * pcschema.xml, and an application, installed in BusinessApplication, that answers with it and
 * runs business posts at once, and leaves all else to the PCApplication that Robolectric started:
 * its settings (PCSettings, which read PCEnvironment and DBVariables of that database, here with a
 * test account's settings file), schema, system API, unencrypted copy database and the test user
 * that login leaves in it. A recording view stands in for the screens.
 */
public final class MaintenanceTestApplication
{
    private MaintenanceTestApplication() { }

    /**
     * Call once per test, before the code under test looks up the application; the returned
     * database is the one the proxy hands out, and the caller closes it.
     */
    public static IDatabase install(final File folder) throws Exception
    {
        final IDatabase db = BusinessTestApplication.createDatabase(folder);
        // The started application is both the target of forwarded calls and the holder of the
        // credentials and settings set below.
        final IPCApplication started = (IPCApplication) RuntimeEnvironment.getApplication();
        // the user the tests begin behind, as login leaves it
        final IUserCredentials user = (IUserCredentials) Proxy.newProxyInstance(IUserCredentials.class.getClassLoader(),
                new Class<?>[] {IUserCredentials.class}, (proxy, method, args) -> {
                    switch (method.getName())
                    {
                        case "getUsername": return "tester";
                        case "getServerCode": return "TST";
                        case "getAgentID": return 1;
                        case "getUserDatabaseKey": return new byte[32];
                    }
                    // Other methods get the zero value of a primitive return type, since a null
                    // returned for an int or boolean method would throw NullPointerException on
                    // unboxing.
                    return primitiveDefault(method);
                });
        final IPCApplication app = (IPCApplication) Proxy.newProxyInstance(IPCApplication.class.getClassLoader(),
                new Class<?>[] {IPCApplication.class}, (proxy, method, args) -> {
                    switch (method.getName())
                    {
                        case "getDatabase": return db;
                        // Runs the posted work synchronously, so its effects are visible as soon
                        // as the call returns and nothing stays queued after a test.
                        case "postBusiness": ((Runnable) args[0]).run(); return null;
                        // hashCode and equals are answered by identity; if they were forwarded
                        // they would compare the started application instead, and
                        // proxy.equals(proxy) would be false.
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                    }
                    try
                    {
                        return method.invoke(started, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        // Unwraps the reflective wrapper so tests see the exception the started
                        // application threw.
                        throw e.getCause();
                    }
                });
        BusinessApplication.setApplication(app);
        started.setUserCredentialCache(user);
        // a device with free space (about 2 GB), which the storage locations of a user's files ask for
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        // the settings PCApplication's start made, with the account's own settings file, as login opens it
        started.getSettings().setAccount("TST", "tester", 1);
        BusinessTestApplication.forgetSettings();
        // a device runs one application: the settings listeners of those earlier tests started go
        final Field listeners = Settings.class.getDeclaredField("_changeListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).removeIf(listener -> listener != started);
        return db;
    }

    /** Sets a server-sent (PCEnvironment) setting, as a sync stores it. */
    public static void environment(final IDatabase db, final Settings setting, final String value)
    {
        // New rows reach the settings only after reloadSettings; without it the cached values stay
        // in force.
        db.execNonQueryRaw("INSERT INTO PCEnvironment (variableName, value) VALUES ('" + setting.getName() + "', '" + value + "')");
        BusinessApplication.getApplication().getSettings().reloadSettings();
    }

    /**
     * Network info saved by offline for online to restore, and null while online; being static, it
     * spans every test run in one process.
     */
    private static NetworkInfo _network;

    /**
     * Takes the device off every network. The program's network API is made once a process and
     * keeps the managers of the first application, so its own connectivity manager is used; the
     * network is given back by online().
     */
    public static void offline() throws Exception
    {
        final ConnectivityManager manager = (ConnectivityManager) networkManager("_connectivityManager");
        // The info is saved before it is cleared; a second offline without an online in between
        // saves null, and online then leaves the device offline.
        _network = manager.getActiveNetworkInfo();
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static void online() throws Exception
    {
        // With nothing saved, as when offline was never called, online changes nothing; resetting
        // to null makes a repeated call a no-op.
        if (_network != null)
            Shadows.shadowOf((ConnectivityManager) networkManager("_connectivityManager")).setActiveNetworkInfo(_network);
        _network = null;
    }

    /** The Wi-Fi manager the program's network API turns Wi-Fi on and off with. */
    public static WifiManager wifi() throws Exception
    {
        return (WifiManager) networkManager("_wifiManager");
    }

    private static Object networkManager(final String name) throws Exception
    {
        final Object network = BasePresenter.getSystemAPI().Network();
        // getDeclaredField looks only at the runtime class of the network object, so the name must
        // be a field declared there, or NoSuchFieldException is thrown.
        final Field field = network.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(network);
    }

    private static Object primitiveDefault(final Method method)
    {
        final Class<?> type = method.getReturnType();
        if (type == boolean.class)
            return false;
        if (type == int.class)
            return 0;
        if (type == long.class)
            return 0L;
        // Every other return type, including void and reference types, gets null.
        return type == double.class ? (Object) 0.0 : null;
    }

    /**
     * A view that records each call (method name, then its arguments), answers a getter from
     * values ("getEditText:4" for control 4), and each message box that offers buttons with the
     * next of the given answers (null once they run out).
     */
    public static final class RecordingView
    {
        /** Synchronized: a session's own thread records calls too. */
        public final List<List<Object>> calls = java.util.Collections.synchronizedList(new ArrayList<>());
        /**
         * Consumed front first by message boxes that offer buttons and by single-choice lists;
         * tests fill it before the call that prompts.
         */
        public final Deque<Object> answers = new ArrayDeque<>();
        /**
         * Keyed by the method name, plus ':' and the first argument when there is one; a key found
         * here wins over the answers queue, even when it maps to null.
         */
        public final Map<String, Object> values = new HashMap<>();
        public final IBaseView view;

        public RecordingView(final Class<?>... more)
        {
            // Builds {IBaseView, more...}: copyOf pads the extra slots with null and arraycopy
            // fills them, so new RecordingView(X.class) gives {IBaseView, X}.
            final Class<?>[] types = Arrays.copyOf(new Class<?>[] {IBaseView.class}, more.length + 1);
            System.arraycopy(more, 0, types, 1, more.length);
            view = (IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(), types, (proxy, method, args) -> {
                // Identity methods are answered before recording, so collection lookups of the
                // view do not show up as calls.
                if ("hashCode".equals(method.getName()))
                    return System.identityHashCode(proxy);
                if ("equals".equals(method.getName()))
                    return proxy == args[0];
                final List<Object> call = new ArrayList<>();
                call.add(method.getName());
                if (args != null)
                    call.addAll(Arrays.asList(args));
                calls.add(call);
                // A call to getEditText(4) looks up "getEditText:4", and a no-argument getter
                // looks up its bare name; only the first argument counts.
                final String key = method.getName() + (args != null && args.length > 0 ? ":" + args[0] : "");
                if (values.containsKey(key))
                    return values.get(key);
                // A box counts as offering buttons when it has more than two arguments and the one
                // before last is an Object[]; an empty queue answers null.
                if ("showMessageBox".equals(method.getName()) && args != null
                        && args.length > 2 && args[args.length - 2] instanceof Object[])
                    return answers.pollFirst();
                // Here an empty queue answers -1 rather than null.
                if ("selectFromSingleChoiceList".equals(method.getName()))
                    return answers.isEmpty() ? -1 : answers.pollFirst();
                return primitiveDefault(method);
            });
        }

        /** The calls of one method, each as its list of arguments. */
        public List<List<Object>> of(final String methodName)
        {
            final List<List<Object>> found = new ArrayList<>();
            final List<List<Object>> recorded;
            // The list is copied under its own lock, since iterating a synchronized list while a
            // session thread adds to it could throw ConcurrentModificationException.
            synchronized (calls) { recorded = new ArrayList<>(calls); }
            for (List<Object> call : recorded)
                if (call.get(0).equals(methodName))
                    found.add(call.subList(1, call.size()));
            return found;
        }
    }
}
