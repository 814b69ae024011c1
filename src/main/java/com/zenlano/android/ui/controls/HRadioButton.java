/*
 * A RadioButton that uses the radio_button drawable on API levels up to KitKat. It remembers its
 * check listener so a checked state can be set without the listener acting on it.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zenlano.interfaces.IIgnoreNext;

/**
 * Custom implementation of RadioButton 
 */
public class HRadioButton extends RadioButton
{
    public HRadioButton(Context context)
    {
        super(context);
        constructionHelper(null);
    }
    
    public HRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        constructionHelper(attrs);
    }
    
    public HRadioButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        constructionHelper(attrs);
    }

    private void constructionHelper(AttributeSet attrs)
    {
        if (null != attrs) applyAttributes(attrs); 
        
        commonConstruction();
    }
    
    private void applyAttributes(AttributeSet attrs)
    {

    }
    
    private void commonConstruction()
    {
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT)
        {
            setButtonDrawable(getResources().getDrawable(R.drawable.radio_button));
        }
    }

    /**
     * Kept because CompoundButton offers no getter for its listener, and setCheckedAndIgnore needs
     * it.
     */
    CompoundButton.OnCheckedChangeListener _listener;
    
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
    {
        _listener = listener;
        super.setOnCheckedChangeListener(listener);
    }
    
    /**
     * setChecked notifies only on a real state change, so flagging without one would leave the
     * ignore flag set and swallow the next genuine change; the early return avoids that.
     */
    public void setCheckedAndIgnore(final boolean newCheckState)
    {
        // if trying to set the same state then no reason to do anything
        if(isChecked() == newCheckState) return;
        
        // Listeners that do not implement IIgnoreNext are not flagged and handle this change as
        // usual.
        if (_listener instanceof IIgnoreNext)
        {
            ((IIgnoreNext) _listener).ignoreNext(true);
        }
        
        super.setChecked(newCheckState);
    }
}
