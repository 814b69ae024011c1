package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;

import java.util.List;

/** Should be implemented by all classes that load questions into a presenter;
 * retrieves a list of questions from an underlying data source.
 */
public interface ILoadFormRunnerQuestions
{
	/**
	 * csvid and patientID choose which stored form instance the questions are built for;
	 * parentDisplayedQuestion is the question that triggered the load.
	 */
	public abstract List<DisplayedQuestion> createQuestionsForForm(
			DisplayedQuestion parentDisplayedQuestion, int csvid,
			int patientID) throws FormRunnerException;
}
