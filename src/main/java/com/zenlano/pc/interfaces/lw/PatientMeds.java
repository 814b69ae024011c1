/*
 * A data holder for one patient medication record that exposes it through the IMedication and
 * IPatientMedication interfaces on top of LWBase. The no-argument constructor seeds four yes/no
 * flags with 'N' and derives a patient-med ID from a new HDateTime. The full constructor copies a
 * caller-supplied value into every persisted field without calling updateLWState. After that, each
 * setter stores its value and then calls updateLWState, except the checked-to-validate flag, which
 * is set without it. Getters marked @Override satisfy the two interfaces; the rest are class-only
 * accessors.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.IPatientMedication;

/**
 * Table/Class Name: PatientMeds
 * Class Description: 
 *  A. Patients Medications  
 */
@SuppressWarnings("unused")
public class PatientMeds extends LWBase implements IMedication, IPatientMedication
{
	/**
	 * Builds a blank record for a new medication. Fields not set here stay null, and both boolean
	 * flags stay false.
	 */
	public PatientMeds()
	{
        // Seeds the high-risk, agency-administered, converted and discontinued-on-device flags
        // with 'N' so these four Character flags are never null on a new record. All other
        // Character flags here remain null.
        _highRisk = 'N';
        _agencyAdministered = 'N';
        _converted = 'N';
        _wasDiscontinuedOnDevice = 'N';
        // The ID comes from getTime() on a newly constructed HDateTime, so it reflects the moment
        // of construction. The full constructor takes this ID from its caller instead.
        _patientMedID = new HDateTime().getTime();
	}
	
	/**
	 * Copies every argument into its field, null included, and calls no setters, so updateLWState
	 * does not run during construction. The checked-to-validate flag is not a parameter and keeps
	 * its false default.
	 */
	public PatientMeds(final Integer rowID,
		final String altRoute,
		final Integer csvID,
		final HDateTime dcDate,
		final HDateTime dcDateTimeUTC,
		final Integer dcBy,
		final String dose,
		final String doseUOM,
		final String medStrength,
		final String medStrengthUOM,
		final String medDosageForm,
		final String medClassification,
		final HDateTime endDate,
        final HDateTime endDateTimeUTC,
		final Integer endBy,
		final Integer epiID,
		final Integer patientID,
		final Character financialIsProvider,
		final String frequency,
		final Character highRisk,
		final Character mar,
		final String medAmount,
		final Integer medID,
		final Integer routedMedID,
		final Integer medIDSource,
		final Character medIDStatus,
		final String medName,
		final Character needsApproval,
		final Character newChange,
		final Character orderApproved,
		final HDateTime orderDate,
		final String orderID,
		final Character prn,
		final Integer processID,
		final Integer originalPomId,
		final String reason,
		final Integer routeID,
		final String medRoute,
		final String specialInstructions,
		final HDateTime startDate,
        final HDateTime startDateTimeUTC,
		final Character transType,
		final String unlistedMeds,
		final Character visitStatus,
		final HDateTime voidDate,
        final HDateTime voidDateTimeUTC,
		final Integer voidedBy,
		final Integer financialResponsibility,
		final String financialResponsibilityReason,
		final Character converted,
		final Character wasDiscontinuedOnDevice,
		final Long patientMedID,
		final Integer externalMedID,
		final Character agencyAdministered,
		final Integer pmaId,
		final boolean isHazardous)
		{
			_rowID = rowID;
			_altRoute = altRoute;
			_csvID = csvID;
			_dcDate = dcDate;
			_dcDateTimeUTC = dcDateTimeUTC;
			_dcBy = dcBy;
			_dose = dose;
			_doseUOM = doseUOM;
			_medStrength = medStrength;
			_medStrengthUOM = medStrengthUOM;
			_medDosageForm = medDosageForm;
			_medClassification = medClassification;
			// A single endDate argument feeds the end date-time, end date and end time fields.
			// After this point all three refer to the same HDateTime object until their setters
			// change them separately.
			_endDateTime = endDate;
			_endDate = endDate;
			_endTime = endDate;
			_endDateTimeUTC = endDateTimeUTC;
			_endBy = endBy;
			_epiID = epiID;
			_patientID = patientID;
			_financialIsProvider = financialIsProvider;
			_frequency = frequency;
			_highRisk = highRisk;
			_mar = mar;
			_medAmount = medAmount;
			_medID = medID;
			_routedMedID = routedMedID;
			_medIDSource = medIDSource;
			_medIDStatus = medIDStatus;
			_medName = medName;
			_needsApproval = needsApproval;
			_newChange = newChange;
			_orderApproved = orderApproved;
			_orderDate = orderDate;
			_orderID = orderID;
			_prn = prn;
			_processID = processID;
			_originalPomId = originalPomId;
			_reason = reason;
			_routeID = routeID;
			_medRoute = medRoute;
			_specialInstructions = specialInstructions;
			_startDate = startDate;
			_startDateTimeUTC = startDateTimeUTC;
			_transType = transType;
			_unlistedMeds = unlistedMeds;
			_visitStatus = visitStatus;
			_voidDate = voidDate;
			_voidDateTimeUTC = voidDateTimeUTC;
			_voidedBy = voidedBy;
			_financialResponsibility = financialResponsibility;
			_financialResponsibilityReason = financialResponsibilityReason;
			_converted = converted;
			_wasDiscontinuedOnDevice = wasDiscontinuedOnDevice;
			_patientMedID = patientMedID;
			_externalMedID = externalMedID;
			_agencyAdministered = agencyAdministered;
			_pmaId = pmaId;
			// Stored as a primitive boolean, so unlike the boxed flags it can never be null.
			_isHazardous = isHazardous;
		}

