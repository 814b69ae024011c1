/*
 * Holds the same service-code values as ServiceCodes plus two more: a hospiceFrequencyByMonth
 * flag, converted with Utilities.toBoolean like the six flags before it, and a disciplineID kept
 * as a boxed Integer. Everything is set once by the thirty-argument constructor and only read
 * through getters; there are no setters and no no-argument constructor. Getters sit above the
 * fields they return, but their names and return types match ServiceCodes, so code reading either
 * class calls the same getters for the shared fields.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;

public class ServiceCodesJoinDisciplines extends LWBase {

	/**
	 * Argument order matters: the first twenty-eight positions match the ServiceCodes constructor,
	 * followed by hospiceFrequencyByMonth and disciplineID, so inserting a parameter in the middle
	 * shifts every later argument and, with many adjacent Character and Integer parameters, may
	 * still compile.
	 */
	public ServiceCodesJoinDisciplines(
		Integer cROWID,
		Character cactive,
		Character cBillable,
		Integer cDCSCID,
		Integer cDeathSCID,
		String cDescription,
		String cDiscipline,
		Integer cMinExpectedInHomeInMinutes,
		Character cpayable,
		Integer cPHESCID,
		String cPointCareFormat,
		Double cproductivitypoints,
		Integer cSCICSCID,
		Integer csctid,
		String cSvcCode,
		Integer cSvcCodeID,
		Integer cTransferSCID,
		String cVisitType,
		Character cHaselectronicforms,
		Character cHasHospiceDeathForm,
		Character cRequireNarrativeNoteInVisit,
		Character cIsPrnVisit,
		Character allowPatientGoalComments,
		Character requirePatientGoalComments, 
		Character allowPatientGoalEdit,
		Character requireInHomeTime,
		Character agencyMedAdmin,
		Character completeWithin5DaysOfAdmit,
		Character hospiceFrequencyByMonth,
		Integer disciplineID
	) {
		     _ROWID = cROWID;
		     _active = cactive;
		     _Billable = cBillable;
		     _DCSCID = cDCSCID;
		     _DeathSCID = cDeathSCID;
		     _Description = cDescription;
		     _Discipline = cDiscipline;
		     _Haselectronicforms = cHaselectronicforms;
		     _MinExpectedInHomeInMinutes = cMinExpectedInHomeInMinutes;
		     _payable = cpayable;
		     _PHESCID = cPHESCID;
		     _PointCareFormat = cPointCareFormat;
		     _productivitypoints = cproductivitypoints;
		     _SCICSCID = cSCICSCID;
		     _sctid = csctid;
		     _SvcCode = cSvcCode;
		     _SvcCodeID = cSvcCodeID;
		     _TransferSCID = cTransferSCID;
		     _VisitType = cVisitType;
		     _HasHospiceDeathForm = cHasHospiceDeathForm;
		     _RequireNarrativeNoteInVisit = cRequireNarrativeNoteInVisit;
		     _IsPrnVisit = cIsPrnVisit;
		     // Seven flags become primitive booleans, so getAllowPatientGoalComments through
		     // getHospiceFrequencyByMonth return true or false and never null; the Character flags
		     // assigned above are stored as passed and can be null.
		     _allowPatientGoalComments = Utilities.toBoolean(allowPatientGoalComments);
		     _requirePatientGoalComments = Utilities.toBoolean(requirePatientGoalComments);
		     _allowPatientGoalEdit = Utilities.toBoolean(allowPatientGoalEdit);
		     _requireInHomeTime = Utilities.toBoolean(requireInHomeTime);
		     _agencyMedAdmin = Utilities.toBoolean(agencyMedAdmin);
		     _completeWithin5DaysOfAdmit = Utilities.toBoolean(completeWithin5DaysOfAdmit);
		     _hospiceFrequencyByMonth =  Utilities.toBoolean(hospiceFrequencyByMonth);
		     // disciplineID is stored without conversion and may be null; it is separate from the
		     // Discipline string assigned earlier, and nothing here checks that the two agree.
		     _disciplineID = disciplineID;
	}
	
	public Integer getROWID() {
		return _ROWID;
	}
	/**
	 * The fields are private and written only in the constructor, so an instance keeps the values
	 * it was built with.
	 */
	private Integer _ROWID;

	public Character getactive() {
		return _active;
	}
	private Character _active;

	public Character getBillable() {
		return _Billable;
	}
	private Character _Billable;

	public Integer getDCSCID() {
		return _DCSCID;
	}
	private Integer _DCSCID;

	public Integer getDeathSCID() {
		return _DeathSCID;
	}
	private Integer _DeathSCID;	

	public String getDescription() {
		return _Description;
	}
	private String _Description;

	public String getDiscipline() {
		return _Discipline;
	}
	private String _Discipline;

	public Character getHasElectronicForms() {
		return _Haselectronicforms;
	}
	private Character _Haselectronicforms;
	
	public Integer getMinExpectedInHomeInMinutes() {
		return _MinExpectedInHomeInMinutes;
	}
	private Integer _MinExpectedInHomeInMinutes;

	public Character getpayable() {
		return _payable;
	}
	private Character _payable;

	public Integer getPHESCID() {
		return _PHESCID;
	}
	private Integer _PHESCID;

	public String getPointCareFormat() {
		return _PointCareFormat;
	}
	private String _PointCareFormat;

	public Double getproductivitypoints() {
		return _productivitypoints;
	}
	/**
	 * Boxed Double, so a null argument comes back as null, and unboxing it into a double throws
	 * NullPointerException.
	 */
	private Double _productivitypoints;

	public Integer getSCICSCID() {
		return _SCICSCID;
	}
	private Integer _SCICSCID;	

	public Integer getsctid() {
		return _sctid;
	}
	private Integer _sctid;

	public String getSvcCode() {
		return _SvcCode;
	}
	private String _SvcCode;

	public Integer getSvcCodeID() {
		return _SvcCodeID;
	}
	private Integer _SvcCodeID;

	public Integer getTransferSCID() {
		return _TransferSCID;
	}
	private Integer _TransferSCID;

	public String getVisitType() {
		return _VisitType;
	}
	private String _VisitType;
	
	public Character getHasHospiceDeathForm() {
		return _HasHospiceDeathForm;
	}
	private Character _HasHospiceDeathForm;
	
	public Character getRequireNarrativeNoteInVisit()
	{
		return _RequireNarrativeNoteInVisit;
	}
	private Character _RequireNarrativeNoteInVisit;
	
	public Character getIsPrnVisit()
	{
		return _IsPrnVisit;
	}
	private Character _IsPrnVisit;
	
	public boolean getAllowPatientGoalComments() {
		return _allowPatientGoalComments;
	} 	
	private boolean _allowPatientGoalComments; 
	
	public boolean getRequirePatientGoalComments() {
		return _requirePatientGoalComments;
	} 	
	private boolean _requirePatientGoalComments; 
	
	public boolean getAllowPatientGoalEdit() {
		return _allowPatientGoalEdit;
	}
	private boolean _allowPatientGoalEdit;
	
	public boolean getRequireInHomeTime() {
		return _requireInHomeTime;
	}
	private boolean _requireInHomeTime;
	
	public boolean getAgencyMedAdmin() {
		return _agencyMedAdmin;
	}
	private boolean _agencyMedAdmin;
	
	public boolean getCompleteWithin5DaysOfAdmit() {
		return _completeWithin5DaysOfAdmit;
	}
	private boolean _completeWithin5DaysOfAdmit;
	
	public boolean getHospiceFrequencyByMonth() {
		return _hospiceFrequencyByMonth;
	}
	/**
	 * Primitive boolean set from Utilities.toBoolean in the constructor; no other code in the
	 * class writes it.
	 */
	private boolean _hospiceFrequencyByMonth;
	
	public Integer getDisciplineID() {
		return _disciplineID;
	}
	private Integer _disciplineID;
}
