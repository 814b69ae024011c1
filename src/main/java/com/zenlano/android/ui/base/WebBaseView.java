/*
 * After the base setup, this finds every HWebView under the activity's content view and links each
 * one with the presenter in both directions. Presenters that are not IWebPresenter are left alone.
 */
package com.zenlano.android.ui.base;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zenlano.android.ui.controls.HWebView;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.interfaces.IWebPresenter;

/**
 * A BaseView for web (HTML report) presenters: once the layout is set up, each HWebView in it is
 * joined with the presenter, which then renders its pages through it.
 */
public abstract class WebBaseView extends BaseView
{
    @Override
    protected void onSetup(Bundle savedInstanceState)
    {
        // The base setup runs first so the layout exists before it is searched.
        super.onSetup(savedInstanceState);

        if (!(_presenter instanceof IWebPresenter)) return;

        final IWebPresenter webPresenter = (IWebPresenter) _presenter;
        final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        for (HWebView webView : UIUtilities.getChildViewsByType(content, HWebView.class))
        {
            webView.setPresenter(webPresenter);
            // Each web view is handed to the presenter in turn, in the order the utility returns
            // them.
            webPresenter.setWebView(webView);
        }
    }
}
