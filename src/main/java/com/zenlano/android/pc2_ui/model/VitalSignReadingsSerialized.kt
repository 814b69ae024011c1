package com.zenlano.android.pc2_ui.model

import com.zenlano.pc.interfaces.lw.VitalSignReadings
import java.io.Serializable

/**
 * Vital Signs Readings Serialized.
 *
 */
class VitalSignReadingsSerialized : Serializable {
    // Vital Sign Readings list.
    var listOfVitalSignsReading: List<VitalSignReadings> = emptyList()
}
