/*
 * Debug switches. ON is the constant false, so Assert never throws, and visualModeIsEnabled
 * returns false whatever setVisualMode stores.
 */
package com.zenlano.core;

public final class DBG {
    public static final boolean ON = false;
    private static boolean _visualMode;

    /**
     * Asserts false, so it fails whenever debugging is on.
     */
    public static void Assert() {
        Assert(false);
    }

    public static void setVisualMode(boolean mode){
        _visualMode = mode;
    }

    public static boolean visualModeIsEnabled() {
        return ON && _visualMode;
    }

    public static void Assert(boolean cond)
    {
        if (ON && !cond) {
            throw new RuntimeException("debug error");
        }
    }


    private DBG() {}

    public static final String DIVIDER_TEXT = "\n------- Debug Data Follows -------\n";
}
