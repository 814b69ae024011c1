/*
 * Holds one serializable service code; its text form shows only abbreviation and name, leaving
 * discipline and key out.
 */
package com.zenlano.pc.clientcalendar.frequencybasedplotting

import kotlinx.serialization.Serializable

@Serializable
data class ServiceCode(val discipline: String, val abbreviation: String, val name: String, val key: Int) {
    override fun toString(): String = "$abbreviation - $name"
}
