/*
 * Shows a warning dialog for two network states and acts on the button the user picks. With no
 * connections it can enable Wi-Fi or open wireless settings; in airplane mode it can open
 * airplane-mode settings or, on older Android versions, turn airplane mode off. The dialog text is
 * looked up by the state's name, and the return value only reports whether the state was one of
 * those two.
 */
package com.zenlano.pc.business;

import android.os.Build;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.constants.NetworkState;

public class NetworkStateHelper {

    /**
     * Prompts user to enable wifi if there are no connections available, or to leave airplane mode
     * if it is enabled.
     * @return True if the network state was handled. False otherwise.
     */
    public static boolean handleNetworkState(IBaseView view, NetworkState networkState, ISystemAPI systemAPI) {
        if (networkState == NetworkState.NO_CONNECTIONS_AVAILABLE) {
            ResourceString[] choices = new ResourceString[]{
                    ResourceString.ACTION_WIRELESS_SETTINGS,
                    ResourceString.ACTION_ENABLE_WIFI,
                    ResourceString.ACTION_CLOSE
            };
            // A null result or ACTION_CLOSE matches no case, so nothing further happens, yet the
            // method still returns true below.
            ResourceString clickedChoice = view.showMessageBox(systemAPI.Resources().getResourceString(networkState.toString()), choices, IBaseView.IconType.WARNING);
            if (clickedChoice != null) {
                switch (clickedChoice) {
                    case ACTION_ENABLE_WIFI:
                        systemAPI.Network().enableWifi(true);
                        break;
                    case ACTION_WIRELESS_SETTINGS:
                        boolean wirelessSettingsLaunched = systemAPI.Network().launchWirelessSettings();
                        // If the settings screen cannot be launched, the user gets a second
                        // message so the press does not appear to do nothing.
                        if (!wirelessSettingsLaunched) {
                            view.showMessageBox(ResourceString.Prompt_Wireless_Launch_Failed.toString());
                        }
                        break;
                }
            }
            return true;
        } else if (networkState == NetworkState.AIRPLANE_MODE_ENABLED) {
            ResourceString[] choices;
            // The disable-airplane-mode button is offered only below API 17 (Jelly Bean MR1); on
            // newer versions only the settings shortcut and cancel remain.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                choices = new ResourceString[]{
                        ResourceString.ACTION_WIRELESS_SETTINGS,
                        ResourceString.ACTION_DISABLE_AIRPLANE_MODE,
                        ResourceString.ACTION_CANCEL
                };
            }
            else {
                choices = new ResourceString[]{
                    ResourceString.ACTION_WIRELESS_SETTINGS,
                    ResourceString.ACTION_CANCEL
                };
            }
            ResourceString clickedChoice = view.showMessageBox(systemAPI.Resources().getResourceString(networkState.toString()), choices, IBaseView.IconType.WARNING);
            if (clickedChoice != null) {
                switch (clickedChoice) {
                    case ACTION_WIRELESS_SETTINGS:
                        systemAPI.Network().launchAirplaneModeSettings();
                        break;
                    case ACTION_DISABLE_AIRPLANE_MODE:
                        systemAPI.Network().disableAirplaneMode();
                        break;
                }
            }
            return true;
        } else {
            // Any other state, including null, is reported as unhandled so the caller can deal
            // with it.
            return false;
        }
    }
}
