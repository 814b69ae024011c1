/*
 * Holds one drug interaction note: title, text, monograph, severity, the two drug IDs it concerns,
 * whether a note is required, any note the user added, and whether it has been addressed. The list
 * presenter reads isNoteRequired and getAlreadyAddressed to choose icons and click behaviour and
 * to decide whether saving is allowed. It also writes the added note back here.
 * isAssociatedToWarning ties a note to a DrugInteractionCheck warning by drug IDs and severity.
 */
package com.zenlano.pc.business.presenters.medications;

import com.zenlano.pc.business.DrugInteractionCheck;

/** 
 * Medication interaction note object class
 */
public class MedicationInteractionNote 
{
    private boolean _isNoteRequired = false;
	private String _tag = "";
	private String _title = "";
	private String _text = "";
	private String _monograph = "";
	private String _noteAdded = "";
	private int _severity = 0;
	/**
	 * Both drug IDs stay at -1 until they are set.
	 */
	private int _drugAId = -1;
	private int _drugBId = -1;
	/**
	 * Becomes true once the user has entered a note; together with _isNoteRequired, it decides
	 * whether saving is blocked.
	 */
	private boolean _alreadyAddressed = false;
	
	public MedicationInteractionNote() {}
	/**
	 * With this constructor, severity, monograph, drug IDs and added note keep their defaults and
	 * must be set separately.
	 */
	public MedicationInteractionNote(boolean isNoteRequired, String noteTag, 
			final String title, String noteText, boolean alreadyAddressed) 
	{ 
	  _isNoteRequired = isNoteRequired;
	  _tag = noteTag;
      _title = title;
      _text = noteText;
      _alreadyAddressed = alreadyAddressed;
	}

	public boolean isNoteRequired(){return _isNoteRequired; }
    public void setIsNoteRequired(boolean isNoteRequired){_isNoteRequired = isNoteRequired; }
    
    
	public String getTitle() {return _title; }
    public void setTitle(String title){_title = title; }
    
    public String getTag() {return _tag; }
    public void setTag(String noteTag){_tag = noteTag; }

    public String getText() {return _text; }
    public void setText(String noteText){_text = noteText; }
    
    public String getMonograph() {return _monograph; }
    public void setMonograph(String monograph){_monograph = monograph; }
    
    public String getNoteAdded() {return _noteAdded; }
    public void setNoteAdded(String noteAdded){_noteAdded = noteAdded; }
    
    public int getSeverity() {return _severity;}
    public void setSeverity(int severity) {_severity = severity; }
    
    public int getDrugAId() {return _drugAId;}
    public void setDrugAId(int drugAId) {_drugAId = drugAId; }

    public int getDrugBId() {return _drugBId;}
    public void setDrugBId(int drugBId) {_drugBId = drugBId; }
    
    public boolean getAlreadyAddressed() {return _alreadyAddressed; }
    public void setAlreadyAddressed(boolean alreadyAddressed){_alreadyAddressed = alreadyAddressed; }
    
    
    /* Gets if the warning drug a and drug b and severity
     * match the note's
     */
    public boolean isAssociatedToWarning(DrugInteractionCheck.DrugInteractionWarning warning)
    {
        // Both drugs must be present and must match in order, and the severity must be equal.
        // Example: a note with drug A 5, drug B 9 and severity 2 matches a warning with A=5, B=9,
        // severity 2. It does not match one with A=9, B=5.
        if(warning.drugA() != null && warning.drugA().getMedicationID().intValue() == getDrugAId() &&
           warning.drugB() != null && warning.drugB().getMedicationID().intValue() == getDrugBId() &&
           warning.severity() == getSeverity())
        {
          return true;
        }
        
        return false;
    }
	
	


}
