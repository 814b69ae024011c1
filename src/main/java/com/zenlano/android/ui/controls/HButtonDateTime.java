package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlano.interfaces.HDateTime;

/**
 * Horizontal pair of a date button and a time button. A click on either is recorded and then
 * raised again as a click on this layout, so one listener on the layout can call isTimeClicked to
 * learn which half was hit. setDateTime fills both halves from one HDateTime.
 */
public class HButtonDateTime extends LinearLayout implements View.OnClickListener 
{
    /**
     * These ids are set on the two children so that onClick can tell them apart.
     */
    private static final int BUTTON_DATE = 1;
    private static final int BUTTON_TIME = 2;
    
	private HButtonDate _btnDate;
	private HButtonTime _btnTime;
	private boolean _isTimeClicked = false;
	
	public HButtonDateTime(Context context)
    {
		super(context);
		commonConstruction();
	}
		
	public HButtonDateTime(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		applyAttributes(attrs);
		commonConstruction();
	}
	
	private void applyAttributes(AttributeSet attrs)
	{
	}
	
	private void commonConstruction()
	{
	    this.setOrientation(HORIZONTAL);
		setClickable(true);
		createDateAndTimeControls();
	}
	
	private void createDateAndTimeControls()
	{
        // Here we need to create dynamically the date and time control
	    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	    // Both buttons share these parameters, so any spare width is split evenly between them.
	    layout.weight=1;
        
	    _btnDate = new HButtonDate(getContext()); 
        _btnDate.setId(BUTTON_DATE);
        _btnDate.setGravity(Gravity.CENTER);
        _btnDate.setOnClickListener(this);
        addView(_btnDate, layout);
               
        _btnTime = new HButtonTime(getContext());
        _btnTime.setId(BUTTON_TIME);
        _btnTime.setGravity(Gravity.CENTER);
        _btnTime.setOnClickListener(this);
        addView(_btnTime,layout);
	}
	
	public boolean isTimeClicked()
	{
	    return this._isTimeClicked;
	}
	
	@Override
	public void onClick(View v) 
	{
	    // Any view other than the time button counts as the date button.
	    if (v.getId() == BUTTON_TIME)
	        this._isTimeClicked = true;
	    else
            this._isTimeClicked = false;
        // The flag is set before the layout's own listener runs, so that listener sees which
        // button was tapped.
        this.performClick();
	}
		
	public void setDateTime(HDateTime dateTime)
	{
	    // Both halves are formatted from the same value by HDateTime's shared date and time
	    // formats.
	    _btnDate.setText(HDateTime.DateFormat_MDY.format(dateTime));
        _btnTime.setText(HDateTime.TimeFormat_HM_AMPM.format(dateTime));
	}
}
