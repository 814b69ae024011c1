/*
 * Builds SupplyMainViewModel for Dagger from three providers, for PCState, SuppliesRepository and
 * SupplyRequisitionModel. The static create method wraps the providers in a factory. get resolves
 * each provider in turn, and newInstance passes the three values to the constructor in that same
 * order.
 */
package com.zenlano.android.pc2_ui.viewmodels.supplies;

import com.zenlano.android.pc2_data.repository.supplies.SuppliesRepository;
import com.zenlano.pc.business.PCState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupplyMainViewModel_Factory implements Factory<SupplyMainViewModel> {
  private final Provider<PCState> pcStateProvider;

  private final Provider<SuppliesRepository> repoProvider;

  private final Provider<SupplyRequisitionModel> supplyRequisitionModelProvider;

  public SupplyMainViewModel_Factory(Provider<PCState> pcStateProvider,
      Provider<SuppliesRepository> repoProvider,
      Provider<SupplyRequisitionModel> supplyRequisitionModelProvider) {
    this.pcStateProvider = pcStateProvider;
    this.repoProvider = repoProvider;
    this.supplyRequisitionModelProvider = supplyRequisitionModelProvider;
  }

  @Override
  public SupplyMainViewModel get() {
    // Providers are resolved left to right, pcState first, so if one throws, the providers after
    // it are never asked.
    return newInstance(pcStateProvider.get(), repoProvider.get(), supplyRequisitionModelProvider.get());
  }

  public static SupplyMainViewModel_Factory create(Provider<PCState> pcStateProvider,
      Provider<SuppliesRepository> repoProvider,
      Provider<SupplyRequisitionModel> supplyRequisitionModelProvider) {
    return new SupplyMainViewModel_Factory(pcStateProvider, repoProvider, supplyRequisitionModelProvider);
  }

  /**
   * Can be called directly with ready values, which skips the providers entirely.
   */
  public static SupplyMainViewModel newInstance(PCState pcState, SuppliesRepository repo,
      SupplyRequisitionModel supplyRequisitionModel) {
    return new SupplyMainViewModel(pcState, repo, supplyRequisitionModel);
  }
}
