/*
 * Dagger module that gives the two frequency-based plotting activities their own Android injector
 * subcomponents, each keyed by its activity class. It includes DispatcherModule, so that module's
 * bindings join the same component graph.
 */
package com.zenlano.android.pc2_ui.dagger

import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringActivity
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [DispatcherModule::class])
abstract class FrequencyBasedPlottingActivityModule {

    @ContributesAndroidInjector
    abstract fun contributePlottingActivity() : PlottingActivity

    @ContributesAndroidInjector
    abstract fun contributeServiceCodeFrequenciesActivity() : FrequencyStringActivity

}
