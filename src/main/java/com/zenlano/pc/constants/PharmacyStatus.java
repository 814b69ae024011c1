/*
 * Enumerates pharmacy enrollment statuses with IDs from 0 to 5 and display descriptions, and
 * resolves an int ID by scanning the constants.
 */
package com.zenlano.pc.constants;

import com.zenlano.core.Logger;

public enum PharmacyStatus 
{    
    /**
     * Unknown is a real status with ID 0, so getPharmacyStatus(0) returns it and does not return
     * null.
     */
    Unknown(0, "Unknown"), 
    Refer(1, "Referred"), 
    Decline(2, "Declined"), 
    Enrolled(3, "Enrolled"),
    NotNow(4, "Not Now"),
    Ignored(5, "Ignored");
    
    private final int _id;
    private final String _description;
    
    PharmacyStatus(int id, String statusdescription)
    {
        _id = id;
        _description = statusdescription;
    }
    
    public int getID()
    {
        return _id;
    }
    
    public String getDescription() 
    {        
        return _description;
    }
    
    public static PharmacyStatus getPharmacyStatus(int id)
    {
        for (PharmacyStatus se : PharmacyStatus.values()) 
        {
            if (se.getID() == id)
            {
                return se;
            }
        }

        // Logs the bad id, then returns null, so callers must handle a null result.
        Logger.error("PharmacyStatus", "Bad id '" + id + "' passed to getPharmacyStatus(int).");
        return null;
    }
}
