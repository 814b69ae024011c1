/*
 * Holds one infection report row and exposes its antibiotic fields through the IMedication
 * interface, so code that works with medications can read the antibiotic's ID, ID source, name and
 * hazard flag without knowing the report type. The no-arg constructor starts a record with the Add
 * transaction code, while the full constructor takes the transaction type from its caller along
 * with every other field. Each setter stores its value and then calls the inherited
 * updateLWState(); the constructors never call it.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.IMedication;

public class InfectionReport extends LWBase implements IMedication
{

	/**
	 * Holds a TransactionType code character; only the no-arg constructor supplies a default for
	 * it.
	 */
	private Character _transType;
	private Integer _ROWID;
	private HDateTime _Admitted;
	private Integer _AntibioticID;
    private Integer _AntibioticIDSource;
	private String _AntibioticName;
	/**
	 * A primitive boolean, so it reads false unless set, even on a record built with the no-arg
	 * constructor, while every other field starts null.
	 */
	private boolean _AntibioticIsHazardous;
	private HDateTime _AntiOrderDate;
	private Integer _csvid;
	private Integer _epiid;
	private HDateTime _DateOfOnset;
	private HDateTime _Expired;
	private String _Other;
	private String _otherstatus;
	private HDateTime _otherstatusdate;
	private HDateTime _othertreatdate;
	private Integer _ReportID;
	private HDateTime _SeenByPhysDate;
	private String _Signs;
	private Integer _SiteID;
	private Character _VisitStatus;
	private HDateTime _XRayOther;
	private String _XRayResult;
	private String _XRayType;
	private HDateTime _dateEntered;
	private Integer _sourceID;
	private Integer _encounterID;
	private String _processID;
	private Integer _patientID;

	/**
	 * Sets only the transaction code to TransactionType.Add.Code and leaves all other fields at
	 * their defaults; updateLWState() is not called.
	 */
	public InfectionReport()
	{
		_transType = TransactionType.Add.Code;
	}

	/**
	 * Arguments follow the field order except that cTransType comes after cEncounterID near the
	 * end; passing null for it leaves the record with no transaction code.
	 */
	public InfectionReport(
			final Integer cROWID,
			final HDateTime cAdmitted,
			final Integer cAntibioticID,
			final Integer cAntibioticIDSource,
			final String cAntibioticName,
			final boolean cAntibioticIsHazardous,
			final HDateTime cAntiOrderDate,
			final Integer ccsvid,
			final Integer cepiid,
			final HDateTime cDateOfOnset,
			final HDateTime cExpired,
			final String cOther,
			final String cotherstatus,
			final HDateTime cotherstatusdate,
			final HDateTime cothertreatdate,
			final Integer cReportID,
			final HDateTime cSeenByPhysDate,
			final String cSigns,
			final Integer cSiteID,
			final Character cVisitStatus,
			final HDateTime cXRayOther,
			final String cXRayResult,
			final String cXRayType,
			final HDateTime cDateEntered,
			final Integer cSourceID,
			final Integer cEncounterID,
			final Character cTransType,
			final String cProcessID,
			final Integer cPatientID)
	{
		_ROWID = cROWID;
		_Admitted = cAdmitted;
		_AntibioticID = cAntibioticID;
		_AntibioticIDSource = cAntibioticIDSource;
		_AntibioticName = cAntibioticName;
		_AntibioticIsHazardous = cAntibioticIsHazardous;
		_AntiOrderDate = cAntiOrderDate;
		_csvid = ccsvid;
		_epiid = cepiid;
		_DateOfOnset = cDateOfOnset;
		_Expired = cExpired;
		_Other = cOther;
		_otherstatus = cotherstatus;
		_otherstatusdate = cotherstatusdate;
		_othertreatdate = cothertreatdate;
		_ReportID = cReportID;
		_SeenByPhysDate = cSeenByPhysDate;
		_Signs = cSigns;
		_SiteID = cSiteID;
		_VisitStatus = cVisitStatus;
		_XRayOther = cXRayOther;
		_XRayResult = cXRayResult;
		_XRayType = cXRayType;
		_dateEntered = cDateEntered;
		_sourceID = cSourceID;
		_encounterID = cEncounterID;
		_transType = cTransType;
		_processID = cProcessID;
		_patientID = cPatientID;
	}

	public Integer getROWID()
	{
		return _ROWID;
	}

	public void setROWID(final Integer newvalue)
	{
		_ROWID = newvalue;
		// Every setter in this class assigns first and then calls updateLWState(), with no null or
		// range check, so a null is recorded the same way as any other value.
		updateLWState();
	}

	public HDateTime getAdmitted()
	{
		return _Admitted;
	}

	public void setAdmitted(final HDateTime newvalue)
	{
		_Admitted = newvalue;
		updateLWState();
	}

	/**
	 * Answers IMedication's medication ID from the antibiotic ID, so a report built with
	 * cAntibioticID 42 returns 42 here.
	 */
	@Override
	public Integer getMedicationID()
	{
		return _AntibioticID;
	}

	/**
	 * Writes the same _AntibioticID field that getMedicationID reads, so the two always agree.
	 */
	public void setMedicationID(final Integer newvalue)
	{
		_AntibioticID = newvalue;
		updateLWState();
	}

    /**
     * Maps the medication ID source onto _AntibioticIDSource.
     */
    @Override
    public Integer getMedIDSource()
    {
        return _AntibioticIDSource;
    }

    public void setMedIDSource(final Integer newvalue)
    {
        _AntibioticIDSource = newvalue;
        updateLWState();
    }


	/**
	 * Returns the name given as cAntibioticName or through setMedicationName.
	 */
	@Override
	public String getMedicationName()
	{
		return _AntibioticName;
	}

	public void setMedicationName(final String newvalue)
	{
		_AntibioticName = newvalue;
		updateLWState();
	}

	/**
	 * Never null, because the field is a primitive boolean.
	 */
	@Override
	public boolean getIsHazardous()
	{
		return _AntibioticIsHazardous;
	}
	
    /**
     * Takes a primitive boolean, so the hazard flag can only be set to true or false, never
     * cleared to null.
     */
    public void setIsHazardous(boolean newValue)
    {
        _AntibioticIsHazardous = newValue;
        updateLWState();
    }

	public HDateTime getAntiOrderDate()
	{
		return _AntiOrderDate;
	}

	public void setAntiOrderDate(final HDateTime newvalue)
	{
		_AntiOrderDate = newvalue;
		updateLWState();
	}

	public Integer getcsvid()
	{
		return _csvid;
	}

	public void setcsvid(final Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}

	/**
	 * Accessor names mix cases, such as getcsvid, getEpiid and getotherstatus, and callers must
	 * match them as written.
	 */
	public Integer getEpiid()
	{
		return _epiid;
	}

	public void setEpiid(final Integer newvalue)
	{
		_epiid = newvalue;
		updateLWState();
	}

	public HDateTime getDateOfOnset()
	{
		return _DateOfOnset;
	}

	public void setDateOfOnset(final HDateTime newvalue)
	{
		_DateOfOnset = newvalue;
		updateLWState();
	}

	public HDateTime getExpired()
	{
		return _Expired;
	}

	public void setExpired(final HDateTime newvalue)
	{
		_Expired = newvalue;
		updateLWState();
	}

	public String getOther()
	{
		return _Other;
	}

	public void setOther(final String newvalue)
	{
		_Other = newvalue;
		updateLWState();
	}

	public String getotherstatus()
	{
		return _otherstatus;
	}

	public void setotherstatus(final String newvalue)
	{
		_otherstatus = newvalue;
		updateLWState();
	}

	public HDateTime getotherstatusdate()
	{
		return _otherstatusdate;
	}

	public void setotherstatusdate(final HDateTime newvalue)
	{
		_otherstatusdate = newvalue;
		updateLWState();
	}

	public HDateTime getothertreatdate()
	{
		return _othertreatdate;
	}

	public void setothertreatdate(final HDateTime newvalue)
	{
		_othertreatdate = newvalue;
		updateLWState();
	}

	public Integer getReportID()
	{
		return _ReportID;
	}

	public void setReportID(final Integer newvalue)
	{
		_ReportID = newvalue;
		updateLWState();
	}

	public HDateTime getSeenByPhysDate()
	{
		return _SeenByPhysDate;
	}

	public void setSeenByPhysDate(final HDateTime newvalue)
	{
		_SeenByPhysDate = newvalue;
		updateLWState();
	}

	public String getSigns()
	{
		return _Signs;
	}

	public void setSigns(final String newvalue)
	{
		_Signs = newvalue;
		updateLWState();
	}

	public Integer getSiteID()
	{
		return _SiteID;
	}

	public void setSiteID(final Integer newvalue)
	{
		_SiteID = newvalue;
		updateLWState();
	}

	public Character getVisitStatus()
	{
		return _VisitStatus;
	}

	public void setVisitStatus(final Character newvalue)
	{
		_VisitStatus = newvalue;
		updateLWState();
	}

	public HDateTime getXRayOther()
	{
		return _XRayOther;
	}

	public void setXRayOther(final HDateTime newvalue)
	{
		_XRayOther = newvalue;
		updateLWState();
	}

	public String getXRayResult()
	{
		return _XRayResult;
	}

	public void setXRayResult(final String newvalue)
	{
		_XRayResult = newvalue;
		updateLWState();
	}

	public String getXRayType()
	{
		return _XRayType;
	}

	public void setXRayType(final String newvalue)
	{
		_XRayType = newvalue;
		updateLWState();
	}

	public HDateTime getDateEntered()
	{
		return _dateEntered;
	}

	public void setDateEntered(final HDateTime newvalue)
	{
		_dateEntered = newvalue;
		updateLWState();
	}

	public Integer getSourceID()
	{
		return _sourceID;
	}

	public void setSourceID(final Integer newvalue)
	{
		_sourceID = newvalue;
		updateLWState();
	}

	public Integer getEncounterID()
	{
		return _encounterID;
	}

	public void setEncounterID(final Integer newvalue)
	{
		_encounterID = newvalue;
		updateLWState();
	}

	/**
	 * Returns Add's code after the no-arg constructor until setTransType supplies another value;
	 * with the full constructor it returns whatever was passed.
	 */
	public Character getTransType()
	{
		return _transType;
	}

	/**
	 * A change of transaction type goes through updateLWState() like any data field.
	 */
	public void setTransType(final Character newvalue)
	{
		_transType = newvalue;
		updateLWState();
	}

	public String getProcessID()
	{
		return _processID;
	}

	public void setProcessID(final String newvalue)
	{
		_processID = newvalue;
		updateLWState();
	}

	public Integer getPatientID()
	{
		return this._patientID;
	}

	public void setPatientID(final Integer newvalue)
	{
		this._patientID = newvalue;
		this.updateLWState();
	}
}
