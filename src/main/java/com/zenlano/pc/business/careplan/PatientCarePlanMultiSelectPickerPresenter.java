/*
 * Runs a picker screen where the user ticks care plan items from a model-backed list, narrows the
 * list with search text, adds a custom entry, and leaves by saving, cancelling or pressing the
 * floating next button. View events come in through onButtonPressed, onTextEditChanged,
 * onCheckedChanged and onListItemCheckChange. Private handlers change the model, then stop and
 * restart the adapter so the view reads rows again through getListItemCount and getListItemData
 * over the model's filtered list. Closing stores a result code, and the parent reads
 * getSelectedItems. The save and next paths also record a navigate-forward flag on the problem or
 * goal model.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.IBaseView.VisibilityType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.interfaces.IText;

import java.security.InvalidParameterException;
import java.util.List;

/**
 * Rows are taken from the model's filtered list and cast to T, so that list must hold items
 * implementing IText or building a row fails.
 */
public class PatientCarePlanMultiSelectPickerPresenter<T extends IText> extends PCVisitItemBasePresenter
{

    /**
     * Control identifiers passed to _view and ListHolder; the view layout must map the same values
     * to the same controls.
     */
    public static final int FLOATING_ACTION_BUTTON = 11;
    public static final int RECYCLERVIEW_ID = 6;
    public static final int RECYCLER_VIEW_MULTISELECT_ROW= 7;
    public static final int RECYCLER_VIEW_MULTISELECT_ROW_CHECK_BOX= 8;
    public static final int RECYCLER_VIEW_MULTISELECT_ROW_TEXT_VIEW= 9;
    public static final int RECYCLER_VIEW_MULTISELECT_SEPARATOR= 10;
    public static final int BUTTON_CLEAR_FILTER = 5;
    public static final int EDITTEXT_PROBLEM = 4;
    public static final int ADD_CUSTOM_BUTTON = 17;

    public static final int TEXTINPUTLAYOUT_EDITTEXT_PROBLEM = 3;
    public static final int LABEL_TEXTVIEW= 15;  //Label on the title of the view
    public static final int SEARCH_BUTTON = 16;

    public static final int SELECT_ALL_PARENT_LAYOUT = 12;
    public static final int SELECT_ALL_CHECK_BOX = 13;
    public static final int SELECT_ALL_TEXT_VIEW = 14;

    public static final int LL_GOAL_TITLE_AND_DESCRIPTION = 18;
    public static final int TV_GOAL_TITLE = 19;
    public static final int TV_GOAL_DESCRIPTION = 20;

    /**
     * Passed with the Problem character filter regex to the search field's character filter.
     */
    private static final String BLANK_SPACE = " ";

    private PatientCarePlanMultiSelectPickerModel _model;

    /**
     * A null model is rejected here because every handler dereferences _model without checking.
     */
    public PatientCarePlanMultiSelectPickerPresenter(final PCState state,
                                                     final PatientCarePlanMultiSelectPickerModel model)
    {
        super(state);
        if (model == null) {
            throw new InvalidParameterException("model cannot be null");
        }
        _model = model;
    }

    @Override
    public void onCreated(final IBaseView baseView)
    {
        super.onCreated(baseView);
        _view.setText(LABEL_TEXTVIEW, _model.getPickerType().LabelText); //Label for the view
        _view.setVisible(FLOATING_ACTION_BUTTON, _model.isNextNagivationAvailable() ? VisibilityType.VISIBLE :  VisibilityType.GONE);
        setInputRestrictions();
        // Text already in the search box when the view is created refreshes the clear and search
        // buttons from it; empty text skips the call, because onSearchTextChange would otherwise
        // clear the list filter.
        String edittext_problem = _view.getEditText(EDITTEXT_PROBLEM);
        if(!Utilities.isNullOrEmpty(edittext_problem)){
            onSearchTextChange(edittext_problem);
        }
        _view.setTextInputValidator(TEXTINPUTLAYOUT_EDITTEXT_PROBLEM, _model.getTextInputSearchValidator());
        _view.setFocus(EDITTEXT_PROBLEM, false);
        enableDisableFab();
        enableDisableGoalTitleDescription();
    }

