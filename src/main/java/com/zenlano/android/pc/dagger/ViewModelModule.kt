/*
 * Groups the vital signs view model bindings with the shared view model factory bindings for
 * inclusion.
 */
package com.zenlano.android.pc.dagger

import com.zenlano.android.pc2_ui.dagger.VitalSignsViewModelModule
import com.zenlano.core.dagger.ViewModelFactoryModule

import dagger.Module

@Module(includes = [VitalSignsViewModelModule::class, ViewModelFactoryModule::class])
abstract class ViewModelModule
