/*
 * Lists payor types with their database ID and display description; there is no lookup method, so
 * callers read the fields off a known constant.
 */
package com.zenlano.pc.constants;

public enum PayorType {

    PHARMACY (3,    "PHARMACY"),
    MEDICAID (15,    "MEDICAID"),
    MEDICARE (57,   "MEDICARE"),
    HOME_HEALTH_SELF_PAY (59,   "HOME HEALTH SELF PAY"),
    HOME_HEALTH_INDIGENT (60,   "HOME HEALTH INDIGENT"),
    BEREAVEMENT (100,   "BEREAVEMENT");
    
    public final int ID;
    public final String Description;
    
    PayorType(int ID, String description) {
        this.ID = ID;
        this.Description = description;
    }
}
