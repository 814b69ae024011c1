/*
 * Holds one flattened row whose fields fall into three groups: service-code values with an SC_ key
 * and active flag, a group with a D_ key and dsc_ fields, and a group with an SCSL_ key and active
 * flag plus scid and slid. The thirty-one-argument constructor stores every value as passed, with
 * no Utilities.toBoolean conversion, and only getters follow, so an instance does not change after
 * it is built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines extends LWBase {

	/**
	 * Every argument is positional and many neighbours share a type (three Integer keys, three
	 * Character active flags, several Integer ids), so swapping two of them compiles and stores
	 * each in the other's field. isPrnVisit is the only primitive argument, so a boxed Boolean
	 * passed for it must not be null, since unboxing null throws.
	 */
	public ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines(
		Integer cSC_ROWID,
		Character cSC_active,
		Character cBillable,
		Integer cDCSCID,
		Integer cDeathSCID,
		String cDescription,
		String cDiscipline,
		Character chaselectronicforms,
		Character cIsTherapyReassessment,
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
		Integer cD_ROWID,
		String cdsc_abbr,
		Character cdsc_active,
		String cdsc_code,
		String cdsc_desc,
		Integer cdsc_id,
		Integer cSCSL_ROWID,
		Character cSCSL_active,
		Integer cscid,
		Integer cslid,
		boolean isPrnVisit
	) {
		     _SC_ROWID = cSC_ROWID;
		     _SC_active = cSC_active;
		     _Billable = cBillable;
		     _DCSCID = cDCSCID;
		     _DeathSCID = cDeathSCID;
		     _Description = cDescription;
		     _Discipline = cDiscipline;
		     _haselectronicforms = chaselectronicforms;
		     _IsTherapyReassessment = cIsTherapyReassessment;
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
		     _D_ROWID = cD_ROWID;
		     _dsc_abbr = cdsc_abbr;
		     _dsc_active = cdsc_active;
		     _dsc_code = cdsc_code;
		     _dsc_desc = cdsc_desc;
		     _dsc_id = cdsc_id;
		     _SCSL_ROWID = cSCSL_ROWID;
		     _SCSL_active = cSCSL_active;
		     _scid = cscid;
		     _slid = cslid;
		     // Taken straight from the primitive argument, whereas ServiceCodes keeps IsPrnVisit
		     // as a Character and its getIsPrnVisit returns Character, not boolean.
		     _IsPrnVisit = isPrnVisit;
	}
	
	public Integer getSC_ROWID() {
		return _SC_ROWID;
	}
	/**
	 * Three separate keys (_SC_ROWID, _D_ROWID, _SCSL_ROWID) are kept, one per group, and none is
	 * checked against another; _scid and _slid are likewise stored without comparison to any key.
	 */
	private Integer _SC_ROWID;

	public Character getSC_active() {
		return _SC_active;
	}
	private Character _SC_active;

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

	/**
	 * Spelled gethaselectronicforms here, not getHasElectronicForms as in ServiceCodes, so code
	 * moved between the classes must change the call.
	 */
	public Character gethaselectronicforms() {
		return _haselectronicforms;
	}
	private Character _haselectronicforms;

	public Character getIsTherapyReassessment() {
		return _IsTherapyReassessment;
	}
	private Character _IsTherapyReassessment;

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
	 * Boxed Double; a null argument comes back as null.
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

	public Integer getD_ROWID() {
		return _D_ROWID;
	}
	private Integer _D_ROWID;

	public String getdsc_abbr() {
		return _dsc_abbr;
	}
	private String _dsc_abbr;

	public Character getdsc_active() {
		return _dsc_active;
	}
	private Character _dsc_active;

	public String getdsc_code() {
		return _dsc_code;
	}
	private String _dsc_code;

	public String getdsc_desc() {
		return _dsc_desc;
	}
	private String _dsc_desc;

	public Integer getdsc_id() {
		return _dsc_id;
	}
	private Integer _dsc_id;

	public Integer getSCSL_ROWID() {
		return _SCSL_ROWID;
	}
	private Integer _SCSL_ROWID;

	public Character getSCSL_active() {
		return _SCSL_active;
	}
	private Character _SCSL_active;

	public Integer getscid() {
		return _scid;
	}
	private Integer _scid;

	public Integer getslid() {
		return _slid;
	}
	private Integer _slid;
	
	public boolean getIsPrnVisit() {
		return _IsPrnVisit;
	}
	private boolean _IsPrnVisit;
}
