/*
 * Tracks, per string key, whether a reset is pending, using static state shared across the
 * process, plus a shared title string.
 */
package com.zenlano.pc.business;

import java.util.HashMap;

public class ClearData {
    static HashMap<String, Boolean> hm = new HashMap<String, Boolean>();
    static boolean state = false;
    static boolean first = true;
    static String title = "";

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        ClearData.title = title;
    }

    public static boolean requiresReset(String cl){
        Boolean ret = hm.get(cl);
        // Keys never marked fall back to the global default, which stays false until resetAll has
        // run a second time.
        if(ret == null) return state;
        else return ret;
    }
    
    public static void doneReset(String cl){
        hm.put(cl,false);
    }

    public static void reset(String cl){
        hm.put(cl, true);
    }

    public static void resetAll(){
        // The first call only sets first to false. Each later call makes every key report a
        // pending reset until doneReset is called for it.
        if (first) first = false;
        else {
            state = true;
            hm.clear();
        }
    }
}
