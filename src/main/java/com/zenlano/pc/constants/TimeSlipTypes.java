package com.zenlano.pc.constants;

/**
 * The types we support
 */
public enum TimeSlipTypes
{
    InHome(1, "InHome"),
    Travel(2, "Drive"),
    Documentation(3, "Doc"),
    NonVisitTime(4, "NVA"),
    OverlapWarning(5, "**Overlap**"), // This is not actually a type supported in the DB, it is just a type we want used in the UI
    GapWarning(6, "**Gap**");         // ditto for this one too
    
    public final int ID;
    public final String Description;
    
    TimeSlipTypes(int id, String desc)
    {
        ID = id;
        Description = desc;
    }
    
    /**
     * True only for ids 5 and 6, the UI-only warning types.
     */
    public static boolean isWarningType(int id)
    {
        return (OverlapWarning.ID == id || GapWarning.ID == id);
    }
    
    /**
     * An unmatched id returns null.
     */
    public static TimeSlipTypes findByID(int id)
    {
        for (TimeSlipTypes type : TimeSlipTypes.values())
        {
            if (type.ID == id)
                return type;
        }
        
        return null;
    }
}
