/*
 * Collects two ordered lists of HtmlPropertyValue entries through chainable add methods: one for
 * element attributes and one for inline CSS. It renders them either as markup fragments or as
 * maps. The string getters return "" for an empty list, so callers such as HtmlUtils can append
 * them unconditionally. The map getters return null instead, and HtmlUtils.startTable checks for
 * that.
 */
package com.zenlano.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlPropertyBag
{
    public HtmlPropertyBag addStyleProperty(HtmlPropertyValue newProperty)
    {
        _cssProperties.add(newProperty);
        return this;
    }

    public HtmlPropertyBag addHtmlProperty(HtmlPropertyValue newProperty)
    {
        _htmlProperties.add(newProperty);
        return this;
    }

    public String getHtmlProperties()
    {
        if (_htmlProperties == null || _htmlProperties.isEmpty()) { return ""; }

        StringBuilder bldr = new StringBuilder();
        for (HtmlPropertyValue prop : _htmlProperties)
        {
            // Each attribute gets a leading space and its value is inserted as given, without
            // added quotes, so any quoting has to be part of the stored value.
            bldr.append(String.format(" %s=%s", prop.getHtmlPropertyString(), prop.getValueString()));
        }
        return bldr.toString();
    }

    public Map<String, String> mapHtmlProperties()
    {
        // A map keeps only the last value for a repeated property name, whereas the string form
        // writes every entry, duplicates included.
        if (_htmlProperties == null || _htmlProperties.isEmpty()) { return null; }

        Map<String, String> props = new HashMap<String, String>();
        for (HtmlPropertyValue prop : _htmlProperties) { props.put(prop.getHtmlPropertyString(), prop.getValueString()); }
        return props;
    }

    public String getStyleProperties()
    {
        if (_cssProperties == null || _cssProperties.isEmpty()) { return ""; }

        StringBuilder bldr = new StringBuilder();
        // All CSS entries share one style attribute, each written as "name: value;", and the
        // closing quote is appended after the loop.
        bldr.append(" style=\"");
        for (HtmlPropertyValue prop : _cssProperties)
        {
            bldr.append(String.format("%s: %s;", prop.getStylePropertyString(), prop.getStyleValueString()));
        }
        return bldr.append("\"").toString();
    }

    public Map<String, String> mapStyleProperties()
    {
        if (_cssProperties == null || _cssProperties.isEmpty()) { return null; }

        Map<String, String> props = new HashMap<String, String>();
        for (HtmlPropertyValue prop : _cssProperties)
        {
            props.put(prop.getStylePropertyString(), prop.getStyleValueString());
        }
        return props;
    }

    private List<HtmlPropertyValue> _cssProperties = new ArrayList<HtmlPropertyValue>();

    private List<HtmlPropertyValue> _htmlProperties = new ArrayList<HtmlPropertyValue>();
}
