/*
 * A data holder for one patient medication-understanding record, built on the LWBase base class.
 * The no-argument constructor marks a new record as an Add transaction and leaves every other
 * field null. The full constructor fills all fields at once without calling updateLWState. After
 * construction, each setter assigns its field and then calls the inherited updateLWState, so every
 * single-field change goes through the base class.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

/**
 * Table/Class Name: PatientMedUnderstanding
 * Class Description: 
 *  A. Patients Medication Understanding
 */
@SuppressWarnings("unused")
public class PatientMedUnderstanding extends LWBase
{
	/**
	 * Builds an empty record for a new entry. Every field except the transaction type stays null
	 * until a setter or caller fills it.
	 */
	public PatientMedUnderstanding()
	{
	    // Defaults the transaction type to the Add code so a freshly built record counts as an
	    // addition until settranstype replaces it.
	    _transtype = TransactionType.Add.Code;
	}
	/**
	 * Copies every argument straight into its field, null included. Unlike the setters, it never
	 * calls updateLWState. The transaction type is taken exactly as passed, with no fallback to
	 * the Add code when it is null.
	 */
	public PatientMedUnderstanding(final Integer cROWID,
		final Character caction,
		final Integer ccsvid,
		final Integer cepiid,
		final Integer cPatientID,
		final Integer cMedID,
		final Integer cmedidsource,
		final Character cmedidstatus,
		final String corderid,
		final Integer cPatientOrderMedID,
		final Integer cProcessID,
		final Character cpurpose,
		final Character csideeffect,
		final Character ctranstype,
		final Character cVisitStatus,
		final String cUnderstandingNotes,
		final Integer cServiceCodeID,
		final Integer cOrderTypeID,
		final HDateTime cVisitDate,
		final HDateTime cOrderDate,
		final HDateTime cDateEntered,
		final String cEnteredBy,
		final Long cPatientMedID,
		final Integer cExternalMedID)
		{
			_ROWID = cROWID;
			_action = caction;
			_csvid = ccsvid;
			_epiid = cepiid;
			_patientID = cPatientID;
			_MedID = cMedID;
			_medidsource = cmedidsource;
			_medidstatus = cmedidstatus;
			_orderid = corderid;
			_patientOrderMedID = cPatientOrderMedID;
			_ProcessID = cProcessID;
			_purpose = cpurpose;
			_sideeffect = csideeffect;
			_transtype = ctranstype;
			_VisitStatus = cVisitStatus;
			_understandingNotes = cUnderstandingNotes;
			_serviceCodeID = cServiceCodeID;
			_orderTypeID = cOrderTypeID;
			_visitDate = cVisitDate;
			_orderDate = cOrderDate;
			_dateEntered = cDateEntered;
			_enteredBy = cEnteredBy;
			_patientMedID = cPatientMedID;
			_externalMedID = cExternalMedID;
		}

	////////////////////////////////////////////////////
	//  Internal class members
	////////////////////////////////////////////////////
	private Character _transtype;
	/**
	 * All members are boxed types, so null can stand for "not set", and no field has a range
	 * check.
	 */
	private Integer _ROWID;
	private Character _action;
	private Integer _csvid;
	private Integer _epiid;
	private Integer _patientID;
	private Integer _MedID;
	private Integer _medidsource;
	private Character _medidstatus;
	private String _orderid;
	private Integer _patientOrderMedID;
	private Integer _ProcessID;
	private Character _purpose;
	private Character _sideeffect;
	private Character _VisitStatus;
	private String _understandingNotes;
	private Integer _serviceCodeID;
	private Integer _orderTypeID;
	private HDateTime _visitDate;
	private HDateTime _orderDate;
	private HDateTime _dateEntered;
	private String _enteredBy;
	/**
	 * Held as a Long rather than an Integer, matching the Long patient-med ID that PatientMeds
	 * exposes.
	 */
	private Long _patientMedID;
	private Integer _externalMedID;

	////////////////////////////////////////////////////
	//  Public Property Getters and Setters
	////////////////////////////////////////////////////
	public Integer getROWID() { return _ROWID; }
	/**
	 * Each setter in this class follows the same pattern: store the value without validation, then
	 * call updateLWState. A caller that writes fields directly, as the full constructor does,
	 * skips that call.
	 */
	public void setROWID(final Integer newvalue)
	{
		_ROWID = newvalue;
		updateLWState();
	}

