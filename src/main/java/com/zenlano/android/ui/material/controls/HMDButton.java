package com.zenlano.android.ui.material.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.zenlano.android.ui.controls.R;

/**
 * THis is a custom Button control. It should be used gainst AppcompatButton rather than
 * normal android Button.
 *
 * It has two custom defined stated based on selected condition. One for Select and one for NOt Selected
 *
 * The default state of this control is to be enabled
 */
public class HMDButton extends AppCompatButton {

    public HMDButton(final Context context) {
        super(context);
        commonConstruction();
    }

    public HMDButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        commonConstruction();
    }

    public HMDButton(final Context context, final AttributeSet attrs, final int style) {
        super(context, attrs, style);
        commonConstruction();
    }

    @SuppressWarnings("deprecation")
    public void setSelected(Boolean selected) {
        if (selected) {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_button_selected, null));
        } else {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_button_not_selected, null));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setSelected(Boolean.valueOf(selected));
    }

    @SuppressWarnings("deprecation")
    private void commonConstruction() {
        // Every constructor starts with the not-selected background, so a new button looks
        // unselected until setSelected(true) is called.
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_button_not_selected, null));
        setClickable(true);
    }
}
