package com.zenlano.pc.constants;

/**
 * Provides source of patient medication.
 *
 */
public enum MedIdSource
{
    // do NOT change the IDs
    HCHB(0, "Agency"), 
    /**
     * IDs are persisted; Unknown uses -1 so it cannot match a real source.
     */
    FDB(1, "First Databank"), 
    EnhancedFDB(2, "Enhanced First Data Bank"), 
    Unknown(-1, "Unknown");
    
    // ---------------------------------------------------------------------
    // Constructor / Members
    // ---------------------------------------------------------------------
    private MedIdSource(int anId, String aDescription) {
        ID = anId;
        Description = aDescription;
    }
    
    public final int ID;
    public final String Description;
    
    /*
     * Returns the MedIdSource represented by the given ID.  
     */
    public static MedIdSource getMedIdSourceByID(Integer id){
        for(MedIdSource source : values()) {
            if(source.ID == id) {
                return source;
            }
        }
        return Unknown;
    }
}