	public Character getaction() { return _action; }
	public void setaction(final Character newvalue)
	{
		_action = newvalue;
		updateLWState();
	}

	public Integer getcsvid() { return _csvid; }
	public void setcsvid(final Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}

	public Integer getepiid() { return _epiid; }
	public void setepiid(final Integer newvalue)
	{
		_epiid = newvalue;
		updateLWState();
	}

	public Integer getPatientID() { return _patientID; }
	public void setPatientID(final Integer newvalue)
	{
		_patientID = newvalue;
		updateLWState();
	}

	public Integer getMedID() { return _MedID; }
	public void setMedID(final Integer newvalue)
	{
		_MedID = newvalue;
		updateLWState();
	}

	public Integer getmedidsource() { return _medidsource; }
	public void setmedidsource(final Integer newvalue)
	{
		_medidsource = newvalue;
		updateLWState();
	}

	public Character getmedidstatus() { return _medidstatus; }
	public void setmedidstatus(final Character newvalue)
	{
		_medidstatus = newvalue;
		updateLWState();
	}

	public String getorderid() { return _orderid; }
	public void setorderid(final String newvalue)
	{
		_orderid = newvalue;
		updateLWState();
	}

	public Integer getPatientOrderMedID() { return _patientOrderMedID; }
	public void setPatientOrderMedID(final Integer newvalue)
	{
		_patientOrderMedID = newvalue;
		updateLWState();
	}

	public Integer getProcessID() { return _ProcessID; }
	public void setProcessID(final Integer newvalue)
	{
		_ProcessID = newvalue;
		updateLWState();
	}

	public Character getpurpose() { return _purpose; }
	public void setpurpose(final Character newvalue)
	{
		_purpose = newvalue;
		updateLWState();
	}

	public Character getsideeffect() { return _sideeffect; }
	public void setsideeffect(final Character newvalue)
	{
		_sideeffect = newvalue;
		updateLWState();
	}

	public Character gettranstype() { return _transtype; }
	/**
	 * Replaces the Add default set by the no-argument constructor; passing null clears the
	 * transaction type.
	 */
	public void settranstype(final Character newvalue)
	{
		_transtype = newvalue;
		updateLWState();
	}

	public Character getVisitStatus() { return _VisitStatus; }
	public void setVisitStatus(final Character newvalue)
	{
		_VisitStatus = newvalue;
		updateLWState();
	}

	public String getUnderstandingNotes() { return _understandingNotes; }
	/**
	 * Stores the notes as given, with no trimming or length limit applied here.
	 */
	public void setUnderstandingNotes(final String newvalue)
	{
		_understandingNotes = newvalue;
		updateLWState();
	}

	public Integer getServiceCodeID() { return _serviceCodeID; }
	public void setServiceCodeID(final Integer newvalue)
	{
		_serviceCodeID = newvalue;
		updateLWState();
	}

	public Integer getOrderTypeID() { return _orderTypeID; }
	public void setOrderTypeID(final Integer newvalue)
	{
		_orderTypeID = newvalue;
		updateLWState();
	}

	public HDateTime getVisitDate() { return _visitDate; }
	public void setVisitDate(final HDateTime newvalue)
	{
		_visitDate = newvalue;
		updateLWState();
	}

	public HDateTime getOrderDate() { return _orderDate; }
	public void setOrderDate(final HDateTime newvalue)
	{
		_orderDate = newvalue;
		updateLWState();
	}

	public HDateTime getDateEntered() { return _dateEntered; }
	public void setDateEntered(final HDateTime newvalue)
	{
		_dateEntered = newvalue;
		updateLWState();
	}

	public String getEnteredBy() { return _enteredBy; }
	public void setEnteredBy(final String newvalue)
	{
		_enteredBy = newvalue;
		updateLWState();
	}

	public Long getPatientMedID() { return _patientMedID; }
	public void setPatientMedID(final Long newvalue)
	{
		_patientMedID = newvalue;
		updateLWState();
	}

	public Integer getExternalMedID() { return _externalMedID; }
	/**
	 * Like every other setter here, the external ID is stored unvalidated before updateLWState
	 * runs.
	 */
	public void setExternalMedID(final Integer newvalue)
	{
		_externalMedID = newvalue;
		updateLWState();
	}

	
}
