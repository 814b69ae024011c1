package com.zenlano.android.core.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Helper class to aid in reading custom attributes
 * used on our custom views.  We allow using either a
 * color resource or an actual color value in the
 * custom attributes
 */
public class AttributeHelper
{
    /**
     * Get the color from the attribute set.  Depending
     * on how that attribute was set in the view, this
     * may return a color from a resource, or parse a
     * color string directly
     */
    public static int getAttributeColor(final Context context, final AttributeSet attrs, final int pos)
    {
        // A nonzero resource id means the attribute referred to a color resource; otherwise the
        // raw value must be a color string.
        int resourceId = attrs.getAttributeResourceValue(pos, 0);

        if (resourceId != 0)
        {
            return context.getResources().getColor(resourceId);
        }
        else
        {
            String stringValue = attrs.getAttributeValue(pos);
            // A missing attribute gives null and a malformed string is rejected, both by throwing.
            return Color.parseColor(stringValue);
        }
    }
}
