/*
 * Holds one read-only joined row: alert columns with a VSA row id, followed by reading history
 * columns with a VSRH row id. The history columns cover the reading, its vspmin and vspmax values,
 * a type id, a code and two timestamps. The class has only getters and one full constructor, so
 * nothing in it changes a value after construction or calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class VitalSignAlertsJoinVitalSignReadingHistory extends LWBase
{

    /**
     *	Constructor - initialize all member variables
     */

    public VitalSignAlertsJoinVitalSignReadingHistory(     Long cVSA_ROWID, Integer ccsvid, Integer cencounterid, Integer cid, String cphyscomments, Character cphysnotified, Character ctranstype, Character cvisitstatus, Long cVSRH_ROWID, Integer calertid, Integer cepiid, Integer cpatientid, Double creading, Double cvspmin, Double cvspmax, HDateTime ctimeofreading, Integer ctypeid, String cvitalsigncode, HDateTime cvisitdate)
    {

		// Arguments are copied in parameter order with no checks; cVSA_ROWID and cVSRH_ROWID go to
		// separate fields, so neither overwrites the other.
		_VSA_ROWID = cVSA_ROWID;
		_csvid = ccsvid;
		_encounterid = cencounterid;
		_id = cid;
		_physcomments = cphyscomments;
		_physnotified = cphysnotified;
		_transtype = ctranstype;
		_visitstatus = cvisitstatus;
		_VSRH_ROWID = cVSRH_ROWID;
		_alertid = calertid;
		_epiid = cepiid;
		_patientid = cpatientid;
		_reading = creading;
		_vspmin = cvspmin;
		_vspmax = cvspmax;
		_timeofreading = ctimeofreading;
		_typeid = ctypeid;
		_vitalsigncode = cvitalsigncode;
		_visitdate = cvisitdate;
       
    }
    /**
     * The eight alert fields from here down are not final, but no method in this class assigns
     * them after the constructor.
     */
    private Long _VSA_ROWID;

    public Long getVSA_ROWID()
    {
        return _VSA_ROWID;
    }

    private Integer _csvid;

    public Integer getCsvid()
    {
        return _csvid;
    }

    private Integer _encounterid;

    public Integer getEncounterid()
    {
        return _encounterid;
    }

    private Integer _id;

    public Integer getId()
    {
        return _id;
    }

    private String _physcomments;

    public String getPhyscomments()
    {
        return _physcomments;
    }

    private Character _physnotified;

    public Character getPhysnotified()
    {
        return _physnotified;
    }

    private Character _transtype;

    public Character getTranstype()
    {
        return _transtype;
    }

    private Character _visitstatus;

    public Character getVisitstatus()
    {
        return _visitstatus;
    }

    /**
     * From here on the fields are final, so the constructor is the only place they are set.
     */
    private final Long _VSRH_ROWID;

    public Long getVSRH_ROWID()
    {
        return _VSRH_ROWID;
    }

    private final Integer _alertid;

    public Integer getAlertid()
    {
        return _alertid;
    }

    private final Integer _epiid;

    public Integer getEpiid()
    {
        return _epiid;
    }

    private final Integer _patientid;

    public Integer getPatientid()
    {
        return _patientid;
    }

    /**
     * The reading and the vspmin and vspmax values are only stored as boxed Doubles; no range
     * check happens here, and any of them may be null.
     */
    private final Double _reading;

    public Double getReading()
    {
        return _reading;
    }

    private final Double _vspmin;

    /**
     * The accessors are named getVSPMin and getVSPMax in upper case, while the fields are lower
     * case.
     */
    public Double getVSPMin()
    {
        return _vspmin;
    }

    private final Double _vspmax;

    public Double getVSPMax()
    {
        return _vspmax;
    }

    private final HDateTime _timeofreading;

    public HDateTime getTimeofreading()
    {
        return _timeofreading;
    }

    private final Integer _typeid;

    public Integer getTypeid()
    {
        return _typeid;
    }

    private final String _vitalsigncode;

    public String getVitalsigncode()
    {
        return _vitalsigncode;
    }

    private final HDateTime _visitdate;

    public HDateTime getVisitDate()
    {
        return _visitdate;
    }
       

}
