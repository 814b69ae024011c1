/*
 * Builds a PresenterDataSource from an IDatabase and an IApplication taken from the two providers
 * it was given. Each get() call asks both providers again, so whether instances are shared depends
 * on those providers, not on this class.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterDataSource_Factory implements Factory<PresenterDataSource> {
  private final Provider<IDatabase> dbProvider;

  private final Provider<IApplication> appProvider;

  public PresenterDataSource_Factory(
      Provider<IDatabase> dbProvider, Provider<IApplication> appProvider) {
    this.dbProvider = dbProvider;
    this.appProvider = appProvider;
  }

  @Override
  public PresenterDataSource get() {
    // Reads the database provider first, then the application provider, in the constructor's
    // argument order.
    return newInstance(dbProvider.get(), appProvider.get());
  }

  public static PresenterDataSource_Factory create(
      Provider<IDatabase> dbProvider, Provider<IApplication> appProvider) {
    return new PresenterDataSource_Factory(dbProvider, appProvider);
  }

  public static PresenterDataSource newInstance(IDatabase db, IApplication app) {
    return new PresenterDataSource(db, app);
  }
}
