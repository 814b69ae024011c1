/*
 * Produces BackupService instances by passing an IApplication to WebServicesModule. get() fetches
 * the application from its provider each time it runs, then defers to the static
 * provideBackupService, which a caller that already holds an IApplication may use directly.
 */
package com.zenlano.android.communications.dagger;

import com.zenlano.android.communications.backups.BackupService;
import com.zenlano.interfaces.IApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebServicesModule_ProvideBackupServiceFactory implements Factory<BackupService> {
  private final WebServicesModule module;

  private final Provider<IApplication> appProvider;

  public WebServicesModule_ProvideBackupServiceFactory(WebServicesModule module, Provider<IApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public BackupService get() {
    return provideBackupService(module, appProvider.get());
  }

  public static WebServicesModule_ProvideBackupServiceFactory create(WebServicesModule module, Provider<IApplication> appProvider) {
    return new WebServicesModule_ProvideBackupServiceFactory(module, appProvider);
  }

  public static BackupService provideBackupService(WebServicesModule instance, IApplication app) {
    // The module's result is checked here, and a null fails with this message instead of being
    // handed to whoever asked for the service.
    return Preconditions.checkNotNull(instance.provideBackupService(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
