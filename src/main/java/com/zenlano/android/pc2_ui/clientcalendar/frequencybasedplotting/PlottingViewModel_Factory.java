/*
 * Builds PlottingViewModel objects through Dagger's Factory interface. It keeps providers for the
 * PCState, a SchedulingService and a FrequencyStringsDataSource. get draws one value from each
 * provider and passes them to newInstance in that order. newInstance then calls the view model
 * constructor directly. create builds the factory from the three providers, and newInstance serves
 * callers that already hold all three objects.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting;

import com.zenlano.android.pc.clientcalendar.smartplotting.FrequencyStringsDataSource;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.clientcalendar.SchedulingService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlottingViewModel_Factory implements Factory<PlottingViewModel> {
  private final Provider<PCState> pcStateProvider;

  private final Provider<SchedulingService> schedulingServiceProvider;

  private final Provider<FrequencyStringsDataSource> persistenceProvider;

  public PlottingViewModel_Factory(Provider<PCState> pcStateProvider,
      Provider<SchedulingService> schedulingServiceProvider,
      Provider<FrequencyStringsDataSource> persistenceProvider) {
    this.pcStateProvider = pcStateProvider;
    this.schedulingServiceProvider = schedulingServiceProvider;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public PlottingViewModel get() {
    // Every call to get pulls new values from all three providers and builds a new view model.
    // Whether view models share their services depends only on how the providers are scoped.
    return newInstance(pcStateProvider.get(), schedulingServiceProvider.get(), persistenceProvider.get());
  }

  public static PlottingViewModel_Factory create(Provider<PCState> pcStateProvider,
      Provider<SchedulingService> schedulingServiceProvider,
      Provider<FrequencyStringsDataSource> persistenceProvider) {
    return new PlottingViewModel_Factory(pcStateProvider, schedulingServiceProvider, persistenceProvider);
  }

  // The argument order must match the PlottingViewModel constructor exactly: state, then
  // scheduling service, then the frequency string data source used as persistence.
  public static PlottingViewModel newInstance(PCState pcState,
      SchedulingService schedulingService, FrequencyStringsDataSource persistence) {
    return new PlottingViewModel(pcState, schedulingService, persistence);
  }
}
