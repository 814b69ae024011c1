/*
 * Holds one mutable complaint record: the complaint text, IntervRes and Prevention texts with
 * their code strings, linked ids (ComplaintantTypeID, ComplaintID, csvid, epiid, SourceID,
 * EncounterID, PatientID, IdentifyingWorkerID), a VisitStatus code, the entry time and a
 * transaction-type code. It is built either by the no-argument constructor, which sets only the
 * transaction type, or by the full constructor, which takes every column positionally. Every
 * setter stores its value and then calls the inherited updateLWState(). No setter in this class
 * checks lengths or nulls.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

/**
 * Complaint Model Class
 */
public class Complaint extends LWBase
{
    private Integer _ROWID;
    private String _Complaint;
    private String _Complaintant;
    private Integer _ComplaintantTypeID;
    private Integer _ComplaintID;
    private Integer _csvid;
    private Integer _epiid;
    private String _IntervRes;
    private String _IntervResCodes;
    private String _Prevention;
    private String _PreventionCodes;
    /**
     * VisitStatus and TransType are single Character codes; of the two, only TransType ever
     * receives a default.
     */
    private Character _VisitStatus;
    private Integer _SourceID;
    private HDateTime _DateEntered;
    private Integer _EncounterID;
    /**
     * Receives TransactionType.Add.Code only through the no-argument constructor; the full
     * constructor stores cTransType as given, so passing null leaves it null.
     */
    private Character _TransType;

    /**
     * These three come last in the full constructor's parameter list, right after cTransType.
     */
    private Integer _PatientID;
    private Integer _IdentifyingWorkerID;
    private String  _IdentifyingWorkerName;

    /**
     * The empty constructor.
     */
    public Complaint()
    {
        // Only TransType is set here. Every other field, including those marked NOT NULL below,
        // stays null until a setter runs, and updateLWState() is not called for this default.
        _TransType = TransactionType.Add.Code; // default to an add transaction
    }

    /**
     *Constructor for LW object: Complaint
     *<dl class="dbtable">
     *<dt>ROWID</dt>
     *<dd>Integer NOT NULL</dd>
     *<dt>Complaint</dt>
     *<dd>String NOT NULL max_length=2000</dd>
     *<dt>Complaintant</dt>
     *<dd>String NOT NULL max_length=50</dd>
     *<dt>ComplaintantTypeID</dt>
     *<dd>Integer NOT NULL</dd>
     *<dt>ComplaintID</dt>
     *<dd>Integer NOT NULL</dd>
     *<dt>csvid</dt>
     *<dd>Integer </dd>
     *<dt>epiid</dt>
     *<dd>Integer </dd>
     *<dt>IntervRes</dt>
     *<dd>String  max_length=2000</dd>
     *<dt>IntervResCodes</dt>
     *<dd>String max_length=1000</dd>
     *<dt>Prevention</dt>
     *<dd>String max_length=2000</dd>
     *<dt>PreventionCodes</dt>
     *<dd>String max_length=1000</dd>
     *<dt>VisitStatus</dt>
     *<dd>Character NOT NULL</dd>
     *<dt>SourceID</dt>
     *<dd>Integer NOT NULL</dd>
     *<dt>DateEntered</dt>
     *<dd>HDateTime  NOT NULL</dd>
     *<dt>EncounterID</dt>
     *<dd>Integer </dd>
     *
     * <dt>PatientID</dt>
     *<dd>Integer </dd>
     *
     * <dt>IdentifyingWorkerID</dt>
     *<dd>Integer </dd>
     *
     * <dt>IdentifyingWorkerName</dt>
     *<dd>String  max_length=2000</dd>
     *
     *<dt>TransType</dt>
     *<dd>Character</dd>
     *</dl>
     *
     *@param	cROWID		Integer
     *@param	cComplaint		String
     *@param	cComplaintant		String
     *@param	cComplaintantTypeID		Integer
     *@param	cComplaintID		Integer
     *@param	ccsvid		Integer
     *@param	cepiid		Integer
     *@param	cIntervRes		String
     *@param	cIntervResCodes		String
     *@param	cPrevention		String
     *@param	cPreventionCodes		String
     *@param	cVisitStatus		Character
     *@param	cSourceID		Integer
     *@param	cDateEntered		HDateTime
     *@param	cEncounterID		Integer
     *@param	cTransType		Character
     *@param    cPatientID      Integer
     *@param    cIdentifyingWorkerID    Integer
     *@param    cIdentifyingWorkerName  String
     */
    public Complaint(Integer cROWID, String cComplaint, String cComplaintant, Integer cComplaintantTypeID, Integer cComplaintID, Integer ccsvid, Integer cepiid, String cIntervRes, String cIntervResCodes, String cPrevention, String cPreventionCodes, Character cVisitStatus, Integer cSourceID, HDateTime cDateEntered, Integer cEncounterID, Character cTransType, Integer cPatientID, Integer cIdentifyingWorkerID, String cIdentifyingWorkerName)
    {
        // Nineteen parameters are assigned in the order given, with no null or length checks;
        // cTransType is sixteenth and the patient and worker values follow it. Several
        // neighbouring parameters share a type, such as ccsvid and cepiid or cIntervRes and
        // cIntervResCodes, so swapping them still compiles.
        super();       
        _ROWID = cROWID;
        _Complaint = cComplaint;
        _Complaintant = cComplaintant;
        _ComplaintantTypeID = cComplaintantTypeID;
        _ComplaintID = cComplaintID;
        _csvid = ccsvid;
        _epiid = cepiid;
        _IntervRes = cIntervRes;
        _IntervResCodes = cIntervResCodes;
        _Prevention = cPrevention;
        _PreventionCodes = cPreventionCodes;
        _VisitStatus = cVisitStatus;
        _SourceID = cSourceID;
        _DateEntered = cDateEntered;
        _EncounterID = cEncounterID;
        _TransType = cTransType;
        _PatientID = cPatientID;
        _IdentifyingWorkerID = cIdentifyingWorkerID;
        _IdentifyingWorkerName = cIdentifyingWorkerName;
    }
    
