package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.PatientGoalsDataSource;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PatientGoalAddEditModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.reports.PatientGoalsReportPresenter;
import com.zenlano.pc.constants.ViewTypes;

/**
 * Edits one patient goal and its comment for the current visit, plus an optional comment on the
 * previous goal. Text fields hold the live edited values, which onSave and getCancelBehavior pass
 * to the model.
 */
public class PatientGoalAddEditPresenter extends PCVisitItemBasePresenter {

	private PatientGoalAddEditModel _model;

	private String _currentGoalText ;
	private String _currentCommentText ;
	private String _previousGoalText ;
	private String _previousGoalCommentText ;

	/**
	 * True while the previous-goal comment layout is visible; onSave uses it so the previous-goal
	 * prompt is asked at most once per showing.
	 */
	private boolean _pgcShown ;

	/**
	 * Uniquely identifies controls on this view, used when receiving callbacks from the view layer
	 */
	public static final int BUTTON_SAVE = 1;
	public static final int BUTTON_CANCEL = 2;
	public static final int BUTTON_VIEW_MORE_COMMENTS = 3;
	public static final int EDITTEXT_GOAL = 4;
	public static final int EDITTEXT_COMMENTS = 5;
	public static final int TEXTVIEW_HISTORICAL_COMMENTS= 6;
	public static final int LAYOUT_PREVIOUS_GOAL = 7;
	public static final int TEXTVIEW_PREVIOUS_GOAL = 8;
	public static final int EDITTEXT_PREVIOUS_GOAL = 9;
	public static final int TEXTVIEW_PREVIOUS_GOAL_COMMENT = 10;
	public static final int EDITTEXT_PREVIOUS_GOAL_COMMENT = 11;

	public PatientGoalAddEditPresenter(PCState pcstate, PatientGoalsDataSource dataSource) {
		super(pcstate);
		common_ctor(dataSource);
	}

	/**
	 * When comments are allowed but no goal has been established, we immediately
	 * show a message box and refuse to start.
	 */
	@Override
	public boolean allowedToStart() {
		// Marks the item complete and shows the reason before deferring to the base check, so the
		// visit item does not stay pending when there is nothing to comment on.
		if(_model.isCommentAllowedAndGoalNotEstablished()){
			_initialized = false;
			_cantStartReason = ResourceString.patient_goal_no_goals.toString();
			setVisitItemComplete(true);
			_view.showMessageBox(_cantStartReason);
		}
		return super.allowedToStart();
	}

	/**
	 * Creates the presenter for an already existing parent view.
	 */
	public PatientGoalAddEditPresenter(IBaseView parentView, PCState pcstate, PatientGoalsDataSource dataSource)	{
		super(pcstate);
		common_ctor(dataSource);
		this._view = parentView;
	}

	/**
	 * Shared by both constructors. Snapshots the model's texts so later edits change only these
	 * fields until save.
	 */
	private void common_ctor(PatientGoalsDataSource dataSource) {
		_model = new PatientGoalAddEditModel(dataSource, _pcstate.Patient.getPatientID(),
				_pcstate.Visit.getCsvID(),_pcstate.Visit.getServiceCodeID(), _pcstate.Visit.getVisitDate(), _pcstate.Agent.getFullName());
		_currentGoalText = _model.getCurrentGoalText();
		_currentCommentText = _model.getCurrentGoalCommentText();
		_previousGoalText = _model.getPreviousGoalText();
		_previousGoalCommentText = _model.getPreviousGoalCommentText();
	}

	@Override
	protected void onCreated(IBaseView view)	{
		super.onCreated(view);
		setupControls();
	}

	/**
	 * Sets all controls to their correct value, enabled state, and/or visibility as defined by the model.
	 */
	private void setupControls() {
		// Limits are applied before values, and enabled state after values, because
		// enablePatientGoalComments reads the current goal text.
		setControlMaxLength();
		setControlValues();
		setControlEnabled();
		setControlVisibility();
	}

	private void setControlMaxLength() {
		_view.setMaxLength(EDITTEXT_GOAL,_model.getGoalMaxLength());
		_view.setMaxLength(EDITTEXT_PREVIOUS_GOAL,_model.getGoalMaxLength());
		_view.setMaxLength(EDITTEXT_COMMENTS,_model.getCommentsMaxLength());
		_view.setMaxLength(EDITTEXT_PREVIOUS_GOAL_COMMENT,_model.getCommentsMaxLength());
	}

	private void setControlValues() {
		// Null texts are shown as empty strings.
		_view.setText(EDITTEXT_GOAL, Utilities.isNullReturnGivenValue(_currentGoalText, ""));
		_view.setText(EDITTEXT_COMMENTS, Utilities.isNullReturnGivenValue(_currentCommentText, ""));
		_view.setText(TEXTVIEW_HISTORICAL_COMMENTS, Utilities.isNullReturnGivenValue(_model.getDisplayablePreviousComments(), ""));
		_view.setText(EDITTEXT_PREVIOUS_GOAL, Utilities.isNullReturnGivenValue(_previousGoalText, ""));
		_view.setText(EDITTEXT_PREVIOUS_GOAL_COMMENT, Utilities.isNullReturnGivenValue(_previousGoalCommentText, ""));
	}

