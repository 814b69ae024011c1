/*
 * Pairs the single-character flags 'O', 'N' and 'Y' with labels saying whether a code may be
 * primary, secondary or either.
 */
package com.zenlano.pc.constants.icdcodes;

public enum ICDPrimaryFlagTypes
{
    PRIMARY_ONLY('O', "Primary Only"),
    OTHER_ONLY('N', "Secondary Only"),
    PRIMARY_OR_OTHER('Y', "Primary or Secondary");

    public final char Code;
    public final String Description;

    ICDPrimaryFlagTypes(final char code, final String description)
    {
        this.Code = code;
        this.Description = description;
    }
}