    public Integer getROWID()
    {
        return _ROWID;
    }
    
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        // Every setter follows the same pattern, assigning first and then calling updateLWState(),
        // even when the new value equals the old one.
        updateLWState();
    }
       
    public String getComplaint()
    {
        return _Complaint;
    }
    
    public void setComplaint(String newvalue)
    {
        // No length check runs, so a String longer than the 2000 noted above is stored as given.
        _Complaint = newvalue;
        updateLWState();
    }
       
    public String getComplaintant()
    {
        return _Complaintant;
    }
    
    public void setComplaintant(String newvalue)
    {
        _Complaintant = newvalue;
        updateLWState();
    }
       
    public Integer getComplaintantTypeID()
    {
        return _ComplaintantTypeID;
    }
    
    public void setComplaintantTypeID(Integer newvalue)
    {
        _ComplaintantTypeID = newvalue;
        updateLWState();
    }
       
    public Integer getComplaintID()
    {
        return _ComplaintID;
    }
    
    public void setComplaintID(Integer newvalue)
    {
        _ComplaintID = newvalue;
        updateLWState();
    }
       
    public Integer getcsvid()
    {
        return _csvid;
    }
    
    public void setcsvid(Integer newvalue)
    {
        _csvid = newvalue;
        updateLWState();
    }
       
    /**
     * These accessors are named getEpiid and setEpiid, while csvid uses getcsvid and setcsvid, so
     * a search for either field must use its own casing.
     */
    public Integer getEpiid()
    {
        return _epiid;
    }
    
    public void setEpiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }
       
    public String getIntervRes()
    {
        return _IntervRes;
    }
    
    public void setIntervRes(String newvalue)
    {
        _IntervRes = newvalue;
        updateLWState();
    }
       
    public String getIntervResCodes()
    {
        return _IntervResCodes;
    }
    
    public void setIntervResCodes(String newvalue)
    {
        _IntervResCodes = newvalue;
        updateLWState();
    }
       
    public String getPrevention()
    {
        return _Prevention;
    }
    
    public void setPrevention(String newvalue)
    {
        _Prevention = newvalue;
        updateLWState();
    }
       
    public String getPreventionCodes()
    {
        return _PreventionCodes;
    }
    
    public void setPreventionCodes(String newvalue)
    {
        _PreventionCodes = newvalue;
        updateLWState();
    }
       
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }
    
    public void setVisitStatus(Character newvalue)
    {
        // Any Character, including null, is stored without validation.
        _VisitStatus = newvalue;
        updateLWState();
    }
       
    public Integer getSourceID()
    {
        return _SourceID;
    }
    
    public void setSourceID(Integer newvalue)
    {
        _SourceID = newvalue;
        updateLWState();
    }
       
    public HDateTime getDateEntered()
    {
        return _DateEntered;
    }
    
    public void setDateEntered(HDateTime newvalue)
    {
        // Stores the given HDateTime reference; nothing here stamps the current time.
        _DateEntered = newvalue;
        updateLWState();
    }
       
    public Integer getEncounterID()
    {
        return _EncounterID;
    }
    
    public void setEncounterID(Integer newvalue)
    {
        _EncounterID = newvalue;
        updateLWState();
    }

    public Character getTransType()
    {
        return _TransType;
    }

    public void setTransType(Character newvalue)
    {
        // Overwrites the Add default set by the no-argument constructor; null is accepted.
        _TransType = newvalue;
        updateLWState();
    }

    public Integer getPatientID()
    {
        return _PatientID;
    }

    public void setPatientID(Integer newvalue)
    {
        _PatientID = newvalue;
        updateLWState();
    }

    public Integer getIdentifyingWorkerID()
    {
        return _IdentifyingWorkerID;
    }

    public void setIdentifyingWorkerID(Integer newvalue)
    {
        _IdentifyingWorkerID = newvalue;
        updateLWState();
    }

    public String getIdentifyingWorkerName()
    {
        return _IdentifyingWorkerName;
    }

    /**
     * Stored separately from _IdentifyingWorkerID; setting one leaves the other unchanged.
     */
    public void setIdentifyingWorkerName(String newvalue)
    {
        _IdentifyingWorkerName = newvalue;
        updateLWState();
    }
}
