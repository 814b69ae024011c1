/*
 * Wires the network stack for ValetUpdateThread: a logging interceptor feeds the OkHttpClient, the
 * client feeds Retrofit, and Retrofit feeds the ICDNApi that is written into the thread. All four
 * objects come from the one NetworkServiceModule held by the component, reached through the static
 * proxies on the matching factories. No result is cached, so every inject call builds the whole
 * chain again.
 */
package com.zenlano.android.communications.dagger;

import android.app.Application;

import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.android.communications.ValetUpdateThread_MembersInjector;
import com.zenlano.android.communications.network.ICDNApi;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerNetworkServiceComponent implements NetworkServiceComponent {
  private final NetworkServiceModule networkServiceModule;

  private DaggerNetworkServiceComponent(NetworkServiceModule networkServiceModuleParam) {
    this.networkServiceModule = networkServiceModuleParam;
  }

  /**
   * Use builder() to pass a custom module; create() is the same as building with none, which falls
   * back to a default module.
   */
  public static NetworkServiceComponent.Builder builder() {
    return new DaggerNetworkServiceComponent.Builder();
  }

  public static NetworkServiceComponent create() {
    return new DaggerNetworkServiceComponent.Builder().build();
  }

  private OkHttpClient getOkHttpClient() {
    return NetworkServiceModule_ProvideOkHttpClientFactory.provideOkHttpClient(networkServiceModule, NetworkServiceModule_ProvideOkHttpLoggingInterceptorFactory.provideOkHttpLoggingInterceptor(networkServiceModule));
  }

  private Retrofit getRetrofit() {
    return NetworkServiceModule_ProvideRetrofitFactory.provideRetrofit(networkServiceModule, getOkHttpClient());
  }

  private ICDNApi getICDNApi() {
    return NetworkServiceModule_ProvideICDNApiFactory.provideICDNApi(networkServiceModule, getRetrofit());
  }

  @Override
  public void inject(ValetUpdateThread valetUpdateThread) {
    injectValetUpdateThread(valetUpdateThread);
  }

  @Override
  public void inject(Application application) {
  }

  private ValetUpdateThread injectValetUpdateThread(ValetUpdateThread instance) {
    ValetUpdateThread_MembersInjector.injectIcdnApi(instance, getICDNApi());
    return instance;
  }

  private static final class Builder implements NetworkServiceComponent.Builder {
    private NetworkServiceModule networkServiceModule;

    @Override
    public DaggerNetworkServiceComponent.Builder networkServiceModule(NetworkServiceModule networkServiceModule) {
      this.networkServiceModule = Preconditions.checkNotNull(networkServiceModule);
      return this;
    }

    @Override
    public NetworkServiceComponent build() {
      // A missing module is replaced with a default one here, while the setter above rejects an
      // explicit null, so the component never holds a null module.
      if (networkServiceModule == null) {
        this.networkServiceModule = new NetworkServiceModule();
      }
      return new DaggerNetworkServiceComponent(networkServiceModule);
    }
  }
}
