/*
 * Holds one answer history row whose twelve values are fixed at construction, except for the
 * answer text. Eleven fields are final, so the compiler rejects any later write to them, while
 * setAnswer replaces only _answer.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * One form answer history row; only the answer can be changed after construction.
 */
public final class FormAnswerHistory extends LWBase
{
	/**
	 * The row id is a Long here, while the other record classes alongside this one use Integer.
	 */
	private final Long _ROWID;
	private final Integer _agentId;
	/**
	 * This is the only non-final field; a null answer is accepted both by the constructor and by
	 * setAnswer.
	 */
	private String _answer;
	private final Character _answeristext;
	private final Integer _assesscategoryid;
	private final Integer _cevid;
	private final Integer _epiid;
	private final Integer _FormID;
	private final Character _ftype;
	private final Integer _qid;
	private final Integer _scId;
	private final HDateTime _visitDate;

	public FormAnswerHistory(
			final Long cROWID,
			final Integer cagentId,
			final String canswer,
			final Character cansweristext,
			final Integer cassesscategoryid,
			final Integer ccevid,
			final Integer cepiid,
			final Integer cFormID,
			final Character cftype,
			final Integer cqid,
			final Integer cscId,
			final HDateTime cvisitDate
			)
	{
		_ROWID = cROWID;
		_agentId = cagentId;
		_answer = canswer;
		_answeristext = cansweristext;
		_assesscategoryid = cassesscategoryid;
		_cevid = ccevid;
		_epiid = cepiid;
		_FormID = cFormID;
		_ftype = cftype;
		_qid = cqid;
		_scId = cscId;
		_visitDate = cvisitDate;
	}

	public Long getROWID()
	{
		return _ROWID;
	}

	public Integer getAgentId()
	{
		return _agentId;
	}

	public String getAnswer()
	{
		return _answer;
	}
	/**
	 * Unlike the setters of the other LWBase subclasses here, this one does not call
	 * updateLWState; it stores the new text and nothing else runs.
	 */
	public void setAnswer(final String answer)
	{
		_answer = answer;
	}

	public Character getAnsweristext()
	{
		return _answeristext;
	}

	public Integer getAssesscategoryid()
	{
		return _assesscategoryid;
	}

	public Integer getCevid()
	{
		return _cevid;
	}

	public Integer getEpiid()
	{
		return _epiid;
	}

	public Integer getFormID()
	{
		return _FormID;
	}

	public Character getFtype()
	{
		return _ftype;
	}

	public Integer getQid()
	{
		return _qid;
	}

	public Integer getScId()
	{
		return _scId;
	}

	public HDateTime getVisitDate()
	{
		return _visitDate;
	}
}
