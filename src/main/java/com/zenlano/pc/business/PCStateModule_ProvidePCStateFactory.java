/*
 * Supplies IPCState from a PCStateModule: get() and the static providePCState call the module's
 * method on every request without caching, and checkNotNull throws NullPointerException with the
 * given message if it returns null; create() only wraps the module.
 */
package com.zenlano.pc.business;

import com.zenlano.pc.clientcalendar.frequencybasedplotting.IPCState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCStateModule_ProvidePCStateFactory implements Factory<IPCState> {
  private final PCStateModule module;

  public PCStateModule_ProvidePCStateFactory(PCStateModule module) {
    this.module = module;
  }

  @Override
  public IPCState get() {
    return providePCState(module);
  }

  public static PCStateModule_ProvidePCStateFactory create(PCStateModule module) {
    return new PCStateModule_ProvidePCStateFactory(module);
  }

  public static IPCState providePCState(PCStateModule instance) {
    return Preconditions.checkNotNull(
        instance.providePCState(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
