/*
 * Holds one GPS fix tied to a visit: row id, csvid, elapsed time, coordinates, message, timestamp,
 * type, a stored valid flag and a visit status character. Each lowercase setter writes its boxed
 * field and then calls updateLWState(). The IGPSLocation methods give a primitive view of the
 * coordinates. The double setters write the fields directly, the double getters turn a null
 * coordinate into 0, and isValid judges only the coordinates.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IGPSLocation;

public class GPSVisitLocations extends LWBase implements IGPSLocation
{
	private Integer _ROWID;
	private Integer _csvid;
	private Integer _elapsedTime;
	private Double _latitude;
	private Double _longitude;
	private String _msg;
	private HDateTime _timestamp;
	private String _type;
	private Character _valid;
	private Character _VisitStatus;
	
	/**
	 * Leaves every field null; getLatitude and getLongitude then return 0, so isValid returns
	 * false.
	 */
	public GPSVisitLocations()
	{
		super();
	}
	
	/**
	 * Assigns the fields directly, so building an instance does not call updateLWState().
	 */
	public GPSVisitLocations(Integer cROWID,Integer ccsvid,Integer celapsedTime,Double clatitude,Double clongitude,String cmsg,HDateTime ctimestamp,String ctype,Character cvalid,Character cVisitStatus)
    {
       super();
       
       _ROWID = cROWID;
       _csvid = ccsvid;
       _elapsedTime = celapsedTime;
       _latitude = clatitude;
       _longitude = clongitude;
       _msg = cmsg;
       _timestamp = ctimestamp;
       _type = ctype;
       _valid = cvalid;
       _VisitStatus = cVisitStatus;
    }
	
	public Integer getROWID()
    {
    	return _ROWID;
    }
 
    public void setROWID(Integer newvalue)
    {
    	_ROWID = newvalue;
    	updateLWState();
    }
	
	public Integer getcsvid()
    {
    	return _csvid;
    }
 
    public void setcsvid(Integer newvalue)
    {
    	_csvid = newvalue;
    	updateLWState();
    }
	
	public Integer getelapsedTime()
    {
    	return _elapsedTime;
    }
 
    public void setelapsedTime(Integer newvalue)
    {
    	_elapsedTime = newvalue;
    	updateLWState();
    }
	
	public Double getlatitude()
    {
    	return _latitude;
    }
 
    public void setlatitude(Double newvalue)
    {
    	_latitude = newvalue;
    	updateLWState();
    }
	
	public Double getlongitude()
    {
    	return _longitude;
    }
 
    public void setlongitude(Double newvalue)
    {
    	_longitude = newvalue;
    	updateLWState();
    }
	
	public String getmsg()
    {
    	return _msg;
    }
 
    public void setmsg(String newvalue)
    {
    	_msg = newvalue;
    	updateLWState();
    }
	
	public HDateTime gettimestamp()
    {
    	return _timestamp;
    }
 
    public void settimestamp(HDateTime newvalue)
    {
    	_timestamp = newvalue;
    	updateLWState();
    }
	
	public String gettype()
    {
    	return _type;
    }
 
    public void settype(String newvalue)
    {
    	_type = newvalue;
    	updateLWState();
    }
	
	public Character getvalid()
    {
    	return _valid;
    }
 
    public void setvalid(Character newvalue)
    {
    	_valid = newvalue;
    	updateLWState();
    }
	
	public Character getVisitStatus()
    {
    	return _VisitStatus;
    }
 
    /**
     * Stores the status character as given; nothing here checks its value.
     */
    public void setVisitStatus(Character newvalue)
    {
    	_VisitStatus = newvalue;
    	updateLWState();
    }

	/**
	 * Like the lowercase setter, this writes the field and calls updateLWState(), so
	 * the change is recorded by state tracking.
	 */
	@Override
	public void setLatitude(double latitude)
	{
		// The double is autoboxed into the Double field, so a latitude set this way is never null
		// afterwards.
		this._latitude = latitude;
		updateLWState();
	}

	/**
	 * Like setLatitude above, this calls updateLWState().
	 */
	@Override
	public void setLongitude(double longitude)
	{
		this._longitude = longitude;
		updateLWState();
	}

	@Override
	public double getLatitude()
	{
		// A null latitude, as after the no-argument constructor, reads as 0 rather than throwing
		// when it is unboxed.
		final Double d = this._latitude;
		if (d != null) return (double)d;
		return 0;
	}

	@Override
	public double getLongitude()
	{
		final Double d = this._longitude;
		if (d != null) return (double)d;
		return 0;
	}

	@Override
	public boolean isValid()
	{
		// Longitude is tested first, so a zero longitude yields false without reading the
		// latitude. For example, latitude 40.1 with longitude 0 gives false, and 40.1 with -75.2
		// gives true. The stored _valid flag plays no part.
		return (getLongitude() != 0 && getLatitude() != 0);
	}
}
