/*
 * Produces OkHttpClient instances by handing an HttpLoggingInterceptor to NetworkServiceModule.
 * get() takes an interceptor from its provider on each call. The static provideOkHttpClient takes
 * one directly, and DaggerNetworkServiceComponent uses it with an interceptor from the logging
 * factory's static method.
 */
package com.zenlano.android.communications.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkServiceModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkServiceModule module;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public NetworkServiceModule_ProvideOkHttpClientFactory(NetworkServiceModule module, Provider<HttpLoggingInterceptor> loggingProvider) {
    this.module = module;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, loggingProvider.get());
  }

  public static NetworkServiceModule_ProvideOkHttpClientFactory create(NetworkServiceModule module, Provider<HttpLoggingInterceptor> loggingProvider) {
    return new NetworkServiceModule_ProvideOkHttpClientFactory(module, loggingProvider);
  }

  /** Proxies {@link NetworkServiceModule#provideOkHttpClient(HttpLoggingInterceptor)}. */
  public static OkHttpClient provideOkHttpClient(NetworkServiceModule instance, HttpLoggingInterceptor logging) {
    // The module must not return null; if it does, Dagger's check throws a NullPointerException
    // carrying this message, so the failure shows where the client is made rather than later in
    // Retrofit.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(logging), "Cannot return null from a non-@Nullable @Provides method");
  }
}
