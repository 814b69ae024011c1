/*
 * Dagger module that adds an Android injector for SupplyFilterActivity and pulls in
 * DispatcherModule's bindings alongside it.
 */
package com.zenlano.android.pc2_ui.dagger

import com.zenlano.android.pc2_ui.ui.supplies.SupplyFilterActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [DispatcherModule::class])
abstract class SupplyFilterActivityModule {

    @ContributesAndroidInjector
    abstract fun contributeSupplyFilterActivity() : SupplyFilterActivity
}
