/*
 * Builds VitalSignsCircumferenceViewModel for Dagger from a VitalSignsRepository provider; get
 * asks the provider once per call and passes the repository to the constructor through
 * newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsCircumferenceViewModel_Factory implements Factory<VitalSignsCircumferenceViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsCircumferenceViewModel_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VitalSignsCircumferenceViewModel get() {
    // Each call yields a new view model object, since newInstance always uses new; only the
    // repository may be shared between calls.
    return newInstance(repoProvider.get());
  }

  public static VitalSignsCircumferenceViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsCircumferenceViewModel_Factory(repoProvider);
  }

  public static VitalSignsCircumferenceViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsCircumferenceViewModel(repo);
  }
}
