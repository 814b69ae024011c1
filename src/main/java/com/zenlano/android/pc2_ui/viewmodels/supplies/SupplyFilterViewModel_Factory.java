/*
 * Builds SupplyFilterViewModel instances for Dagger: the factory holds a provider of
 * SupplyFilterObj, and each get call pulls a value from it and passes that value to the
 * constructor through newInstance.
 */
package com.zenlano.android.pc2_ui.viewmodels.supplies;

import com.zenlano.pc.business.supply.SupplyFilterObj;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupplyFilterViewModel_Factory implements Factory<SupplyFilterViewModel> {
  private final Provider<SupplyFilterObj> supplyFilterItemProvider;

  public SupplyFilterViewModel_Factory(Provider<SupplyFilterObj> supplyFilterItemProvider) {
    this.supplyFilterItemProvider = supplyFilterItemProvider;
  }

  @Override
  public SupplyFilterViewModel get() {
    // The provider is asked on every call, so whether instances share one filter object depends on
    // how that provider is scoped.
    return newInstance(supplyFilterItemProvider.get());
  }

  public static SupplyFilterViewModel_Factory create(
      Provider<SupplyFilterObj> supplyFilterItemProvider) {
    return new SupplyFilterViewModel_Factory(supplyFilterItemProvider);
  }

  public static SupplyFilterViewModel newInstance(SupplyFilterObj supplyFilterItem) {
    return new SupplyFilterViewModel(supplyFilterItem);
  }
}
