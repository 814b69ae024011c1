/*
 * Declares a search answer's display text and its string identifier.
 */
package com.zenlano.pc.interfaces;

public interface ISearchAnswerValue
{
	String getTextToDisplay();
	String getID();
}
