/*
 * Button whose text defaults to "Add" and whose left icon defaults to AddIcon.png when the layout
 * supplied none. HButton's setup runs first through super, then this class's own private
 * commonConstruction.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class HButtonAdd extends HButton 
{

	public HButtonAdd(Context context)
    {
		super(context);
		commonConstruction();
	}
		
	public HButtonAdd(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		applyCustomAttributes(attrs);
		commonConstruction();
	}
	
	public HButtonAdd(Context context, AttributeSet attrs, int defStyle)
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
		// Text already given in the layout is kept.
		if (this.getText().length() == 0)
		    setText("Add");
		
		Drawable[] d = this.getCompoundDrawables();
		// Only an empty left slot triggers loading the icon.
		if (d == null || d.length < 4 || d[0] == null)
		    this.loadBitmap("AddIcon.png");
	}
}
