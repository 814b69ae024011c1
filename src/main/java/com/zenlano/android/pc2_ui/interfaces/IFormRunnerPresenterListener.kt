package com.zenlano.android.pc2_ui.interfaces

import androidx.fragment.app.Fragment

/**
 * Told when a fragment view is attached to or detached from the form runner presenter.
 */
interface IFormRunnerPresenterListener {

    /**
     * View reference added.
     * @param view Fragment for reference.
     */
    fun onAddViewReference(view: Fragment)

    /**
     * View reference removed.
     * @param view Fragment for reference.
     */
    fun onRemoveViewReference(view: Fragment)
}
