/*
 * Wraps the resources of the Context given at construction so callers can fetch colors,
 * dimensions, strings, booleans and drawables by resource ID through one object.
 */
package com.zenlano.android.manager

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

class ResourceManager(context: Context) {


    private val resources: Resources = context.resources

    fun getColor(@ColorRes color: Int): Int = resources.getColor(color)

    /**
     * getDimension yields a float in pixels and toInt truncates it, so 12.7 becomes 12.
     */
    fun getDimen(@DimenRes dimen: Int): Int = resources.getDimension(dimen).toInt()

    fun getString(@StringRes string: Int): String = resources.getString(string)

    fun getBoolean(@BoolRes bool: Int): Boolean = resources.getBoolean(bool)

    fun getDrawable(@DrawableRes drawable: Int): Drawable? = ResourcesCompat.getDrawable(resources, drawable, null)

}
