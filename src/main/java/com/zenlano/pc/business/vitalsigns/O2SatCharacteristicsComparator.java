package com.zenlano.pc.business.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.lw.O2SatCharacteristics;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders oxygen saturation characteristics by description, comparing numbers inside the text by
 * value rather than character by character.
 */
public class O2SatCharacteristicsComparator implements Comparator<O2SatCharacteristics>
{
    public O2SatCharacteristicsComparator()
    {
        
    }
    
    @Override
    public int compare(O2SatCharacteristics osc1, O2SatCharacteristics osc2)
    {
        // A result of -1 is kept whenever the first argument or its description is null or empty,
        // so two nulls compare as -1 rather than 0.
        int retVal = -1;
        
        if(osc1 != null && osc2 != null)
        {
            String desc1 = osc1.getDescription();
            String desc2 = osc2.getDescription();
            
            if(!Utilities.isNullOrEmpty(desc1) && !Utilities.isNullOrEmpty(desc2))
            {
                desc1 = FormatNumbersInString(desc1);
                desc2 = FormatNumbersInString(desc2);
                
                // Both descriptions are padded the same way, so a plain string comparison orders
                // the embedded numbers by value, for example "2" before "10".
                retVal = desc1.compareTo(desc2);        
            }
            else if (!Utilities.isNullOrEmpty(desc1))
                retVal = 1;
        }
        else if(osc1 != null)
            retVal = 1;
        
        return retVal;
    }
    
    /**
     * Finds all the whole numbers and decimal points in the string and pads them with leading and trailing zeroes. This makes ordering more logical. 
     * @param desc The description to format
     * @return The formatted description
     */
    private static String FormatNumbersInString(String desc)
    {
        /*This guy makes it so we find all the decimal numbers (leading, trailing, whole), and parse them out, returning everything else
         * Regex is used to find all tokens in the string. 
         *      Tokens are defined as either:
         *          numbers with an optional decimal place: think decimal numbers
         *          text segments that don't contain digits or decimal places
         *          decimal points without at least one trailing number to differentiate them from periods
         * 
         * For example, given "10.5.2 hello 22.squirrel.4 h3llo" it will result in
         * "10.5", ".2", " hello ", "22", ".", "squirrel", ".4", " h", "3", "llo" 
         */
         Pattern pt = Pattern.compile("\\d*\\.?\\d+|[^0-9.]+|\\.+(?!\\d)");
        // Only tokens that are entirely a number, with an optional decimal point and at least one
        // trailing digit, are reformatted.
        Pattern numTest = Pattern.compile("^\\d*\\.?\\d+");
        Matcher numMat = pt.matcher(desc);
        
        StringBuilder retVal = new StringBuilder("");
        
        while(numMat.find())
        {            
            String match = numMat.group();
            String matchNoZeros = match;

            if(numTest.matcher(match).matches())
            {
                double matchNumber = Double.parseDouble(match);
                // Pads to 21 characters with 10 decimals, so 2.5 becomes "0000000002.5000000000".
                // Numbers wider than 21 characters are not padded and may sort out of order.
                matchNoZeros = String.format("%021.10f", matchNumber);        
            }
            retVal.append(matchNoZeros);
        }
        
        return retVal.toString();
    }
}
