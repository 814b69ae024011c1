/*
 * Fills the injected fields of a FrequencyStringActivity through Dagger's MembersInjector
 * interface. It holds five providers. injectMembers pulls one value from each provider. It first
 * sets the three fields declared for PCBaseActivity by calling that class's static injectors. It
 * then writes this activity's own editor field and fragment injector field. The static inject
 * methods assign a single field each, so other code can set one field without building the whole
 * injector.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting;

import androidx.fragment.app.Fragment;

import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity_MembersInjector;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FrequencyStringActivity_MembersInjector implements MembersInjector<FrequencyStringActivity> {
  // This provider and dispatchingAndroidInjectorProvider have the same type but feed different
  // fields. The child fragment injector is a base class field, while the dispatching injector
  // belongs to this activity.
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<IMVPViewFactory> viewFactoryProvider;

  private final Provider<PCState> pcStateProvider;

  private final Provider<FrequencyStringEditing.Editor> emptyModelProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  public FrequencyStringActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<FrequencyStringEditing.Editor> emptyModelProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewFactoryProvider = viewFactoryProvider;
    this.pcStateProvider = pcStateProvider;
    this.emptyModelProvider = emptyModelProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  // Returns the injector typed as the MembersInjector interface, with the providers kept in the
  // same order as the constructor takes them.
  public static MembersInjector<FrequencyStringActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<FrequencyStringEditing.Editor> emptyModelProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    return new FrequencyStringActivity_MembersInjector(childFragmentInjectorProvider, viewFactoryProvider, pcStateProvider, emptyModelProvider, dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(FrequencyStringActivity instance) {
    // The base class fields are set before the activity's own fields, and each provider is asked
    // again on every injectMembers call.
    PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    PCBaseActivity_MembersInjector.injectViewFactory(instance, viewFactoryProvider.get());
    PCBaseActivity_MembersInjector.injectPcState(instance, pcStateProvider.get());
    injectEmptyModel(instance, emptyModelProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectEmptyModel(FrequencyStringActivity instance,
      FrequencyStringEditing.Editor emptyModel) {
    // The method assigns the field directly, so emptyModel must be visible from this package, and
    // any earlier value is overwritten.
    instance.emptyModel = emptyModel;
  }

  public static void injectDispatchingAndroidInjector(FrequencyStringActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
