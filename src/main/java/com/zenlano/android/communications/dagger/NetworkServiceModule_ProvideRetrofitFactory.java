/*
 * Produces Retrofit instances from NetworkServiceModule given an OkHttpClient, sitting between the
 * client factory and the ICDNApi factory. get() resolves the client through its provider on every
 * call, while the static provideRetrofit takes a client the caller has already built.
 */
package com.zenlano.android.communications.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkServiceModule module;

  private final Provider<OkHttpClient> httpProvider;

  public NetworkServiceModule_ProvideRetrofitFactory(NetworkServiceModule module, Provider<OkHttpClient> httpProvider) {
    this.module = module;
    this.httpProvider = httpProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, httpProvider.get());
  }

  public static NetworkServiceModule_ProvideRetrofitFactory create(NetworkServiceModule module, Provider<OkHttpClient> httpProvider) {
    return new NetworkServiceModule_ProvideRetrofitFactory(module, httpProvider);
  }

  /** Proxies {@link NetworkServiceModule#provideRetrofit(OkHttpClient)}. */
  public static Retrofit provideRetrofit(NetworkServiceModule instance, OkHttpClient http) {
    // Rejects a null Retrofit from the module here with this message, before the ICDNApi step
    // would use it.
    return Preconditions.checkNotNull(instance.provideRetrofit(http), "Cannot return null from a non-@Nullable @Provides method");
  }
}
