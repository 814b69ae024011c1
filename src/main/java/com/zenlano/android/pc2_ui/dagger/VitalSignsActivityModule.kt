/*
 * Dagger module that contributes Android injector subcomponents for the supply and vital-sign
 * screens, one for each activity type returned below. It includes DispatcherModule, and because no
 * modules are listed on the contributions, each activity's dependencies come from the parent
 * graph.
 */
package com.zenlano.android.pc2_ui.dagger

import com.zenlano.android.pc2_ui.ui.supplies.SupplyMainActivity
import com.zenlano.android.pc2_ui.ui.supplies.SupplyTypeActivity
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignParametersActivity
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsHistoryActivity
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsListActivity
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsSelectionsActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [DispatcherModule::class])
abstract class VitalSignsActivityModule {
    /**
     * Dagger keys each injector by its return type, so the two supply activities are bound here
     * even though the module is named for vital signs. Declaring the same activity type twice in
     * one component would create duplicate injector bindings.
     */
    @ContributesAndroidInjector
    abstract fun contributeSupplyActivity() : SupplyMainActivity

    @ContributesAndroidInjector
    abstract fun contributeSupplyTypeActivity() : SupplyTypeActivity

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsSelectionsActivity() : VitalSignsSelectionsActivity

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsEditScreenActivity() : VitalSignsEditScreenActivity

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsListActivity() : VitalSignsListActivity

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsHistoryActivity() : VitalSignsHistoryActivity

    @ContributesAndroidInjector
    abstract fun contributeVitalSignParametersActivity() : VitalSignParametersActivity
}
