/*
 * Builds VitalSignsGirthViewModel for Dagger from one VitalSignsRepository provider; get resolves
 * the provider and newInstance calls the constructor with the result.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsGirthViewModel_Factory implements Factory<VitalSignsGirthViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsGirthViewModel_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsGirthViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static VitalSignsGirthViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsGirthViewModel_Factory(repoProvider);
  }

  /**
   * Static and provider-free, so manual wiring can pass any VitalSignsRepository directly and
   * still follow the same construction path as get.
   */
  public static VitalSignsGirthViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsGirthViewModel(repo);
  }
}
