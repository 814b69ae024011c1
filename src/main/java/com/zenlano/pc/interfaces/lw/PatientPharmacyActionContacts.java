/*
 * Holds one contact row tied to a pharmacy action, linked back by an action id string and a
 * process id, with an episode id, a visit id and a visit status code. The short constructor puts
 * -1L in ROWID and delegates to the full one, so both paths assign every field. Each setter stores
 * its value and then calls updateLWState from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PatientPharmacyActionContacts extends LWBase
{

    /**
     * Delegates with -1L in the ROWID slot. The last argument lands in _csvid, which is read back
     * through getVisitID.
     */
    public PatientPharmacyActionContacts(Integer contactid, String patientpharmacyactionid, Integer patientpharmacyprocessid, Character cVisitStatus, Integer episodeID, Integer _csvid)
    {
        this(-1L, contactid, patientpharmacyactionid, patientpharmacyprocessid, cVisitStatus, episodeID, _csvid);
    }
    /**
     * These field assignments do not call updateLWState.
     */
    public PatientPharmacyActionContacts(Long cROWID, Integer contactid, String patientpharmacyactionid, Integer patientpharmacyprocessid, Character cVisitStatus, Integer episodeID, Integer csvid)
    {
        _ROWID = cROWID;
        _contactid = contactid;
        _patientpharmacyactionid = patientpharmacyactionid;
        _patientpharmacyprocessid = patientpharmacyprocessid;
        _VisitStatus = cVisitStatus;
        _episodeID = episodeID;
        _csvid = csvid;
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

    private Integer _contactid;
    public Integer getContactid()
    {
        return _contactid;
    }
    public void setContactid(Integer newValue)
    {
        _contactid = newValue;
        updateLWState();
    }
    
    /**
     * Stored as _csvid but exposed only as VisitID, through getVisitID and setVisitID.
     */
    private Integer _csvid;
    public Integer getVisitID()
    {
        return _csvid;
    }
    public void setVisitID(Integer newValue)
    {
        _csvid = newValue;
        updateLWState();
    }

    /**
     * Held as a String, matching the String patientPharmacyActionID in PatientPharmacyAction
     * rather than the Integer process id.
     */
    private String _patientpharmacyactionid;
    public String getPatientPharmacyActionId()
    {
        return _patientpharmacyactionid;
    }
    public void setPatientPharmacyActionId(String newValue)
    {
        _patientpharmacyactionid = newValue;
        updateLWState();
    }
    
    private Integer _patientpharmacyprocessid;
    public Integer getPatientPharmacyProcessId()
    {
        return _patientpharmacyprocessid;
    }
    public void setPatientPharmacyProcessId(Integer newValue)
    {
        _patientpharmacyprocessid = newValue;
        updateLWState();
    }

    private Integer _episodeID;
    public Integer getEpisodeID()
    {
        return _episodeID;
    }
    public void setEpisodeID(Integer newValue)
    {
        _episodeID = newValue;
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

}
