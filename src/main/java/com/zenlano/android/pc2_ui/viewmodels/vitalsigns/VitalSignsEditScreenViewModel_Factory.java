/*
 * Builds VitalSignsEditScreenViewModel for Dagger in two steps: the constructor receives only the
 * repository, then the bmiModel field is filled through
 * VitalSignsEditScreenViewModel_MembersInjector. get performs both steps, so a caller of
 * newInstance alone gets an instance without its BMIModel.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsEditScreenViewModel_Factory implements Factory<VitalSignsEditScreenViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  private final Provider<BMIModel> bmiModelProvider;

  public VitalSignsEditScreenViewModel_Factory(Provider<VitalSignsRepository> repoProvider,
      Provider<BMIModel> bmiModelProvider) {
    this.repoProvider = repoProvider;
    this.bmiModelProvider = bmiModelProvider;
  }

  @Override
  public VitalSignsEditScreenViewModel get() {
    VitalSignsEditScreenViewModel instance = newInstance(repoProvider.get());
    // Field injection runs after construction, so the constructor and any initializer code cannot
    // yet read bmiModel.
    VitalSignsEditScreenViewModel_MembersInjector.injectBmiModel(instance, bmiModelProvider.get());
    return instance;
  }

  public static VitalSignsEditScreenViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider, Provider<BMIModel> bmiModelProvider) {
    return new VitalSignsEditScreenViewModel_Factory(repoProvider, bmiModelProvider);
  }

  public static VitalSignsEditScreenViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsEditScreenViewModel(repo);
  }
}
