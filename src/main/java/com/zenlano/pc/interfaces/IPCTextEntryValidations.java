package com.zenlano.pc.interfaces;

/**
 * Validation interface for ITextEntry
 */
public interface IPCTextEntryValidations
{
    /**
     * Checks whether the given text is valid.
     * @param validateThisText the text to check
     * @return boolean
     */
	boolean isValid(String validateThisText);
	/**
	 * This returns the message for the most recent failed isValid check.
	 */
	String getErrorMessage();
}
