/*
 * Lets callers set a treatment code's order date, which may be null.
 */
package com.zenlano.pc.interfaces

import com.zenlano.interfaces.HDateTime

interface IWoundRelatedPatientTreatmentCode {
    fun setOrderDate(orderDate: HDateTime?)
}
