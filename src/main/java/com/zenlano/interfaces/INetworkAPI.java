/*
 * Network control and status: ping an address with a count, an offset and a timeout in
 * milliseconds, and read the NetworkState, MAC address and connectivity. It also toggles Wi-Fi and
 * opens the wireless or airplane mode settings.
 */
package com.zenlano.interfaces;

import com.zenlano.interfaces.constants.NetworkState;

public interface INetworkAPI
{
    PingResult ping(String address, int countToRun, int offset, int timeoutMS);
    NetworkState getNetworkState();
    String getMacAddress();
    void enableWifi(boolean enable);
    
    //Logging only
    String getWifiState();
    
    boolean areNetworksAvailable();
    boolean canPing();
    boolean isCellNetworkConnected();
    boolean isWIFIConnected();
    boolean launchWirelessSettings();
    
    void disableAirplaneMode();
    void launchAirplaneModeSettings();
}
