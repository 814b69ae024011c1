package com.zenlano.android.pc2_ui.interfaces

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlano.pc.constants.VitalSigns

/**
 * Supplies the fragment to show for one vital sign type, so callers never construct vital sign
 * fragments directly.
 */
interface FragmentProvider {

    /**
     * Create a fragment of a vital sign type.
     * @param vitalSignsType VitalSigns.
     * @param extras Extras bundle.
     * @return Fragment.
     */
    fun getVitalSignFragmentByType(vitalSignsType: VitalSigns, extras: Bundle? = null): Fragment?
}
