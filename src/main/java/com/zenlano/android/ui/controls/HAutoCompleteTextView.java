package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;
import com.zenlano.interfaces.ITextInputValidator;

public class HAutoCompleteTextView extends AppCompatAutoCompleteTextView implements IEditTextInput
{
    /**
     * Created in a field initializer, so it already exists when super's constructor runs.
     */
    private EditTextHelper _helper = new EditTextHelper(this);
    private boolean _showFilterOnTouch;

    public HAutoCompleteTextView(Context context)
    {
        super(context);
        constructionHelper(null);
    }

    public HAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        constructionHelper(attrs);
    }

    public HAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        constructionHelper(attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // setText can run during super's constructor, before field initializers run, so _helper
        // may still be null here.
        if (_helper != null)
            _helper.setCursorAtEndPreSetText();

        super.setText(text, type);
    }

    @Override
    public void addTextChangedListener(HEditTextWatcherChangedRunnable changeHandler)
    {
        TextWatcher watcher = _helper.getTextChangeListener(changeHandler);
        if (watcher != null)
            super.addTextChangedListener(watcher);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher)
    {
        if (_helper != null)
        {
            // Records the latest watcher so setCursorAtEndPreSetText can tell it to ignore the
            // next change.
            _helper.setTextWatcher(watcher);
        }

        super.addTextChangedListener(watcher);
    }

    private void constructionHelper(AttributeSet attrs)
    {
        if (attrs != null)
            applyAttributes(attrs);

        _helper.init();
    }

    private void applyAttributes(AttributeSet attrs)
    {
        _helper.applyAttributes(attrs);

        final int attrCount = attrs.getAttributeCount();
        for (int i=0; i < attrCount; ++i)
        {
            String attrName = attrs.getAttributeName(i);

            if (attrName.equalsIgnoreCase("showfilterontouch"))
            {
                _showFilterOnTouch = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        _helper.setFocus(focused);

        // Filters on the current text as soon as focus arrives, so the list is ready before the
        // user types.
        if (_showFilterOnTouch
             && focused
             && getFilter() != null)
        {
            // Populate the drop down filter list when the view gains focus.
            performFiltering(getText(), 0);
        }
    }


    @Override
    public boolean enoughToFilter()
    {
        // With show-filter-on-touch, filtering runs even with no text typed.
        return _showFilterOnTouch
                ? true
                : super.enoughToFilter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (_showFilterOnTouch)
        {
            showDropDown();
        }

        return super.onTouchEvent(event);
    }

    /** Should the TextWatcher be not listening to changes at this time? */
    @Override
    public boolean isChangingText() { return _helper.isChangingText(); }

    /**
     * Programmatically set the length restriction on the current editbox.
     */
    @Override
    public void setMaxLength(int length) { _helper.setMaxLength(length); }

    @Override
    public int getMaxLength() { return _helper.getMaxLength(); }

    /**
     * Checks the text against the max length.
     *
     * Windows linefeeds are counted as 2 characters.
     * If the text is too long, it is truncated.
     * @param initialText The text to check.
     * @return
     * true if the length of text is still unchanged
     * false if the text had to be truncated, so the editbox text has been set
     * to the truncated version
     */
    public boolean checkLength(String initialText) { return _helper.checkLength(initialText); }

    /** Go to end of edit text */
    @Override
    public void setCursorAtEnd() { _helper.setCursorAtEnd(); }

    @Override
    public void setCursorToPosition(int position) { _helper.setCursorToPosition(position); }

    // Attach a decimal filter to limits number of decimal paces
    @Override
    public void setMaxDecimalPlaces(int maxDecimalPlaces) { _helper.setMaxDecimalPlaces(maxDecimalPlaces); }

    @Override
    public void setCustomValidator(ITextInputValidator textInputValidator) { _helper.setValidator(textInputValidator); }

    @Override
    public ITextInputValidator getCustomValidator() { return _helper.getValidator(); }
}
