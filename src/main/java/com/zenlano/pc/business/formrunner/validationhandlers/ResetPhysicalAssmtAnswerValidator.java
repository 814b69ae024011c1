package com.zenlano.pc.business.formrunner.validationhandlers;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PhysicianModel;
import com.zenlano.pc.business.formrunner.AllAnsweredMap;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormQuestionLifeCycleEvents;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.lw.FormAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares if current hospice admission physical assessment physician is getting updated.
 * Deletes current answers of other hospice admission physical assessment physician if they exist.
 * Requires user to enter coordination note as well.
 *
 */
public class ResetPhysicalAssmtAnswerValidator extends BaseFormRunnerValidationHandler {

	/**
	 * Cleared at the start of each validate call on the same instance.
	 */
	private List<AnsweredQuestion> _deleteQuestions = new ArrayList<AnsweredQuestion>();
	private PhysicianModel _physicianModel;

	public ResetPhysicalAssmtAnswerValidator(PCState pcState, FormQuestionLifeCycleEvents executeOnEvent,
	                                         PhysicianModel physicianModel) {
		super(pcState, executeOnEvent);
		_requireCoordinationNotes = true;
		_physicianModel = physicianModel;
	}

	/* (non-Javadoc)
	 * @see com.zenlano.pc.business.formrunner.validationhandlers.BaseFormRunnerValidationHandler#validate(com.zenlano.pc.business.formrunner.DisplayedQuestion, com.zenlano.pc.interfaces.lw.FormAnswers, com.zenlano.pc.business.formrunner.AllAnsweredMap)
	 */
	@Override
	public void validate(DisplayedQuestion currentQuestion, FormAnswers currentAnswers, AllAnsweredMap answeredMap)
	{
		// Unlike the match validator, all answered questions are checked here, with no ACTIVE or
		// non-empty filter.
		List<AnsweredQuestion> questions = answeredMap.getQuestionsByFormType(currentAnswers.getQuestionID(), currentAnswers.getFType());
		clearCache();
		_deleteQuestions.clear();

		if(Utilities.isNullOrEmpty(questions)) {
			return;
		}
		
		if(_pcState.Episode.getServiceLineTypeID() != ServiceLineType.Hospice.ID)
			return;


		// A single delete entry is added when any answered question conflicts.
		for (AnsweredQuestion ansQn : questions)
		{
			if (checkConflictingAnswers(ansQn, currentQuestion)) {
				setDeletedQuestions(currentAnswers.getQuestionID(), currentAnswers.getFType());
				break;
			}
		}
	}

	private void setDeletedQuestions(int questionID, char formType) {
		// Only question ID and form type matter for deletion; the other fields are set to -1.
		AnsweredQuestion deleteQuestion = new AnsweredQuestion(questionID, -1, -1, -1, -1, -1, formType);
		_deleteQuestions.add(deleteQuestion);
	}

	public List<AnsweredQuestion> getDeletedQuestions() {
		return _deleteQuestions;
	}

	private boolean checkConflictingAnswers(AnsweredQuestion ansQn, DisplayedQuestion question) {
		String firstAnswer = "";

		if(question.getFirstAnswer() != null) {
			firstAnswer = question.getFirstAnswer().getAnsweredText();
		}

		if(Utilities.isNullOrEmpty(firstAnswer)) {
			return false;
		}

		for(ActualAnswer ans : ansQn.getAnswered()) {
			if(!Utilities.isNullOrEmpty(ans.getText())) {
				// physician pickers naming the same physician are not a conflict
				boolean phyPickersMatch = (question.getType() == FormRunnerQuestionType.PHYSICIAN_PICKER) &&
								_physicianModel.validatePhysiciansMatch(ans.getSearchID(), question.getFirstAnswer().getSearchAnswer());
				if(phyPickersMatch) {
					continue;
				}
				// A match ignoring case and surrounding whitespace, or a matching physician pick,
				// is not a conflict. The first real difference returns true.
				if(!(ans.getText().trim().equalsIgnoreCase(firstAnswer.trim()))) {
					return true;
				}
			}
		}
		return false;
	}
}
