/*
 * Builds VitalSignsKarnofskyViewModel for Dagger from one VitalSignsRepository provider, which
 * create stores and get resolves on each call before newInstance runs the constructor.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsKarnofskyViewModel_Factory implements Factory<VitalSignsKarnofskyViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsKarnofskyViewModel_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsKarnofskyViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static VitalSignsKarnofskyViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsKarnofskyViewModel_Factory(repoProvider);
  }

  /**
   * Sets no fields after construction; the repository argument is the only value this factory
   * supplies.
   */
  public static VitalSignsKarnofskyViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsKarnofskyViewModel(repo);
  }
}
