/*
 * Pairs a list of split button entries with the default entry; both are stored as given and the
 * getters return those same references, so list changes are shared.
 */
package com.zenlano.business;

import java.util.List;

public class SplitButtonTemplate {

    private List<SplitButtonItem> _buttonItems;
    private SplitButtonItem _defaultItems;

    public SplitButtonTemplate(List<SplitButtonItem> splitItems, SplitButtonItem defaultItem)
    {
        _buttonItems = splitItems;
        _defaultItems = defaultItem;
    }

    public List<SplitButtonItem> getSplitButtonItems()
    {
        return _buttonItems;
    }

    public SplitButtonItem getDefaultItem()
    {
        return _defaultItems;
    }
}