	////////////////////////////////////////////////////
	//  Internal class members
	////////////////////////////////////////////////////
	private Integer _rowID;
	private String _altRoute;
	private Integer _csvID;
	private HDateTime _dcDate;
	private HDateTime _dcDateTimeUTC;
	private Integer _dcBy;
	private String _dose;
	private String _doseUOM;
	private String _medStrength;
	private String _medStrengthUOM;
	private String _medDosageForm;
	private String _medClassification;
	/**
	 * These three end fields start out sharing the single constructor argument but have
	 * independent setters. A later setEndDate leaves the end date-time and end time untouched.
	 */
	private HDateTime _endDateTime;
	private HDateTime _endDate;
	private HDateTime _endTime;
	private HDateTime _endDateTimeUTC;
	private Integer _endBy;
	private Integer _epiID;
	private Integer _patientID;
	private Character _financialIsProvider;
	private String _frequency;
	private Character _highRisk;
	private Character _mar;
	private String _medAmount;
	private Integer _medID;
	private Integer _routedMedID;
	private Integer _medIDSource;
	private Character _medIDStatus;
	private String _medName;
	private Character _needsApproval;
	private Character _newChange;
	private Character _orderApproved;
	private HDateTime _orderDate;
	private String _orderID;
	private Character _prn;
	private Integer _processID;
	private Integer _originalPomId;
	private String _reason;
	private Integer _routeID;
	private String _medRoute;
	private String _specialInstructions;
	private HDateTime _startDate;
	private HDateTime _startDateTimeUTC;
	private Character _transType;
	private String _unlistedMeds;
	private Character _visitStatus;
	private HDateTime _voidDate;
	private HDateTime _voidDateTimeUTC;
	private Integer _voidedBy;
	private Integer _financialResponsibility;
	private String _financialResponsibilityReason;
	/**
	 * Kept outside the persisted values: it has no constructor parameter, and its setter skips
	 * updateLWState.
	 */
	private boolean _checkedToValidate = false;
	private Character _converted;
	private Character _wasDiscontinuedOnDevice;
	/**
	 * A Long. New records get it from HDateTime, and records built with the full constructor get
	 * it from the caller.
	 */
	private Long _patientMedID;
    private Integer _externalMedID;
    private Character _agencyAdministered;
    private Integer _pmaId;
    /**
     * The only persisted field with a primitive type, so its default on a blank record is false
     * rather than null.
     */
    private boolean _isHazardous;

