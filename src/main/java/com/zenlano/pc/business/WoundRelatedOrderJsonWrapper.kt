/*
 * Turns an IWoundRelatedOrder into a JSON object with its GUID, text, type and date under fixed
 * keys.
 */
package com.zenlano.pc.business

import com.zenlano.interfaces.IJsonWrapper
import com.zenlano.pc.interfaces.IWoundRelatedOrder
import org.json.JSONObject

/**
 * Serializes a wound related order to JSON
 */
class WoundRelatedOrderJsonWrapper(val model: IWoundRelatedOrder): IJsonWrapper {
    override fun toJsonString(): String {
        val jsonObject = putToJson(JSONObject())
        return jsonObject.toString()
    }

    /**
     * Writes into the caller's object and returns that same instance; keys that already exist are
     * overwritten.
     */
    fun putToJson(jsonObject: JSONObject): JSONObject {
        jsonObject.put("orderId", model.getOrderGUID())
        jsonObject.put("orderText", model.getOrderText())
        jsonObject.put("orderType", model.getOrderType())
        jsonObject.put("orderDateTime", model.getOrderDate())
        return jsonObject
    }
}
