/*
 * Routes an EditText's text-change events to an HEditTextWatcherChangedRunnable, running a custom
 * validator against the new text on the way. For IEditTextInput controls, text that fails the
 * length check stops the event unless the control reports it is changing text itself. The
 * ignore-next flag lets one change be skipped while still refreshing the validation error. The
 * enclosing TextInputLayout is looked up once, at construction.
 */
package com.zenlano.android.ui.controls;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.interfaces.IIgnoreNext;
import com.zenlano.interfaces.ITextInputValidator;

public class HEditTextWatcher implements TextWatcher,IIgnoreNext
{
    /**
     * EditText control being handled
     */
    private final EditText _hedittext;

    private final TextInputLayout _textInputLayout;
    /**
     * Whether to ignore the next 'text changed' event
     */
    private boolean _nextChangeIsIrrelevant = false;

    private HEditTextWatcherChangedRunnable _onChange = null;

    public HEditTextWatcher(final EditText hedittext)
    {
        _hedittext = hedittext;
        _textInputLayout = UIUtilities.getFirstParentByType(hedittext, TextInputLayout.class);
    }

    @Override
    public void afterTextChanged(Editable arg0)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s,int start,int count,int after)
    {
    }

    @Override
    public void onTextChanged(final CharSequence ss, final int start, final int before, final int count)
    {
        // A null sequence becomes an empty string, so the length check and the validator never
        // receive null.
        final String s = ss == null ? "" : ss.toString();
        ITextInputValidator validator = null;
        if(_hedittext instanceof IEditTextInput) {
            IEditTextInput hEditText = (IEditTextInput) _hedittext;
            // When checkLength fails and the control is not changing text, the method returns
            // before the ignore flag or runnable are touched, so a pending ignore stays set for a
            // later change.
            if (hEditText.isChangingText() || hEditText.checkLength(s)) {
                validator = hEditText.getCustomValidator();
            } else {
                return;
            }
        }

        if (isNextIgnored())
        {
            ignoreNext(false);
            if (validator != null) {
                EditTextHelper.setValidationError(validator, _hedittext,_textInputLayout);
            }
            return; // do nothing when told to ignore the next event
        }

        // Without a runnable, the OnTextChange validation below is skipped as well.
        if (_onChange == null) return; // can't do anything without a runnable.

        validateTextOnTextChanged(validator, s);
        _onChange.onTextChanged(s, start, before, count);
    }

    private void validateTextOnTextChanged(ITextInputValidator validator, String s) {
        if(validator != null && validator.getTriggerTypes() == ITextInputValidator.ValidationTriggerTypes.OnTextChange){
            EditTextHelper.validateText(validator,_hedittext,_textInputLayout,s);
        }
    }

    @Override
    public void ignoreNext(boolean newVal)
    {
        _nextChangeIsIrrelevant = newVal;
    }

    @Override
    public boolean isNextIgnored()
    {
        return _nextChangeIsIrrelevant;
    }

    public void setOnChangeRunnable(final HEditTextWatcherChangedRunnable run)
    {
        _onChange = run;
    }
}
