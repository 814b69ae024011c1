/*
 * Builds VitalSignsInrViewModel for Dagger: the factory holds a VitalSignsRepository provider, and
 * get resolves it and constructs the view model through newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsInrViewModel_Factory implements Factory<VitalSignsInrViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsInrViewModel_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsInrViewModel get() {
    // A new view model object comes back on every call; the repository is whatever the provider
    // returns at that moment.
    return newInstance(repoProvider.get());
  }

  public static VitalSignsInrViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsInrViewModel_Factory(repoProvider);
  }

  public static VitalSignsInrViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsInrViewModel(repo);
  }
}
