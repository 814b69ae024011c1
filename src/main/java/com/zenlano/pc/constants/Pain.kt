/*
 * Maps pain levels 0 to 10 onto enum constants, with lookup by integer.
 */
package com.zenlano.pc.constants

enum class Pain(val painLevel: Int) {
    ZERO(0),
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9),
    TEN(10);

    companion object {
        /**
         * Matches exactly by linear scan, so -1 or 11 returns null.
         */
        fun getByValue(value: Int) : Pain? {
            val values = Pain.values()
            for (pain in values) {
                if (pain.painLevel == value) {
                    return pain
                }
            }
            return null
        }
    }
}
