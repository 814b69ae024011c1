/*
 * Supplies INewOrderEngine from a PCStateModule: get() and the static provideNewOrderEngine call
 * the module's method on every request without caching, and checkNotNull throws
 * NullPointerException with the given message if the module returns null; create() only wraps the
 * module instance.
 */
package com.zenlano.pc.business;

import com.zenlano.pc.clientcalendar.frequencybasedplotting.INewOrderEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCStateModule_ProvideNewOrderEngineFactory implements
    Factory<INewOrderEngine> {
  private final PCStateModule module;

  public PCStateModule_ProvideNewOrderEngineFactory(PCStateModule module) {
    this.module = module;
  }

  @Override
  public INewOrderEngine get() {
    return provideNewOrderEngine(module);
  }

  public static PCStateModule_ProvideNewOrderEngineFactory create(PCStateModule module) {
    return new PCStateModule_ProvideNewOrderEngineFactory(module);
  }

  public static INewOrderEngine provideNewOrderEngine(PCStateModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNewOrderEngine(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
