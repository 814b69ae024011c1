/*
 * Read-only entry with an active flag, a description, a reason ID and an update value, built only
 * through its five-argument constructor; it extends LWBase but has no setters, so updateLWState()
 * is never called here.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class InterRes extends LWBase
{
	
	private  Integer      _ROWID    ;
	/**
	 * Stored as a Character and may be null; nothing here interprets its value.
	 */
	private  Character    _active    ;
	private  String       _Description    ;
	private  Integer      _ReasonID    ;
	private  Integer      _Updated    ;
		        

	public InterRes(final Integer cROWID,
                final Character cactive,
                final String cDescription,
                final Integer cReasonID,
                final Integer cUpdated)
	{
		_ROWID    = cROWID;
		_active    = cactive;
		_Description    = cDescription;
		_ReasonID    = cReasonID;
		_Updated    = cUpdated;
	}

	public  Integer       getROWID    ()             { return _ROWID     ; }
	public  Character     getactive   ()             { return _active     ; }
	public  String        getDescription()             { return _Description     ; }
	public  Integer       getReasonID ()             { return _ReasonID     ; }
	public  Integer       getUpdated  ()             { return _Updated     ; }
}
