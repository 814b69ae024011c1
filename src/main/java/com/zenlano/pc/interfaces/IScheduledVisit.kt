/*
 * Describes a scheduled visit by its IDs, its service and discipline codes, and its VisitFormat.
 */
package com.zenlano.pc.interfaces

import com.zenlano.pc.constants.VisitFormat

interface IScheduledVisit {
    val csvID: Int
    fun getServiceCodeID(): Int
    val serviceCode: String
    val disciplineID: Int
    val disciplineCode: String
    val visitFormat: VisitFormat
}
