/*
 * Checks that tryParseInteger reports success for "42" and writes 42 into the HInteger holder
 * passed to it.
 */
package com.zenlano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Parsing helpers. */
public class UtilitiesTest
{
    @Test
    public void tryParseIntegerHandsBackTheNumber()
    {
        final HInteger parsed = new HInteger(0);
        assertTrue(Utilities.tryParseInteger("42", parsed));
        assertEquals(42, parsed.value);
    }
}
