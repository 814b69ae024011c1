/*
 * Holds one serializable frequency entry, and toString joins its parts, so 3, WEEK, 4 gives
 * "3wk4".
 */
package com.zenlano.pc.clientcalendar.frequencybasedplotting

import kotlinx.serialization.Serializable

@Serializable
data class Frequency(
    val time: Int,
    val every: Every,
    val duration: Int
) {

    override fun toString(): String = "$time${every.abbreviation}$duration"

}
