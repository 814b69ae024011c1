/*
 * A TextView whose construction hooks are empty, so it behaves as a plain TextView; the attribute
 * hook runs only when attributes are given.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * HLabel - Label Android View implementation
 *
 */
public class HLabel extends TextView
{
    public HLabel(Context context)
    {
        super(context);
        constructionHelper(null);
    }
       
    public HLabel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        constructionHelper(attrs);
    }
    
    public HLabel(Context context, AttributeSet attrs, int defStyle)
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

    }
    
    /**
     * Package-private flags, false by default and neither read nor written anywhere in this class.
     */
    boolean _requiredField = false;
    boolean _readOnlyField = false;
}
