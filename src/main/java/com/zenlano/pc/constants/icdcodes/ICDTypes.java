/*
 * Pairs the character codes 'D' and 'P' with labels for the diagnostic and procedure ICD code
 * types.
 */
package com.zenlano.pc.constants.icdcodes;

public enum ICDTypes
{
    DIAGNOSTIC('D', "Diagnostic"),
    PROCEDURE('P', "Procedure");

    public final char Code;
    public final String Description;

    ICDTypes(final char code, final String description)
    {
        this.Code = code;
        this.Description = description;
    }
}
