/*
 * An EditText that hands its length limit, decimal places, cursor placement, validator and
 * text-watcher bookkeeping to one EditTextHelper, which is given this control when it is
 * constructed. Each constructor passes any XML attributes to the helper and then initialises it.
 * Watchers are registered both with the helper and with the underlying TextView. HEditTextWatcher
 * can then ask this control, through IEditTextInput, whether text is being changed and whether a
 * new string fits the length limit.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;
import com.zenlano.interfaces.ITextInputValidator;

public class HEditText extends EditText implements IEditTextInput
{
    private EditTextHelper _helper = new EditTextHelper(this);

    public HEditText(final Context context)
    {
        super(context);
        constructionHelper(null);
    }

    public HEditText(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        constructionHelper(attrs);
    }

    public HEditText(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        constructionHelper(attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus state is forwarded only after the base class has handled the focus change.
        _helper.setFocus(focused);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // The TextView constructor can call setText before this class's field initialisers run, so
        // _helper may still be null here; the check keeps those early calls from failing.
        if (_helper != null) _helper.setCursorAtEndPreSetText();
        super.setText(text,type);
    }

    public void addTextChangedListener(HEditTextWatcherChangedRunnable run)
    {
        // The helper builds the watcher for the runnable; a null result means nothing is
        // registered.
        TextWatcher watcher = _helper.getTextChangeListener(run);
        if (watcher != null) {
            super.addTextChangedListener(watcher);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher){
        // Recorded in the helper first, then registered with TextView so it also receives change
        // events.
        _helper.setTextWatcher(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public boolean isChangingText() {
        return _helper.isChangingText();
    }

    private void constructionHelper(AttributeSet attrs)
    {
        // Attributes reach the helper before init, so init runs with any values read from XML.
        if (null != attrs) applyAttributes(attrs);

        _helper.init();
    }

    private void applyAttributes(AttributeSet attrs)
    {
        _helper.applyAttributes(attrs);
    }

    @Override
    public void setMaxLength(final int maxLength)
    {
        _helper.setMaxLength(maxLength);
    }

    @Override
    public int getMaxLength() {
        return _helper.getMaxLength();
    }

    /**
     * Checks the new string against MaxLength
     * @param text the new String
     * @return - true if the length check succeeded, false otherwise
     */
    @Override
    public boolean checkLength(final String text){
        return _helper.checkLength(text);
    }

    /**
     * Sets cursor at end
     */
    @Override
    public void setCursorAtEnd() {
        _helper.setCursorAtEnd();
    }

    @Override
    public void setCursorToPosition(final int index) {
        _helper.setCursorToPosition(index);
    }

    @Override
    public void setMaxDecimalPlaces(final int places) {
        _helper.setMaxDecimalPlaces(places);
    }

    @Override
    public void setCustomValidator(ITextInputValidator validator){
        _helper.setValidator(validator);
    }

    @Override
    public ITextInputValidator getCustomValidator(){
        return _helper.getValidator();
    }
}
