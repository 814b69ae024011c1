/*
 * Base for wheel adapters that draw every item, including the blanks past either end, as a centred
 * one-line TextView. Subclasses supply only the count and the text for an index. Views are reused
 * whenever the wheel hands back a TextView, and observers are held in a DataSetObservable.
 */
package com.zenlano.android.ui.controls.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are centred text views; subclasses give the item texts.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter
{
    /**
     * setTextSize(float) takes scaled pixels, so the size follows the user's font scale.
     */
    private static final int TEXT_SIZE_SP = 20;

    protected final Context _context;
    private final DataSetObservable _observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context)
    {
        _context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent)
    {
        final TextView view = getTextView(convertView);
        // The text is set after reuse, so a recycled view never keeps an earlier item's text.
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent)
    {
        final TextView view = getTextView(convertView);
        // Blank slots use the same styled view as real items, so every slot keeps the same text
        // height.
        view.setText("");
        return view;
    }

    private TextView getTextView(View convertView)
    {
        // A reused view keeps the styling it was given when it was created here.
        if (convertView instanceof TextView)
            return (TextView) convertView;

        final TextView view = new TextView(_context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TEXT_SIZE_SP);
        view.setTextColor(Color.BLACK);
        view.setLines(1);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        // WheelView registers here so that it redraws when the data changes.
        _observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        _observable.unregisterObserver(observer);
    }
}
