/*
 * Holds one mutable detail row behind IPRNAllotmentInfo, tied to its parent allotment by the
 * allotment ID and ceprnaid. It carries quantity, dates, visit status, order, patient, process and
 * episode keys, a list of PatientPRNAllotmentDetailsVisits and two visit counts. Row setters,
 * including setQuantity, call updateLWState after storing. The visit list and the two counts are
 * set without it. The two-argument constructor starts a new detail with the Add code under a given
 * parent, while the long constructor copies stored values as given.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.pc.constants.TransactionType;

import java.util.ArrayList;
import java.util.List;

public final class PatientPRNAllotmentDetails extends LWBase implements IPRNAllotmentInfo
{
    /**
     * These are primitive ints, so both counts start at 0 and are never null. Neither constructor
     * sets them, and they change only through their setters.
     */
    private int _numberOfVisitsRemaining;
    private int _numberOfVisitsScheduled;
    private List<PatientPRNAllotmentDetailsVisits> _prnAllotmentDetailsVisits = new ArrayList<PatientPRNAllotmentDetailsVisits>();
    
        private Character _transtype;
    	private Long _PatientPRNAllotmentID;
    	private Integer _ceprnaid;
    	private Long _ROWID;
    	private Integer _csvid;
    	private Integer _epiid;
    	private String _OrderID;
    	private Integer _PatientID;
    	private Integer _ProcessID;
    	private Character _VisitStatus;
    	private Integer _Quantity;
    	private HDate _StartDate;
    	private HDate _EndDate;
    	    	
/**
 * Starts a new detail under the given parent. All fields except transaction type, allotment ID and
 * ceprnaid stay null until their setters run, including quantity and both dates.
 */
public PatientPRNAllotmentDetails(Long patientPRNAllotmentID, Integer ceprnaid)
        {
                        _transtype = TransactionType.Add.Code;

                        this._PatientPRNAllotmentID = patientPRNAllotmentID;
                        this._ceprnaid = ceprnaid;
     }


	/**
	 * Takes the allotment ID and ceprnaid last. The values are assigned directly, so the OrderID
	 * length check and updateLWState are skipped.
	 */
	public PatientPRNAllotmentDetails
					
(Long cROWID
,Integer ccsvid
,Integer cepiid
,String cOrderID
,Integer cPatientID
,Integer cProcessID
,Character ctranstype
,Character cVisitStatus
,Integer cQuantity
,HDate cStartDate
,HDate cEndDate              
,Long cPatientPRNAllotmentID
,Integer cceprnaid
						  ) 
    {
		_ROWID = cROWID;
		_csvid = ccsvid;
		_epiid = cepiid;
		_OrderID = cOrderID;
		_PatientID = cPatientID;
		_ProcessID = cProcessID;
		_transtype = ctranstype;
		_VisitStatus = cVisitStatus;
		_Quantity = cQuantity;
		_StartDate = cStartDate;
		_EndDate = cEndDate;                
		_PatientPRNAllotmentID = cPatientPRNAllotmentID;
                _ceprnaid = cceprnaid;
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
	
	@Override
	public String getOrderID()
	{
		return this._OrderID;
	}
	@Override
	public void setOrderID(String newValue)
	{
		// Calls checkLength with a limit of 30 before the field changes, the same way as in
		// PatientPRNAllotment.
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
	
	public Integer getProcessID()
	{
		return this._ProcessID;
	}
	public void setProcessID(Integer newValue)
	{
		this._ProcessID = newValue;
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
	public Integer getQuantity() 
	{
		return this._Quantity;
	}
	/**
	 * Unlike the parent allotment's setQuantity, this one calls updateLWState after storing.
	 */
	@Override
	public void setQuantity(Integer newValue)
	{
		this._Quantity = newValue;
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
	public Integer getCeprnaid()
	{
		return this._ceprnaid;
	}
	public void setCeprnaid(Integer newValue)
	{
		this._ceprnaid = newValue;
		updateLWState();
	}

	/**
	 * Returns the live list, so changes made through it bypass updateLWState.
	 */
	public List<PatientPRNAllotmentDetailsVisits> getPRNAllotmentDetailsVisits() {
		return _prnAllotmentDetailsVisits;
	}


	public void setPRNAllotmentDetailsVisits(List<PatientPRNAllotmentDetailsVisits> prnAllotmentDetailsVisits) {
		_prnAllotmentDetailsVisits = prnAllotmentDetailsVisits;
	}


	public int getNumberOfVisitsScheduled() {
		return _numberOfVisitsScheduled;
	}


	/**
	 * Stores the count as given, without calling updateLWState and without any check against
	 * quantity or the remaining count.
	 */
	public void setNumberOfVisitsScheduled(int numberOfVisitsScheduled) {
		_numberOfVisitsScheduled = numberOfVisitsScheduled;
	}


	public int getNumberOfVisitsRemaining() {
		return _numberOfVisitsRemaining;
	}


	public void setNumberOfVisitsRemaining(int numberOfVisitsRemaining) {
		_numberOfVisitsRemaining = numberOfVisitsRemaining;
	}
}
