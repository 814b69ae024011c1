/*
 * Callback that HPhoneNumberTextWatcher calls with each accepted text change.
 */
package com.zenlano.android.ui.controls.listeners;

public interface HEditTextWatcherChangedRunnable 
{
    public void onTextChanged(String text, int start, int before, int count);
}
