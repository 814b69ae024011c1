package com.zenlano.interfaces;

/***
 *This interface exposes methods that will allow the UI to display to
 *the user those list items that are selected when multi-select mode is
 *ON
 */
public interface IMultiSelect
{
	/**
	 * Reports whether the item at this position is selected.
	 */
	public boolean getMultiSelectSelectedState(int value);
	
	/**
	 * Shows or hides the selector on a row view and sets its checked state.
	 */
	public void multiSelectSelectorVisibility(Object view,int value,boolean isSelected);
	
	public void multiSelectToggleSelector(Object view, int value, boolean isSelected);
}
