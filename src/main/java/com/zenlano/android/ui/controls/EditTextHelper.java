package com.zenlano.android.ui.controls;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.base.BVListeners;
import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;
import com.zenlano.android.ui.controls.listeners.HPhoneNumberTextWatcher;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IIgnoreNext;
import com.zenlano.interfaces.ITextInputValidator;

/**
 * When used with {@link android.widget.EditText}, various listeners might be
 * required, this class should be used to implement these needs.
 *
 */
public class EditTextHelper
{
    /**
     * Wraps one EditText and holds the state its owning control shares: length limits, the current
     * watcher and the custom validator.
     */
    private final EditText _editText;
    private int _maxLength;
    private int _multiLineMaxLength;
    /**
     * Set only while checkLength writes truncated text back, so watchers can tell that edit apart
     * from user input.
     */
    private boolean _changingText = false;
    private TextInputLayout _textInputLayout;
    private ITextInputValidator _validator;
    private WatcherType _watcherType = WatcherType.NORMAL;

    protected TextWatcher _watcher = null;

    enum WatcherType
    {
        NORMAL,
        PHONE
    }

    public EditTextHelper(EditText editText)
    {
        _editText = editText;
    }

    public void init()
    {
        UIUtilities.addSingleLineInputFilterIfNeeded(_editText);
    }

    /** Should the editor be not listening to changes at this time? */
    public boolean isChangingText() { return _changingText; }

    /**
     * Called before every setText so an IIgnoreNext watcher skips the change the new text causes;
     * any other watcher still sees it.
     */
    public void setCursorAtEndPreSetText()
    {
        if (_watcher instanceof IIgnoreNext)
            ((IIgnoreNext)_watcher).ignoreNext(true);

        setCursorAtEnd();
    }

    public void setFocus(boolean hasFocus)
    {
        if (hasFocus && _editText.isEnabled())
            setCursorAtEnd();
        else
            validateTextOnLooseFocus();
    }

    /**
     * Check if the current type of validation was to be performed - when we are loosing focus.
     */
    private void validateTextOnLooseFocus()
    {
        // If there is no custom validation at this point, that's OK.
        if (_validator == null)
            return;

        // Validators with other trigger types are not run here, even when focus is lost.
        if (_validator.getTriggerTypes() == ITextInputValidator.ValidationTriggerTypes.OnLooseFocus)
        {
            validateText(_validator, _editText, _textInputLayout, _editText.getText().toString());
        }
    }

    /**
     * Perform validation on the given text, and set the error message if text is invalid.
     * @param data
     */
    public static void validateText(ITextInputValidator validator, EditText edittext, TextInputLayout parentLayout, String data)
    {
        validator.validate(data);
        setValidationError(validator, edittext, parentLayout);
    }


    /**
     * Add or remove error from the EditText based on the error string provided in the validator.
     * NOTE: EditText, if there is no TextInputLayout as its parent, and vice versa.
     * @param validator
     * @param edittext
     * @param parentLayout
     */
    public static void setValidationError(ITextInputValidator validator, EditText edittext, TextInputLayout parentLayout)
    {
        String error = validator.getValidationError();
        setValidationError(error, edittext, parentLayout);
    }

    /**
     * Add or remove error from the EditText based on the given error string.
     * NOTE: EditText, if there is no TextInputLayout as its parent, and vice versa.
     * @param error
     * @param edittext
     * @param parentLayout
     */
    public static void setValidationError(String error, EditText edittext, TextInputLayout parentLayout)
    {
        // Null and empty both count as no error, so either one clears a shown error.
        boolean hasError = !Utilities.isNullOrEmpty(error);

        // Only one of the textbox or the text input layout can have an error, not both.
        if (parentLayout != null)
            parentLayout.setError(hasError ? error : null);
        else
            edittext.setError(hasError ? error : null);
    }

    /**
     * This is for custom methods that might be used for text change purposes
     * @param watcher
     */
    public void setTextWatcher(TextWatcher watcher)
    {
        _watcher = watcher;
    }

    /**
     * Builds a new watcher on every call and makes it the current one, so ignoreNext reaches only
     * the latest watcher.
     */
    public TextWatcher getTextChangeListener(HEditTextWatcherChangedRunnable changeRunnableHandler)
    {
        // The watcher type is PHONE only if applyAttributes saw a phone input class; otherwise it
        // stays NORMAL.
        if (_watcherType == WatcherType.NORMAL)
        {
            HEditTextWatcher htextwatcher = new HEditTextWatcher(_editText);
            htextwatcher.setOnChangeRunnable(changeRunnableHandler);
            _watcher = htextwatcher;
            return htextwatcher;
        }
        else if (_watcherType == WatcherType.PHONE)
        {
            HPhoneNumberTextWatcher phoneWatcher = new HPhoneNumberTextWatcher(_editText);
            phoneWatcher.setOnChangeRunnable(changeRunnableHandler);
            _watcher = phoneWatcher;
            return phoneWatcher;
        }
        else
        {
            throw new UnsupportedValueException("Invalid watcher type");
        }
    }


