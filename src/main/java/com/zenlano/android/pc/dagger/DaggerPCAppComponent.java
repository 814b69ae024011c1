/*
 * Builds and wires the application's object graph. A Builder checks that an application and a
 * PCAppModule were supplied and creates the remaining modules itself; the constructor stores them
 * and calls initialize to set up providers. initialize creates one provider per activity or
 * fragment subcomponent factory, plus a chain of view-model providers that each take the providers
 * they depend on, so the order of those assignments matters. Two maps tie the graph together:
 * ViewModel class to provider, wrapped in a ViewModelFactory, and activity or fragment class to
 * subcomponent factory, wrapped in DispatchingAndroidInjector instances. Each nested subcomponent
 * fills one screen's fields from the outer component's modules and helpers, and a separate network
 * subcomponent wires an HTTP client chain into ValetUpdateThread. Apart from the MVP view factory
 * nothing is cached here, so most helpers go back to the modules on every call.
 */
package com.zenlano.android.pc.dagger;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.android.communications.ValetUpdateThread_MembersInjector;
import com.zenlano.android.communications.backups.BackupService;
import com.zenlano.android.communications.dagger.NetworkServiceModule;
import com.zenlano.android.communications.dagger.NetworkServiceModule_ProvideICDNApiFactory;
import com.zenlano.android.communications.dagger.NetworkServiceModule_ProvideOkHttpClientFactory;
import com.zenlano.android.communications.dagger.NetworkServiceModule_ProvideOkHttpLoggingInterceptorFactory;
import com.zenlano.android.communications.dagger.NetworkServiceModule_ProvideRetrofitFactory;
import com.zenlano.android.communications.dagger.NetworkSubComponent;
import com.zenlano.android.communications.dagger.WebServicesModule;
import com.zenlano.android.communications.dagger.WebServicesModule_ProvideBackupServiceFactory;
import com.zenlano.android.communications.dagger.WebServicesModule_ProvideIdpServiceFactory;
import com.zenlano.android.communications.dagger.WebServicesModule_ProvideSmartPlottingServiceFactory;
import com.zenlano.android.communications.network.ICDNApi;
import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingService;
import com.zenlano.android.communications.token.IdpService;
import com.zenlano.android.pc.clientcalendar.smartplotting.FrequencyStringsDataSource;
import com.zenlano.android.pc.db.query.ScratchpadQuery;
import com.zenlano.android.pc.ui.PCApplication;
import com.zenlano.android.pc.ui.PCApplication_MembersInjector;
import com.zenlano.android.pc2_data.repository.VitalSignsRepository;
import com.zenlano.android.pc2_data.repository.supplies.SuppliesRepository;
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringActivity;
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringActivity_MembersInjector;
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingActivity;
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingActivity_MembersInjector;
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingViewModel;
import com.zenlano.android.pc2_ui.dagger.DispatcherModule_ProvidesIoDispatcherFactory;
import com.zenlano.android.pc2_ui.dagger.FrequencyBasedPlottingActivityModule_ContributePlottingActivity.PlottingActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.FrequencyBasedPlottingActivityModule_ContributeServiceCodeFrequenciesActivity.FrequencyStringActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.SupplyFilterActivityModule_ContributeSupplyFilterActivity.SupplyFilterActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsActivityModule_ContributeSupplyActivity.SupplyMainActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsActivityModule_ContributeSupplyTypeActivity.SupplyTypeActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsActivityModule_ContributeVitalSignParametersActivity.VitalSignParametersActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsActivityModule_ContributeVitalSignsEditScreenActivity.VitalSignsEditScreenActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsActivityModule_ContributeVitalSignsHistoryActivity.VitalSignsHistoryActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsActivityModule_ContributeVitalSignsListActivity.VitalSignsListActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsActivityModule_ContributeVitalSignsSelectionsActivity.VitalSignsSelectionsActivitySubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeSupplyMainFragment.SupplyFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeSupplyTypeFragment.SupplyTypeFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitaSignsLengthFragment.VitaSignsLengthFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalParametersFragment.VitalParametersFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignListFragment.VitalSignListFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsAnkleFragment.VitalSignsCircumferenceAnkleEditFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsArmFragment.VitalSignsCircumferenceArmEditFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsBloodPressureFragment.VitalSignsBloodPressureFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsBloodSugarFragment.VitalSignsBloodSugarEditFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsCalfFragment.VitalSignsCircumferenceCalfEditFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsFastFragment.VitalSignsFastFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsGirthFragment.VitalSignsGirthEditFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsHeadFragment.VitalSignsHeadCircumferenceEditFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsHeightFragment.VitalSignsHeightFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsInrFragment.VitalSignsInrFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsInstepFragment.VitalSignsCircumferenceInstepEditFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsKarnofskyFragment.VitalSignsKarnofskyFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsNyhaFragment.VitalSignsNyhaCardFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsO2SatFragment.VitalSignsO2SatFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsPainFragment.VitalSignsPainFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsPpsFragment.VitalSignsPpsFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsProthrombinTimeFragment.VitalSignsProthrombinTimeFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsPulseFragment.VitalSignsPulseFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsRespirationsFragment.VitalSignsRespirationsFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsTemperatureCardFragment.VitalSignsTemperatureFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsThighFragment.VitalSignsCircumferenceThighEditFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsFragmentModule_ContributeVitalSignsWeightFragment.VitalSignsWeightFragmentSubcomponent;
import com.zenlano.android.pc2_ui.dagger.VitalSignsModule;
import com.zenlano.android.pc2_ui.dagger.VitalSignsModule_ProvideBMIHelperFactory;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitaSignsLengthFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitaSignsLengthFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalParametersFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalParametersFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignListFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignListFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBaseEditFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBloodPressureFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBloodPressureFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBloodSugarEditFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBloodSugarEditFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceAnkleEditFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceArmEditFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceCalfEditFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceEditFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceInstepEditFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceThighEditFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsFastFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsFastFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsGirthEditFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsGirthEditFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsHeadCircumferenceEditFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsHeightFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsHeightFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsInrFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsInrFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsKarnofskyFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsKarnofskyFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsNyhaCardFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsNyhaCardFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsO2SatFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsO2SatFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPainFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPainFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPpsFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPpsFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsProthrombinTimeFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsProthrombinTimeFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPulseFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPulseFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsRespirationsFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsRespirationsFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsTemperatureFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsTemperatureFragment_MembersInjector;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsWeightFragment;
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsWeightFragment_MembersInjector;
import com.zenlano.android.pc2_ui.model.VitalSignsParameterModel;
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity_MembersInjector;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyFilterActivity;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyFilterActivity_MembersInjector;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyFragment;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyFragment_MembersInjector;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyMainActivity;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyMainActivity_MembersInjector;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyTypeActivity;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyTypeActivity_MembersInjector;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyTypeFragment;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyTypeFragment_MembersInjector;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignParametersActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignParametersActivity_MembersInjector;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity_MembersInjector;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsHistoryActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsHistoryActivity_MembersInjector;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsListActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsListActivity_MembersInjector;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsSelectionsActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsSelectionsActivity_MembersInjector;
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel;
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel;
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyRequisitionModel;
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel;
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.BMIModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignParametersViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignParametersViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodSugarViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodSugarViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel_MembersInjector;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel_MembersInjector;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsLengthViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel_Factory;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel_Factory;
import com.zenlano.core.dagger.ViewModelFactory;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.pc.business.BusinessServicesModule;
import com.zenlano.pc.business.BusinessServicesModule_ProvideSchedulingServiceFactory;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PCStateModule;
import com.zenlano.pc.business.PCStateModule_ProvideCurrentEpisodeFactory;
import com.zenlano.pc.business.PCStateModule_ProvideCurrentVisitFactory;
import com.zenlano.pc.business.PCStateModule_ProvideNewOrderEngineFactory;
import com.zenlano.pc.business.PCStateModule_ProvidePCStateFactory;
import com.zenlano.pc.business.SupplyHelper;
import com.zenlano.pc.business.clientcalendar.SchedulingService;
import com.zenlano.pc.clientcalendar.dagger.ClientCalendarDaggerModule;
import com.zenlano.pc.clientcalendar.dagger.ClientCalendarDaggerModule_ProvideSmartPlottingFrequencyStringEditorFactory;
import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Warnings are silenced for the whole class, which covers the raw Provider casts used to fit typed
 * providers into the two maps and the unchecked generic assignments made in initialize.
 */
@SuppressWarnings("ALL")
public final class DaggerPCAppComponent implements PCAppComponent {
  /**
   * Module instances are kept as final fields because the get... helpers and the inner
   * subcomponents run long after initialize and must reach the same module objects. This one is
   * read by getOkHttpClient here and by the network subcomponent's own client, Retrofit and
   * ICDNApi helpers.
   */
  private final NetworkServiceModule networkServiceModule;

  /**
   * Read by getFrequencyBasedPlottingService, backupService and idpService. All three pair it with
   * the generic application that PCAppModule provides.
   */
  private final WebServicesModule webServicesModule;

  /**
   * The field is read only by getBMIModel. initialize passes the constructor parameter instead
   * when it builds provideBMIHelperProvider, but both name the same object because the constructor
   * stores that parameter here.
   */
  private final VitalSignsModule vitalSignsModule;

  /**
   * Read only by getSchedulingService, which needs both the plotting service and the
   * identity-provider service before this module can produce a SchedulingService.
   */
  private final BusinessServicesModule businessServicesModule;

  /**
   * Read only by getOptions, which turns the database from PCAppModule into the frequency options
   * that the string editor needs.
   */
  private final DbModule dbModule;

  /**
   * Read only by getEditor, which is the single place a FrequencyStringEditing.Editor is built,
   * for FrequencyStringActivity.
   */
  private final ClientCalendarDaggerModule clientCalendarDaggerModule;

  /**
   * The one module the caller must pass to the Builder. Almost every binding in this class goes
   * through it: repositories, PCState, database, application, supply filter and the MVP view
   * factory.
   */
  private final PCAppModule pCAppModule;

  /**
   * Source of the PCState, current visit, current episode and order engine used by getEditor, and
   * of the current visit used by the plotting screen's data source. The PCState from here is a
   * different provision from the one PCAppModule gives the base activity.
   */
  private final PCStateModule pCStateModule;

  /**
   * Each of the 37 Provider<...Factory> fields below is assigned in initialize to an anonymous
   * provider that returns a new subcomponent factory on every get(). They are read only by the
   * class-to-factory map, so a screen is wired here only if it has both a field and a map entry.
   */
  private Provider<SupplyTypeFragmentSubcomponent.Factory> supplyTypeFragmentSubcomponentFactoryProvider;

  private Provider<SupplyFragmentSubcomponent.Factory> supplyFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsRespirationsFragmentSubcomponent.Factory> vitalSignsRespirationsFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsPainFragmentSubcomponent.Factory> vitalSignsPainFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsGirthEditFragmentSubcomponent.Factory> vitalSignsGirthEditFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsBloodSugarEditFragmentSubcomponent.Factory> vitalSignsBloodSugarEditFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsBloodPressureFragmentSubcomponent.Factory> vitalSignsBloodPressureFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsHeadCircumferenceEditFragmentSubcomponent.Factory> vitalSignsHeadCircumferenceEditFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsCircumferenceThighEditFragmentSubcomponent.Factory> vitalSignsCircumferenceThighEditFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsCircumferenceCalfEditFragmentSubcomponent.Factory> vitalSignsCircumferenceCalfEditFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsCircumferenceArmEditFragmentSubcomponent.Factory> vitalSignsCircumferenceArmEditFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsCircumferenceAnkleEditFragmentSubcomponent.Factory> vitalSignsCircumferenceAnkleEditFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsCircumferenceInstepEditFragmentSubcomponent.Factory> vitalSignsCircumferenceInstepEditFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsO2SatFragmentSubcomponent.Factory> vitalSignsO2SatFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsFastFragmentSubcomponent.Factory> vitalSignsFastFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsNyhaCardFragmentSubcomponent.Factory> vitalSignsNyhaCardFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsInrFragmentSubcomponent.Factory> vitalSignsInrFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsPpsFragmentSubcomponent.Factory> vitalSignsPpsFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsKarnofskyFragmentSubcomponent.Factory> vitalSignsKarnofskyFragmentSubcomponentFactoryProvider;

