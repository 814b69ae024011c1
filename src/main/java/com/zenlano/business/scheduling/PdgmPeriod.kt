/*
 * Serializable period with start and end date-times, each written as a string by
 * HDateTimeAsStringSerializer, plus an integer Threshold.
 */
package com.zenlano.business.scheduling

import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsStringSerializer
import kotlinx.serialization.Serializable

@Serializable
data class PdgmPeriod(
    @Serializable(with = HDateTimeAsStringSerializer::class) val start: HDateTime,
    @Serializable(with = HDateTimeAsStringSerializer::class) val end: HDateTime,
    val Threshold: Int
)
