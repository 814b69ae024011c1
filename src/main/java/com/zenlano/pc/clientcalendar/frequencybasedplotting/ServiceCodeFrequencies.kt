/*
 * Pairs a service code with its frequencies and renders them as one summary line.
 */
package com.zenlano.pc.clientcalendar.frequencybasedplotting

import kotlinx.serialization.Serializable

@Serializable
data class ServiceCodeFrequencies(val serviceCode: ServiceCode, val frequencies: List<Frequency>) {
    override fun toString(): String {
        return serviceCode.abbreviation + " - " + run {
            // With no frequencies the whole description is empty
            if (frequencies.isEmpty()) return ""
            frequencies.joinToString(separator = ", ") { it.toString() }
        }
    }
}
