package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A custom button for deleting
 *
 *
 */
public class HButtonDelete extends HButton
{
    /**
     * Constructor called when this View is constructed programmatically
     * @param context
     */
    public HButtonDelete(Context context)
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
    public HButtonDelete(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Custom attributes are read after the super constructor has applied XML text and
        // drawables, and before the defaults, so commonConstruction sees what the layout already
        // set.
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
    public HButtonDelete(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomAttributes(attrs);
        commonConstruction();
    }


    /**
     * Shared by all constructors; runs after super so getText and getCompoundDrawables reflect any
     * XML values.
     */
    private void commonConstruction()
    {
        final String deft_text = "Delete";
        // Only fills in text when none was given, so text from XML or a style is kept; an empty
        // string also gets the default.
        if( getText().length() == 0)
        {
            setText(deft_text);
        }

        // Add the delete icon
        final Drawable[] drawables = getCompoundDrawables();
        // The default icon is added only when no left compound drawable exists, so an XML
        // drawableLeft is not replaced.
        if( drawables == null || drawables.length < 4 || drawables[0] == null )
        {
            loadBitmap("DeleteIcon.png");
        }

    }

    /**
     * Can override attributes added to the "HButtonDelete" declaration either in XML or programmatically
     * The XML declaration will add these attributes into the AttributeSet on the constructor call
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    private void applyCustomAttributes(AttributeSet attrs)
    {
    }

}
