/*
 * Builds VitalSignsHeightViewModel for Dagger, passing both dependencies through the constructor
 * rather than by field injection. get resolves the BMIModel provider first, then the repository,
 * and hands both to newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsHeightViewModel_Factory implements Factory<VitalSignsHeightViewModel> {
  /**
   * BMIModel is taken by constructor here, unlike the edit-screen view model, which receives its
   * BMIModel by field after construction.
   */
  private final Provider<BMIModel> bmiModelProvider;

  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsHeightViewModel_Factory(Provider<BMIModel> bmiModelProvider,
      Provider<VitalSignsRepository> repoProvider) {
    this.bmiModelProvider = bmiModelProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsHeightViewModel get() {
    return newInstance(bmiModelProvider.get(), repoProvider.get());
  }

  public static VitalSignsHeightViewModel_Factory create(Provider<BMIModel> bmiModelProvider,
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsHeightViewModel_Factory(bmiModelProvider, repoProvider);
  }

  public static VitalSignsHeightViewModel newInstance(BMIModel bmiModel,
      VitalSignsRepository repo) {
    return new VitalSignsHeightViewModel(bmiModel, repo);
  }
}