	////////////////////////////////////////////////////
	//  Public Property Getters and Setters
	////////////////////////////////////////////////////
	public Integer getRowID() { return _rowID; }
	/**
	 * Each setter in this class stores the value without validation and then calls updateLWState.
	 * The sole exception is setCheckedToValidate.
	 */
	public void setRowID(final Integer newValue)
	{
		_rowID = newValue;
		updateLWState();
	}

	@Override
	public String getAltRoute() { return _altRoute; }
	public void setAltRoute(final String newValue)
	{
		_altRoute = newValue;
		updateLWState();
	}

	public Integer getCsvID() { return _csvID; }
	public void setCsvID(final Integer newValue)
	{
		_csvID = newValue;
		updateLWState();
	}

	public Integer getPatientID() { return _patientID; }
	public void setPatientID(final Integer newValue)
	{
		_patientID = newValue;
		updateLWState();
	}

	/**
	 * The DC date has a separate UTC companion field. The two are set independently, and nothing
	 * here keeps them in step.
	 */
	public HDateTime getDCDate() { return _dcDate; }
	public void setDCDate(final HDateTime newValue)
	{
		_dcDate = newValue;
		updateLWState();
	}

	public HDateTime getDcDateTimeUTC() { return _dcDateTimeUTC; }
	public void setDcDateTimeUTC(final HDateTime newValue)
	{
	    _dcDateTimeUTC = newValue;
	    updateLWState();
	}

	public Integer getDcBy() { return _dcBy; }
	public void setDcBy(final Integer newValue)
	{
		_dcBy = newValue;
		updateLWState();
	}

	@Override
	public String getDose() { return _dose; }
	public void setDose(final String newValue)
	{
		_dose = newValue;
		updateLWState();
	}

	@Override
	public String getMedicationDoseUOM() { return _doseUOM; }
	public void setMedicationDoseUOM(final String newValue)
	{
		_doseUOM = newValue;
		updateLWState();
	}

	public String getMedicationStrength() { return _medStrength; }
	public void setMedicationStrength(final String newValue)
	{
		_medStrength = newValue;
		updateLWState();
	}

    public String getMedicationStrengthUOM() { return _medStrengthUOM; }
    public void setMedicationStrengthUOM(final String newValue)
    {
        _medStrengthUOM = newValue;
        updateLWState();
    }

    public String getMedDosageForm() { return _medDosageForm; }
    public void setMedDosageForm(final String newValue)
    {
        _medDosageForm = newValue;
        updateLWState();
    }

    public String getMedClassification() { return _medClassification; }
    public void setMedClassification(final String newValue)
    {
        _medClassification = newValue;
        updateLWState();
    }

	/**
	 * Changing the end date-time does not update the end date or end time, even though the
	 * constructor filled all three from one value.
	 */
	public HDateTime getEndDateTime() { return _endDateTime; }
	public void setEndDateTime(final HDateTime newValue)
	{
		_endDateTime = newValue;
		updateLWState();
	}

	public HDateTime getEndDate() { return _endDate; }
	public void setEndDate(final HDateTime newValue)
	{
		_endDate = newValue;
		updateLWState();
	}

	public HDateTime getEndTime() { return _endTime; }
	public void setEndTime(final HDateTime newValue)
	{
		_endTime = newValue;
		updateLWState();
	}

	/**
	 * The UTC end value is separate from the three local end fields and is not derived from them.
	 */
	public HDateTime getEndDateTimeUTC() { return _endDateTimeUTC; }
    public void setEndDateTimeUTC(final HDateTime newValue)
    {
        _endDateTimeUTC = newValue;
        updateLWState();
    }

    public Integer getEndBy() { return _endBy; }
	public void setEndBy(final Integer newValue)
	{
		_endBy = newValue;
		updateLWState();
	}

	public Integer getEpiID() { return _epiID; }
	public void setEpiID(final Integer newValue)
	{
		_epiID = newValue;
		updateLWState();
	}

