/*
 * Carries the settings of one service code as read-only values: a single constructor takes all
 * twenty-eight values and only getters follow. Most flags stay the Character they arrive as, but
 * the last six constructor arguments are turned into primitive booleans through
 * Utilities.toBoolean, so their getters return true or false and never null. There is no
 * no-argument constructor and no setter, so a changed code needs a new instance.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;

public class ServiceCodes extends LWBase {

	/**
	 * Arguments are matched by position only, and many neighbours share a type (Character flags,
	 * Integer ids), so a caller that swaps two of them still compiles and stores each value in the
	 * other field. cHaselectronicforms is the nineteenth argument even though its field is
	 * assigned among the first ones.
	 */
	public ServiceCodes(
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
		Character completeWithin5DaysOfAdmit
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
		     // These six conversions are the only place Character inputs become booleans; the
		     // Character flags above, such as active, Billable and payable, are stored unchanged
		     // and are null if null is passed.
		     _allowPatientGoalComments = Utilities.toBoolean(allowPatientGoalComments);
		     _requirePatientGoalComments = Utilities.toBoolean(requirePatientGoalComments);
		     _allowPatientGoalEdit = Utilities.toBoolean(allowPatientGoalEdit);
		     _requireInHomeTime = Utilities.toBoolean(requireInHomeTime);
		     _agencyMedAdmin = Utilities.toBoolean(agencyMedAdmin);
		     _completeWithin5DaysOfAdmit = Utilities.toBoolean(completeWithin5DaysOfAdmit);
	}
	
	private Integer _ROWID;
	public Integer getROWID() {
		return _ROWID;
	}

	private Character _active;
	public Character getactive() {
		return _active;
	}

	private Character _Billable;
	public Character getBillable() {
		return _Billable;
	}

	private Integer _DCSCID;
	public Integer getDCSCID() {
		return _DCSCID;
	}

	private Integer _DeathSCID;	
	public Integer getDeathSCID() {
		return _DeathSCID;
	}

	private String _Description;
	public String getDescription() {
		return _Description;
	}

	private String _Discipline;
	public String getDiscipline() {
		return _Discipline;
	}

	private Character _Haselectronicforms;
	public Character getHasElectronicForms() {
		return _Haselectronicforms;
	}
	
	/**
	 * Boxed Integer holding a count in minutes; a null passed in comes back as null, not zero.
	 */
	private Integer _MinExpectedInHomeInMinutes;
	public Integer getMinExpectedInHomeInMinutes() {
		return _MinExpectedInHomeInMinutes;
	}

	private Character _payable;
	public Character getpayable() {
		return _payable;
	}

	private Integer _PHESCID;
	public Integer getPHESCID() {
		return _PHESCID;
	}

	private String _PointCareFormat;
	public String getPointCareFormat() {
		return _PointCareFormat;
	}

	/**
	 * Kept as a boxed Double, so a null passed in comes back as null, and unboxing it into a
	 * double throws NullPointerException.
	 */
	private Double _productivitypoints;
	public Double getproductivitypoints() {
		return _productivitypoints;
	}

	private Integer _SCICSCID;	
	public Integer getSCICSCID() {
		return _SCICSCID;
	}

	private Integer _sctid;
	public Integer getsctid() {
		return _sctid;
	}

	private String _SvcCode;
	public String getSvcCode() {
		return _SvcCode;
	}

	private Integer _SvcCodeID;
	public Integer getSvcCodeID() {
		return _SvcCodeID;
	}

	private Integer _TransferSCID;
	public Integer getTransferSCID() {
		return _TransferSCID;
	}

	private String _VisitType;
	public String getVisitType() {
		return _VisitType;
	}
	
	private Character _HasHospiceDeathForm;
	public Character getHasHospiceDeathForm() {
		return _HasHospiceDeathForm;
	}
	
	private Character _RequireNarrativeNoteInVisit;
	public Character getRequireNarrativeNoteInVisit()
	{
		return _RequireNarrativeNoteInVisit;
	}
	
	/**
	 * IsPrnVisit stays a Character here, while
	 * ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines takes the same flag as a primitive
	 * boolean.
	 */
	private Character _IsPrnVisit;
	public Character getIsPrnVisit()
	{
		return _IsPrnVisit;
	}

	private boolean _allowPatientGoalComments; 
	public boolean getAllowPatientGoalComments() {
		return _allowPatientGoalComments;
	} 
	
	private boolean _requirePatientGoalComments; 
	public boolean getRequirePatientGoalComments() {
		return _requirePatientGoalComments;
	} 
	
	private boolean _allowPatientGoalEdit;
	public boolean getAllowPatientGoalEdit() {
		return _allowPatientGoalEdit;
	}
	
	private boolean _requireInHomeTime;
	public boolean getRequireInHomeTime() {
		return _requireInHomeTime;
	}
	
	private boolean _agencyMedAdmin;
	public boolean getAgencyMedAdmin() {
		return _agencyMedAdmin;
	}

	private boolean _completeWithin5DaysOfAdmit;
	public boolean getCompleteWithin5DaysOfAdmit() {
		return _completeWithin5DaysOfAdmit;
	}
}
