/*
 * Maps a vital sign type to the layout resource for its edit-card details by comparing TypeCode
 * strings rather than the entries themselves. The lookup is a static call through the companion
 * object and keeps no state. Codes with no branch, and head circumference, fall back to the base
 * edit layout.
 */
package com.zenlano.android.pc2_ui.ui.adapters.vitalsigns

import com.zenlano.android.pc2_ui.R
import com.zenlano.pc.constants.VitalSigns

class VitalSignsCardDetailsLayoutRegistry {

    companion object {
        /**
         * run makes the type the receiver, so this.TypeCode is its code; each branch returns
         * directly, so the first matching code wins.
         */
        fun getLayoutID(vitalSignsType: VitalSigns): Int {
            vitalSignsType.run {
                when (this.TypeCode) {
                    VitalSigns.HEIGHT.TypeCode -> return R.layout.vital_sign_height_edit_card_details
                    VitalSigns.WEIGHT.TypeCode -> return R.layout.vital_sign_weight_edit_card_details
                    VitalSigns.TEMP.TypeCode -> return R.layout.vital_signs_temperature_edit_card_details
                    VitalSigns.KARNOFSKY.TypeCode -> return R.layout.vital_sign_karnofsky_edit_card_details
                    VitalSigns.PPS.TypeCode -> return R.layout.vital_signs_pps_edit_card_details
                    VitalSigns.PAIN.TypeCode -> return R.layout.vital_sign_pain_edit_card_details
                    VitalSigns.PROTH.TypeCode -> return R.layout.vital_signs_prothrombin_time_edit_card_details
                    VitalSigns.INR.TypeCode -> return R.layout.vital_sign_inr_edit_card_details
                    VitalSigns.NYHA.TypeCode -> return R.layout.vital_sign_nyha_edit_card_details
                    VitalSigns.PULSE.TypeCode -> return R.layout.vital_sign_pulse_edit_card_details
                    // Mid-upper arm, calf, ankle, thigh and instep share one circumference layout,
                    // so a change to it affects all five. MUAC has no branch here and gets the
                    // base layout.
                    VitalSigns.MIDUPPERARM.TypeCode -> return R.layout.vital_signs_circumference_edit_card_details
                    VitalSigns.CALF.TypeCode -> return R.layout.vital_signs_circumference_edit_card_details
                    VitalSigns.ANKLE.TypeCode -> return R.layout.vital_signs_circumference_edit_card_details
                    VitalSigns.THIGH.TypeCode -> return R.layout.vital_signs_circumference_edit_card_details
                    VitalSigns.INSTEP.TypeCode -> return R.layout.vital_signs_circumference_edit_card_details
                    // Head circumference does not get the circumference layout; it gets the same
                    // base layout as the else branch.
                    VitalSigns.HEADCIRC.TypeCode -> return R.layout.vital_signs_base_edit_card_details
                    // Only the combined blood pressure code is listed, so separate systolic or
                    // diastolic codes fall through to the base layout.
                    VitalSigns.BLOODPRESSURE.TypeCode -> return R.layout.vital_sign_blood_pressure_edit_card_details
                    VitalSigns.BLOODSUGAR.TypeCode -> return R.layout.vital_signs_blood_sugar_edit_card_details
                    VitalSigns.FAST.TypeCode -> return R.layout.vital_sign_fast_edit_card_details
                    VitalSigns.O2SAT.TypeCode -> return R.layout.vital_sign_oxygen_sat_edit_card_details
                    VitalSigns.GIRTH.TypeCode -> return R.layout.vital_sign_girth_edit_card_details
                    VitalSigns.RESPIRATIONS.TypeCode -> return R.layout.vital_sign_respirations_edit_card_details
                    else -> return R.layout.vital_signs_base_edit_card_details
                }

            }
        }
    }
}
