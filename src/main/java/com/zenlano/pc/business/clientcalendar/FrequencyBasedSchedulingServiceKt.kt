/*
 * Translates between the app's scheduling state and the plotting service's request and response
 * types. One function builds the outgoing plot request from the episode, the current visit and the
 * requested frequencies. Another turns each returned visit back into a new calendar entry flagged
 * as frequency-plotted. Both take the same frequency list, so a returned service code can be
 * matched against the codes that were requested.
 */
@file:JvmName("FrequencyBasedSchedulingServiceKt")

package com.zenlano.pc.business.clientcalendar

import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingService
import com.zenlano.business.scheduling.Lupa
import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.PCState
import com.zenlano.pc.clientcalendar.frequencybasedplotting.Every
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies
import com.zenlano.pc.constants.TransactionType
import com.zenlano.pc.interfaces.lw.PatientCalendar
import com.zenlano.pc.clientcalendar.getEndOfEpisodeDate
import com.zenlano.pc.clientcalendar.getFirstDayThatNewVisitsMayBeScheduled

/**
 * Missing branch and visit service codes are sent as empty strings. The start is the first day new
 * visits may be scheduled as of today, with zeroed time fields, and the end is the episode's end
 * date.
 */
internal fun toPlotRequest(
    pcState: PCState,
    frequencies: List<ServiceCodeFrequencies>,
    lupa: Lupa?,
): FrequencyBasedPlottingService.PlotRequest = FrequencyBasedPlottingService.PlotRequest(
    branchCode = pcState.Episode.branchCode ?: "",
    episodeId = pcState.Episode.epiID,
    startDate =
        HDateTime(
            getFirstDayThatNewVisitsMayBeScheduled(
                pcState.Episode,
                pcState.Visit,
                HDate.valueOf(HDateTime())
            ),
            0,
            0,
            0
        ),
    endDate = pcState.Episode.getEndOfEpisodeDate(),
    CurrentVisitServiceCode = pcState.Visit.serviceCode ?: "",
    visitFrequency =
        frequencies.map {
            // Each frequency becomes one pattern repeating every unit. For example, 3wk2 becomes
            // 3 visits a Week for a Duration of 2.
            FrequencyBasedPlottingService.VisitFrequency(
                ServiceCode = it.serviceCode.abbreviation,
                RecurrencePatterns =
                    it.frequencies.map { f ->
                        FrequencyBasedPlottingService.RecurrencePattern(
                            NumberOfVisits = f.time,
                            Every = 1,
                            RequestedTimeUnit = f.every.toRequestedTimeUnits(),
                            Duration = f.duration
                        )
                    },
            )
        },
    Lupa = lupa,
)

/**
 * Maps each supported frequency unit to the plotter's time unit. Any other Every value throws
 * IllegalArgumentException while the request is being built.
 */
private fun Every.toRequestedTimeUnits() =
    when (this) {
        Every.DAY -> FrequencyBasedPlottingService.TimeUnit.Day
        Every.WEEK -> FrequencyBasedPlottingService.TimeUnit.Week
        Every.EVERY_OTHER_WEEK -> FrequencyBasedPlottingService.TimeUnit.EveryOtherWeek
        Every.MONTH -> FrequencyBasedPlottingService.TimeUnit.Month
        else -> throw IllegalArgumentException()
    }

/**
 * Finds the first requested frequency whose service code abbreviation equals the returned code,
 * and copies that code's key, abbreviation and discipline into a new entry. If nothing matches, a
 * plain Exception is thrown. Episode, patient and visit ids come from the state, and the entry is
 * marked as an add transaction with no order or reassessment type.
 */
internal fun toPlottedVisit(
    pcState: PCState,
    frequencies: List<ServiceCodeFrequencies>,
    visit: FrequencyBasedPlottingService.Visit,
): PatientCalendar =
    (
        frequencies
            .firstOrNull { it.serviceCode.abbreviation == visit.serviceCode }
            ?.serviceCode
            ?.let {
                PatientCalendar().apply {
                    // Only the plotted date is kept, because the time part is zeroed.
                    TimeStamp = visit.date.setTimePartZero()
                    setscid(it.key)
                    Codes = it.abbreviation
                    Discipline = it.discipline
                    csvid = pcState.Visit.csvID
                    patientID = pcState.Patient.patientID
                    orderid = null
                    epiid = pcState.Episode.epiID
                    OwnedByEpiid = pcState.Episode.epiID
                    ReassessmentTypeId = null
                    ProcessID = -1
                    IsPrnVisit = false
                    transtype = TransactionType.Add.Code
                    isFreqBasedPlotted = true
                }
            }
    ) ?: throw Exception(
        "The service returned a service code that was not requested: " +
            "${visit.serviceCode}."
    )
