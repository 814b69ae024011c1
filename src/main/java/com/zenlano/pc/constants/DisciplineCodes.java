/*
 * Pairs discipline codes with their full titles and resolves a constant from its code string.
 */
package com.zenlano.pc.constants;

public enum DisciplineCodes {
    HHA("HHA", "HOME HEALTH AIDE"),
    SN("SN", "SKILLED NURSE"),
    OT("OT", "OCCUPATIONAL THERAPIST"),
    ST("ST", "SPEECH THERAPIST"),
    PT("PT", "PHYSICAL THERAPIST"),
    MSW("MSW", "MEDICAL SOCIAL WORKER"),
    CH("CH", "CHAPLAIN"),
	ADMN("ADMN", "ADMINISTRATIVE");
    
    // ---------------------------------------------------------------------
    // Constructor / Members
    // ---------------------------------------------------------------------
    private DisciplineCodes(String code, String description) {
        Code = code;
        Description = description;
    }
    
    /**
     * Each Code matches its constant's name.
     */
    public final String Code;
    public final String Description;
    
    /**
     * Uses case-sensitive equals, so "sn" returns null; a null argument also returns null because
     * no Code equals null.
     */
    public static DisciplineCodes getDisciplineCode(String code){
        for (DisciplineCodes d : DisciplineCodes.values()){
            if (d.Code.equals(code))
                return d;
        }
        return null;
    }
}
