/*
 * Enumerates care plan statuses by numeric ID with display text, and resolves an Integer ID by
 * scanning the constants.
 */
package com.zenlano.pc.constants;

public enum PatientCarePlanStatus
{   
    NotStarted(1, "NotStarted"),
    InProgress(2, "In Progress"), 
    Resolved(3, "Resolved"), 
    Discontinued(4, "Discontinued"),
    Unknown(5, "Unknown");
    
    public final int ID;
    public final String Description;
        
    PatientCarePlanStatus(int id, String description)
    {
        ID = id;
        Description = description;
    }         
    
    public static PatientCarePlanStatus getPatientCarePlanStatusByID(Integer id) {
        for(PatientCarePlanStatus status  : PatientCarePlanStatus.values()) {
            // The Integer is unboxed for this comparison, so a null id throws
            // NullPointerException.
            if(status.ID == id) {
                return status;                
            }    
        }
        // An unmatched ID yields Unknown (ID 5) rather than null.
        return Unknown;
    }    
}
