/*
 * Shows a confirmation dialog built from one inflated layout, with a header title, a content
 * container and a footer with confirm and cancel buttons. The caller puts its own content in with
 * setDialogView, may set a title, and then calls show. Confirm writes true to state and then
 * dismisses. Cancel only dismisses, so state keeps its last value.
 */
package com.zenlano.android.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.zenlano.android.ui.controllers.ManagedController
import com.zenlano.android.ui.controls.R
import com.zenlano.android.ui.controls.databinding.ViewConfirmationDialogBinding

class DialogController(context: Context) : ManagedController<ViewConfirmationDialogBinding>(context) {

    /**
     * Starts false, and only onConfirm writes to it, so once it is true nothing here turns it back
     * to false.
     */
    private val mState : MutableLiveData<Boolean> = MutableLiveData(false)
    private var mDialog = Dialog(context)
    private val mColor = ColorDrawable(resources.getColor(R.color.transparent))

    init {

        // The binding must be assigned first, because the listeners, the view and the button
        // labels below all read from it.
        mBinding = ViewConfirmationDialogBinding.inflate(inflater)
        mBinding.footer.cancelButton.root.setOnClickListener { mDialog.dismiss() }
        mBinding.footer.confirmButton.root.setOnClickListener { onConfirm() }

        view = mBinding.root
        mDialog.setContentView(view)

        // The button setters are private, so these default labels are the only text the buttons
        // ever get.
        setPositiveButtonText(resources.getString(R.string.ok))
        setNegativeButtonText(resources.getString(R.string.cancel))
    }

    val state: MutableLiveData<Boolean>
        get() = mState

    fun show() {
        mDialog.show()
    }

    fun setDialogView(view: ViewGroup) {
        // Clearing the container first means a second call replaces the content instead of
        // stacking a new view under the old one.
        mBinding.content.removeAllViews()
        addDialogView(view)
    }
    private fun addDialogView(view: ViewGroup) {
        // Every view added here gets the same mColor drawable instance.
        viewManager.setBackgroundColor(view, mColor)
        mBinding.content.addView(view)
    }

    fun setTitle(s: String) {
        mBinding.header.title.root.text = s
    }

    private fun setNegativeButtonText(s: String) {
        mBinding.footer.cancelButton.root.text = s
    }

    private fun setPositiveButtonText(s: String) {
        mBinding.footer.confirmButton.root.text = s
    }

    private fun onConfirm() {
        // This uses setValue, which LiveData only allows on the main thread; click listeners run
        // there.
        mState.value = true
        mDialog.dismiss()
    }
}
