/*
 * Holds one GPS fix: row id, id, elapsed time, latitude, longitude, a message, a timestamp, a type
 * string and a stored valid flag. The lowercase setters write the boxed fields and then call
 * updateLWState(). The IGPSLocation methods wrap these. The double setters delegate to the boxed
 * setters, the double getters map a null coordinate to 0, and isValid judges validity from the
 * coordinates, not from the stored flag.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IGPSLocation;

public final class GPSLocations extends LWBase implements IGPSLocation
{
	private Integer _ROWID;
	private Integer _elapsedTime;
	private Integer _id;
	private Double _latitude;
	private Double _longitude;
	private String _msg;
	private HDateTime _timestamp;
	private String _type;
	private Character _valid;
	
	public GPSLocations()
	{
		super();
	}
	
	/**
	 * Assigns the fields directly, so unlike the setters it does not call updateLWState().
	 */
	public GPSLocations(Integer cROWID,Integer celapsedTime,Integer cid,Double clatitude,Double clongitude,String cmsg,HDateTime ctimestamp,String ctype,Character cvalid)
    {
       super();
       
       _ROWID = cROWID;
       _elapsedTime = celapsedTime;
       _id = cid;
       _latitude = clatitude;
       _longitude = clongitude;
       _msg = cmsg;
       _timestamp = ctimestamp;
       _type = ctype;
       _valid = cvalid;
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
	
	public Integer getelapsedTime()
    {
    	return _elapsedTime;
    }
 
    public void setelapsedTime(Integer newvalue)
    {
    	_elapsedTime = newvalue;
    	updateLWState();
    }
	
	public Integer getid()
    {
    	return _id;
    }
 
    public void setid(Integer newvalue)
    {
    	_id = newvalue;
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
 
    /**
     * Stores the flag as given; isValid() never reads it.
     */
    public void setvalid(Character newvalue)
    {
    	_valid = newvalue;
    	updateLWState();
    }

	@Override
	public void setLatitude(double latitude)
	{
		// Autoboxes the double and goes through setlatitude, so updateLWState() runs once per
		// call.
		setlatitude(latitude);
	}

	@Override
	public void setLongitude(double longitude)
	{
		setlongitude(longitude);
	}

	@Override
	public double getLatitude()
	{
		// An unset latitude is reported as 0 instead of throwing when the null is unboxed.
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
		// Checks coordinates only. With latitude 0.0 and longitude 12.5 the result is false, and
		// an unset coordinate also gives false because it reads as 0. A point lying exactly on
		// either zero line is therefore reported as invalid.
		return (getLongitude() != 0 && getLatitude() != 0);
	}
	
}
