/*
 * Holds one MedErrors row of twenty-one nullable fields: the error description, the discovery and
 * occurrence dates, the Family, FDA, Phys and Super notification characters, the visit status, and
 * the source, encounter, process and patient identifiers. An instance is built either empty, with
 * only the transaction type preset to TransactionType.Add.Code, or from the twenty-one-argument
 * constructor, which copies every argument as given. Later edits go through setters that store the
 * value and then call the inherited updateLWState; the constructors never call that hook.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

/**
 * Database access for the MedErrors table.
 * 
 * @exclude
 */
public class MedErrors extends LWBase 
{
    private Integer _ROWID;
    private Integer _csvid;
    private Integer _epiid;
    private String _Description;
    private String  _DiscBy;
    private HDateTime _DiscDate;
    private Integer _ErrorID;
    private Character _FamilyNotif;
    private Character _FDANotif;
    private HDateTime _OccDate;
    private String _Outcome;
    private Character _PhysNotif;
    private Character _SuperNotif;
    /**
     * Types is held as one String; this class neither parses nor validates it.
     */
    private String _Types;
    private Character _VisitStatus;
    private HDateTime _dateEntered;
    private Integer _sourceID;
    private Integer _encounterID;
    /**
     * The only field with a default: the empty constructor sets it, while all others start null.
     */
    private Character _transType;
    private String _processID;
    private Integer _patientID;

    /**
     * Presets _transType so a record built field by field through setters carries the Add code
     * even if setTransType is never called; no updateLWState call is made here.
     */
    public MedErrors()
    {
        //set the transType default value
        _transType = TransactionType.Add.Code;
    }
    
	/**
	 * Copies each argument straight into its field with no defaults or checks, so passing null for
	 * ctransType leaves the transaction type null rather than the Add code the empty constructor
	 * gives. Arguments are positional and many share a type, so swapping two, such as cDiscDate
	 * and cOccDate, compiles but stores the wrong values.
	 */
	public MedErrors( Integer cROWID, Integer ccsvid, Integer cepiid, String cDescription, String cDiscBy, HDateTime cDiscDate, 
			Integer cErrorID, Character cFamilyNotif, Character cFDANotif, HDateTime cOccDate, String cOutcome, Character cPhysNotif, 
			Character cSuperNotif, String cTypes, Character cVisitStatus, HDateTime cdateEntered, Integer csourceID,
			Integer cEncounterid, Character ctransType, String cprocessID, Integer cpatientid)
    {
        _ROWID = cROWID;
        _csvid = ccsvid;
        _epiid = cepiid;
        _Description = cDescription;
        _DiscBy = cDiscBy;
        _DiscDate = cDiscDate;
        _ErrorID = cErrorID;
        _FamilyNotif = cFamilyNotif;
        _FDANotif = cFDANotif;
        _OccDate = cOccDate;
        _Outcome = cOutcome;
        _PhysNotif = cPhysNotif;
        _SuperNotif = cSuperNotif;
        _Types = cTypes;
        _VisitStatus = cVisitStatus;
        _dateEntered = cdateEntered;
        _sourceID = csourceID;
        _encounterID = cEncounterid;
        _transType = ctransType;
        _processID = cprocessID;
        _patientID = cpatientid;
    }


    public Integer getROWID() {	return _ROWID; }
    public void setROWID( Integer newvalue) { _ROWID = newvalue; updateLWState(); }

    public Integer getcsvid() {	return _csvid; }
    public void setcsvid( Integer newvalue) { _csvid = newvalue; updateLWState(); }

    public Integer getEpiid() {	return _epiid; }
    public void setEpiid( Integer newvalue) { _epiid = newvalue; updateLWState(); }

    public String getDescription() {	return _Description; }
    public void setDescription( String newvalue) { _Description = newvalue; updateLWState(); }

    public String getDiscBy() {	return _DiscBy; }
    public void setDiscBy( String newvalue) { _DiscBy = newvalue; updateLWState(); }

    public HDateTime getDiscDate() {	return _DiscDate; }
    public void setDiscDate( HDateTime newvalue) { _DiscDate = newvalue; updateLWState(); }

    public Integer getErrorID() {	return _ErrorID; }
    public void setErrorID( Integer newvalue) { _ErrorID = newvalue; updateLWState(); }

    public Character getFamilyNotif() {	return _FamilyNotif; }
    public void setFamilyNotif( Character newvalue) { _FamilyNotif = newvalue; updateLWState(); }

    public Character getFDANotif() {	return _FDANotif; }
    public void setFDANotif( Character newvalue) { _FDANotif = newvalue; updateLWState(); }

    public HDateTime getOccDate() {	return _OccDate; }
    public void setOccDate( HDateTime newvalue) { _OccDate = newvalue; updateLWState(); }

    public String getOutcome() {	return _Outcome; }
    public void setOutcome( String newvalue) { _Outcome = newvalue; updateLWState(); }

    public Character getPhysNotif() {	return _PhysNotif; }
    public void setPhysNotif( Character newvalue) { _PhysNotif = newvalue; updateLWState(); }

    public Character getSuperNotif() {	return _SuperNotif; }
    public void setSuperNotif( Character newvalue) { _SuperNotif = newvalue; updateLWState(); }

    public String getTypes() {	return _Types; }
    public void setTypes( String newvalue) { _Types = newvalue; updateLWState(); }

    public Character getVisitStatus() {	return _VisitStatus; }
    public void setVisitStatus( Character newvalue) { _VisitStatus = newvalue; updateLWState(); }

    public HDateTime getDateEntered() { return _dateEntered; }
    public void setDateEntered(HDateTime newvalue) { _dateEntered = newvalue; updateLWState(); }
    
    public Integer getSourceID() { return _sourceID; }
    public void setSourceID( Integer newvalue) { _sourceID = newvalue; updateLWState(); }

    public Integer getEncounterID() { return _encounterID; }
    public void setEncounterID( Integer newvalue) { _encounterID = newvalue; updateLWState(); }

    public Character getTransType() { return _transType; }
    /**
     * Replaces the Add default set by the empty constructor, then calls updateLWState like every
     * other setter.
     */
    public void setTransType( Character newvalue ) { _transType = newvalue; updateLWState(); }

    public String getProcessID() { return _processID; }
    public void setProcessID( String newvalue) { _processID = newvalue; updateLWState(); }

    public Integer getPatientID() { return _patientID; }
    public void setPatientID( Integer newvalue) { _patientID = newvalue; updateLWState(); }
}
