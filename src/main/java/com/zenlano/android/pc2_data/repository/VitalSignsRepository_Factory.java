/*
 * Builds VitalSignsRepository objects through Dagger's Factory interface. The factory holds two
 * providers, one for the PCState and one for the IDatabase. get pulls one value from each and
 * passes both to newInstance, which calls the repository constructor with the state first and the
 * database second. create is a static way to build the factory from the same two providers.
 */
package com.zenlano.android.pc2_data.repository;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VitalSignsRepository_Factory implements Factory<VitalSignsRepository> {
  private final Provider<PCState> pcStateProvider;

  private final Provider<IDatabase> dBProvider;

  public VitalSignsRepository_Factory(Provider<PCState> pcStateProvider,
      Provider<IDatabase> dBProvider) {
    this.pcStateProvider = pcStateProvider;
    this.dBProvider = dBProvider;
  }

  @Override
  public VitalSignsRepository get() {
    // Each call to get pulls fresh values from both providers, state first, so any sharing between
    // repositories comes only from the providers' own scoping.
    return newInstance(pcStateProvider.get(), dBProvider.get());
  }

  public static VitalSignsRepository_Factory create(Provider<PCState> pcStateProvider,
      Provider<IDatabase> dBProvider) {
    return new VitalSignsRepository_Factory(pcStateProvider, dBProvider);
  }

  public static VitalSignsRepository newInstance(PCState pcState, IDatabase dB) {
    return new VitalSignsRepository(pcState, dB);
  }
}
