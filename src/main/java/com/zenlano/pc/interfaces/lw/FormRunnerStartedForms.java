/*
 * Holds one row about forms started for a csvid: a form name, a type character, a string listing
 * the forms to start, a row id and an instance id. Each setter stores its value and then calls the
 * inherited updateLWState(). The six-argument constructor assigns the fields directly and does not
 * call it. toString builds a readable line from the name, type, form list, csvid and row id.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class FormRunnerStartedForms extends LWBase
{
	private Integer _ROWID;
	private Integer _csvid;
	private String _formname;
	private Character _ftype;
	private String _listofforms;
	private Integer _instanceID;
	
	/**
	 * Leaves every field null until a setter or the other constructor fills it.
	 */
	public FormRunnerStartedForms()
	{
		super();
	}
	
	public FormRunnerStartedForms(Integer cROWID,Integer ccsvid,String cformname,Character cftype,String clistofforms, Integer instanceID)
    {
       // Fields are written directly rather than through the setters, so building an instance does
       // not call updateLWState().
       super();
       
       _ROWID = cROWID;
       _csvid = ccsvid;
       _formname = cformname;
       _ftype = cftype;
       _listofforms = clistofforms;
       _instanceID = instanceID;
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
	
	public String getformname()
    {
    	return _formname;
    }
 
    public void setformname(String newvalue)
    {
    	_formname = newvalue;
    	updateLWState();
    }
	
	public Character getftype()
    {
    	return _ftype;
    }
 
    public void setftype(Character newvalue)
    {
    	_ftype = newvalue;
    	updateLWState();
    }
	
	public String getlistofforms()
    {
    	return _listofforms;
    }
 
    public void setlistofforms(String newvalue)
    {
    	_listofforms = newvalue;
    	updateLWState();
    }
    
    public Integer getInstanceID()
    {
		return _instanceID;
	}

    public void setInstanceID(Integer instanceID)
    {
		this._instanceID = instanceID;
		updateLWState();
	}
    
    @Override
    public String toString()
    {
        // Null fields print as the text null through string concatenation, so an instance with
        // unset fields still formats without error.
        return "Name:"+_formname+" Ftype: " + 
            _ftype + " Forms To start: " + 
            _listofforms + " csvID: " + _csvid + " rowID: " + _ROWID;
    }
}
