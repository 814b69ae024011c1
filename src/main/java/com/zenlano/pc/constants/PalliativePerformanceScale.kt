/*
 * Represents palliative performance scale percentages in steps of ten from 10 to 100, with lookup
 * by integer.
 */
package com.zenlano.pc.constants

enum class PalliativePerformanceScale(val percentage: Int) {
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
         * Only multiples of ten from 10 to 100 match, so 0, 55 or 110 returns null.
         */
        fun getByValue(value: Int) : PalliativePerformanceScale? {
            val values = PalliativePerformanceScale.values()
            for (ppsScore in values) {
                if (ppsScore.percentage == value) {
                    return ppsScore
                }
            }
            return null
        }
    }
}
