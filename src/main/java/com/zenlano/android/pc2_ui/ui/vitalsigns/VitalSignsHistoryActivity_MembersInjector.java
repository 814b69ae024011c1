/*
 * Injects the fields of a VitalSignsHistoryActivity using four providers stored at construction.
 * injectMembers fills the three fields inherited from the base activity through
 * PCBaseActivity_MembersInjector, and then sets the history view model declared on the activity
 * itself. Providers are only called during injectMembers, never during construction.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns;

import androidx.fragment.app.Fragment;

import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity_MembersInjector;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.pc.business.PCState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class VitalSignsHistoryActivity_MembersInjector implements MembersInjector<VitalSignsHistoryActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<IMVPViewFactory> viewFactoryProvider;

  private final Provider<PCState> pcStateProvider;

  private final Provider<VitalSignsHistoryViewModel> viewModelProvider;

  public VitalSignsHistoryActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<VitalSignsHistoryViewModel> viewModelProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewFactoryProvider = viewFactoryProvider;
    this.pcStateProvider = pcStateProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Base-class fields come first, then the subclass field. Each get() may return a new or a shared
   * instance depending on how that type is scoped in the graph.
   */
  @Override
  public void injectMembers(VitalSignsHistoryActivity instance) {
    PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    PCBaseActivity_MembersInjector.injectViewFactory(instance, viewFactoryProvider.get());
    PCBaseActivity_MembersInjector.injectPcState(instance, pcStateProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Only stores the providers. Calling create builds no dependency.
   */
  public static MembersInjector<VitalSignsHistoryActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<VitalSignsHistoryViewModel> viewModelProvider) {
    return new VitalSignsHistoryActivity_MembersInjector(childFragmentInjectorProvider, viewFactoryProvider, pcStateProvider, viewModelProvider);
  }

  /**
   * A static direct field write, so the field cannot be private. Other generated code can call it
   * without an injector, and no null check is made.
   */
  public static void injectViewModel(VitalSignsHistoryActivity instance,
      VitalSignsHistoryViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