  private Provider<VitalParametersFragmentSubcomponent.Factory> vitalParametersFragmentSubcomponentFactoryProvider;

  private Provider<VitaSignsLengthFragmentSubcomponent.Factory> vitaSignsLengthFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsPulseFragmentSubcomponent.Factory> vitalSignsPulseFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsProthrombinTimeFragmentSubcomponent.Factory> vitalSignsProthrombinTimeFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsWeightFragmentSubcomponent.Factory> vitalSignsWeightFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsTemperatureFragmentSubcomponent.Factory> vitalSignsTemperatureFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignsHeightFragmentSubcomponent.Factory> vitalSignsHeightFragmentSubcomponentFactoryProvider;

  private Provider<VitalSignListFragmentSubcomponent.Factory> vitalSignListFragmentSubcomponentFactoryProvider;

  /**
   * Activity subcomponent factory providers. They work like the fragment ones above, but their
   * subcomponents first fill the PCBaseActivity fields before the activity's own.
   */
  private Provider<SupplyTypeActivitySubcomponent.Factory> supplyTypeActivitySubcomponentFactoryProvider;

  private Provider<SupplyMainActivitySubcomponent.Factory> supplyMainActivitySubcomponentFactoryProvider;

  private Provider<VitalSignParametersActivitySubcomponent.Factory> vitalSignParametersActivitySubcomponentFactoryProvider;

  private Provider<VitalSignsSelectionsActivitySubcomponent.Factory> vitalSignsSelectionsActivitySubcomponentFactoryProvider;

  private Provider<VitalSignsEditScreenActivitySubcomponent.Factory> vitalSignsEditScreenActivitySubcomponentFactoryProvider;

  private Provider<VitalSignsHistoryActivitySubcomponent.Factory> vitalSignsHistoryActivitySubcomponentFactoryProvider;

  private Provider<VitalSignsListActivitySubcomponent.Factory> vitalSignsListActivitySubcomponentFactoryProvider;

  private Provider<PlottingActivitySubcomponent.Factory> plottingActivitySubcomponentFactoryProvider;

  private Provider<FrequencyStringActivitySubcomponent.Factory> frequencyStringActivitySubcomponentFactoryProvider;

  private Provider<SupplyFilterActivitySubcomponent.Factory> supplyFilterActivitySubcomponentFactoryProvider;

  /**
   * View-model providers built in initialize from the module-level providers.
   * getMapOfClassOfAndProviderOfViewModel hands them to ViewModelFactory, so a ViewModel class can
   * be obtained through the factory only if it is listed in that map.
   */
  private Provider<VitalSignsHeightViewModel> vitalSignsHeightViewModelProvider;

  /**
   * The base edit view-model implementation is registered under its own class, separate from the
   * specific edit view models, and needs only the repository.
   */
  private Provider<VitalSignsBaseEditViewModelImpl> vitalSignsBaseEditViewModelImplProvider;

  private Provider<VitalSignsBloodSugarViewModel> vitalSignsBloodSugarViewModelProvider;

  private Provider<VitalSignsBloodPressureViewModel> vitalSignsBloodPressureViewModelProvider;

  private Provider<VitalSignsCircumferenceViewModel> vitalSignsCircumferenceViewModelProvider;

  private Provider<VitalSignsFastViewModel> vitalSignsFastViewModelProvider;

  private Provider<VitalSignsGirthViewModel> vitalSignsGirthViewModelProvider;

  private Provider<VitalSignsKarnofskyViewModel> vitalSignsKarnofskyViewModelProvider;

  private Provider<VitalSignsInrViewModel> vitalSignsInrViewModelProvider;

  private Provider<VitalSignsNyhaViewModel> vitalSignsNyhaViewModelProvider;

  private Provider<VitalSignsOxygenSatViewModel> vitalSignsOxygenSatViewModelProvider;

  private Provider<VitalSignParametersViewModel> vitalSignParametersViewModelProvider;

  private Provider<VitalSignsPpsViewModel> vitalSignsPpsViewModelProvider;

  private Provider<VitalSignsRespirationsViewModel> vitalSignsRespirationsViewModelProvider;

  private Provider<VitalSignsSelectionsViewModel> vitalSignsSelectionsViewModelProvider;

  /**
   * Unlike the other vital-sign providers, this one also depends on the selections view-model
   * provider, which is why it is assigned after vitalSignsSelectionsViewModelProvider in
   * initialize.
   */
  private Provider<VitalSignsHistoryViewModel> vitalSignsHistoryViewModelProvider;

  private Provider<VitalSignsViewModel> vitalSignsViewModelProvider;

  private Provider<VitalSignsWeightViewModel> vitalSignsWeightViewModelProvider;

  private Provider<VitalSignsTemperatureViewModel> vitalSignsTemperatureViewModelProvider;

  private Provider<VitalSignsPulseViewModel> vitalSignsPulseViewModelProvider;

  private Provider<VitalSignsProthrombinTimeViewModel> vitalSignsProthrombinTimeViewModelProvider;

  private Provider<VitalSignsPainViewModel> vitalSignsPainViewModelProvider;

  /**
   * Built from both the repository and the BMI provider. The edit-screen activity does not use
   * this provider: it gets its instance from getVitalSignsEditScreenViewModel.
   */
  private Provider<VitalSignsEditScreenViewModel> vitalSignsEditScreenViewModelProvider;

  private Provider<SupplyMainViewModel> supplyMainViewModelProvider;

  private Provider<SupplyTypeViewModel> supplyTypeViewModelProvider;

  /**
   * Feeds only vitalSignParametersViewModelProvider, together with the IO dispatcher from
   * DispatcherModule.
   */
  private Provider<VitalSignsParameterModel> provideVitalSignsParameterModelProvider;

  /**
   * Feeds only supplyTypeViewModelProvider. SupplyMainViewModel does not take a supply helper.
   */
  private Provider<SupplyHelper> bindSupplyHelperProvider;

  /**
   * The PCState provider from PCAppModule. The selections view model, the supply requisition model
   * and both supply view models are built on it.
   */
  private Provider<PCState> providPCStateProvider;

  /**
   * The vital-signs repository provider. It must be assigned before the BMI provider and every
   * vital-sign view-model provider, because they capture its current value when created.
   */
  private Provider<VitalSignsRepository> bindVitalSignsRepositoryProvider;

  /**
   * Built from VitalSignsModule and the repository provider. The height, weight, main vital-signs
   * and edit-screen view-model providers depend on it.
   */
  private Provider<BMIModel> provideBMIHelperProvider;

  /**
   * Built from PCAppModule, the PCState provider and the supply repository provider. It is shared
   * by the main and type supply view-model providers.
   */
  private Provider<SupplyRequisitionModel> provideSupplyModelProvider;

  /**
   * The supply repository provider. It is assigned before provideSupplyModelProvider because that
   * provider and both supply view models capture it.
   */
  private Provider<SuppliesRepository> bindSupplyRepositoryProvider;

  /**
   * The only provider wrapped in DoubleCheck, so each activity subcomponent that calls get() on it
   * receives the same MVP view factory.
   */
  private Provider<IMVPViewFactory> provideMVPViewFactoryProvider;

  /**
   * Only Builder.build calls this constructor, and it always supplies every module. The
   * application argument is only passed on to initialize.
   */
  private DaggerPCAppComponent(BusinessServicesModule businessServicesModuleParam,
      ClientCalendarDaggerModule clientCalendarDaggerModuleParam,
      DbModule dbModuleParam, NetworkServiceModule networkServiceModuleParam,
      PCAppModule pCAppModuleParam, VitalSignsModule vitalSignsModuleParam,
      PCStateModule pCStateModuleParam, WebServicesModule webServicesModuleParam,
      PCApplication pcApplication) {
    // Fields are stored before initialize runs. initialize itself uses the parameters, but the
    // helper methods and inner subcomponents it sets up later read these fields.
    this.networkServiceModule = networkServiceModuleParam;
    this.webServicesModule = webServicesModuleParam;
    this.vitalSignsModule = vitalSignsModuleParam;
    this.pCAppModule = pCAppModuleParam;
    this.businessServicesModule = businessServicesModuleParam;
    this.pCStateModule = pCStateModuleParam;
    this.dbModule = dbModuleParam;
    this.clientCalendarDaggerModule = clientCalendarDaggerModuleParam;
    // The last step of construction. Once it returns, every provider field is non-null, so the
    // maps and subcomponents can be used.
    initialize(businessServicesModuleParam, clientCalendarDaggerModuleParam, dbModuleParam, networkServiceModuleParam, pCAppModuleParam, vitalSignsModuleParam, pCStateModuleParam, webServicesModuleParam, pcApplication);

  }

