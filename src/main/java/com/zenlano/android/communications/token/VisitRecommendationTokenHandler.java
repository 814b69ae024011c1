/*
 * Allows a visit recommendation token request only when its feature-set setting is true in the ENV
 * settings.
 */
package com.zenlano.android.communications.token;

import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ITokenCustomHandler;

public class VisitRecommendationTokenHandler implements ITokenCustomHandler {
    @Override
    public boolean preTokenRequestValidation(ISettings settings){
        return settings.getValueAsBoolean("EnableMedalogixFeatureSet", ISettings.SettingType.ENV);
    }
}
