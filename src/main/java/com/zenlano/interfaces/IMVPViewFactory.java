package com.zenlano.interfaces;

import android.app.Activity;

/**
 * Opens a view for a presenter on the current platform; it must run on the main thread.
 */
public interface IMVPViewFactory
{

    /**
     * Starts the activity/forms MVP regardless of platform specifications.
     * MUST be called from the main thread.
     */
	void startMVPView(final IViewType viewType , final IBasePresenter presenter , final Activity context );
}
