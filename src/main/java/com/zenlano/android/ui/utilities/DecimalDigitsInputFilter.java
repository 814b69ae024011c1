/*
 * Input filter that checks the whole text an edit would produce against a digit pattern built once
 * from the two limits. It accepts the edit as it is or replaces the inserted text with nothing.
 */
package com.zenlano.android.ui.utilities;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a numeric field hold at most digitsBeforeDecimal digits before the decimal point and
 * digitsAfterDecimal after it (no point at all when that is 0); an edit that would break this is
 * refused.
 */
public class DecimalDigitsInputFilter implements InputFilter
{
    private final Pattern _pattern;

    public DecimalDigitsInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal)
    {
        final String fraction = digitsAfterDecimal > 0 ? "(\\.[0-9]{0," + digitsAfterDecimal + "})?" : "";
        // For example, (3, 2) builds [0-9]{0,3}(\.[0-9]{0,2})?, which accepts "", "12", "123.4"
        // and "1." but not "1234" or "1.234".
        _pattern = Pattern.compile("[0-9]{0," + digitsBeforeDecimal + "}" + fraction);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // Builds the text as it would read after the edit, so deletions and replacements of a
        // selection are checked as well.
        final String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Null keeps the edit; "" replaces the inserted text with nothing.
        return _pattern.matcher(result).matches() ? null : "";
    }
}
