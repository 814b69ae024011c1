/*
 * Shows a confirmation dialog with Cancel and Discard buttons and reports Discard taps as true
 * through an RxJava Observable, while Cancel only dismisses. observe() must be subscribed before
 * Discard is tapped, because the click handler writes to the emitter that the subscription stores.
 */
package com.zenlano.android.pc2_ui.controllers.base

import android.app.Dialog
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.ui.controls.databinding.ViewConfirmationDialogLightBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class DiscardDialogController(private val mBinding: ViewConfirmationDialogLightBinding) {
    private val mDialog: Dialog = Dialog(mBinding.root.context)
    private lateinit var mDialogStateEmitter: ObservableEmitter<Boolean>

    init {
        mBinding.footer.cancelButton.root.text = mBinding.root.context.getString(R.string.cancel)
        mBinding.footer.confirmButton.root.text = mBinding.root.context.getString(R.string.discard)
        mDialog.setContentView(mBinding.root)
        mBinding.footer.confirmButton.root.setOnClickListener {
            mDialogStateEmitter.onNext(true)
            mDialog.dismiss()
        }
        mBinding.footer.cancelButton.root.setOnClickListener {
            mDialog.dismiss()
        }
    }

    fun observe(): Observable<Boolean> {
        return Observable.create<Boolean> {
            // Each subscription replaces the stored emitter, so only the latest subscriber
            // receives values.
            mDialogStateEmitter = it
        }
    }

    fun setText(string: String) {
        mBinding.info.root.text = string
    }

    fun show() {
        mDialog.show()
    }
}
