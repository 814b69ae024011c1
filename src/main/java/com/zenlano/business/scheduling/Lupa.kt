package com.zenlano.business.scheduling

import kotlinx.serialization.Serializable

/**
 * The LUPA thresholds of an episode: for each PDGM period, the visit count under which the period
 * is a low-utilization period. Sent with a plot request so plotting can keep each period at or
 * above its threshold; the property name is kept as the serial key.
 */
@Serializable
data class Lupa(
    val PdgmPeriods: List<PdgmPeriod>
)
