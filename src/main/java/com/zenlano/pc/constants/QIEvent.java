/*
 * Enumerates quality-improvement event kinds by ID from 0 to 3 with uppercase descriptions, and
 * resolves an int ID by scanning the constants.
 */
package com.zenlano.pc.constants;

public enum QIEvent
{    
    ClientOccurrence(0, "CLIENT OCCURRENCE"), 
    Complaint(1, "COMPLAINT"), 
    InfectionControl(2, "INFECTION CONTROL"), 
    MedicationError(3, "MEDICATION ERROR");
    
    private int _id;
    private String _description;
    
    QIEvent(int id, String description)
    {
        _id = id;
        _description = description;
    }
    
    public int getID()
    {
        return _id;
    }
    
    public String getDescription() 
    {        
        return _description;
    }
    
    public static QIEvent getQIEventFromID(int id)
    {
        for (QIEvent se : QIEvent.values()) 
        {
            if (se.getID() == id)
            {
                return se;
            }
        }

        // Any ID outside 0 to 3 returns null without logging.
        return null;
    }
}
