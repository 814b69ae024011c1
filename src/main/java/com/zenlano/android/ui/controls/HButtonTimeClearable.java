package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

/**
 * Presents a clearable time button. The outer part of this control is the clearable container,
 *  while the 'time' part of the control is a separate child button, reachable through
 *  the "getTimeButton()" method.
 */
public class HButtonTimeClearable extends HButtonClearable
{
    /**
     * Constructor for use in code (invokes parent class)
     * @param context Application context
     */
    public HButtonTimeClearable(Context context)
    {
        super(context);
        commonConstruction(context);
    }

    /**
     * Constructor for when inflated from a layout file (invokes parent class)
     * @param context Application context
     * @param attributeSet Attributes from the XML file
     */

    public HButtonTimeClearable(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        commonConstruction(context);
    }


    //==================================================================================================================
    //      PUBLIC
    //==================================================================================================================

    public void commonConstruction(Context context)
    {
        // Inflate the layout holding the time button as a child of this container
        final LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children to this container, so getTimeButton finds R.id.time only
        // after this has run.
        inflater.inflate(R.layout.hbutton_time_clearable, this);
    }

    /**
     * Applies the enabled state to this container and to the child time button.
     * @param enabled The enabled state to apply
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // getTimeButton would return null before inflation; a super constructor calling setEnabled
        // would then throw here.
        this.getTimeButton().setEnabled(enabled);
    }

    public HButtonTime getTimeButton()
    {
        // Looks the child up on each call instead of caching it; the cast fails if the layout's
        // R.id.time is not an HButtonTime.
        return (HButtonTime)findViewById(R.id.time);
    }
}
