/*
 * Represents one proposed calendar visit: ids, a visit date, a service code, a discipline, a
 * transaction type and a PRN flag. Only the row id and the transaction type can change after
 * construction, and both setters call updateLWState after storing the value.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * A proposed IDG Calendar patient visit.
 */
public final class ProposedIDGCalendarVisit extends LWBase
{
	private long _ROWID;
    private Integer _cimdid;
    private Integer _scid;
    private HDateTime _visitdate;
    private String _disc;
    private String _svcCode;
    private char _transType;
    private Integer _picvid;
    private boolean _isPrnVisit;
	
	/**
	 * Parameter order differs from field order: the service code and discipline come before the
	 * visit date, so check argument positions when calling this constructor.
	 */
	public ProposedIDGCalendarVisit(
	        long cROWID, Integer ccimdid, Integer cscid, 
	        String svccode, String disc, HDateTime cvisitdate,
	        char transType, int picvid, boolean isPrnVisit) 
	{
		_ROWID = cROWID;
		_cimdid = ccimdid;
		_scid = cscid;
		_visitdate = cvisitdate;
		_disc = disc;
		_svcCode = svccode;
		_transType = transType;
		_picvid = picvid;
		_isPrnVisit = isPrnVisit;
		// Sets the inherited state to UNCHANGED last, after all fields are stored. Later changes
		// go through the setters, which call updateLWState.
		_lwState = LWBase.LWStates.UNCHANGED;
	}
	public long getROWID()
	{
	    return _ROWID;
	}
	public Integer getCimdid()
	{
	    return _cimdid;
	}
	public Integer getScid()
	{
	    return _scid;
	}
	public HDateTime getVisitdate()
	{
	    return _visitdate;
	}
	public String getSvcCode()
	{
	    return _svcCode;
	}
	public String getDiscipline()
	{
	    return _disc;
	}
	public void setROWID(long newValue)
	{
	    _ROWID = newValue;
	    updateLWState();
	}
	public char getTransType() {
        return _transType;
    }
	public void setTransType(char transType) {
        _transType = transType;
        updateLWState();
    }
	public int getPicvid() {
        return _picvid;
    }
	public boolean getIsPrnVisit(){
	    return _isPrnVisit;
	}
}
