/*
 * Defines the contract for plotting visits from service-code frequencies. It includes a single
 * exception type that implementations throw when the backing service is not available.
 */
package com.zenlano.pc.business.clientcalendar

import com.zenlano.business.scheduling.Lupa
import com.zenlano.pc.business.PCState
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies
import com.zenlano.pc.interfaces.lw.PatientCalendar

interface SchedulingService {
    suspend fun plotVisits(
        pcState: PCState,
        frequencies: List<ServiceCodeFrequencies>,
        lupa: Lupa?,
    ): List<PatientCalendar>

    class UnavailableException(cause: Throwable) : Exception("The service is not available.", cause)
}
