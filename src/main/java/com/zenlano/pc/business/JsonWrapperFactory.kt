/*
 * Creates the JSON wrapper for an item. Items of the three wound-related order classes get a
 * WoundRelatedOrderJsonWrapper, and any other item, including null, throws NotImplementedError.
 */
package com.zenlano.pc.business

import com.zenlano.interfaces.IJsonWrapper
import com.zenlano.interfaces.IJsonWrapperFactory
import com.zenlano.pc.interfaces.IWoundRelatedOrder
import com.zenlano.pc.interfaces.lw.wounds.NewWoundRelatedOrder
import com.zenlano.pc.interfaces.lw.wounds.WoundRelatedOrderHistory
import com.zenlano.pc.interfaces.lw.wounds.WoundRelatedPatientTreatmentCode

class JsonWrapperFactory : IJsonWrapperFactory {
    override fun createInstance(item: Any?): IJsonWrapper {
        val type = item?.javaClass

        // Compares exact runtime classes, so a subclass of these types does not match.
        if (type == NewWoundRelatedOrder::class.java ||
                type == WoundRelatedPatientTreatmentCode::class.java ||
                type == WoundRelatedOrderHistory::class.java) {
            return WoundRelatedOrderJsonWrapper(item as IWoundRelatedOrder)
        }

        throw NotImplementedError()
    }

}
