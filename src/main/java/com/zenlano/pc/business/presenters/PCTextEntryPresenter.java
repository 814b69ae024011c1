package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.IPCTextEntryValidations;

/**
 * Edit a single line text entry
 *
 */
public class PCTextEntryPresenter extends PCBasePresenter
{
    //Set cursor position
    private static final int    CURSOR_END                 = -1;
    /**
     * Cursor codes are negative so any value of zero or more in _cursorPosition can mean an exact
     * character position.
     */
    private static final int    CURSOR_START               = -2;
    private static final int    CURSOR_NO_SET              = -3;

    public static final int TITLE = 1;
    public static final int EDITTEXT = 2;
    public static final int SAVEBUTTON = 3;
    public static final int CANCELBUTTON = 4;
    public static final int INSTRUCTIONTEXT = 5;

    protected static final String VALUE_REQUIRED_ERRMESSAGE = "You must enter a value.";
    
    protected String      _instructionText          = null;
    protected String      _hintWhenEmpty            = null;
    protected String      _saveButtonText           = ResourceString.ACTION_SAVE.toString();
    protected String      _cancelButtonText         = ResourceString.ACTION_DISCARD.toString();

    /**
     * Cleared after the first onCreated so a later onCreated on the same presenter does not
     * overwrite what the user typed.
     */
    protected boolean     _initialValueNeedsToBeSet = true;                                  // Need to set in onCreate
    protected boolean     _saveRequired             = false;
    protected IPCTextEntryValidations _validator = null;
    
    //Desired cursor position
    protected int         _cursorPosition           = CURSOR_NO_SET;

    //
    // Variables for highlighting a range of characters in the TextBox
    // Initialize to -1 for a non-valid value
    //
    private int           _startHighlightIndex      = -1;
    private int           _endHighlightIndex        = -1;

    protected String _title;
    protected final int _maxLength;
    protected final String _initialValue;

    // Return value when it is successful
    protected String _result;

    public PCTextEntryPresenter(final PCState pcState, final String title, final int maxLength){
        super(pcState);
        _title = title;
        _maxLength = maxLength;
        _initialValue = null;
        _result = null;

    }

    public PCTextEntryPresenter(final PCState pcState, final String title, final int maxLength, final String initValue){
        super(pcState);
        _title = title;
        _maxLength = maxLength;

        // The String could be larger than max allowed length
        String val = (initValue!= null && initValue.length() > maxLength) ? initValue.substring(0, maxLength) : initValue;
        _initialValue = val;
        _result = val; //init the return value.
    }

    public PCTextEntryPresenter(final PCState pcState, final String title, final int maxLength, final String initValue, final IPCTextEntryValidations initialvalidator){
        super(pcState);
        _title = title;
        _maxLength = maxLength;

        // The String could be larger than max allowed length
        String val = (initValue!= null && initValue.length() > maxLength) ? initValue.substring(0, maxLength) : initValue;
        _initialValue = val;
        _result = val; //init the return value.
        _validator = initialvalidator;
    }

    public void setValidator(IPCTextEntryValidations validator){
        this._validator = validator;
    }

    public void setInstructionText(String value){
        this._instructionText = value;
    }

    //
    // Set the selection area for the text in the EditText field
    //
    public void setSelection(int startIndex,  int endIndex)
    {
        // Verify params
        if (startIndex < 0 || endIndex < 0)
            return;
        if (_result == null)
            return;
        if(startIndex > _result.length())
            return;
        if(endIndex > _result.length())
            return;

        _startHighlightIndex = startIndex;
        _endHighlightIndex = endIndex;
    }

    public void setSaveRequired(boolean val)
    {
        _saveRequired = val;

        // If we need to save, and we don't have a hint, then just say it's required
        if (val && _hintWhenEmpty == null)
            _hintWhenEmpty = "Required";
    }

    public void setHintWhenEmpty(String hintText)
    {
        _hintWhenEmpty = hintText;
    }

    public void setCursorAtEnd(){
        _cursorPosition = CURSOR_END;
    }
    public void setCursorAtBeginning(){
        _cursorPosition = CURSOR_START;
    }
    public void setCursorAtPosition(int position){
        _cursorPosition = position;
    }

    public void setSaveButtonText(String val){
        _saveButtonText = val;
    }

