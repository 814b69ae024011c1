/*
 * Registers a Dagger subcomponent that injects VitalSignsCircumferenceThighEditFragment and adds
 * its factory to a map keyed by that fragment class, where dagger.android looks up the injector
 * for a fragment instance.
 */
package com.zenlano.android.pc2_ui.dagger;

import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceThighEditFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * A binding method which will generate a subcomponent for a given fragment.
 */
@Module(subcomponents = VitalSignsFragmentModule_ContributeVitalSignsThighFragment.VitalSignsCircumferenceThighEditFragmentSubcomponent.class)
public abstract class VitalSignsFragmentModule_ContributeVitalSignsThighFragment {
  /**
   * Never instantiated: Dagger reads this abstract class only as a module.
   */
  private VitalSignsFragmentModule_ContributeVitalSignsThighFragment() {}

  /**
   * The subcomponent's Factory is bound directly as the map value, under the wildcard factory type
   * that the map holds.
   */
  @Binds
  @IntoMap
  @ClassKey(VitalSignsCircumferenceThighEditFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VitalSignsCircumferenceThighEditFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VitalSignsCircumferenceThighEditFragmentSubcomponent
      extends AndroidInjector<VitalSignsCircumferenceThighEditFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VitalSignsCircumferenceThighEditFragment> {}
  }
}
