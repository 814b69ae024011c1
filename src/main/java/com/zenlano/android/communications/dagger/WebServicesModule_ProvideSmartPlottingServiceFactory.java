/*
 * Produces the FrequencyBasedPlottingService that WebServicesModule builds from an OkHttpClient
 * and an IApplication. The provider method is named for smart plotting while the type it yields is
 * FrequencyBasedPlottingService, and both names refer to this one binding. get() takes one value
 * from each provider on every call and hands them to the static method.
 */
package com.zenlano.android.communications.dagger;

import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingService;
import com.zenlano.interfaces.IApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WebServicesModule_ProvideSmartPlottingServiceFactory 
    implements Factory<FrequencyBasedPlottingService> {
  private final WebServicesModule module;

  private final Provider<OkHttpClient> httpProvider;

  private final Provider<IApplication> appProvider;

  public WebServicesModule_ProvideSmartPlottingServiceFactory(
      WebServicesModule module, 
      Provider<OkHttpClient> httpProvider, 
      Provider<IApplication> appProvider) {
    this.module = module;
    this.httpProvider = httpProvider;
    this.appProvider = appProvider;
  }

  @Override
  public FrequencyBasedPlottingService get() {
    return provideSmartPlottingService(module, httpProvider.get(), appProvider.get());
  }

  public static WebServicesModule_ProvideSmartPlottingServiceFactory create(
      WebServicesModule module, 
      Provider<OkHttpClient> httpProvider, 
      Provider<IApplication> appProvider) {
    return new WebServicesModule_ProvideSmartPlottingServiceFactory(module, httpProvider, appProvider);
  }

  public static FrequencyBasedPlottingService provideSmartPlottingService(
      WebServicesModule instance, 
      OkHttpClient http, 
      IApplication app) {
    // A null service from the module stops here with this message. Nothing in this class caches
    // the result, so each get() asks the module again.
    return Preconditions.checkNotNull(instance.provideSmartPlottingService(http, app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
