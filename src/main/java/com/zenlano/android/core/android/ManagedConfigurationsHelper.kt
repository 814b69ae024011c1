/*
 * Reads the device_api_key and server_code settings from the app's restrictions and stores them in
 * the ManagedConfigurations singleton, upper-casing the server code. A key whose restriction value
 * is non-empty uses that value. A key that is present but null or empty falls back to the matching
 * manifest restriction's selectedString. A key that is absent gives an empty string. Call
 * loadManagedConfigurations before reading ManagedConfigurations, because its lateinit fields
 * throw until they are assigned.
 */
package com.zenlano.android.core.android

import android.content.Context
import android.content.RestrictionEntry
import android.content.RestrictionsManager
import android.os.Bundle
import java.util.Locale

/**
 * Class for accessing DeviceApiKey and ServerCode that can be stored in Android ManagedConfigurations.
 *
 * Call [loadManagedConfigurations] to save the values in the static class [ManagedConfigurations].
 */
open class ManagedConfigurationsHelper {

    companion object {
        private const val DEVICE_API_KEY = "device_api_key"
        private const val SERVER_CODE = "server_code"
    }

    fun loadManagedConfigurations(context: Context) {
        val restrictionsManager = context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        val appRestrictions = restrictionsManager.applicationRestrictions
        val manifestRestrictions = restrictionsManager.getManifestRestrictions(context.packageName)

        ManagedConfigurations.apply {
            deviceApiKey = getConfigurationValue(appRestrictions, manifestRestrictions, DEVICE_API_KEY)
            // The upper-casing follows the device's default locale, so a fallback "ab" is stored
            // as "AB".
            serverCode = getConfigurationValue(appRestrictions, manifestRestrictions, SERVER_CODE).uppercase(Locale.getDefault())
        }
    }

    private fun getConfigurationValue(
        appRestrictions: Bundle,
        manifestRestrictions: List<RestrictionEntry>,
        configurationKey: String
    ): String {
        // An absent key returns "" at once and never consults the manifest defaults.
        return if (appRestrictions.containsKey(configurationKey)) {
            val configuration = appRestrictions.getString(configurationKey)
            if (configuration.isNullOrEmpty()) {
                getDefaultConfigurationValue(manifestRestrictions, configurationKey)
            } else {
                configuration
            }
        } else {
            ""
        }
    }

    /**
     * The first manifest entry with a matching key wins, and a missing entry or a null
     * selectedString yields "".
     */
    private fun getDefaultConfigurationValue(manifestRestrictions: List<RestrictionEntry>, configurationKey: String) =
        manifestRestrictions.firstOrNull { it.key == configurationKey }
            ?.selectedString ?: ""
}
