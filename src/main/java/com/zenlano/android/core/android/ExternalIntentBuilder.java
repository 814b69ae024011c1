package com.zenlano.android.core.android;

import android.content.Intent;

import com.zenlano.interfaces.IExternalActivityConfiguration;
import com.zenlano.interfaces.IJsonWrapperFactory;

import java.util.Map;

public class ExternalIntentBuilder {

    /**
     * Builds a new instance of Intent populated with the external activity configuration given
     * @param externalActivityConfiguration Configuration required for an external activity to run
     * @param extras  The key may be a fully qualified name or simple name (i.e. "startDate", "stopDate").
     * @param intentJsonWrapperFactory The json wrapper used to serialized data types such as arrays, hashmaps, etc.
     * @return The new intent
     */
    public static Intent buildFromConfiguration(IExternalActivityConfiguration externalActivityConfiguration, Map<String, Object> extras,
                                                IJsonWrapperFactory intentJsonWrapperFactory) {

        Intent intentToBuild = new Intent();
        setFromConfiguration(intentToBuild, externalActivityConfiguration, extras, intentJsonWrapperFactory);

        return intentToBuild;
    }

    /**
     * Modifies the given intent and sets it from the given external activity configuration
     * @param intentToModify The intent to set
     * @param externalActivityConfiguration Configuration required for an external activity to run
     * @param extras The key may be a fully qualified name or simple name (i.e. "startDate", "stopDate").
     * @param intentJsonWrapperFactory The json wrapper used to serialized data types such as arrays, hashmaps, etc.
     * @return The modified intent given
     */
    public static Intent setFromConfiguration(Intent intentToModify, IExternalActivityConfiguration externalActivityConfiguration, Map<String, Object> extras, IJsonWrapperFactory intentJsonWrapperFactory) {

        // Pins the intent to the configured package so it cannot resolve to another app.
        intentToModify.setPackage(externalActivityConfiguration.getPackageName());
        // The configured class name must be fully qualified, because it is set as the component
        // together with the package.
        intentToModify.setClassName(externalActivityConfiguration.getPackageName(), externalActivityConfiguration.getClassName());

        intentToModify.setAction(externalActivityConfiguration.getActionName());

        // A null flag array is allowed; each flag is ORed into the intent's existing flags.
        int[] flags = externalActivityConfiguration.getFlags();
        if (flags != null) {
            for (int flag : flags) {
                intentToModify.addFlags(flag);
            }
        }

        // Extras are added last, so keys from the map overwrite any extras the passed intent
        // already had.
        Intents.putExtras(intentToModify, extras, intentJsonWrapperFactory);

        return intentToModify;
    }
}
