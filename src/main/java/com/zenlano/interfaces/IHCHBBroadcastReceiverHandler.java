package com.zenlano.interfaces;

/**
 * Allows an object to listen to an onReceive event outside of broadcastReceiver. Allows trimming down
 * the size of the call to onReceive by only calling objects that need to act on it.
 *
 */
public interface IHCHBBroadcastReceiverHandler{
    /**
     * Called instead of the receiver's own handling so that only registered objects do work.
     */
    void onReceive();
}
