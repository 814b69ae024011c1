/*
 * Shows the yes/no questions of one electronic form for the current visit and records the answers.
 * The constructor loads, in order, the answers already stored for this visit and form, then the
 * form's questions with their required flags, then any additional documentation from a completed
 * form. Each row's presenter reports answers back through setAnsweredQuestion, which updates the
 * in-memory map and writes the answer to the database at once. Saving checks that every required
 * question has an answer and, when the form asks for it, that additional documentation was
 * entered.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.ElectronicFormQuestionsQuery;
import com.zenlano.android.pc.db.query.PatientElectronicFormAnswersQuery;
import com.zenlano.android.pc.db.query.PatientElectronicFormsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ElectronicFormQuestions;
import com.zenlano.pc.interfaces.lw.ElectronicForms;
import com.zenlano.pc.interfaces.lw.PatientElectronicFormAnswers;
import com.zenlano.pc.interfaces.lw.PatientElectronicForms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElectronicFormQuestionPresenter extends PCVisitItemBasePresenter{

	private List<ElectronicFormQuestions> _questions;
	/**
	 * Additional documentation text, or null when empty. The text box edits it, and validate reads
	 * it.
	 */
	public String _additionalDataDoc = null;
	public final ElectronicForms _form;
	/**
	 * Maps question id to answer. The presence of a key, not its value, marks a question as
	 * answered.
	 */
	private HashMap<Integer, Boolean> _answeredQuestions = new HashMap<Integer, Boolean>();
	private List<Integer> _requiredQuestions = new ArrayList<Integer>();
	
	public ElectronicFormQuestionPresenter(final PCState pcstate, final ElectronicForms form) {
		super(pcstate);
		_form = form;
		
		loadAnsweredQuestions();
		loadQuestions();
		
		//Grab the additional data documentation on load
		final PatientElectronicFormsQuery formsQuery = new PatientElectronicFormsQuery(_db);
		final PatientElectronicForms completedForm = formsQuery.loadCompletedForm(_pcstate.Visit.getCsvID(), form.getEF_FormID());
		if(completedForm != null)
			_additionalDataDoc = completedForm.getAdditionalDataDoc();
	}
	
	@Override
	public void onCreated(final IBaseView view)
	{
		// The text box is limited to 7900 characters. The explanation button is hidden when there
		// is no explanation text, and the documentation box is shown only when the form needs it.
		_view.setMaxLength(TEXT_ADDITIONAL_DOCUMENTATION, 7900);
		_view.setText(HEADING, _form.getDescription());
		_view.setText(DESCRIPTION, _form.getExplainText());
		
		if(Utilities.isNullOrEmpty(_form.getExplainText()))
		{
			_view.setVisible(BTN_VIEW_EXPLAINATION, IBaseView.VisibilityType.GONE);
		}
		
		if(Utilities.toBoolean(_form.getAdditionalDocNeeded()))
		{
			_view.setVisible(ADDITIONAL_DOCUMENTATION_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setText(TEXT_ADDITIONAL_DOCUMENTATION, _additionalDataDoc);
		}
		
		displayQuestions();
	}
	
	@Override
	public void onMenuSetup()
	{
		super.onMenuSetup();
		_view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
	}
	
	
	@Override
	public boolean onButtonPressed(final int id)
	{
		switch(id)
		{
		    // The Save result code is set before the base save runs. A failed validate leaves the
		    // screen open with its message shown.
		    case BTN_SAVE: 
		    	if(validate())
		    	{
		    		setResultCode(BasePresenter.ResultCodes.Save);
		    		super.onSave();	   
		    	}
		    	break;
		    case BTN_VIEW_EXPLAINATION: 
		    	_view.startView(ViewTypes.HtmlTextView, new HTMLTextPresenter(_pcstate, buildExplainationHtml()));
		    	break;
		    case BTN_CANCEL:	
		    	onBackRequested();
		    	break;
		}
		// Returns false for every id, including the ones handled above.
		return false;
	}

	@Override
	public IBaseView getView() 
	{
		return _view;
	}
	
	private String buildExplainationHtml()
	{
		final StringBuffer htmlHelpDesc = new StringBuffer();
		htmlHelpDesc.append("<html><head>");
		htmlHelpDesc.append("<head><body bgcolor='#0'><div class='bodyText'>");
		// The explanation text passes through htmlSafe before it is embedded in the page.
		htmlHelpDesc.append(Utilities.htmlSafe(_form.getExplainText()));
		htmlHelpDesc.append("</div></body></html>");
		return htmlHelpDesc.toString();
	}

	@Override
	protected IBasePresenter.CancelQueryBehavior getCancelBehavior() 
	{
		return IBasePresenter.CancelQueryBehavior.LEAVE;
	}

	private boolean validate()
	{
		for(Integer questionId : _requiredQuestions)
		{
			// A required question answered false still passes, since only the id's presence in the
			// map is checked.
			if(!_answeredQuestions.containsKey(questionId))
			{
				_view.showMessageBox("A required question has not been answered. Please address any questions marked with an exclamation mark.", IBaseView.IconType.ERROR);
				return false;
			}
		}
		
		if(Utilities.toBoolean(_form.getAdditionalDocNeeded()) && Utilities.isNullOrEmpty(_additionalDataDoc))
		{
			_view.showMessageBox("You must enter a response for 'Additional Documentation'.", IBaseView.IconType.ERROR);
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean onTextEditChanged(int controlId, String text) 
	{
		if(controlId == TEXT_ADDITIONAL_DOCUMENTATION)
		{
			// Empty text is stored as null, so a cleared box counts as missing documentation in
			// validate.
			if(Utilities.isNullOrEmpty(text))
			{
				_additionalDataDoc = null;
			}else
			{
				_additionalDataDoc = text; 
			}
		}
		return false;
	}
	
	private void loadQuestions()
	{
		final ElectronicFormQuestionsQuery questionQuery = new ElectronicFormQuestionsQuery(_db);
		_questions = questionQuery.loadByFormId(_form.getEF_FormID());
		
		// keep a list of required questions to check against when the form is saved
		for(ElectronicFormQuestions question : _questions)
		{
			if(Utilities.toBoolean(question.getRequired()))
			{
				_requiredQuestions.add(question.getEFQ_QuestionID());
			}
		}
	}
	
	private void loadAnsweredQuestions()
	{
		final PatientElectronicFormAnswersQuery answerQuery = new PatientElectronicFormAnswersQuery(_db);
		final List<PatientElectronicFormAnswers> answeredQuestions = answerQuery.loadAnsweredQuestions(_pcstate.Visit.getCsvID(), _form.getEF_FormID());
		for(PatientElectronicFormAnswers answer : answeredQuestions)
		{
			_answeredQuestions.put(answer.getQuestionID(), Utilities.toBoolean(answer.getAnswer()));
		}
	}
	
	private void displayQuestions()
	{
		// i counts rows from 1 and matches the row just added, so setTableRowText labels that row.
		int i = 1;
		for(ElectronicFormQuestions question : _questions)
		{
			// Each row presenter gets its stored answer (null when unanswered), this presenter for
			// callbacks, and whether the question is required.
			_view.addTableRow(TABLE, TABLE_ROW, false, null, ViewTypes.ElectronicFormQuestion, new ElectronicFormQuestionRowPresenter(_pcstate, question, this, _answeredQuestions.get(question.getEFQ_QuestionID()), _requiredQuestions.contains(question.getEFQ_QuestionID())));
			_view.setTableRowText(TABLE, i, TABLE_ROW_QUESTION, question.getQuestionText());
			i++;
		}
	}
	
	public void setAnsweredQuestion(Integer questionId, Integer orderNumber, Boolean answer)
	{
		// The answer is kept in memory for validate and written through the query immediately, not
		// at save time.
		_answeredQuestions.put(questionId, answer);
		
		final PatientElectronicFormAnswersQuery answerQuery = new PatientElectronicFormAnswersQuery(_db);
		answerQuery.setAnswer(_pcstate.Visit.getCsvID(), _form.getEF_FormID(), questionId, orderNumber, answer);
	}

	//Controls
	public static final int HEADING = 1;
	public static final int DESCRIPTION = 2;
	public static final int TABLE_ROW = 3;
	public static final int TABLE = 4;
	public static final int TABLE_ROW_QUESTION = 5;
	public static final int BTN_VIEW_EXPLAINATION = 6;
	public static final int TEXT_ADDITIONAL_DOCUMENTATION = 7;
	public static final int ADDITIONAL_DOCUMENTATION_LAYOUT = 8; 
	public static final int BTN_SAVE = 9;
	public static final int BTN_CANCEL = 10;
}
