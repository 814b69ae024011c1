package com.zenlano.pc.interfaces

import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime

/**
 * Episode identity, branch, service line and key dates. Dates come back as HDateTime or HDate.
 */
interface IEpisode {
    fun getEpiID(): Int
    fun getBranchCode(): String
    fun getSOCDate(): HDateTime
    fun getServiceLineID(): Int
    fun getServiceLineTypeID(): Int
    fun getSOE(): HDateTime
    fun getEOE(): HDateTime
    fun getHchbStartDate(): HDate
}
