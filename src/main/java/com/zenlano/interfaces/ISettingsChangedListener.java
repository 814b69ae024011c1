/*
 * Callback with no arguments for a change in settings, so a receiver must read again any value it
 * needs.
 */
package com.zenlano.interfaces;

public interface ISettingsChangedListener
{
    void onSettingsChanged();
}
