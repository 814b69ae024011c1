package com.zenlano.pc.constants;

/**
 * Construct to store logical locations of assessment items.  Each location
 * names a set of components we expect to live together.
 */
public enum AssessmentLocation {
    
    /**
     * Each Code is the stored location name; BEREAVEMENT_RISK_ASSESSMENT maps to "CONTACTS", not
     * to its own name.
     */
    PHYSICAL_ASSESSMENT("PHYSICAL ASSESSMENT"), VISIT_QUADRANT("VISIT QUADRANT"), BEREAVEMENT_RISK_ASSESSMENT("CONTACTS");
    
    private AssessmentLocation(final String code){
        Code = code;
    }
    
    public final String Code;
}
