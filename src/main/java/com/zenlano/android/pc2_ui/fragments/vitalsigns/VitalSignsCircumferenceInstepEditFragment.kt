/*
 * Binds the shared circumference edit fragment to the instep vital sign.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import com.zenlano.pc.constants.VitalSigns

class VitalSignsCircumferenceInstepEditFragment : VitalSignsCircumferenceEditFragment() {
    override val vitalSign = VitalSigns.INSTEP
}
