/*
 * Stands in for a screen by implementing IBaseView with a dynamic proxy whose handler switches on
 * the called method's name. Tests set edits and button before a call and read shown, started,
 * closed and working after it. Any other method does nothing and returns null, or false when its
 * result is a boolean.
 */
package com.zenlano.pc.business.presenters.login;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowStatFs;

/**
 * Test helper for the account jobs: a view that hands the presenter the texts typed into its
 * edits, records the texts it shows and the presenters it starts, and answers each message box
 * that offers buttons with the button at index {@link #button}.
 */
public final class RecordingView
{
    /**
     * Keyed by the edit's control ID; an ID with no entry reads as the empty string.
     */
    public final Map<Integer, String> edits = new HashMap<>();
    public final List<String> shown = new ArrayList<>();
    public final List<IBasePresenter> started = new ArrayList<>();
    /**
     * Index into the button array of every message box that has one, so one value answers all
     * boxes until the test changes it; an index past the array's end throws.
     */
    public int button;
    public boolean closed;
    public boolean working;

    public final IBaseView view = (IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(),
            new Class<?>[] {IBaseView.class}, (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "getEditText": return edits.getOrDefault((Integer) args[0], "");
                    case "getEnabled": return true;
                    case "showNotification": shown.add(String.valueOf(args[0])); return null;
                    case "showMessageBox":
                        // With one argument, or when the second is an icon type or the button
                        // array, the first argument is recorded as the message; otherwise the
                        // second argument is recorded.
                        shown.add(String.valueOf(args.length == 1 || args[1] instanceof IBaseView.IconType
                                || args[1] instanceof Object[] ? args[0] : args[1]));
                        // The first Object[] argument is taken as the buttons and its element at
                        // button is returned; a box without one returns null.
                        for (final Object arg : args)
                            if (arg instanceof Object[])
                                return ((Object[]) arg)[button];
                        return null;
                    case "startView": started.add((IBasePresenter) args[1]); return null;
                    case "startWorkInProgress": working = true; return null;
                    case "close": closed = true; return null;
                    // Identity-based hashCode and equals keep the proxy usable as a map key and in
                    // comparisons; falling through would return null, which cannot be unboxed to
                    // int or boolean.
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                }
                // A null result for a primitive boolean return would throw when unboxed, so those
                // methods get false instead.
                return method.getReturnType() == boolean.class ? (Object) false : null;
            });

    /** Gives the device's onboard storage room (Robolectric reports no free space), as the account folders need. */
    public static void storageHasRoom()
    {
        final String dataDir = BusinessApplication.getApplication().getSystem().Storage().getOnboardStorageProperties().dataDir;
        // Registers 1,000,000 blocks with 500,000 free and 500,000 available on the data folder's
        // path, so free-space checks there see half the storage free.
        ShadowStatFs.registerStats(dataDir, 1_000_000, 500_000, 500_000);
    }
}
