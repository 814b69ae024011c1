/*
 * Builds VitalSignsFastViewModel for Dagger: create stores a VitalSignsRepository provider, and
 * get resolves it and passes the repository to the constructor through newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsFastViewModel_Factory implements Factory<VitalSignsFastViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsFastViewModel_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsFastViewModel get() {
    // The provider is asked on every call rather than cached here, so scoping is left entirely to
    // the binding.
    return newInstance(repoProvider.get());
  }

  public static VitalSignsFastViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsFastViewModel_Factory(repoProvider);
  }

  public static VitalSignsFastViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsFastViewModel(repo);
  }
}
