/*
 * Maps constants to upper-case HTML attribute names, so joining a constant into a string writes
 * the attribute name itself, such as "CELLPADDING" for CellPadding.
 */
package com.zenlano.interfaces;

/**
 * HTML attribute names.
 */
public enum HtmlProperty
{
    ID("ID"),
    CssClass("CLASS"),
    Width("WIDTH"),
    Border("BORDER"),
    CellPadding("CELLPADDING"),
    CellSpacing("CELLSPACING");

    private final String _property;

    private HtmlProperty(final String s)
    {
        _property = s;
    }

    /**
     * Returns the attribute name, for example "CLASS", rather than the constant name.
     */
    @Override
    public String toString()
    {
        return _property;
    }
}
