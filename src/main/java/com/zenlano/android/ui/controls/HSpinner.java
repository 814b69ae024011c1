package com.zenlano.android.ui.controls;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IIgnoreNext;

/**
 * An improved spinner class, that has internal knowledge about what it can do.
 */
public class HSpinner extends AppCompatSpinner
{
    /**
     * When false, setSelectionAndIgnore still tells the listener to ignore; this flag is only
     * exposed through getEnableIgnoreNext.
     */
    private boolean _enableIgnoreNext = true;

    public HSpinner(Context context)
    {
        super(context);
        constructionHelper(null);
    }

    public HSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        constructionHelper(attrs);
    }

    public HSpinner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        constructionHelper(attrs);
    }

    private void constructionHelper(AttributeSet attrs)
    {
        if (null != attrs)
        {
            applyAttributes(attrs);
        }

        commonConstruction();
    }

    /**
     * Process the custom attributes
     */
    private void applyAttributes(AttributeSet attrs)
    {
        final int attrCount = attrs.getAttributeCount();

        // 1. Make sure we have no attribute framework saving
        setSaveEnabled(false);

        // 2. Loop around and pull out our attributes
        for (int i = 0; i < attrCount; i++)
        {
            if (attrs.getAttributeName(i).equals("enable_ignore_next"))
            {
                _enableIgnoreNext = attrs.getAttributeBooleanValue(i, true);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void commonConstruction()
    {
        // On KitKat and older, use our own dropdown background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_dropdown));
        }
    }

    private void notifyListenerToIgnoreNext()
    {
        // Only listeners implementing IIgnoreNext can be told to skip the next event; other
        // non-null listeners are left alone.
        OnItemSelectedListener listener = getOnItemSelectedListener();

        if (listener instanceof IIgnoreNext)
        {
            ((IIgnoreNext) listener).ignoreNext(true);
        }
        else if (listener == null)
        {
            Logger.warning("HSpinner",
                    "No selected listener set yet when telling to ignore next");
        }
    }

    /**
     * The ignore flag is only set when the position changes, since selecting the position that is
     * already selected fires no event.
     */
    public void setSelectionAndIgnore(int position)
    {
        // Change the selected position, but tell the listener to ignore the change
        if (position != getSelectedItemPosition()) notifyListenerToIgnoreNext();

        setSelection(position, false);
    }

    @Override
    public void setSelection(int position, boolean animate)
    {
        // Screen out requests to switch to the same position we are currently at
        if (position == this.getSelectedItemPosition()) return; // already selected

        super.setSelection(position, animate);
    }

    public void setSelectionAndIgnore(int position, boolean animate )
    {
        // Change the selected position, but tell the listener to ignore the change
        if (position != getSelectedItemPosition()) notifyListenerToIgnoreNext();

        setSelection(position, animate);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Take focus before handling the chosen item
        setFocusableInTouchMode(true);
        // Toggling focusable-in-touch-mode lets requestFocus succeed, then restores the normal
        // touch behaviour.
        requestFocus();
        setFocusableInTouchMode(false);

        super.onClick(dialog, which);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        super.setOnItemSelectedListener(listener);
    }

    /**
     * @see android.widget.Spinner#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();
    }

    /**
     * @return the _enableIgnoreNext
     */
    public boolean getEnableIgnoreNext()
    {
        return _enableIgnoreNext;
    }
}
