/*
 * Declares the contract and serializable wire types for a remote call that turns an episode's date
 * range and visit frequencies into a list of dated visits. A caller builds a PlotRequest and
 * passes it with a token to plot, which returns a PlotResponse or throws IOException. Property
 * names become serialized keys, so their mixed casing must be kept.
 */
package com.zenlano.android.communications.scheduling

import com.zenlano.android.communications.token.IdpService
import com.zenlano.business.scheduling.Lupa
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsStringSerializer
import kotlinx.serialization.Serializable
import okhttp3.Response
import java.io.IOException

interface FrequencyBasedPlottingService {

    /**
     * Only excludeWeekends, Lupa and PatientPreferences have defaults; every other field must be
     * set.
     */
    @Serializable
    data class PlotRequest(
        val branchCode: String,
        val episodeId: Int,
        @Serializable(with = HDateTimeAsStringSerializer::class)
        val startDate: HDateTime,
        @Serializable(with = HDateTimeAsStringSerializer::class)
        val endDate: HDateTime,
        val CurrentVisitServiceCode: String,
        val excludeWeekends: Boolean = true,
        val visitFrequency: List<VisitFrequency>,
        val Lupa: Lupa? = null,
        val PatientPreferences: List<PatientPreference> = emptyList()
    )


    @Serializable
    data class VisitFrequency(
        val ServiceCode: String,
        val RecurrencePatterns: List<RecurrencePattern>
    )

    @Serializable
    data class RecurrencePattern(
        val NumberOfVisits: Int,
        val Every: Int,
        val RequestedTimeUnit: TimeUnit,
        val Duration: Int
    )

    @Serializable
    enum class TimeUnit {
        /**
         * Constants are serialized by name, so renaming one changes the value sent.
         */
        Day,
        Week,
        EveryOtherWeek,
        Month
    }

    @Serializable
    data class PatientPreference(
        @Serializable(with = HDateTimeAsStringSerializer::class)
        val StartDate: HDateTime,
        @Serializable(with = HDateTimeAsStringSerializer::class)
        val EndDate: HDateTime,
        val PreferredDay: Int
    )

    @Serializable
    data class PlotResponse(
        val visits: List<Visit>
    )

    @Serializable
    data class Visit(
        val serviceCode: String,
        @Serializable(with = HDateTimeAsStringSerializer::class)
        val date: HDateTime
    )

    @Throws(IOException::class)
    fun plot(
        authorization: IdpService.Token,
        request: PlotRequest
    ): PlotResponse

    class UnauthorizedException : Exception()
    /**
     * The message is the HTTP status message from the response, not its body.
     */
    class ValidationException(r: Response) : java.lang.Exception(r.message)
    class ResponseException : Exception {
        constructor(message: String): super(message)
        /**
         * Delegates to the String constructor using the response's status message.
         */
        constructor(r: Response) : this(r.message)
    }
}