    private void setInputRestrictions()
    {
        _view.setMaxLength(TEXTINPUTLAYOUT_EDITTEXT_PROBLEM, _model.getTextInputSearchValidator().getCharactersMaxLength());
        _view.setTextInputCharactersFilter(TEXTINPUTLAYOUT_EDITTEXT_PROBLEM, CarePlanItemType.Problem.CharacterFiltersRegex, BLANK_SPACE);
    }

    /**
     * With nothing selected the screen closes as Cancel at once. Otherwise Save goes through
     * onSave, which still validates, and Discard closes as Cancel; any other dialog result leaves
     * the screen open.
     */
    private void cancelAddEdit()
    {
        if(!_model.getSelectedItems().isEmpty())
        {
            ResourceString result = _view.showMessageBox(ResourceString.ConfirmCancel_UnsavedChanges.toString(),
                    ResourceString.ConfirmCancel_SaveOrDiscard.toString(), new ResourceString[]
                            {ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD}, IconType.QUESTION);
            if(result == ResourceString.ACTION_SAVE)
            {
               onSave();
            }
            else if(result == ResourceString.ACTION_DISCARD)
            {
               close(ResultCodes.Cancel);
            }
        }
        else
        {
            close(ResultCodes.Cancel);
        }
    }

    /**
     * The model returns error text for the current selections. Non-empty text is shown, the
     * adapter is restarted so rows are read again, and false stops the save.
     */
    private boolean validate()
    {
        String errors = _model.validateSelections();

        if(!Utilities.isNullOrEmpty(errors))
        {
            _view.showMessageBox(errors);
            _view.startAdapter(RECYCLERVIEW_ID);
            return false;
        }
        return true;
    }

    @Override
    public void onSave()
    {
        if(validate())
        {
            // The Save action records false for navigate-forward, while the floating next button
            // records true and skips validate.
            navigationValidation(false);
            close(ResultCodes.Save);
        }
    }

    /**
     * Only the Problem and Goal picker types record the flag; any other type closes without
     * touching either model.
     */
    private void navigationValidation(boolean isNavigateForward){
        if(_model.getPickerType() == CarePlanItemType.Problem){
            _model.getProblemModel().setIsNavigateForward(isNavigateForward);
        }
        else if(_model.getPickerType() == CarePlanItemType.Goal){
            _model.getGoalModel().setNavigateForward(isNavigateForward);
        }
    }

    private void close(final ResultCodes resultCode)
    {
        // The code is stored before the view closes so the parent's childFinished can read it
        // through getResultCode.
        _resultCode = resultCode.Code;
        _view.close();
    }

    @Override
    public void onBackRequested()
    {
        cancelAddEdit();
    }

    /**
     * Handled ids return true. Add custom and search both read the current search text at press
     * time.
     */
    @Override
    public boolean onButtonPressed(final int id)
    {
        switch (id)
        {
            case BUTTON_CLEAR_FILTER:
                onClearFilter();
                return true;
            case ADD_CUSTOM_BUTTON:
                onAddCustom(_view.getEditText(EDITTEXT_PROBLEM));
                return true;
            case SEARCH_BUTTON:
                onSearch(_view.getEditText(EDITTEXT_PROBLEM));
                return true;
            case FLOATING_ACTION_BUTTON:
                onNavigationNext();
                return true;
            default:
                return false;
        }
    }

    private void onNavigationNext() {
        navigationValidation(true);
        close(ResultCodes.Save);
    }

