/*
 * Exposes an episode's identifiers, branch and service line, plus its start and end dates as HDate
 * or HDateTime values.
 */
package com.zenlano.pc.interfaces

import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime

interface IEpisode {
    val epiID: Int
    val branchCode: String
    fun getSOCDate(): HDateTime
    val serviceLineID: Int
    val serviceLineTypeID: Int
    fun getSOE(): HDateTime
    fun getEOE(): HDateTime
    val hchbStartDate: HDate
}
