/*
 * Fills the injectable fields of a VitalSignParametersActivity after the activity already exists,
 * because Android creates activities itself and Dagger cannot use their constructors. The four
 * providers are stored once when the injector is built. Each injectMembers call takes one value
 * from every provider and writes the three inherited fields through
 * PCBaseActivity_MembersInjector. It then sets the activity's own coroutine dispatcher.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns;

import androidx.fragment.app.Fragment;

import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity_MembersInjector;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.pc.business.PCState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VitalSignParametersActivity_MembersInjector implements MembersInjector<VitalSignParametersActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<IMVPViewFactory> viewFactoryProvider;

  private final Provider<PCState> pcStateProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public VitalSignParametersActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewFactoryProvider = viewFactoryProvider;
    this.pcStateProvider = pcStateProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Every get() asks its provider again, so whether the activity gets a fresh or a shared object
   * depends on that binding's scope, not on this class. Inherited fields are written before the
   * subclass field.
   */
  @Override
  public void injectMembers(VitalSignParametersActivity instance) {
    PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    PCBaseActivity_MembersInjector.injectViewFactory(instance, viewFactoryProvider.get());
    PCBaseActivity_MembersInjector.injectPcState(instance, pcStateProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  /**
   * Only wraps the providers and calls none of them, so no dependency is built until injectMembers
   * runs.
   */
  public static MembersInjector<VitalSignParametersActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new VitalSignParametersActivity_MembersInjector(childFragmentInjectorProvider, viewFactoryProvider, pcStateProvider, ioDispatcherProvider);
  }

  /**
   * Assigns the field directly, so it cannot be private. The method is static so other code can
   * set the dispatcher without an injector instance, and it does no null check.
   */
  public static void injectIoDispatcher(VitalSignParametersActivity instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
