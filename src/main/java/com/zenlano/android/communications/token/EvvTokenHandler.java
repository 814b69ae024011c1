/*
 * Allows a token request only when the ENV setting "EVV" reads as true.
 */
package com.zenlano.android.communications.token;

import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ITokenCustomHandler;

public class EvvTokenHandler implements ITokenCustomHandler {

    @Override
    public boolean preTokenRequestValidation(ISettings settings) {
        return settings.getValueAsBoolean("EVV", ISettings.SettingType.ENV);
    }
}
