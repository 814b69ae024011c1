/*
 * Holds a fixed record of a code, a name, address parts, an active flag and stored coordinates,
 * and exposes them through the IAddress methods. A second, mutable pair of coordinate fields
 * receives the values passed to setGeopoint and is read back by getGeopointValues, while
 * getLatitude and getLongitude keep returning the final values given to the constructor. The
 * address and search strings are rebuilt from the getters on each call, and isMappable looks only
 * at the constructor coordinates.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IAddress;

public class Branches extends LWBase implements IAddress
{
	private static final long serialVersionUID = -4826226807968625772L;

	/**
	 * Both start null and change only through setGeopoint; they never replace _latitude or
	 * _longitude.
	 */
	private Double _tempLat = null;
	private Double _tempLong = null;

    private final Long    _ROWID;
    private final Character _ACTIVE;
    private final String _CITY;
    private final String _CODE;
    private final Double _latitude;
    private final Double _longitude;
    private final String _NAME;
    private final String _STATE;
    private final String _STREET;
    private final String _ZIP;

    public Branches(Long    cROWID,
                 Character cACTIVE,
                 String  cCITY,
                 String  cCODE,
                 Double clatitude,
                 Double clongitude, 
                 String  cNAME,
                 String  cSTATE,
                 String  cSTREET,
                 String  cZIP)
    {
        _ROWID = cROWID;
        _ACTIVE = cACTIVE;
        _CITY = cCITY;
        _CODE = cCODE;
        _latitude = clatitude;
        _longitude = clongitude;
        _NAME = cNAME;
        _STATE = cSTATE;
        _STREET = cSTREET;
        _ZIP = cZIP;
    }

    public Long getROWID()
    {
        return _ROWID;
    }
	public Character getACTIVE()
    {
        return _ACTIVE;
    }
	@Override
    public String getCity()
    {
        return _CITY;
    }
	public String getCODE()
    {
        return _CODE;
    }
	@Override
    public Double getLatitude()
    {
        return _latitude;
    }
	@Override
    public Double getLongitude()
    {
        return _longitude;
    }
	@Override
    public String getName()
    {
        return _NAME;
    }
	@Override
    public String getState()
    {
        return _STATE;
    }
	@Override
    public String getStreet()
    {
        return _STREET;
    }
	@Override
    public String getZip()
    {
        return _ZIP;
    }
	@Override
    public void setGeopoint(double latitude, double longitude) {
		_tempLat = latitude;
    	_tempLong = longitude;
	}
	@Override
    public Double[] getGeopointValues() {
		// Returns a new two-element array in latitude, longitude order, holding nulls until
		// setGeopoint has been called.
		return new Double[]{_tempLat, _tempLong};
	}
	@Override
	public String getAddressString() {
        // Builds three newline-terminated lines: the name, the street, then "city state , zip".
        // For name N, street S, city C, state ST and zip Z, the third line is "C ST , Z". A null
        // part appears as the text null.
        String s = this.getName() + "\n";
        s += (this.getStreet() + "\n");
        s += (this.getCity() + " " + this.getState() + " , " + this.getZip()) + "\n";
        return s;
    }

    @Override
    public boolean isMappable() {
        // The null checks come first, so the comparisons with 0 never unbox a null Double; a
        // coordinate of exactly 0.0 on either axis also makes the branch unmappable.
        return (this.getLatitude() != null && this.getLongitude() != null &&
                (this.getLatitude() != 0 && this.getLongitude() != 0));
    }
    @Override
    public String getSearchString() {
        return this.getStreet() + " " + this.getCity() + ", " + this.getState() + " " + this.getZip();
    }
    @Override
    public String getAddressType() {
    	return "address";
    }
	@Override
	public String getPhone() {
		return "N/A";
	}
}
