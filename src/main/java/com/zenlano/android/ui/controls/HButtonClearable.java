package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Abstract layout whose content, inflated by a subclass, must hold a view with id R.id.clear that
 * is an HImageButton.
 */
abstract public class HButtonClearable extends ConstraintLayout {
    public HButtonClearable(Context context) {
        super(context);
    }

    public HButtonClearable(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HImageButton getClearButton() {
        return findViewById(R.id.clear);
    }

    public void setClearButtonVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when it
        // is hidden.
        findViewById(R.id.clear).setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Only the clear button is toggled; super is not called, so the layout's own enabled state
     * stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        getClearButton().setEnabled(enabled);
    }
}
