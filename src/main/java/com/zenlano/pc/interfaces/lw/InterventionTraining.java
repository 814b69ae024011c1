/*
 * Read-only row holding a description, a qid and two separate ROWID and itid pairs, one prefixed
 * IT_ and one ITM_. Values are fixed by the six-argument constructor, and there are no setters, so
 * the inherited state is never updated here.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class InterventionTraining extends LWBase {
	              
	private  Integer      _IT_ROWID    ;
	private  String       _description    ;
	private  Integer      _IT_itid    ;
	private  Integer      _ITM_ROWID    ;
	private  Integer      _ITM_itid    ;
	private  Integer      _qid    ;
	/**
	 * Arguments follow the field order; the two itid values are kept apart, and nothing checks
	 * that they match.
	 */
	public InterventionTraining(final Integer cIT_ROWID,
	                            final String cdescription,
	                            final Integer cIT_itid,
	                            final Integer cITM_ROWID,
	                            final Integer cITM_itid,
	                            final Integer cqid) {
		_IT_ROWID    = cIT_ROWID;
		_description    = cdescription;
		_IT_itid    = cIT_itid;
		_ITM_ROWID    = cITM_ROWID;
		_ITM_itid    = cITM_itid;
		_qid    = cqid;
	}
	
	public  Integer       getIT_ROWID ()             { return _IT_ROWID     ; }
	public  String        getdescription()             { return _description     ; }
	public  Integer       getIT_itid  ()             { return _IT_itid     ; }
	public  Integer       getITM_ROWID()             { return _ITM_ROWID     ; }
	public  Integer       getITM_itid ()             { return _ITM_itid     ; }
	public  Integer       getqid      ()             { return _qid     ; }
}
