package com.zenlano.android.ui.controls.wheel;

/**
 * Interface for listening wheel scrolling
 */
public interface OnWheelScrollListener {
	
	/**
	 * Called once when the wheel starts moving, before any change callbacks from that scroll.
	 */
	void onScrollingStarted(WheelView wheel);


	/**
	 * Called when the wheel has come to rest after a scroll.
	 */
	void onScrollingFinished(WheelView wheel);
}
