/*
 * Dagger calls providesIoDispatcher for every unqualified CoroutineDispatcher request.
 * Dispatchers.IO is one shared object, so every injection receives the same dispatcher.
 */
package com.zenlano.android.pc2_ui.dagger

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatcher bindings for the MVVM activities and fragments: each injected CoroutineDispatcher is the IO one.
 */
@Module
object DispatcherModule {
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
