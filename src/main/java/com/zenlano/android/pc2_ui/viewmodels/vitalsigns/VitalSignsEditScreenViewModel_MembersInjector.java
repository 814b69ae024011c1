/*
 * Sets the bmiModel field on an existing VitalSignsEditScreenViewModel. injectMembers pulls a
 * BMIModel from the provider, while the static injectBmiModel takes a ready value and is what the
 * factory calls right after construction.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VitalSignsEditScreenViewModel_MembersInjector implements MembersInjector<VitalSignsEditScreenViewModel> {
  private final Provider<BMIModel> bmiModelProvider;

  public VitalSignsEditScreenViewModel_MembersInjector(Provider<BMIModel> bmiModelProvider) {
    this.bmiModelProvider = bmiModelProvider;
  }

  public static MembersInjector<VitalSignsEditScreenViewModel> create(
      Provider<BMIModel> bmiModelProvider) {
    return new VitalSignsEditScreenViewModel_MembersInjector(bmiModelProvider);
  }

  @Override
  public void injectMembers(VitalSignsEditScreenViewModel instance) {
    injectBmiModel(instance, bmiModelProvider.get());
  }

  public static void injectBmiModel(VitalSignsEditScreenViewModel instance, BMIModel bmiModel) {
    // Plain field write with no checks, so it overwrites any bmiModel already present.
    instance.bmiModel = bmiModel;
  }
}
