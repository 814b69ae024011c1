/*
 * Sets the selectionsViewModel field on an existing VitalSignsHistoryViewModel. injectMembers
 * resolves the field's value from the stored provider, while the static injectSelectionsViewModel
 * accepts a ready value and is what VitalSignsHistoryViewModel_Factory calls after construction.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VitalSignsHistoryViewModel_MembersInjector implements MembersInjector<VitalSignsHistoryViewModel> {
  private final Provider<VitalSignsSelectionsViewModel> selectionsViewModelProvider;

  public VitalSignsHistoryViewModel_MembersInjector(
      Provider<VitalSignsSelectionsViewModel> selectionsViewModelProvider) {
    this.selectionsViewModelProvider = selectionsViewModelProvider;
  }

  public static MembersInjector<VitalSignsHistoryViewModel> create(
      Provider<VitalSignsSelectionsViewModel> selectionsViewModelProvider) {
    return new VitalSignsHistoryViewModel_MembersInjector(selectionsViewModelProvider);
  }

  @Override
  public void injectMembers(VitalSignsHistoryViewModel instance) {
    injectSelectionsViewModel(instance, selectionsViewModelProvider.get());
  }

  public static void injectSelectionsViewModel(VitalSignsHistoryViewModel instance,
      VitalSignsSelectionsViewModel selectionsViewModel) {
    // Direct field assignment: a second call replaces the earlier reference, and a null argument
    // is stored as is.
    instance.selectionsViewModel = selectionsViewModel;
  }
}
