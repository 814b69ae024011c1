package com.zenlano.pc.interfaces.lw.wounds

import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.interfaces.IWoundRelatedOrder
import com.zenlano.pc.interfaces.IWoundRelatedPatientTreatmentCode

/**
 * Return IWoundRelatedPatientTreatment both as IWoundRelatedPatientTreatmentCode and as IWoundRelatedOrder
 */
class WoundRelatedPatientTreatmentCode
/**
 * Constructs a [WoundRelatedPatientTreatmentCode].
 *
 * @param mTreatmentCode                        The treatment code.
 */
(private val mTreatmentCode: String,
 private val mOrderText: String?,
 private var mOrderDate: HDateTime?) : IWoundRelatedPatientTreatmentCode, IWoundRelatedOrder {

    /**
     * Returns the treatment code followed by "-T".
     */
    override fun getOrderGUID(): String? {
        // The "-T" suffix keeps these GUIDs apart from real order GUIDs; for example, code "A12"
        // gives "A12-T". The same code always yields the same GUID.
        return mTreatmentCode + "-T"
    }

    override fun getOrderDate(): HDateTime? {
        return mOrderDate
    }

    // This is the only mutable field, and the text and type stay fixed.
    override fun setOrderDate(orderDate: HDateTime?) {
        mOrderDate = orderDate
    }

    override fun getOrderText(): String? {
        return mOrderText
    }

    /**
     * Returns "485 ORDERS"
     */
    override fun getOrderType(): String {
        // Every treatment code reports this same constant type, whatever its code or text.
        return "485 ORDERS"
    }
}
