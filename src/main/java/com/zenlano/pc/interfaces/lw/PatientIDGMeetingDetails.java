/*
 * Holds one meeting-detail record of eighteen nullable values, filled either through the
 * eighteen-argument constructor or one setter at a time. Sixteen of the fields have setters, and
 * each of them assigns its field and then calls the inherited updateLWState; the constructor
 * assigns without that call. The canrequestfrequency flag and the cim insert date have getters
 * only, so their values can be set only through the constructor. Most accessor names keep the
 * field's lower-case spelling, such as getcimdid and setstatusid, and callers must match it
 * exactly.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientIDGMeetingDetails extends LWBase
{
    /**
     * The record carries two Integer row ids, this one and IDGMS_ROWID, each with its own getter
     * and setter.
     */
    private Integer _PIDGMD_ROWID;
    private Integer _cimdid;
    private Integer _cimid;
    private String _details;
    private Integer _epiid;
    private String _idgreason;
    private String _idgrole;
    private HDateTime _scheduledstartdate;
    private HDateTime _signeddate;
    private String _startedby;
    private HDateTime _starteddate;
    private Integer _statusid;
    private Character _transtype;
    private Integer _IDGMS_ROWID;
    private String _Description;
    private Integer _imsid;
    private Boolean _canrequestfrequency;
    private HDateTime _cimInsertDate;

    public PatientIDGMeetingDetails()
    {
    }

    /**
     * Arguments are bound by position, so their order must follow the field list above. Same-typed
     * neighbours, such as ccimdid and ccimid, cidgreason and cidgrole, or the two HDateTime dates
     * before cstartedby, still compile when swapped.
     */
    public PatientIDGMeetingDetails(Integer cPIDGMD_ROWID, Integer ccimdid, Integer ccimid, String cdetails, Integer cepiid, String cidgreason, String cidgrole, HDateTime cscheduledstartdate, HDateTime csigneddate, String cstartedby,
            HDateTime cstarteddate, Integer cstatusid, Character ctranstype, Integer cIDGMS_ROWID, String cDescription, Integer cimsid, Boolean canrequestfrequency, HDateTime cimInsertDate)
    {
        _PIDGMD_ROWID = cPIDGMD_ROWID;
        _cimdid = ccimdid;
        _cimid = ccimid;
        _details = cdetails;
        _epiid = cepiid;
        _idgreason = cidgreason;
        _idgrole = cidgrole;
        _scheduledstartdate = cscheduledstartdate;
        _signeddate = csigneddate;
        _startedby = cstartedby;
        _starteddate = cstarteddate;
        _statusid = cstatusid;
        _transtype = ctranstype;
        _IDGMS_ROWID = cIDGMS_ROWID;
        _Description = cDescription;
        _imsid = cimsid;
        // The only place _canrequestfrequency is written, since the class has no setter for it.
        _canrequestfrequency = canrequestfrequency;
        // Likewise the only write of _cimInsertDate; a caller that needs a different date must
        // build a new instance.
        _cimInsertDate = cimInsertDate;
    }

    public Integer getPIDGMD_ROWID()
    {
        return _PIDGMD_ROWID;
    }

    public void setPIDGMD_ROWID(Integer newvalue)
    {
        _PIDGMD_ROWID = newvalue;
        // Runs after the assignment, the same pattern every setter in this class follows.
        updateLWState();
    }

    public Integer getcimdid()
    {
        return _cimdid;
    }

    public void setcimdid(Integer newvalue)
    {
        _cimdid = newvalue;
        updateLWState();
    }

    public Integer getcimid()
    {
        return _cimid;
    }

    public void setcimid(Integer newvalue)
    {
        _cimid = newvalue;
        updateLWState();
    }

    public String getdetails()
    {
        return _details;
    }

    public void setdetails(String newvalue)
    {
        _details = newvalue;
        updateLWState();
    }

    public Integer getepiid()
    {
        return _epiid;
    }

    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }

    public String getidgreason()
    {
        return _idgreason;
    }

    public void setidgreason(String newvalue)
    {
        _idgreason = newvalue;
        updateLWState();
    }

    public String getidgrole()
    {
        return _idgrole;
    }

    public void setidgrole(String newvalue)
    {
        _idgrole = newvalue;
        updateLWState();
    }

    public HDateTime getscheduledstartdate()
    {
        return _scheduledstartdate;
    }

    public void setscheduledstartdate(HDateTime newvalue)
    {
        _scheduledstartdate = newvalue;
        updateLWState();
    }

    public HDateTime getsigneddate()
    {
        return _signeddate;
    }

    public void setsigneddate(HDateTime newvalue)
    {
        _signeddate = newvalue;
        updateLWState();
    }

    public String getstartedby()
    {
        return _startedby;
    }

    public void setstartedby(String newvalue)
    {
        _startedby = newvalue;
        updateLWState();
    }

    public HDateTime getstarteddate()
    {
        return _starteddate;
    }

    public void setstarteddate(HDateTime newvalue)
    {
        _starteddate = newvalue;
        updateLWState();
    }

    public Integer getstatusid()
    {
        return _statusid;
    }

    public void setstatusid(Integer newvalue)
    {
        _statusid = newvalue;
        updateLWState();
    }

    public Character gettranstype()
    {
        return _transtype;
    }

    public void settranstype(Character newvalue)
    {
        _transtype = newvalue;
        updateLWState();
    }

    public Integer getIDGMS_ROWID()
    {
        return _IDGMS_ROWID;
    }

    public void setIDGMS_ROWID(Integer newvalue)
    {
        _IDGMS_ROWID = newvalue;
        updateLWState();
    }

    public String getDescription()
    {
        return _Description;
    }

    public void setDescription(String newvalue)
    {
        _Description = newvalue;
        updateLWState();
    }

    public Integer getimsid()
    {
        return _imsid;
    }

    public void setimsid(Integer newvalue)
    {
        _imsid = newvalue;
        updateLWState();
    }

    /**
     * Returns the Boolean object, which may be null; unboxing it straight into a boolean would
     * throw NullPointerException in that case.
     */
    public Boolean getcanrequestfrequency()
    {
        return _canrequestfrequency;
    }

    public HDateTime getCimInsertDate()
    {
        return _cimInsertDate;
    }
}
