/*
 * Holds one row that pairs two question ids with two answer ids, together with a row id, an active
 * flag, a critical flag and a message text. Values are set only through the constructor. The class
 * exposes getters alone and, being final, cannot gain setters through a subclass.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Read-only LW object FormAnswerConflicts.
 */
public final class FormAnswerConflicts extends LWBase
{
	/**
	 * The fields are not declared final, but no method writes them after construction.
	 */
	private Integer _ROWID;
	private Character _active;
	private Integer _Answer1ID;
	private Integer _Answer2ID;
	private Integer _FACID;
	private Character _PopCritical;
	private String _PopMessage;
	private Integer _Question1ID;
	private Integer _Question2ID;


	public FormAnswerConflicts(
			final Integer cROWID,
			final Character cactive,
			final Integer cAnswer1ID,
			final Integer cAnswer2ID,
			final Integer cFACID,
			final Character cPopCritical,
			final String cPopMessage,
			final Integer cQuestion1ID,
			final Integer cQuestion2ID)
	{
		// Nothing relates Question1ID to Answer1ID or Question2ID to Answer2ID; each pair is
		// stored as passed, and any value may be null.
		_ROWID = cROWID;
		_active = cactive;
		_Answer1ID = cAnswer1ID;
		_Answer2ID = cAnswer2ID;
		_FACID = cFACID;
		_PopCritical = cPopCritical;
		_PopMessage = cPopMessage;
		_Question1ID = cQuestion1ID;
		_Question2ID = cQuestion2ID;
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
	 * Question2ID
	 */
	public Integer getQuestion2ID()
	{
		return (_Question2ID);
	}


}
