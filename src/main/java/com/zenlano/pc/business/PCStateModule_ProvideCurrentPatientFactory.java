/*
 * Supplies IPatient from a PCStateModule: get() and the static provideCurrentPatient call the
 * module's method on every request without caching, and checkNotNull throws NullPointerException
 * with the given message if it returns null; create() only wraps the module.
 */
package com.zenlano.pc.business;

import com.zenlano.pc.interfaces.IPatient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCStateModule_ProvideCurrentPatientFactory
    implements Factory<IPatient> {
  private final PCStateModule module;

  public PCStateModule_ProvideCurrentPatientFactory(PCStateModule module) {
    this.module = module;
  }

  @Override
  public IPatient get() {
    return provideCurrentPatient(module);
  }

  public static PCStateModule_ProvideCurrentPatientFactory create(PCStateModule module) {
    return new PCStateModule_ProvideCurrentPatientFactory(module);
  }

  public static IPatient provideCurrentPatient(PCStateModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCurrentPatient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