    /**
     * Ignored while the validator reports an error or the text is empty. The trimmed text is added
     * between adapter stop and start, then the filter is cleared so the full list, including the
     * new item, is shown, and the fab is re-evaluated against the selection.
     */
    private void onAddCustom(final String problem){
        if(!_model.getTextInputSearchValidator().hasError() && !Utilities.isNullOrEmpty(problem)) {
            _view.stopAdapter(RECYCLERVIEW_ID);
            _model.addCustomItem(problem.trim());
            _view.startAdapter(RECYCLERVIEW_ID);
            onClearFilter();
            _view.setFocus(EDITTEXT_PROBLEM, false);
            _view.hideSIP();
            enableDisableFab();
        }
    }

    /**
     * The clear button shows only for non-empty text, and the search button only when the model
     * accepts the text as a filter. Erasing all the text drops the filter at once, without
     * pressing search.
     */
    private void onSearchTextChange(final String currentText){
        final boolean nullOrEmpty = Utilities.isNullOrEmpty(currentText);
        _view.setVisible(BUTTON_CLEAR_FILTER, nullOrEmpty ? VisibilityType.GONE : VisibilityType.VISIBLE);
        _view.setVisible(SEARCH_BUTTON, _model.allowSearchFilter(currentText) ? VisibilityType.VISIBLE : VisibilityType.GONE);
        if (nullOrEmpty) {
            clearListFilter();
        }
    }

    /**
     * An empty search shows the full list instead of filtering on nothing.
     */
    private void onSearch(final String search){
        if(Utilities.isNullOrEmpty(search))
            clearListFilter();
        else
            setListFilter(search);
    }

    /**
     * After clearing the field, the full list returns and the select-all box is re-synced, because
     * its state must match the whole list rather than the filtered subset.
     */
    private void onClearFilter()
    {
        CarePlanUtilities.clearFilter(_view, this._model.getTextInputSearchValidator(), EDITTEXT_PROBLEM, BUTTON_CLEAR_FILTER);
        clearListFilter();
        setSelectOrUnselectAllStatus(_model.isAllItemSelected());
    }

    /**
     * The select-all row is shown only on the unfiltered list; setListFilter hides it, so
     * select-all always acts on the whole list. Each list change uses the same order: stop
     * adapter, change model, start adapter.
     */
    private void clearListFilter(){
        _view.setVisible(SELECT_ALL_PARENT_LAYOUT, VisibilityType.VISIBLE);
        _view.stopAdapter(RECYCLERVIEW_ID);
        _model.clearListFilter();
        _view.startAdapter(RECYCLERVIEW_ID);
        _view.setVisible(SEARCH_BUTTON, VisibilityType.GONE);
        _view.hideSIP();
    }

    /**
     * Text the model rejects leaves the current list and the select-all row unchanged.
     */
    private void setListFilter(final String filter){
        if(_model.allowSearchFilter(filter)){
            _view.setVisible(SELECT_ALL_PARENT_LAYOUT, VisibilityType.GONE);
            _view.stopAdapter(RECYCLERVIEW_ID);
            _model.setListFilter(filter);
            _view.startAdapter(RECYCLERVIEW_ID);
            _view.hideSIP();
        }
    }

    /**
     * Position indexes the filtered list, and the same position is passed to isSelected. The check
     * box is disabled when the model marks the item disabled.
     */
    private ListHolder getDataFromAddedList(int position) {
        T mT = (T) _model.getFilteredItems().get(position);
        ListHolder lh = new ListHolder(RECYCLER_VIEW_MULTISELECT_ROW);
        lh.setText(RECYCLER_VIEW_MULTISELECT_ROW_TEXT_VIEW, mT.getText());
        lh.setCheckState(RECYCLER_VIEW_MULTISELECT_ROW_CHECK_BOX, _model.isSelected(position));
        lh.setEnable(RECYCLER_VIEW_MULTISELECT_ROW_CHECK_BOX, !_model.isItemDisabled(mT));
        return lh;
    }

    @Override
    public boolean onTextEditChanged(final int id, final String newtext)
    {
        if(id == EDITTEXT_PROBLEM)
        {
            onSearchTextChange(newtext);
            return true;
        }

        return false;
    }

