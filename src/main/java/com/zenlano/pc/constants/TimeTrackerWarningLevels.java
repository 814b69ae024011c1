/*
 * Pairs each time-tracker warning level with an int ID and an int Color value, and finds a level
 * by ID.
 */
package com.zenlano.pc.constants;

/**
 * The levels currently used in the legend.
 */
public enum TimeTrackerWarningLevels
{
    LEVEL_0(0, 0),
    LEVEL_1(1, 1024),
    LEVEL_2(2, 512);
    
    public final int ID;
    public final int Color;
    
    TimeTrackerWarningLevels(final int id, final int color) {
        ID = id;
        Color = color;
    }
    
    public static TimeTrackerWarningLevels findByID(int id) {
        for (TimeTrackerWarningLevels type : TimeTrackerWarningLevels.values()) {
            if (type.ID == id)
                return type;
        }
        // Any ID outside 0 to 2 returns null.
        return null;
    }
}
