/*
 * Inflates a text input layout as this controller's view, sets its hint, and shows each drawable
 * change at the end of the input field.
 */
package com.zenlano.android.ui.controllers

import android.content.Context
import android.graphics.drawable.Drawable
import com.zenlano.android.ui.controls.databinding.ViewInputTextBinding

open class TextController(context: Context) : ManagedController<ViewInputTextBinding>(context) {

    init {
        mBinding = ViewInputTextBinding.inflate(inflater)
        this.view = mBinding.root
    }

    fun setHintText(string: String) {
        mBinding.root.hint = string
    }

    override fun onDrawableChanged(drawable: Drawable?) = setDrawable(drawable)

    /**
     * A null drawable clears the end slot, and the other three slots are always cleared.
     */
    protected fun setDrawable(drawable: Drawable?) {
        mBinding.textInputReference
            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }
}
