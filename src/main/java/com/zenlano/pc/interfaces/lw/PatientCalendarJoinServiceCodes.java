/*
 * Holds one flattened row that pairs calendar-side values (the PC_ fields, visit status, orderid,
 * epiid, timestamp) with service-code values (the SC_ fields, billing and payment flags,
 * productivity points, related code ids) in a single LWBase-derived object. A caller either fills
 * every column at once through the full constructor, or starts from the empty constructor and sets
 * columns one by one. Every setter stores the new value and then calls updateLWState, but neither
 * constructor calls it. So building an object and changing one reach the base class differently.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Every column is a boxed type or a reference, so any of them can be null. Nothing in this class
 * checks or defaults a value: a null passed to the constructor or a setter is stored unchanged.
 */
public class PatientCalendarJoinServiceCodes extends LWBase {
	/**
	 * Columns with the PC_ prefix and those with the SC_ prefix are distinct fields even where the
	 * rest of the name matches, as with ROWID and Discipline. Any mapping must keep each such pair
	 * apart.
	 */
	private Integer _PC_ROWID;
	private String _Codes;
	private Integer _csvid;
	private String _PC_Discipline;
	private Integer _epiid;
	private String _orderid;
	private Integer _ProcessID;
	private HDateTime _TimeStamp;
	/**
	 * The one-character flags (transtype, VisitStatus, active, Billable, payable) are held as
	 * Character, so a missing value stays null instead of becoming the zero char.
	 */
	private Character _transtype;
	private Character _VisitStatus;
	private Integer _SC_ROWID;
	private Character _active;
	private Character _Billable;
	private Integer _DCSCID;
	private Integer _DeathSCID;
	private String _Description;
	private String _SC_Discipline;
	private Integer _MinExpectedInHomeInMinutes;
	private Character _payable;
	private Integer _PHESCID;
	private String _PointCareFormat;
	private Double _productivitypoints;
	private Integer _SCICSCID;
	private Integer _sctid;
	private String _SvcCode;
	private Integer _SvcCodeID;
	private Integer _TransferSCID;
	private String _VisitType;

	/**
	 * Leaves every column null; fill it through the setters, each of which also calls
	 * updateLWState.
	 */
	public PatientCalendarJoinServiceCodes() {
	}

	/**
	 * Arguments map to columns strictly by position, and many neighbours share a type, such as the
	 * runs of Integer ids. The compiler will not catch two swapped arguments, so keep this order
	 * matched with the field list when adding or removing a column.
	 */
	public PatientCalendarJoinServiceCodes(
			Integer cPC_ROWID, String cCodes, Integer ccsvid, String cPC_Discipline, 
			Integer cepiid, String corderid, Integer cProcessID, HDateTime cTimeStamp, 
			Character ctranstype, Character cVisitStatus, Integer cSC_ROWID, Character cactive, 
			Character cBillable, Integer cDCSCID, Integer cDeathSCID, String cDescription, 
			String cSC_Discipline, Integer cMinExpectedInHomeInMinutes, Character cpayable, 
			Integer cPHESCID, String cPointCareFormat, Double cproductivitypoints, 
			Integer cSCICSCID, Integer csctid, String cSvcCode, Integer cSvcCodeID, 
			Integer cTransferSCID, String cVisitType) {
		// These are plain assignments with no updateLWState call, so a freshly built object does
		// not go through the state update that the setters trigger.
		_PC_ROWID = cPC_ROWID;
		_Codes = cCodes;
		_csvid = ccsvid;
		_PC_Discipline = cPC_Discipline;
		_epiid = cepiid;
		_orderid = corderid;
		_ProcessID = cProcessID;
		_TimeStamp = cTimeStamp;
		_transtype = ctranstype;
		_VisitStatus = cVisitStatus;
		_SC_ROWID = cSC_ROWID;
		_active = cactive;
		_Billable = cBillable;
		_DCSCID = cDCSCID;
		_DeathSCID = cDeathSCID;
		_Description = cDescription;
		_SC_Discipline = cSC_Discipline;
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
	}
	
	public Integer getPC_ROWID() {
		return _PC_ROWID;
	}
	public void setPC_ROWID(Integer newvalue) {
		_PC_ROWID = newvalue;
		// The base class is called only after the new value is in place; every other setter in the
		// class follows the same assign-then-update order.
		updateLWState();
	}

	public String getCodes() {
		return _Codes;
	}
	public void setCodes(String newvalue) {
		_Codes = newvalue;
		updateLWState();
	}

	public Integer getcsvid() {
		return _csvid;
	}
	public void setcsvid(Integer newvalue) {
		_csvid = newvalue;
		updateLWState();
	}

