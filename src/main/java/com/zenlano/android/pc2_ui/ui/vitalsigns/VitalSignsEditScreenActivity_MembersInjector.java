/*
 * Injects the fields of a VitalSignsEditScreenActivity from six providers that are captured at
 * construction. injectMembers first sets the three inherited fields by delegating to
 * PCBaseActivity_MembersInjector. It then assigns the activity's own view model factory, view
 * model and fragment injector, in that order. Two providers share the type
 * DispatchingAndroidInjector<Fragment> but feed different fields, one inherited and one declared
 * on the activity. Only their position in the constructor tells them apart, so swapping those
 * arguments would still compile while wiring each field to the other's binding.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity_MembersInjector;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.pc.business.PCState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class VitalSignsEditScreenActivity_MembersInjector implements MembersInjector<VitalSignsEditScreenActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<IMVPViewFactory> viewFactoryProvider;

  private final Provider<PCState> pcStateProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<VitalSignsEditScreenViewModel> viewModelProvider;

  /**
   * Has the same type as childFragmentInjectorProvider but fills the activity's own
   * dispatchingAndroidInjector field rather than the inherited one.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  public VitalSignsEditScreenActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<VitalSignsEditScreenViewModel> viewModelProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewFactoryProvider = viewFactoryProvider;
    this.pcStateProvider = pcStateProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  /**
   * Each provider is called exactly once per injection. The activity receives both a view model
   * factory and a view model that is already resolved, and nothing here links that view model to
   * the factory.
   */
  @Override
  public void injectMembers(VitalSignsEditScreenActivity instance) {
    PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    PCBaseActivity_MembersInjector.injectViewFactory(instance, viewFactoryProvider.get());
    PCBaseActivity_MembersInjector.injectPcState(instance, pcStateProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  /**
   * Argument order must match the constructor exactly, which matters most for the two same-typed
   * fragment injector providers.
   */
  public static MembersInjector<VitalSignsEditScreenActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<VitalSignsEditScreenViewModel> viewModelProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    return new VitalSignsEditScreenActivity_MembersInjector(childFragmentInjectorProvider, viewFactoryProvider, pcStateProvider, viewModelFactoryProvider, viewModelProvider, dispatchingAndroidInjectorProvider);
  }

  /**
   * A static setter that injectMembers reuses, and the activity's field must be reachable from
   * this package. It does no null check.
   */
  public static void injectViewModelFactory(VitalSignsEditScreenActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(VitalSignsEditScreenActivity instance,
      VitalSignsEditScreenViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Writes the activity-level fragment injector, which is separate from the inherited one set
   * through PCBaseActivity_MembersInjector.
   */
  public static void injectDispatchingAndroidInjector(VitalSignsEditScreenActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
