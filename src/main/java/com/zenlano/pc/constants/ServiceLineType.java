/*
 * Enumerates service lines with ID and description, and compares or resolves them by raw int ID.
 */
package com.zenlano.pc.constants;

/**
 * The Service Line that a given item like an Order belongs to.
 */
public enum ServiceLineType
{
    HomeHealth(1, "HOME HEALTH"),
    Hospice(2, "HOSPICE"),
    PrivateDuty(3, "PRIVATE DUTY");
    
    public final int ID;
    public final String Description;
    
    ServiceLineType(int id, String desc)
    {
        ID = id;
        Description = desc;
    }
    
    /**
     * This overloads equals rather than overriding equals(Object); it compares IDs, so
     * Hospice.equals(2) is true.
     */
    public boolean equals(int id)
    {
        return (ID == id);
    }
    
    public static ServiceLineType getTypeFromId(final int id) 
    {
        for (ServiceLineType slt : values()) {
            if (slt.ID == id) return slt;
        }
        // An ID with no matching line, such as 4, returns null.
        return null;
    }
}
