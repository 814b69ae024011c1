/*
 * A ScrollView whose attribute and common construction hooks are empty, so it adds nothing to
 * ScrollView's behaviour.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Custom implementation of ScrollView
 */
public class HScrollView extends ScrollView
{
    public HScrollView(Context context)
    {
        super(context);
        constructionHelper(null);
    }
       
    public HScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        constructionHelper(attrs);
    }
    
    public HScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        constructionHelper(attrs);
    }

    /**
     * The attribute hook runs only when attrs is non-null, as when inflated from XML; the common
     * hook runs for every constructor.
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
        
    }
}
