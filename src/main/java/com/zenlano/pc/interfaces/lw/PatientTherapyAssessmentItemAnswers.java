/*
 * Holds one row of answers for one taiid as a mutable bean: integer ids, free-text comments and
 * otherdescription, and single-character flags. The constructor fills all twelve fields at once
 * without calling updateLWState(), while each setter stores its value and then calls
 * updateLWState() from LWBase. Values are nullable and returned exactly as stored.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientTherapyAssessmentItemAnswers extends LWBase {
 // Requires the following additional fields (non-db-mapped)
   //NONE

   private Integer _ROWID;
	/**
	 * _carryover, _goalspecified, _statusspecified and _visitstatus are Character values that
	 * accept any character or null; nothing here converts them to booleans.
	 */
	private Character _carryover;
	private String _comments;
	private Integer _csvid;
	private Integer _epiid;
	/**
	 * _goalid and _goalspecified are independent fields, as are _statusid and _statusspecified;
	 * setting an id never updates its matching flag.
	 */
	private Integer _goalid;
	private Character _goalspecified;
	private String _otherdescription;
	private Integer _statusid;
	private Character _statusspecified;
	private Integer _taiid;
	private Character _visitstatus;
	

   // Constructors
   public PatientTherapyAssessmentItemAnswers() { }
   /**
    * Parameters are positional in field order; neighbouring Integers such as ccsvid, cepiid and
    * cgoalid can be swapped without a compile error.
    */
   public PatientTherapyAssessmentItemAnswers(
		Integer cROWID
		,Character ccarryover
		,String ccomments
		,Integer ccsvid
		,Integer cepiid
		,Integer cgoalid
		,Character cgoalspecified
		,String cotherdescription
		,Integer cstatusid
		,Character cstatusspecified
		,Integer ctaiid
		,Character cvisitstatus
   )
   {
		_ROWID = cROWID;
		_carryover = ccarryover;
		_comments = ccomments;
		_csvid = ccsvid;
		_epiid = cepiid;
		_goalid = cgoalid;
		_goalspecified = cgoalspecified;
		_otherdescription = cotherdescription;
		_statusid = cstatusid;
		_statusspecified = cstatusspecified;
		_taiid = ctaiid;
		_visitstatus = cvisitstatus;
   }

   // Public properties  
   public Integer getROWID(){return _ROWID;}
   /**
    * Each setter assigns first and then calls updateLWState(), once per call.
    */
   public void setROWID(Integer newvalue){ _ROWID = newvalue; updateLWState(); }
   public Character getcarryover(){return _carryover;}
   public void setcarryover(Character newvalue){ _carryover = newvalue; updateLWState(); }
   public String getcomments(){return _comments;}
   public void setcomments(String newvalue){ _comments = newvalue; updateLWState(); }
   public Integer getcsvid(){return _csvid;}
   public void setcsvid(Integer newvalue){ _csvid = newvalue; updateLWState(); }
   public Integer getepiid(){return _epiid;}
   public void setepiid(Integer newvalue){ _epiid = newvalue; updateLWState(); }
   public Integer getgoalid(){return _goalid;}
   public void setgoalid(Integer newvalue){ _goalid = newvalue; updateLWState(); }
   public Character getgoalspecified(){return _goalspecified;}
   public void setgoalspecified(Character newvalue){ _goalspecified = newvalue; updateLWState(); }
   public String getotherdescription(){return _otherdescription;}
   public void setotherdescription(String newvalue){ _otherdescription = newvalue; updateLWState(); }
   public Integer getstatusid(){return _statusid;}
   public void setstatusid(Integer newvalue){ _statusid = newvalue; updateLWState(); }
   public Character getstatusspecified(){return _statusspecified;}
   public void setstatusspecified(Character newvalue){ _statusspecified = newvalue; updateLWState(); }
   public Integer gettaiid(){return _taiid;}
   public void settaiid(Integer newvalue){ _taiid = newvalue; updateLWState(); }
   public Character getvisitstatus(){return _visitstatus;}
   public void setvisitstatus(Character newvalue){ _visitstatus = newvalue; updateLWState(); }
}
