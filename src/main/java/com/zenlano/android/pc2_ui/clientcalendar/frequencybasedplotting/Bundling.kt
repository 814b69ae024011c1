/*
 * Extension functions that save and restore frequency-plotting arguments in a Bundle under fixed
 * string keys. Dates are stored as month-day-year strings and other objects as kotlinx JSON. Each
 * write function has a matching read function that passes every value it finds to a callback and
 * skips the callback when its key is absent. Plotting parameters and a single frequency edit both
 * use the "List" key, for frequencies in one case and discipline names in the other, so a bundle
 * must be read with the pair that wrote it.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.os.Bundle

import com.zenlano.business.scheduling.Lupa
import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Callbacks fire in this order: start date, end date, Lupa, then the frequency list.
 */
fun Bundle.readPlottingParameters(episodeStartDate : (HDate) -> Unit,
                                  episodeEndDate   : (HDate) -> Unit,
                                  lupa             : (Lupa) -> Unit,
                                  frequencies      : (List<ServiceCodeFrequencies>) -> Unit)
{
    this.readDateRange(episodeStartDate, episodeEndDate)
    this.readLupa(lupa)
    (getString("List"))?.let { listString ->
        frequencies(Json.decodeFromString(listString))
    }
}

fun Bundle.writePlottingParameters(episodeStartDate : HDate?,
                                   episodeEndDate   : HDate?,
                                   lupa             : Lupa?,
                                   frequencies      : List<ServiceCodeFrequencies>)
{
    this.writeDateRange(episodeStartDate, episodeEndDate)
    // A null Lupa writes nothing, so readLupa later skips its callback. The frequency list is
    // always written, even when it is empty.
    lupa?.let { putString("Lupa", Json.encodeToString(it)) }
    putString("List", Json.encodeToString(frequencies))
}

fun Bundle.readServiceCodeFrequencies(episodeStartDate   : (HDate) -> Unit,
                                      episodeEndDate     : (HDate) -> Unit,
                                      frequency          : (ServiceCodeFrequencies) -> Unit,
                                      existingDisciplines: (List<String>) -> Unit)
{
    this.readDateRange(episodeStartDate, episodeEndDate)
    // The edited item comes from "EditItem", so it does not collide with the disciplines stored
    // under "List".
    this.readServiceCodeFrequencies(frequency)
    (getString("List"))?.let { listString ->
        existingDisciplines(Json.decodeFromString<List<String>>(listString))
    }
}

fun Bundle.writeServiceCodeFrequencies(episodeStartDate   : HDate?,
                                       episodeEndDate     : HDate?,
                                       frequency          : ServiceCodeFrequencies?,
                                       existingDisciplines: List<String>)
{
    this.writeDateRange(episodeStartDate, episodeEndDate)
    this.writeServiceCodeFrequencies(frequency)
    // Here "List" holds discipline names, so the bundle must be decoded with the matching read
    // function, not readPlottingParameters.
    putString("List", Json.encodeToString(existingDisciplines))
}

fun Bundle.readServiceCodeFrequencies(frequency          : (ServiceCodeFrequencies) -> Unit) {
    (getString("EditItem"))?.let { itemString ->
        frequency(Json.decodeFromString<ServiceCodeFrequencies>(itemString))
    }
}

fun Bundle.writeServiceCodeFrequencies(frequency: ServiceCodeFrequencies?) {
    // With no frequency, no "EditItem" key is written, and the matching read leaves its callback
    // uncalled.
    frequency?.let { putString("EditItem", Json.encodeToString(it)) }
}

fun Bundle.readLupa(lupa: (Lupa) -> Unit) {
    (getString("Lupa"))?.let { lupaString ->
        lupa(Json.decodeFromString(lupaString))
    }
}

/**
 * This parses the strings that writeDateRange formats with DateFormat_MDY, so both places must
 * keep the same date format.
 */
private fun Bundle.readDateRange(episodeStartDate: (HDate) -> Unit,
                                 episodeEndDate  : (HDate) -> Unit)
{
    (getString("EpisodeStartDate"))?.let { dateString ->
        episodeStartDate(HDate.valueOf(dateString))
    }
    (getString("EpisodeEndDate"))?.let { dateString ->
        episodeEndDate(HDate.valueOf(dateString))
    }
}

private fun Bundle.writeDateRange(episodeStartDate: HDate?,
                                  episodeEndDate  : HDate?)
{
    // Each missing date is left out of the bundle instead of being stored as null.
    episodeStartDate?.let {
        putString("EpisodeStartDate", HDateTime.DateFormat_MDY.format(it))
    }
    episodeEndDate?.let {
        putString("EpisodeEndDate", HDateTime.DateFormat_MDY.format(it))
    }
}
