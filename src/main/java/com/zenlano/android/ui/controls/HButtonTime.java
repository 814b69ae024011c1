package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zenlano.android.ui.utilities.UIUtilities;

/**
 * A custom button for time
 */
public class HButtonTime extends HButton
{
    /**
     * Sizes are in dip and converted to pixels per context, so the icon keeps the same physical
     * size across screen densities.
     */
    protected static final int ICON_WIDTH_IN_DIP = 30;
    protected static final int ICON_HEIGHT_IN_DIP = 30;
    protected static final int PADDING_IN_DIP = 2;
    protected static final int MIN_WIDTH_IN_DIP = 100;
    protected static final int MIN_HEIGHT_IN_DIP = 50;


    public HButtonTime(Context context)
    {
        super(context);
        commonConstruction();
    }

    /**
     * Constructor called when this View is inflated from an XML layout file.
     *  If the 'style' is not specified in the XML (e.g. as a parameter), then
     *  this constructor version will be called by the system.
     * @param context
     * @param attrs The attribute set loaded from the XML inflation
     */
    public HButtonTime(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyCustomAttributes(attrs);
        commonConstruction();
    }

    /**
     * Constructor called when this View is inflated from an XML layout file, and
     *  a <b>style="..."</b> attribute is present and specified.
     *
     * @param context
     * @param attrs The attribute set loaded from the XML inflation
     * @param defStyle The resource ID of the Style (e.g. R.style... or 0x... ) specified
     */
    public HButtonTime(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomAttributes(attrs);

        commonConstruction();
    }


    /**
     * Min sizes are applied on every construction path, overriding any XML minWidth or minHeight.
     */
    private void commonConstruction()
    {
        // Set min height, in dip.
        setMinHeight(UIUtilities.dipToPixel(MIN_HEIGHT_IN_DIP, getContext()));

        // Set min width, in dip.
        setMinWidth(UIUtilities.dipToPixel(MIN_WIDTH_IN_DIP, getContext()));

        // Add the clock icon to the right of the button text
        final Drawable[] drawables = getCompoundDrawables();
        // The check looks at the left slot, but the clock is placed in the right slot; any left
        // drawable from XML therefore skips the clock entirely.
        if( drawables == null || drawables.length < 4 || drawables[0] == null )
        {
            final BitmapDrawable clockIcon = UIUtilities.loadLibraryBitmap("time.png");

            // A missing asset leaves the button without an icon and unpadded instead of failing
            // construction.
            if( clockIcon != null )
            {
                int width  = UIUtilities.dipToPixel(ICON_WIDTH_IN_DIP, getContext());
                int height = UIUtilities.dipToPixel(ICON_HEIGHT_IN_DIP, getContext());

                // setCompoundDrawables needs explicit bounds; without them the drawable has zero
                // size and is not drawn.
                clockIcon.setBounds(0, 0, width, height);

                // Passing null for the other slots clears any top or bottom drawable that was set.
                setCompoundDrawables(null, null, clockIcon, null);

                setCompoundDrawablePadding(UIUtilities.dipToPixel(PADDING_IN_DIP, getContext()));
            }
        }

    }

    /**
     * Can override attributes added to the "HButtonTime" declaration either in XML or programmatically
     * The XML declaration will add these attributes into the AttributeSet on the constructor call
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    private void applyCustomAttributes(AttributeSet attrs)
    {
    }
}
