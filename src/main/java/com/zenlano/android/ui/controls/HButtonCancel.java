/*
 * Button whose text defaults to "Cancel" when the layout leaves it empty; each constructor runs
 * HButton's setup through super before its own private commonConstruction.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

public class HButtonCancel extends HButton 
{

	public HButtonCancel(Context context)
    {
		super(context);
		commonConstruction();
	}
		
	public HButtonCancel(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		applyCustomAttributes(attrs);
		commonConstruction();
	}
	
	public HButtonCancel(Context context, AttributeSet attrs, int defStyle)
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
		if (this.getText().length() == 0)
		    setText("Cancel");
		
	}
}
