/*
 * Maps each style property to its uppercase CSS name.
 */
package com.zenlano.interfaces;

public enum StyleProperty
{
    Width("WIDTH"),
    Height("HEIGHT"),
    TextColor("COLOR"),
    TextAlignment("TEXT-ALIGN"),
    FontSize("FONT-SIZE"),
    FontWeight("FONT-WEIGHT"),
    FontStyle("FONT-STYLE"),
    BackgroundColor("BACKGROUND-COLOR"),
    WhiteSpace("WHITE-SPACE"),
    Border("BORDER"),
    BorderStyle("BORDER-STYLE"),
    BorderWidth("BORDER-WIDTH"),
    BorderColor("BORDER-COLOR"),
    VerticalAlign("VERTICAL-ALIGN"),
    MarginBottom("MARGIN-BOTTOM");

    private final String _style;

    private StyleProperty(final String s)
    {
        _style = s;
    }


    /**
     * toString returns the CSS name, so string concatenation gives "COLOR" for TextColor, while
     * name() still gives "TextColor".
     */
    @Override
    public String toString()
    {
        return _style;
    }
}
