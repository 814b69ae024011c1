/*
 * Marks who created a medication object with a one-letter code and a description; toString returns
 * the description, so the enum displays as that text.
 */
package com.zenlano.pc.business.presenters.medications;

/**
 * Enum to indicate the creator of a medication object
**/
public enum MedicationStatusType {
	POINTCARE('P', "Created By Pointcare"),
	SERVER('S', "Created By Server"),
	UNKNOWN('U', "Unlisted Medication");
	
	public final char Code;
	public final String Description;        
    
    private MedicationStatusType(char code, String desc)
    {
        this.Code = code;
        this.Description = desc;
    }
    
    @Override
    public String toString()
    {
        return this.Description.toString();
    }
    
}
