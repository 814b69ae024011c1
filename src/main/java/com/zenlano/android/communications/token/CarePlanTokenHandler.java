/*
 * Allows a token request only when the ENV setting for the patient-centered care plan branch reads
 * as true.
 */
package com.zenlano.android.communications.token;

import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ITokenCustomHandler;

public class CarePlanTokenHandler implements ITokenCustomHandler {

    @Override
    public boolean preTokenRequestValidation(ISettings settings) {
        return settings.getValueAsBoolean("DisplayEnablePatientCenteredCarePlanBranchSetting", ISettings.SettingType.ENV);
    }
}
