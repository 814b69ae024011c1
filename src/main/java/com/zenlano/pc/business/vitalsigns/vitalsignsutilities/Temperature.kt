/*
 * Formats a temperature string for display with at most one decimal place, returning null for null
 * or non-numeric input.
 */
package com.zenlano.pc.business.vitalsigns.vitalsignsutilities

import java.text.DecimalFormat

import kotlin.text.toDoubleOrNull

object Temperature
{
 private const val TEMPERATURE_DECIMAL_FORMAT = "###.#"
 const val TYPE_TAG = "typeid"

 fun getFormattedTemperature(temperature: String?): String?
 {
     if(temperature != null) {
         val value = temperature.toDoubleOrNull()
         if(value != null)
         {
             // For example, "98.66" becomes "98.7" and "98.0" becomes "98", because "#" drops
             // trailing zeros.
             return DecimalFormat(TEMPERATURE_DECIMAL_FORMAT).format(value)
         }
     }
     return null
 }
}
