/*
 * Models one vital sign reading for an encounter, with the reading value held as a String, its
 * time, alert and visit fields, and min/max limits. There are three constructors. The first builds
 * a blank reading for a given code and encounter. The second takes every stored column. The third
 * does the same and also sets editsource. Setters for the stored columns call updateLWState(). The
 * setters for VSRID, vstime, vsdate, display order and editsource only assign. The class
 * implements Serializable, so any subclass or serialized LWBase state must be serializable too.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

import java.io.Serializable;
import java.util.UUID;

public class VitalSignReadings  extends LWBase implements Serializable
{
    public VitalSignReadings()
    {
    	// Only editsource gets a value, autoboxed to 0. Every other field stays null.
    	editsource = 0;
    }   
    
    /**
     * Creates an empty VitalSignReadings LW
     */
    public VitalSignReadings(String typeCode, int encounterid)
    {
    	// One boxed zero is shared by the numeric ids and editsource. Sharing it works because
    	// Integer is immutable.
    	Integer zero = Integer.valueOf(0);
    	   	
    	editsource = zero;
        _ROWID = zero;
        _alertid = zero;
        _csvid = zero;
        // The flag starts as 'N'. The reading is left null, so a new row carries no value until
        // one is set.
        _instrumentmaxexceeded = Character.valueOf('N');
        _reading = null;
        _timeofreading = new HDateTime();
        _visitstatus = null;
        _vitalsigncode = typeCode;
        // The chained assignment autoboxes 0.0 into Double for both limits, so neither is null.
        _vspmin = _vspmax = 0.0;
        _encounterid = encounterid;
        // A random UUID string gives the new reading an identifier of its own while its ROWID is
        // still 0.
        mVsrid = UUID.randomUUID().toString();
        editsource = zero;
    }    
    
    /**
     * Copies each argument as given with no null checks and fixes editsource at 0. Note that max
     * comes before min in the parameter order.
     */
    public VitalSignReadings(
        Integer cROWID,
        Integer calertid,
        Integer ccsvid,
        Character cinstrumentmaxexceeded,
        String creading,
        HDateTime hDate,
        Character cvisitstatus,
        String cvitalsigncode,
        Double cvspmax,
        Double cvspmin,
        Integer cencounterid,
        String vsrid)
    {
    	editsource = 0;
        _ROWID = cROWID;
        _alertid = calertid;
        _csvid = ccsvid;
        _instrumentmaxexceeded = cinstrumentmaxexceeded;
        _reading = creading;
        _timeofreading = hDate;
        _visitstatus = cvisitstatus;
        _vitalsigncode = cvitalsigncode;
        _vspmax = cvspmax;
        _vspmin = cvspmin;
        _encounterid = cencounterid;
        mVsrid = vsrid;
    }
    
    public VitalSignReadings(
            Integer cROWID,
            Integer calertid,
            Integer ccsvid,
            Character cinstrumentmaxexceeded,
            String creading,
            HDateTime hDate,
            Character cvisitstatus,
            String cvitalsigncode,
            Double cvspmax,
            Double cvspmin,
            Integer cencounterid,
            String vsrid, 
            Integer editsource)
    {
    	// Delegates the shared assignments, then overwrites the 0 set there. A null argument
    	// therefore leaves editsource null.
    	this(cROWID, calertid, ccsvid, cinstrumentmaxexceeded, creading, hDate, cvisitstatus, cvitalsigncode, cvspmax, cvspmin, cencounterid, vsrid);
        this.editsource = editsource;
    }
   
    /**
     * VSRID is not one of the values set through updateLWState(), so changing it does not run that
     * call.
     */
    public String getVSRID(){return mVsrid;}
    public void setVSRID(String vsrid) { mVsrid = vsrid; }
    
    public Integer getROWID() { return _ROWID;}
    public void setROWID(Integer newvalue) {_ROWID = newvalue; updateLWState();}
    private Integer _ROWID;
    
    public Integer getalertid() { return _alertid;}
    public void setalertid(Integer newvalue) {_alertid = newvalue; updateLWState();}
    private Integer _alertid;
    
    public Integer getcsvid() { return _csvid;}
    public void setcsvid(Integer newvalue) {_csvid = newvalue; updateLWState();}
    private Integer _csvid;
    
    public Character getinstrumentmaxexceeded() { return _instrumentmaxexceeded;}
    public void setinstrumentmaxexceeded(Character newvalue) {_instrumentmaxexceeded = newvalue; updateLWState();}
    private Character _instrumentmaxexceeded;
    
    public String getreading() { return _reading;}
    public void setreading(String newvalue) {_reading = newvalue; updateLWState();}
    private String _reading;
    
    public HDateTime gettimeofreading() { return _timeofreading;}
    public void settimeofreading(HDateTime newvalue) {_timeofreading = newvalue; updateLWState();}
    private HDateTime _timeofreading;
    
    public Character getvisitstatus() { return _visitstatus;}
    public void setvisitstatus(Character newvalue) {_visitstatus = newvalue; updateLWState();}
    private Character _visitstatus;
    
    public String getvitalsigncode() { return _vitalsigncode;}
    public void setvitalsigncode(String newvalue) {_vitalsigncode = newvalue; updateLWState();}
    private String _vitalsigncode;
    
    public Double getvspmax() { return _vspmax;}
    public void setvspmax(Double newvalue) {_vspmax = newvalue; updateLWState();}
    private Double _vspmax;
    
    public Double getvspmin() { return _vspmin;}
    public void setvspmin(Double newvalue) {_vspmin = newvalue; updateLWState();}
    private Double _vspmin;
    
    public Integer getencounterid() { return _encounterid;}
    public void setencounterid(Integer newvalue) {_encounterid = newvalue; updateLWState();}
    private Integer _encounterid;
    
    private String mVsrid;

    /**
     * vstime and vsdate are free-form strings kept apart from _timeofreading. No constructor sets
     * them, so they stay null until set.
     */
    public String getvstime()
    {
        return mVsTime;
    }

    public void setvstime(String vstime)
    {
        mVsTime = vstime;
    }
    private String mVsTime;

    public String getvsdate()
    {
        return mVsDate;
    }

    public void setvsdate(String vsdate)
    {
        mVsDate = vsdate;
    }
    private String mVsDate;
    
    /**
     * No constructor sets display order, so it is null until a caller sets it.
     */
    public void setDisplayOrder(Integer displayOrder)
    {
    	mDisplayOrder = displayOrder;
    }
    public Integer getDisplayOrder()
    {
    	return mDisplayOrder;
    }
    private Integer mDisplayOrder;

    public Integer getEditsource()
    {
    	return editsource;
    }

    public void setEditsource(Integer editsource)
    {
    	this.editsource = editsource;
    }
    private Integer editsource;
}
