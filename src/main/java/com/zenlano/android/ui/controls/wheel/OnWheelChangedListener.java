package com.zenlano.android.ui.controls.wheel;

/**
 * Interface for listening wheel changes
 */
public interface OnWheelChangedListener {
	
	/**
	 * Called with the item index before and after a change of the current item.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
