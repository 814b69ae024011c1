/*
 * Builds SupplyTypeViewModel for Dagger from four providers: PCState, SuppliesRepository,
 * SupplyHelper and SupplyRequisitionModel. create and the constructor only store the providers. No
 * value is fetched until get runs, which asks each provider once and hands the four results to
 * newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.supplies;

import com.zenlano.android.pc2_data.repository.supplies.SuppliesRepository;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.SupplyHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupplyTypeViewModel_Factory implements Factory<SupplyTypeViewModel> {
  private final Provider<PCState> pcStateProvider;

  private final Provider<SuppliesRepository> repoProvider;

  private final Provider<SupplyHelper> supplyHelperProvider;

  /**
   * Supplies a SupplyRequisitionModel, the same type SupplyMainViewModel_Factory takes, so whether
   * the two view models share one instance rests on how that provider is bound.
   */
  private final Provider<SupplyRequisitionModel> supplyRequisitionViewModelProvider;

  public SupplyTypeViewModel_Factory(Provider<PCState> pcStateProvider,
      Provider<SuppliesRepository> repoProvider, Provider<SupplyHelper> supplyHelperProvider,
      Provider<SupplyRequisitionModel> supplyRequisitionViewModelProvider) {
    this.pcStateProvider = pcStateProvider;
    this.repoProvider = repoProvider;
    this.supplyHelperProvider = supplyHelperProvider;
    this.supplyRequisitionViewModelProvider = supplyRequisitionViewModelProvider;
  }

  @Override
  public SupplyTypeViewModel get() {
    return newInstance(pcStateProvider.get(), repoProvider.get(), supplyHelperProvider.get(), supplyRequisitionViewModelProvider.get());
  }

  public static SupplyTypeViewModel_Factory create(Provider<PCState> pcStateProvider,
      Provider<SuppliesRepository> repoProvider, Provider<SupplyHelper> supplyHelperProvider,
      Provider<SupplyRequisitionModel> supplyRequisitionViewModelProvider) {
    return new SupplyTypeViewModel_Factory(pcStateProvider, repoProvider, supplyHelperProvider, supplyRequisitionViewModelProvider);
  }

  public static SupplyTypeViewModel newInstance(PCState pcState, SuppliesRepository repo,
      SupplyHelper supplyHelper, SupplyRequisitionModel supplyRequisitionViewModel) {
    // Argument order must match the SupplyTypeViewModel constructor: state, repository, helper,
    // then requisition model.
    return new SupplyTypeViewModel(pcState, repo, supplyHelper, supplyRequisitionViewModel);
  }
}
