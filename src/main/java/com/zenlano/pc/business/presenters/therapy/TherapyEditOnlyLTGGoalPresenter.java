/*
 * Edits the long term goal answer of a therapy item, chosen from the spinner for LIST questions or
 * typed as a number for NUMERIC ones. The constructor seeds _goal from the item's effective LTG
 * goal, and onCreated shows it in the control matching the question type. Every spinner selection
 * or text edit replaces _goal. onSave validates it and, on success, sets the save result code and
 * closes the view, after which getGoal gives the value.
 */
package com.zenlano.pc.business.presenters.therapy;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.therapy.TherapyItemInfo;
import com.zenlano.pc.business.therapy.TherapyQuestionType;

/**
 * The component used to edit a long term goal answer.
 */
public final class TherapyEditOnlyLTGGoalPresenter extends TherapyEditItemComponentBasePresenter
{
    
    
    private Integer _goal;

    /**
     * Caption set on the button with id 100 when the view is created.
     */
    private String _buttonText;

    /**
     * Create the edit LTG goal component presenter
     * @param pcstate
     * @param item
     * @param instructions
     * @param buttonText
     */
    public TherapyEditOnlyLTGGoalPresenter(final PCState pcstate, TherapyItemInfo item, String instructions, String buttonText)
    {
        super(pcstate, item, instructions);

        // May be null when the item has no effective LTG goal, in which case the numeric field
        // starts empty.
        _goal = item.getEffectiveLTGGoal();
        _buttonText = buttonText;
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);

        _view.setText(100, _buttonText);
        switch (_tempItem.getType())
        {
        case LIST:
            _tempItem.populateGoalSpinner(_view, 2, _goal);
            break;
        case NUMERIC:
            _view.setText(3, _goal == null ? "" : _goal.toString()); // Set the current goal answer if any
            break;
        // Question types other than LIST and NUMERIC are not supported and throw on view creation.
        default:
            throw new UnsupportedValueException(_tempItem.getType());
        }
    }
    
    /** Override the dropdown selection change so that the goal is updated */
    @Override
    public void onDropDownItemSelected(int position, int dropdownID, String text, long dbID)
    {
        if (dropdownID == 2)
            _goal = lookupListAnswerID(position);
        else
            super.onDropDownItemSelected(position, dropdownID, text, dbID);
    }
    
    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        // Whatever field sent the text, it becomes the goal; a null from parseInt makes onSave
        // show the must-select message.
        _goal = Utilities.parseInt(text);
        return true;
    }

    @Override
    public void onSave()
    {
        // Checks run in order: a null goal is refused first, then a NUMERIC goal outside the
        // item's numeric range is refused with min and max shown; LIST goals skip the range check.
        if (_goal == null)
        {
            _view.showMessageBox(ResourceString.Th_SetGoal_MustSelect.toString(),
                    IBaseView.IconType.INFO);
            return;
        }
        else if (_tempItem.getType() == TherapyQuestionType.NUMERIC 
                && !_tempItem.numericAnswerIsValid(_goal))
        {
            _view.showMessageBox(String.format(ResourceString.Th_SetGoal_Invalid.toString(), 
                    _tempItem.getMinNumericValue(), _tempItem.getMaxNumericValue()),
                IBaseView.IconType.INFO);
            return;
        }
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    public Integer getGoal()
    {
        // Holds the latest edit whether or not the save went through; the result code says which.
        return _goal;
    }
}
