/*
 * Describes one new order, with a treatment-code id that may be absent and a treat value.
 */
package com.zenlano.pc.clientcalendar.frequencybasedplotting

interface INewOrderDetails {
    val tcid: Int?
    val treat: Int
}
