/*
 * Drawable that paints a fixed string in grey, left-aligned and vertically centred in its bounds.
 * Its intrinsic size is the measured text, worked out once from a paint sized in sp.
 */
package com.zenlano.android.ui.resources

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.zenlano.android.manager.ResourceManager

/**
 * A drawable that is a short text, such as a unit ("lbs", "%") shown at the end of an input field.
 */
class TextDrawable(private val text: String, resourceManager: ResourceManager) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resourceManager.getColor(android.R.color.darker_gray)
        // Converts sp to pixels using the system display metrics; for example, with a
        // scaledDensity of 1.5, 16 sp becomes 24 px.
        textSize = TEXT_SIZE_SP * Resources.getSystem().displayMetrics.scaledDensity
        textAlign = Paint.Align.LEFT
    }

    /**
     * Measured once, which holds because the text never changes.
     */
    private val textWidth = paint.measureText(text).toInt()
    /**
     * Ascent is negative, so an ascent of -20 and a descent of 5 give a height of 25.
     */
    private val textHeight = (paint.fontMetrics.descent - paint.fontMetrics.ascent).toInt()

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Puts the middle of the glyph box on the bounds' centre; with centre 50, ascent -20 and
        // descent 5, the baseline is 50 + 7.5 = 57.5.
        val baseline = bounds.exactCenterY() - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        canvas.drawText(text, bounds.left.toFloat(), baseline, paint)
    }

    override fun getIntrinsicWidth(): Int = textWidth

    override fun getIntrinsicHeight(): Int = textHeight

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val TEXT_SIZE_SP = 16f
    }
}
