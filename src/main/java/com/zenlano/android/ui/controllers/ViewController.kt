/*
 * Owns an inflated linear layout that stacks controllers' views, removes them, or is replaced by a
 * single view. addView throws for a view already in the layout, while removeView ignores one that
 * is not there, so repeated removes do nothing.
 */
package com.zenlano.android.ui.controllers

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.zenlano.android.exception.ControllerBoundException
import com.zenlano.android.ui.controls.databinding.ViewBaseLayoutFullBinding

class ViewController(context: Context) {
    private val mViewBinding: ViewBaseLayoutFullBinding = ViewBaseLayoutFullBinding.inflate(LayoutInflater.from(context))

    val view: LinearLayout
        get() = mViewBinding.root

    fun addView(baseController: BaseController) {
        if (baseController.view in view.children) throw ControllerBoundException()
        mViewBinding.root.addView(baseController.view)
    }

    fun removeView(baseController: BaseController) {
        if (baseController.view in view.children) view.removeView(baseController.view)
    }

    fun setView(view: View) {
        this.view.removeAllViews()
        this.view.addView(view)
    }

    /**
     * Only the group and its direct children get the color; deeper descendants keep their
     * backgrounds.
     */
    fun setBackgroundColor(view: ViewGroup, color: ColorDrawable) {
        view.background = color

        for (iChild in view.children) {
            iChild.background = color
        }
    }
}
