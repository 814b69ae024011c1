/*
 * Builds VitalSignsBloodSugarViewModel for Dagger: the factory keeps a VitalSignsRepository
 * provider, and each get resolves it and constructs a new view model around the result.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsBloodSugarViewModel_Factory implements Factory<VitalSignsBloodSugarViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsBloodSugarViewModel_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsBloodSugarViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static VitalSignsBloodSugarViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsBloodSugarViewModel_Factory(repoProvider);
  }

  /**
   * Only constructs: this factory sets no further fields afterwards, so the constructor argument
   * is all it supplies.
   */
  public static VitalSignsBloodSugarViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsBloodSugarViewModel(repo);
  }
}