    public void setCancelButtonText(String cancelButtonText){
        _cancelButtonText = cancelButtonText;
    }

    /**
     * If the user selected cancel, then this will return null
     * @return the entered text
     */
    public String getResult() {
        return _result;
    }

    /**
     * Determine if the data has changed; a change of letter case counts.
     * @return true if changed
     */
    protected boolean dataHasChanged(){
         boolean hasChanged = true;
         _result = _view.getEditText(EDITTEXT);
         // Note - beware if one is null and the other not!
         if(_initialValue == null || _result == null)
             hasChanged = (_result != _initialValue);
         // Check lengths/values
         else
             hasChanged = !_result.equals(_initialValue);

         return hasChanged;
    }


    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
         _view.setText(TITLE, _title);

        // We want to make sure we only set the initial value once!
        if (_initialValueNeedsToBeSet)
        {
            _view.setText(EDITTEXT, _initialValue);
            // The cursor goes to the end of the initial text here; a position requested by the
            // setters is applied further down and takes its place.
            _view.setCursorAtEnd(EDITTEXT);
            _initialValueNeedsToBeSet = false;
        }
        if(_instructionText != null) {
            _view.setVisible(INSTRUCTIONTEXT, IBaseView.VisibilityType.VISIBLE);
            _view.setText(INSTRUCTIONTEXT, _instructionText);
        }
        _view.setHintOnEmptyText(EDITTEXT, _hintWhenEmpty);

        _view.setText(SAVEBUTTON, _saveButtonText);
        _view.setText(CANCELBUTTON, _cancelButtonText);

        // Max length
        _view.setMaxLength(EDITTEXT, _maxLength);

        if(_cursorPosition == CURSOR_END){
            _view.setCursorAtEnd(EDITTEXT);
        }
        else if(_cursorPosition == CURSOR_START){
            _view.setCursorAtPosition(EDITTEXT, 0);
        }
        else if(_cursorPosition >= 0){
            _view.setCursorAtPosition(EDITTEXT, _cursorPosition);
        }
        // Reset so the requested position is applied only once, not on every later onCreated.
        _cursorPosition = CURSOR_NO_SET;

        /*
         * Set the selected text
         */
        if (_startHighlightIndex >= 0 && _endHighlightIndex > 0)
            _view.setSelection(EDITTEXT, _startHighlightIndex, _endHighlightIndex);

    }

    @Override
    public void onSave() {
        _result = _view.getEditText(EDITTEXT);
        // A validator, when given, decides whether an empty value is valid.
        if (_saveRequired && _validator == null && (_result == null || _result.length() == 0)) {
            _view.showMessageBox(VALUE_REQUIRED_ERRMESSAGE, IBaseView.IconType.ERROR);
            return;
        }
        if (_validator != null && !_validator.isValid(_result) ) {
            //Display the error message from the validator
            _view.showMessageBox(_validator.getErrorMessage(), IBaseView.IconType.ERROR);
            return;
        }

        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    @Override
    public boolean onButtonPressed(final int buttonid)
    {
        switch(buttonid)
        {
            case SAVEBUTTON:
                onSave();
                return true;
            case CANCELBUTTON:
                onBackRequested();
                return true;
            default: return super.onButtonPressed(buttonid);
        }
    }

    /**
     * Any IME action on the field is treated as Save, whatever the action code.
     */
    @Override
    public void onIMEAction(int imeAction, String imeText){
       onSave();
    }

    /**
     * Sets _result to null so getResult tells a cancel apart from a save.
     */
    protected void cancel(){
        _result = null;
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        _view.close();
    }

    @Override
    public void onBackRequested()
    {
        _result = _view.getEditText(EDITTEXT);

        // If data hasn't changed, just cancel
        if (!dataHasChanged())
        {
            cancel();
            return;
        }

        // The prompt offers only Discard and Cancel, so the Save branch below is taken only if the
        // view returns ACTION_SAVE by some other means.
        Object response = _view.showMessageBox(ResourceString.Discard_Coordination_Note.toString(),
                new ResourceString[]{ResourceString.ACTION_DISCARD,
                ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION);

        if(response == ResourceString.ACTION_SAVE) {
            onSave();
        }
        else if(response == ResourceString.ACTION_DISCARD) {
            cancel();
        }
        // Don't do anything since it equals cancel.
    }

}
