/*
 * Wraps the four NYHA classes as integers 1 to 4, with reverse lookup from an integer.
 */
package com.zenlano.pc.constants

enum class NyhaClassification (val classification: Int) {
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4);

    companion object {
        /**
         * Anything outside 1 to 4, such as 0 or 5, returns null, so callers must handle null.
         */
        fun getByValue(value: Int) : NyhaClassification? {
            val values = NyhaClassification.values()
            for (nyhaClassification in values) {
                if (nyhaClassification.classification == value) {
                    return nyhaClassification
                }
            }
            return null
        }
    }
}
