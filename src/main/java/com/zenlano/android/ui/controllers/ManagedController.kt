/*
 * Gives controllers a view binding that subclasses must assign before binding is read.
 */
package com.zenlano.android.ui.controllers

import android.content.Context
import androidx.viewbinding.ViewBinding

abstract class ManagedController<T : ViewBinding>(context: Context) : BaseController(context) {
    protected lateinit var mBinding: T

    val binding: T
        get() = mBinding
}
