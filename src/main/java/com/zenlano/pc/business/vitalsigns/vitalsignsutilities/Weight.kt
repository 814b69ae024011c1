package com.zenlano.pc.business.vitalsigns.vitalsignsutilities

import java.text.DecimalFormat

import kotlin.text.toDoubleOrNull

object Weight
{
   private const val WEIGHT_DECIMAL_FORMAT_PATTERN = "###.#"
   private const val BMI_DECIMAL_FORMAT_PATTERN = "##.#"
   val weightUOMTag = "uom"
   val weightMethodTag = "weightmethod"

    /**
     * This method takes a number representing the value of "total" weight of a patient (in a string
     * value) and will return the value in a formatted string that is acceptable for display.
     * An example is (501.2)
     * @param totalWeightInPounds Value is expected to be a string value of the patient's weight in POUNDS.  This is also expected to be the "total" value of this measurement. (140lbs)
     * @return Return value will be a string value of the decimal formatted value of the weight
     */
    fun getFormattedWeight(totalWeightInPounds: String?): String? {
        if(totalWeightInPounds != null) {
            val value = totalWeightInPounds.toDoubleOrNull()
            if(value != null)
            {
                // At most one decimal with no trailing zero, so "140.0" shows as "140" and
                // "501.25" is rounded to one decimal.
                return DecimalFormat(WEIGHT_DECIMAL_FORMAT_PATTERN).format(value)
            }
        }
        return null
    }

    /**
     * This is the function used for calculating the BMI value.  The calculation is as follows:
     * Meters = Inches * .0254 //Calculating Meters from HEIGHT
     * Kilograms = Pounds * .45359237 //Calculate Kilograms from WEIGHT
     * BMI = Kilograms / (Meters^2) //Calculate BMI
     * @param totalWeightInLbs Patient's weight at minimum but can involved a BMI calculation, this value is assumed to be POUNDS (String value eg. 1255.50)
     * @param totalHeightInInches Total height in INCHES (String value eg. 12.5)
     * @return This method will return a string value of a bmi calculated from two numbers of height and weight in respective units
     */
    fun getBMIFromHeightInInches(totalWeightInLbs: String, totalHeightInInches: String): String? {
            // Either value failing to parse gives null rather than an exception.
            val totalHeightInInchesDouble = totalHeightInInches.toDoubleOrNull()
            if(totalHeightInInchesDouble != null) {
                val totalWeightInLbsDouble = totalWeightInLbs.toDoubleOrNull()
                if (totalWeightInLbsDouble != null) {
                    val heightInMeters: Double = GeneralUtilities.getMetersFromInches(totalHeightInInchesDouble)
                    val weightInKilograms: Double = getWeightInKilograms(totalWeightInLbsDouble)
                    // Example: 150 lb (68.04 kg) at 70 in (1.778 m) gives 68.04 / 3.161, about
                    // 21.5. A zero height divides by zero and yields Infinity, which DecimalFormat
                    // renders as the infinity sign instead of throwing.
                    val bmi: Double = weightInKilograms / (heightInMeters * heightInMeters)
                    return DecimalFormat(BMI_DECIMAL_FORMAT_PATTERN).format(bmi).toString()
                }
            }
        return null
    }

    private fun getWeightInKilograms(weightInPounds: Double): Double {
        // Exact pounds-to-kilograms factor, so 140 lb gives about 63.5 kg.
        return weightInPounds * .45359237 //This calculation assumes that at this point the weight is in pounds
    }

}
