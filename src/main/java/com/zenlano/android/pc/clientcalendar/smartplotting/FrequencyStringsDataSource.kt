/*
 * Saves, reloads and deletes a list of ServiceCodeFrequencies as JSON in the scratchpad store,
 * keyed per visit by its csvID. All three methods must use the same key and the same type tag, the
 * simple class name of List, or loading and deleting miss what was persisted.
 */
package com.zenlano.android.pc.clientcalendar.smartplotting

import com.zenlano.android.pc.db.query.ScratchpadQuery
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies
import com.zenlano.pc.interfaces.IScheduledVisit

import javax.inject.Inject

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class FrequencyStringsDataSource @Inject constructor(visit: IScheduledVisit, private val scratchpad: ScratchpadQuery) {

    private val persistenceKey = "VisitFrequencies:${visit.csvID}"

    fun persistFrequencyStrings(frequencies: List<ServiceCodeFrequencies>) {
        scratchpad.insertNewVersion(0, persistenceKey, List::class.simpleName.toString(), Json.encodeToString(frequencies))
    }

    fun loadPersistedFrequencyStrings(): List<ServiceCodeFrequencies> {
        // With no stored version the let block is skipped and orEmpty returns an empty list.
        return scratchpad.getLatestVersion(List::class.simpleName.toString(), persistenceKey)?.let {
            Json.decodeFromString<List<ServiceCodeFrequencies>>(it)
        }.orEmpty()
    }

    fun deletePersistedFrequencyStrings() {
        scratchpad.deleteKeys(List::class.simpleName.toString(), listOf(persistenceKey))
    }
}
