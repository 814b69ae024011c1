package com.zenlano.android.pc2_ui.ui.base

/**
 * Defined an interface to allow the ViewModel in charge of a view to be notified
 * of when the back button is clicked.
 */
interface IBackListener {
    /**
     * Called on a back press; the implementer decides how to respond.
     */
    fun onBack()
}
