/*
 * Maps each numeric reading-source ID to one of three constants with a display description;
 * getSource scans values() in order and returns null for any ID outside 1 to 3.
 */
package com.zenlano.pc.constants;

public enum VitalSignReadingSource
{
    Visit(1,"Visit"),
    Encounter(2,"Encounter"),
    Telehealth(3, "Telehealth");

    public final int VitalSignReadingSourceID;
    public final String Description;

    VitalSignReadingSource(int vitalSignReadingSourceID, String description) {
        this.VitalSignReadingSourceID = vitalSignReadingSourceID;
        this.Description = description;
    }

    /**
     * Example: getSource(3) returns Telehealth, while getSource(0) returns null.
     */
    public static VitalSignReadingSource getSource(int vitalSignReadingSourceID)
    {
        for(VitalSignReadingSource source : VitalSignReadingSource.values())
        {
            if (source.VitalSignReadingSourceID == vitalSignReadingSourceID)
            {
                return source;
            }
        }
        return null;
    }
}
