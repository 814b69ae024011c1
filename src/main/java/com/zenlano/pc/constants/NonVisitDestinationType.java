/*
 * Maps non-visit travel destinations to integer codes and display names, converting between code,
 * constant and list position. Positions follow declaration order, and unknown codes resolve to
 * NOT_APPLICABLE or its position 0 rather than to null.
 */
package com.zenlano.pc.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Codes for the table column vslogpost.droveTo
 *
 */
public enum NonVisitDestinationType
{
    NOT_APPLICABLE(1, "NOT APPLICABLE"),
    BRANCH_OFFICE(2, "BRANCH OFFICE"),
    CLIENT_HOME(3, "CLIENT HOME"),
    FACILITY(4, "FACILITY"),
    PHYSICIAN_OFFICE(5, "PHYSICIAN OFFICE"),
    OTHER(6, "OTHER"),
    WORKER_HOME(7, "WORKER HOME");

    NonVisitDestinationType(int code, String displayName)
    {
        Code = code;
        DisplayName = displayName;
    }
    
    public final int Code;
    public final String DisplayName;
    
    /**
     * Fresh list in declaration order, so list index i matches getTypeFromIndex(i) and
     * getIndexFromType.
     */
    public static List<String> getDisplayNames()
    {
        List<String> displayNames = new ArrayList<String>();

        for (NonVisitDestinationType type : NonVisitDestinationType.values())
        {
            displayNames.add(type.DisplayName);
        }
        
        return displayNames;
    }
    
    /**
     * Unknown codes such as 0 or 9 return NOT_APPLICABLE, never null.
     */
    public static NonVisitDestinationType getTypeFromCode(int code)
    {
        for (NonVisitDestinationType type : NonVisitDestinationType.values())
        {
            if (type.Code == code)
            {
                return type;
            }
        }
        
        return NOT_APPLICABLE;
    }
    
    /**
     * Position 0 gives NOT_APPLICABLE and 6 gives WORKER_HOME; positions outside 0 to 6 return
     * null.
     */
    public static NonVisitDestinationType getTypeFromIndex(int position)
    {
        int i = 0;
        
        for (NonVisitDestinationType type : NonVisitDestinationType.values())
        {
            if (i == position)
            {
                return type;
            }
            
            i++;
        }
        
        return null;
    }
    
    /**
     * Returns -1 when pTypes is null.
     */
    public static Integer getIndexFromType(NonVisitDestinationType pTypes)
    {
        int i = 0;
        
        for (NonVisitDestinationType type : NonVisitDestinationType.values())
        {
            if (type == pTypes)
            {
                return i;
            }
            
            i++;
        }
        
        return -1;
    }
    
    /**
     * Code 5 gives position 4 (PHYSICIAN_OFFICE); an unknown code gives 0, the position of
     * NOT_APPLICABLE, matching the fallback of getTypeFromCode.
     */
    public static Integer getIndexFromDatabaseCode(int code)
    {
        int i = 0;
        
        for (NonVisitDestinationType type : NonVisitDestinationType.values())
        {
            if (type.Code == code)
            {
                return i;
            }
            
            i++;
        }
        
        return 0;
    }

}
