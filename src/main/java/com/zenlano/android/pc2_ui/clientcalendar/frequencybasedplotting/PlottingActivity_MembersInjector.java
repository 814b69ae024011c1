/*
 * Fills the injected fields of a PlottingActivity through Dagger's MembersInjector interface.
 * injectMembers takes one value from each of four providers. Three of these values go to
 * PCBaseActivity fields through that class's static injectors, and the last becomes the activity's
 * PlottingViewModel. The static injectViewModel can also set that one field on its own.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting;

import androidx.fragment.app.Fragment;

import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity_MembersInjector;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.pc.business.PCState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlottingActivity_MembersInjector implements MembersInjector<PlottingActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<IMVPViewFactory> viewFactoryProvider;

  private final Provider<PCState> pcStateProvider;

  private final Provider<PlottingViewModel> viewModelProvider;

  public PlottingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<PlottingViewModel> viewModelProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewFactoryProvider = viewFactoryProvider;
    this.pcStateProvider = pcStateProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PlottingActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<PlottingViewModel> viewModelProvider) {
    return new PlottingActivity_MembersInjector(childFragmentInjectorProvider, viewFactoryProvider, pcStateProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(PlottingActivity instance) {
    // The three base class fields are injected first, in a fixed order, and the activity's view
    // model is set last.
    PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    PCBaseActivity_MembersInjector.injectViewFactory(instance, viewFactoryProvider.get());
    PCBaseActivity_MembersInjector.injectPcState(instance, pcStateProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  // This writes the field directly, so it must be reachable from this package, and a second call
  // replaces the view model already set.
  public static void injectViewModel(PlottingActivity instance, PlottingViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
