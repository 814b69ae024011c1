/*
 * A ViewFlipper that discards in and out animations whenever the system transition animation scale
 * is below 0.75. It also swallows an IllegalArgumentException raised during detach. While the
 * dragging flag is set, it keeps each child where it currently sits on layout instead of letting
 * the flipper reposition it.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.zenlano.core.Utilities;

public class HViewFlipper extends ViewFlipper {
    private final Context _context;
    /**
     * Holds the result of the latest animationIsEnabled call and stays null until the first call.
     */
    Boolean               _animationIsEnabled = null;
    /**
     * Set by callers through setDragging, and read by onLayout to choose between freezing and
     * normal layout.
     */
    boolean _dragging = false;


    private static final double ANIMATION_ENABLED_THRESHOLD = 0.75D;
    
    
    public HViewFlipper(final Context context) {
        super(context);
        _context = context;
    }

    public HViewFlipper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        _context = context;
    }

    // Swallows an IllegalArgumentException thrown while detaching and stops flipping instead.
    @Override
    protected void onDetachedFromWindow()
    {
        try {
            super.onDetachedFromWindow();
        }
        catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }

    @Override
    public void setInAnimation(final Animation animation) {
        // When animation is disabled, the given animation is dropped rather than stored.
        // Re-enabling the system scale later does not bring it back until this is called again.
        if (animationIsEnabled())
            super.setInAnimation(animation);
    }

    @Override
    public void setOutAnimation(final Animation animation) {
        if (animationIsEnabled())
            super.setOutAnimation(animation);
    }
    
    // Animation counts as enabled when the system transition scale is unset or at least the threshold.
    public boolean animationIsEnabled() {
        String scaleSetting;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            scaleSetting = Settings.System.getString(_context.getContentResolver(), Settings.System.TRANSITION_ANIMATION_SCALE);
        else
            scaleSetting = Settings.System.getString(_context.getContentResolver(), Settings.System.TRANSITION_ANIMATION_SCALE);
        
        // If parsing yields null, animation counts as enabled. A scale of "0.5" disables it, while
        // "0.75" or "1.0" enable it.
        Double value = Utilities.parseDouble(scaleSetting);
        _animationIsEnabled = value == null ? true : value.doubleValue() >= ANIMATION_ENABLED_THRESHOLD;
        return _animationIsEnabled.booleanValue();
    }
    
    public void setDragging(boolean isDragging) {
        _dragging = isDragging;
    }
    
    public boolean isDragging() {
        return _dragging;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is laid out again at its own current bounds, so positions moved during a drag
        // are not reset by the flipper's layout.
        if(_dragging) {
            for(int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

}
