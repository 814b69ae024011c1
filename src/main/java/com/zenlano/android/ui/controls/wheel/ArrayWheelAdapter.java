/*
 * Wheel adapter over the array passed in, which is kept by reference rather than copied, so later
 * changes to its elements show on the next redraw.
 */
package com.zenlano.android.ui.controls.wheel;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its toString.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter
{
    private final T[] _items;

    public ArrayWheelAdapter(Context context, T[] items)
    {
        super(context);
        _items = items;
    }

    @Override
    public int getItemsCount()
    {
        return _items.length;
    }

    @Override
    protected CharSequence getItemText(int index)
    {
        final T item = _items[index];
        // A null element shows as a blank item rather than failing.
        return item == null ? "" : item.toString();
    }
}
