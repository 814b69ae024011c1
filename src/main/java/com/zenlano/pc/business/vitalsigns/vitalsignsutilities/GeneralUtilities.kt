package com.zenlano.pc.business.vitalsigns.vitalsignsutilities

/**
 * This object acts as a store for some of the constants and methods used throughout
 * the vital signs processes.
 */
object GeneralUtilities {
    val valueXmlTag = "value"
    val emptyVitalSignValue = ""
    val maxExceeedVitalSignDisplayValue = "Max"
    val maxExceededVitalSignReadingValue = "<max>"

    /**
     * This method will convert a double entered in INCHES and returns a value
     * in METERS.  This inches to meters conversion is performed through multiplication.
     * Conversion expected by the formalas:
     * Inches = Meters * 39.37
     * So that means...
     * Meters = 1 / 39.37
     * Meaning...
     * Meters = 0.0254
     * And therfor...
     * 1 Inch = (.0254 meters)
     *
     * @param valueInInches Length in inches.
     * @return Length in meters.
     */
    fun getMetersFromInches(valueInInches: Double): Double {
        // Exact inches-to-meters factor, so 70 inches gives 1.778 meters.
        val inchesToMetersFactor = .0254
        return valueInInches * inchesToMetersFactor
    }
}
