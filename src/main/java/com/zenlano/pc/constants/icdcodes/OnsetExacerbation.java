/*
 * Pairs the character codes 'O' and 'E' with the labels Onset and Exacerbation, and maps a code
 * back to its constant.
 */
package com.zenlano.pc.constants.icdcodes;

public enum OnsetExacerbation
{
    ONSET('O', "Onset"),
    EXACERBATION('E', "Exacerbation");

    public final char Code;
    public final String Description;

    OnsetExacerbation(final char code, final String description)
    {
        this.Code = code;
        this.Description = description;
    }

    /**
     * The comparison is case-sensitive, so 'o' returns null, not ONSET.
     */
    public static OnsetExacerbation findByCode(final char code)
    {
        for(OnsetExacerbation s : OnsetExacerbation.values())
        {
            if (s.Code == code)
            {
                return s;
            }
        }
        return null;
    }
}
