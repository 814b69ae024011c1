package com.zenlano.android.ui.controls.listeners;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.controls.EditTextHelper;
import com.zenlano.android.ui.controls.IEditTextInput;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.interfaces.IIgnoreNext;
import com.zenlano.interfaces.ITextInputValidator;

/**
 * Formatting is handled by the afterTextChanged method of HPhoneNumberFormattingTextWatcher.
 */
public class HPhoneNumberTextWatcher extends HPhoneNumberFormattingTextWatcher implements IIgnoreNext {

    /**
     * Formatting is inherited; this class adds validation and change callbacks on top.
     */
    private EditText _hedittext;
    private TextInputLayout _textInputLayout;
    /**
     * Set through ignoreNext so one programmatic change shows its validation error without calling
     * the change listener.
     */
    private boolean _nextChangeIsIrrelevant = false;
    private HEditTextWatcherChangedRunnable _onChange = null;


    public HPhoneNumberTextWatcher(EditText hedittext) {
        _hedittext = hedittext;
        // Optional parameter, if there's no InputTextLayout we do nothing
        _textInputLayout = UIUtilities.getFirstParentByType(hedittext,TextInputLayout.class);
    }

    @Override
    // Fires on any delete or insert to TextEdit
    // Throw errors, invoke onTextChanged listeners
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text can be null, so fall back to an empty string
        String validationText = s != null ? s.toString() : "";

        // Changes made while the text watcher formats the phone number
        // are not validated again
        if (mFormatting)
            return;

        // If we have a IEditTextInput then validate with doCustomValidation
        ITextInputValidator validator = null;
        if (_hedittext instanceof IEditTextInput) {
            IEditTextInput hedittext = (IEditTextInput)_hedittext;
            // While text is set programmatically the length check is bypassed; otherwise a failed
            // length check stops all further handling.
            if (hedittext.isChangingText() || hedittext.checkLength(validationText)) {
                validator = hedittext.getCustomValidator();
            }
            // This editText failed the length check while editing
            else {
                return;
            }
        }

        // The flag is cleared first so only one change is skipped.
        if(isNextIgnored() ) {
            ignoreNext(false);

            if(validator != null) {
                EditTextHelper.setValidationError(
                        validator,
                        _hedittext,
                        _textInputLayout); // Display a custom validation error, for example range
            }
        }
        else {
            validateTextOnTextChanged(validator, validationText); // If the validator triggers on text change do the validation now
            if (_onChange != null) {
                _onChange.onTextChanged(validationText, start, before, count);
            }
        }

        super.onTextChanged(s, start, before, count);
    }

    private void validateTextOnTextChanged(ITextInputValidator validator, String elementText) {
        if (validator != null) {
            ITextInputValidator.ValidationTriggerTypes triggerType = validator.getTriggerTypes();
            // Validators set to trigger on other events are left for those events.
            if (triggerType == ITextInputValidator.ValidationTriggerTypes.OnTextChange) {
                EditTextHelper.validateText(validator, _hedittext, _textInputLayout, elementText);
            }
        }
    }

    public void ignoreNext(boolean newVal) { _nextChangeIsIrrelevant = newVal; }
    public boolean isNextIgnored() { return _nextChangeIsIrrelevant; }

    public void setOnChangeRunnable(HEditTextWatcherChangedRunnable run)
    {
        _onChange = run;
    }
}
