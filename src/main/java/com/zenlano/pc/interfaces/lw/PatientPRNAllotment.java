/*
 * Holds one mutable allotment row behind IPRNAllotmentInfo, covering discipline, quantity period,
 * PRN reason, order, patient, process, episode, visit status and start and end dates. It also
 * carries a list of PatientPRNAllotmentDetails children and a quantity that neither constructor
 * sets. Row setters store the value and call updateLWState, and OrderID and ReasonDetails go
 * through checkLength first. setQuantity and setPRNAllotmentDetails skip updateLWState. The
 * no-argument constructor marks a new record with the Add code and a generated ID, while the long
 * constructor copies stored values as given.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.pc.constants.TransactionType;

import java.util.ArrayList;
import java.util.List;

public final class PatientPRNAllotment extends LWBase implements IPRNAllotmentInfo
{
    /**
     * Neither constructor fills this, so it stays null until setQuantity is called.
     */
    private Integer _Quantity;
    /**
     * Starts as an empty list, so getPRNAllotmentDetails returns a list rather than null unless
     * setPRNAllotmentDetails has stored null.
     */
    private List<PatientPRNAllotmentDetails> _prnAllotmentDetails = new ArrayList<PatientPRNAllotmentDetails>();
    
	private Character _transtype;
	private Long _PatientPRNAllotmentID;
	private Long _ROWID;
	private Integer _csvid;
	private Integer _DisciplineID;
	private String _Discipline;
	private String _DisciplineCode;
	private Integer _epiid;
	private Integer _QuantityPeriodID;
	private String _QuantityPeriod;
	private Character _IncludeReasonDetailsInFreq;
	private String _OrderID;
	private Integer _PatientID;
	private Integer _PRNReasonID;
	private String _PRNReason;
	private Integer _ProcessID;
	private String _ReasonDetails;
	private Character _VisitStatus;
	private HDate _StartDate;
	private HDate _EndDate;
	
	/**
	 * Used for a new allotment. The transaction type becomes TransactionType.Add.Code, and the
	 * allotment ID comes from getTime() of a freshly created HDateTime rather than from a caller.
	 * All other fields stay null.
	 */
	public PatientPRNAllotment()
	{
		_transtype = TransactionType.Add.Code;
		_PatientPRNAllotmentID = new HDateTime().getTime();
	}
	
	/**
	 * Assigns every argument straight to its field. This means checkLength is not applied to
	 * OrderID or ReasonDetails here and updateLWState is not called. The argument order differs
	 * from the field order, with the allotment ID second and the transaction type near the end.
	 */
	public PatientPRNAllotment
					
