package com.zenlano.pc.business.vitalsigns.vitalsignsutilities

import java.text.DecimalFormat

import kotlin.text.toDoubleOrNull

object Height {
    private const val DECIMAL_FORMAT_PATTERN = "#.##"

    /**
     * Returns null when the text does not parse as a number, rather than throwing.
     */
    fun getFeet(totalInches: String): String? {
        val totalInchesDouble = totalInches.toDoubleOrNull()
        return getFeet(totalInchesDouble)
    }

    private fun getFeet(totalInches: Double?): String? {
        if (totalInches != null) {
            // Division truncates toward zero, so 70 inches gives 5 feet and 71.9 inches gives 5;
            // negative input truncates toward zero as well.
            val number = totalInches / 12
            return number.toInt().toString()
        }
        return null
    }

    fun getInches(totalInches: String): String? {
        val totalInchesDouble = totalInches.toDoubleOrNull()
        return getInches(totalInchesDouble)
    }

    private fun getInches(totalInches: Double?): String? {
        if (totalInches != null) {
            val formatter = DecimalFormat(DECIMAL_FORMAT_PATTERN)
            val feet = (totalInches / 12).toInt()
            // The remainder after whole feet keeps its fraction, so 70.5 inches gives "10.5" and
            // 72 gives "0".
            return formatter.format(totalInches - feet * 12)
        }
        return null
    }

    /**
     * This method is used to calculate a total number of inches
     * based off of a number of feet and inches.  These values
     * are expected to be displayed in the UI in various views,
     * and to be persisted to the dataabses using only a floating
     * point representation of a number of inches.  This method
     * will give a valid number of inches (in a string value) for
     * the provided values of feet and inches.
     *
     * @return Returned value is expected to be a string value of an inches value calculated from the input string feet and inches.
     */
    fun getHeigtTotalInches(feet: String, inches: String): String {
        // Both parts must be whole numbers; "5.5" or an empty string makes toInt throw
        // NumberFormatException. For 5 feet 10 inches the result is "70".
        val feetPortion = 12 * feet.toInt()
        val inchesPortion = inches.toInt()
        val totalValue = feetPortion.plus(inchesPortion)
        return totalValue.toString()
    }
}
