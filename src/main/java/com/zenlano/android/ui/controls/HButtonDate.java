/*
 * Date button with a minimum size of 100 by 50 dip that puts a calendar icon of 40 by 30 dip on
 * its right side when its left drawable slot is empty. Sizes are turned into pixels for the
 * current screen density.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zenlano.android.ui.utilities.UIUtilities;

public class HButtonDate extends HButton 
{
    protected final int ICON_WIDTH_IN_DIP = 40;
    protected final int ICON_HEIGHT_IN_DIP = 30;

    protected final int MIN_WIDTH_IN_DIP = 100;
    protected final int MIN_HEIGHT_IN_DIP = 50;

	public HButtonDate(Context context)
    {
		super(context);
		commonConstruction();
	}
		
	public HButtonDate(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		applyCustomAttributes(attrs);
		commonConstruction();
	}
	
	public HButtonDate(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyCustomAttributes(attrs);
		commonConstruction();
	}
	
	private void applyCustomAttributes(AttributeSet attrs)
	{
	}
	
	private void commonConstruction()
	{
	    setMinHeight(UIUtilities.dipToPixel(MIN_HEIGHT_IN_DIP, getContext()));
	    setMinWidth(UIUtilities.dipToPixel(MIN_WIDTH_IN_DIP, getContext()));
	    
		Drawable[] d = this.getCompoundDrawables();
		// Only the left slot is checked; when it is empty, the calendar goes on the right and all
		// four slots are replaced.
		if (d == null || d.length < 4 || d[0] == null) 		
		{
		    BitmapDrawable icon = UIUtilities.loadLibraryBitmap("calendar.png");
		    if(icon!=null)		    
		    {
		        // setCompoundDrawables needs explicit bounds, unlike the intrinsic-bounds variant,
		        // so the icon is scaled to these dip sizes.
		        icon.setBounds(0, 0, UIUtilities.dipToPixel(ICON_WIDTH_IN_DIP,getContext()), UIUtilities.dipToPixel(ICON_HEIGHT_IN_DIP,getContext()));
		        this.setCompoundDrawables(null, null, icon, null);
		    }
		}
	}
}
