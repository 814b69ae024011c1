/*
 * Produces ICDNApi instances from NetworkServiceModule, which builds them out of a Retrofit. get()
 * pulls a Retrofit from its provider on every call and passes it on. The static provideICDNApi
 * skips the provider, and DaggerNetworkServiceComponent calls it with a Retrofit it has built
 * itself.
 */
package com.zenlano.android.communications.dagger;

import com.zenlano.android.communications.network.ICDNApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkServiceModule_ProvideICDNApiFactory implements Factory<ICDNApi> {
  private final NetworkServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkServiceModule_ProvideICDNApiFactory(NetworkServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ICDNApi get() {
    return provideICDNApi(module, retrofitProvider.get());
  }

  public static NetworkServiceModule_ProvideICDNApiFactory create(NetworkServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkServiceModule_ProvideICDNApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkServiceModule#provideICDNApi(Retrofit)}. */
  public static ICDNApi provideICDNApi(NetworkServiceModule instance, Retrofit retrofit) {
    // A null from the module fails here with this message rather than reaching whoever asked for
    // the API.
    return Preconditions.checkNotNull(instance.provideICDNApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
