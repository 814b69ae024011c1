package com.zenlano.android.ui.controls;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenlano.interfaces.IIgnoreNext;

/*
 * This class is an extension of the standard CheckBox in that it allows for an
 * OnChecked event to happen without raising an event to any listener that
 * may be assigned.  This is useful when *changing* the checked state
 * and not wanting to trigger an OnChecked change. Default CheckBox.setChecked
 * will always raise an event when called; setCheckedAndIgnore asks a listener
 * implementing IIgnoreNext to ignore the next change.
 */
public class HCheckBox extends CheckBox {
    CompoundButton.OnCheckedChangeListener _listener;

    public HCheckBox(Context context) {
        super(context);
        constructionHelper(null);
    }

    public HCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructionHelper(attrs);
    }

    public HCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructionHelper(attrs);
    }

    private void constructionHelper(AttributeSet attrs) {
        if (attrs != null) {
            applyAttributes(attrs);
        }

        commonConstruction();
    }

    private void commonConstruction() {
        // use the custom button drawable on API 19 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_button));
        }
    }

    /**
     * Register a callback to be invoked when the checked state of this button
     * changes.
     *
     * @param listener the callback to call on checked state change
     */
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A copy of the listener is kept because the base class does not expose it, and
        // setCheckedAndIgnore needs it.
        _listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Set checked without notifying listener. If the check state is same as current
     * then setChecked will _not_ be called.
     *
     * @param checkState new checked state to set
     */
    public void setCheckedAndIgnore(boolean checkState) {
        // Equal state is skipped, because setChecked would not fire and an ignore flag would be
        // left set and swallow a later real change.
        if (isChecked() != checkState) {
            // Only listeners that implement IIgnoreNext can be told to skip the change; any other
            // listener still gets the event.
            if (_listener instanceof IIgnoreNext) {
                ((IIgnoreNext) _listener).ignoreNext(true);
            }

            super.setChecked(checkState);
        }
    }

    private void applyAttributes(AttributeSet attrs) {
    }
}
