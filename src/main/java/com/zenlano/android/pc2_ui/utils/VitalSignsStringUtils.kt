/*
 * Turns a vital sign type code into the heading shown above its history list. Known codes map to
 * fixed labels, most of which name a unit. Any other code is title-cased instead.
 */
package com.zenlano.android.pc2_ui.utils

import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.pc.constants.VitalSigns

object VitalSignsStringUtils {
    fun getVitalSignTypeDisplayTitle(vitalSignType: String): String {
        return when (vitalSignType) {
            VitalSigns.ANKLE.TypeCode -> "Ankle Circ (cm)"
            // The systolic code is titled from the blood pressure code rather than its own, and a
            // null title-case result becomes an empty string.
            VitalSigns.BPSYSTOLIC.TypeCode -> toTitleCase(VitalSigns.BLOODPRESSURE.TypeCode) ?: ""
            VitalSigns.CALF.TypeCode -> "Calf Circ (cm)"
            VitalSigns.FAST.TypeCode -> "FAST"
            VitalSigns.HEADCIRC.TypeCode -> "Head Circ (cm)"
            VitalSigns.INR.TypeCode -> "INR Level"
            VitalSigns.INSTEP.TypeCode -> "Instep Circ (cm)"
            VitalSigns.KARNOFSKY.TypeCode -> "Karnofsky Performance"
            VitalSigns.LENGTH.TypeCode -> "Length (in)"
            VitalSigns.MIDUPPERARM.TypeCode -> "Mid Upper Arm Circ (cm)"
            VitalSigns.NYHA.TypeCode -> "NYHA Classification"
            VitalSigns.O2SAT.TypeCode -> "Oxygen Saturation Level (%)"
            VitalSigns.PPS.TypeCode -> "Palliative Performance Scale (%)"
            VitalSigns.PROTH.TypeCode -> "Prothrombin Time (sec)"
            VitalSigns.THIGH.TypeCode -> "Thigh Circ (cm)"
            VitalSigns.BODYMASSINDEX.TypeCode -> "Body Mass Index (%)"
            else -> toTitleCase(vitalSignType) ?: ""
        }
    }
}
