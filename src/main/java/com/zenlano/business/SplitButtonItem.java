/*
 * Holds one split button entry's key value, text and icon ID, all boxed and null after the
 * no-argument constructor; no setters exist, and clone gives a shallow field copy.
 */
package com.zenlano.business;

public class SplitButtonItem implements Cloneable {

    private String _itemText;
    private Integer _itemIconID;
    private Integer _keyValue;

    public SplitButtonItem()
    {
    }

    public SplitButtonItem(Integer keyValue, String itemText, Integer drawableID)
    {
        _itemText = itemText;
        _itemIconID = drawableID;
        _keyValue = keyValue;
    }

    public String getItemText()
    {
        return _itemText;
    }

    public Integer getItemIconID()
    {
        return _itemIconID;
    }

    public Integer getKeyValue()
    {
        return _keyValue;
    }

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {			
			// Wrapping in an unchecked exception lets clone be declared without a checked
			// exception.
			throw new UnsupportedOperationException( e);
		}
	}
}