	public String getPC_Discipline() {
		return _PC_Discipline;
	}
	public void setPC_Discipline(String newvalue) {
		_PC_Discipline = newvalue;
		updateLWState();
	}

	public Integer getepiid() {
		return _epiid;
	}
	public void setepiid(Integer newvalue) {
		_epiid = newvalue;
		updateLWState();
	}

	public String getorderid() {
		return _orderid;
	}
	public void setorderid(String newvalue) {
		_orderid = newvalue;
		updateLWState();
	}

	public Integer getProcessID() {
		return _ProcessID;
	}
	public void setProcessID(Integer newvalue) {
		_ProcessID = newvalue;
		updateLWState();
	}

	/**
	 * The getter and setter pass the HDateTime reference through without copying, so this object
	 * shares that instance with whoever supplied or read it.
	 */
	public HDateTime getTimeStamp() {
		return _TimeStamp;
	}
	public void setTimeStamp(HDateTime newvalue) {
		_TimeStamp = newvalue;
		updateLWState();
	}

	public Character gettranstype() {
		return _transtype;
	}
	public void settranstype(Character newvalue) {
		_transtype = newvalue;
		updateLWState();
	}

	public Character getVisitStatus() {
		return _VisitStatus;
	}
	public void setVisitStatus(Character newvalue) {
		_VisitStatus = newvalue;
		updateLWState();
	}

	public Integer getSC_ROWID() {
		return _SC_ROWID;
	}
	public void setSC_ROWID(Integer newvalue) {
		_SC_ROWID = newvalue;
		updateLWState();
	}

	public Character getactive() {
		return _active;
	}
	public void setactive(Character newvalue) {
		_active = newvalue;
		updateLWState();
	}

	public Character getBillable() {
		return _Billable;
	}
	public void setBillable(Character newvalue) {
		_Billable = newvalue;
		updateLWState();
	}

	public Integer getDCSCID() {
		return _DCSCID;
	}
	public void setDCSCID(Integer newvalue) {
		_DCSCID = newvalue;
		updateLWState();
	}

	public Integer getDeathSCID() {
		return _DeathSCID;
	}
	public void setDeathSCID(Integer newvalue) {
		_DeathSCID = newvalue;
		updateLWState();
	}

	public String getDescription() {
		return _Description;
	}
	public void setDescription(String newvalue) {
		_Description = newvalue;
		updateLWState();
	}

	public String getSC_Discipline() {
		return _SC_Discipline;
	}
	public void setSC_Discipline(String newvalue) {
		_SC_Discipline = newvalue;
		updateLWState();
	}

	public Integer getMinExpectedInHomeInMinutes() {
		return _MinExpectedInHomeInMinutes;
	}
	/**
	 * The value is stored as given; no check keeps the minutes positive or within any range.
	 */
	public void setMinExpectedInHomeInMinutes(Integer newvalue) {
		_MinExpectedInHomeInMinutes = newvalue;
		updateLWState();
	}

	public Character getpayable() {
		return _payable;
	}
	public void setpayable(Character newvalue) {
		_payable = newvalue;
		updateLWState();
	}

	public Integer getPHESCID() {
		return _PHESCID;
	}
	public void setPHESCID(Integer newvalue) {
		_PHESCID = newvalue;
		updateLWState();
	}

	public String getPointCareFormat() {
		return _PointCareFormat;
	}
	public void setPointCareFormat(String newvalue) {
		_PointCareFormat = newvalue;
		updateLWState();
	}

	public Double getproductivitypoints() {
		return _productivitypoints;
	}
	public void setproductivitypoints(Double newvalue) {
		_productivitypoints = newvalue;
		updateLWState();
	}

	public Integer getSCICSCID() {
		return _SCICSCID;
	}
	public void setSCICSCID(Integer newvalue) {
		_SCICSCID = newvalue;
		updateLWState();
	}

	public Integer getsctid() {
		return _sctid;
	}
	public void setsctid(Integer newvalue) {
		_sctid = newvalue;
		updateLWState();
	}

	public String getSvcCode() {
		return _SvcCode;
	}
	public void setSvcCode(String newvalue) {
		_SvcCode = newvalue;
		updateLWState();
	}

	public Integer getSvcCodeID() {
		return _SvcCodeID;
	}
	public void setSvcCodeID(Integer newvalue) {
		_SvcCodeID = newvalue;
		updateLWState();
	}

	public Integer getTransferSCID() {
		return _TransferSCID;
	}
	public void setTransferSCID(Integer newvalue) {
		_TransferSCID = newvalue;
		updateLWState();
	}

	public String getVisitType() {
		return _VisitType;
	}
	public void setVisitType(String newvalue) {
		_VisitType = newvalue;
		updateLWState();
	}
}
