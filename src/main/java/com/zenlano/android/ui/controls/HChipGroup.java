package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.ChipGroup;
import com.zenlano.interfaces.IIgnoreNext;

/*
 * This class is an extension of the standard ChipGroup in that it allows for an
 * OnChecked event to happen without raising an event to any listener that
 * may be assigned.  This is useful when *changing* the checked state
 * and not wanting to trigger an OnChecked change. The
 * public method to trigger a checked event _should not_ be used with this
 * class - custom setCheckedAndIgnore has been added in place of the existing
 * ChipGroup check method.
 */
public class HChipGroup extends ChipGroup{
    private boolean _preventClearChip;
    private static final int CHIP_CLEARED_ID = -1;

    ChipGroup.OnCheckedChangeListener _listener;

    public HChipGroup(Context context){
        super(context);
    }

    public HChipGroup(Context context, AttributeSet attrs){
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs){
        int nAttributes = attrs.getAttributeCount();
        for (int i=0; i < nAttributes; i++) {
            // Matches on the attribute name alone, in any namespace, and stops at the first match;
            // when absent the default is false.
            if (attrs.getAttributeName(i).equals("prevent_clear_chip")) {
                _preventClearChip = attrs.getAttributeBooleanValue(i, false);
                break;
            }
        }
    }

    /**
     * Get whether the ChipGroup wants to prevent a user from "clearing" the selected chip.
     *
     */

    public boolean getPreventClearChip(){
        return _preventClearChip;
    }

    /**
     * Register a callback to be invoked when the checked chip of this group
     * changes.
     *
     * @param listener the callback to call on checked state change
     */
    @Override
    public void setOnCheckedChangeListener(ChipGroup.OnCheckedChangeListener listener) {
        // A copy of the listener is kept so the ignore methods can reach it.
        _listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Check a chip without notifying listener. If the chip is already the checked one
     * then check will _not_ be called.
     *
     */
    public void setCheckedAndIgnore(int layoutId) {
        // Skips a check on a chip that is already checked, which would not fire an event and would
        // leave the ignore flag set.
        if (getCheckedChipId() != layoutId) {
            if (_listener instanceof IIgnoreNext) {
                ((IIgnoreNext) _listener).ignoreNext(true);
            }

            super.check(layoutId);
        }
    }

    /**
     * Clear checked chips without notifying listener. If no chip is checked
     * then clearCheck will _not_ be called.
     *
     */
    public void clearCheckedAndIgnore(){
        // -1 means no chip is checked; clearing an empty group would not fire, so the flag would
        // be left set.
        if (getCheckedChipId() != CHIP_CLEARED_ID) {
            if (_listener instanceof IIgnoreNext) {
                ((IIgnoreNext) _listener).ignoreNext(true);
            }

            super.clearCheck();
        }
    }
}
