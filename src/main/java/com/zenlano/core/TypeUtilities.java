package com.zenlano.core;

/**
 * Provides some basic methods to work with java data types.
 * Mostly because Java does not define signed/unsigned, and its just a
 * pain to work with it...
 *
 */
public class TypeUtilities
{
    public static int toUnsigned(short nShort)
    {
        // Masking keeps the low 16 bits, so (short)-1 becomes 65535.
        return nShort & 0xFFFF;
    }

    public static long toUnsigned(int nInt)
    {
        // The long mask avoids sign extension, so -1 becomes 4294967295.
        return nInt & 0xFFFFFFFFL;
    }

    public static short toUnsigned(byte nByte)
    {
        // The short here serves as container of the
        // unsigned byte, so an unsigned byte is 0-255
        // and a signed byte is -128-127
        //
        return (short)(nByte & 0xFF);
    }

    /**
     * Values up to Short.MAX_VALUE, including all negatives, are cast directly.
     */
    public static short toUnsignedShort(int intToCastAsShort)
    {
        if (intToCastAsShort <= Short.MAX_VALUE)
        {
            return ((short)intToCastAsShort);
        }

        return (short)(intToCastAsShort & 0xFFFF);
    }
}
