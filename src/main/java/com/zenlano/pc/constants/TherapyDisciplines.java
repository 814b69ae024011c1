/*
 * Lists the therapy disciplines by their string codes. It can return every code as an array or
 * find a discipline by code, ignoring case.
 */
package com.zenlano.pc.constants;

import com.zenlano.core.Utilities;

/**
 * List of Therapy Disciplines that we use.
 */
public enum TherapyDisciplines {
    ST("ST"),    
    OT("OT"),    
    PT("PT");
    
    public final String Code;
    
    TherapyDisciplines(String code) {
        Code = code;
    }
    
    public static String[] getAllTherapyDisciplineCodes() {
        
        // The array is sized to the constant count and filled in declaration order, giving {"ST",
        // "OT", "PT"}.
        String[] therapyDisciplineCodes =  new String[TherapyDisciplines.values().length];
        
        int count = 0;
        for (TherapyDisciplines d : TherapyDisciplines.values()) {
            therapyDisciplineCodes[count] = d.Code;
            count++;
        }
        
        return therapyDisciplineCodes;
    }
    
    public static TherapyDisciplines findByCode(final String disciplinecode) {
       
        // A null or empty code skips the scan and falls through to return null.
        if (!Utilities.isNullOrEmpty(disciplinecode)) {
            
            // code is a string, lets ignore the case
            for(TherapyDisciplines d : TherapyDisciplines.values()) {
                // The comparison ignores case, so "pt" finds PT.
                if (disciplinecode.equalsIgnoreCase(d.Code))
                    return d;
            }
        }
        return null;
    }
}
