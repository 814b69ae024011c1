package com.zenlano.pc.business.formrunner.validationhandlers;

import com.zenlano.android.pc.datasource.FormAnswerDataSource;
import com.zenlano.android.pc.datasource.FormQuestionsJoinQuestionsDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.formrunner.AllAnsweredMap;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormQuestionLifeCycleEvents;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.lw.FormAnswers;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.List;

/**
 * For hospice episodes, flags a question when neither an answer of the same form type is in the
 * map nor one of its primary forms is in the upload table.
 */
public class FormTypeAnswerNotEnteredValidator extends BaseFormRunnerValidationHandler {

	private final FormQuestionsJoinQuestionsDataSource _ds;
	private final FormAnswerDataSource _answerDS;
	/**
	 * Shown as the hint only after this validator has flagged an error; clearCache does not reset
	 * it.
	 */
	private final String HINTTEXT = "Disabled: Attending Physician not yet identified in Electronic Forms";

	public FormTypeAnswerNotEnteredValidator(PCState pcState, FormQuestionsJoinQuestionsDataSource ds, FormAnswerDataSource answerDataSource, FormQuestionLifeCycleEvents executeOnEvent) {
		super(pcState,executeOnEvent);
		_ds = ds;
		_answerDS = answerDataSource;
	}

	public Notes getCoordinationNote()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zenlano.pc.business.formrunner.validationhandlers.BaseFormRunnerValidationHandler#validate(com.zenlano.pc.business.formrunner.DisplayedQuestion, com.zenlano.pc.interfaces.lw.FormAnswers, com.zenlano.pc.business.formrunner.AllAnsweredMap)
	 */
	@Override
	public void validate(DisplayedQuestion question, FormAnswers currentAnswers, AllAnsweredMap answeredMap)
	{
		// Runs before the early returns, so a non-hospice episode or an unknown question leaves no
		// earlier error behind.
		clearCache();
		
		if(_pcState.Episode.getServiceLineTypeID() != ServiceLineType.Hospice.ID)
			return;
		
		if(!_ds.doesQuestionExist(question.getQuestionID()))
			return;

		hasQuestionBeenAnswered(question, currentAnswers, answeredMap);
	}
	
	/**
	 * Validate if this form has a “respective form type” for this Question.
	 * If yes, check if the “respective form type” answer has already been
	 * entered. If yes, do not do the cross-check. If no, check if the form
	 * type answer exists in the FormAnswerUpload table. If yes, do not do the
	 * cross-check. If no, flag an error with a message prompting the
	 * user to enter the answer for the "respective form type".
	 */
	private void hasQuestionBeenAnswered(DisplayedQuestion question, FormAnswers currentAnswers, AllAnsweredMap answeredMap) {
		// Only active answers with non-empty text count as entered for the form type.
		List<AnsweredQuestion> questions = getActiveAnswers(answeredMap.getQuestionsByFormType(currentAnswers.getQuestionID(), currentAnswers.getFType()));
		clearCache();
		if(!Utilities.isNullOrEmpty(questions)) {
			//Answer for the respective form type has already been entered.
			return;
		} else {
			// No primary forms for this question, branch, visit date and service code means
			// nothing to check, so no error is raised.
			List <Integer> forms = _ds.getPrimaryESFormsByQID(currentAnswers.getQuestionID(), _pcState.Episode.getBranchCode(), _pcState.Visit.getVisitDate(), _pcState.Visit.getServiceCodeID());
			if(!Utilities.isNullOrEmpty(forms)) {
				if(!_answerDS.formsExistInUploadTable(_pcState.Visit.getCsvID(), forms)) {
					_validationMessage = getValidationMessage(question);
					_hasError = true;
					_hintText = HINTTEXT;
				}
			}
		}
	}
	
	/**
	 * Returns null for any type other than physician picker, so an error can be flagged with a
	 * null message.
	 */
	private String getValidationMessage(DisplayedQuestion question) {
		String message = null;
		if (question.getType() == FormRunnerQuestionType.PHYSICIAN_PICKER) {
			message = String.format(ResourceString.PhysPickerFormTypeAnswerNotEnteredDisplayMessage.toString());
		}
		
		return message;
	}
	
}
