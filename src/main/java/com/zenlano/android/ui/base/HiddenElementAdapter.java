/*
 * Spinner adapter that gives position 0 a zero-height, gone row in the drop-down while the closed
 * spinner still shows it through the inherited getView. Every other position is drawn by
 * ArrayAdapter as usual.
 */
package com.zenlano.android.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose first element (the "&lt;Choose&gt;" header) shows in the closed spinner but
 * is left out of the drop-down list.
 */
public class HiddenElementAdapter extends ArrayAdapter<String>
{
    public HiddenElementAdapter(Context context, int resource, List<String> objects)
    {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        if (position == 0)
        {
            // A fresh view is made each time rather than reusing convertView, so a recycled real
            // row is never hidden and then reused with its old text.
            final TextView hidden = new TextView(getContext());
            // Height 0 together with GONE keeps the row from taking any space or catching taps in
            // the list.
            hidden.setHeight(0);
            hidden.setVisibility(View.GONE);
            return hidden;
        }
        // A recycled hidden header row is not reused for a real item.
        if (convertView instanceof TextView && convertView.getVisibility() == View.GONE)
            convertView = null;
        return super.getDropDownView(position, convertView, parent);
    }
}
