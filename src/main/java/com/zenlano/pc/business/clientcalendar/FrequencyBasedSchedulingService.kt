/*
 * Implements the scheduling contract by delegating plotting to a remote frequency-based plotting
 * service. Each call builds a plot request from the state and frequencies, fetches an access
 * token, sends both, and maps every returned visit back to a calendar entry. Token, plot-response,
 * HTTP-execution and unauthorized failures are all rethrown as the contract's unavailable
 * exception, so callers handle one failure type.
 */
package com.zenlano.pc.business.clientcalendar

import com.zenlano.android.communications.OkHttpClientExecutionException
import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingService
import com.zenlano.android.communications.token.IdpService
import com.zenlano.business.scheduling.Lupa
import com.zenlano.pc.business.PCState
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies
import com.zenlano.pc.interfaces.lw.PatientCalendar

internal class FrequencyBasedSchedulingService(
    private val plottingService: FrequencyBasedPlottingService,
    private val authorizationService: IdpService,
) : SchedulingService {
    override suspend fun plotVisits(
        pcState: PCState,
        frequencies: List<ServiceCodeFrequencies>,
        lupa: Lupa?,
    ): List<PatientCalendar> =
        try {
            val request = toPlotRequest(pcState, frequencies, lupa)
            val response = plottingService.plot(authorizationService.requestToken(), request)
            // A returned visit with a service code that was not requested makes the mapping throw
            // a plain Exception, which none of the catches below convert.
            response.visits.map { toPlottedVisit(pcState, frequencies, it) }.toList()
        } catch (e: IdpService.ResponseException) {
            throw SchedulingService.UnavailableException(e)
        } catch (e: FrequencyBasedPlottingService.ResponseException) {
            throw SchedulingService.UnavailableException(e)
        } catch (e: OkHttpClientExecutionException) {
            throw SchedulingService.UnavailableException(e)
        } catch (e: FrequencyBasedPlottingService.UnauthorizedException) {
            throw SchedulingService.UnavailableException(e)
        }
}
