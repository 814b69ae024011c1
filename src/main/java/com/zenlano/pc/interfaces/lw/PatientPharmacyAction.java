/*
 * Holds one patient pharmacy action record as a bean on LWBase. It carries scalar ids, comments,
 * entry and update timestamps, a visit status code and a list of PatientPharmacyActionContacts
 * rows. Callers either fill the scalars through the thirteen-argument constructor or start empty
 * and use setters. Most setters store the value and then call updateLWState inherited from LWBase,
 * so the base class is told of a change only after the field already holds it. setComments first
 * passes the value through checkLength.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

import java.util.List;

public final class PatientPharmacyAction extends LWBase
{
    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public PatientPharmacyAction() {
    }

    /**
     * Assigns each argument straight to its field without calling updateLWState. The contacts list
     * is not a parameter, so it stays null until setContacts is called.
     */
    public PatientPharmacyAction(Long cROWID, Integer canswerid, String ccomments,  Integer ccsvid, HDateTime cDateEntered, Integer cepiid, Integer cstatusid, Character cVisitStatus, Integer patientid, HDateTime lastUpdate,
    		Integer pharmacyid, String patientPharmacyActionID, Integer processID)
    {
        _ROWID = cROWID;
        _answerid = canswerid;
        _comments = ccomments;
        _csvid = ccsvid;
        _DateEntered = cDateEntered;
        _epiid = cepiid;
        _statusid = cstatusid;
        _VisitStatus = cVisitStatus;
        _patientid = patientid;
        _lastUpdate = lastUpdate;
        _pharmacyid = pharmacyid;
        _patientPharmacyActionID = patientPharmacyActionID;
        _processID = processID;
    }

    private Long _ROWID;
    public Long getROWID()
    {
        return _ROWID;
    }
    public void setROWID(Long newValue)
    {
        _ROWID = newValue;
        updateLWState();
    }
    
    private String _patientPharmacyActionID;
    public String getPatientPharmacyActionID()
    {
        return _patientPharmacyActionID;
    }
    public void setPatientPharmacyActionID(String patientPharmacyActionID)
    {
        _patientPharmacyActionID = patientPharmacyActionID;
    }
    
    private Integer _processID;
    public Integer getProcessID()
    {
        return _processID;
    }
    public void setProcessID(Integer newValue)
    {
        _processID = newValue;
        updateLWState();
    }

    private Integer _answerid;
    public Integer getAnswerid()
    {
        return _answerid;
    }
    public void setAnswerid(Integer newValue)
    {
        _answerid = newValue;
        updateLWState();
    }

    private String _comments;
    public String getComments()
    {
        return _comments;
    }
    public void setComments(String newValue)
    {
        // checkLength gets the field name and a limit of 2000 before the assignment, so a value it
        // rejects by throwing leaves the old comment in place.
        checkLength("comments", 2000, newValue);
        _comments = newValue;
        updateLWState();
    }

    /**
     * Child contact rows for this action. The list reference is stored and returned as given, so
     * changes a caller makes to that list are seen through this object too.
     */
    private List<PatientPharmacyActionContacts> _contacts;
    public List<PatientPharmacyActionContacts> getContacts()
    {
        return _contacts;
    }
    public void setContacts(List<PatientPharmacyActionContacts> newValue)
    {
        _contacts = newValue;
        updateLWState();
    }

    private Integer _csvid;
    public Integer getCsvid()
    {
        return _csvid;
    }
    public void setCsvid(Integer newValue)
    {
        _csvid = newValue;
        updateLWState();
    }

    private HDateTime _DateEntered;
    public HDateTime getDateEntered()
    {
        return _DateEntered;
    }
    public void setDateEntered(HDateTime newValue)
    {
        _DateEntered = newValue;
        updateLWState();
    }

    private Integer _epiid;
    public Integer getEpiid()
    {
        return _epiid;
    }
    public void setEpiid(Integer newValue)
    {
        _epiid = newValue;
        updateLWState();
    }

    private Integer _statusid;
    public Integer getStatusid()
    {
        return _statusid;
    }
    public void setStatusid(Integer newValue)
    {
        _statusid = newValue;
        updateLWState();
    }

    private Character _VisitStatus;
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }
    public void setVisitStatus(Character newValue)
    {
        _VisitStatus = newValue;
        updateLWState();
    }

    private Integer _patientid;
    /**
     * The accessors are named PatientID while the field is _patientid, and the constructor
     * parameter patientid feeds it directly.
     */
    public Integer getPatientID()
    {
        return _patientid;
    }
    public void setPatientID(Integer newValue)
    {
        _patientid = newValue;
        updateLWState();
    }
    
    private HDateTime _lastUpdate;
    public HDateTime getLastUpdate()
    {
        return _lastUpdate;
    }
    public void setLastUpdate(HDateTime newValue)
    {
        _lastUpdate = newValue;
        updateLWState();
    }
    
    /**
     * Pharmacy id is set through set_pharmacyid, the one setter here named after the field's
     * underscore form.
     */
    private Integer _pharmacyid;
    public Integer getPharmacyid()
    {
        return _pharmacyid;
    }
    public void set_pharmacyid(Integer newValue){
    	_pharmacyid = newValue;
    }
}
