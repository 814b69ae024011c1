/*
 * Bundles an optional vital sign reading with an action code and list position.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import com.zenlano.pc.interfaces.lw.VitalSignReadings

data class VitalSignReadingsAction(val vitalSignReadings: VitalSignReadings?, val action : Int, val position:Int)
