/*
 * Injects the fields of a VitalSignsSelectionsActivity from four providers captured at
 * construction. Each injectMembers call writes the three fields inherited from the base activity
 * through PCBaseActivity_MembersInjector, then sets the selections view model declared on the
 * activity. No provider is called before injectMembers.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns;

import androidx.fragment.app.Fragment;

import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity_MembersInjector;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.pc.business.PCState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class VitalSignsSelectionsActivity_MembersInjector implements MembersInjector<VitalSignsSelectionsActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<IMVPViewFactory> viewFactoryProvider;

  private final Provider<PCState> pcStateProvider;

  private final Provider<VitalSignsSelectionsViewModel> viewModelProvider;

  public VitalSignsSelectionsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<VitalSignsSelectionsViewModel> viewModelProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewFactoryProvider = viewFactoryProvider;
    this.pcStateProvider = pcStateProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Calls each provider once per injection, and the order is inherited fields first, then the
   * subclass field. Whether the view model is new or shared depends on the binding's scope.
   */
  @Override
  public void injectMembers(VitalSignsSelectionsActivity instance) {
    PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    PCBaseActivity_MembersInjector.injectViewFactory(instance, viewFactoryProvider.get());
    PCBaseActivity_MembersInjector.injectPcState(instance, pcStateProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Wraps the providers without calling any of them.
   */
  public static MembersInjector<VitalSignsSelectionsActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<VitalSignsSelectionsViewModel> viewModelProvider) {
    return new VitalSignsSelectionsActivity_MembersInjector(childFragmentInjectorProvider, viewFactoryProvider, pcStateProvider, viewModelProvider);
  }

  /**
   * A static field write that other generated code can reuse. No null check is made, and the field
   * must not be private.
   */
  public static void injectViewModel(VitalSignsSelectionsActivity instance,
      VitalSignsSelectionsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
