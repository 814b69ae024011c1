/*
 * Button subclass that the library's buttons build on: each constructor runs applyAttributes and
 * then commonConstruction, both empty here, and loadBitmap lets subclasses put a library bitmap on
 * the left side.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenlano.android.ui.utilities.UIUtilities;

public class HButton extends Button
{

	public HButton(Context context)
    {
		super(context);
		commonConstruction();
	}
		
	public HButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		applyAttributes(attrs);
		commonConstruction();
	}
	
	public HButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(attrs);
		commonConstruction();
	}
	
    /**
     * If the bitmap can't be loaded, the drawables stay as they are; otherwise all four slots are
     * replaced, with the image on the left at its own size.
     */
    protected void loadBitmap(String imageFile)
    {
        BitmapDrawable bmDrawable = UIUtilities.loadLibraryBitmap(imageFile);
        if (bmDrawable != null)
            this.setCompoundDrawablesWithIntrinsicBounds(bmDrawable, null, null, null);
    }
	
	private void applyAttributes(AttributeSet attrs)
	{
	}
	
	private void commonConstruction()
	{
	}
}