	public Character getFinancialIsProvider() { return _financialIsProvider; }
	public void setFinancialIsProvider(final Character newValue)
	{
		_financialIsProvider = newValue;
		updateLWState();
	}

	@Override
	public String getFrequency() { return _frequency; }
	public void setFrequency(final String newValue)
	{
		_frequency = newValue;
		updateLWState();
	}

	public Character getHighRisk() { return _highRisk; }
	public void setHighRisk(final Character newValue)
	{
		_highRisk = newValue;
		updateLWState();
	}

	public Character getMAR() { return _mar; }
	public void setMAR(final Character newValue)
	{
		_mar = newValue;
		updateLWState();
	}

	/**
	 * The amount is kept as a String, so no numeric parsing or range check happens here.
	 */
	public String getMedicationAmount() { return _medAmount; }
	public void setMedicationAmount(final String newValue)
	{
		_medAmount = newValue;
		updateLWState();
	}

	@Override
	public Integer getMedicationID() { return _medID; }
	public void setMedicationID(final Integer newValue)
	{
		_medID = newValue;
		updateLWState();
	}

	/**
	 * Kept apart from the plain medication ID. Both are filled from separate constructor
	 * arguments.
	 */
	public Integer getRoutedMedicationID() { return _routedMedID; }
	public void setRoutedMedicationID(final Integer newValue)
	{
		_routedMedID = newValue;
		updateLWState();
	}

	@Override
	public Integer getMedIDSource() { return _medIDSource; }
	public void setMedIDSource(final Integer newValue)
	{
		_medIDSource = newValue;
		updateLWState();
	}

	@Override
	public Character getMedIDStatus() { return _medIDStatus; }
	public void setMedIDStatus(final Character newValue)
	{
		_medIDStatus = newValue;
		updateLWState();
	}

	@Override
	public String getMedicationName() { return _medName; }
	public void setMedicationName(final String newValue)
	{
		_medName = newValue;
		updateLWState();
	}

	public Character getNeedsApproval() { return _needsApproval; }
	public void setNeedsApproval(final Character newValue)
	{
		_needsApproval = newValue;
		updateLWState();
	}

	public Character getNewChange() { return _newChange; }
	public void setNewChange(final Character newValue)
	{
		_newChange = newValue;
		updateLWState();
	}

	public Character getOrderApproved() { return _orderApproved; }
	public void setOrderApproved(final Character newValue)
	{
		_orderApproved = newValue;
		updateLWState();
	}

	public HDateTime getOrderDate() { return _orderDate; }
	public void setOrderDate(final HDateTime newValue)
	{
		_orderDate = newValue;
		updateLWState();
	}

	public String getOrderID() { return _orderID; }
	public void setOrderID(final String newValue)
	{
		_orderID = newValue;
		updateLWState();
	}

	public Character getPRN() { return _prn; }
	public void setPRN(final Character newValue)
	{
		_prn = newValue;
		updateLWState();
	}

	@Override
	public Integer getProcessID() { return _processID; }
	public void setProcessID(final Integer newValue)
	{
		_processID = newValue;
		updateLWState();
	}

	@Override
	public Integer getOriginalPomId() { return _originalPomId; }
    public void setOriginalPomId(final Integer newValue)
    {
        _originalPomId = newValue;
        updateLWState();
    }

	public String getReason() { return _reason; }
	public void setReason(final String newValue)
	{
		_reason = newValue;
		updateLWState();
	}

	public Integer getRouteID() { return _routeID; }
	public void setRouteID(final Integer newValue)
	{
		_routeID = newValue;
		updateLWState();
	}

	@Override
	public String getMedRoute() { return _medRoute; }
	public void setMedRoute(final String newValue)
	{
		_medRoute = newValue;
		updateLWState();
	}

	public String getSpecialInstructions() { return _specialInstructions; }
	public void setSpecialInstructions(final String newValue)
	{
		_specialInstructions = newValue;
		updateLWState();
	}

