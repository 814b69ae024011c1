/*
 * Single-method callback that receives a new time as hour and minute integers.
 */
package com.zenlano.android.ui.controls.listeners;

public interface IOnTimeChangedListener {
    public void onTimeChanged(int hour, int minute);
}
