package com.zenlano.pc.interfaces.lw.wounds

import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.interfaces.INewWoundRelatedOrder
import com.zenlano.pc.interfaces.IWoundRelatedOrder

/**
 * Simple wrapper for a wound related orders data
 *
 * @param mOrderId   OrderID
 * @param mOrderGUID GUID
 * @param mOrderText Order text
 * @param mOrderType Order type
 * @param mOrderDate Order Date
 */
class NewWoundRelatedOrder(private val mOrderId: String,
                           private val mOrderGUID: String,
                           private var mOrderText: String?,
                           private val mOrderType: String?,
                           private val mOrderDate: HDateTime?) : INewWoundRelatedOrder, IWoundRelatedOrder {
    /**
     * The ID and GUID are non-null here, though the getters allow null; only the order text can be
     * changed after construction.
     */
    override fun getOrderID(): String? {
        return mOrderId
    }

    override fun getOrderGUID(): String? {
        return mOrderGUID
    }

    override fun getOrderDate(): HDateTime? {
        return mOrderDate
    }

    override fun getOrderText(): String? {
        return mOrderText
    }

    /**
     * This is the only mutator, so text is the only field a caller can change; passing null clears
     * it.
     */
    override fun setOrderText(orderText: String?) {
        mOrderText = orderText
    }

    override fun getOrderType(): String? {
        return mOrderType
    }
}
