package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Implementation of the View class to handle the simple visual indication that
 * something is to follow (like a visual separation between elements on a page)
 */
public class HSeparator extends View
{
    public HSeparator(Context context)
    {
        super(context);
        constructionHelper(null);
    }
       
    public HSeparator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        constructionHelper(attrs);
    }
    
    public HSeparator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        constructionHelper(attrs);
    }

    /**
     * Attributes are applied only when inflated from XML.
     */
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
        // A gray bar at least 2 pixels high.
        setBackgroundColor(Color.GRAY);
        setMinimumHeight(2);
    }
}
