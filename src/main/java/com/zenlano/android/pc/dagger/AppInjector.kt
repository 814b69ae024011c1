/*
 * Keeps the latest database settings and application for other code to read, and wires fragment
 * injection into the activity lifecycle. Each init call overwrites all four values. The activity
 * callbacks, however, are registered only on the first call with a given Application. Each
 * FragmentActivity created after that gets the shared FragmentInjector, which injects Injectable
 * fragments before they attach.
 */
package com.zenlano.android.pc.dagger

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.ISchema

/**
 * Injects the Injectable fragments of every activity as they are created, through the
 * fragment injector of their activity (HasSupportFragmentInjector). Activities inject themselves.
 * It also holds the current user's database settings, which change with every settings change.
 */
object AppInjector {

    /**
     * Compared by identity in init, so calling init with a different Application object registers
     * a second set of callbacks.
     */
    private var registeredWith: Application? = null

    /**
     * The setters are private, so only init changes these values; they stay null until init first
     * runs.
     */
    var databasePath: String? = null
        private set
    var databasePassword: String? = null
        private set
    var schema: ISchema? = null
        private set
    var application: IApplication? = null
        private set

    fun init(pcApplication: Application, databasePath: String?, databasePassword: String?, schema: ISchema?, application: IApplication) {
        this.databasePath = databasePath
        this.databasePassword = databasePassword
        this.schema = schema
        this.application = application

        // the callbacks are registered once per application, however often the settings change
        if (registeredWith === pcApplication) return
        registeredWith = pcApplication
        pcApplication.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is FragmentActivity) {
                    // The true flag also covers child fragment managers, so nested fragments are
                    // injected too.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentInjector, true)
                }
            }

            // Only creation matters; the remaining callbacks exist because the interface requires
            // them, and they do nothing.
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private object FragmentInjector : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * Pre-attach runs before the fragment's onAttach, so injected fields are ready from
         * onAttach on. A fragment whose activity is not a HasSupportFragmentInjector, or returns
         * no injector, is skipped without an error.
         */
        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
            if (f is Injectable) {
                (f.activity as? HasSupportFragmentInjector)?.supportFragmentInjector()?.inject(f)
            }
        }
    }
}
