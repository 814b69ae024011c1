/*
 * Rewrites every line break in inserted text as a single space; text without breaks passes through
 * unchanged, since returning null tells the framework to keep the insertion as given.
 */
package com.zenlano.android.ui.base;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit field on one line: line breaks in typed or pasted text become spaces.
 */
public class HSingleLineInputFilter implements InputFilter
{
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        final String typed = source.subSequence(start, end).toString();
        if (typed.indexOf('\n') < 0 && typed.indexOf('\r') < 0)
            return null;
        // The alternation tries \r\n first, so a Windows line ending becomes one space rather than
        // two.
        return typed.replaceAll("\r\n|\r|\n", " ");
    }
}
