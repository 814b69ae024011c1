package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

//[TYPE] Lab
public class Labs extends LWBase
{             
	/**
	 * Setters call updateLWState after each assignment; a field written directly skips that call.
	 */
	private Integer _ROWID;
	private Integer _csvid;
	private HDateTime _OrderDate;
	private String _Results;
	private String _Test;
	private Integer _TypeID;
	private Character _VisitStatus;
	private Integer _InfectionID;
	private Character _TransType;
	private String _InfectionProcessID;
	private Integer _epiid;

	//[TYPE] Lab Constructor
	public Labs()
	{
        // A new row with no arguments starts as an Add transaction; every other field stays null
        // until set.
        _TransType = TransactionType.Add.Code;	
	}

	//[TYPE] Lab Constructor
	public Labs(Integer cROWID,Integer ccsvid,HDateTime cOrderDate,String cResults,String cTest,Integer cTypeID,Character cVisitStatus,Integer cInfectionID,
	Character cTransType,String cInfectionProcessID,Integer cepiid)
	{
		// The full constructor assigns fields without calling updateLWState, so the initial load
		// is not recorded as a change.
		_ROWID = cROWID;
		_csvid = ccsvid;
		_OrderDate = cOrderDate;
		_Results = cResults;
		_Test = cTest;
		_TypeID = cTypeID;
		_VisitStatus = cVisitStatus;
		_InfectionID = cInfectionID;
		_TransType = cTransType;
		_InfectionProcessID = cInfectionProcessID;
		_epiid = cepiid;
	}	
	//[TYPE] Lab Model
	public Integer getROWID()
	{
		return _ROWID;
	}
	//[TYPE] Lab Lightweight Properties
	public void setROWID(Integer newvalue)
	{
		_ROWID = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public Integer getcsvid()
	{
		return _csvid;
	}
	//[TYPE] Lab Lightweight Properties
	public void setcsvid(Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public HDateTime getOrderDate()
	{
		return _OrderDate;
	}
	//[TYPE] Lab Lightweight Properties
	public void setOrderDate(HDateTime newvalue)
	{
		_OrderDate = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public String getResults()
	{
		return _Results;
	}
	//[TYPE] Lab Lightweight Properties
	public void setResults(String newvalue)
	{
		_Results = newvalue;
		updateLWState();
	}	

    //[TYPE] Lab Model
	public String getTest()
	{
		return _Test;
	}
	//[TYPE] Lab Lightweight Properties
	public void setTest(String newvalue)
	{
		_Test = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public Integer getTypeID()
	{
		return _TypeID;
	}
	//[TYPE] Lab Lightweight Properties
	public void setTypeID(Integer newvalue)
	{
		_TypeID = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public Character getVisitStatus()
	{
		return _VisitStatus;
	}
	//[TYPE] Lab Lightweight Properties
	public void setVisitStatus(Character newvalue)
	{
		_VisitStatus = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public Integer getInfectionID()
	{
		return _InfectionID;
	}
	//[TYPE] Lab Lightweight Properties
	public void setInfectionID(Integer newvalue)
	{
		_InfectionID = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public Character getTransType()
	{
		return _TransType;
	}
	//[TYPE] Lab Lightweight Properties
	public void setTransType(Character newvalue)
	{
		_TransType = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public String getInfectionProcessID()
	{
		return _InfectionProcessID;
	}
	//[TYPE] Lab Lightweight Properties
	public void setInfectionProcessID(String newvalue)
	{
		_InfectionProcessID = newvalue;
		updateLWState();
	}	

	//[TYPE] Lab Model
	public Integer getEpiid()
	{
		return _epiid;
	}
	//[TYPE] Lab Lightweight Properties
	public void setEpiid(Integer newvalue)
	{
		_epiid = newvalue;
		updateLWState();
	}	

}
