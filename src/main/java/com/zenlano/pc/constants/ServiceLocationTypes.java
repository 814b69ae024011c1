package com.zenlano.pc.constants;

/**
 * The types of Service Locations
 *
 */
public enum ServiceLocationTypes
{
    /**
     * The IDs are not contiguous, with 1 and 9.
     */
    Home (1), 
    Other(9);
    
    ServiceLocationTypes(int id)
    {
        ID = id;
    }
    
    public final int ID;
}