  /**
   * Entry point for creating the component. The returned builder needs pcApplication and
   * pcAppModule set before build, or build fails.
   */
  public static PCAppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Sets every provider field in dependency order. Each Factory.create call receives the current
   * value of the provider fields it needs, so a provider used before its assignment would be
   * passed as null. For example, provideBMIHelperProvider at the BMI step relies on
   * bindVitalSignsRepositoryProvider having been assigned on the step before.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final BusinessServicesModule businessServicesModuleParam,
      final ClientCalendarDaggerModule clientCalendarDaggerModuleParam,
      final DbModule dbModuleParam, final NetworkServiceModule networkServiceModuleParam,
      final PCAppModule pCAppModuleParam, final VitalSignsModule vitalSignsModuleParam,
      final PCStateModule pCStateModuleParam, final WebServicesModule webServicesModuleParam,
      final PCApplication pcApplication) {
    // Each anonymous provider returns a new factory instance per get(). The factory holds no state
    // beyond its link to this outer component, so creating a new one for each injection costs
    // little.
    this.supplyTypeFragmentSubcomponentFactoryProvider = new Provider<SupplyTypeFragmentSubcomponent.Factory>() {
      @Override
      public SupplyTypeFragmentSubcomponent.Factory get() {
        return new SupplyTypeFragmentSubcomponentFactory();
      }
    };
    this.supplyFragmentSubcomponentFactoryProvider = new Provider<SupplyFragmentSubcomponent.Factory>() {
      @Override
      public SupplyFragmentSubcomponent.Factory get() {
        return new SupplyFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsRespirationsFragmentSubcomponentFactoryProvider = new Provider<VitalSignsRespirationsFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsRespirationsFragmentSubcomponent.Factory get() {
        return new VitalSignsRespirationsFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsPainFragmentSubcomponentFactoryProvider = new Provider<VitalSignsPainFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsPainFragmentSubcomponent.Factory get() {
        return new VitalSignsPainFragmentSubcomponentFactory();
      }
    };
    // The girth, blood-sugar and circumference edit fragments registered here use a different
    // subcomponent shape from the card fragments: they fill a DaggerFragment injector and a
    // base-class vmFactory rather than childFragmentInjector.
    this.vitalSignsGirthEditFragmentSubcomponentFactoryProvider = new Provider<VitalSignsGirthEditFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsGirthEditFragmentSubcomponent.Factory get() {
        return new VitalSignsGirthEditFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsBloodSugarEditFragmentSubcomponentFactoryProvider = new Provider<VitalSignsBloodSugarEditFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsBloodSugarEditFragmentSubcomponent.Factory get() {
        return new VitalSignsBloodSugarEditFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsBloodPressureFragmentSubcomponentFactoryProvider = new Provider<VitalSignsBloodPressureFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsBloodPressureFragmentSubcomponent.Factory get() {
        return new VitalSignsBloodPressureFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsHeadCircumferenceEditFragmentSubcomponentFactoryProvider = new Provider<VitalSignsHeadCircumferenceEditFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsHeadCircumferenceEditFragmentSubcomponent.Factory get() {
        return new VitalSignsHeadCircumferenceEditFragmentSubcomponentFactory();
      }
    };
    // Five body-site circumference fragments (thigh, calf, arm, ankle, instep) get separate
    // factories, because the map looks injectors up by exact class, even though their
    // subcomponents inject the same fields.
    this.vitalSignsCircumferenceThighEditFragmentSubcomponentFactoryProvider = new Provider<VitalSignsCircumferenceThighEditFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsCircumferenceThighEditFragmentSubcomponent.Factory get() {
        return new VitalSignsCircumferenceThighEditFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsCircumferenceCalfEditFragmentSubcomponentFactoryProvider = new Provider<VitalSignsCircumferenceCalfEditFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsCircumferenceCalfEditFragmentSubcomponent.Factory get() {
        return new VitalSignsCircumferenceCalfEditFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsCircumferenceArmEditFragmentSubcomponentFactoryProvider = new Provider<VitalSignsCircumferenceArmEditFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsCircumferenceArmEditFragmentSubcomponent.Factory get() {
        return new VitalSignsCircumferenceArmEditFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsCircumferenceAnkleEditFragmentSubcomponentFactoryProvider = new Provider<VitalSignsCircumferenceAnkleEditFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsCircumferenceAnkleEditFragmentSubcomponent.Factory get() {
        return new VitalSignsCircumferenceAnkleEditFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsCircumferenceInstepEditFragmentSubcomponentFactoryProvider = new Provider<VitalSignsCircumferenceInstepEditFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsCircumferenceInstepEditFragmentSubcomponent.Factory get() {
        return new VitalSignsCircumferenceInstepEditFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsO2SatFragmentSubcomponentFactoryProvider = new Provider<VitalSignsO2SatFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsO2SatFragmentSubcomponent.Factory get() {
        return new VitalSignsO2SatFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsFastFragmentSubcomponentFactoryProvider = new Provider<VitalSignsFastFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsFastFragmentSubcomponent.Factory get() {
        return new VitalSignsFastFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsNyhaCardFragmentSubcomponentFactoryProvider = new Provider<VitalSignsNyhaCardFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsNyhaCardFragmentSubcomponent.Factory get() {
        return new VitalSignsNyhaCardFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsInrFragmentSubcomponentFactoryProvider = new Provider<VitalSignsInrFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsInrFragmentSubcomponent.Factory get() {
        return new VitalSignsInrFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsPpsFragmentSubcomponentFactoryProvider = new Provider<VitalSignsPpsFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsPpsFragmentSubcomponent.Factory get() {
        return new VitalSignsPpsFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsKarnofskyFragmentSubcomponentFactoryProvider = new Provider<VitalSignsKarnofskyFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsKarnofskyFragmentSubcomponent.Factory get() {
        return new VitalSignsKarnofskyFragmentSubcomponentFactory();
      }
    };
    // The parameters fragment's subcomponent injects an IO dispatcher instead of a
    // ViewModelFactory.
    this.vitalParametersFragmentSubcomponentFactoryProvider = new Provider<VitalParametersFragmentSubcomponent.Factory>() {
      @Override
      public VitalParametersFragmentSubcomponent.Factory get() {
        return new VitalParametersFragmentSubcomponentFactory();
      }
    };
    // The length fragment's subcomponent constructs its view model directly, since
    // VitalSignsLengthViewModel has no entry in the view-model map.
    this.vitaSignsLengthFragmentSubcomponentFactoryProvider = new Provider<VitaSignsLengthFragmentSubcomponent.Factory>() {
      @Override
      public VitaSignsLengthFragmentSubcomponent.Factory get() {
        return new VitaSignsLengthFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsPulseFragmentSubcomponentFactoryProvider = new Provider<VitalSignsPulseFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsPulseFragmentSubcomponent.Factory get() {
        return new VitalSignsPulseFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsProthrombinTimeFragmentSubcomponentFactoryProvider = new Provider<VitalSignsProthrombinTimeFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsProthrombinTimeFragmentSubcomponent.Factory get() {
        return new VitalSignsProthrombinTimeFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsWeightFragmentSubcomponentFactoryProvider = new Provider<VitalSignsWeightFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsWeightFragmentSubcomponent.Factory get() {
        return new VitalSignsWeightFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsTemperatureFragmentSubcomponentFactoryProvider = new Provider<VitalSignsTemperatureFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsTemperatureFragmentSubcomponent.Factory get() {
        return new VitalSignsTemperatureFragmentSubcomponentFactory();
      }
    };
    this.vitalSignsHeightFragmentSubcomponentFactoryProvider = new Provider<VitalSignsHeightFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignsHeightFragmentSubcomponent.Factory get() {
        return new VitalSignsHeightFragmentSubcomponentFactory();
      }
    };
    this.vitalSignListFragmentSubcomponentFactoryProvider = new Provider<VitalSignListFragmentSubcomponent.Factory>() {
      @Override
      public VitalSignListFragmentSubcomponent.Factory get() {
        return new VitalSignListFragmentSubcomponentFactory();
      }
    };
    // Activity subcomponent factories start here. Each activity subcomponent fills the
    // PCBaseActivity fields before the activity's own.
    this.supplyTypeActivitySubcomponentFactoryProvider = new Provider<SupplyTypeActivitySubcomponent.Factory>() {
      @Override
      public SupplyTypeActivitySubcomponent.Factory get() {
        return new SupplyTypeActivitySubcomponentFactory();
      }
    };
    this.supplyMainActivitySubcomponentFactoryProvider = new Provider<SupplyMainActivitySubcomponent.Factory>() {
      @Override
      public SupplyMainActivitySubcomponent.Factory get() {
        return new SupplyMainActivitySubcomponentFactory();
      }
    };
    this.vitalSignParametersActivitySubcomponentFactoryProvider = new Provider<VitalSignParametersActivitySubcomponent.Factory>() {
      @Override
      public VitalSignParametersActivitySubcomponent.Factory get() {
        return new VitalSignParametersActivitySubcomponentFactory();
      }
    };
    this.vitalSignsSelectionsActivitySubcomponentFactoryProvider = new Provider<VitalSignsSelectionsActivitySubcomponent.Factory>() {
      @Override
      public VitalSignsSelectionsActivitySubcomponent.Factory get() {
        return new VitalSignsSelectionsActivitySubcomponentFactory();
      }
    };
    this.vitalSignsEditScreenActivitySubcomponentFactoryProvider = new Provider<VitalSignsEditScreenActivitySubcomponent.Factory>() {
      @Override
      public VitalSignsEditScreenActivitySubcomponent.Factory get() {
        return new VitalSignsEditScreenActivitySubcomponentFactory();
      }
    };
    this.vitalSignsHistoryActivitySubcomponentFactoryProvider = new Provider<VitalSignsHistoryActivitySubcomponent.Factory>() {
      @Override
      public VitalSignsHistoryActivitySubcomponent.Factory get() {
        return new VitalSignsHistoryActivitySubcomponentFactory();
      }
    };
    this.vitalSignsListActivitySubcomponentFactoryProvider = new Provider<VitalSignsListActivitySubcomponent.Factory>() {
      @Override
      public VitalSignsListActivitySubcomponent.Factory get() {
        return new VitalSignsListActivitySubcomponentFactory();
      }
    };
    // The plotting and frequency-string activities draw on the scheduling and database chains
    // rather than on the vital-signs view-model map.
    this.plottingActivitySubcomponentFactoryProvider = new Provider<PlottingActivitySubcomponent.Factory>() {
      @Override
      public PlottingActivitySubcomponent.Factory get() {
        return new PlottingActivitySubcomponentFactory();
      }
    };
    this.frequencyStringActivitySubcomponentFactoryProvider = new Provider<FrequencyStringActivitySubcomponent.Factory>() {
      @Override
      public FrequencyStringActivitySubcomponent.Factory get() {
        return new FrequencyStringActivitySubcomponentFactory();
      }
    };
    // The last of the 37 subcomponent providers. The same count is passed to newMapBuilder in
    // getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf.
    this.supplyFilterActivitySubcomponentFactoryProvider = new Provider<SupplyFilterActivitySubcomponent.Factory>() {
      @Override
      public SupplyFilterActivitySubcomponent.Factory get() {
        return new SupplyFilterActivitySubcomponentFactory();
      }
    };
    // DoubleCheck wraps the module factory so that the first get() creates the view factory and
    // later calls return that same instance.
    this.provideMVPViewFactoryProvider = DoubleCheck.provider(PCAppModule_ProvideMVPViewFactoryFactory.create(pCAppModuleParam));
    // The repository provider comes first among the model providers because the lines below pass
    // it to their create calls.
    this.bindVitalSignsRepositoryProvider = PCAppModule_BindVitalSignsRepositoryFactory.create(pCAppModuleParam);
    // Needs the repository provider assigned on the line above. If the two lines were swapped, the
    // BMI factory would capture null.
    this.provideBMIHelperProvider = VitalSignsModule_ProvideBMIHelperFactory.create(vitalSignsModuleParam, bindVitalSignsRepositoryProvider);
    // The height view model takes both the BMI helper and the repository, so it must follow both
    // assignments.
    this.vitalSignsHeightViewModelProvider = VitalSignsHeightViewModel_Factory.create(provideBMIHelperProvider, bindVitalSignsRepositoryProvider);
    // The PCState provider is needed next by the selections view model and later by the supply
    // chain.
    this.providPCStateProvider = PCAppModule_ProvidPCStateFactory.create(pCAppModuleParam);
    // Assigned before the history provider, which takes it as a dependency.
    this.vitalSignsSelectionsViewModelProvider = VitalSignsSelectionsViewModel_Factory.create(bindVitalSignsRepositoryProvider, providPCStateProvider);
    // Takes the repository and the selections view-model provider, so it depends on the two
    // assignments above it.
    this.vitalSignsHistoryViewModelProvider = VitalSignsHistoryViewModel_Factory.create(bindVitalSignsRepositoryProvider, vitalSignsSelectionsViewModelProvider);
    this.vitalSignsViewModelProvider = VitalSignsViewModel_Factory.create(provideBMIHelperProvider, bindVitalSignsRepositoryProvider);
    this.vitalSignsWeightViewModelProvider = VitalSignsWeightViewModel_Factory.create(provideBMIHelperProvider, bindVitalSignsRepositoryProvider);
    // These vital-sign view models each need only the repository provider, so their order among
    // themselves is free.
    this.vitalSignsTemperatureViewModelProvider = VitalSignsTemperatureViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsPulseViewModelProvider = VitalSignsPulseViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsProthrombinTimeViewModelProvider = VitalSignsProthrombinTimeViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsPainViewModelProvider = VitalSignsPainViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    // Argument order here is repository then BMI, the reverse of the height and weight providers.
    // The create signature decides this order.
    this.vitalSignsEditScreenViewModelProvider = VitalSignsEditScreenViewModel_Factory.create(bindVitalSignsRepositoryProvider, provideBMIHelperProvider);
    this.provideVitalSignsParameterModelProvider = PCAppModule_ProvideVitalSignsParameterModelFactory.create(pCAppModuleParam);
    // The IO dispatcher provider comes from a static factory, not from a module instance held by
    // this class.
    this.vitalSignParametersViewModelProvider = VitalSignParametersViewModel_Factory.create(provideVitalSignsParameterModelProvider, DispatcherModule_ProvidesIoDispatcherFactory.create());
    this.vitalSignsKarnofskyViewModelProvider = VitalSignsKarnofskyViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsPpsViewModelProvider = VitalSignsPpsViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsFastViewModelProvider = VitalSignsFastViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsGirthViewModelProvider = VitalSignsGirthViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsBaseEditViewModelImplProvider = VitalSignsBaseEditViewModelImpl_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsBloodPressureViewModelProvider = VitalSignsBloodPressureViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsBloodSugarViewModelProvider = VitalSignsBloodSugarViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsCircumferenceViewModelProvider = VitalSignsCircumferenceViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsRespirationsViewModelProvider = VitalSignsRespirationsViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsOxygenSatViewModelProvider = VitalSignsOxygenSatViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsInrViewModelProvider = VitalSignsInrViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    this.vitalSignsNyhaViewModelProvider = VitalSignsNyhaViewModel_Factory.create(bindVitalSignsRepositoryProvider);
    // The supply chain runs in dependency order: the repository, then the requisition model that
    // uses PCState and the repository, then the main view model that uses all three.
    this.bindSupplyRepositoryProvider = PCAppModule_BindSupplyRepositoryFactory.create(pCAppModuleParam);
    this.provideSupplyModelProvider = PCAppModule_ProvideSupplyModelFactory.create(pCAppModuleParam, providPCStateProvider, bindSupplyRepositoryProvider);
    this.supplyMainViewModelProvider = SupplyMainViewModel_Factory.create(providPCStateProvider, bindSupplyRepositoryProvider, provideSupplyModelProvider);
    // The supply helper is needed only by the type view model, so it is assigned just before that
    // provider.
    this.bindSupplyHelperProvider = PCAppModule_BindSupplyHelperFactory.create(pCAppModuleParam);
    this.supplyTypeViewModelProvider = SupplyTypeViewModel_Factory.create(providPCStateProvider, bindSupplyRepositoryProvider, bindSupplyHelperProvider, provideSupplyModelProvider);
  }

  /**
   * Builds the plotting service from a fresh getOkHttpClient call and the generic application.
   * Nothing is cached, so each call to this method repeats both module calls.
   */
  private FrequencyBasedPlottingService getFrequencyBasedPlottingService() {
    return WebServicesModule_ProvideSmartPlottingServiceFactory.provideSmartPlottingService(webServicesModule, getOkHttpClient(), PCAppModule_ProvideGenericApplicationFactory.provideGenericApplication(pCAppModule));
  }

  /**
   * Each call asks the module for a logging interceptor and then for a client built on it. Callers
   * that need a client twice make two pairs of module calls.
   */
  private OkHttpClient getOkHttpClient() {
    return NetworkServiceModule_ProvideOkHttpClientFactory.provideOkHttpClient(networkServiceModule, NetworkServiceModule_ProvideOkHttpLoggingInterceptorFactory.provideOkHttpLoggingInterceptor(networkServiceModule));
  }

  /**
   * Calls the BMI helper provision with the repository straight from PCAppModule, bypassing the
   * provider fields. It serves code that needs a BMIModel directly rather than a provider.
   */
  private BMIModel getBMIModel() {
    return VitalSignsModule_ProvideBMIHelperFactory.provideBMIHelper(vitalSignsModule, PCAppModule_BindVitalSignsRepositoryFactory.bindVitalSignsRepository(pCAppModule));
  }

  /**
   * Builds a 25-entry map from ViewModel class to provider. Each raw cast lets a typed provider
   * stand in as Provider<ViewModel>. The map is rebuilt on every call and holds references to the
   * providers, not to view-model instances.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(25).put(VitalSignsHeightViewModel.class, (Provider) vitalSignsHeightViewModelProvider).put(VitalSignsHistoryViewModel.class, (Provider) vitalSignsHistoryViewModelProvider).put(VitalSignsViewModel.class, (Provider) vitalSignsViewModelProvider).put(VitalSignsWeightViewModel.class, (Provider) vitalSignsWeightViewModelProvider).put(VitalSignsPainViewModel.class, (Provider) vitalSignsPainViewModelProvider).put(VitalSignsProthrombinTimeViewModel.class, (Provider) vitalSignsProthrombinTimeViewModelProvider).put(VitalSignsPulseViewModel.class, (Provider) vitalSignsPulseViewModelProvider).put(VitalSignsEditScreenViewModel.class, (Provider) vitalSignsEditScreenViewModelProvider).put(VitalSignParametersViewModel.class, (Provider) vitalSignParametersViewModelProvider).put(VitalSignsSelectionsViewModel.class, (Provider) vitalSignsSelectionsViewModelProvider).put(VitalSignsKarnofskyViewModel.class, (Provider) vitalSignsKarnofskyViewModelProvider).put(VitalSignsPpsViewModel.class, (Provider) vitalSignsPpsViewModelProvider).put(VitalSignsFastViewModel.class, (Provider) vitalSignsFastViewModelProvider).put(VitalSignsTemperatureViewModel.class, (Provider) vitalSignsTemperatureViewModelProvider).put(VitalSignsGirthViewModel.class, (Provider) vitalSignsGirthViewModelProvider).put(VitalSignsBaseEditViewModelImpl.class, (Provider) vitalSignsBaseEditViewModelImplProvider).put(VitalSignsBloodPressureViewModel.class, (Provider) vitalSignsBloodPressureViewModelProvider).put(VitalSignsBloodSugarViewModel.class, (Provider) vitalSignsBloodSugarViewModelProvider).put(VitalSignsCircumferenceViewModel.class, (Provider) vitalSignsCircumferenceViewModelProvider).put(VitalSignsOxygenSatViewModel.class, (Provider) vitalSignsOxygenSatViewModelProvider).put(VitalSignsRespirationsViewModel.class, (Provider) vitalSignsRespirationsViewModelProvider).put(VitalSignsInrViewModel.class, (Provider) vitalSignsInrViewModelProvider).put(VitalSignsNyhaViewModel.class, (Provider) vitalSignsNyhaViewModelProvider).put(SupplyMainViewModel.class, (Provider) supplyMainViewModelProvider).put(SupplyTypeViewModel.class, (Provider) supplyTypeViewModelProvider).build();
  }

  /**
   * Each call wraps a freshly built map in a new ViewModelFactory, so screens that receive a
   * factory never share one instance.
   */
  private ViewModelFactory getViewModelFactory() {
    return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Construction takes only the repository. The BMI model is set afterwards by field injection, so
   * the instance is complete only once injectVitalSignsEditScreenViewModel returns.
   */
  private VitalSignsEditScreenViewModel getVitalSignsEditScreenViewModel() {
    return injectVitalSignsEditScreenViewModel(VitalSignsEditScreenViewModel_Factory.newInstance(PCAppModule_BindVitalSignsRepositoryFactory.bindVitalSignsRepository(pCAppModule)));
  }

  /**
   * Built directly from the two PCAppModule provisions instead of through
   * vitalSignsSelectionsViewModelProvider. The activity subcomponent gets this instance.
   */
  private VitalSignsSelectionsViewModel getVitalSignsSelectionsViewModel() {
    return new VitalSignsSelectionsViewModel(PCAppModule_BindVitalSignsRepositoryFactory.bindVitalSignsRepository(pCAppModule), PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
  }

  /**
   * PCState and the supply repository come from separate module calls here. The same calls made by
   * the caller are separate again.
   */
  private SupplyRequisitionModel getSupplyRequisitionModel() {
    return PCAppModule_ProvideSupplyModelFactory.provideSupplyModel(pCAppModule, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule), PCAppModule_BindSupplyRepositoryFactory.bindSupplyRepository(pCAppModule));
  }

  /**
   * The PCState and repository passed in directly, and the ones inside getSupplyRequisitionModel,
   * come from two distinct rounds of module calls.
   */
  private SupplyMainViewModel getSupplyMainViewModel() {
    return new SupplyMainViewModel(PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule), PCAppModule_BindSupplyRepositoryFactory.bindSupplyRepository(pCAppModule), getSupplyRequisitionModel());
  }

  /**
   * Used by the vital-sign list fragment. The list activity's subcomponent declares an equivalent
   * helper of its own.
   */
  private VitalSignsViewModel getVitalSignsViewModel() {
    return new VitalSignsViewModel(getBMIModel(), PCAppModule_BindVitalSignsRepositoryFactory.bindVitalSignsRepository(pCAppModule));
  }

  /**
   * Needs the plotting service and idpService(). Each builds its own OkHttpClient through
   * getOkHttpClient, so one scheduling service costs two client provisions.
   */
  private SchedulingService getSchedulingService() {
    return BusinessServicesModule_ProvideSchedulingServiceFactory.provideSchedulingService(businessServicesModule, getFrequencyBasedPlottingService(), idpService());
  }

  /**
   * Reads the database from PCAppModule and asks DbModule to derive the frequency options from it.
   */
  private FrequencyStringEditing.Options getOptions() {
    return DbModule_ProvideSmartPlottingFrequencyOptionsFactory.provideSmartPlottingFrequencyOptions(dbModule, PCAppModule_ProvideDatabaseFactory.provideDatabase(pCAppModule));
  }

  /**
   * Gathers five PCStateModule and DbModule values into the module's editor provision. PCState
   * here comes from PCStateModule, not from PCAppModule like the base activity's.
   */
  private FrequencyStringEditing.Editor getEditor() {
    return ClientCalendarDaggerModule_ProvideSmartPlottingFrequencyStringEditorFactory.provideSmartPlottingFrequencyStringEditor(clientCalendarDaggerModule, PCStateModule_ProvidePCStateFactory.providePCState(pCStateModule), getOptions(), PCStateModule_ProvideCurrentVisitFactory.provideCurrentVisit(pCStateModule), PCStateModule_ProvideCurrentEpisodeFactory.provideCurrentEpisode(pCStateModule), PCStateModule_ProvideNewOrderEngineFactory.provideNewOrderEngine(pCStateModule));
  }

  /**
   * The component method that prepares the application. It delegates to injectPCApplication.
   */
  @Override
  public void inject(PCApplication pcApplication) {
    injectPCApplication(pcApplication);
  }

  /**
   * Returns a new factory on every call. The network subcomponent reads this component's
   * networkServiceModule field.
   */
  @Override
  public NetworkSubComponent.Factory networkSubComponent() {
    return new NetworkSubComponentFactory();
  }

  /**
   * Exposed on the component interface. It passes the generic application into the web-services
   * module and creates nothing else.
   */
  @Override
  public BackupService backupService() {
    return WebServicesModule_ProvideBackupServiceFactory.provideBackupService(webServicesModule, PCAppModule_ProvideGenericApplicationFactory.provideGenericApplication(pCAppModule));
  }

  /**
   * Exposed on the component interface and also used by getSchedulingService. Each call provisions
   * its own OkHttpClient.
   */
  @Override
  public IdpService idpService() {
    return WebServicesModule_ProvideIdpServiceFactory.provideIdpService(webServicesModule, getOkHttpClient(), PCAppModule_ProvideGenericApplicationFactory.provideGenericApplication(pCAppModule));
  }

  /**
   * Gives the application a dispatcher built from the class-to-factory map. Injection of the
   * mapped activities and fragments is resolved through that dispatcher.
   */
  private PCApplication injectPCApplication(PCApplication instance) {
    PCApplication_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Runs after VitalSignsEditScreenViewModel_Factory.newInstance. It sets the BMI model that the
   * constructor does not take.
   */
  private VitalSignsEditScreenViewModel injectVitalSignsEditScreenViewModel(VitalSignsEditScreenViewModel instance) {
    VitalSignsEditScreenViewModel_MembersInjector.injectBmiModel(instance, getBMIModel());
    return instance;
  }

  /**
   * Builds an Object-typed dispatcher over the shared class map. No string-keyed bindings are
   * supplied, so only class keys can match.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  // Maps each injectable activity and fragment class to the factory of its subcomponent.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // The 37 entries match the 37 subcomponent provider fields. Lookup is by the instance's exact
    // class, so a subclass of a mapped screen needs its own entry. Every dispatcher in this class,
    // Object- or Fragment-typed, is built from a fresh copy of this same map.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(37).put(VitalSignsListActivity.class, (Provider) vitalSignsListActivitySubcomponentFactoryProvider).put(VitalSignsHistoryActivity.class, (Provider) vitalSignsHistoryActivitySubcomponentFactoryProvider).put(VitalSignsEditScreenActivity.class, (Provider) vitalSignsEditScreenActivitySubcomponentFactoryProvider).put(VitalSignsSelectionsActivity.class, (Provider) vitalSignsSelectionsActivitySubcomponentFactoryProvider).put(VitalSignParametersActivity.class, (Provider) vitalSignParametersActivitySubcomponentFactoryProvider).put(SupplyMainActivity.class, (Provider) supplyMainActivitySubcomponentFactoryProvider).put(SupplyTypeActivity.class, (Provider) supplyTypeActivitySubcomponentFactoryProvider).put(VitalSignListFragment.class, (Provider) vitalSignListFragmentSubcomponentFactoryProvider).put(VitalSignsHeightFragment.class, (Provider) vitalSignsHeightFragmentSubcomponentFactoryProvider).put(VitalSignsTemperatureFragment.class, (Provider) vitalSignsTemperatureFragmentSubcomponentFactoryProvider).put(VitalSignsWeightFragment.class, (Provider) vitalSignsWeightFragmentSubcomponentFactoryProvider).put(VitalSignsProthrombinTimeFragment.class, (Provider) vitalSignsProthrombinTimeFragmentSubcomponentFactoryProvider).put(VitalSignsPulseFragment.class, (Provider) vitalSignsPulseFragmentSubcomponentFactoryProvider).put(VitaSignsLengthFragment.class, (Provider) vitaSignsLengthFragmentSubcomponentFactoryProvider).put(VitalParametersFragment.class, (Provider) vitalParametersFragmentSubcomponentFactoryProvider).put(VitalSignsKarnofskyFragment.class, (Provider) vitalSignsKarnofskyFragmentSubcomponentFactoryProvider).put(VitalSignsPpsFragment.class, (Provider) vitalSignsPpsFragmentSubcomponentFactoryProvider).put(VitalSignsInrFragment.class, (Provider) vitalSignsInrFragmentSubcomponentFactoryProvider).put(VitalSignsNyhaCardFragment.class, (Provider) vitalSignsNyhaCardFragmentSubcomponentFactoryProvider).put(VitalSignsFastFragment.class, (Provider) vitalSignsFastFragmentSubcomponentFactoryProvider).put(VitalSignsO2SatFragment.class, (Provider) vitalSignsO2SatFragmentSubcomponentFactoryProvider).put(VitalSignsCircumferenceInstepEditFragment.class, (Provider) vitalSignsCircumferenceInstepEditFragmentSubcomponentFactoryProvider).put(VitalSignsCircumferenceAnkleEditFragment.class, (Provider) vitalSignsCircumferenceAnkleEditFragmentSubcomponentFactoryProvider).put(VitalSignsCircumferenceArmEditFragment.class, (Provider) vitalSignsCircumferenceArmEditFragmentSubcomponentFactoryProvider).put(VitalSignsCircumferenceCalfEditFragment.class, (Provider) vitalSignsCircumferenceCalfEditFragmentSubcomponentFactoryProvider).put(VitalSignsCircumferenceThighEditFragment.class, (Provider) vitalSignsCircumferenceThighEditFragmentSubcomponentFactoryProvider).put(VitalSignsHeadCircumferenceEditFragment.class, (Provider) vitalSignsHeadCircumferenceEditFragmentSubcomponentFactoryProvider).put(VitalSignsBloodPressureFragment.class, (Provider) vitalSignsBloodPressureFragmentSubcomponentFactoryProvider).put(VitalSignsBloodSugarEditFragment.class, (Provider) vitalSignsBloodSugarEditFragmentSubcomponentFactoryProvider).put(VitalSignsGirthEditFragment.class, (Provider) vitalSignsGirthEditFragmentSubcomponentFactoryProvider).put(VitalSignsPainFragment.class, (Provider) vitalSignsPainFragmentSubcomponentFactoryProvider).put(VitalSignsRespirationsFragment.class, (Provider) vitalSignsRespirationsFragmentSubcomponentFactoryProvider).put(SupplyFragment.class, (Provider) supplyFragmentSubcomponentFactoryProvider).put(SupplyTypeFragment.class, (Provider) supplyTypeFragmentSubcomponentFactoryProvider).put(PlottingActivity.class, (Provider) plottingActivitySubcomponentFactoryProvider).put(FrequencyStringActivity.class, (Provider) frequencyStringActivitySubcomponentFactoryProvider).put(SupplyFilterActivity.class, (Provider) supplyFilterActivitySubcomponentFactoryProvider).build();
  }

  /**
   * Collects only the application and PCAppModule. Every other module has a no-argument
   * constructor and is created inside build.
   */
  private static final class Builder implements PCAppComponent.Builder {
    /**
     * Null until pcApplication is called. build rejects a null value.
     */
    private PCApplication pcApplication;

    /**
     * Null until pcAppModule is called. build rejects a null value, because most bindings depend
     * on it.
     */
    private PCAppModule pCAppModule;

    @Override
    public PCAppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing type if the setter
      // was never called.
      Preconditions.checkBuilderRequirement(pcApplication, PCApplication.class);
      Preconditions.checkBuilderRequirement(pCAppModule, PCAppModule.class);
      // Only the two caller-supplied values are passed through. Every other module is created new
      // here, so each built component has its own copies of them.
      return new DaggerPCAppComponent(new BusinessServicesModule(), new ClientCalendarDaggerModule(), new DbModule(), new NetworkServiceModule(), pCAppModule, new VitalSignsModule(), new PCStateModule(), new WebServicesModule(), pcApplication);
    }

    @Override
    public Builder pcApplication(PCApplication application) {
      // checkNotNull throws NullPointerException right away on a null argument, so build can only
      // fail through a setter that was never called.
      this.pcApplication = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder pcAppModule(PCAppModule appModule) {
      // Same null check as the application setter. Returning this lets the calls be chained before
      // build.
      this.pCAppModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Stateless factory. Each create call returns a new network subcomponent that uses the outer
   * networkServiceModule.
   */
  private final class NetworkSubComponentFactory implements NetworkSubComponent.Factory {
    @Override
    public NetworkSubComponent create() {
      return new NetworkSubComponentImpl();
    }
  }

  /**
   * Builds a chain of client, Retrofit, then ICDNApi, and injects that API into ValetUpdateThread.
   */
  private final class NetworkSubComponentImpl implements NetworkSubComponent {
    /**
     * Same two module calls as the outer getOkHttpClient. Nothing is cached, so every getRetrofit
     * call gets a newly provisioned client.
     */
    private OkHttpClient getOkHttpClient() {
      return NetworkServiceModule_ProvideOkHttpClientFactory.provideOkHttpClient(networkServiceModule, NetworkServiceModule_ProvideOkHttpLoggingInterceptorFactory.provideOkHttpLoggingInterceptor(networkServiceModule));
    }

    /**
     * Needs the client first. The module builds Retrofit on top of it.
     */
    private Retrofit getRetrofit() {
      return NetworkServiceModule_ProvideRetrofitFactory.provideRetrofit(networkServiceModule, getOkHttpClient());
    }

    /**
     * The last step of the chain. Each call provisions a new client and Retrofit beneath the API.
     */
    private ICDNApi getICDNApi() {
      return NetworkServiceModule_ProvideICDNApiFactory.provideICDNApi(networkServiceModule, getRetrofit());
    }

    /**
     * The only entry point of this subcomponent. It fills the thread's ICDNApi field.
     */
    @Override
    public void inject(ValetUpdateThread thread) {
      injectValetUpdateThread(thread);
    }

    private ValetUpdateThread injectValetUpdateThread(ValetUpdateThread instance) {
      // Each injected thread triggers a full client-Retrofit-API provisioning through getICDNApi.
      ValetUpdateThread_MembersInjector.injectIcdnApi(instance, getICDNApi());
      return instance;
    }
  }

  /**
   * Every subcomponent factory below follows this shape: it rejects a null screen, then returns an
   * implementation bound to that screen's class.
   */
  private final class SupplyTypeFragmentSubcomponentFactory implements SupplyTypeFragmentSubcomponent.Factory {
    @Override
    public SupplyTypeFragmentSubcomponent create(SupplyTypeFragment fragment) {
      // Throws NullPointerException for a null fragment before any subcomponent is built.
      Preconditions.checkNotNull(fragment);
      return new SupplyTypeFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Fills two fields, the child-fragment injector and a ViewModelFactory. The fragment's view
   * models then come from the shared 25-entry map.
   */
  private final class SupplyTypeFragmentSubcomponentImpl implements SupplyTypeFragmentSubcomponent {
    private SupplyTypeFragmentSubcomponentImpl(SupplyTypeFragment fragment) {

    }

    /**
     * Called by the dispatcher after it selects this factory by the fragment's class.
     */
    @Override
    public void inject(SupplyTypeFragment fragment) {
      injectSupplyTypeFragment(fragment);
    }

    private SupplyTypeFragment injectSupplyTypeFragment(SupplyTypeFragment instance) {
      // The child injector is typed to Fragment but draws on the same application-wide map, so
      // fragments nested inside this one resolve exactly as top-level screens do.
      SupplyTypeFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Each injected fragment receives its own ViewModelFactory instance built over a new copy of
      // the map.
      SupplyTypeFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    /**
     * Same body as in every other subcomponent. Each call builds a new dispatcher and a new copy
     * of the class map.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Same shape as the supply type fragment subcomponent: child injector plus ViewModelFactory.
   */
  private final class SupplyFragmentSubcomponentFactory implements SupplyFragmentSubcomponent.Factory {
    @Override
    public SupplyFragmentSubcomponent create(SupplyFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SupplyFragmentSubcomponentImpl(fragment);
    }
  }

  private final class SupplyFragmentSubcomponentImpl implements SupplyFragmentSubcomponent {
    private SupplyFragmentSubcomponentImpl(SupplyFragment fragment) {

    }

    @Override
    public void inject(SupplyFragment fragment) {
      injectSupplyFragment(fragment);
    }

    /**
     * Injects the child injector before the view-model factory. Neither depends on the other, so
     * the order has no effect on the result.
     */
    private SupplyFragment injectSupplyFragment(SupplyFragment instance) {
      SupplyFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      SupplyFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Card-style vital-sign fragments from here on share this two-field pattern unless noted.
   */
  private final class VitalSignsRespirationsFragmentSubcomponentFactory implements VitalSignsRespirationsFragmentSubcomponent.Factory {
    @Override
    public VitalSignsRespirationsFragmentSubcomponent create(VitalSignsRespirationsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsRespirationsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsRespirationsFragmentSubcomponentImpl implements VitalSignsRespirationsFragmentSubcomponent {
    private VitalSignsRespirationsFragmentSubcomponentImpl(VitalSignsRespirationsFragment fragment) {

    }

    @Override
    public void inject(VitalSignsRespirationsFragment fragment) {
      injectVitalSignsRespirationsFragment(fragment);
    }

    private VitalSignsRespirationsFragment injectVitalSignsRespirationsFragment(
        VitalSignsRespirationsFragment instance) {
      VitalSignsRespirationsFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsRespirationsFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Pain fragment subcomponent, same two-field pattern as the respirations one.
   */
  private final class VitalSignsPainFragmentSubcomponentFactory implements VitalSignsPainFragmentSubcomponent.Factory {
    @Override
    public VitalSignsPainFragmentSubcomponent create(VitalSignsPainFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsPainFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsPainFragmentSubcomponentImpl implements VitalSignsPainFragmentSubcomponent {
    private VitalSignsPainFragmentSubcomponentImpl(VitalSignsPainFragment fragment) {

    }

    @Override
    public void inject(VitalSignsPainFragment fragment) {
      injectVitalSignsPainFragment(fragment);
    }

    private VitalSignsPainFragment injectVitalSignsPainFragment(VitalSignsPainFragment instance) {
      VitalSignsPainFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsPainFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Girth edit fragment. Despite the name, this one follows the card pattern of child injector
   * plus view-model factory.
   */
  private final class VitalSignsGirthEditFragmentSubcomponentFactory implements VitalSignsGirthEditFragmentSubcomponent.Factory {
    @Override
    public VitalSignsGirthEditFragmentSubcomponent create(VitalSignsGirthEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsGirthEditFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsGirthEditFragmentSubcomponentImpl implements VitalSignsGirthEditFragmentSubcomponent {
    private VitalSignsGirthEditFragmentSubcomponentImpl(VitalSignsGirthEditFragment fragment) {

    }

    @Override
    public void inject(VitalSignsGirthEditFragment fragment) {
      injectVitalSignsGirthEditFragment(fragment);
    }

    private VitalSignsGirthEditFragment injectVitalSignsGirthEditFragment(
        VitalSignsGirthEditFragment instance) {
      VitalSignsGirthEditFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsGirthEditFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Blood-sugar edit fragment. Its subcomponent fills DaggerFragment and base-edit fields as well
   * as its own.
   */
  private final class VitalSignsBloodSugarEditFragmentSubcomponentFactory implements VitalSignsBloodSugarEditFragmentSubcomponent.Factory {
    @Override
    public VitalSignsBloodSugarEditFragmentSubcomponent create(
        VitalSignsBloodSugarEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsBloodSugarEditFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsBloodSugarEditFragmentSubcomponentImpl implements VitalSignsBloodSugarEditFragmentSubcomponent {
    private VitalSignsBloodSugarEditFragmentSubcomponentImpl(VitalSignsBloodSugarEditFragment fragment) {

    }

    @Override
    public void inject(VitalSignsBloodSugarEditFragment fragment) {
      injectVitalSignsBloodSugarEditFragment(fragment);
    }

    /**
     * Fills fields from base class to subclass: the DaggerFragment injector, then the base edit
     * fragment's vmFactory, then the fragment's own viewModelFactory. The two factories come from
     * separate getViewModelFactory calls, so they are distinct objects over equal maps.
     */
    private VitalSignsBloodSugarEditFragment injectVitalSignsBloodSugarEditFragment(
        VitalSignsBloodSugarEditFragment instance) {
      // Uses the outer Object-typed dispatcher, because the DaggerFragment field holds an injector
      // of Object rather than of Fragment.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      VitalSignsBaseEditFragment_MembersInjector.injectVmFactory(instance, getViewModelFactory());
      VitalSignsBloodSugarEditFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  /**
   * Blood-pressure fragment, back to the card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsBloodPressureFragmentSubcomponentFactory implements VitalSignsBloodPressureFragmentSubcomponent.Factory {
    @Override
    public VitalSignsBloodPressureFragmentSubcomponent create(
        VitalSignsBloodPressureFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsBloodPressureFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsBloodPressureFragmentSubcomponentImpl implements VitalSignsBloodPressureFragmentSubcomponent {
    private VitalSignsBloodPressureFragmentSubcomponentImpl(VitalSignsBloodPressureFragment fragment) {

    }

    @Override
    public void inject(VitalSignsBloodPressureFragment fragment) {
      injectVitalSignsBloodPressureFragment(fragment);
    }

    private VitalSignsBloodPressureFragment injectVitalSignsBloodPressureFragment(
        VitalSignsBloodPressureFragment instance) {
      VitalSignsBloodPressureFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsBloodPressureFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Head-circumference edit fragment. Its subcomponent fills only base-class fields.
   */
  private final class VitalSignsHeadCircumferenceEditFragmentSubcomponentFactory implements VitalSignsHeadCircumferenceEditFragmentSubcomponent.Factory {
    @Override
    public VitalSignsHeadCircumferenceEditFragmentSubcomponent create(
        VitalSignsHeadCircumferenceEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsHeadCircumferenceEditFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsHeadCircumferenceEditFragmentSubcomponentImpl implements VitalSignsHeadCircumferenceEditFragmentSubcomponent {
    private VitalSignsHeadCircumferenceEditFragmentSubcomponentImpl(
        VitalSignsHeadCircumferenceEditFragment fragment) {

    }

    @Override
    public void inject(VitalSignsHeadCircumferenceEditFragment fragment) {
      injectVitalSignsHeadCircumferenceEditFragment(fragment);
    }

    /**
     * Only the DaggerFragment injector and the base edit fragment's vmFactory are set. Unlike the
     * other circumference fragments, no VitalSignsCircumferenceEditFragment field is filled.
     */
    private VitalSignsHeadCircumferenceEditFragment injectVitalSignsHeadCircumferenceEditFragment(
        VitalSignsHeadCircumferenceEditFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      VitalSignsBaseEditFragment_MembersInjector.injectVmFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  /**
   * Thigh circumference fragment. It and the calf, arm, ankle and instep subcomponents that follow
   * inject the same three fields.
   */
  private final class VitalSignsCircumferenceThighEditFragmentSubcomponentFactory implements VitalSignsCircumferenceThighEditFragmentSubcomponent.Factory {
    @Override
    public VitalSignsCircumferenceThighEditFragmentSubcomponent create(
        VitalSignsCircumferenceThighEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsCircumferenceThighEditFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsCircumferenceThighEditFragmentSubcomponentImpl implements VitalSignsCircumferenceThighEditFragmentSubcomponent {
    private VitalSignsCircumferenceThighEditFragmentSubcomponentImpl(
        VitalSignsCircumferenceThighEditFragment fragment) {

    }

    @Override
    public void inject(VitalSignsCircumferenceThighEditFragment fragment) {
      injectVitalSignsCircumferenceThighEditFragment(fragment);
    }

    /**
     * Three levels of injection, from DaggerFragment through the base edit fragment to the
     * circumference edit fragment, each in hierarchy order and each with its own factory instance.
     */
    private VitalSignsCircumferenceThighEditFragment injectVitalSignsCircumferenceThighEditFragment(
        VitalSignsCircumferenceThighEditFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      VitalSignsBaseEditFragment_MembersInjector.injectVmFactory(instance, getViewModelFactory());
      VitalSignsCircumferenceEditFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  /**
   * Calf circumference, identical wiring to the thigh subcomponent.
   */
  private final class VitalSignsCircumferenceCalfEditFragmentSubcomponentFactory implements VitalSignsCircumferenceCalfEditFragmentSubcomponent.Factory {
    @Override
    public VitalSignsCircumferenceCalfEditFragmentSubcomponent create(
        VitalSignsCircumferenceCalfEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsCircumferenceCalfEditFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsCircumferenceCalfEditFragmentSubcomponentImpl implements VitalSignsCircumferenceCalfEditFragmentSubcomponent {
    private VitalSignsCircumferenceCalfEditFragmentSubcomponentImpl(
        VitalSignsCircumferenceCalfEditFragment fragment) {

    }

    @Override
    public void inject(VitalSignsCircumferenceCalfEditFragment fragment) {
      injectVitalSignsCircumferenceCalfEditFragment(fragment);
    }

    private VitalSignsCircumferenceCalfEditFragment injectVitalSignsCircumferenceCalfEditFragment(
        VitalSignsCircumferenceCalfEditFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      VitalSignsBaseEditFragment_MembersInjector.injectVmFactory(instance, getViewModelFactory());
      VitalSignsCircumferenceEditFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  /**
   * Arm circumference, identical wiring to the thigh subcomponent.
   */
  private final class VitalSignsCircumferenceArmEditFragmentSubcomponentFactory implements VitalSignsCircumferenceArmEditFragmentSubcomponent.Factory {
    @Override
    public VitalSignsCircumferenceArmEditFragmentSubcomponent create(
        VitalSignsCircumferenceArmEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsCircumferenceArmEditFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsCircumferenceArmEditFragmentSubcomponentImpl implements VitalSignsCircumferenceArmEditFragmentSubcomponent {
    private VitalSignsCircumferenceArmEditFragmentSubcomponentImpl(
        VitalSignsCircumferenceArmEditFragment fragment) {

    }

    @Override
    public void inject(VitalSignsCircumferenceArmEditFragment fragment) {
      injectVitalSignsCircumferenceArmEditFragment(fragment);
    }

    private VitalSignsCircumferenceArmEditFragment injectVitalSignsCircumferenceArmEditFragment(
        VitalSignsCircumferenceArmEditFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      VitalSignsBaseEditFragment_MembersInjector.injectVmFactory(instance, getViewModelFactory());
      VitalSignsCircumferenceEditFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  /**
   * Ankle circumference, identical wiring to the thigh subcomponent.
   */
  private final class VitalSignsCircumferenceAnkleEditFragmentSubcomponentFactory implements VitalSignsCircumferenceAnkleEditFragmentSubcomponent.Factory {
    @Override
    public VitalSignsCircumferenceAnkleEditFragmentSubcomponent create(
        VitalSignsCircumferenceAnkleEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsCircumferenceAnkleEditFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsCircumferenceAnkleEditFragmentSubcomponentImpl implements VitalSignsCircumferenceAnkleEditFragmentSubcomponent {
    private VitalSignsCircumferenceAnkleEditFragmentSubcomponentImpl(
        VitalSignsCircumferenceAnkleEditFragment fragment) {

    }

    @Override
    public void inject(VitalSignsCircumferenceAnkleEditFragment fragment) {
      injectVitalSignsCircumferenceAnkleEditFragment(fragment);
    }

    private VitalSignsCircumferenceAnkleEditFragment injectVitalSignsCircumferenceAnkleEditFragment(
        VitalSignsCircumferenceAnkleEditFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      VitalSignsBaseEditFragment_MembersInjector.injectVmFactory(instance, getViewModelFactory());
      VitalSignsCircumferenceEditFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  /**
   * Instep circumference, identical wiring to the thigh subcomponent.
   */
  private final class VitalSignsCircumferenceInstepEditFragmentSubcomponentFactory implements VitalSignsCircumferenceInstepEditFragmentSubcomponent.Factory {
    @Override
    public VitalSignsCircumferenceInstepEditFragmentSubcomponent create(
        VitalSignsCircumferenceInstepEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsCircumferenceInstepEditFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsCircumferenceInstepEditFragmentSubcomponentImpl implements VitalSignsCircumferenceInstepEditFragmentSubcomponent {
    private VitalSignsCircumferenceInstepEditFragmentSubcomponentImpl(
        VitalSignsCircumferenceInstepEditFragment fragment) {

    }

    @Override
    public void inject(VitalSignsCircumferenceInstepEditFragment fragment) {
      injectVitalSignsCircumferenceInstepEditFragment(fragment);
    }

    private VitalSignsCircumferenceInstepEditFragment injectVitalSignsCircumferenceInstepEditFragment(
        VitalSignsCircumferenceInstepEditFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      VitalSignsBaseEditFragment_MembersInjector.injectVmFactory(instance, getViewModelFactory());
      VitalSignsCircumferenceEditFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  /**
   * Oxygen saturation fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsO2SatFragmentSubcomponentFactory implements VitalSignsO2SatFragmentSubcomponent.Factory {
    @Override
    public VitalSignsO2SatFragmentSubcomponent create(VitalSignsO2SatFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsO2SatFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsO2SatFragmentSubcomponentImpl implements VitalSignsO2SatFragmentSubcomponent {
    private VitalSignsO2SatFragmentSubcomponentImpl(VitalSignsO2SatFragment fragment) {

    }

    @Override
    public void inject(VitalSignsO2SatFragment fragment) {
      injectVitalSignsO2SatFragment(fragment);
    }

    private VitalSignsO2SatFragment injectVitalSignsO2SatFragment(VitalSignsO2SatFragment instance) {
      VitalSignsO2SatFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsO2SatFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Fast fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsFastFragmentSubcomponentFactory implements VitalSignsFastFragmentSubcomponent.Factory {
    @Override
    public VitalSignsFastFragmentSubcomponent create(VitalSignsFastFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsFastFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsFastFragmentSubcomponentImpl implements VitalSignsFastFragmentSubcomponent {
    private VitalSignsFastFragmentSubcomponentImpl(VitalSignsFastFragment fragment) {

    }

    @Override
    public void inject(VitalSignsFastFragment fragment) {
      injectVitalSignsFastFragment(fragment);
    }

    private VitalSignsFastFragment injectVitalSignsFastFragment(VitalSignsFastFragment instance) {
      VitalSignsFastFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsFastFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * NYHA card fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsNyhaCardFragmentSubcomponentFactory implements VitalSignsNyhaCardFragmentSubcomponent.Factory {
    @Override
    public VitalSignsNyhaCardFragmentSubcomponent create(VitalSignsNyhaCardFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsNyhaCardFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsNyhaCardFragmentSubcomponentImpl implements VitalSignsNyhaCardFragmentSubcomponent {
    private VitalSignsNyhaCardFragmentSubcomponentImpl(VitalSignsNyhaCardFragment fragment) {

    }

    @Override
    public void inject(VitalSignsNyhaCardFragment fragment) {
      injectVitalSignsNyhaCardFragment(fragment);
    }

    private VitalSignsNyhaCardFragment injectVitalSignsNyhaCardFragment(
        VitalSignsNyhaCardFragment instance) {
      VitalSignsNyhaCardFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsNyhaCardFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * INR fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsInrFragmentSubcomponentFactory implements VitalSignsInrFragmentSubcomponent.Factory {
    @Override
    public VitalSignsInrFragmentSubcomponent create(VitalSignsInrFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsInrFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsInrFragmentSubcomponentImpl implements VitalSignsInrFragmentSubcomponent {
    private VitalSignsInrFragmentSubcomponentImpl(VitalSignsInrFragment fragment) {

    }

    @Override
    public void inject(VitalSignsInrFragment fragment) {
      injectVitalSignsInrFragment(fragment);
    }

    private VitalSignsInrFragment injectVitalSignsInrFragment(VitalSignsInrFragment instance) {
      VitalSignsInrFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsInrFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * PPS fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsPpsFragmentSubcomponentFactory implements VitalSignsPpsFragmentSubcomponent.Factory {
    @Override
    public VitalSignsPpsFragmentSubcomponent create(VitalSignsPpsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsPpsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsPpsFragmentSubcomponentImpl implements VitalSignsPpsFragmentSubcomponent {
    private VitalSignsPpsFragmentSubcomponentImpl(VitalSignsPpsFragment fragment) {

    }

    @Override
    public void inject(VitalSignsPpsFragment fragment) {
      injectVitalSignsPpsFragment(fragment);
    }

    private VitalSignsPpsFragment injectVitalSignsPpsFragment(VitalSignsPpsFragment instance) {
      VitalSignsPpsFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsPpsFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Karnofsky fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsKarnofskyFragmentSubcomponentFactory implements VitalSignsKarnofskyFragmentSubcomponent.Factory {
    @Override
    public VitalSignsKarnofskyFragmentSubcomponent create(VitalSignsKarnofskyFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsKarnofskyFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsKarnofskyFragmentSubcomponentImpl implements VitalSignsKarnofskyFragmentSubcomponent {
    private VitalSignsKarnofskyFragmentSubcomponentImpl(VitalSignsKarnofskyFragment fragment) {

    }

    @Override
    public void inject(VitalSignsKarnofskyFragment fragment) {
      injectVitalSignsKarnofskyFragment(fragment);
    }

    private VitalSignsKarnofskyFragment injectVitalSignsKarnofskyFragment(
        VitalSignsKarnofskyFragment instance) {
      VitalSignsKarnofskyFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsKarnofskyFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Parameters fragment. It receives an IO dispatcher rather than a ViewModelFactory.
   */
  private final class VitalParametersFragmentSubcomponentFactory implements VitalParametersFragmentSubcomponent.Factory {
    @Override
    public VitalParametersFragmentSubcomponent create(VitalParametersFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalParametersFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalParametersFragmentSubcomponentImpl implements VitalParametersFragmentSubcomponent {
    private VitalParametersFragmentSubcomponentImpl(VitalParametersFragment fragment) {

    }

    @Override
    public void inject(VitalParametersFragment fragment) {
      injectVitalParametersFragment(fragment);
    }

    private VitalParametersFragment injectVitalParametersFragment(VitalParametersFragment instance) {
      VitalParametersFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The dispatcher comes from a static provision on DispatcherModule, so no module instance is
      // needed.
      VitalParametersFragment_MembersInjector.injectIoDispatcher(instance, DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Length fragment. It receives a concrete view model instead of a factory.
   */
  private final class VitaSignsLengthFragmentSubcomponentFactory implements VitaSignsLengthFragmentSubcomponent.Factory {
    @Override
    public VitaSignsLengthFragmentSubcomponent create(VitaSignsLengthFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitaSignsLengthFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitaSignsLengthFragmentSubcomponentImpl implements VitaSignsLengthFragmentSubcomponent {
    private VitaSignsLengthFragmentSubcomponentImpl(VitaSignsLengthFragment fragment) {

    }

    @Override
    public void inject(VitaSignsLengthFragment fragment) {
      injectVitaSignsLengthFragment(fragment);
    }

    private VitaSignsLengthFragment injectVitaSignsLengthFragment(VitaSignsLengthFragment instance) {
      VitaSignsLengthFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Supplies a new VitalSignsLengthViewModel per injection, because that class has no entry in
      // the view-model map.
      VitaSignsLengthFragment_MembersInjector.injectViewModel(instance, getVitalSignsLengthViewModel());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private VitalSignsLengthViewModel getVitalSignsLengthViewModel() {
      // Built directly from the PCAppModule repository, independent of the provider fields set in
      // initialize.
      return new VitalSignsLengthViewModel(PCAppModule_BindVitalSignsRepositoryFactory.bindVitalSignsRepository(pCAppModule));
    }
  }

  /**
   * Pulse fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsPulseFragmentSubcomponentFactory implements VitalSignsPulseFragmentSubcomponent.Factory {
    @Override
    public VitalSignsPulseFragmentSubcomponent create(VitalSignsPulseFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsPulseFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsPulseFragmentSubcomponentImpl implements VitalSignsPulseFragmentSubcomponent {
    private VitalSignsPulseFragmentSubcomponentImpl(VitalSignsPulseFragment fragment) {

    }

    @Override
    public void inject(VitalSignsPulseFragment fragment) {
      injectVitalSignsPulseFragment(fragment);
    }

    private VitalSignsPulseFragment injectVitalSignsPulseFragment(VitalSignsPulseFragment instance) {
      VitalSignsPulseFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsPulseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Prothrombin-time fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsProthrombinTimeFragmentSubcomponentFactory implements VitalSignsProthrombinTimeFragmentSubcomponent.Factory {
    @Override
    public VitalSignsProthrombinTimeFragmentSubcomponent create(
        VitalSignsProthrombinTimeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsProthrombinTimeFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsProthrombinTimeFragmentSubcomponentImpl implements VitalSignsProthrombinTimeFragmentSubcomponent {
    private VitalSignsProthrombinTimeFragmentSubcomponentImpl(
        VitalSignsProthrombinTimeFragment fragment) {

    }

    @Override
    public void inject(VitalSignsProthrombinTimeFragment fragment) {
      injectVitalSignsProthrombinTimeFragment(fragment);
    }

    private VitalSignsProthrombinTimeFragment injectVitalSignsProthrombinTimeFragment(
        VitalSignsProthrombinTimeFragment instance) {
      VitalSignsProthrombinTimeFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsProthrombinTimeFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Weight fragment, card pattern. Its view model in the map also depends on the BMI helper.
   */
  private final class VitalSignsWeightFragmentSubcomponentFactory implements VitalSignsWeightFragmentSubcomponent.Factory {
    @Override
    public VitalSignsWeightFragmentSubcomponent create(VitalSignsWeightFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsWeightFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsWeightFragmentSubcomponentImpl implements VitalSignsWeightFragmentSubcomponent {
    private VitalSignsWeightFragmentSubcomponentImpl(VitalSignsWeightFragment fragment) {

    }

    @Override
    public void inject(VitalSignsWeightFragment fragment) {
      injectVitalSignsWeightFragment(fragment);
    }

    private VitalSignsWeightFragment injectVitalSignsWeightFragment(VitalSignsWeightFragment instance) {
      VitalSignsWeightFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsWeightFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Temperature fragment, card pattern of child injector plus view-model factory.
   */
  private final class VitalSignsTemperatureFragmentSubcomponentFactory implements VitalSignsTemperatureFragmentSubcomponent.Factory {
    @Override
    public VitalSignsTemperatureFragmentSubcomponent create(VitalSignsTemperatureFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsTemperatureFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsTemperatureFragmentSubcomponentImpl implements VitalSignsTemperatureFragmentSubcomponent {
    private VitalSignsTemperatureFragmentSubcomponentImpl(VitalSignsTemperatureFragment fragment) {

    }

    @Override
    public void inject(VitalSignsTemperatureFragment fragment) {
      injectVitalSignsTemperatureFragment(fragment);
    }

    private VitalSignsTemperatureFragment injectVitalSignsTemperatureFragment(
        VitalSignsTemperatureFragment instance) {
      VitalSignsTemperatureFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsTemperatureFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Height fragment, card pattern. Its mapped view model depends on the BMI helper.
   */
  private final class VitalSignsHeightFragmentSubcomponentFactory implements VitalSignsHeightFragmentSubcomponent.Factory {
    @Override
    public VitalSignsHeightFragmentSubcomponent create(VitalSignsHeightFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignsHeightFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignsHeightFragmentSubcomponentImpl implements VitalSignsHeightFragmentSubcomponent {
    private VitalSignsHeightFragmentSubcomponentImpl(VitalSignsHeightFragment fragment) {

    }

    @Override
    public void inject(VitalSignsHeightFragment fragment) {
      injectVitalSignsHeightFragment(fragment);
    }

    private VitalSignsHeightFragment injectVitalSignsHeightFragment(
        VitalSignsHeightFragment instance) {
      VitalSignsHeightFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsHeightFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Vital-sign list fragment. It gets a factory and also a concrete VitalSignsViewModel.
   */
  private final class VitalSignListFragmentSubcomponentFactory implements VitalSignListFragmentSubcomponent.Factory {
    @Override
    public VitalSignListFragmentSubcomponent create(VitalSignListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VitalSignListFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VitalSignListFragmentSubcomponentImpl implements VitalSignListFragmentSubcomponent {
    private VitalSignListFragmentSubcomponentImpl(VitalSignListFragment fragment) {

    }

    @Override
    public void inject(VitalSignListFragment fragment) {
      injectVitalSignListFragment(fragment);
    }

    private VitalSignListFragment injectVitalSignListFragment(VitalSignListFragment instance) {
      VitalSignListFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignListFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      // The main-activity view model comes from the outer getVitalSignsViewModel, so this fragment
      // holds a different instance from the one the list activity receives.
      VitalSignListFragment_MembersInjector.injectMainActivityViewModel(instance, getVitalSignsViewModel());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Supply type activity. It fills base-activity fields, then a factory and a dispatcher of its
   * own.
   */
  private final class SupplyTypeActivitySubcomponentFactory implements SupplyTypeActivitySubcomponent.Factory {
    @Override
    public SupplyTypeActivitySubcomponent create(SupplyTypeActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SupplyTypeActivitySubcomponentImpl(activity);
    }
  }

  private final class SupplyTypeActivitySubcomponentImpl implements SupplyTypeActivitySubcomponent {
    private SupplyTypeActivitySubcomponentImpl(SupplyTypeActivity activity) {

    }

    @Override
    public void inject(SupplyTypeActivity activity) {
      injectSupplyTypeActivity(activity);
    }

    /**
     * PCBaseActivity fields are filled first, then the activity's own. The child injector and the
     * dispatcher come from two getDispatchingAndroidInjectorOfFragment calls, so they are separate
     * objects over equal maps.
     */
    private SupplyTypeActivity injectSupplyTypeActivity(SupplyTypeActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // get() on the DoubleCheck provider, so every activity here shares one MVP view factory.
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      // PCState is requested from PCAppModule again for each activity and is not taken from
      // providPCStateProvider.
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      SupplyTypeActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      SupplyTypeActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Supply main activity. It receives a concrete SupplyMainViewModel rather than a factory.
   */
  private final class SupplyMainActivitySubcomponentFactory implements SupplyMainActivitySubcomponent.Factory {
    @Override
    public SupplyMainActivitySubcomponent create(SupplyMainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SupplyMainActivitySubcomponentImpl(activity);
    }
  }

  private final class SupplyMainActivitySubcomponentImpl implements SupplyMainActivitySubcomponent {
    private SupplyMainActivitySubcomponentImpl(SupplyMainActivity activity) {

    }

    @Override
    public void inject(SupplyMainActivity activity) {
      injectSupplyMainActivity(activity);
    }

    private SupplyMainActivity injectSupplyMainActivity(SupplyMainActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      // Built through the outer getSupplyMainViewModel, which also builds the requisition model it
      // needs.
      SupplyMainActivity_MembersInjector.injectMainActivityViewModel(instance, getSupplyMainViewModel());
      SupplyMainActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Parameters activity. Besides the base fields, it receives only the IO dispatcher.
   */
  private final class VitalSignParametersActivitySubcomponentFactory implements VitalSignParametersActivitySubcomponent.Factory {
    @Override
    public VitalSignParametersActivitySubcomponent create(VitalSignParametersActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VitalSignParametersActivitySubcomponentImpl(activity);
    }
  }

  private final class VitalSignParametersActivitySubcomponentImpl implements VitalSignParametersActivitySubcomponent {
    private VitalSignParametersActivitySubcomponentImpl(VitalSignParametersActivity activity) {

    }

    @Override
    public void inject(VitalSignParametersActivity activity) {
      injectVitalSignParametersActivity(activity);
    }

    private VitalSignParametersActivity injectVitalSignParametersActivity(
        VitalSignParametersActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      VitalSignParametersActivity_MembersInjector.injectIoDispatcher(instance, DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Selections activity. It receives a concrete selections view model.
   */
  private final class VitalSignsSelectionsActivitySubcomponentFactory implements VitalSignsSelectionsActivitySubcomponent.Factory {
    @Override
    public VitalSignsSelectionsActivitySubcomponent create(VitalSignsSelectionsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VitalSignsSelectionsActivitySubcomponentImpl(activity);
    }
  }

  private final class VitalSignsSelectionsActivitySubcomponentImpl implements VitalSignsSelectionsActivitySubcomponent {
    private VitalSignsSelectionsActivitySubcomponentImpl(VitalSignsSelectionsActivity activity) {

    }

    @Override
    public void inject(VitalSignsSelectionsActivity activity) {
      injectVitalSignsSelectionsActivity(activity);
    }

    private VitalSignsSelectionsActivity injectVitalSignsSelectionsActivity(
        VitalSignsSelectionsActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      // Uses the outer getVitalSignsSelectionsViewModel, which builds a new instance from the
      // module for each injection.
      VitalSignsSelectionsActivity_MembersInjector.injectViewModel(instance, getVitalSignsSelectionsViewModel());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Edit-screen activity. It receives a factory, a ready view model and a fragment dispatcher.
   */
  private final class VitalSignsEditScreenActivitySubcomponentFactory implements VitalSignsEditScreenActivitySubcomponent.Factory {
    @Override
    public VitalSignsEditScreenActivitySubcomponent create(VitalSignsEditScreenActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VitalSignsEditScreenActivitySubcomponentImpl(activity);
    }
  }

  private final class VitalSignsEditScreenActivitySubcomponentImpl implements VitalSignsEditScreenActivitySubcomponent {
    private VitalSignsEditScreenActivitySubcomponentImpl(VitalSignsEditScreenActivity activity) {

    }

    @Override
    public void inject(VitalSignsEditScreenActivity activity) {
      injectVitalSignsEditScreenActivity(activity);
    }

    private VitalSignsEditScreenActivity injectVitalSignsEditScreenActivity(
        VitalSignsEditScreenActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      VitalSignsEditScreenActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      // getVitalSignsEditScreenViewModel constructs the instance and then sets its BMI model, so
      // the view model is complete when the activity receives it.
      VitalSignsEditScreenActivity_MembersInjector.injectViewModel(instance, getVitalSignsEditScreenViewModel());
      VitalSignsEditScreenActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * History activity. Its subcomponent holds helpers that build the history view model in two
   * steps.
   */
  private final class VitalSignsHistoryActivitySubcomponentFactory implements VitalSignsHistoryActivitySubcomponent.Factory {
    @Override
    public VitalSignsHistoryActivitySubcomponent create(VitalSignsHistoryActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VitalSignsHistoryActivitySubcomponentImpl(activity);
    }
  }

  private final class VitalSignsHistoryActivitySubcomponentImpl implements VitalSignsHistoryActivitySubcomponent {
    private VitalSignsHistoryActivitySubcomponentImpl(VitalSignsHistoryActivity activity) {

    }

    @Override
    public void inject(VitalSignsHistoryActivity activity) {
      injectVitalSignsHistoryActivity(activity);
    }

    /**
     * Sets the selections view model on a history view model after construction. The constructor
     * takes only the repository.
     */
    private VitalSignsHistoryViewModel injectVitalSignsHistoryViewModel(
        VitalSignsHistoryViewModel instance) {
      VitalSignsHistoryViewModel_MembersInjector.injectSelectionsViewModel(instance, getVitalSignsSelectionsViewModel());
      return instance;
    }

    /**
     * Base fields first, then the history view model produced by getVitalSignsHistoryViewModel.
     */
    private VitalSignsHistoryActivity injectVitalSignsHistoryActivity(
        VitalSignsHistoryActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      VitalSignsHistoryActivity_MembersInjector.injectViewModel(instance, getVitalSignsHistoryViewModel());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    /**
     * Same body as the outer helper of this name. Inside this inner class, this declaration is the
     * one called.
     */
    private VitalSignsSelectionsViewModel getVitalSignsSelectionsViewModel() {
      return new VitalSignsSelectionsViewModel(PCAppModule_BindVitalSignsRepositoryFactory.bindVitalSignsRepository(pCAppModule), PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
    }

    /**
     * Construction with the repository is followed by injectVitalSignsHistoryViewModel, so the
     * returned instance already holds a selections view model.
     */
    private VitalSignsHistoryViewModel getVitalSignsHistoryViewModel() {
      return injectVitalSignsHistoryViewModel(VitalSignsHistoryViewModel_Factory.newInstance(PCAppModule_BindVitalSignsRepositoryFactory.bindVitalSignsRepository(pCAppModule)));
    }
  }

  /**
   * Vital-signs list activity. It receives a view model, a fragment dispatcher and a BMI model.
   */
  private final class VitalSignsListActivitySubcomponentFactory implements VitalSignsListActivitySubcomponent.Factory {
    @Override
    public VitalSignsListActivitySubcomponent create(VitalSignsListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VitalSignsListActivitySubcomponentImpl(activity);
    }
  }

  private final class VitalSignsListActivitySubcomponentImpl implements VitalSignsListActivitySubcomponent {
    private VitalSignsListActivitySubcomponentImpl(VitalSignsListActivity activity) {

    }

    @Override
    public void inject(VitalSignsListActivity activity) {
      injectVitalSignsListActivity(activity);
    }

    private VitalSignsListActivity injectVitalSignsListActivity(VitalSignsListActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      // Uses the inner getVitalSignsViewModel, which calls getBMIModel itself. The BMI model
      // injected two lines below comes from a separate getBMIModel call.
      VitalSignsListActivity_MembersInjector.injectMainActivityViewModel(instance, getVitalSignsViewModel());
      VitalSignsListActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      VitalSignsListActivity_MembersInjector.injectBmiModel(instance, getBMIModel());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    /**
     * Same body as the outer helper. Inside this inner class, this declaration takes precedence.
     */
    private VitalSignsViewModel getVitalSignsViewModel() {
      return new VitalSignsViewModel(getBMIModel(), PCAppModule_BindVitalSignsRepositoryFactory.bindVitalSignsRepository(pCAppModule));
    }
  }

  /**
   * Supply filter activity. It receives a SupplyFilterViewModel built from the module's supply
   * filter.
   */
  private final class SupplyFilterActivitySubcomponentFactory implements SupplyFilterActivitySubcomponent.Factory {
    @Override
    public SupplyFilterActivitySubcomponent create(SupplyFilterActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SupplyFilterActivitySubcomponentImpl(activity);
    }
  }

  private final class SupplyFilterActivitySubcomponentImpl implements SupplyFilterActivitySubcomponent {
    private SupplyFilterActivitySubcomponentImpl(SupplyFilterActivity activity) {

    }

    @Override
    public void inject(SupplyFilterActivity activity) {
      injectSupplyFilterActivity(activity);
    }

    private SupplyFilterActivity injectSupplyFilterActivity(SupplyFilterActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      SupplyFilterActivity_MembersInjector.injectViewModel(instance, getSupplyFilterViewModel());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private SupplyFilterViewModel getSupplyFilterViewModel() {
      // The filter comes from PCAppModule on each call, so every injected activity gets a new view
      // model around whatever the module returns.
      return new SupplyFilterViewModel(PCAppModule_ProvidesSupplyFilterFactory.providesSupplyFilter(pCAppModule));
    }
  }

  /**
   * Frequency-string activity. It receives the editor built by getEditor.
   */
  private final class FrequencyStringActivitySubcomponentFactory implements FrequencyStringActivitySubcomponent.Factory {
    @Override
    public FrequencyStringActivitySubcomponent create(FrequencyStringActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FrequencyStringActivitySubcomponentImpl(activity);
    }
  }

  private final class FrequencyStringActivitySubcomponentImpl implements FrequencyStringActivitySubcomponent {
    private FrequencyStringActivitySubcomponentImpl(FrequencyStringActivity activity) {

    }

    @Override
    public void inject(FrequencyStringActivity activity) {
      injectFrequencyStringActivity(activity);
    }

    private FrequencyStringActivity injectFrequencyStringActivity(FrequencyStringActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      // The editor is injected into the field the activity names emptyModel. getEditor runs its
      // full chain of module calls for each injection.
      FrequencyStringActivity_MembersInjector.injectEmptyModel(instance, getEditor());
      FrequencyStringActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }
  }

  /**
   * Plotting activity. Its subcomponent assembles the view model from the scheduling service and a
   * frequency-string data source.
   */
  private final class PlottingActivitySubcomponentFactory implements PlottingActivitySubcomponent.Factory {
    @Override
    public PlottingActivitySubcomponent create(PlottingActivity activity) {
      Preconditions.checkNotNull(activity);
      return new PlottingActivitySubcomponentImpl(activity);
    }
  }

  private final class PlottingActivitySubcomponentImpl implements PlottingActivitySubcomponent {
    private PlottingActivitySubcomponentImpl(PlottingActivity activity) {

    }

    @Override
    public void inject(PlottingActivity activity) {
      injectPlottingActivity(activity);
    }

    private PlottingActivity injectPlottingActivity(PlottingActivity instance) {
      PCBaseActivity_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      PCBaseActivity_MembersInjector.injectViewFactory(instance, provideMVPViewFactoryProvider.get());
      PCBaseActivity_MembersInjector.injectPcState(instance, PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule));
      // The view model here is built by hand, since PlottingViewModel has no entry in the
      // view-model map.
      PlottingActivity_MembersInjector.injectViewModel(instance, getPlottingViewModel());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private PlottingViewModel getPlottingViewModel() {
      // PCState comes from PCAppModule, and scheduling comes from the outer getSchedulingService,
      // which provisions two HTTP clients each time.
      return new PlottingViewModel(PCAppModule_ProvidPCStateFactory.providPCState(pCAppModule), getSchedulingService(), getFrequencyStringsDataSource());
    }

    private FrequencyStringsDataSource getFrequencyStringsDataSource() {
      // The current visit comes from PCStateModule, not PCAppModule, and is paired with a database
      // query.
      return new FrequencyStringsDataSource(PCStateModule_ProvideCurrentVisitFactory.provideCurrentVisit(pCStateModule), getScratchpadQuery());
    }

    private ScratchpadQuery getScratchpadQuery() {
      // Wraps the database from PCAppModule in a new ScratchpadQuery per call. The data source
      // above is its only user.
      return new ScratchpadQuery(PCAppModule_ProvideDatabaseFactory.provideDatabase(pCAppModule));
    }
  }
}
