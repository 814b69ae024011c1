/*
 * Turns a text input into a picker: the field cannot take focus or show a cursor, and a click
 * opens a dialog that holds a SelectableItemListController. Calling observe binds the list to a
 * SelectableTextViewModel. When the dialog state becomes true, observe writes the checked items
 * into the field through TextUtils.trimArray and sends the whole list back to the view model.
 * Until observe is called, choices made in the dialog never reach the field or the view model.
 */
package com.zenlano.android.features.selectable_list

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zenlano.android.ui.controllers.TextController
import com.zenlano.android.ui.controls.R
import com.zenlano.android.ui.controls.databinding.ViewInputTextBinding
import com.zenlano.android.ui.dialog.DialogController
import com.zenlano.android.ui.utilities.TextUtils

class SelectTextFieldController(context: Context) : TextController(context) {
    private val mController = SelectableItemListController(context)
    private val mDialog = DialogController(context)

    init {
        (mBinding as ViewInputTextBinding).textInputReference.setOnClickListener { onClick() }
        drawable = this.resources.getDrawable(R.drawable.expand_arrow)
        mBinding.root.suffixText = this.resources.getString(R.string.suffix_text)
        (mBinding as ViewInputTextBinding).textInputReference.isFocusable = false
        (mBinding as ViewInputTextBinding).textInputReference.isCursorVisible = false

        // The list controller's view is attached to the dialog once, at construction.
        mDialog.setDialogView(mController.view as ViewGroup)
    }

    fun observe(lifecycleOwner: LifecycleOwner, viewModel: SelectableTextViewModel) {
        mController.observe(lifecycleOwner, viewModel)
        mDialog.state.observe(lifecycleOwner, Observer {
            // Only a true emission copies the selection; a false emission leaves the field and the
            // view model unchanged.
            if (it) {
                mBinding.textInputReference.setText(TextUtils.trimArray(mController.selectedItems))
                viewModel.updateData(mController.list)
            }
        })
    }

    private fun onClick() {
        mDialog.show()
    }
}
