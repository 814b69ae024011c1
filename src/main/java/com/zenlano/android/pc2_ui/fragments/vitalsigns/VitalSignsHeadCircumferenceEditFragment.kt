/*
 * Makes the shared edit-card behaviour of the base class work on the head-circumference vital
 * sign.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import com.zenlano.pc.constants.VitalSigns

class VitalSignsHeadCircumferenceEditFragment: VitalSignsBaseEditFragment()
{
	override val vitalSign: VitalSigns
		get() = VitalSigns.HEADCIRC
}
