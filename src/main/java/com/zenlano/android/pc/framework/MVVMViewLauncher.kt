/*
 * Launches an activity for an MVVMViewType and later routes its result back to the caller.
 * launchMVVMActivity stores the callback in CallbackMap, keyed by the target activity's class
 * name, before it starts the activity. runMVVMCallback then finds that callback through the
 * component of the intent it is given, so the callback is found only if that intent names the same
 * class.
 */
package com.zenlano.android.pc.framework

import android.content.Intent
import androidx.activity.ComponentActivity
import com.zenlano.interfaces.IBaseView
import com.zenlano.interfaces.MVVMViewType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json

/**
 * A wrapper function launching MVVMActivity, associate result callback and package parameters
 */
@ExperimentalSerializationApi
fun launchMVVMActivity(context: ComponentActivity, activityId: MVVMViewType, parameters: Map<String, Any?>, callback: IBaseView.IActivityCallback) {
	val intent = Intent(context, MVVMViewRegistry.getMVVMActivity(activityId))
	// A second launch of the same activity class replaces the earlier callback.
	CallbackMap.putCallback(intent, callback)
	parameters.keys.forEach { key ->
		val value = parameters[key]
		// Null values are skipped; types other than Boolean, Int and String become JSON strings.
		when (value) {
			is Boolean -> intent.putExtra(key, value)
			is Int -> intent.putExtra(key, value)
			is String -> intent.putExtra(key, value)
			null -> Unit
			else -> intent.putExtra(key, Json.encodeToString(Json.serializersModule.serializer(value::class.java), value))
		}
	}
	// Every launch uses request code 0.
	context.startActivityForResult(intent, 0)
}

/**
 * Runs the callback registered for the intent's target activity with the result code and the intent's extras.
 */
fun runMVVMCallback(resultCode: Int, i: Intent?) {
	if (i != null) {
		val callback = CallbackMap.fetchCallback(i)
		if (callback != null) {
			val params = HashMap<String, Any?>()
			val extras = i.extras
			if (extras != null) {
				// JSON-encoded parameters come back as plain strings.
				extras.keySet().forEach { key -> params[key] = extras.get(key) }
			}
			callback.run(resultCode, params)
		}
	}
}
