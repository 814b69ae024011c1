/*
 * Lists the statuses a visit can have, each a one-character code with display text. getVisitStatus
 * maps a code to its status, logging an error and returning null when none matches, and
 * validateCode turns that into true or false. findByDescription maps display text back ignoring
 * case, and getDescriptions lists the texts in declaration order.
 */
package com.zenlano.pc.constants;

import com.zenlano.core.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This enum provides constants for the Visit Status field.
 *
 */
public enum VisitStatus {
    Complete('C' , "Complete"),
    Reassigned('O' , "Office Reassignment"),
    Rescheduled('R' , "Rescheduled"),
    Declined('D' , "Declined"),
    Paused('U' , "Paused"),
    Incomplete('S' , "Incomplete"),
    Pending('P' , "Pending"),
    Accepted('A', "Accepted"),
    Late('L', "Late"),
    Missed('M', "Missed"),
    NonAdmit('N', "Non-Admit");

    public final char Code;
    public final String Description;

    private VisitStatus(char code, String descriptor){
        this.Code = code;
        this.Description = descriptor;
    }
    
    public static VisitStatus getVisitStatus(Character code){
        for(VisitStatus eachStatus : values()){
            // Comparing a char with a Character unboxes code, so a null code throws
            // NullPointerException before the error log is reached; matching is case-sensitive, so
            // 'c' finds nothing.
            if(eachStatus.Code == code){
                return eachStatus;
            }
        }
        
        Logger.error("VisitStatus", "Bad code '" + code + "' passed to getVisitStatus(Character).");
        return null;
    }

    /**
     * Locates a VisitStatus by Description value.
     */
    public static VisitStatus findByDescription(String description)
    {
        for(VisitStatus eachStatus : values())
            if(eachStatus.Description.equalsIgnoreCase(description))
                return eachStatus;

        // Also reached for null input, since equalsIgnoreCase(null) is false for every status.
        return null;
    }

    public static List<String> getDescriptions()
    {
        List<String> visitStatusDescriptionList = new ArrayList<String>(values().length);
        for(VisitStatus eachStatus : values())
            visitStatusDescriptionList.add(eachStatus.Description);

        return visitStatusDescriptionList;
    }
    
    /**
     * An unknown code still goes through getVisitStatus, so a false result also writes an error to
     * the log.
     */
    public static boolean validateCode(Character code){
        return getVisitStatus(code) != null;
    }
}
