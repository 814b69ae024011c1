/*
 * Layout inflater factory that returns null for every tag, which makes the inflater fall back to
 * its normal view creation. It keeps a reference to the BaseView it was created for.
 */
package com.zenlano.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layout inflater factory installed for the options menu when the view's inflater has none. It
 * creates no views itself, so every menu view is inflated the standard way.
 */
public class MenuIconLayoutInflator implements LayoutInflater.Factory
{
    private final BaseView _baseView;

    public MenuIconLayoutInflator(BaseView baseView)
    {
        _baseView = baseView;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        // Null means "not handled here", not "no view".
        return null;
    }
}
