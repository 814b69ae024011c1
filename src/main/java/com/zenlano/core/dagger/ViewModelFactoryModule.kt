package com.zenlano.core.dagger

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

//
// About these classes:
// - ViewModel providers are contributed into a Map by Dagger modules whose
//   ViewModel-providing methods are annotated with @IntoMap @ViewModelKey.
//   Dagger needs that annotation to supply the map keys.
// - The ViewModel keys (the mapping keys) associated with these ViewModel
//   providers are the ViewModel classes themselves.
// - ViewModelFactory receives that Map and, for a requested ViewModel class,
//   looks up the matching provider and uses it to create the ViewModel.
// - This ViewModelFactoryModule binds ViewModelProvider.Factory to ViewModelFactory,
//   so ViewModelFactory is supplied whenever a ViewModelProvider.Factory is injected.
// - When lifecycle builds a ViewModel, it uses the factory supplied when
//   the provider is constructed (through ViewModelProvider(ViewModelStoreOwner, Factory)).
//

/**
 * This module binds the ViewModelFactory implementation to the ViewModelProvider.Factory
 * that it replaces.  This is used by the objects that have injectable ViewModels to actually
 * create the ViewModels the dependencies ask for.
 */
@Module
abstract class ViewModelFactoryModule
{
    /**
     * Binds ViewModelProvider.Factory to ViewModelFactory, which holds a Map of
     * ViewModel providers keyed by ViewModel class.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
