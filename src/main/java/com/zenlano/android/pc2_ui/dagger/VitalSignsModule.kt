/*
 * Dagger module that builds a new BMIModel from the injected VitalSignsRepository on each request,
 * because the provider has no scope.
 */
package com.zenlano.android.pc2_ui.dagger

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.BMIModel

import dagger.Module
import dagger.Provides

@Module
class VitalSignsModule {
    @Provides
    fun provideBMIHelper(repo : VitalSignsRepository) : BMIModel {
        return BMIModel(repo)
    }
}
