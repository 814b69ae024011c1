package com.zenlano.pc.interfaces

import com.zenlano.pc.constants.VisitFormat

/**
 * A scheduled visit's ids, its codes and its visit format.
 */
interface IScheduledVisit {
    fun getCsvID(): Int
    fun getServiceCodeID(): Int
    fun getServiceCode(): String
    fun getDisciplineID(): Int
    fun getDisciplineCode(): String
    fun getVisitFormat(): VisitFormat
}
