/*
 * Dagger factory that supplies a FrequencyStringEditing.Editor. On each get call it pulls the
 * state, options, current visit, current episode and order engine from their providers and hands
 * them to the module's provide method. The static create method builds the factory, and the static
 * provide method lets generated components call the module method directly with ready values. A
 * null result from the module raises an error instead of being injected.
 */
package com.zenlano.pc.clientcalendar.dagger;

import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing;
import com.zenlano.pc.clientcalendar.frequencybasedplotting.INewOrderEngine;
import com.zenlano.pc.clientcalendar.frequencybasedplotting.IPCState;
import com.zenlano.pc.interfaces.IEpisode;
import com.zenlano.pc.interfaces.IScheduledVisit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientCalendarDaggerModule_ProvideSmartPlottingFrequencyStringEditorFactory implements Factory<FrequencyStringEditing.Editor> {
  // The module instance whose provide method performs the construction; each factory holds one
  // module and one provider per dependency.
  private final ClientCalendarDaggerModule module;

  private final Provider<IPCState> pcStateProvider;

  private final Provider<FrequencyStringEditing.Options> optionsProvider;

  private final Provider<IScheduledVisit> currentVisitProvider;

  private final Provider<IEpisode> currentEpisodeProvider;

  private final Provider<INewOrderEngine> newOrderDetailsProvider;

  public ClientCalendarDaggerModule_ProvideSmartPlottingFrequencyStringEditorFactory(
      ClientCalendarDaggerModule module, Provider<IPCState> pcStateProvider,
      Provider<FrequencyStringEditing.Options> optionsProvider,
      Provider<IScheduledVisit> currentVisitProvider,
      Provider<IEpisode> currentEpisodeProvider, Provider<INewOrderEngine> newOrderDetailsProvider) {
    this.module = module;
    this.pcStateProvider = pcStateProvider;
    this.optionsProvider = optionsProvider;
    this.currentVisitProvider = currentVisitProvider;
    this.currentEpisodeProvider = currentEpisodeProvider;
    this.newOrderDetailsProvider = newOrderDetailsProvider;
  }

  // Calls get on every provider each time, so a fresh editor is built per request unless the
  // component scopes a provider; the argument order matches the module method.
  @Override
  public FrequencyStringEditing.Editor get() {
    return provideSmartPlottingFrequencyStringEditor(module, pcStateProvider.get(), optionsProvider.get(), currentVisitProvider.get(), currentEpisodeProvider.get(), newOrderDetailsProvider.get());
  }

  public static ClientCalendarDaggerModule_ProvideSmartPlottingFrequencyStringEditorFactory create(
      ClientCalendarDaggerModule module, Provider<IPCState> pcStateProvider,
      Provider<FrequencyStringEditing.Options> optionsProvider,
      Provider<IScheduledVisit> currentVisitProvider,
      Provider<IEpisode> currentEpisodeProvider, Provider<INewOrderEngine> newOrderDetailsProvider) {
    return new ClientCalendarDaggerModule_ProvideSmartPlottingFrequencyStringEditorFactory(module, pcStateProvider, optionsProvider, currentVisitProvider, currentEpisodeProvider, newOrderDetailsProvider);
  }

  public static FrequencyStringEditing.Editor provideSmartPlottingFrequencyStringEditor(
      ClientCalendarDaggerModule instance, IPCState pcState, FrequencyStringEditing.Options options,
      IScheduledVisit currentVisit, IEpisode currentEpisode, INewOrderEngine newOrderDetails) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, because the provide method is not marked Nullable.
    return Preconditions.checkNotNull(instance.provideSmartPlottingFrequencyStringEditor(pcState, options, currentVisit, currentEpisode, newOrderDetails), "Cannot return null from a non-@Nullable @Provides method");
  }
}
