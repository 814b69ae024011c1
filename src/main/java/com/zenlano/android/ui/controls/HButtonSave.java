package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A custom button for Save
 */
public class HButtonSave extends HButton
{
    /**
     * Constructor called when this View is constructed programmatically
     * @param context
     */
    public HButtonSave(Context context)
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
    public HButtonSave(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Custom attributes go before the defaults, so commonConstruction sees the XML text and
        // drawables.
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
    public HButtonSave(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyCustomAttributes(attrs);
        commonConstruction();
    }


    /**
     * Shared by all constructors; runs after super so existing text and drawables can be checked
     * first.
     */
    private void commonConstruction()
    {
        final String deft_text = "Save";
        // Only empty text is replaced, keeping any label from XML or a style.
        if( getText().length() == 0)
        {
            setText(deft_text);
        }

       // Add the save icon
       final Drawable[] drawables = getCompoundDrawables();
       // The icon is loaded only when there is no left compound drawable, so an XML drawableLeft
       // is kept.
       if( drawables == null || drawables.length < 4 || drawables[0] == null )
       {
           loadBitmap("SaveIcon.png");
       }
    }

    /**
     * Can override attributes added to the "HButtonSave" declaration either in XML or programmatically
     * The XML declaration will add these attributes into the AttributeSet on the constructor call
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    private void applyCustomAttributes(AttributeSet attrs)
    {
    }

}
