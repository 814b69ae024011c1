/*
 * Edit fragment for mid-upper-arm circumference, using the shared circumference edit behaviour.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import com.zenlano.pc.constants.VitalSigns

class VitalSignsCircumferenceArmEditFragment : VitalSignsCircumferenceEditFragment() {
    override val vitalSign = VitalSigns.MIDUPPERARM
}
