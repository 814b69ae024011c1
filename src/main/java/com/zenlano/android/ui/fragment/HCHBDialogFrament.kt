/*
 * Shows a multi-choice list of DialogSelectItem in a Material alert dialog. The items come from
 * the constructor and are stored as each item's copy(); the title comes from the constructor or
 * from dialogTitle and is read when the dialog is built. Ticking a box writes isSelected into the
 * stored items, and OK hands the stored list to the registered listener. retainInstance keeps the
 * fragment, and so its items, across the recreation of its view.
 */
package com.zenlano.android.ui.fragment

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenlano.android.ui.controls.DialogSelectItem
import com.zenlano.android.ui.controls.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HCHBDialogFrament : DialogFragment {
    private var param1: String? = null
    private var param2: String? = null
    var mDialogSelectItem: List<DialogSelectItem>? = null
    private var mTitle = ""

    // Mutli-select listener
    private var mCallback: onSelectedDataListener? = null
    interface onSelectedDataListener {
        fun onSelected(selectItems: List<DialogSelectItem>?)
    }

    constructor()
    constructor(dialogSelectItem: List<DialogSelectItem>?, dialogTitle: String) {
        mDialogSelectItem = dialogSelectItem?.map { it.copy() }
        mTitle = dialogTitle
    }

    fun setOnSelectedDataListener(listener: onSelectedDataListener) {
        mCallback = listener
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    var dialogTitle: String
        get() = mTitle
        set(value) {
            mTitle = value
        }

    override fun onDestroyView() {
        dialog?.let {
            // The fragment is retained while its view is destroyed, so the dismiss message is
            // cleared to keep that teardown from dismissing the fragment.
            if (retainInstance)
                it.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val _builder = activity?.let {
            MaterialAlertDialogBuilder(it, R.style.AlertDialogMaterialSelect)
        }
        retainInstance = true
        // Labels and checked flags come from the same list in the same order, so which in the
        // listener is an index into mDialogSelectItem.
        val items =  mDialogSelectItem
        _builder?.apply {
            setTitle(mTitle)
            setMultiChoiceItems(
                items?.map { item -> item.itemDescription }?.toTypedArray(),
                items?.map { item -> item.isSelected }?.toBooleanArray()
            ) { _, which, isChecked ->
                mDialogSelectItem?.get(which)?.isSelected = isChecked
            }
            // OK sends the whole list, ticked and unticked items alike; if no listener was set,
            // nothing is sent.
            setPositiveButton(
                "OK"
            ) { _, _ ->
                mCallback?.onSelected(mDialogSelectItem)


            }
            // Cancel adds nothing of its own, and ticks already written into the items stay there.
            setNegativeButton(
                "Cancel"
            ) { _, _ ->
            }
        }
        // Without a host activity there is no builder, so creation throws instead of returning
        // null.
        return _builder?.create() ?: throw NullPointerException("dialog cannot be null")
    }
}
