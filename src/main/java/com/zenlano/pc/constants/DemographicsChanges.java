/*
 * Pairs each tracked demographic field with the text stored for it.
 */
package com.zenlano.pc.constants;

/**
 * Codes used in the demographicschngshist table
 */
public enum DemographicsChanges {
    PRIMARY_PHYSICIAN("PRIMARY PHYSICIAN"), 
    ALT_PHYSICIAN("ALT PHYSICIAN"), 
    ADDRESS("ADDRESS"),
    CITY("CITY"),
    COUNTY("COUNTY"),
    STATE("STATE"),
    ZIP("ZIP"),
    /**
     * The stored text need not match the constant name: PHONE is stored as HOME PHONE and
     * PRIMARY_SPOKEN_LANGUAGE as LANGUAGE.
     */
    PHONE("HOME PHONE"),
    MED_REL_CODE("MED REL CODE"),
    PRIMARY_SPOKEN_LANGUAGE("LANGUAGE"),
    RELIGION("RELIGION"),
    DIRECTIONS("DIRECTIONS");

    public final String _description;

    DemographicsChanges(String description) {
        _description = description;
    }
    
    public String getDescription() {
        return _description;
    }
}
