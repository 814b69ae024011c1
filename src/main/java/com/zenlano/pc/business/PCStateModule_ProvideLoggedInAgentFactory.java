/*
 * Supplies IAgent from a PCStateModule: get() and the static provideLoggedInAgent call the
 * module's method on every request without caching, and checkNotNull throws NullPointerException
 * with the given message if it returns null; create() only wraps the module.
 */
package com.zenlano.pc.business;

import com.zenlano.pc.interfaces.IAgent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCStateModule_ProvideLoggedInAgentFactory
    implements Factory<IAgent> {
  private final PCStateModule module;

  public PCStateModule_ProvideLoggedInAgentFactory(PCStateModule module) {
    this.module = module;
  }

  @Override
  public IAgent get() {
    return provideLoggedInAgent(module);
  }

  public static PCStateModule_ProvideLoggedInAgentFactory create(PCStateModule module) {
    return new PCStateModule_ProvideLoggedInAgentFactory(module);
  }

  public static IAgent provideLoggedInAgent(PCStateModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLoggedInAgent(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
