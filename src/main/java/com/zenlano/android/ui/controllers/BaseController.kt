/*
 * Base for views built in code: it takes a Context and derives an inflater, resources and a lazily
 * made ViewController from it. Subclasses assign view and react to icon changes through the
 * onDrawableChanged hook, which the drawable setter calls.
 */
package com.zenlano.android.ui.controllers

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

/**
 * A piece of screen built in code: its root view, made by the subclass, and what it needs to
 * build it.
 */
abstract class BaseController(protected val context: Context) {

    /**
     * Created once from the constructor's context, so every inflation uses that context's theme.
     */
    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    protected val resources: Resources = context.resources

    /**
     * Styles the views the controller places (backgrounds of a view and its children).
     */
    protected val viewManager: ViewController by lazy { ViewController(context) }

    /**
     * Subclasses assign it while they are constructed.
     */
    lateinit var view: View

    /**
     * The controller's icon; subclasses that show one display it in onDrawableChanged.
     */
    var drawable: Drawable? = null
        /**
         * Java callers see this setter as updateDrawable. The value is stored before the hook
         * runs, and every assignment calls the hook, even one with the same drawable.
         */
        @JvmName("updateDrawable") set(value) {
            field = value
            onDrawableChanged(value)
        }

    /**
     * Does nothing by default.
     */
    protected open fun onDrawableChanged(drawable: Drawable?) {}
}
