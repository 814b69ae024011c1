package com.zenlano.android.pc2_data.repository

import com.zenlano.pc.interfaces.lw.VitalSignReadings

//Orders vital signs readings by their display order
class DisplayOrderComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Casts unchecked, so any element that is not VitalSignReadings throws ClassCastException.
        return compareValues((first as VitalSignReadings).displayOrder, (second as VitalSignReadings).displayOrder)
    }

}
