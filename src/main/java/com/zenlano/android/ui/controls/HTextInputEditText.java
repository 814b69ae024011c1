/*
 * Passes its IEditTextInput methods to one EditTextHelper built around this view. The view itself
 * forwards attributes, focus changes, text setting and text watchers to that helper. Construction
 * applies the attributes first and then calls the helper's init.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;
import com.zenlano.interfaces.ITextInputValidator;

public class HTextInputEditText extends TextInputEditText implements IEditTextInput
{
    /**
     * Field initializers run only after the super constructor returns, so setText or
     * addTextChangedListener called during it see _helper as null; this is why those overrides
     * check for null.
     */
    private EditTextHelper _helper = new EditTextHelper(this);

    public HTextInputEditText(Context context)
    {
        super(context);
        constructionHelper(null);
    }

    public HTextInputEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        constructionHelper(attrs);
    }

    public HTextInputEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        constructionHelper(attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        // The helper is called before the base class replaces the text.
        if (_helper != null) _helper.setCursorAtEndPreSetText();

        super.setText(text, type);
    }

    @Override
    public void addTextChangedListener(HEditTextWatcherChangedRunnable listener)
    {
        // The helper turns the runnable listener into a TextWatcher; when it returns null, nothing
        // is registered.
        TextWatcher watcher = _helper.getTextChangeListener(listener);

        if (null != watcher)
        {
            super.addTextChangedListener(watcher);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher)
    {
        if (_helper != null)
        {
            // The helper records the watcher, and the watcher is still registered with the base
            // class as well.
            _helper.setTextWatcher(watcher);
        }

        super.addTextChangedListener(watcher);
    }

    /**
     * Common construction
     * 
     * @param attrs
     */
    private void constructionHelper(AttributeSet attrs)
    {
        if (null != attrs)
        {
            applyAttributes(attrs);
        }
        
        // init runs after the attributes are applied, so it sees their values.
        _helper.init();

    }

    /**
     * Analyze the attribute set
     * 
     * @param attrs
     */
    private void applyAttributes(AttributeSet attrs)
    {
        _helper.applyAttributes(attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // The helper learns of the focus change only after the base class has handled it.
        _helper.setFocus(focused);
    }

    @Override
    public boolean isChangingText()
    {
        return _helper.isChangingText();
    }

    @Override
    public void setMaxLength(int length)
    {
        _helper.setMaxLength(length);
    }

    @Override
    public int getMaxLength()
    {
        return _helper.getMaxLength();
    }

    @Override
    public boolean checkLength(String newtext)
    {
        return _helper.checkLength(newtext);
    }

    @Override
    public void setCursorAtEnd()
    {
        _helper.setCursorAtEnd();
    }

    @Override
    public void setCursorToPosition(int position)
    {
        _helper.setCursorToPosition(position);
    }
    @Override
    public void setMaxDecimalPlaces(int maxDecimalPlaces)
    {
        _helper.setMaxDecimalPlaces(maxDecimalPlaces);
    }

    @Override
    public void setCustomValidator(ITextInputValidator customValidator)
    {
        _helper.setValidator(customValidator);
    }

    @Override
    public ITextInputValidator getCustomValidator()
    {
        return _helper.getValidator();
    }
}
