/*
 * Builds SuppliesRepository objects through Dagger's Factory interface. get takes one PCState and
 * one IDatabase from the held providers and passes them, in that order, to newInstance, which
 * calls the constructor directly. The static create builds the factory from the two providers.
 * newInstance serves callers that already hold both objects.
 */
package com.zenlano.android.pc2_data.repository.supplies;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SuppliesRepository_Factory implements Factory<SuppliesRepository> {
  private final Provider<PCState> pcStateProvider;

  private final Provider<IDatabase> dBProvider;

  public SuppliesRepository_Factory(Provider<PCState> pcStateProvider,
      Provider<IDatabase> dBProvider) {
    this.pcStateProvider = pcStateProvider;
    this.dBProvider = dBProvider;
  }

  @Override
  public SuppliesRepository get() {
    // Both providers are asked anew on every get, so no repository is cached here.
    return newInstance(pcStateProvider.get(), dBProvider.get());
  }

  public static SuppliesRepository_Factory create(Provider<PCState> pcStateProvider,
      Provider<IDatabase> dBProvider) {
    return new SuppliesRepository_Factory(pcStateProvider, dBProvider);
  }

  public static SuppliesRepository newInstance(PCState pcState, IDatabase dB) {
    return new SuppliesRepository(pcState, dB);
  }
}
