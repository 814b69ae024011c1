/*
 * Gives read-only access to a wound-related order, and every getter may return null.
 */
package com.zenlano.pc.interfaces

import com.zenlano.interfaces.HDateTime

interface IWoundRelatedOrder {
    fun getOrderGUID(): String?
    fun getOrderText():String?
    fun getOrderDate(): HDateTime?
    fun getOrderType(): String?
}
