/*
 * Holds a form ID and a question ID, both set by the only constructor and read through getters.
 */
package com.zenlano.pc.business.formrunner;

public class FormQuestion
{
	private int _formID     = -1;
	private int _questionID = -1;
	
    public FormQuestion(final int formID, final int questionID)
	{
		_formID = formID;
		_questionID = questionID;
	}
	
	public int getFormID()
	{
		return _formID;
	}
	
	public int getQuestionID()
	{
		return _questionID;
	}
}
