/*
 * Holds one encounter row as a mutable record built on LWBase, with row, link, schedule, status
 * and discipline fields. A caller fills it either through the full constructor, which assigns
 * every field without touching the inherited state, or through the setters, each of which stores
 * the value and then calls updateLWState(). The getters return the stored references unchanged, so
 * a field that was never set reads as null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class HospiceInpatientEncounters extends LWBase
{
        
        /**
         * All fields are boxed or reference types, so any of them may be null, and the no-arg
         * constructor leaves every one of them null.
         */
        private  Integer      _ROWID    ;
        private  Character    _billable    ;
        private  Integer      _csvid    ;
        /**
         * _date, _starttime and _endtime are stored separately; nothing here checks that the end
         * follows the start or that both fall on _date.
         */
        private  HDateTime    _date    ;
        private  String       _details    ;
        private  HDateTime    _endtime    ;
        private  HDateTime    _starttime    ;
        private  Character    _visitstatus    ;
        private  Integer      _epiid    ;
        private  Integer      _SourceID;
        private  HDateTime    _DateEntered;
        private  Integer      _dscid;
        private  String      _disciplineCode;
        
	/**
	 * Used when the values arrive later through setters, so each of those assignments also goes
	 * through updateLWState().
	 */
	public HospiceInpatientEncounters(){}
	
	/**
	 * Takes the values in field order, with dscid and disciplineCode last; each argument is stored
	 * directly, so a null argument leaves the matching field null, and no state update runs here.
	 */
	public HospiceInpatientEncounters(         
            final  Integer      cROWID    ,
            final  Character    cbillable    ,
            final  Integer      ccsvid    ,
            final  HDateTime    cdate    ,
            final  String       cdetails    ,
            final  HDateTime    cendtime    ,
            final  HDateTime    cstarttime    ,
            final  Character    cvisitstatus    ,
            final  Integer      cepiid ,
            final  Integer      cSourceID,
            final  HDateTime    cDateEntered,
            final  Integer      dscid,
            final String disciplineCode) 
	{
		_ROWID    = cROWID;
		_billable    = cbillable;
		_csvid    = ccsvid;
		_date    = cdate;
		_details    = cdetails;
		_endtime    = cendtime;
		_starttime    = cstarttime;
		_visitstatus    = cvisitstatus;
		_epiid    = cepiid;
                _SourceID = cSourceID;
                _DateEntered = cDateEntered;
                _dscid = dscid;
                _disciplineCode = disciplineCode;
	}

	public  Integer       getROWID    ()             { return _ROWID     ; }
	/**
	 * Each setter assigns first and then calls updateLWState(), so the inherited state is updated
	 * after the new value is in place; the call runs even when the value is unchanged or null.
	 */
	public  void          setROWID    (final Integer newvalue) { _ROWID     = newvalue; updateLWState(); }
	public  Character     getbillable ()             { return _billable     ; }
	public  void          setbillable (final Character newvalue) { _billable     = newvalue; updateLWState(); }
	public  Integer       getcsvid    ()             { return _csvid     ; }
	public  void          setcsvid    (final Integer newvalue) { _csvid     = newvalue; updateLWState(); }
	public  HDateTime     getdate     ()             { return _date     ; }
	public  void          setdate     (final HDateTime newvalue) { _date     = newvalue; updateLWState(); }
	public  String        getdetails  ()             { return _details     ; }
	public  void          setdetails  (final String newvalue) { _details     = newvalue; updateLWState(); }
	public  HDateTime     getendtime  ()             { return _endtime     ; }
	public  void          setendtime  (final HDateTime newvalue) { _endtime     = newvalue; updateLWState(); }
	public  HDateTime     getstarttime()             { return _starttime     ; }
	public  void          setstarttime(final HDateTime newvalue) { _starttime     = newvalue; updateLWState(); }
	public  Character     getvisitstatus()             { return _visitstatus     ; }
	public  void          setvisitstatus(final Character newvalue) { _visitstatus     = newvalue; updateLWState(); }
	public  Integer       getepiid    ()             { return _epiid     ; }
	public  void          setepiid    (final Integer newvalue) { _epiid     = newvalue; updateLWState(); }
        /**
         * The accessors are named getsourceid and setsourceid while the field is _SourceID, so
         * callers must use these lower-case names.
         */
        public  Integer       getsourceid    ()             { return _SourceID     ; }
	public  void          setsourceid    (final Integer newvalue) { _SourceID     = newvalue; updateLWState(); }
        public  HDateTime     getDateEntered    ()             { return _DateEntered     ; }
	public  void          setDateEntered    (final HDateTime newvalue) { _DateEntered = newvalue; updateLWState(); }
         public  Integer      getdscid    ()             { return _dscid     ; }
	public  void          setdscid    (final Integer newvalue) { _dscid     = newvalue; updateLWState(); }
         /**
          * The discipline code string is stored as given, with no trimming or format check.
          */
         public  String      getDisciplineCode   ()             { return _disciplineCode     ; }
	public  void          setDisciplineCode    (final String newvalue) { _disciplineCode     = newvalue; updateLWState(); }
}
