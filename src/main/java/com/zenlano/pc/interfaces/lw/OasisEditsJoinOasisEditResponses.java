/*
 * Holds one joined row that combines an edit (question, original and current answers, who edited
 * it, patient name, service code, visit date) with its response (comments, declined, deleted,
 * completed, reason id). The full constructor assigns the edit fields directly and passes the
 * response fields through setters that replace nulls with defaults. OasisEditResponses reads this
 * object to build a response record. String setters check length only for non-null values, and
 * every setter calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class OasisEditsJoinOasisEditResponses extends LWBase
{
	public OasisEditsJoinOasisEditResponses()
	{
		super();
	}

	public OasisEditsJoinOasisEditResponses(Integer cOE_ROWID, String cChangedBy,
			String cComments, String cCurrentAnswer, Integer cOE_OasisEditID,
			String cOriginalAnswer, String cPatientFName, String cPatientLName,
			String cQuestion, String cServiceCode, HDateTime cVisitDate,
			Integer cOER_ROWID, HDateTime cDateEntered,
			String cClinicianComments, Integer cDeleted,
			Integer cIsDeclined, Integer cOER_OasisEditID, Integer epiid,Integer completed,
			Integer oasisEditDeclineReasonID)
	{
		super();

		// These fields are assigned directly, bypassing the length checks and updateLWState calls
		// that their setters make.
		_OE_ROWID = cOE_ROWID;
		_whoedited = cChangedBy;
		_comments = cComments;
		_currentanswer = cCurrentAnswer;
		_oasiseditid = cOE_OasisEditID;
		_originalanswer = cOriginalAnswer;
		_patientfname = cPatientFName;
		_patientlname = cPatientLName;
		_question = cQuestion;
		_servicecode = cServiceCode;
		_visitdate = cVisitDate;
		_OER_ROWID = cOER_ROWID;
		_dateentered = cDateEntered;

		// Routing these through setters applies null defaults. Null comments become "", null
		// deleted becomes 0, null declined, episode id and completed become -1, and a null reason
		// id becomes 0.
		setClinicianComments(cClinicianComments);
		setDeleted(cDeleted);
		setIsDeclined(cIsDeclined);
		setEpiid(epiid);
		setCompleted(completed);
		setOasisEditDeclineReasonID(oasisEditDeclineReasonID);
	}

	public Integer getOE_ROWID()
	{
		return _OE_ROWID;
	}

	public void setOE_ROWID(Integer newvalue)
	{
		_OE_ROWID = newvalue;
		updateLWState();
	}

	public String getWhoEdited()
	{
		return _whoedited;
	}

	public void setWhoEdited(String newvalue)
	{
		// checkLength receives the field name, the limit and the actual length; a null value skips
		// the check entirely.
		if (newvalue != null)
			checkLength("whoedited", 100, newvalue.length());
		_whoedited = newvalue;
		updateLWState();
	}

	public String getComments()
	{
		return _comments;
	}

	public void setComments(String newvalue)
	{
		if (newvalue != null)
			checkLength("comments", 1450, newvalue.length());
		_comments = newvalue;
		updateLWState();
	}

	public String getCurrentAnswer()
	{
		return _currentanswer;
	}

	public void setCurrentAnswer(String newvalue)
	{
		if (newvalue != null)
			checkLength("currentanswer", 1450, newvalue.length());
		_currentanswer = newvalue;
		updateLWState();
	}

	public Integer getOasisEditID()
	{
		return _oasiseditid;
	}

	public void setOasisEditID(Integer newvalue)
	{
		_oasiseditid = newvalue;
		updateLWState();
	}

	public String getOriginalAnswer()
	{
		return _originalanswer;
	}

	public void setOriginalAnswer(String newvalue)
	{
		if (newvalue != null)
			checkLength("originalanswer", 1450, newvalue.length());
		_originalanswer = newvalue;
		updateLWState();
	}

	public String getPatientFName()
	{
		return _patientfname;
	}

	public void setPatientFName(String newvalue)
	{
		if (newvalue != null)
			checkLength("patientfname", 50, newvalue.length());
		_patientfname = newvalue;
		updateLWState();
	}

	public String getPatientLName()
	{
		return _patientlname;
	}

	public void setPatientLName(String newvalue)
	{
		if (newvalue != null)
			checkLength("patientlname", 50, newvalue.length());
		_patientlname = newvalue;
		updateLWState();
	}

	public String getQuestion()
	{
		return _question;
	}

	public void setQuestion(String newvalue)
	{
		if (newvalue != null)
			checkLength("question", 150, newvalue.length());
		_question = newvalue;
		updateLWState();
	}

	public String getServiceCode()
	{
		return _servicecode;
	}

	public void setServiceCode(String newvalue)
	{
		if (newvalue != null)
			checkLength("servicecode", 10, newvalue.length());
		_servicecode = newvalue;
		updateLWState();
	}

	public HDateTime getVisitDate()
	{
		return _visitdate;
	}

	public void setVisitDate(HDateTime newvalue)
	{
		_visitdate = newvalue;
		updateLWState();
	}

	/**
	 * This is the response row id; OasisEditResponses copies it as its own row id and treats null
	 * as a new response.
	 */
	public Integer getOER_ROWID()
	{
		return _OER_ROWID;
	}

	public void setOER_ROWID(Integer newvalue)
	{
		_OER_ROWID = newvalue;
		updateLWState();
	}

	public HDateTime getDateEntered()
	{
		return _dateentered;
	}

	public void setDateEntered(HDateTime newvalue)
	{
		_dateentered = newvalue;
		updateLWState();
	}

	public String getClinicianComments()
	{
		return _cliniciancomments;
	}

	public void setClinicianComments(String newvalue)
	{
		if (newvalue != null)
			checkLength("cliniciancomments", 2500, newvalue.length());
		else
			newvalue = "";
		_cliniciancomments = newvalue;
		updateLWState();
	}

	public Integer getOasisEditDeclineReasonID()
	{
		return _oasiseditdeclinereasonid;
	}

	public void setOasisEditDeclineReasonID(Integer newvalue)
	{
		// Null maps to 0 while the field starts at -1. So the no-argument constructor yields -1,
		// and the full constructor with a null id yields 0.
		_oasiseditdeclinereasonid = newvalue == null ? 0 : (int) newvalue;
		updateLWState();
	}

	public Integer getDeleted()
	{
			return _deleted;
	}
	
	public void setDeleted(Integer newvalue)
	{
			// Null deleted maps to 0, unlike the -1 used for declined, episode id and completed.
			_deleted = (newvalue == null) ? 0 : newvalue;
			updateLWState();
	}

	public Integer getIsDeclined()
	{
			return _isdeclined;
	}
	
	public void setIsDeclined(Integer newvalue)
	{
			// Null maps to -1; OasisEditResponses copies this value, so a missing declined flag
			// reaches it as -1.
			_isdeclined = (newvalue == null) ? -1 : newvalue;
			updateLWState();
	}

	public Integer getEpiid()
	{
			return _epiid;
	}
	
	public void setEpiid(Integer newvalue)
	{
			_epiid = (newvalue == null) ? -1 : newvalue;
			updateLWState();
	}

	public Integer getCompleted()
	{
			return _completed;
	}
	
	public void setCompleted(Integer newvalue)
	{
			_completed = (newvalue == null) ? -1 : newvalue;
			updateLWState();
	}

	private Integer _OE_ROWID;
	private String _whoedited;
	private String _comments;
	private String _currentanswer;
	private Integer _oasiseditid;
	private String _originalanswer;
	private String _patientfname;
	private String _patientlname;
	private String _question;
	private String _servicecode;
	private HDateTime _visitdate;
	private Integer _OER_ROWID;
	private HDateTime _dateentered;
	private String _cliniciancomments;
	/**
	 * Initialized to -1, so an object from the no-argument constructor reports -1 until a setter
	 * runs.
	 */
	private int _oasiseditdeclinereasonid = -1; 
	private Integer _deleted;
	private Integer _isdeclined;
	private Integer _epiid;
	private Integer _completed;
}
