package com.zenlano.android.pc.framework

import android.content.Intent
import com.zenlano.interfaces.IBaseView

/**
 * A utility object for storing the callback associated with {MVVMViewType}.
 *
 * Since Activity instances are not known ahead of time, a static map of callbacks keyed by the
 * Intent's target activity class name is used. The callback is registered when the activity is
 * launched and invoked with runMVVMCallback when the activity returns a result.
 */
internal object CallbackMap{

	/**
	 * Only one callback per activity class is kept; launching the same activity again replaces the
	 * earlier callback.
	 */
	private val callbacks = HashMap<String, IBaseView.IActivityCallback>()

	/**
	 * Intents without a component all share this one key.
	 */
	private fun key(intent: Intent): String = intent.component?.className ?: "Uninitialized Intent"

	fun fetchCallback(intent: Intent): IBaseView.IActivityCallback? = synchronized(callbacks) { callbacks[key(intent)] }

	fun putCallback(intent: Intent, callback: IBaseView.IActivityCallback) {
		synchronized(callbacks) { callbacks[key(intent)] = callback }
	}
}
