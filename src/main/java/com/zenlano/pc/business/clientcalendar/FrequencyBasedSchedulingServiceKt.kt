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

internal fun toPlotRequest(
    pcState: PCState,
    frequencies: List<ServiceCodeFrequencies>,
    lupa: Lupa?,
): FrequencyBasedPlottingService.PlotRequest = FrequencyBasedPlottingService.PlotRequest(
    branchCode = pcState.Episode.branchCode ?: "",
    episodeID = pcState.Episode.epiID,
    firstDayThatNewVisitsMayBeScheduled =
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
    episodeEnd = getEndOfEpisodeDate(pcState.Episode),
    serviceCodeToAlwaysPlot = pcState.Visit.serviceCode ?: "",
    visitFrequencies =
        frequencies.map {
            // Each frequency becomes one pattern with count 1. For example, every 2 weeks becomes
            // Week with intervalEveryNUnitsOfTime 2.
            FrequencyBasedPlottingService.VisitFrequency(
                serviceCode = it.serviceCode.abbreviation,
                requestedVisits =
                    it.frequencies.map { f ->
                        FrequencyBasedPlottingService.RecurrencePattern(
                            startTime = f.time,
                            count = 1,
                            requestedTimeUnits = f.every.toRequestedTimeUnits(),
                            intervalEveryNUnitsOfTime = f.duration
                        )
                    },
            )
        },
    lupa = lupa,
)

/**
 * Only these four units map to the service; any other Every value throws IllegalArgumentException
 * while the request is being built.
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
 * Maps a plotted visit back onto the first requested service code with the same abbreviation,
 * taking its key and discipline.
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
                    // The time of day is dropped, so visits carry only the date.
                    timeStamp = visit.date.setTimePartZero()
                    scid = it.key
                    codes = it.abbreviation
                    discipline = it.discipline
                    csvid = pcState.Visit.csvID
                    patientID = pcState.Patient.patientID
                    orderid = null
                    epiid = pcState.Episode.epiID
                    ownedByEpiid = pcState.Episode.epiID
                    reassessmentTypeId = null
                    // A new unsaved row is marked as an Add transaction with no order or
                    // reassessment, and flagged as frequency-plotted.
                    processID = -1
                    isPrnVisit = false
                    transtype = TransactionType.Add.Code
                    freqBasedPlotted = true
                }
            }
    ) ?: throw Exception(
        "The service returned a service code that was not requested: " +
            "${visit.serviceCode}."
    )
