/*
 * Runs the patient care plan list screen, showing each problem set from PatientCarePlanModel with
 * its goals and per-problem errors. The add button opens the multi-select picker for problems.
 * When it returns with Save, the chosen problems are added and saved, then queued problem sets are
 * opened one by one in the edit screen through childFinished and onEditProblemSetDone. A row click
 * or its edit button opens a single problem set for editing. Each save marks the plan updated, and
 * on back it is either marked complete for the visit or validated before leaving.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.android.pc.datasource.CarePlanDataSource;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.IBaseView.VisibilityType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.careplan.ObjectMappings.CarePlanObjectMappings;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.PatientCarePlanViewMode;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;

import java.security.InvalidParameterException;
import java.util.List;

public class PatientCarePlanPresenter extends PCVisitItemBasePresenter
{

    public static final int BUTTON_ADD = 1;
    public static final int RECYCLERVIEW_ID = 2;
    public static final int RECYCLERVIEW_ROW_ID= 3;
    public static final int RECYCLERVIEW_ROW_TEXTVIEW_PROBLEM= 4;
    public static final int RECYCLERVIEW_ROW_TEXTVIEW_GOALS = 5;
    public static final int RECYCLERVIEW_ROW_BUTTON_EDIT = 6;
    public static final int RECYCLERVIEW_ROW_BUTTON_DELETE = 7;
    public static final int RECYCLERVIEW_ROW_ERROR_TEXT = 8;
    public static final int TEXTVIEW_EMPTY_LABEL = 9;
    public static final int ERROR_TEXT = 10;

    private static final String GOAL_DESCRIPTION = "";

    /**
     * Always null; passed as the goal-model argument when the Problem picker is launched.
     */
    private static final PatientCarePlanEditModel _goalModel = null;

    private final PatientCarePlanModel mModel;
    private final PatientCarePlanViewMode mViewMode;
    private final String mEmptyMessage;

    /**
     * True while queued problem sets are opened one after another. A cancel or a direct edit sets
     * it false, so finishing that edit does not open the next queued set.
     */
    private boolean mToggleNextProblemSetForm = false;
    /**
     * Set by every save path (add, edit save, remove); validatedAndSaved only checks and updates
     * status when it is true.
     */
    private boolean mCarePlanUpdated = false;

    public PatientCarePlanPresenter(final PCState state,
                                    final PatientCarePlanModel model,
                                    final PatientCarePlanViewMode viewMode)
    {
        super(state);

        if (model == null)
            throw new InvalidParameterException("model cannot be null");

        mModel = model;
        // Formatted with the patient name once, at construction.
        mEmptyMessage = String.format(ResourceString.patient_careplan_empty_label.toString(), _pcstate.Patient.getPatientName());
        mViewMode = viewMode;

    }

    @Override
    protected void onCreated(final IBaseView baseView)
    {
        super.onCreated(baseView);

        populateControls();
        setupView();
    }

    private void populateControls()
    {
        _view.setText(TEXTVIEW_EMPTY_LABEL, mEmptyMessage);
    }

    /**
     * Save refreshes the view and list and saves the model; Cancel ends the chain and clears the
     * rest of the queue. While chaining, the finished set is then dequeued and the next one
     * opened. Example: three queued sets; saving the first dequeues it and opens the second;
     * cancelling the second clears the queue and nothing more opens.
     */
    private void onEditProblemSetDone(PatientCarePlanProblemSet original, final ResultCodes resultCode) {

        switch (resultCode)
        {
            case Save:
                setupView();
                refreshProblemSet();
                mModel.save(true);
                mCarePlanUpdated = true;
                break;
            case Cancel:
                mToggleNextProblemSetForm = false;
                mModel.clearProblemSetsToBeAddressed();
                break;
        }

        if(mToggleNextProblemSetForm){
            mModel.removeFromProblemSetsToBeAddressed(original);
            addressNextProblemSet();
        }
    }

    private void refreshProblemSet() {
        _view.stopAdapter(RECYCLERVIEW_ID);
        _view.startAdapter(RECYCLERVIEW_ID);
    }

    /**
     * The picker is handled only when it closed with Save; the edit screen is handled for every
     * result code, mapped through ResultCodes.find.
     */
    @Override
    public void childFinished(final IBasePresenter child)
    {

        if (child instanceof PatientCarePlanMultiSelectPickerPresenter && child.getResultCode() == ResultCodes.Save.Code) {
            // Raw cast; the items are passed as CarePlanProblems because launchAddProblems creates
            // the picker for that type.
            PatientCarePlanMultiSelectPickerPresenter problemPickerPresenter = (PatientCarePlanMultiSelectPickerPresenter) child;
            onAddProblems(problemPickerPresenter.getSelectedItems());
        } else if (child instanceof PatientCarePlanEditPresenter) {
            PatientCarePlanEditPresenter presenter = (PatientCarePlanEditPresenter) child;
            onEditProblemSetDone(presenter.getResult(), ResultCodes.find(child.getResultCode()));
        }
    }

    private void setupView()
    {
        setEmptyLabelVisibility();
        setErrorText();
    }

    private void setEmptyLabelVisibility()
    {
        if (mModel.hasPatientCarePlan())
        {
            _view.setVisible(RECYCLERVIEW_ID, VisibilityType.VISIBLE);
            _view.setVisible(TEXTVIEW_EMPTY_LABEL, VisibilityType.GONE);
        }
        else
        {
            _view.setVisible(RECYCLERVIEW_ID, VisibilityType.GONE);
            _view.setVisible(TEXTVIEW_EMPTY_LABEL, VisibilityType.VISIBLE);
        }
    }

    private void setErrorText(){
        final boolean showErrorMessage = mModel.atleastOneInterventionMustBeAddressedButIsNot(_pcstate);
        _view.setText(ERROR_TEXT, showErrorMessage ? ResourceString.PATIENT_CAREPLAN_MUST_ADDRESS_ONE_INTERVENTION.toString() : "");
        _view.setVisible(ERROR_TEXT, showErrorMessage ? VisibilityType.VISIBLE : VisibilityType.GONE);
    }

    /**
     * A null or empty selection returns without saving or opening any edit screen.
     */
    private void onAddProblems(final List<CarePlanProblems> selectedItems){

        if(Utilities.isNullOrEmpty(selectedItems))
            return;

        _view.stopAdapter(RECYCLERVIEW_ID);
        mModel.addProblems(selectedItems);
        mModel.save(true);
        mCarePlanUpdated = true;
        setupView();
        _view.startAdapter(RECYCLERVIEW_ID);

        addressNextProblemSet();
    }

    private void addressNextProblemSet() {
        // A null result means the queue is empty, and the chain stops here.
        PatientCarePlanProblemSet next = mModel.getNextProblemSetToBeAddressed();
        if(next != null){
            mToggleNextProblemSetForm = true;
            launchCarePlanEdit(new PatientCarePlanProblemSet(next));
        }
    }

    /**
     * Opens the edit screen only while the model's navigate-forward flag is set; onEditProblemSet
     * sets it true before calling here.
     */
    private void launchCarePlanEdit(final PatientCarePlanProblemSet problem) {

        if(mModel.isNavigateForward()) {
        _view.startView(ViewTypes.PatientCarePlanEdit,
                    new PatientCarePlanEditPresenter(_pcstate,
                                                     new PatientCarePlanEditModel(_pcstate,
                                                                                  problem,
                                                                                  new CarePlanDataSource(_db),
                                                                                  mModel.getDisciplineIdFromSession()),
                                                     mModel,
                                                     mViewMode));
    
    }
    }

    /**
     * The set is removed and saved only after the user confirms; the adapter is stopped around the
     * removal.
     */
    private void onRemoveProblem(int position) {

        PatientCarePlanProblemSet problem = mModel.getProblemSets().get(position);
        //ask for confirmation
        if (confirmDeletion(problem))
        {
            _view.stopAdapter(RECYCLERVIEW_ID);
            mModel.removeProblem(problem);
            mModel.save(true);
            mCarePlanUpdated = true;
            _view.startAdapter(RECYCLERVIEW_ID);
            setupView();
        }
    }

    private boolean confirmDeletion(final PatientCarePlanProblemSet problem)
    {
        ResourceString result = _view.showMessageBox( String.format(ResourceString.patient_careplan_confirmation_removing_problem.toString(),
                problem.getText()), new ResourceString[] {ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL}, IconType.QUESTION);
        // Only the Delete choice removes the problem; any other result keeps it.
        return result == ResourceString.ACTION_DELETE;
    }

    @Override
    public void onBackRequested()
    {
        if (validatedAndSaved()) {
            super.onBackRequested();
        }
    }

    /**
     * Returns true when nothing changed. During a visit it marks the visit item complete from
     * areActionsCompleted and skips validation. Outside a visit, model errors show a message and
     * return false so back is blocked; otherwise the outside-visit status is updated.
     */
    private boolean validatedAndSaved() {
        if (mCarePlanUpdated) {
            if (_pcstate.isInVisit()) {
                setVisitItemComplete(mModel.areActionsCompleted());
                return true;
            }

            String errorMessage = mModel.isValid();
            if (!Utilities.isNullOrEmpty(errorMessage)) {
                _view.showMessageBox(ResourceString.PATIENT_CAREPLAN_ERRORS_MUST_BE_RESOLVED.toString(),
                        new ResourceString[]{ResourceString.ACTION_DISMISS}, IconType.NONE);
                return false;
            }
            mModel.updatePatientCarePlanOutsideVisitStatus();
        }
        return true;
    }

    @Override
    public boolean onButtonPressed(final int id)
    {
        if (id == BUTTON_ADD)
        {
            launchAddProblems();
            return true;
        }
        return false;
    }

    private void launchAddProblems() {

        // The picker receives the existing problem sets converted to problem items, plus the
        // template problems, under the label Add Problems.
        final PatientCarePlanMultiSelectPickerModel modelPatientCarePlanMultiSelect =
                new PatientCarePlanMultiSelectPickerModel(CarePlanItemType.Problem,
                        CarePlanObjectMappings.convertProblems(mModel.getProblemSets()),
                        mModel.getTemplateCarePlanProblems(), "Add Problems", true,
                        "", mModel, _goalModel );

        _view.startView(ViewTypes.PatientCarePlanMultiSelectPicker,
                new PatientCarePlanMultiSelectPickerPresenter<CarePlanProblems>(_pcstate,
                        modelPatientCarePlanMultiSelect));
    }

    /**
     * A direct edit forces navigate-forward so the screen opens, and turns off chaining so
     * finishing this edit does not continue into the queue.
     */
    private void onEditProblemSet(int position){

        mModel.setIsNavigateForward(true);
        mToggleNextProblemSetForm = false;
        launchCarePlanEdit(new PatientCarePlanProblemSet(mModel.getProblemSets().get(position)));
    }

    @Override
    public void onListItemClick(final int presenterListViewID,
                                final int position,
                                final java.lang.Object rowTag)
    {
        // A row click opens the same edit as the row's edit button.
        if (presenterListViewID == RECYCLERVIEW_ID)
        {
            onEditProblemSet(position);
        }
    }

    @Override
    public void onListItemButtonClick(final int presenterListViewID,
                                      final int position,
                                      final Object rowTag,
                                      final int buttonID)
    {
        if (buttonID == RECYCLERVIEW_ROW_BUTTON_EDIT)
        {
            onEditProblemSet(position);
        }
        else if (buttonID == RECYCLERVIEW_ROW_BUTTON_DELETE)
        {
            //do the deleting.
            onRemoveProblem(position);
        }
    }

    @Override
    public Object getListItemData(final int presenterListViewID, final int position)
    {
        // The list id is not checked here; every row comes from the model's problem sets. Goals
        // are rendered as HTML, the delete button is hidden, and the error text comes from the
        // model for each set.
        final PatientCarePlanProblemSet problemSetModel = mModel.getProblemSets().get(position);

        final ListHolder lh = new ListHolder(RECYCLERVIEW_ROW_ID);
        lh.setText(RECYCLERVIEW_ROW_TEXTVIEW_PROBLEM, problemSetModel.getText());
        lh.setTextHTML(RECYCLERVIEW_ROW_TEXTVIEW_GOALS, CarePlanUtilities.getAsHtml(problemSetModel.getGoals()));
        lh.setClickable(RECYCLERVIEW_ROW_BUTTON_EDIT, true);
        lh.setVisibility(RECYCLERVIEW_ROW_BUTTON_DELETE, VisibilityType.GONE);
        lh.setClickable(RECYCLERVIEW_ROW_TEXTVIEW_PROBLEM, true);
        lh.setCardErrorText(RECYCLERVIEW_ROW_ERROR_TEXT, mModel.getProblemErrors(_pcstate, problemSetModel));
        return lh;
    }

    @Override
    public  int getListItemCount(final int presenterListViewID)
    {
        // Matches getListItemData, which indexes the same problem set list.
        return mModel.getProblemSets().size();
    }
}
