/*
 * Wheel adapter that shows consecutive integers, with index i showing minValue + i, formatted by
 * an optional format string.
 */
package com.zenlano.android.ui.controls.wheel;

import android.content.Context;

import java.util.Locale;

/**
 * Wheel adapter for the whole numbers min..max, item 0 being min; a format such as "%02d" pads
 * them, a null format shows them plainly.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter
{
    private final int _minValue;
    private final int _maxValue;
    private final String _format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue)
    {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format)
    {
        super(context);
        _minValue = minValue;
        _maxValue = maxValue;
        _format = format;
    }

    @Override
    public int getItemsCount()
    {
        // For example, 1..12 gives 12 items; a max below the min gives 0 rather than a negative
        // count.
        return Math.max(0, _maxValue - _minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index)
    {
        final int value = _minValue + index;
        // Locale.US keeps the digits ASCII on any device locale. For example, "%02d" with min 0 at
        // index 5 gives "05".
        return _format != null ? String.format(Locale.US, _format, value) : Integer.toString(value);
    }
}
