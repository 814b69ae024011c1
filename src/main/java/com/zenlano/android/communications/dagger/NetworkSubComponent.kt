package com.zenlano.android.communications.dagger

import com.zenlano.android.communications.ValetUpdateThread
import dagger.Subcomponent

/**
 * Dagger subcomponent that injects the dependencies provided by [NetworkServiceModule].
 */
@Subcomponent(modules = [NetworkServiceModule::class])
interface NetworkSubComponent {
    /**
     * The factory takes no arguments, so NetworkServiceModule is created by Dagger with its
     * default constructor.
     */
    @Subcomponent.Factory
    interface Factory {
        fun create(): NetworkSubComponent
    }

    fun inject(valetUpdateThread: ValetUpdateThread)
}
