/*
 * Carries one detail row with first and last names, a role and free text, linked to other records
 * by the epiid, mdid and mid integers. It is filled either by the full constructor or by setters,
 * and every setter pairs its assignment with a call to the inherited updateLWState().
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class IDGMeetingDetails extends LWBase
{
	
	/**
	 * Every field is a reference type, so all of them start null under the no-arg constructor.
	 */
	private  Integer      _ROWID    ;
	private  String       _details;
	private  Integer      _epiid;
	private  String       _firstname;
	private  String       _lastname;
	private  Integer      _mdid;
	private  Integer      _mid;
	private  String       _role;
	        
	public IDGMeetingDetails(){}
	
	/**
	 * The eight arguments map one to one onto the fields in declaration order; the constructor
	 * does not call updateLWState().
	 */
	public IDGMeetingDetails(         
            final  Integer      cROWID    ,
            final  String       cdetails    ,
            final  Integer      cepiid    ,
            final  String       cfirstname    ,
            final  String       clastname    ,
            final  Integer      cmdid    ,
            final  Integer      cmid    ,
            final  String       crole    )
	{
		_ROWID    = cROWID;
		_details    = cdetails;
		_epiid    = cepiid;
		_firstname    = cfirstname;
		_lastname    = clastname;
		_mdid    = cmdid;
		_mid    = cmid;
		_role    = crole;
	}

	public  Integer       getROWID    ()             { return _ROWID     ; }
	/**
	 * Setters store the value, including null, and then call updateLWState(); no value is checked,
	 * trimmed or compared with the old one.
	 */
	public  void          setROWID    (final Integer newvalue) { _ROWID     = newvalue; updateLWState(); }
	public  String        getdetails  ()             { return _details     ; }
	public  void          setdetails  (final String newvalue) { _details     = newvalue; updateLWState(); }
	public  Integer       getepiid    ()             { return _epiid     ; }
	public  void          setepiid    (final Integer newvalue) { _epiid     = newvalue; updateLWState(); }
	/**
	 * First and last names are kept as two separate strings and never combined here.
	 */
	public  String        getfirstname()             { return _firstname     ; }
	public  void          setfirstname(final String newvalue) { _firstname     = newvalue; updateLWState(); }
	public  String        getlastname ()             { return _lastname     ; }
	public  void          setlastname (final String newvalue) { _lastname     = newvalue; updateLWState(); }
	public  Integer       getmdid     ()             { return _mdid     ; }
	public  void          setmdid     (final Integer newvalue) { _mdid     = newvalue; updateLWState(); }
	public  Integer       getmid      ()             { return _mid     ; }
	public  void          setmid      (final Integer newvalue) { _mid     = newvalue; updateLWState(); }
	public  String        getrole     ()             { return _role     ; }
	public  void          setrole     (final String newvalue) { _role     = newvalue; updateLWState(); }
}
