/*
 * Holds a described grouping valid between two dates, whose low, medium and high values are
 * returned through the PDGMGroupingData getters.
 */
package com.zenlano.pc.clientcalendar.pdgm

import com.zenlano.interfaces.HDate

data class ClinicalGrouping(
    val description : String,
    val effectiveFrom: HDate,
    val effectiveTo: HDate,
    private val low: Int,
    private val medium: Int,
    private val high: Int

) : PDGMGroupingData {
    override fun getLow(): Int = low

    override fun getMed(): Int = medium

    override fun getHigh(): Int = high
}
