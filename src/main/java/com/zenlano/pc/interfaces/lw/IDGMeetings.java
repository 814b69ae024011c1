/*
 * Holds one meeting row: a completion time, a reason text and the epiid and mid links. Values come
 * in through the five-argument constructor or the setters, and only the setters call the inherited
 * updateLWState().
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class IDGMeetings extends LWBase
{
	        
	private  Integer      _ROWID    ;
	/**
	 * Null until set; nothing here requires a completion time to be present.
	 */
	private  HDateTime    _completeddate    ;
	private  Integer      _epiid    ;
	private  Integer      _mid    ;
	private  String       _reason    ;
		
		public IDGMeetings(){}
	
	public IDGMeetings(         
    final  Integer      cROWID    ,
    final  HDateTime    ccompleteddate    ,
    final  Integer      cepiid    ,
    final  Integer      cmid    ,
    final  String       creason    )
	{
		_ROWID    = cROWID;
		_completeddate    = ccompleteddate;
		_epiid    = cepiid;
		_mid    = cmid;
		_reason    = creason;
	}

	public  Integer       getROWID    ()             { return _ROWID     ; }
	/**
	 * Each setter assigns and then calls updateLWState(), even when the new value equals the old
	 * one.
	 */
	public  void          setROWID    (final Integer newvalue) { _ROWID     = newvalue; updateLWState(); }
	public  HDateTime     getcompleteddate()             { return _completeddate     ; }
	public  void          setcompleteddate(final HDateTime newvalue) { _completeddate     = newvalue; updateLWState(); }
	public  Integer       getepiid    ()             { return _epiid     ; }
	public  void          setepiid    (final Integer newvalue) { _epiid     = newvalue; updateLWState(); }
	public  Integer       getmid      ()             { return _mid     ; }
	public  void          setmid      (final Integer newvalue) { _mid     = newvalue; updateLWState(); }
	public  String        getreason   ()             { return _reason     ; }
	public  void          setreason   (final String newvalue) { _reason     = newvalue; updateLWState(); }
}
