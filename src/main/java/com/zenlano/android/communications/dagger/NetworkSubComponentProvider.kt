package com.zenlano.android.communications.dagger

/**
 * Provides a reference to the [NetworkSubComponent].
 */
interface NetworkSubComponentProvider {
    /**
     * Lets callers obtain the subcomponent without knowing which parent component creates it.
     */
    fun provideNetworkSubComponent(): NetworkSubComponent
}
