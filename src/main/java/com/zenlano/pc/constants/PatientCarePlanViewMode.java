/*
 * Enumerates care plan view modes by numeric ID with display text, and resolves an Integer ID by a
 * scan that falls back to Unknown.
 */
package com.zenlano.pc.constants;

public enum PatientCarePlanViewMode {

    InVist(1, "InVisit"),
    OutOfVisit(2, "OutOfVisit"), 
    Unknown(5, "Unknown");
    
    public final int ID;
    public final String Description;
        
    PatientCarePlanViewMode(int id, String description)
    {
        ID = id;
        Description = description;
    }
    
    public static PatientCarePlanViewMode getPatientCarePlanViewTypeByID(Integer id) {
        for(PatientCarePlanViewMode viewtype  : PatientCarePlanViewMode.values()) {
            // A null id throws NullPointerException when it is unboxed here.
            if(viewtype.ID == id) {
                return viewtype;                
            }
        }
        return Unknown;
    }
}
