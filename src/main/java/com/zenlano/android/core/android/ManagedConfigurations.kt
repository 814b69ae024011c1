package com.zenlano.android.core.android

/**
 * Holds DeviceApiKey and ServerCode that can be stored in Android ManagedConfigurations.
 */
object ManagedConfigurations {
    /**
     * Reading either value before loadManagedConfigurations runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceApiKey: String
    lateinit var serverCode: String
}
