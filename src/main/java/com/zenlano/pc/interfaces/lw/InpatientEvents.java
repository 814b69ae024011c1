/*
 * Holds one inpatient stay: admit and discharge times, facility, a record number string and the
 * reason for admission, linked by epiid. The seven-argument constructor assigns every field
 * without touching LWBase state, and each setter assigns its field and then calls the inherited
 * updateLWState().
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class InpatientEvents extends LWBase
{
        
	 private  Integer      _ROWID    ;
    /**
     * Admit and discharge times are independent fields; a null discharge time is accepted, and
     * nothing checks their order.
     */
    private  HDateTime    _admitdate    ;
    private  HDateTime    _dischargedate    ;
    private  Integer      _epiid    ;
    private  String       _facility    ;
    private  String       _mrnumber    ;
    private  String       _reasonforadmission    ;
	        
		public InpatientEvents(){}
	
	/**
	 * Arguments map onto the fields in declaration order; a null argument leaves the matching
	 * field null.
	 */
	public InpatientEvents(         
    final  Integer      cROWID    ,
    final  HDateTime    cadmitdate    ,
    final  HDateTime    cdischargedate    ,
    final  Integer      cepiid    ,
    final  String       cfacility    ,
    final  String       cmrnumber    ,
    final  String       creasonforadmission    )
	{
		_ROWID    = cROWID;
		_admitdate    = cadmitdate;
		_dischargedate    = cdischargedate;
		_epiid    = cepiid;
		_facility    = cfacility;
		_mrnumber    = cmrnumber;
		_reasonforadmission    = creasonforadmission;
	}

	public  Integer       getROWID    ()             { return _ROWID     ; }
	/**
	 * Each setter runs updateLWState() after the assignment, also for null or unchanged values.
	 */
	public  void          setROWID    (final Integer newvalue) { _ROWID     = newvalue; updateLWState(); }
	public  HDateTime     getadmitdate()             { return _admitdate     ; }
	public  void          setadmitdate(final HDateTime newvalue) { _admitdate     = newvalue; updateLWState(); }
	public  HDateTime     getdischargedate()             { return _dischargedate     ; }
	public  void          setdischargedate(final HDateTime newvalue) { _dischargedate     = newvalue; updateLWState(); }
	public  Integer       getepiid    ()             { return _epiid     ; }
	public  void          setepiid    (final Integer newvalue) { _epiid     = newvalue; updateLWState(); }
	public  String        getfacility ()             { return _facility     ; }
	public  void          setfacility (final String newvalue) { _facility     = newvalue; updateLWState(); }
	public  String        getmrnumber ()             { return _mrnumber     ; }
	public  void          setmrnumber (final String newvalue) { _mrnumber     = newvalue; updateLWState(); }
	public  String        getreasonforadmission()             { return _reasonforadmission     ; }
	public  void          setreasonforadmission(final String newvalue) { _reasonforadmission     = newvalue; updateLWState(); }
}
