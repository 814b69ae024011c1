/*
 * Carries the same conflict row as a pairing of question and answer ids with flags and a message,
 * plus four description texts for the questions and answers. The constructor is the only way to
 * set values and every accessor is a getter, so an instance does not change after it is built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Read-only LW object FormAnswerConflictsWithDetails.
 */
public final class FormAnswerConflictsWithDetails extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private Integer _Answer1ID;
	/**
	 * Field order differs from constructor order. Here Answer1Description and Answer2Description
	 * both come before Answer2ID, while the constructor takes each answer id followed by its
	 * description. Assignments go by name, so the mismatch does not swap any values.
	 */
	private String _Answer1Description;
	private String _Answer2Description;
	private Integer _Answer2ID;
	private Integer _FACID;
	private Character _PopCritical;
	private String _PopMessage;
	private Integer _Question1ID;
	/**
	 * This name has no number, unlike Question2Description; in the constructor it comes right
	 * after cQuestion1ID.
	 */
	private String _QuestionDescription;
	private Integer _Question2ID;
	private String _Question2Description;


	public FormAnswerConflictsWithDetails(
			final Integer cROWID,
			final Character cactive,
			final Integer cAnswer1ID,
			final String cAnswer1Description,
			final Integer cAnswer2ID,
			final String cAnswer2Description,
			final Integer cFACID,
			final Character cPopCritical,
			final String cPopMessage,
			final Integer cQuestion1ID,
			final String cQuestionDescription,
			final Integer cQuestion2ID,
			final String cQuestion2Description)
	{
		// Descriptions are stored as given; nothing checks that a description matches its id or
		// that either one is non-null.
		_ROWID = cROWID;
		_active = cactive;
		_Answer1ID = cAnswer1ID;
		_Answer1Description = cAnswer1Description;
		_Answer2Description = cAnswer2Description;
		_Answer2ID = cAnswer2ID;
		_FACID = cFACID;
		_PopCritical = cPopCritical;
		_PopMessage = cPopMessage;
		_Question1ID = cQuestion1ID;
		_QuestionDescription = cQuestionDescription;
		_Question2ID = cQuestion2ID;
		_Question2Description = cQuestion2Description;
	}

	/**
	 * ROWID
	 */
	public Integer getROWID()
	{
		return (_ROWID);
	}

	/**
	 * active
	 */
	public Character getactive()
	{
		return (_active);
	}

	/**
	 * Answer1ID
	 */
	public Integer getAnswer1ID()
	{
		return (_Answer1ID);
	}

	/**
	 * Answer1Description
	 */
	public String getAnswer1Description()
	{
		return (_Answer1Description);
	}

	/**
	 * Answer2Description
	 */
	public String getAnswer2Description()
	{
		return (_Answer2Description);
	}

	/**
	 * Answer2ID
	 */
	public Integer getAnswer2ID()
	{
		return (_Answer2ID);
	}

	/**
	 * FACID
	 */
	public Integer getFACID()
	{
		return (_FACID);
	}

	/**
	 * PopCritical
	 */
	public Character getPopCritical()
	{
		return (_PopCritical);
	}

	/**
	 * PopMessage
	 */
	public String getPopMessage()
	{
		return (_PopMessage);
	}

	/**
	 * Question1ID
	 */
	public Integer getQuestion1ID()
	{
		return (_Question1ID);
	}

	/**
	 * QuestionDescription
	 */
	public String getQuestionDescription()
	{
		return (_QuestionDescription);
	}

	/**
	 * Question2ID
	 */
	public Integer getQuestion2ID()
	{
		return (_Question2ID);
	}

	/**
	 * Question2Description
	 */
	public String getQuestion2Description()
	{
		return (_Question2Description);
	}


}
