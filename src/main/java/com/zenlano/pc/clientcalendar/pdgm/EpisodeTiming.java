/*
 * Names the episode timing categories, each with a numeric code from 1 to 4 and a display label.
 */
package com.zenlano.pc.clientcalendar.pdgm;

public enum EpisodeTiming {
    EARLY(1, "Early")
    , LATER(2, "Later")
    , UNKNOWN(3, "Unknown")
    , NOTAPPLICABLE(4, "Not Applicable");

    public final int value;
    public final String description;
    private EpisodeTiming(int val, String desc) {
        value = val;
        description = desc;
    }
}
