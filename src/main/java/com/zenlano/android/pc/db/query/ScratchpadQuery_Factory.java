/*
 * Dagger factory that builds a ScratchpadQuery from an injected IDatabase provider.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.interfaces.IDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScratchpadQuery_Factory implements Factory<ScratchpadQuery> {

  private final Provider<IDatabase> dbProvider;

  public ScratchpadQuery_Factory(Provider<IDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ScratchpadQuery get() {
    // Asks the provider for a database on each call, so every get returns a new ScratchpadQuery.
    return newInstance(dbProvider.get());
  }

  public static ScratchpadQuery_Factory create(Provider<IDatabase> dbProvider) {
    return new ScratchpadQuery_Factory(dbProvider);
  }

  public static ScratchpadQuery newInstance(IDatabase db) {
    return new ScratchpadQuery(db);
  }
}
