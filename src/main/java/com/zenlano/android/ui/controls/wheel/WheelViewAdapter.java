package com.zenlano.android.ui.controls.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * Gets a wheel item view
	 * @param index the item index
	 * @param p_convertView the wheel item View to be recycled or null if none available.
     * @param parent The parent this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View p_convertView, ViewGroup parent);

	/**
	 * Gets an empty item view
	 * @param p_convertView the wheel item View to be recycled or null if none available.
     * @param parent The parent this view will eventually be attached to
     * @return the empty item View
	 */
	View getEmptyItem(View p_convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
