/*
 * Builds VitalSignsParameterDataSource objects through Dagger's Factory interface. get asks the
 * held provider for a BaseDataSource and hands it to newInstance, which calls the constructor.
 * create wraps a provider in a new factory. newInstance can also be called alone when a database
 * object is already at hand.
 */
package com.zenlano.android.pc2_data.repository;

import com.zenlano.android.pc.db.BaseDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VitalSignsParameterDataSource_Factory implements Factory<VitalSignsParameterDataSource> {
  private final Provider<BaseDataSource> databaseProvider;

  public VitalSignsParameterDataSource_Factory(Provider<BaseDataSource> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VitalSignsParameterDataSource get() {
    // The provider is asked again on every get, so whether two instances share one database
    // depends on how that provider is scoped.
    return newInstance(databaseProvider.get());
  }

  public static VitalSignsParameterDataSource_Factory create(
      Provider<BaseDataSource> databaseProvider) {
    return new VitalSignsParameterDataSource_Factory(databaseProvider);
  }

  public static VitalSignsParameterDataSource newInstance(BaseDataSource database) {
    return new VitalSignsParameterDataSource(database);
  }
}