    /**
     * Reads the XML attributes; the loop stops at inputType, so a maxLength listed after inputType
     * is never read.
     */
    public void applyAttributes(AttributeSet attrs)
    {
        boolean inputFound = false;
        final int attrCount = attrs.getAttributeCount();
        for (int i=0; (i<attrCount) && !inputFound; ++i)
        {
            final String attrName = attrs.getAttributeName(i);
            if (attrName.equals("inputType"))
            {
                inputFound = true;
            }
            else if (attrName.compareTo("maxLength") == 0)
            {
                String value = attrs.getAttributeValue(i);
                // Integer.decode also takes hex and octal forms, and a value it cannot parse
                // throws NumberFormatException.
                _maxLength = Integer.decode(value);
            }
        }

        // With no inputType given, a text field is made all caps by default.
        if (!inputFound)
        {
            /**
             * TODO: add logic to not assume that the fix is always auto caps!
             */
            int inputType = _editText.getInputType();
            if ((inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT)
            {
                _editText.setInputType(
                        inputType
                                | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }
        }

        if ((_editText.getInputType() & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_PHONE)
        {
            _watcherType = WatcherType.PHONE;
        }

        // Adds an AllCaps filter next to the existing filters, or replaces an AllCaps filter
        // already installed.
        if ((_editText.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0)
        {
            InputFilter autoCaps = new InputFilter.AllCaps();

            setOrReplaceFilter(autoCaps);
        }
    }

    /**
     * Any transformation other than SingleLineTransformationMethod, including none, counts as
     * multiline.
     */
    private boolean isMultiline()
    {
        TransformationMethod method = _editText.getTransformationMethod();
        return !(method instanceof SingleLineTransformationMethod);
    }

    public void setCursorAtEnd()
    {
        final Editable editable = _editText.getText();
        final int position = editable != null ? editable.length() : 0;
        // Empty or null text leaves the selection as it is.
        if (position > 0)
            _editText.setSelection(position);
    }

    /**
     * Sets the custom validator and shows its current error, if any.
     * @param validator
     */
    public void setValidator(ITextInputValidator validator)
    {
        // The parent layout is looked up once and cached; if none is found, errors are shown on
        // the EditText.
        if (_textInputLayout == null)
            _textInputLayout = UIUtilities.getFirstParentByType(_editText, TextInputLayout.class);

        _validator = validator;

        // Make sure the error gets showed for the first time.
        setValidationError(_validator, _editText, _textInputLayout);
    }

    public ITextInputValidator getValidator()
    {
        return _validator;
    }

    /**
     * Places this filter in the list replacing existing filter if of same type,
     * or adds the filter to the list.
     * @param newFilter
     */
    protected void setOrReplaceFilter(InputFilter newFilter)
    {
        InputFilter[] currentfilterList = _editText.getFilters();
        InputFilter[] newfilterList = null;
        if (null == currentfilterList || currentfilterList.length == 0)
        {
            newfilterList = new InputFilter[]{newFilter};
        }
        else
        {
            // Matches on the exact class, so a subclass of an installed filter is appended instead
            // of replacing it.
            Class<? extends InputFilter> filterClass = newFilter.getClass();
            int filterIndex = -1;
            for (int index=0; index < currentfilterList.length; ++index)
            {
                if (currentfilterList[index].getClass().equals(filterClass))
                {
                    filterIndex = index;
                    break;
                }
            }

            if (filterIndex == -1)
            {
                newfilterList = new InputFilter[currentfilterList.length+1];
                System.arraycopy(currentfilterList, 0, newfilterList, 0, currentfilterList.length);
                newfilterList[newfilterList.length-1] = newFilter;
            }
            else
            {
                // The array from getFilters is changed in place and then passed back to
                // setFilters.
                currentfilterList[filterIndex] = newFilter;
                newfilterList = currentfilterList;
            }
        }

        _editText.setFilters(newfilterList);
    }

    /**
     * Restricts entries to specific number of decimal places.  NOTE: if already restricted,
     * will update the new decimal places restriction.
     * @param maxDecimalPlaces
     */
    public void setMaxDecimalPlaces(int maxDecimalPlaces)
    {
        BVListeners.DecimalFilter filter = new BVListeners.DecimalFilter(maxDecimalPlaces);

        setOrReplaceFilter(filter);
    }

    /**
     * Restricts entries to specific number of characters.  NOTE: if already restricted,
     * will update the new max length restriction.
     * @param maxLength
     */
    public void setMaxLength(int maxLength)
    {
        this._maxLength = maxLength;

        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

        setOrReplaceFilter(lengthFilter);

        // Runs checkLength right away so text that is already too long gets cut to the new limit.
        if (_editText.getText() != null)
            checkLength(_editText.getText().toString());
    }


    private void setNewLength(int maxLength)
    {
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

        setOrReplaceFilter(lengthFilter);
    }

    /**
     * Applies only to multiline fields with a positive max length and returns false when the text
     * was truncated.
     */
    public boolean checkLength(String text)
    {
        boolean valid = true;
        if (isMultiline() && _maxLength > 0)
        {
            int extraLength = Utilities.getWindowsExtraLength(text);
            // Windows line breaks count as two characters; for example, max 10 with two line
            // breaks gives room for 8 visible characters.
            int adjustedMaxLength = this._maxLength-extraLength;

            if (text.length() > adjustedMaxLength)
            {
                // Guarded so listeners that check isChangingText ignore this programmatic setText.
                _changingText = true;
                String newText = text.substring(0, adjustedMaxLength);
                _editText.setText(newText);
                _changingText = false;
                valid = false;
            }


            // Replaces the length filter only when the adjusted limit changes, which avoids
            // rebuilding the filters on every check.
            if (adjustedMaxLength != this._multiLineMaxLength)
            {
                // Install new filter if max length has changed because of carriage return issues.
                setNewLength(adjustedMaxLength);
                this._multiLineMaxLength = adjustedMaxLength;
            }
        }

        return valid;
    }

    public void setCursorToPosition(int position)
    {
        Editable editable = _editText.getText();
        // A position equal to the length is also rejected; that case falls back to setCursorAtEnd,
        // which puts the cursor at the same spot.
        if (editable == null || position >= editable.length())
        {
            Logger.warning("HEditText", "Invalid cursor position or invalid text");
            setCursorAtEnd();
        }
        else
        {
            _editText.setSelection(position);
        }
    }

    public int getMaxLength()
    {
        return _maxLength;
    }
}
