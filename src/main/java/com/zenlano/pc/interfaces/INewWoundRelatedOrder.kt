/*
 * Lets a new wound-related order report its ID and accept text, both nullable.
 */
package com.zenlano.pc.interfaces

interface INewWoundRelatedOrder {
    fun getOrderID(): String?
    fun setOrderText(text: String?)
}
