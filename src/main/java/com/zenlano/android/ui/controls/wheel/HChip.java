/*
 * A Chip with an error look: setHasError stores a flag and calls refreshDrawableState, so the
 * state array is rebuilt through onCreateDrawableState, which adds the error state while the flag
 * is set.
 */
package com.zenlano.android.ui.controls.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;
import com.zenlano.android.ui.controls.R;

public class HChip extends Chip {
    private static final int[] STATE_ERROR = { R.attr.state_error };
    private boolean mHasError = false;

    @SuppressWarnings("UnusedDeclaration")
    public HChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (this.mHasError) {
            // Asks for one extra slot so mergeDrawableStates has room for the error state.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_ERROR);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    public void setHasError(boolean hasError) {
        this.mHasError = hasError;
        refreshDrawableState();
    }
}
