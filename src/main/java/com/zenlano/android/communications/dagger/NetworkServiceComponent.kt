/*
 * Dagger graph over NetworkServiceModule: callers pass a module instance to the builder, call
 * build, then use inject to fill the @Inject members of an Application or a ValetUpdateThread.
 */
package com.zenlano.android.communications.dagger

import android.app.Application
import com.zenlano.android.communications.ValetUpdateThread
import dagger.Component

/**
 * Dagger component that injects the dependencies provided by [NetworkServiceModule].
 */
@Component(modules = [NetworkServiceModule::class])
interface NetworkServiceComponent {
    @Component.Builder
    interface Builder {
        fun build(): NetworkServiceComponent
        fun networkServiceModule(networkServiceModule: NetworkServiceModule): Builder
    }

    fun inject(application: Application)
    fun inject(valetUpdateThread: ValetUpdateThread)
}
