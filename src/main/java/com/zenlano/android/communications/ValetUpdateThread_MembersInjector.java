/*
 * Sets the icdnApi field on an existing ValetUpdateThread. injectMembers takes a value from the
 * provider on each call, while the static injectIcdnApi accepts a value directly;
 * DaggerNetworkServiceComponent uses the static form.
 */
package com.zenlano.android.communications;

import com.zenlano.android.communications.network.ICDNApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ValetUpdateThread_MembersInjector implements MembersInjector<ValetUpdateThread> {
  private final Provider<ICDNApi> icdnApiProvider;

  public ValetUpdateThread_MembersInjector(Provider<ICDNApi> icdnApiProvider) {
    this.icdnApiProvider = icdnApiProvider;
  }

  public static MembersInjector<ValetUpdateThread> create(Provider<ICDNApi> icdnApiProvider) {
    return new ValetUpdateThread_MembersInjector(icdnApiProvider);
  }

  @Override
  public void injectMembers(ValetUpdateThread instance) {
    injectIcdnApi(instance, icdnApiProvider.get());
  }

  public static void injectIcdnApi(ValetUpdateThread instance, ICDNApi icdnApi) {
    // The field is written from another class, so it must stay at least package-visible.
    instance.icdnApi = icdnApi;
  }
}