(Long cROWID
,Long cPatientPRNAllotmentID
,Integer ccsvid
,Integer cDisciplineID
,String cDiscipline
,String cDisciplineCode
,Integer cepiid
,Integer cQuantityPeriodID
,String cQuantityPeriod
,Character cIncludeReasonDetailsInFreq
,String cOrderID
,Integer cPatientID
,Integer cPRNReasonID
,String cPRNReason
,Integer cProcessID
,String cReasonDetails
,Character ctranstype
,Character cVisitStatus
,HDate cStartDate
,HDate cEndDate
						  ) 
    {
		_ROWID = cROWID;
		_PatientPRNAllotmentID = cPatientPRNAllotmentID;
		_csvid = ccsvid;
		_DisciplineID = cDisciplineID;
		_Discipline = cDiscipline;
		_DisciplineCode = cDisciplineCode;
		_epiid = cepiid;
		_QuantityPeriodID = cQuantityPeriodID;
		_QuantityPeriod = cQuantityPeriod;
		_IncludeReasonDetailsInFreq = cIncludeReasonDetailsInFreq;
		_OrderID = cOrderID;
		_PatientID = cPatientID;
		_PRNReasonID = cPRNReasonID;
		_PRNReason = cPRNReason;
		_ProcessID = cProcessID;
		_ReasonDetails = cReasonDetails;
		_transtype = ctranstype;
		_VisitStatus = cVisitStatus;
		_StartDate = cStartDate;
		_EndDate = cEndDate;
     }

	public Long getROWID()
	{
		return this._ROWID;
	}
	public void setROWID(Long newValue)
	{
		this._ROWID = newValue;
		updateLWState();
	}
	
	
	@Override
	public Long getPatientPRNAllotmentID()
	{
		return this._PatientPRNAllotmentID;
	}
	public void setPatientPRNAllotmentID(Long newValue)
	{
		this._PatientPRNAllotmentID = newValue;
		updateLWState();
	}
	
	@Override
	public Integer getCsvid()
	{
		return this._csvid;
	}
	@Override
	public void setCsvid(Integer newValue)
	{
		this._csvid = newValue;
		updateLWState();
	}
	
	public Integer getDisciplineID()
	{
		return this._DisciplineID;
	}
	public void setDisciplineID(Integer newValue)
	{
		this._DisciplineID = newValue;
		updateLWState();
	}
	
	public String getDiscipline()
	{
		return this._Discipline;
	}
	public void setDiscipline(String newValue)
	{
		this._Discipline = newValue;
		updateLWState();
	}
	
	public String getDisciplineCode()
	{
		return this._DisciplineCode;
	}
	public void setDisciplineCode(String newValue)
	{
		this._DisciplineCode = newValue;
		updateLWState();
	}
	
	@Override
	public Integer getEpiid()
	{
		return this._epiid;
	}
	@Override
	public void setEpiid(Integer newValue)
	{
		this._epiid = newValue;
		updateLWState();
	}
	
	public Integer getQuantityPeriodID()
	{
		return this._QuantityPeriodID;
	}
	public void setQuantityPeriodID(Integer newValue)
	{
		this._QuantityPeriodID = newValue;
		updateLWState();
	}
	
	public String getQuantityPeriod()
	{
		return this._QuantityPeriod;
	}
	public void setQuantityPeriod(String newValue)
	{
		this._QuantityPeriod = newValue;
		updateLWState();
	}
	
	public Character getIncludeReasonDetailsInFreq()
	{
		return this._IncludeReasonDetailsInFreq;
	}
	public void setIncludeReasonDetailsInFreq(Character newValue)
	{
		this._IncludeReasonDetailsInFreq = newValue;
		updateLWState();
	}
	
	@Override
	public String getOrderID()
	{
		return this._OrderID;
	}
	@Override
	public void setOrderID(String newValue)
	{
		// The value goes to checkLength with a limit of 30 before it is stored and before
		// updateLWState runs.
		checkLength("OrderID",30,newValue);
		this._OrderID = newValue;
		updateLWState();
	}
	
	@Override
	public Integer getPatientID()
	{
		return this._PatientID;
	}
	@Override
	public void setPatientID(Integer newValue)
	{
		this._PatientID = newValue;
		updateLWState();
	}
	
	public Integer getPRNReasonID()
	{
		return this._PRNReasonID;
	}
	public void setPRNReasonID(Integer newValue)
	{
		this._PRNReasonID = newValue;
		updateLWState();
	}
	
	public String getPRNReason()
	{
		return this._PRNReason;
	}
	public void setPRNReason(String newValue)
	{
		this._PRNReason = newValue;
		updateLWState();
	}
	
	public Integer getProcessID()
	{
		return this._ProcessID;
	}
	public void setProcessID(Integer newValue)
	{
		this._ProcessID = newValue;
		updateLWState();
	}
	
	public String getReasonDetails()
	{
		return this._ReasonDetails;
	}
	public void setReasonDetails(String newValue)
	{
		// Follows the same order as setOrderID, with a limit of 200 passed to checkLength.
		checkLength("ReasonDetails",200,newValue);
		this._ReasonDetails = newValue;
		updateLWState();
	}
	
	@Override
	public Character getTranstype()
	{
		return this._transtype;
	}
	@Override
	public void setTranstype(Character newValue)
	{
		this._transtype = newValue;
		updateLWState();
	}
	
	@Override
	public Character getVisitStatus()
	{
		return this._VisitStatus;
	}
	@Override
	public void setVisitStatus(Character newValue)
	{
		this._VisitStatus = newValue;
		updateLWState();
	}
	@Override
	public HDate getStartDate() 
	{
		return this._StartDate;
	}
	@Override
	public void setStartDate(HDate newvalue){
		this._StartDate = newvalue;
        updateLWState();
	}
	@Override
	public HDate getEndDate() 
	{
		return this._EndDate;
	}
	@Override
	public void setEndDate(HDate newvalue)
	{
		this._EndDate = newvalue;
        updateLWState();
	}
	@Override
	public Integer getQuantity() {
		return _Quantity;
	}
	/**
	 * Stores the quantity without calling updateLWState, unlike setQuantity in
	 * PatientPRNAllotmentDetails.
	 */
	@Override
	public void setQuantity(Integer quantity) {
		_Quantity = quantity;
	}
	
	/**
	 * Returns the live list, so adding or removing details through it changes this object directly
	 * and does not call updateLWState.
	 */
	public List<PatientPRNAllotmentDetails> getPRNAllotmentDetails() {
		return _prnAllotmentDetails;
	}
	/**
	 * Keeps the caller's list reference, not a copy, and does not call updateLWState.
	 */
	public void setPRNAllotmentDetails(List<PatientPRNAllotmentDetails> prnAllotmentDetails) {
		_prnAllotmentDetails = prnAllotmentDetails;
	}
    /**
     * Returns the process ID field, so getCeprnaid and getProcessID give the same value for an
     * allotment. This class has no separate ceprnaid field.
     */
    @Override
    public Integer getCeprnaid() {
        return _ProcessID;
    }
    
}
