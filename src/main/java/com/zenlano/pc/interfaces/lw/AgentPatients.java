/*
 * Holds twelve mutable values, among them two row IDs, a display name, an episode ID with start
 * and end dates, a service-line ID and a type. Every field has a getter and a setter, and each
 * setter assigns and then calls updateLWState, so every change passes through the base class. No
 * constructor is declared, so a new instance starts with all fields null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class AgentPatients extends LWBase 
{
	/**
	 * Two separate row IDs; setting one never touches the other.
	 */
	private Integer _AP_ROWID;
	private Integer _SL_ROWID;
	private Character _active;
	private String _description;
	private String _displayname;
	/**
	 * Episode end date; setepiend does not compare it with the start date, so either order is
	 * accepted.
	 */
	private HDateTime _epiend;
	private Integer _epiid;
	private HDateTime _epistart;
	private Character _medReleaseReceived;
	private Integer _medidsource;
	private Integer _servicelineid;
	private Integer _type;
	
    public Integer getAP_ROWID()          { return _AP_ROWID; }
    /**
     * Assigns first and then calls updateLWState, so the base class sees the new value; the
     * remaining setters repeat this order.
     */
    public void setAP_ROWID(Integer newvalue)   
    {
         _AP_ROWID = newvalue;
         updateLWState();
    }
    public String getdisplayname()        { return _displayname; }
    /**
     * No setter validates or trims its input, and null is stored as given.
     */
    public void setdisplayname(String newvalue)   
    {
         _displayname = newvalue;
         updateLWState();
    }
    public HDateTime getepiend()          { return _epiend; }
    public void setepiend(HDateTime newvalue)   
    {
         _epiend = newvalue;
         updateLWState();
    }
    public Integer getepiid()             { return _epiid; }
    public void setepiid(Integer newvalue)   
    {
         _epiid = newvalue;
         updateLWState();
    }
    public HDateTime getepistart()        { return _epistart; }
    public void setepistart(HDateTime newvalue)   
    {
         _epistart = newvalue;
         updateLWState();
    }
    public Integer getmedidsource()       { return _medidsource; }
    public void setmedidsource(Integer newvalue)   
    {
         _medidsource = newvalue;
         updateLWState();
    }
    public Character getmedReleaseReceived()    { return _medReleaseReceived; }
    public void setmedReleaseReceived(Character newvalue)   
    {
         _medReleaseReceived = newvalue;
         updateLWState();
    }
    public Integer getservicelineid()     { return _servicelineid; }
    public void setservicelineid(Integer newvalue)   
    {
         _servicelineid = newvalue;
         updateLWState();
    }
    public Integer getSL_ROWID()          { return _SL_ROWID; }
    public void setSL_ROWID(Integer newvalue)   
    {
         _SL_ROWID = newvalue;
         updateLWState();
    }
    /**
     * The active flag is a Character; any character or null is accepted.
     */
    public Character getactive()          { return _active; }
    public void setactive(Character newvalue)   
    {
         _active = newvalue;
         updateLWState();
    }
    public String getdescription()        { return _description; }
    public void setdescription(String newvalue)   
    {
         _description = newvalue;
         updateLWState();
    }
    public Integer gettype()              { return _type; }
    public void settype(Integer newvalue)   
    {
         _type = newvalue;
         updateLWState();
    }
}
