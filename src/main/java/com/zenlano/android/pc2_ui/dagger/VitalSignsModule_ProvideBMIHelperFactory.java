/*
 * Supplies BMIModel instances to Dagger by taking a VitalSignsRepository from its provider and
 * handing it to VitalSignsModule.provideBMIHelper.
 */
package com.zenlano.android.pc2_ui.dagger;

import com.zenlano.android.pc2_data.repository.VitalSignsRepository;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.BMIModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VitalSignsModule_ProvideBMIHelperFactory implements Factory<BMIModel> {
  private final VitalSignsModule module;

  private final Provider<VitalSignsRepository> repoProvider;

  public VitalSignsModule_ProvideBMIHelperFactory(VitalSignsModule module,
      Provider<VitalSignsRepository> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public BMIModel get() {
    // The repository provider and the module are called on every get(), and this factory keeps no
    // instance of its own.
    return provideBMIHelper(module, repoProvider.get());
  }

  public static VitalSignsModule_ProvideBMIHelperFactory create(VitalSignsModule module,
      Provider<VitalSignsRepository> repoProvider) {
    return new VitalSignsModule_ProvideBMIHelperFactory(module, repoProvider);
  }

  public static BMIModel provideBMIHelper(VitalSignsModule instance, VitalSignsRepository repo) {
    // A null from the module becomes a NullPointerException with this message instead of a null
    // dependency.
    return Preconditions.checkNotNull(
        instance.provideBMIHelper(repo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
