/*
 * Holds a fixed wound related order for history reading: each getter returns its constructor value
 * unchanged, and the class has no setters and no order ID.
 */
package com.zenlano.pc.interfaces.lw.wounds

import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.interfaces.IWoundRelatedOrder

class WoundRelatedOrderHistory(private val mOrderGUID: String,
                               private val mOrderText: String?,
                               private val mOrderType: String?,
                               private val mOrderDate: HDateTime?) : IWoundRelatedOrder {

    /**
     * The constructor takes the GUID as non-null, so this nullable return never yields null here.
     */
    override fun getOrderGUID(): String? {
        return mOrderGUID
    }

    override fun getOrderDate(): HDateTime? {
        return mOrderDate
    }

    override fun getOrderText(): String? {
        return mOrderText
    }

    override fun getOrderType(): String? {
        return mOrderType
    }
}
