/*
 * An ImageButton whose attribute-taking constructors clear the minimum width and height, so the
 * button can be drawn smaller than the default minimum.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Custom button implementation
 */
public class HImageButton extends ImageButton
{
	/**
	 * This constructor skips applyAttributes, so the default minimum size stays in place.
	 */
	public HImageButton(Context context)
	{
		super(context);
		commonConstruction();
	}
	   
	public HImageButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);

		applyAttributes(attrs);
		
		commonConstruction();
	}
	public HImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);

		applyAttributes(attrs);
		
		commonConstruction();
	}
	
	/**
	 * attrs is not read; the minimum size is cleared whatever it holds.
	 */
	private void applyAttributes(AttributeSet attrs)
	{
        /*
            Removes the default minimum size so small
            buttons such as arrows can shrink
        */
	    setMinimumWidth(0);
	    setMinimumHeight(0);
	}
	
	private void commonConstruction()
	{
	    
	}
}
