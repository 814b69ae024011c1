/*
 * Maps an integer score to one of ten Karnofsky constants, stepping by ten from 10 to 100, and
 * back again by lookup.
 */
package com.zenlano.pc.constants

enum class Karnofsky(val performance: Int) {
    TEN(10),
    TWENTY(20),
    THIRTY(30),
    FORTY(40),
    FIFTY(50),
    SIXTY(60),
    SEVENTY(70),
    EIGHTY(80),
    NINETY(90),
    ONE_HUNDRED(100);

    companion object {
        /**
         * Scans values() for an exact match, so 45 or 0 returns null instead of rounding to a
         * neighbour.
         */
        fun getByValue(value: Int) : Karnofsky? {
            val values = Karnofsky.values()
            for (karnofsky in values) {
                if (karnofsky.performance == value) {
                    return karnofsky
                }
            }
            return null
        }
    }
}
