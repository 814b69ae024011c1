/*
 * Extends TabHost so it drops setCurrentTab calls until the first addTab finishes and while any
 * addTab runs. After each add it applies an optional tabHeight attribute to every tab indicator.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.zenlano.core.Utilities;

public class HTabHost extends TabHost
{
    boolean _ignore = true;
    Integer _tabHeight = null;

    public HTabHost(Context context)
    {
        super(context);
    }

    public HTabHost(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Process the custom attributes..
     * 
     * @param attrs
     */
    private void applyAttributes(AttributeSet attrs)
    {
        final int attrCount = attrs.getAttributeCount();

        // Just look for the tab height
        for (int i = 0; i < attrCount; i++)
        {
            final String attributeName = attrs.getAttributeName(i);

            if (attributeName.equals("tabHeight"))
            {
                // The raw attribute text is parsed, so the height is a plain pixel count, and the
                // first tabHeight found is used.
                _tabHeight = Utilities.parseInt(attrs.getAttributeValue(i));
                break;
            }
        }
    }

    @Override
    public void addTab(TabSpec tabSpec)
    {
        // Any setCurrentTab call made from inside super.addTab is dropped, so adding a tab does
        // not switch to it.
        _ignore = true;
        super.addTab(tabSpec);
        _ignore = false;

        if (null != _tabHeight)
        {
            final int childCount = getTabWidget().getChildCount();

            for (int i = 0; i < childCount; i++)
            {
                // The height is set again on every indicator after each add, because the new one
                // arrives with its own layout height.
                getTabWidget().getChildAt(i).getLayoutParams().height = _tabHeight;
            }
        }
    }

    @Override
    public void setCurrentTab(int index)
    {
        if (!_ignore)
        {
            super.setCurrentTab(index);
        }
    }
}
