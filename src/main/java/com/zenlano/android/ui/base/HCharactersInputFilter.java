/*
 * Rewrites each inserted chunk of text in two steps. Line breaks are first turned into the
 * replacement string, and then every regex match is deleted. The result is returned only when it
 * differs from the input.
 */
package com.zenlano.android.ui.base;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Removes from typed or pasted text every character the regex matches (for example
 * "[^\t\n\r\\x00-\\x7F\\xA0-\\xFF]" drops characters outside Latin-1). With a replacement
 * string, line breaks are replaced by it as well.
 */
public class HCharactersInputFilter implements InputFilter
{
    private final String _regex;
    private final String _carriageReturnReplacement;

    public HCharactersInputFilter(String regex)
    {
        this(regex, null);
    }

    public HCharactersInputFilter(String regex, String carriageReturnReplacement)
    {
        _regex = regex;
        _carriageReturnReplacement = carriageReturnReplacement;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // Only the inserted range from start to end is filtered; text already in dest is left
        // untouched.
        final String typed = source.subSequence(start, end).toString();
        String result = typed;
        if (_carriageReturnReplacement != null)
        {
            // "\r\n" comes first in the alternation, so a Windows line break becomes one
            // replacement rather than two; with " " as the replacement, "a\r\nb" becomes "a b".
            result = result.replaceAll("\r\n|\r|\n", _carriageReturnReplacement);
        }
        if (_regex != null)
        {
            // This runs after the line-break step, so any characters of the replacement that the
            // regex matches are removed as well.
            result = result.replaceAll(_regex, "");
        }
        // null keeps the source as typed (and its spans)
        return result.equals(typed) ? null : result;
    }
}
