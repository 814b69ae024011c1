/*
 * Inflater factory that intercepts only icon menu item views, creates them itself and schedules
 * IconSizerRunnable on each so its icon gets resized. PCBVMenuHandler.setupMenu installs it when
 * the activity's inflater has no factory yet.
 */
package com.zenlano.android.pc2_ui.ui.base

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zenlano.core.Logger

/**
 * Layout inflater factory that resizes menu item icons based on the display metrics
 */
class PCMenuIconLayoutInflator(baseView: PCBaseActivity?) : LayoutInflater.Factory {

    var baseView: PCBaseActivity? = baseView

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {

        //-- Make sure we're only manipulating icon menu item views
        if (name.equals("com.android.internal.view.menu.IconMenuItemView", ignoreCase = true)) {

            try { //-- Creates the original view itself
                baseView?.let { baseView ->
                    val inflater = baseView.layoutInflater
                    val view = inflater.createView(name, null, attrs)
                    // Posting to the main looper defers the resizing until after this call has
                    // returned the view.
                    Handler(baseView.mainLooper).post(IconSizerRunnable(view as TextView, baseView))
                    return view
                }
            } catch (e: InflateException) {
                // This is the fallback when the inflater cannot create the view: the class is
                // loaded by name and built through its (Context, AttributeSet) constructor.
                try { //-- Load the class manually
                    val c = Class.forName(name)
                    baseView?.let { baseView ->
                        val constructor = c.getConstructor(Context::class.java, AttributeSet::class.java)
                        constructor?.let {
                            val view = it.newInstance(baseView, attrs) as View
                            Handler(baseView.mainLooper).post(IconSizerRunnable(view as TextView, baseView))
                            return view
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("FontSize", e)
                }
            } catch (e: Exception) {
                Logger.error("FontSize", e)
            }
        }
        // Returning null for other names, a null baseView or any logged failure leaves creation to
        // the inflater's default path.
        return null
    }
}
