/*
 * Asks the user for a free-text name of an item that could not be found. The title and prompt are
 * built from the heading word, and the edit box is filled with the given text. Each edit is copied
 * into `_unlistedItem` and toggles the save button by whether it is non-empty. On save, the text
 * is trimmed and checked, and only a non-empty result sets Save and closes; the caller then reads
 * getUnlistedItem.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class UnlistedItemPresenter extends PCBasePresenter
{
    ////////////////// Start Generated Attributes //////////////////////////
    public static final int TITLE                 = 1;
    public static final int DESCRIPTION           = 2;
    public static final int UNLISTED_ITEM_EDIT    = 3;
    public static final int UNLISTED_ITEM_SAVE    = 4;
    public static final int UNLISTED_ITEM_CANCEL  = 5;
    ////////////////// End Generated Attributes //////////////////////////////

    private String          _unlistedItem = "";
    /**
     * `_unlistedItem` changes only in onTextEditChanged and validateFields, so putting the prefill
     * into the box does not set it directly.
     */
    private String          _title        = null;
    private String          _headingItem  = "";
    private String          _prefillerText;

    public UnlistedItemPresenter(PCState inPcState, String prefiller, String headingItem)
    {
        super(inPcState);
        _headingItem = headingItem;
        // For example, a headingItem of "Supply" gives the title "Unlisted Supply".
        _title = "Unlisted " + _headingItem;
        _prefillerText = prefiller;
    }


    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);

        _view.setText(UNLISTED_ITEM_EDIT, _prefillerText);
        if (_title != null)
        {
            _view.setText(TITLE, _title);
        }
        _view.setText(DESCRIPTION, "The requested item was not found.  Please enter a new " + _headingItem);
        _view.setMaxLength(UNLISTED_ITEM_EDIT, 128);
        // The initial button state comes from `_unlistedItem`, which is still empty here unless an
        // edit has already arrived.
        updateSaveButton();
    }

    private void updateSaveButton()
    {
        // Whitespace-only text enables the button; validateFields then rejects it after trimming.
        _view.setEnabled(UNLISTED_ITEM_SAVE, _unlistedItem.length() > 0 );
    }

    public String getUnlistedItem()
    {
        return _unlistedItem;
    }

    private boolean validateFields()
    {

        // The trimmed value is stored, so getUnlistedItem returns the text without surrounding
        // spaces.
        _unlistedItem = _unlistedItem.trim();

        if (_unlistedItem == null || _unlistedItem.length() < 1)
        {
            _view.showMessageBox("Please enter the name of the new " + _headingItem, IBaseView.IconType.ERROR);
            return false;
        }
        return true;
    }

    private void saveAndClose()
    {
        if (validateFields())
        {
            // Save is set only after validation passes; a failed check leaves the screen open with
            // the error box.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Any text in the field, even spaces, makes cancel ask whether to leave, save or stay.
        if(_unlistedItem.length()>0)
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public boolean onTextEditChanged(int textBoxId, String text)
    {
        switch (textBoxId)
        {
            case UNLISTED_ITEM_EDIT:
                _unlistedItem = text;
                updateSaveButton();
                return true; // consume the event, we handled this event

        }
        return super.onTextEditChanged(textBoxId, text);
    }

    @Override
    public boolean onButtonPressed(int buttonID)
    {
        switch (buttonID)
        {
            case UNLISTED_ITEM_SAVE:
                saveAndClose();
                return true; // consume the event, we handled this event
            case UNLISTED_ITEM_CANCEL:
                // Cancel closes without setting a result code here.
                _view.close();
                return true;
            default:
                return super.onButtonPressed(buttonID);
        }
    }

}
