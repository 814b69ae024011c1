/*
 * Mutable record of one occurrence, holding who, where, when and how it happened along with ids
 * that link it to a patient, encounter, process and severity. Every setter assigns its field and
 * then calls updateLWState, while neither constructor does, so only changes made after
 * construction reach the base class that way. A blank instance starts with its transaction type
 * set to the Add code and everything else null; the full constructor takes the transaction type
 * from its caller instead.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

public class Occurrence extends LWBase {
    private Integer _ROWID;
    private Integer _csvid;
    private Integer _epiid;
    private String _Description;
    private Integer _EmpPresentID;
    private String _EmpPresentName;
    /**
     * The Character flags here and below are boxed, so each may hold null as well as a character
     * value, and callers comparing them must allow for null.
     */
    private Character _EquipmentInvolved;
    private String _Involvement;
    private String _Location;
    private Integer _NatureID;
    private HDateTime _OccDate;
    private HDateTime _PhysNotifiedDate;
    private String _PhysResponse;
    private Character _PropertyInvolved;
    private Character _VisitStatus;
    private String _Witnesses;
    private Integer _SourceID;
    private HDateTime _DateEntered;
    private Integer _EncounterID;
    private Integer _ProcessID;
    private Integer _PatientID;
    private Integer _SeverityID;

    /**
     * Transaction type code, the only field the no-arg constructor gives a value.
     */
    private Character _TransType;

    // Constructors
    public Occurrence()
    {
        // Marks a blank instance with the Add code from TransactionType, so an occurrence built
        // empty and filled through setters stays an addition unless setTransType is called.
        _TransType = TransactionType.Add.Code;
    }

    /**
     * Arguments are positional: cTransType sits between cEncounterID and cProcessID rather than
     * last, and a null cTransType is stored as null, not replaced by the Add default.
     */
    public Occurrence(
        final Integer cROWID,
        final Integer ccsvid,
        final Integer epiid,
        final String cDescription,
        final Integer cEmpPresentID,
        final String cEmpPresentName,
        final Character cEquipmentInvolved,
        final String cInvolvement,
        final String cLocation,
        final Integer cNatureID,
        final HDateTime cOccDate,
        final HDateTime cPhysNotifiedDate,
        final String cPhysResponse,
        final Character cPropertyInvolved,
        final Character cVisitStatus,
        final String cWitnesses,
        final Integer cSourceID,
        final HDateTime cDateEntered,
        final Integer cEncounterID,
        final Character cTransType,
        final Integer cProcessID,
        final Integer cPatientID,
        final Integer cSeverityID
    ) {
        // Plain assignments with no checks, so every argument, null included, is stored as given.
        this._ROWID = cROWID;
        this._csvid  = ccsvid;
        this._epiid  = epiid;
        this._Description  = cDescription;
        this._EmpPresentID  = cEmpPresentID;
        this._EmpPresentName  = cEmpPresentName;
        this._EquipmentInvolved  = cEquipmentInvolved;
        this._Involvement  = cInvolvement;
        this._Location  = cLocation;
        this._NatureID  = cNatureID;
        this._OccDate  = cOccDate;
        this._PhysNotifiedDate  = cPhysNotifiedDate;
        this._PhysResponse  = cPhysResponse;
        this._PropertyInvolved  = cPropertyInvolved;
        this._VisitStatus  = cVisitStatus;
        this._Witnesses  = cWitnesses;
        this._SourceID  = cSourceID;
        this._DateEntered  = cDateEntered;
        this._EncounterID  = cEncounterID;
        this._TransType = cTransType;
        this._ProcessID  = cProcessID;
        this._PatientID = cPatientID;
        this._SeverityID = cSeverityID;
    }      
    
    // Properties
    public Integer getROWID() {return this._ROWID;}
    /**
     * Each setter in this class follows this pattern: assign first, then call updateLWState, so
     * the field already holds the new value when that call runs, and setting an unchanged value
     * still triggers it.
     */
    public void setROWID(Integer newvalue) {this._ROWID = newvalue; this.updateLWState();}
    
    /**
     * Lowercase accessor names such as getcsvid, getepiid and getsourceid must be called exactly
     * as written, since Java method names are case-sensitive.
     */
    public Integer getcsvid() {return this._csvid;}
    public void setcsvid(Integer newvalue) {this._csvid  = newvalue; this.updateLWState();}
    
    public Integer getepiid() {return this._epiid;}
    public void setepiid(Integer newvalue) {this._epiid  = newvalue; this.updateLWState();}
    
    public String getDescription() {return this._Description;}
    public void setDescription(String newvalue) {this._Description  = newvalue; this.updateLWState();}
    
    public Integer getEmpPresentID() {return this._EmpPresentID;}
    public void setEmpPresentID(Integer newvalue) {this._EmpPresentID  = newvalue; this.updateLWState();}
    
    public String getEmpPresentName() {return this._EmpPresentName;}
    public void setEmpPresentName(String newvalue) {this._EmpPresentName  = newvalue; this.updateLWState();}
    
    public Character getEquipmentInvolved() {return this._EquipmentInvolved;}
    public void setEquipmentInvolved(Character newvalue) {this._EquipmentInvolved  = newvalue; this.updateLWState();}
    
    public String getInvolvement() {return this._Involvement;}
    public void setInvolvement(String newvalue) {this._Involvement  = newvalue; this.updateLWState();}
    
    public String getLocation() {return this._Location;}
    public void setLocation(String newvalue) {this._Location  = newvalue; this.updateLWState();}
    
    public Integer getNatureID() {return this._NatureID;}
    public void setNatureID(Integer newvalue) {this._NatureID  = newvalue; this.updateLWState();}
    
    public HDateTime getOccDate() {return this._OccDate;}
    public void setOccDate(HDateTime newvalue) {this._OccDate  = newvalue; this.updateLWState();}
    
    public HDateTime getDateEntered() {return this._DateEntered;}
    public void setDateEntered(HDateTime newvalue) {this._DateEntered  = newvalue; this.updateLWState();}
    
    public String getPhysResponse() {return this._PhysResponse;}
    public void setPhysResponse(String newvalue) {this._PhysResponse  = newvalue; this.updateLWState();}
    
    public Character getPropertyInvolved() {return this._PropertyInvolved;}
    public void setPropertyInvolved(Character newvalue) {this._PropertyInvolved  = newvalue; this.updateLWState();}
    
    public Character getVisitStatus() {return this._VisitStatus;}
    public void setVisitStatus(Character newvalue) {this._VisitStatus  = newvalue; this.updateLWState();}
    
    public String getWitnesses() {return this._Witnesses;}
    public void setWitnesses(String newvalue) {this._Witnesses  = newvalue; this.updateLWState();}
    
    /**
     * getsourceid and setsourceid read and write _SourceID despite the field's capital letters.
     */
    public Integer getsourceid() {return this._SourceID;}
    public void setsourceid(Integer newvalue) {this._SourceID  = newvalue; this.updateLWState();}
    
    public HDateTime getPhysNotifiedDate() {return this._PhysNotifiedDate;}
    public void setPhysNotifiedDate(HDateTime newvalue) {this._PhysNotifiedDate  = newvalue; this.updateLWState();}
    
    public Integer getEncounterID() {return this._EncounterID;}
    public void setEncounterID(Integer newvalue) {this._EncounterID  = newvalue; this.updateLWState();}

    public Character getTransType() { return this._TransType; }
    /**
     * Replaces the transaction type, including the Add default set by the no-arg constructor; null
     * is accepted.
     */
    public void setTransType(Character newvalue) {this._TransType = newvalue; this.updateLWState();}

    public Integer getProcessID() {return this._ProcessID;}
    public void setProcessID(Integer newvalue) {this._ProcessID = newvalue; this.updateLWState();}
    /**
     * These accessors drop the this prefix but behave the same as the ones above, still calling
     * updateLWState after each assignment.
     */
    public Integer getPatientID() { return _PatientID; }
    public void setPatientID(Integer newvalue) {_PatientID = newvalue; updateLWState(); }

    public Integer getSeverityID() { return _SeverityID; }
    public void setSeverityID(Integer value) { _SeverityID = value; updateLWState(); }

}
