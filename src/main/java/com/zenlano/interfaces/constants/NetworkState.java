/*
 * Lists the connectivity states a device can be in, including airplane mode.
 */
package com.zenlano.interfaces.constants;

public enum NetworkState {
    NO_CONNECTIONS_AVAILABLE,
    WIFI_CONNECTION_AVAILABLE,
    MOBILE_CONNECTION_AVAILABLE,
    AIRPLANE_MODE_ENABLED;
    
    
}
