package com.zenlano.pc.business;

import com.zenlano.pc.interfaces.IPCTextEntryValidations;

public class PCTextEntryValidations implements IPCTextEntryValidations
{
	public static final int MAX_EDITTEXT_CHARACTERS_DEFAULT = 2000;

	/** Serves as state for this class.  Not a constant. */
	protected boolean _allowAsterisk = false;
	/** Serves as state for this class.  Not a constant. */
	protected boolean _enforceChange = false;
	/** Serves as state for this class.  Not a constant. */
	protected boolean _allowCancel = true;
	/** Serves as state for this class.  Not a constant. */
	protected int _textLimit = MAX_EDITTEXT_CHARACTERS_DEFAULT;
	/** Serves as state for this class.  Not a constant. */
	protected boolean _isTextRequired = false;
	
	protected String _initialText = null;
	
	protected String _errorMessage = "";
	
	public PCTextEntryValidations(String initialtext)
	{
		_initialText = initialtext;
	}
	
	public void setAllowAsterisk(boolean newvalue)
	{
		_allowAsterisk = newvalue;
	}
	
	public void setEnforceChange(boolean newvalue)
	{
		_enforceChange = newvalue;
	}
	
	public void setIsRequired(boolean newvalue)
	{
		_isTextRequired = newvalue;
	}
	
	public void setAllowCancel(boolean newvalue)
	{
		_allowCancel = newvalue;
	}
	
	public void setTextLimit(int newvalue)
	{
		_textLimit = newvalue;
	}
	
	@Override
	public String getErrorMessage()
	{
		return _errorMessage;
	}
	

	@Override
	public boolean isValid(String newText)
	{
		// Cleared on every call so the message always belongs to the latest validation; checks run
		// in order and only the first failure is reported.
		_errorMessage = "";
		
		// Leading and trailing whitespace is trimmed before every check, so "  abc  " is compared
		// and searched as "abc"; a null input stays null.
		String value = ( null != newText) ? newText.trim() : null;
		
		if(_isTextRequired)
			if (value == null || value.trim().length() == 0)
			{
				_errorMessage = "Please enter some text.";
				return false;
			}
		
		// The comparison ignores case, so changing only capitalization does not count as an edit;
		// trimmed input equal to the initial text fails, and a null input with a null initial text
		// also fails.
		if(_enforceChange)
		{
			boolean hasChanged = false;
			if (value != null && _initialText != null)
				hasChanged = !value.equalsIgnoreCase(_initialText);
			else
				hasChanged = value != null || _initialText != null;
				
			if (!hasChanged)
			{
				_errorMessage = "Please edit the text.";
				return false;
			}
		}
		
		if (!_allowAsterisk && value != null && value.contains("*"))
		{
			_errorMessage = "The text contains an asterisk (wildcard). Please replace the asterisk with appropriate text.";
			return false;
		}
		
		return true;
	}
}
