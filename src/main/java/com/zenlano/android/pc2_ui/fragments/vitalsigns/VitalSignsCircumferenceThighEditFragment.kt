/*
 * Binds the shared circumference edit fragment to the thigh vital sign.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import com.zenlano.pc.constants.VitalSigns

class VitalSignsCircumferenceThighEditFragment : VitalSignsCircumferenceEditFragment() {
    override val vitalSign = VitalSigns.THIGH
}
