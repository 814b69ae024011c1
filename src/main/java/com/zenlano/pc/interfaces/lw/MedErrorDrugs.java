package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.IMedication;

//[TYPE] medErrorDrug
public class MedErrorDrugs extends LWBase implements IMedication
{             
	private Integer _ROWID;
	private Integer _csvid;
	private Integer _ErrorID;
	private Integer _MedID;
	private Integer _medidsource;
	private String _medDesc;
	private Character _VisitStatus;
	private Character _TransType;
	private String _medErrorsProcessID;
	private Integer _epiid;
	private Integer _ExternalMedID;
	private boolean _isHazardous;

	//[TYPE] medErrorDrug Constructor
	public MedErrorDrugs()
	{
        // A new row with no arguments starts as an Add transaction; all other fields stay null and
        // isHazardous is false.
        _TransType = TransactionType.Add.Code;	
	}

	//[TYPE] medErrorDrug Constructor
	public MedErrorDrugs(Integer cROWID,Integer ccsvid,Integer cErrorID,Integer cMedID,Integer cmedidsource,String cmedDesc,Character cVisitStatus,Character cTransType,
	String cMedErrorsProcessID,Integer cepiid,Integer cExternalMedID,boolean cIsHazardous)
	{
		// Constructor assigns fields without calling updateLWState; only setters record a change.
		_ROWID = cROWID;
		_csvid = ccsvid;
		_ErrorID = cErrorID;
		_MedID = cMedID;
		_medidsource = cmedidsource;
		_medDesc = cmedDesc;
		_VisitStatus = cVisitStatus;
		_TransType = cTransType;
		_medErrorsProcessID = cMedErrorsProcessID;
		_epiid = cepiid;
		_ExternalMedID = cExternalMedID;
		_isHazardous = cIsHazardous;
	}	
	//[TYPE] medErrorDrug Model
	public Integer getROWID()
	{
		return _ROWID;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setROWID(Integer newvalue)
	{
		_ROWID = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	public Integer getcsvid()
	{
		return _csvid;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setcsvid(Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	public Integer getErrorID()
	{
		return _ErrorID;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setErrorID(Integer newvalue)
	{
		_ErrorID = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	@Override
	public Integer getMedicationID()
	{
		return _MedID;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setMedicationID(Integer newvalue)
	{
		// Setter name follows IMedication's getter while the field is _MedID.
		_MedID = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	@Override
	public Integer getMedIDSource()
	{
		return _medidsource;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setMedIDSource(Integer newvalue)
	{
		_medidsource = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	@Override
	public String getMedicationName()
	{
		// The medication name is held in _medDesc.
		return _medDesc;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setMedicationName(String newvalue)
	{
		_medDesc = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	public Character getVisitStatus()
	{
		return _VisitStatus;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setVisitStatus(Character newvalue)
	{
		_VisitStatus = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	public Character getTransType()
	{
		return _TransType;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setTransType(Character newvalue)
	{
		_TransType = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	public String getMedErrorsProcessID()
	{
		return _medErrorsProcessID;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setMedErrorsProcessID(String newvalue)
	{
		_medErrorsProcessID = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	public Integer getEpiid()
	{
		return _epiid;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setEpiid(Integer newvalue)
	{
		_epiid = newvalue;
		updateLWState();
	}	

	//[TYPE] medErrorDrug Model
	public Integer getExternalMedID()
	{
		return _ExternalMedID;
	}
	//[TYPE] medErrorDrug Lightweight Properties
	public void setExternalMedID(Integer newvalue)
	{
		_ExternalMedID = newvalue;
		updateLWState();
	}	
	@Override
	public boolean getIsHazardous()
	{
		return this._isHazardous;
	}
	
	/**
	 * Like the other setters, records the change through updateLWState.
	 */
	public void setIsHazardous(boolean newValue)
	{
		this._isHazardous = newValue;
        updateLWState();
    }
}
