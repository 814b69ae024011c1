/*
 * Maps a vital sign type to the detail layout that VitalSignRecyclerViewAdapter inserts into each
 * dashboard card, matching on TypeCode strings. The lookup is a static call through the companion
 * object and keeps no state. Codes with no branch get the vital sign list layout.
 */
package com.zenlano.android.pc2_ui.ui.adapters.vitalsigns

import com.zenlano.android.pc2_ui.R
import com.zenlano.pc.constants.VitalSigns

class VitalSignsViewHolderLayoutRegistry {

    companion object {
        /**
         * run makes the type the receiver, and each branch returns at once. For example, a
         * BODYMASSINDEX reading has no branch here, so its card gets fragment_vital_sign_list.
         */
        fun getLayoutID(vitalSignsType: VitalSigns): Int {
            vitalSignsType.run {
                when (this.TypeCode) {
                    VitalSigns.HEIGHT.TypeCode -> return R.layout.vital_sign_height_card
                    VitalSigns.WEIGHT.TypeCode -> return R.layout.vital_signs_weight_fragment
                    VitalSigns.TEMP.TypeCode -> return R.layout.vital_signs_temperature_fragment
                    // Systolic, diastolic and combined blood pressure codes all map to the same
                    // blood pressure layout.
                    VitalSigns.BPSYSTOLIC.TypeCode -> return R.layout.vital_signs_blood_pressure_fragment
                    VitalSigns.BPDIASTOLIC.TypeCode -> return R.layout.vital_signs_blood_pressure_fragment
                    VitalSigns.BLOODPRESSURE.TypeCode -> return R.layout.vital_signs_blood_pressure_fragment
                    VitalSigns.BLOODSUGAR.TypeCode -> return R.layout.vital_signs_blood_sugar_fragment
                    // Pulse and respirations use dashboard card-detail layouts rather than the
                    // fragment layouts used by most other types.
                    VitalSigns.PULSE.TypeCode -> return R.layout.vital_sign_pulse_dashboard_card_details
                    VitalSigns.KARNOFSKY.TypeCode -> return R.layout.vital_signs_karnofsky_fragment
                    VitalSigns.PPS.TypeCode -> return R.layout.vital_signs_pps_fragment
                    VitalSigns.RESPIRATIONS.TypeCode -> return R.layout.vital_sign_respirations_dashboard_card_details
                    VitalSigns.GIRTH.TypeCode -> return R.layout.vital_signs_girth_fragment
                    VitalSigns.O2SAT.TypeCode -> return R.layout.vital_signs_oxygen_sat_fragment
                    // A single branch covers six codes, MUAC among them, all sharing the
                    // circumference detail layout; this registry lists MUAC, while the card
                    // details registry does not.
                    VitalSigns.INSTEP.TypeCode
                    , VitalSigns.ANKLE.TypeCode
                    , VitalSigns.MIDUPPERARM.TypeCode
                    , VitalSigns.MUAC.TypeCode
                    , VitalSigns.THIGH.TypeCode
                    , VitalSigns.CALF.TypeCode
                    -> return R.layout.vital_signs_detail_circumference
                    else -> return R.layout.fragment_vital_sign_list
                }

            }
        }
    }
}
