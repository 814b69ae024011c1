/*
 * Produces IdpService instances from WebServicesModule, which needs both an OkHttpClient and an
 * IApplication. get() resolves the two providers and passes the results to the static
 * provideIdpService. That static method is the one place that calls the module and checks its
 * result.
 */
package com.zenlano.android.communications.dagger;

import com.zenlano.android.communications.token.IdpService;
import com.zenlano.interfaces.IApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WebServicesModule_ProvideIdpServiceFactory implements Factory<IdpService> {
  private final WebServicesModule module;

  private final Provider<OkHttpClient> httpProvider;

  private final Provider<IApplication> appProvider;

  public WebServicesModule_ProvideIdpServiceFactory(
      WebServicesModule module, 
      Provider<OkHttpClient> httpProvider, 
      Provider<IApplication> appProvider) {
    this.module = module;
    this.httpProvider = httpProvider;
    this.appProvider = appProvider;
  }

  @Override
  public IdpService get() {
    // Java evaluates arguments left to right, so the client provider is asked before the
    // application provider; the order matters only if one provider relies on side effects of the
    // other.
    return provideIdpService(module, httpProvider.get(), appProvider.get());
  }

  public static WebServicesModule_ProvideIdpServiceFactory create(
      WebServicesModule module, 
      Provider<OkHttpClient> httpProvider, 
      Provider<IApplication> appProvider) {
    return new WebServicesModule_ProvideIdpServiceFactory(module, httpProvider, appProvider);
  }

  public static IdpService provideIdpService(
      WebServicesModule instance, 
      OkHttpClient http, 
      IApplication app) {
    return Preconditions.checkNotNull(instance.provideIdpService(http, app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
