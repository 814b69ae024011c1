/*
 * Injects the fields of a VitalSignsListActivity from six providers. injectMembers sets the three
 * inherited fields through PCBaseActivity_MembersInjector, then assigns the activity's view model,
 * its own fragment injector and a BMIModel, in that order. The activity ends up with two
 * DispatchingAndroidInjector<Fragment> references, one in the inherited field and one in its own
 * field. Each comes from its own provider and is matched only by constructor position. All values
 * are pulled lazily, one get() per provider per injection.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns;

import androidx.fragment.app.Fragment;

import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity_MembersInjector;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.BMIModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.pc.business.PCState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class VitalSignsListActivity_MembersInjector implements MembersInjector<VitalSignsListActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<IMVPViewFactory> viewFactoryProvider;

  private final Provider<PCState> pcStateProvider;

  /**
   * Supplies a VitalSignsViewModel that is stored in the field named mainActivityViewModel.
   */
  private final Provider<VitalSignsViewModel> mainActivityViewModelProvider;

  /**
   * Has the same type as childFragmentInjectorProvider, so only the argument position keeps the
   * two bindings apart.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<BMIModel> bmiModelProvider;

  public VitalSignsListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<VitalSignsViewModel> mainActivityViewModelProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<BMIModel> bmiModelProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewFactoryProvider = viewFactoryProvider;
    this.pcStateProvider = pcStateProvider;
    this.mainActivityViewModelProvider = mainActivityViewModelProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.bmiModelProvider = bmiModelProvider;
  }

  /**
   * Every dependency is resolved here and not at construction, so a provider failure shows up when
   * the activity is injected. Inherited fields are written first.
   */
  @Override
  public void injectMembers(VitalSignsListActivity instance) {
    PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    PCBaseActivity_MembersInjector.injectViewFactory(instance, viewFactoryProvider.get());
    PCBaseActivity_MembersInjector.injectPcState(instance, pcStateProvider.get());
    injectMainActivityViewModel(instance, mainActivityViewModelProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectBmiModel(instance, bmiModelProvider.get());
  }

  /**
   * Argument order must follow the constructor, because two parameters share a type and a swap
   * would still compile.
   */
  public static MembersInjector<VitalSignsListActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<IMVPViewFactory> viewFactoryProvider, Provider<PCState> pcStateProvider,
      Provider<VitalSignsViewModel> mainActivityViewModelProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<BMIModel> bmiModelProvider) {
    return new VitalSignsListActivity_MembersInjector(childFragmentInjectorProvider, viewFactoryProvider, pcStateProvider, mainActivityViewModelProvider, dispatchingAndroidInjectorProvider, bmiModelProvider);
  }

  public static void injectMainActivityViewModel(VitalSignsListActivity instance,
      VitalSignsViewModel mainActivityViewModel) {
    instance.mainActivityViewModel = mainActivityViewModel;
  }

  public static void injectDispatchingAndroidInjector(VitalSignsListActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  /**
   * A static direct assignment with no null check, and the field must be visible to this package.
   */
  public static void injectBmiModel(VitalSignsListActivity instance, BMIModel bmiModel) {
    instance.bmiModel = bmiModel;
  }
}
