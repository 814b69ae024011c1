/*
 * Holds either an HTML attribute with a string value or a CSS property with a style value,
 * depending on which constructor ran; the other pair stays null. The value getters turn null into
 * "", but the name getters call toString directly, so asking a style-only instance for its HTML
 * name throws NullPointerException, and the reverse as well.
 */
package com.zenlano.core;

import com.zenlano.interfaces.HtmlProperty;
import com.zenlano.interfaces.HtmlStyleValue;
import com.zenlano.interfaces.StyleProperty;

public class HtmlPropertyValue
{
    public HtmlPropertyValue(StyleProperty style, HtmlStyleValue value)
    {
        _style = style;
        _styleValue = value;
    }

    public HtmlPropertyValue(HtmlProperty html, String value)
    {
        _html = html;
        _value = value;
    }

    public String getHtmlPropertyString()
    {
        return _html.toString();
    }

    public String getStylePropertyString()
    {
        return _style.toString();
    }

    public String getStyleValueString()
    {
        if (_styleValue == null) { return ""; }

        return _styleValue.toString();
    }

    public String getValueString()
    {
        if (_value == null) { return ""; }

        return _value;
    }

    private HtmlProperty     _html;
    private String           _value;

    private StyleProperty    _style;
    private HtmlStyleValue   _styleValue;
}
