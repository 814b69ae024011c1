/*
 * Registers a Dagger subcomponent for VitalSignsWeightFragment and contributes its factory to the
 * class-keyed injector map, so the weight fragment can be field-injected through dagger.android.
 */
package com.zenlano.android.pc2_ui.dagger;

import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsWeightFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * A binding method which will generate a subcomponent for a given fragment.
 */
@Module(subcomponents = VitalSignsFragmentModule_ContributeVitalSignsWeightFragment.VitalSignsWeightFragmentSubcomponent.class)
public abstract class VitalSignsFragmentModule_ContributeVitalSignsWeightFragment {
  /**
   * Private constructor, since Dagger only reads this class as a module.
   */
  private VitalSignsFragmentModule_ContributeVitalSignsWeightFragment() {}

  /**
   * Binds instead of provides, so no method body is needed; the factory parameter becomes the map
   * entry under VitalSignsWeightFragment.class.
   */
  @Binds
  @IntoMap
  @ClassKey(VitalSignsWeightFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VitalSignsWeightFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VitalSignsWeightFragmentSubcomponent
      extends AndroidInjector<VitalSignsWeightFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VitalSignsWeightFragment> {}
  }
}
