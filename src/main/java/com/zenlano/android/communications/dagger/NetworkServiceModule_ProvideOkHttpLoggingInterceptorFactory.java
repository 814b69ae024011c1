/*
 * Produces the HttpLoggingInterceptor that starts the network chain, and it needs nothing but
 * NetworkServiceModule. get() and the static provideOkHttpLoggingInterceptor each call the module
 * once per use, so each call may yield a separate interceptor unless the module reuses one.
 */
package com.zenlano.android.communications.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkServiceModule_ProvideOkHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkServiceModule module;

  public NetworkServiceModule_ProvideOkHttpLoggingInterceptorFactory(NetworkServiceModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideOkHttpLoggingInterceptor(module);
  }

  public static NetworkServiceModule_ProvideOkHttpLoggingInterceptorFactory create(NetworkServiceModule module) {
    return new NetworkServiceModule_ProvideOkHttpLoggingInterceptorFactory(module);
  }

  /** Proxies {@link NetworkServiceModule#provideOkHttpLoggingInterceptor()}. */
  public static HttpLoggingInterceptor provideOkHttpLoggingInterceptor(NetworkServiceModule instance) {
    // A null interceptor is rejected here with this message.
    return Preconditions.checkNotNull(instance.provideOkHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
