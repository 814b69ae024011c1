/*
 * Pairs constant names with CSS value text. toString returns that text, so joining a constant into
 * a declaration writes, say, "#FFFFD7" for PaleYellowRow1 or "40%" for LargerCellWidth.
 */
package com.zenlano.interfaces;

/**
 * CSS values for StyleProperty declarations; the colours are those of the report style sheet
 * (constants.Constants.CSS_STYLE: .infotitle, .row1).
 */
public enum HtmlStyleValue
{
    Bold("BOLD"),
    Italic("ITALIC"),
    Top("TOP"),
    GrayInfoTitle("#7F7F9F"),
    PaleYellowRow1("#FFFFD7"),
    LightGray("#D3D3D3"),
    HeaderTextSize("115%"),
    TextSize85("85%"),
    MediumCellWidth("25%"),
    LargerCellWidth("40%");

    private final String _value;

    private HtmlStyleValue(final String s)
    {
        _value = s;
    }

    /**
     * Returns the CSS value, for example "BOLD", rather than the constant name.
     */
    @Override
    public String toString()
    {
        return _value;
    }
}
