/*
 * Declares the singleton-scoped Dagger root component, assembling network, business, state,
 * database, client calendar and subcomponent modules. It is built from the PCApplication instance
 * and a PCAppModule, then injects the application and exposes the identity, backup and network
 * subcomponent entry points.
 */
package com.zenlano.android.pc.dagger

import com.zenlano.android.communications.backups.BackupService
import com.zenlano.android.communications.dagger.NetworkServiceModule
import com.zenlano.android.communications.dagger.NetworkSubComponent
import com.zenlano.android.communications.dagger.WebServicesModule
import com.zenlano.android.communications.token.IdpService
import com.zenlano.android.pc.ui.PCApplication
import com.zenlano.pc.business.BusinessServicesModule
import com.zenlano.pc.business.PCStateModule
import com.zenlano.pc.clientcalendar.dagger.ClientCalendarDaggerModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(modules = [
    NetworkServiceModule::class,
    AndroidSupportInjectionModule::class,
    PCAppModule::class,
    BusinessServicesModule::class,
    PCStateModule::class,
    WebServicesModule::class,
    DbModule::class,
    ClientCalendarDaggerModule::class,
    SubcomponentsModule::class])
interface PCAppComponent {

    /**
     * PCAppModule takes a constructor argument, so Dagger cannot create it; build fails unless
     * pcAppModule was called first.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun pcApplication(pcApplication: PCApplication): Builder

        fun pcAppModule(pcAppModule: PCAppModule): Builder

        fun build(): PCAppComponent
    }

    fun inject(pcApplication: PCApplication)

    fun idpService(): IdpService

    fun backupService(): BackupService

    fun networkSubComponent(): NetworkSubComponent.Factory
}
