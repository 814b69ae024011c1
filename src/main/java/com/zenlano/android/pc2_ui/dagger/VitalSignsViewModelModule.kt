/*
 * Registers ViewModel classes into a Dagger multibound map, where each key is the class named in
 * @ViewModelKey and each value is the injected instance of the parameter type, exposed as
 * ViewModel. Besides the vital-sign screens, the map also gets the two supply ViewModels. Dagger
 * generates the code for these abstract methods, so nothing calls them directly. A component that
 * includes this module can then inject the full map and look up a ViewModel by its class.
 */
package com.zenlano.android.pc2_ui.dagger

import androidx.lifecycle.ViewModel

import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignParametersViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodSugarViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel
import com.zenlano.core.dagger.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class VitalSignsViewModelModule {

    @ViewModelKey(SupplyMainViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindSupplyMainViewModel(supplyMainViewModel: SupplyMainViewModel): ViewModel

    @ViewModelKey(SupplyTypeViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindSupplyTypeViewModel(supplyTypeViewModel: SupplyTypeViewModel): ViewModel

    @ViewModelKey(VitalSignParametersViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignParametersViewModel(vitalSignParametersViewModel: VitalSignParametersViewModel): ViewModel

    /**
     * Keyed by the implementation class itself, so a lookup must ask for
     * VitalSignsBaseEditViewModelImpl and not for any interface it implements.
     */
    @ViewModelKey(VitalSignsBaseEditViewModelImpl::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsBaseEditViewModelImpl(vitalSignsBaseEditViewModelImpl: VitalSignsBaseEditViewModelImpl): ViewModel

    @ViewModelKey(VitalSignsBloodPressureViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsBloodPressureViewModel(vitalSignsBloodPressureViewModel: VitalSignsBloodPressureViewModel): ViewModel

    @ViewModelKey(VitalSignsBloodSugarViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsBloodSugarViewModel(vitalSignsBloodSugarViewModel: VitalSignsBloodSugarViewModel): ViewModel

    @ViewModelKey(VitalSignsCircumferenceViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsCircumferenceViewModel(vitalSignsCircumferenceViewModel: VitalSignsCircumferenceViewModel): ViewModel

    /**
     * Each entry maps a class to a provider for an instance of that same class, so a lookup by
     * class gets back an object that can be cast to that class.
     */
    @ViewModelKey(VitalSignsEditScreenViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsEditScreenViewModel(vitalSignsEditScreenViewModel: VitalSignsEditScreenViewModel): ViewModel

    @ViewModelKey(VitalSignsFastViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsFastViewModel(vitalSignsFastViewModel: VitalSignsFastViewModel): ViewModel

    @ViewModelKey(VitalSignsGirthViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsGirthViewModel(vitalSignsGirthViewModel: VitalSignsGirthViewModel): ViewModel

    @ViewModelKey(VitalSignsHeightViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsHeightViewModel(vitalSignsHeightViewModel: VitalSignsHeightViewModel): ViewModel

    @ViewModelKey(VitalSignsHistoryViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsHistoryViewModel(vitalSignsHistoryViewModel: VitalSignsHistoryViewModel): ViewModel

    @ViewModelKey(VitalSignsInrViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsInrViewModel(vitalSignsInrViewModel: VitalSignsInrViewModel): ViewModel

    @ViewModelKey(VitalSignsKarnofskyViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsKarnofskyViewModel(vitalSignsKarnofskyViewModel: VitalSignsKarnofskyViewModel): ViewModel

    /**
     * Dagger uses only the key and the parameter type, so the parameter name has no effect on what
     * gets bound.
     */
    @ViewModelKey(VitalSignsNyhaViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsNyhaViewModel(vitalSignsInrViewModel: VitalSignsNyhaViewModel): ViewModel

    /**
     * Here the key and the parameter type are both VitalSignsOxygenSatViewModel, whatever the
     * parameter is named.
     */
    @ViewModelKey(VitalSignsOxygenSatViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsOxygenSatViewModel(vitalSignsTemperatureViewModel: VitalSignsOxygenSatViewModel): ViewModel

    @ViewModelKey(VitalSignsPainViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsPainViewModel(vitalSignsPainViewModel: VitalSignsPainViewModel): ViewModel

    @ViewModelKey(VitalSignsPpsViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsPpsViewModel(vitalSignsPpsViewModel: VitalSignsPpsViewModel): ViewModel

    @ViewModelKey(VitalSignsProthrombinTimeViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsProthrombinTimeViewModel(vitalSignsProthrombinTimeViewModel: VitalSignsProthrombinTimeViewModel): ViewModel

    @ViewModelKey(VitalSignsPulseViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsPulseViewModel(vitalSignsPulseViewModel: VitalSignsPulseViewModel): ViewModel

    @ViewModelKey(VitalSignsRespirationsViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsRespirationsViewModel(vitalSignsRespirationsViewModel: VitalSignsRespirationsViewModel): ViewModel

    /**
     * Like the other entries, this one is unscoped here, so Dagger creates a new instance each
     * time its provider is called unless VitalSignsSelectionsViewModel carries its own scope.
     */
    @ViewModelKey(VitalSignsSelectionsViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsSelectionsViewModel(vitalSignsSelectionsViewModel: VitalSignsSelectionsViewModel): ViewModel

    @ViewModelKey(VitalSignsTemperatureViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsTemperatureViewModel(vitalSignsTemperatureViewModel: VitalSignsTemperatureViewModel): ViewModel

    @ViewModelKey(VitalSignsViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsViewModel(vitalSignsViewModel: VitalSignsViewModel): ViewModel

    /**
     * To add a new ViewModel to the map, add one more method in this same three-annotation form,
     * with a key that no other binding uses.
     */
    @ViewModelKey(VitalSignsWeightViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVitalSignsWeightViewModel(vitalSignsWeightViewModel: VitalSignsWeightViewModel): ViewModel
}
