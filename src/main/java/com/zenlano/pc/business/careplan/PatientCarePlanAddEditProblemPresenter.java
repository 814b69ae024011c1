/*
 * Drives a screen for adding problems to a patient care plan: the user searches or types in a
 * problem field, picks a template from a drop-down or adds free text, and builds up a list of
 * added problems that can be edited or removed row by row. The presenter keeps no list of its own;
 * every add, remove or text edit goes to the model, and the recycler view reads rows back through
 * the item count and item data callbacks. Save validates every added problem before closing with a
 * Save result, and back or cancel asks about unsaved changes only when the list is non-empty.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;

import java.security.InvalidParameterException;
import java.util.List;

public class PatientCarePlanAddEditProblemPresenter extends PCBasePresenter
{
    /**
     * The integer constants are view IDs shared with the view; each callback switches on them to
     * tell which widget raised the event.
     */
    public static final int EDITTEXT_PROBLEM = 4;

    public static final int TEXTINPUTLAYOUT_EDITTEXT_PROBLEM = 3;

    public static final int BUTTON_SAVE = 1;
    public static final int BUTTON_CANCEL = 2;
    public static final int BUTTON_CLEAR_FILTER = 6;

    public static final int RECYCLERVIEW_ID = 7;
    public static final int RECYCLERVIEW_ROW_ID = 8;
    public static final int RECYCLERVIEW_ROW_EDITTEXT_ADDED_PROBLEM = 9;
    public static final int RECYCLERVIEW_ROW_BUTTON_REMOVE = 10;


    /**
     * Holds the added problems, the search validator and the template list; never null after
     * construction.
     */
    private PatientCarePlanAddEditProblemModel _model;
    
    public PatientCarePlanAddEditProblemPresenter(PCState state, PatientCarePlanAddEditProblemModel model)
    {
        super(state);
        if (model == null)
        {
            throw new InvalidParameterException("model cannot be null");
        }
        _model = model;
    }


    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        setInputRestrictions();
        // Text may already be in the field when the view is created, so the clear-filter button's
        // visibility is brought in line with it before anything else runs.
        final String problemText = _view.getEditText(EDITTEXT_PROBLEM);
        if(!Utilities.isNullOrEmpty(problemText))
        {
            onSearchProblemTextChange(problemText);
        }
        _view.setTextInputValidator(TEXTINPUTLAYOUT_EDITTEXT_PROBLEM, _model.getTextInputSearchValidator());
        _view.setDropDownListItems(EDITTEXT_PROBLEM, _model.getTemplateCarePlanProblems());
        _view.setFocus(EDITTEXT_PROBLEM, false);
    }

    private void setInputRestrictions()
    {
        // The maximum length and character filter set here match those given to each row in
        // getDataFromAddedList, so search text and edited rows accept the same characters.
        _view.setMaxLength(TEXTINPUTLAYOUT_EDITTEXT_PROBLEM, _model.getTextInputSearchValidator().getCharactersMaxLength());
        _view.setTextInputCharactersFilter(TEXTINPUTLAYOUT_EDITTEXT_PROBLEM, CarePlanItemType.Problem.CharacterFiltersRegex);
    }

    private void cancelAddEdit()
    {
        // With nothing added there is nothing to lose, so the screen closes at once with a Cancel
        // result.
        if (_model.getAddedProblemList().isEmpty())
        {
            close(BasePresenter.ResultCodes.Cancel);
            return;
        }
        ResourceString users = _view.showMessageBox(ResourceString.ConfirmCancel_UnsavedChanges.toString()
                , ResourceString.ConfirmCancel_SaveOrDiscard.toString()
                , new ResourceString[] {ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD}
                , IBaseView.IconType.QUESTION);
        // A null answer, meaning the box was dismissed without a choice, leaves the screen open.
        if (users == null)
        {
            return;
        }
        switch (users)
        {
            case ACTION_DISCARD:
                close(BasePresenter.ResultCodes.Cancel);
                return;
            case ACTION_SAVE:
                // Saving from this prompt still runs validation, so the screen stays open if any
                // added problem is invalid.
                onSave();
                return;
            default:
        }
    }

    private boolean validate()
    {
        String errMsg = _model.validateAllAddedProblems();
        if (!Utilities.isNullOrEmpty(errMsg))
        {
            _view.showMessageBox(errMsg);
            // Restarting the adapter makes it re-read every row, and each row shows its own error
            // from validateProblemOnly.
            _view.startAdapter(RECYCLERVIEW_ID);
            return false;
        }
        return true;
    }


    @Override
    public void onSave()
    {
        if (validate())
        {
            close(BasePresenter.ResultCodes.Save);
        }
    }

    private void close(BasePresenter.ResultCodes resultCode)
    {
        // The result code is stored before the view closes so it can be read as the screen's
        // result.
        _resultCode = resultCode.Code;
        _view.close();
    }


    @Override
    public void onBackRequested()
    {
        cancelAddEdit();
    }


    @Override
    public boolean onButtonPressed(final int id)
    {
        switch (id)
        {
            case BUTTON_SAVE:
                onSave();
                return true;
            case BUTTON_CANCEL:
                cancelAddEdit();
                return true;
            case BUTTON_CLEAR_FILTER:
                onClearFilter();
                return true;
            default:
                return false;
        }
    }


    @Override
    public boolean onTextEditChanged(final int id, final String text)
    {
        switch (id)
        {
            case EDITTEXT_PROBLEM:
                onSearchProblemTextChange(text);
                return true;
            default:
                return false;
        }
    }


    @Override
    public void onDropDownItemClick(int presenterID, Object item)
    {
        switch (presenterID)
        {
            case EDITTEXT_PROBLEM:
                onAutoCompleteSelection((CarePlanProblems)item);
                return;
            default:
        }
    }

    /**
     * The selected item is either a template problem or the "add new" entry. For the "add new"
     * entry the typed text is used instead, so typing "  pain  " and picking "add new" adds a
     * custom problem named "pain". Text that fails the search validator adds nothing and only
     * updates the clear button.
     */
    private void onAutoCompleteSelection(CarePlanProblems problem)
    {
        boolean isFromList = !CarePlanUtilities.isAddNewText(CarePlanItemType.Problem, problem);
        String problemText = isFromList ? problem.getText(): _view.getEditText(EDITTEXT_PROBLEM);
        problemText = problemText == null ? "" : problemText.trim();
        if (!_model.getTextInputSearchValidator().validate(problemText))
        {
            onSearchProblemTextChange(problemText);
            return;
        }
        if (isFromList)
        {
            addToAddedList(problem);
        }
        else
        {
            onAddCustom(problemText);
        }
    }

    private void addToAddedList(CarePlanProblems newValue)
    {
        // The list adapter is stopped while the model list changes and then started again, so the
        // rows are rebuilt from the new list.
        _view.stopAdapter(RECYCLERVIEW_ID);
        _model.addProblem(newValue);
        _view.startAdapter(RECYCLERVIEW_ID);
        // Clearing the search field after an add readies it for the next entry and hides the clear
        // button.
        onClearFilter();
        _view.setFocus(EDITTEXT_PROBLEM, false);
        _view.setEnabled(BUTTON_SAVE, true);
    }

    private void onAddCustom(String custom)
    {
        custom = custom.trim();
        CarePlanProblems problem = PatientCarePlanModel.createNewCustomProblem(custom);
        addToAddedList(problem);
    }

    private void onSearchProblemTextChange(String text)
    {
        boolean isNotNullOrEmpty = !Utilities.isNullOrEmpty(text);
        // The clear button is shown only while the field holds text and is removed from the layout
        // (GONE) when it is empty.
        _view.setVisible(BUTTON_CLEAR_FILTER, isNotNullOrEmpty ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
    }

    private void onClearFilter()
    {
        CarePlanUtilities.clearFilter(_view, _model.getTextInputSearchValidator(), EDITTEXT_PROBLEM, BUTTON_CLEAR_FILTER);
    }

    @Override
    public void onListItemClick(int presenterListViewID, int position, Object rowTag)
    {
        switch (presenterListViewID)
        {
            case RECYCLERVIEW_ID:
                // Tapping a row does nothing; rows are changed only through their edit text and
                // remove button.
                return;
            default:
                throw new UnsupportedOperationException(String.format("Unrecognized listview or recyclerview presenterID: %d", presenterListViewID));
        }
    }

    @Override
    public void onListItemButtonClick(int presenterListViewID, int position, Object rowTag, int buttonID)
    {
        if (buttonID == RECYCLERVIEW_ROW_BUTTON_REMOVE)
        {
            removeFromAddedList(position);
        }
    }

    /**
     * Position is the row's index in the model's added list, the same index used by
     * getDataFromAddedList.
     */
    private void removeFromAddedList(int position)
    {
        _view.stopAdapter(RECYCLERVIEW_ID);
        _model.removeFromAddedProblemList(position);
        _view.startAdapter(RECYCLERVIEW_ID);
    }

    @Override
    public void onListItemEditTextChange(int presenterListViewID, int position, Object rowTag, int editTextPresenterID, String newText)
    {
        if (presenterListViewID != RECYCLERVIEW_ID && editTextPresenterID != RECYCLERVIEW_ROW_EDITTEXT_ADDED_PROBLEM)
        {
            return;
        }
        _model.updateProblemText(position, newText);
    }

    @Override
    public Object getListItemData(int presenterListViewID, int position)
    {
        switch (presenterListViewID)
        {
            case RECYCLERVIEW_ID:
                return getDataFromAddedList(position);
            default:
                throw new UnsupportedOperationException(String.format("Unrecognized listview or recyclerview presenterID: %d", presenterListViewID));
        }
    }

    /**
     * Builds one row from the added problem at this index. The text, input limits and current
     * validation error are set on the row holder each time the row is bound.
     */
    private ListHolder getDataFromAddedList(final int position)
    {
        PatientCarePlanProblemSet item = _model.getAddedProblemList().get(position);
        final ListHolder listHolder = new ListHolder(RECYCLERVIEW_ROW_ID);
        listHolder.setText(RECYCLERVIEW_ROW_EDITTEXT_ADDED_PROBLEM, item.getText());
        listHolder.setClickable(RECYCLERVIEW_ROW_BUTTON_REMOVE, true);
        listHolder.setTextInputMaxLength(RECYCLERVIEW_ROW_EDITTEXT_ADDED_PROBLEM, _model.getTextInputSearchValidator().getCharactersMaxLength());
        listHolder.setTextInputFilter(RECYCLERVIEW_ROW_EDITTEXT_ADDED_PROBLEM, CarePlanItemType.Problem.CharacterFiltersRegex);
        listHolder.setTextInputError(RECYCLERVIEW_ROW_EDITTEXT_ADDED_PROBLEM, item.validateProblemOnly());
        return listHolder;
    }

    @Override
    public int getListItemCount(int presenterListViewID)
    {
        switch (presenterListViewID)
        {
            case RECYCLERVIEW_ID:
                return _model.getAddedProblemList().size();
            default:
                throw new UnsupportedOperationException(String.format("Unrecognized listview or recyclerview presenterID %d", presenterListViewID));
        }
    }

    /**
     * Returns the model's list itself, so the caller sees the same problems the screen edited.
     */
    public List<PatientCarePlanProblemSet> getAddedProblemList()
    {
        return _model.getAddedProblemList();
    }
}
