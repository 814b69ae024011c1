/*
 * Allows a token request only when the ENV setting "FdbCdn" reads as true.
 */
package com.zenlano.android.communications.token;

import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ITokenCustomHandler;

public class CDNTokenHandler implements ITokenCustomHandler {

    @Override
    public boolean preTokenRequestValidation(ISettings settings) {
        return settings.getValueAsBoolean("FdbCdn", ISettings.SettingType.ENV);
    }
}