	private void setControlEnabled() {
		_view.setEnabled(EDITTEXT_GOAL, _model.isGoalEditAllowed());
		_view.setEnabled(EDITTEXT_COMMENTS, enablePatientGoalComments());
		// The previous goal is always read-only; only its comment can be edited.
		_view.setEnabled(EDITTEXT_PREVIOUS_GOAL, false);
	}

	private void setControlVisibility() {
		if(_model.doesPreviousGoalCommentExist())
			showPreviousGoalCommentLayout();
		else
			hidePreviousGoalCommentLayout();
	}

	private void showPreviousGoalCommentLayout(){
		_view.setVisible(LAYOUT_PREVIOUS_GOAL, IBaseView.VisibilityType.VISIBLE);
		// Hides the soft keyboard when the previous-goal section appears.
		_view.hideSIP();
		_pgcShown = true;
	}

	private void hidePreviousGoalCommentLayout(){
		_view.setVisible(LAYOUT_PREVIOUS_GOAL, IBaseView.VisibilityType.GONE);
		_pgcShown = false;
	}

	private void viewMoreComments() {
		_view.startView(ViewTypes.PatientGoalsReport, new PatientGoalsReportPresenter(_pcstate, true));
	}

	private void cancel() {
		this.onBackRequested();
	}

	@Override
	public void onSave() {
		ResourceString invaliditityReason = _model.validate(_currentGoalText, _currentCommentText);
		if(invaliditityReason!=null){
			_view.showMessageBox(invaliditityReason.toString(), IBaseView.IconType.ERROR);
		} else {
			//this consumes the event if we need to prompt them to answer the prev goal comment
			if(!_pgcShown && _model.showPreviousGoalCommentPrompt()
					&& _view.showMessageBox(ResourceString.patient_goal_previous_goal_comment_prompt_title.toString(),
							ResourceString.patient_goal_previous_goal_comment_prompt_message.toString(), new Object[]{ResourceString.ACTION_NO, ResourceString.ACTION_YES}, IBaseView.IconType.QUESTION)
					== ResourceString.ACTION_YES){
				showPreviousGoalCommentLayout();
			} else {
				// The previous-goal comment is passed even when its layout stayed hidden, so it
				// holds whatever the model loaded.
				_model.save(_currentGoalText, _currentCommentText, _previousGoalCommentText);
				//goal is complete
				setVisitItemComplete(true);
				this.close(BasePresenter.ResultCodes.Save);
			}
		}
	}

	/**
	 * Whether the comment box should be enabled or not. Based on whether the comment is editable
	 * and whether or not the goal text box is blank. Cannot comment on a non-existent goal.
	 */
	private boolean enablePatientGoalComments(){
		// A null or empty goal disables comments.
		return (_model.isPatientGoalCommentEditable() && !Utilities.isNullOrEmpty(_currentGoalText));
	}

	/**
	 * Whenever the goal text changes, we need to update internal state and re-evaluate
	 * which controls are enabled.
	 */
	private void onGoalTextChange(String currentGoalText){
		// Enabled state is recomputed on each keystroke so clearing the goal disables the comment
		// box.
		this._currentGoalText = currentGoalText;
		setControlEnabled();
	}

	private void onCommentsChange(String comment){
		this._currentCommentText = comment;
	}

	private void onPreviousCommentsChange(String comment) {
		this._previousGoalCommentText = comment;
	}

	@Override
	public boolean onTextEditChanged(int textEditId, String value) {
		switch(textEditId){
			case(EDITTEXT_GOAL):
				onGoalTextChange(value);
				return true;
			case(EDITTEXT_COMMENTS):
				onCommentsChange(value);
				return true;
			case(EDITTEXT_PREVIOUS_GOAL_COMMENT):
				onPreviousCommentsChange(value);
				return true;
			default:
				return false;
		}
	}


	@Override
	public boolean onButtonPressed(int buttonId){
		switch(buttonId){
			case BUTTON_SAVE:
				onSave();
				return true;
			case BUTTON_CANCEL:
				cancel();
				return true;
			case BUTTON_VIEW_MORE_COMMENTS:
				viewMoreComments();
				return true;
			default:
				break;
		}
		return false;
	}

	/**
	 * Leave without asking when the user has not edited anything. If anything was modified,
	 * ask the user whether to leave, save or stay.
	 */
	@Override
	protected IBasePresenter.CancelQueryBehavior getCancelBehavior(){
		// The previous-goal comment counts toward dirtiness too, even if its layout is hidden.
		return _model.isGoalAndOrCommentsDirty(_currentGoalText, _currentCommentText, _previousGoalCommentText)
				? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY
				:IBasePresenter.CancelQueryBehavior.LEAVE;
	}
	
	private void close(BasePresenter.ResultCodes result){
		setResultCode(result);
		closeView();
	}

}
