/*
 * Edits the status answer of a therapy item, through the spinner for LIST questions or the numeric
 * field for NUMERIC ones. The constructor takes the item's effective status, and onCreated puts it
 * into the control for the question type and sets the fixed status button caption. Spinner
 * selections and text edits each overwrite _status. onSave accepts the value only when it is
 * present and, for NUMERIC items, inside the numeric range, then sets the save result code and
 * closes; getStatus returns it.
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
 * The component used to edit a status answer.
 */
public final class TherapyEditOnlyStatusPresenter extends TherapyEditItemComponentBasePresenter
{
    
    
    /**
     * Null means no status chosen yet; it starts from the item's effective status.
     */
    private Integer _status;

    /**
     * Create the edit status component presenter
     * @param pcstate
     * @param item
     * @param instructions
     */
    public TherapyEditOnlyStatusPresenter(final PCState pcstate, TherapyItemInfo item, String instructions)
    {
        super(pcstate, item, instructions);

        _status = item.getEffectiveStatus();
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);

        _view.setText(100, ResourceString.Th_SetStatus_Button.toString());
        switch (_tempItem.getType())
        {
        case LIST:
            _tempItem.populateStatusSpinner(_view, 2, _status);
            break;
        case NUMERIC:
            _view.setText(3, _status == null ? "" : _status.toString()); // Set the current status answer if any
            break;
        // Only LIST and NUMERIC questions can be edited; any other type throws when the view is
        // created.
        default:
            throw new UnsupportedValueException(_tempItem.getType());
        }
    }
    
    /** Override the dropdown selection change so that the status is updated */
    @Override
    public void onDropDownItemSelected(int position, int dropdownID, String text, long dbID)
    {
        // Only the spinner with id 2 sets the status, mapping its position to an answer ID; other
        // dropdowns go to the base presenter.
        if (dropdownID == 2)
            _status = lookupListAnswerID(position);
        else
            super.onDropDownItemSelected(position, dropdownID, text, dbID);
    }
    
    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        // Every text change re-parses the whole field; if parseInt gives null, the status becomes
        // null and saving shows the must-select message.
        _status = Utilities.parseInt(text);
        return true;
    }

    @Override
    public void onSave()
    {
        // A null status is refused before the range check; the range check applies only to NUMERIC
        // items, and its message is formatted with the item's min and max.
        if (_status == null)
        {
            _view.showMessageBox(ResourceString.Th_SetStatus_MustSelect.toString(),
                    IBaseView.IconType.INFO);
            return;
        }
        else if (_tempItem.getType() == TherapyQuestionType.NUMERIC 
                && !_tempItem.numericAnswerIsValid(_status))
        {
            _view.showMessageBox(String.format(ResourceString.Th_SetStatus_Invalid.toString(), 
                                                    _tempItem.getMinNumericValue(), _tempItem.getMaxNumericValue()),
                                            IBaseView.IconType.INFO);
            return;
        }
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    public Integer getStatus()
    {
        // Reflects the last edit even when the view was closed without saving; check the result
        // code first.
        return _status;
    }
}
