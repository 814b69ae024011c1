/*
 * Extends SlidingDrawer so it reads orientation, topOffset and handle_orientation attributes when
 * constructed, then uses them to measure and lay out the handle and content. onMeasure measures
 * the handle first and gives the content whatever space remains along the sliding axis after the
 * handle and the top offset. onLayout lets the base class place the children, then for LEFT or
 * RIGHT moves only the handle sideways, 10 density-scaled pixels in from that edge. A touch down
 * raises the drawer above its siblings before the base class handles the touch.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

public class HSlidingDrawer extends SlidingDrawer
{
    /**
     * Used both when no handle_orientation attribute is present and as the fallback value given to
     * getAttributeIntValue for that attribute.
     */
    private static final HandleOrientation DEFAULT_HANDLE_ORIENTATION = HandleOrientation.CENTER;

    /**
     * Read as a plain integer rather than a dimension, and added between the handle and the
     * content along the sliding axis in onMeasure.
     */
    protected int _topOffset = 0;
    /**
     * True unless the orientation attribute holds a value other than LinearLayout.VERTICAL; it
     * picks which axis onMeasure splits between handle and content.
     */
    protected boolean _isVertical = true;
    /**
     * Can become null when handle_orientation holds an integer other than 0, 1 or 2; onLayout
     * treats null the same as CENTER.
     */
    protected HandleOrientation _handleOrientation = HandleOrientation.CENTER;

    public HSlidingDrawer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        commonConstruction(attrs);
    }

    public HSlidingDrawer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        commonConstruction(attrs);
    }

    private void commonConstruction(final AttributeSet attrs)
    {
        final int count = attrs.getAttributeCount();

        // Attributes are looked up under the Android schema namespace; when no match is found
        // the defaults (vertical, offset 0) apply.
        int orientationValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "orientation", LinearLayout.VERTICAL);

        _topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset",
                0);

        _isVertical = (orientationValue == LinearLayout.VERTICAL);

        _handleOrientation = DEFAULT_HANDLE_ORIENTATION;

        // Matches on the attribute's name alone, in any namespace; if handle_orientation appears
        // more than once, the last one wins.
        for (int i = 0; i < count; i++ )
        {
            if (attrs.getAttributeName(i).equals("handle_orientation"))
            {
                // An integer outside 0 to 2 gives null here, for example 5 leaves
                // _handleOrientation null.
                _handleOrientation = HandleOrientation
                        .getFromAttributeValue(attrs.getAttributeIntValue(i,
                                DEFAULT_HANDLE_ORIENTATION._value));
            }
        }
    }

    /**
     * Maps the attribute integers 0, 1 and 2 to left, center and right placement; the declaration
     * order differs from the value order, so ordinal() cannot stand in for _value.
     */
    private enum HandleOrientation
    {
        LEFT(0), RIGHT(2), CENTER(1);

        public final int _value;

        HandleOrientation(final int value)
        {
            _value = value;
        }

        public static HandleOrientation getFromAttributeValue(
                int attributeValue)
        {
            if (HandleOrientation.LEFT._value == attributeValue)
                return HandleOrientation.LEFT;

            if (HandleOrientation.RIGHT._value == attributeValue)
                return HandleOrientation.RIGHT;

            if (HandleOrientation.CENTER._value == attributeValue)
                return HandleOrientation.CENTER;

            return null;
        }
    }

    /*
     * @see android.widget.SlidingDrawer#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev)
    {
        // Bringing the drawer to the front on touch down makes it draw over any overlapping
        // sibling while it opens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            getParent().bringChildToFront(this);
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
                            final int r, final int b)
    {
        // The base layout runs first, so the handle's top and bottom from it are kept when only
        // left and right are changed below.
        super.onLayout(changed, l, t, r, b);

        // In both of these cases the handle keeps the position the base class gave it.
        if ( (null == _handleOrientation) ||
             (HandleOrientation.CENTER == _handleOrientation) )
        {
            return;
        }

        final View handle = getHandle();

        final DisplayMetrics metrics = new DisplayMetrics();

        // The density from the default display turns 10 dp into pixels, for example density 2.0
        // gives 20 pixels.
        final Display display = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        display.getMetrics(metrics);

        final float scale = metrics.density;

        int left = 0;
        int right = 0;

        switch (_handleOrientation)
        {
            case LEFT:
            {
                // With density 2.0 and a handle 80 wide, the handle spans 20 to 100.
                left = (int) (10 * scale);

                right = left + handle.getWidth();

                break;
            }
            case RIGHT:
            {
                // Aligns the handle 10dp inside the drawer's right edge; with getWidth() 500,
                // width 80 and density 1.5 it spans 405 to 485.
                left = getWidth() - (handle.getWidth() + (int) (10 * scale));

                right = getWidth() - (int) (10 * scale);

                break;
            }
        }

        // The only values not handled by the switch returned earlier, so left and right are always
        // set here; top and bottom stay as the base layout placed them.
        handle.layout(left, handle.getTop(), right, handle.getBottom());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec)
    {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The content's space is found by subtracting from the spec size, which needs a bound, so
        // an unspecified dimension is rejected.
        if ( (widthSpecMode == MeasureSpec.UNSPECIFIED) ||
             (heightSpecMode == MeasureSpec.UNSPECIFIED) )
        {
            throw new RuntimeException(
                    "SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = getHandle();

        final View content = getContent();

        // The handle is measured first because its measured size is subtracted from the space
        // offered to the content.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int height = 0;

        int width = 0;

        if (_isVertical)
        {
            // For example, a height spec of 600 AT_MOST with a handle 50 high and an offset of 10
            // gives the content a spec of 540 AT_MOST in the same mode.
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    heightSpecSize - handle.getMeasuredHeight() - _topOffset,
                    heightSpecMode));

            height = handle.getMeasuredHeight() + _topOffset +
                     content.getMeasuredHeight();

            // The reported width is the wider of the content and the handle.
            width = content.getMeasuredWidth();

            if (handle.getMeasuredWidth() > width)
            {
                width = handle.getMeasuredWidth();
            }
        }
        else
        {
            // For example, a width spec of 400 with a handle 40 wide and an offset of 0 leaves 360
            // for the content.
            final int view2AvailWidth = widthSpecSize -
                                        handle.getMeasuredWidth() -
                                        _topOffset;

            getContent().measure(
                    MeasureSpec.makeMeasureSpec(view2AvailWidth,
                            widthSpecMode), heightMeasureSpec);
            width = handle.getMeasuredWidth() + _topOffset +
                    content.getMeasuredWidth();

            height = content.getMeasuredHeight();

            if (handle.getMeasuredHeight() > height)
            {
                height = handle.getMeasuredHeight();
            }
        }

        // The reported size is the sum of the parts, so it can be smaller than the spec size when
        // the content wraps.
        setMeasuredDimension(width, height);
    }
}
