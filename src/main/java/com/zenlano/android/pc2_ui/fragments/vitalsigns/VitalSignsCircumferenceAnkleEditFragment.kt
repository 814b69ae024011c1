/*
 * Edit fragment for ankle circumference, using the shared circumference edit behaviour.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import com.zenlano.pc.constants.VitalSigns

class VitalSignsCircumferenceAnkleEditFragment : VitalSignsCircumferenceEditFragment() {
    override val vitalSign = VitalSigns.ANKLE
}
