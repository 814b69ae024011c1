/*
 * Maps travel destinations to integer database codes and display names, with lookups by code and
 * by list position.
 */
package com.zenlano.pc.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Codes for the table column vslogpost.droveTo
 *
 */
public enum DroveToType
{
    NOT_APPLICABLE(1, "NOT APPLICABLE"),
    BRANCH_OFFICE(2, "BRANCH OFFICE"),
    CLIENT_HOME(3, "CLIENT HOME"),
    FACILITY(4, "FACILITY"),
    PHYSICIAN_OFFICE(5, "PHYSICIAN OFFICE"),
    OTHER(6, "OTHER"),
    WORKER_HOME(7, "WORKER HOME");

    DroveToType(int code, String displayName)
    {
        Code = code;
        DisplayName = displayName;
    }
    
    public final int Code;
    public final String DisplayName;
    
    /**
     * Builds a new list in declaration order, so position i in the list corresponds to
     * getTypeFromIndex(i).
     */
    public static List<String> getDisplayNames()
    {
        List<String> displayNames = new ArrayList<String>();

        for (DroveToType type : DroveToType.values())
        {
            displayNames.add(type.DisplayName);
        }
        
        return displayNames;
    }
    
    /**
     * Returns null when no constant has the code, e.g. 0 or 8.
     */
    public static DroveToType getTypeFromCode(int code)
    {
        for (DroveToType type : DroveToType.values())
        {
            if (type.Code == code)
            {
                return type;
            }
        }
        
        return null;
    }
    
    /**
     * Counts through values() in declaration order: 0 gives NOT_APPLICABLE and 2 gives
     * CLIENT_HOME; negative positions and positions of 7 or more return null.
     */
    public static DroveToType getTypeFromIndex(int position)
    {
        int i = 0;
        
        for (DroveToType type : DroveToType.values())
        {
            if (i == position)
            {
                return type;
            }
            
            i++;
        }
        
        return null;
    }
}
