package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A custom button for Dismissing
 *
 *
 */
public class HButtonDismiss extends Button
{
    /**
     * Constructor called when this View is constructed programmatically
     * @param context
     */
    public HButtonDismiss(Context context)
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
    public HButtonDismiss(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Custom attributes go before the defaults, so text from XML wins over the default below.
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
    public HButtonDismiss(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomAttributes(attrs);
        commonConstruction();
    }


    /**
     * Shared by all constructors and only sets default text; unlike the delete and save buttons
     * this one extends Button directly, so no icon is loaded.
     */
    private void commonConstruction()
    {
        final String deft_text = "Dismiss";
        // Empty text, whether absent or given as "", is replaced by the default; any non-empty
        // text from XML or a style is kept.
        if( getText().length() == 0)
        {
            setText(deft_text);
        }



    }

    /**
     * Can override attributes added to the "HButtonDismiss" declaration either in XML or programmatically
     * The XML declaration will add these attributes into the AttributeSet on the constructor call
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    private void applyCustomAttributes(AttributeSet attrs)
    {
    }

}
