package com.zenlano.pc.business.vitalsigns;

import java.util.Arrays;
import java.util.List;

public class VitalSignReportingUtils 
{
    //VS type IDs used for max decimal truncation
    public static final String MAX = "<max>";
    /**
     * IDs of vital sign types. The MAX text marks readings where the instrument maximum was
     * exceeded.
     */
    public static final Integer PULSE = 2;
    public static final Integer RESPIRATIONS = 3;
    public static final Integer GIRTH_INS = 5;
    public static final Integer PAIN = 11;
    public static final Integer BLOOD_SUGAR = 13;
    public static final Integer SYSTOLIC_BLOOD_PRESSURE = 14;
    public static final Integer DIASTOLIC_BLOOD_PRESSURE = 15;
    public static final Integer PPS = 17;
    public static final Integer KARNOFSKY = 19;
    public static final Integer FAST = 20;
    public static final Integer NYHA = 21;    
    public static final Integer GIRTH_CMS = 27;
    
    /*
     * VS type IDs whose readings are reported as whole numbers
     */
    private static List<Integer> getReadingsRequiringDecimalTruncation()
    {        
        // A new list is built on each call. The lookup in getDecimalFormattedReadingValue depends
        // on Integer equality, not identity.
        return Arrays.asList(PULSE, RESPIRATIONS, GIRTH_INS, GIRTH_CMS, PAIN, BLOOD_SUGAR, SYSTOLIC_BLOOD_PRESSURE, DIASTOLIC_BLOOD_PRESSURE,
                PPS, KARNOFSKY, FAST, NYHA);
    }
    
    /*
     * Returns the reading value formatted for reporting.
     * The caller passes in a VS type ID and the reading value to format.
     * Readings of the types listed above are formatted without decimal places, all others keep full precision.
     */
    public static String getDecimalFormattedReadingValue(Integer vitalSignTypeID, Double readingValue)
    {
        //If this vs reading value is found in the list that doesn't permit decimals, format as a whole number
        if (getReadingsRequiringDecimalTruncation().contains(vitalSignTypeID)) {
            // Rounds half up, so 98.5 is reported as "99". A null readingValue is formatted as
            // "null".
            return String.format("%.0f", readingValue);
        }
       
        //returns full precision by default
        return String.valueOf(readingValue);        
    }
}
