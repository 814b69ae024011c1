/*
 * Maps a VitalSigns constant to a newly created Fragment for that measurement and attaches the
 * caller's Bundle to it as its arguments. A single shared factory is reached through the lazy
 * Instance property, because the constructor is private. Some constants share a fragment class:
 * BLOODPRESSURE and BPSYSTOLIC, and PPS and PALLIATIVE. Any constant without a case gets null
 * back.
 */
package com.zenlano.android.pc2_ui.factory

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitaSignsLengthFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBloodPressureFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsBloodSugarEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceAnkleEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceArmEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceCalfEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceInstepEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceThighEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsFastFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsGirthEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsHeadCircumferenceEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsHeightFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsInrFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsKarnofskyFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsNyhaCardFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsO2SatFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPainFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPpsFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsProthrombinTimeFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsPulseFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsRespirationsFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsTemperatureFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsWeightFragment
import com.zenlano.android.pc2_ui.interfaces.FragmentProvider
import com.zenlano.pc.constants.VitalSigns

import kotlin.jvm.JvmStatic

/**
 * Holds no state, so sharing one instance is harmless, and every call still returns a new
 * fragment.
 */
class VitalSignsFragmentFactory private constructor(): FragmentProvider {

    companion object {
        @JvmStatic
        val Instance: VitalSignsFragmentFactory by lazy { VitalSignsFragmentFactory() }
    }

    /**
     * Callers must handle a null result, which comes back for any VitalSigns value not listed
     * below.
     */
    override fun getVitalSignFragmentByType(vitalSignsType: VitalSigns, extras: Bundle?): Fragment? {

        // Each branch calls a no-argument constructor, which lets the fragment be recreated by the
        // framework later; any input it needs must come through the extras Bundle.
        val fragment = when (vitalSignsType) {
            VitalSigns.HEIGHT -> VitalSignsHeightFragment()
            VitalSigns.WEIGHT -> VitalSignsWeightFragment()
            VitalSigns.TEMP -> VitalSignsTemperatureFragment()
            VitalSigns.PROTH -> VitalSignsProthrombinTimeFragment()
            VitalSigns.INSTEP -> VitalSignsCircumferenceInstepEditFragment()
            VitalSigns.ANKLE -> VitalSignsCircumferenceAnkleEditFragment()
            VitalSigns.CALF -> VitalSignsCircumferenceCalfEditFragment()
            VitalSigns.THIGH -> VitalSignsCircumferenceThighEditFragment()
            VitalSigns.MIDUPPERARM -> VitalSignsCircumferenceArmEditFragment()
            VitalSigns.HEADCIRC -> VitalSignsHeadCircumferenceEditFragment()
            VitalSigns.BLOODPRESSURE -> VitalSignsBloodPressureFragment()
            // Gives a separate BloodPressure fragment instance of the same class as the
            // BLOODPRESSURE branch, so only the extras can tell the two cases apart.
            VitalSigns.BPSYSTOLIC -> VitalSignsBloodPressureFragment()
            VitalSigns.BLOODSUGAR -> VitalSignsBloodSugarEditFragment()
            VitalSigns.INR -> VitalSignsInrFragment()
            VitalSigns.NYHA -> VitalSignsNyhaCardFragment()
            VitalSigns.KARNOFSKY -> VitalSignsKarnofskyFragment()
            VitalSigns.PPS -> VitalSignsPpsFragment()
            // PALLIATIVE reuses the PPS fragment class, so the two are told apart only by the
            // extras.
            VitalSigns.PALLIATIVE -> VitalSignsPpsFragment()
            VitalSigns.PULSE -> VitalSignsPulseFragment()
            VitalSigns.LENGTH -> VitaSignsLengthFragment()
            VitalSigns.GIRTH -> VitalSignsGirthEditFragment()
            VitalSigns.FAST -> VitalSignsFastFragment()
            VitalSigns.PAIN -> VitalSignsPainFragment()
            VitalSigns.RESPIRATIONS -> VitalSignsRespirationsFragment()
            VitalSigns.O2SAT -> VitalSignsO2SatFragment()
            else -> null
        }
        // Runs before the fragment is added anywhere. The safe call skips a null fragment, and a
        // null extras leaves the fragment with no arguments.
        fragment?.arguments = extras
        return fragment
    }
}
