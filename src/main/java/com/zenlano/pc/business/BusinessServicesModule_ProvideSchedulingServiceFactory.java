/*
 * Builds a SchedulingService for dependency injection from a module plus providers of the plotting
 * and identity services. Each get call asks both providers for an instance and passes them to the
 * module's provideSchedulingService. create only wraps its arguments in a new factory.
 */
package com.zenlano.pc.business;

import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingService;
import com.zenlano.android.communications.token.IdpService;
import com.zenlano.pc.business.clientcalendar.SchedulingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessServicesModule_ProvideSchedulingServiceFactory implements Factory<SchedulingService> {
  private final BusinessServicesModule module;

  private final Provider<FrequencyBasedPlottingService> plottingServiceProvider;

  private final Provider<IdpService> authorizationServiceProvider;

  public BusinessServicesModule_ProvideSchedulingServiceFactory(
      BusinessServicesModule module,
      Provider<FrequencyBasedPlottingService> plottingServiceProvider,
      Provider<IdpService> authorizationServiceProvider) {
    this.module = module;
    this.plottingServiceProvider = plottingServiceProvider;
    this.authorizationServiceProvider = authorizationServiceProvider;
  }

  @Override
  public SchedulingService get() {
    // The providers are read on every call and not cached here, so whether instances are shared
    // depends on those providers.
    return provideSchedulingService(module, plottingServiceProvider.get(), authorizationServiceProvider.get());
  }

  public static BusinessServicesModule_ProvideSchedulingServiceFactory create(
      BusinessServicesModule module,
      Provider<FrequencyBasedPlottingService> plottingServiceProvider,
      Provider<IdpService> authorizationServiceProvider) {
    return new BusinessServicesModule_ProvideSchedulingServiceFactory(module, plottingServiceProvider, authorizationServiceProvider);
  }

  public static SchedulingService provideSchedulingService(BusinessServicesModule instance,
      FrequencyBasedPlottingService plottingService, IdpService authorizationService) {
    // If the module returns null, this throws a NullPointerException carrying the message, so get
    // never returns null.
    return Preconditions.checkNotNull(instance.provideSchedulingService(plottingService, authorizationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
