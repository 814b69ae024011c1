package com.zenlano.pc.business.presenters.medications;

/** Enum to be assigned to each medication object based on the action that is occurring in the gui
** That is, whether the medication object will be viewed, edited (that is, updated) or added
*/
public enum MedicationEditType {
	/**
	 * Code is the single-character value for each action; Description is the text shown for it.
	 */
	View('V', "View Medication"),
	Edit('E', "Edit Medication"),
	Add('A', "Add Medication");
	
	public final char Code;
	public final String Description;        
    
    private MedicationEditType(char code, String desc)
    {
        this.Code = code;
        this.Description = desc;
    }
}