	public HDateTime getStartDate() { return _startDate; }
	public void setStartDate(final HDateTime newValue)
	{
		_startDate = newValue;
		updateLWState();
	}

	public HDateTime getStartDateTimeUTC() { return _startDateTimeUTC; }
    public void setStartDateTimeUTC(final HDateTime newValue)
    {
        _startDateTimeUTC = newValue;
        updateLWState();
    }

    /**
     * Unlike PatientMedUnderstanding, this class gives the transaction type no default, so it is
     * null on a blank record until set.
     */
    public Character getTransType() { return _transType; }
	public void setTransType(final Character newValue)
	{
		_transType = newValue;
		updateLWState();
	}

	public String getUnlistedMeds() { return _unlistedMeds; }
	public void setUnlistedMeds(final String newValue)
	{
		_unlistedMeds = newValue;
		updateLWState();
	}

	public Character getVisitStatus() { return _visitStatus; }
	public void setVisitStatus(final Character newValue)
	{
		_visitStatus = newValue;
		updateLWState();
	}

	public HDateTime getVoidDate() { return _voidDate; }
	public void setVoidDate(final HDateTime newValue)
	{
		_voidDate = newValue;
		updateLWState();
	}

	public HDateTime getVoidDateTimeUTC() { return _voidDateTimeUTC; }
    public void setVoidDateTimeUTC(final HDateTime newValue)
    {
        _voidDateTimeUTC = newValue;
        updateLWState();
    }

    public Integer getVoidedBy() { return _voidedBy; }
	public void setVoidedBy(final Integer newValue)
	{
		_voidedBy = newValue;
		updateLWState();
	}

	public Integer getFinancialResponsibility() { return _financialResponsibility; }
	public void setFinancialResponsibility(final Integer newValue)
	{
		_financialResponsibility = newValue;
		updateLWState();
	}

	public String getFinancialResponsibilityReason() { return _financialResponsibilityReason; }
	public void setFinancialResponsibilityReason(final String newValue)
	{
		_financialResponsibilityReason = newValue;
		updateLWState();
	}

	/**
	 * True if this med has been checked to be validated.  The property
	 * is only needed for business logic.
	 */
	public boolean getCheckedToValidate() { return _checkedToValidate; }
	
	/**
	 * Set the field as checked to validate.  The property is only needed for 
	 * business logic.
	 */
	public void setCheckedToValidate(final boolean newValue) { _checkedToValidate = newValue; }

	public Character getConverted() { return _converted; }
	public void setConverted(final Character newValue)
	{
		_converted = newValue;
        // Stores the flag and calls updateLWState. On a blank record the flag starts as 'N' from
        // the no-argument constructor.
        updateLWState();
	}

	public Character getWasDiscontinuedOnDevice() { return _wasDiscontinuedOnDevice; }
	public void setWasDiscontinuedOnDevice(final Character newValue)
	{
		_wasDiscontinuedOnDevice = newValue;
        // Starts as 'N' on a blank record and, like the other flags, accepts any Character,
        // including null.
        updateLWState();
	}

	@Override
	public Long getPatientMedID() { return _patientMedID; }
	public void setPatientMedID(final Long newValue)
	{
		_patientMedID = newValue;
        updateLWState();
	}

    public Integer getExternalMedID() { return _externalMedID; }
    public void setExternalMedID(final Integer newValue)
    {
        _externalMedID = newValue;
        updateLWState();
    }

    public Character getAgencyAdministered() { return _agencyAdministered; }
    public void setAgencyAdministered(final Character newValue)
    {
        _agencyAdministered = newValue;
        updateLWState();
    }

    public Integer getPmaId() { return _pmaId; }
    /**
     * Stored unvalidated, like the other IDs, then updateLWState runs.
     */
    public void setPmaId(final Integer newValue)
    {
        _pmaId = newValue;
        updateLWState();
    }

    @Override
    public boolean getIsHazardous() { return _isHazardous; }
    public void setIsHazardous(final boolean newValue)
    {
        _isHazardous = newValue;
        updateLWState();
    }

}
