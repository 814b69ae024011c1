/*
 * Supplies IEpisode from a PCStateModule: get() and the static provideCurrentEpisode call the
 * module's method on every request without caching, and checkNotNull throws NullPointerException
 * with the given message if it returns null; create() only wraps the module.
 */
package com.zenlano.pc.business;

import com.zenlano.pc.interfaces.IEpisode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCStateModule_ProvideCurrentEpisodeFactory
    implements Factory<IEpisode> {
  private final PCStateModule module;

  public PCStateModule_ProvideCurrentEpisodeFactory(PCStateModule module) {
    this.module = module;
  }

  @Override
  public IEpisode get() {
    return provideCurrentEpisode(module);
  }

  public static PCStateModule_ProvideCurrentEpisodeFactory create(PCStateModule module) {
    return new PCStateModule_ProvideCurrentEpisodeFactory(module);
  }

  public static IEpisode provideCurrentEpisode(PCStateModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCurrentEpisode(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
