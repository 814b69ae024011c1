/*
 * Enumerates map options, each with a fixed numeric Code; findByCode turns a code back into its
 * constant by linear search and returns null when none matches.
 */
package com.zenlano.core;

public enum MapOptions
{
    None(0),
    AllowDirections(1),
    SelectAddress(2);

    public final int Code;

    MapOptions(int code)
    {
        this.Code = code;
    }

    public static MapOptions findByCode(int code)
    {
        for (MapOptions mo : values())
        {
            if (mo.Code == code)
            {
                return mo;
            }
        }

        return null;
    }
}
