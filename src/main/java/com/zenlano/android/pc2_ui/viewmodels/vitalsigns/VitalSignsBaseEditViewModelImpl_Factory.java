/*
 * Builds VitalSignsBaseEditViewModelImpl for Dagger: create stores a VitalSignsRepository
 * provider, and get resolves it on each call and passes it to newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsBaseEditViewModelImpl_Factory implements Factory<VitalSignsBaseEditViewModelImpl> {
  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsBaseEditViewModelImpl_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsBaseEditViewModelImpl get() {
    return newInstance(repoProvider.get());
  }

  public static VitalSignsBaseEditViewModelImpl_Factory create(
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsBaseEditViewModelImpl_Factory(repoProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the instance without a provider.
   * No field injection follows, unlike the edit-screen factory.
   */
  public static VitalSignsBaseEditViewModelImpl newInstance(VitalSignsRepository repo) {
    return new VitalSignsBaseEditViewModelImpl(repo);
  }
}
