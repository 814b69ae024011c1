/*
 * Single-method callback that receives a new date as an HDateTime.
 */
package com.zenlano.android.ui.controls.listeners;

import com.zenlano.interfaces.HDateTime;

public interface IOnDateChangedListener {
    public void onDateChanged(HDateTime newDate);
}
