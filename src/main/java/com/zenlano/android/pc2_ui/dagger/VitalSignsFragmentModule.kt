/*
 * Registers Dagger Android injectors for the vital-sign entry fragments and two supply fragments.
 * Each abstract method makes Dagger generate a subcomponent and a factory map entry keyed by the
 * returned fragment class, and the framework injector looks that entry up when injection is
 * requested for the fragment. Method names play no part; only the return types matter, and each
 * type appears once. DispatcherModule is included so its bindings sit in the same graph.
 */
package com.zenlano.android.pc2_ui.dagger

import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitaSignsLengthFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalParametersFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignListFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBloodPressureFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBloodSugarEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceAnkleEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceArmEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceCalfEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceInstepEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceThighEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsFastFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsGirthEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsHeadCircumferenceEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsHeightFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsInrFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsKarnofskyFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsNyhaCardFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsO2SatFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPainFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPpsFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsProthrombinTimeFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPulseFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsRespirationsFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsTemperatureFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsWeightFragment
import com.zenlano.android.pc2_ui.ui.supplies.SupplyFragment
import com.zenlano.android.pc2_ui.ui.supplies.SupplyTypeFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [DispatcherModule::class])
abstract class VitalSignsFragmentModule {

    /**
     * No modules are given to the annotation, so each generated subcomponent adds no bindings of
     * its own and resolves the fragment's injected members only from the enclosing component.
     */
    @ContributesAndroidInjector
    abstract fun contributeVitalSignListFragment() : VitalSignListFragment

    /**
     * Covers the fragment that both workflow controllers create with its constructor. Constructing
     * it that way does not inject it; its fields are filled only when injection is requested for
     * it through this entry.
     */
    @ContributesAndroidInjector
    abstract fun contributeVitalParametersFragment() : VitalParametersFragment

    /**
     * Keyed by SupplyFragment rather than by anything in the method name. Renaming the method
     * changes nothing, but renaming or replacing the return type moves the binding.
     */
    @ContributesAndroidInjector
    abstract fun contributeSupplyMainFragment() : SupplyFragment

    @ContributesAndroidInjector
    abstract fun contributeSupplyTypeFragment() : SupplyTypeFragment

    @ContributesAndroidInjector
    abstract fun contributeVitaSignsLengthFragment() : VitaSignsLengthFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsHeightFragment() : VitalSignsHeightFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsBloodPressureFragment() : VitalSignsBloodPressureFragment

    /**
     * Returns the edit variant of the blood sugar fragment, and the key is that class, whatever
     * the method name says.
     */
    @ContributesAndroidInjector
    abstract fun contributeVitalSignsBloodSugarFragment() : VitalSignsBloodSugarEditFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsInrFragment() : VitalSignsInrFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsPainFragment() : VitalSignsPainFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsProthrombinTimeFragment() : VitalSignsProthrombinTimeFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsO2SatFragment() : VitalSignsO2SatFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsPpsFragment() : VitalSignsPpsFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsKarnofskyFragment() : VitalSignsKarnofskyFragment

    /**
     * The five circumference entries, arm through instep, each need their own method because a
     * subcomponent is generated per concrete class. An entry for any shared supertype would not
     * match them, since lookup uses the fragment's runtime class.
     */
    @ContributesAndroidInjector
    abstract fun contributeVitalSignsArmFragment() : VitalSignsCircumferenceArmEditFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsThighFragment() : VitalSignsCircumferenceThighEditFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsCalfFragment() : VitalSignsCircumferenceCalfEditFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsAnkleFragment() : VitalSignsCircumferenceAnkleEditFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsInstepFragment() : VitalSignsCircumferenceInstepEditFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsFastFragment() : VitalSignsFastFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsHeadFragment() : VitalSignsHeadCircumferenceEditFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsGirthFragment() : VitalSignsGirthEditFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsNyhaFragment() : VitalSignsNyhaCardFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsPulseFragment() : VitalSignsPulseFragment

    @ContributesAndroidInjector
    abstract fun contributeVitalSignsRespirationsFragment() : VitalSignsRespirationsFragment

    /**
     * Bound to VitalSignsTemperatureFragment; the Card in the method name has no effect on the
     * key.
     */
    @ContributesAndroidInjector
    abstract fun contributeVitalSignsTemperatureCardFragment() : VitalSignsTemperatureFragment

    /**
     * Adding a fragment means adding one more method like this. Two methods that return the same
     * class would give duplicate map keys and fail the Dagger build.
     */
    @ContributesAndroidInjector
    abstract fun contributeVitalSignsWeightFragment() : VitalSignsWeightFragment
}
