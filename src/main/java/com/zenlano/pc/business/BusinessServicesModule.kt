package com.zenlano.pc.business

import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingService
import com.zenlano.android.communications.token.IdpService
import com.zenlano.pc.business.clientcalendar.FrequencyBasedSchedulingService
import com.zenlano.pc.business.clientcalendar.SchedulingService
import dagger.Module
import dagger.Provides

/**
 * Satisfies the services needed for PointCare business logic.
 */
@Module
class BusinessServicesModule {
    /**
     * Provide a service for creating schedules.
     * Dagger supplies the FrequencyBasedPlottingService and IdpService
     * that the FrequencyBasedSchedulingService needs.
     */
    @Provides
    fun provideSchedulingService(plottingService: FrequencyBasedPlottingService,
                                 authorizationService: IdpService): SchedulingService
    {
        // Each injection builds a new instance, since the method has no scope annotation.
        return FrequencyBasedSchedulingService(plottingService, authorizationService)
    }
}
