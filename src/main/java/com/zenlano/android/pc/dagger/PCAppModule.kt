/*
 * Provides application-wide dependencies from the PCApplication held by the module: the database,
 * business application, current state, view factory, and the repositories and models for supplies
 * and vital signs. Only the application and the view factory are singleton-scoped; every other
 * provider runs again on each injection, so state-dependent values reflect the state current at
 * that moment.
 */
package com.zenlano.android.pc.dagger

import com.zenlano.android.pc.datasource.PresenterDataSource
import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.framework.ViewFactory
import com.zenlano.android.pc.ui.PCApplication
import com.zenlano.android.pc2_data.mapper.VitalSignParamMapper
import com.zenlano.android.pc2_data.repository.VitalSignsParameterDataSource
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.pc2_data.repository.supplies.SuppliesRepository
import com.zenlano.android.pc2_ui.dagger.FrequencyBasedPlottingActivityModule
import com.zenlano.android.pc2_ui.dagger.SupplyFilterActivityModule
import com.zenlano.android.pc2_ui.dagger.VitalSignsActivityModule
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule
import com.zenlano.android.pc2_ui.dagger.VitalSignsModule
import com.zenlano.android.pc2_ui.model.VitalSignsParameterModel
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyRequisitionModel
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.IMVPViewFactory
import com.zenlano.pc.business.BusinessApplication
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.SupplyHelper
import com.zenlano.pc.business.supply.SupplyFilterObj

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

@Module(includes = [
    ViewModelModule::class,
    VitalSignsActivityModule::class,
    VitalSignsFragmentModule::class,
    VitalSignsModule::class,
    FrequencyBasedPlottingActivityModule::class,
    SupplyFilterActivityModule::class
])
class PCAppModule(@Named("application") val application: PCApplication) {

    @Provides @Singleton
    fun providePCApplication(): PCApplication = application

    /**
     * Reads the global BusinessApplication rather than this module's application field, and casts
     * it to IApplication, which throws if it is not one.
     */
    @Provides
    fun provideGenericApplication() = BusinessApplication.getApplication() as @JvmSuppressWildcards IApplication

    @Provides
    fun provideDatabase(): IDatabase = application.database

    /**
     * Unscoped, so each injection asks PCState for the state current at that time.
     */
    @Provides
    fun providPCState(): PCState = PCState.getCurrentPCState()

    @Provides
    @Singleton
    fun provideMVPViewFactory() = ViewFactory() as @JvmSuppressWildcards IMVPViewFactory

    @Provides
    fun providesSupplyFilter() = SupplyFilterObj(false, false)

    /**
     * This and the next two providers each create a new instance bound to the state current at
     * injection time and to the application's database.
     */
    @Provides
    fun bindSupplyRepository(): SuppliesRepository = SuppliesRepository(PCState.getCurrentPCState(), application.database)

    @Provides
    fun bindSupplyHelper(): SupplyHelper = SupplyHelper(PCState.getCurrentPCState(), application.database)

    @Provides
    fun bindVitalSignsRepository(): VitalSignsRepository {
        return VitalSignsRepository(PCState.getCurrentPCState(), application.database)
    }

    @Provides
    fun bindPresenterDataSource(): BaseDataSource {
        return PresenterDataSource(application.database, application as IApplication)
    }

    /**
     * Calls bindPresenterDataSource directly rather than through the graph, so it always gets its
     * own new PresenterDataSource.
     */
    @Provides
    fun bindVitalSignsParameterDataSource(): VitalSignsParameterDataSource {
        return VitalSignsParameterDataSource(bindPresenterDataSource())
    }

    @Provides
    fun provideVitalSignsParameterModel(): VitalSignsParameterModel {
        // Takes its state from application.pcState, unlike the providers above that call
        // PCState.getCurrentPCState.
        return VitalSignsParameterModel(
                mVitalSignsParameterRepository = bindVitalSignsParameterDataSource(),
                mPcState = application.pcState
        )
    }

    @Provides
    fun providesVitalSignMapper(): VitalSignParamMapper {
        return VitalSignParamMapper()
    }

    /**
     * Dagger resolves pcState and repo through providPCState and bindSupplyRepository, so both are
     * fresh on each injection.
     */
    @Provides
    fun provideSupplyModel(pcState: PCState, repo: SuppliesRepository): SupplyRequisitionModel {
        return SupplyRequisitionModel(pcState, repo)
    }

}
