/*
 * Builds BMIModel for Dagger from a VitalSignsRepository provider; get resolves the repository on
 * each call and passes it to the constructor.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BMIModel_Factory implements Factory<BMIModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  public BMIModel_Factory(Provider<VitalSignsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public BMIModel get() {
    // BMIModel is also consumed by the height and edit-screen factories, which take it through
    // their own BMIModel providers.
    return newInstance(repoProvider.get());
  }

  public static BMIModel_Factory create(Provider<VitalSignsRepository> repoProvider) {
    return new BMIModel_Factory(repoProvider);
  }

  public static BMIModel newInstance(VitalSignsRepository repo) {
    return new BMIModel(repo);
  }
}
