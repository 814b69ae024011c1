package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A custom button for Editing, with a default text.
 *
 *
 */
public class HButtonEdit extends HButton
{
    /**
     * Constructor called when this View is constructed programmatically
     * @param context
     */
    public HButtonEdit(Context context)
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
    public HButtonEdit(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Custom attributes go before the defaults, so commonConstruction sees text already
        // applied from XML.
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
    public HButtonEdit(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomAttributes(attrs);
        commonConstruction();
    }


    /**
     * Shared by all constructors; runs after super so any XML text is already in place.
     */
    private void commonConstruction()
    {
        final String deft_text = "Edit";
        // Text is defaulted only when empty, so a label set in the layout or style is never
        // overwritten.
        if( getText().length() == 0)
        {
            setText(deft_text);
        }

    }

    /**
     * Can override attributes added to the "HButtonEdit" declaration either in XML or programmatically
     * The XML declaration will add these attributes into the AttributeSet on the constructor call
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    private void applyCustomAttributes(AttributeSet attrs)
    {
    }

}
