/*
 * Posted runnable that rescales a menu item's icon to a square of 48 density-independent pixels,
 * moves it to the top position and turns the label text black.
 */
package com.zenlano.android.pc2_ui.ui.base

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView

class IconSizerRunnable(view: TextView?, baseView: PCBaseActivity?) : Runnable {

    companion object {
        private const val DEFAULT_ICON_SIZE = 48.0f
    }

    var _view: TextView? = view

    var baseView: PCBaseActivity? = baseView

    override fun run() {
        var drawable: Drawable? = null
        _view?.let {
            // Takes the first non-null of the four compound drawables (left, top, right, bottom);
            // if none exist, only the text colour and layout change.
            for (i in 0 until it.compoundDrawables.size) {
                if (it.compoundDrawables[i] != null) {
                    drawable = it.compoundDrawables[i]
                    break
                }
            }
        }
        drawable?.let {
            val dr = it as BitmapDrawable
            baseView?.let { baseView ->
                val res = baseView.resources
                val dm = res.displayMetrics

                val d = BitmapDrawable(dr.bitmap)
                // Converts 48dp to pixels; for example, density 2.0 gives 96, so the new drawable
                // is 96 by 96 and replaces every other compound drawable.
                val value = (DEFAULT_ICON_SIZE * dm.density).toInt()

                d.setBounds(0, 0, value, value) // 48dp x 48dp icon.
                d.setTargetDensity(dm)

                _view?.setCompoundDrawables(null, d, null, null)
            }
        }
        _view?.setTextColor(Color.BLACK)
        _view?.requestLayout()
    }
}
