/*
 * Supplies IScheduledVisit from a PCStateModule: get() and the static provideCurrentVisit call the
 * module's method on every request without caching, and checkNotNull throws NullPointerException
 * with the given message if it returns null; create() only wraps the module.
 */
package com.zenlano.pc.business;

import com.zenlano.pc.interfaces.IScheduledVisit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCStateModule_ProvideCurrentVisitFactory
    implements Factory<IScheduledVisit> {
  private final PCStateModule module;

  public PCStateModule_ProvideCurrentVisitFactory(PCStateModule module) {
    this.module = module;
  }

  @Override
  public IScheduledVisit get() {
    return provideCurrentVisit(module);
  }

  public static PCStateModule_ProvideCurrentVisitFactory create(PCStateModule module) {
    return new PCStateModule_ProvideCurrentVisitFactory(module);
  }

  public static IScheduledVisit provideCurrentVisit(PCStateModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCurrentVisit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
