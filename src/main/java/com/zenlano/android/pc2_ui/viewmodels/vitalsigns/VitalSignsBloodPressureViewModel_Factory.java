/*
 * Builds VitalSignsBloodPressureViewModel for Dagger from a single VitalSignsRepository provider:
 * create wraps the provider, and get resolves it and hands the repository to newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsBloodPressureViewModel_Factory implements Factory<VitalSignsBloodPressureViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsBloodPressureViewModel_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsBloodPressureViewModel get() {
    // Resolved on each call, so two get calls receive the same repository only if its binding is
    // scoped.
    return newInstance(repoProvider.get());
  }

  public static VitalSignsBloodPressureViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsBloodPressureViewModel_Factory(repoProvider);
  }

  public static VitalSignsBloodPressureViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsBloodPressureViewModel(repo);
  }
}
