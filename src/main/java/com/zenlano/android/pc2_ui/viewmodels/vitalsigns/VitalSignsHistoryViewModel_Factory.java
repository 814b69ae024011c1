/*
 * Builds VitalSignsHistoryViewModel for Dagger in two steps: the constructor receives the
 * VitalSignsRepository, then the selectionsViewModel field is set through
 * VitalSignsHistoryViewModel_MembersInjector. get performs both steps with values from its two
 * providers, while newInstance alone skips the field.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VitalSignsHistoryViewModel_Factory implements Factory<VitalSignsHistoryViewModel> {
  private final Provider<VitalSignsRepository> repoProvider;

  /**
   * Resolved only inside get, after the repository, and used only for field injection; the
   * constructor never sees it.
   */
  private final Provider<VitalSignsSelectionsViewModel> selectionsViewModelProvider;

  public VitalSignsHistoryViewModel_Factory(Provider<VitalSignsRepository> repoProvider,
      Provider<VitalSignsSelectionsViewModel> selectionsViewModelProvider) {
    this.repoProvider = repoProvider;
    this.selectionsViewModelProvider = selectionsViewModelProvider;
  }

  @Override
  public VitalSignsHistoryViewModel get() {
    VitalSignsHistoryViewModel instance = newInstance(repoProvider.get());
    // Until this line runs, this factory has not set selectionsViewModel, so construction code
    // must not rely on it.
    VitalSignsHistoryViewModel_MembersInjector.injectSelectionsViewModel(instance, selectionsViewModelProvider.get());
    return instance;
  }

  public static VitalSignsHistoryViewModel_Factory create(
      Provider<VitalSignsRepository> repoProvider,
      Provider<VitalSignsSelectionsViewModel> selectionsViewModelProvider) {
    return new VitalSignsHistoryViewModel_Factory(repoProvider, selectionsViewModelProvider);
  }

  public static VitalSignsHistoryViewModel newInstance(VitalSignsRepository repo) {
    return new VitalSignsHistoryViewModel(repo);
  }
}