    /**
     * Only the select-all box is handled, and false is returned even then.
     */
    @Override
    public boolean onCheckedChanged(final int id, final boolean isChecked){

        if(id == SELECT_ALL_CHECK_BOX){
           if(isChecked){
               selectAll();
           }
            else {
               unselectAll();
           }
            enableDisableFab();
        }
        return false;
    }

    private void selectAll() {
        _view.setText(SELECT_ALL_TEXT_VIEW, ResourceString.patient_careplan_unselect_all.toString());
        _model.setSelectUnselectAll(true);
        _view.startAdapter(RECYCLERVIEW_ID);
    }

    private void unselectAll() {
        _view.setText(SELECT_ALL_TEXT_VIEW, ResourceString.patient_careplan_select_all.toString());
        _model.setSelectUnselectAll(false);
        _view.startAdapter(RECYCLERVIEW_ID);
    }

    /**
     * After the toggle, the select-all box and label follow isAllItemSelected. For example, with 3
     * rows and 2 ticked, ticking the third makes it true, so the box shows checked with the
     * unselect-all label.
     */
    private void toggleRowSelection(final int position){
        _model.toggleChecked(position);
        enableDisableFab();
        setSelectOrUnselectAllStatus(_model.isAllItemSelected());
    }

    private void setSelectOrUnselectAllStatus(boolean status) {
        String selectUnselectAll = status ? ResourceString.patient_careplan_unselect_all.toString():ResourceString.patient_careplan_select_all.toString();
        _view.setText(SELECT_ALL_TEXT_VIEW, selectUnselectAll);
        _view.setCheckButton(SELECT_ALL_CHECK_BOX, status);
    }

    /**
     * Applies only when next navigation is offered; the fab is enabled when at least one item is
     * selected, and disabled when none are.
     */
    private void enableDisableFab() {
        if(_model.isNextNagivationAvailable()) {
            _view.setEnabled(FLOATING_ACTION_BUTTON, !_model.getSelectedItems().isEmpty());
        }
    }

    /**
     * Outside intervention screens the goal title and description block is left as the layout set
     * it.
     */
    private void enableDisableGoalTitleDescription()
    {
        if(_model.isInterventionScreen()){ //For intervention cases
            _view.setVisible(LL_GOAL_TITLE_AND_DESCRIPTION, VisibilityType.VISIBLE);
            _view.setText(TV_GOAL_TITLE, "Goal");
            _view.setText(TV_GOAL_DESCRIPTION, _model.getGoalDescription());
        }
    }

    /**
     * The event's isChecked value is ignored; the model's toggle decides the new state.
     */
    @Override
    public void onListItemCheckChange(final int presenterListViewID,
                                      final int position,
                                      final java.lang.Object rowTag,
                                      final int buttonID, final boolean isChecked)
    {
        if(buttonID == RECYCLER_VIEW_MULTISELECT_ROW_CHECK_BOX)
        {
            toggleRowSelection(position);
        }
    }

    /**
     * Read by the parent after this presenter closes with Save.
     */
    public List<T> getSelectedItems(){
        return _model.getSelectedItems();
    }

    /**
     * Only RECYCLERVIEW_ID is served; any other id throws.
     */
    @Override
    public Object getListItemData(final int presenterListViewID, final int position)
    {
        if(presenterListViewID == RECYCLERVIEW_ID) {
            return getDataFromAddedList(position);
        }
        else {
            throw new UnsupportedOperationException(
                    String.format("Unrecognized listview or recyclerview presenterID: %d", presenterListViewID));
        }
    }

    /**
     * Uses the filtered size, so counts and positions match getDataFromAddedList.
     */
    @Override
    public  int getListItemCount(final int presenterListViewID)
    {
        if (presenterListViewID == RECYCLERVIEW_ID) {
            return _model.getFilteredItems().size();
        }
        else {
            throw new UnsupportedOperationException(
                    String.format("Unrecognized listview or recyclerview presenterID %d", presenterListViewID));
        }
    }

    @Override
    public void setDefaultTitle() {
        _view.setTitle(_model.getTitle());
    }
}
