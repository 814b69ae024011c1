/*
 * Builds VitalSignParametersViewModel for Dagger from a VitalSignsParameterModel provider and a
 * kotlinx CoroutineDispatcher provider. get resolves both, the model first, and passes them to the
 * constructor through newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_ui.model.VitalSignsParameterModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VitalSignParametersViewModel_Factory implements Factory<VitalSignParametersViewModel> {
  /**
   * Supplies the VitalSignsParameterModel that becomes the view model's first constructor
   * argument.
   */
  private final Provider<VitalSignsParameterModel> mRepositoryProvider;

  /**
   * The dispatcher comes from the graph rather than being fixed here, so a binding can swap in
   * another dispatcher, such as a test one, without touching the view model.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public VitalSignParametersViewModel_Factory(
      Provider<VitalSignsParameterModel> mRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public VitalSignParametersViewModel get() {
    return newInstance(mRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static VitalSignParametersViewModel_Factory create(
      Provider<VitalSignsParameterModel> mRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new VitalSignParametersViewModel_Factory(mRepositoryProvider, ioDispatcherProvider);
  }

  public static VitalSignParametersViewModel newInstance(VitalSignsParameterModel mRepository,
      CoroutineDispatcher ioDispatcher) {
    return new VitalSignParametersViewModel(mRepository, ioDispatcher);
  }
}
