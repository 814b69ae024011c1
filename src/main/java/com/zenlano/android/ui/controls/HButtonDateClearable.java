/*
 * Layout that inflates hbutton_date_clearable into itself, giving a date button with id R.id.date
 * next to the clear button. Enabling or disabling it reaches both buttons.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class HButtonDateClearable extends HButtonClearable {
    public HButtonDateClearable(Context context) {
        super(context);
        commonConstruction(context);
    }

    public HButtonDateClearable(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        commonConstruction(context);
    }

    public void commonConstruction(Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children, so getDateButton and
        // getClearButton find them.
        li.inflate(R.layout.hbutton_date_clearable, this);
    }

    public HButtonDate getDateButton() {
        return findViewById(R.id.date);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super toggles only the clear button, so the date button is toggled here.
        super.setEnabled(enabled);
        getDateButton().setEnabled(enabled);
    }
}
