/*
 * Checks two InputFilter implementations by feeding them text as if typed at the end of a field.
 * Under the InputFilter contract, null keeps the typed text, an empty string rejects it, and
 * anything else replaces it.
 */
package com.zenlano.android.ui.utilities;

import android.app.Application;
import android.text.SpannableStringBuilder;

import com.zenlano.android.ui.base.HCharactersInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The input rules of the vital-sign parameter limits (digits before/after the point) and of the
 * care-plan text fields (characters outside Latin-1 removed, line breaks replaced).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputFiltersTest
{
    /**
     * dest holds the existing text, and dstart and dend both equal its length, so the filter sees
     * an insertion at the end.
     */
    private static CharSequence type(android.text.InputFilter filter, String existing, String typed)
    {
        final SpannableStringBuilder dest = new SpannableStringBuilder(existing);
        return filter.filter(typed, 0, typed.length(), dest, dest.length(), dest.length());
    }

    @Test
    public void decimalDigitsLimitBothSidesOfThePoint()
    {
        // Three digits before the point and two after: "986" takes no fourth digit, and "98.65"
        // takes no third decimal.
        final DecimalDigitsInputFilter limit = new DecimalDigitsInputFilter(3, 2);
        assertNull(type(limit, "98", "6"));
        assertEquals("", type(limit, "986", "1"));
        assertNull(type(limit, "98.6", "5"));
        assertEquals("", type(limit, "98.65", "1"));

        final DecimalDigitsInputFilter whole = new DecimalDigitsInputFilter(3, 0);
        assertEquals("", type(whole, "98", "."));
    }

    @Test
    public void charactersFilterDropsMatchesAndReplacesLineBreaks()
    {
        // A character class matching everything outside tab, line feed, carriage return, 0x00–0x7F
        // and 0xA0–0xFF. An accented e lies in range and is kept, while a character above 0xFF is
        // dropped.
        final String notLatin1 = "[^\t\n\r\\x00-\\x7F\\xA0-\\xFF]";
        assertNull(type(new HCharactersInputFilter(notLatin1), "", "caf\u00e9"));
        assertEquals("ok", type(new HCharactersInputFilter(notLatin1), "", "o\u2603k").toString());
        // The line feed is outside the pattern, so its replacement comes from the filter's
        // line-break handling with the second argument.
        assertEquals("a b", type(new HCharactersInputFilter(notLatin1, " "), "", "a\nb").toString());
    }
}
