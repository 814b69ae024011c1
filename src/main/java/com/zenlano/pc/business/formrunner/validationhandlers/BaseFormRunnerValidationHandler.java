/*
 * Holds the result state shared by form-runner validators. A concrete handler's validate sets the
 * error flag, message and hint text, which callers then read through hasErrors,
 * getValidationMessage and getHintText. Calling validate on a handler that does not override it
 * throws.
 */
package com.zenlano.pc.business.formrunner.validationhandlers;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.formrunner.AllAnsweredMap;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormQuestionLifeCycleEvents;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.lw.FormAnswers;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFormRunnerValidationHandler {

	protected String         _validationMessage;
	protected boolean        _hasError = false;
	/**
	 * Defaults to false here; a subclass constructor may set it to true.
	 */
	protected Boolean        _requireCoordinationNotes = false;
	protected String         _hintText = "";
	protected PCState        _pcState;
	protected final FormQuestionLifeCycleEvents _executeOnEvent;
	
	public BaseFormRunnerValidationHandler(PCState pcState, FormQuestionLifeCycleEvents execOnEvent) {
		_pcState = pcState;
		_executeOnEvent = execOnEvent;
	}
	
	/**
	 * Resets only the message and error flag, not the hint text, so a hint from an earlier failed
	 * run persists.
	 */
	protected void clearCache()
	{
		_validationMessage = null;
		_hasError          = false;
	}
	
	public void validate(DisplayedQuestion currentQuestion, FormAnswers sourceAnswer, AllAnsweredMap answeredMap)
	{
		throw new UnsupportedOperationException("This operation is not supported");
	}
	
	public Notes getCoordinationNote()
	{
		return null;
	}
	
	public boolean hasErrors()
	{
		return _hasError;
	}
	
	public String getValidationMessage()
	{
		return _validationMessage;
	}

	/**
	 * Keeps ACTIVE questions that have at least one answer with non-empty text, e.g. answers ""
	 * and "Yes" are kept, but only "" is dropped. Null or empty input gives an empty list, never
	 * null.
	 */
	protected List<AnsweredQuestion> getActiveAnswers(List<AnsweredQuestion> answers)
	{
		List<AnsweredQuestion> activeAnswers = new ArrayList<AnsweredQuestion>();
		if(!Utilities.isNullOrEmpty(answers)) {
			for(AnsweredQuestion ansQn : answers) {
				if(ansQn.getAnswerState() == AnsweredQuestion.AnswerState.ACTIVE) {
					boolean isValid = false;
					for(ActualAnswer ans : ansQn.getAnswered()) {
						if(!Utilities.isNullOrEmpty(ans.getText())) {
							isValid = true;
						}
					}
					if(isValid) {
						activeAnswers.add(ansQn);
					}
				}
			}
		}

		return activeAnswers;
	}

	public FormQuestionLifeCycleEvents getExecuteOnEvent() {
		return this._executeOnEvent;
	}

	/** List of questionIDs which need to be deleted from current visit */
	public List<AnsweredQuestion> getDeletedQuestions()
	{
		// Returns a fresh empty list on each call, so by default nothing is deleted.
		return new ArrayList<AnsweredQuestion>();
	}

	public String getHintText()
	{
		return _hintText;
	}
}
