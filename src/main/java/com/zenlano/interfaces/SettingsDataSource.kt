package com.zenlano.interfaces

/**
 * Settings data source.
 *
 * A thin wrapper around the Settings repository as supplied
 * from Core.
 */
open class SettingsDataSource {
    /**
     * Each getter reads straight through the setting, so values are never cached here.
     */
    fun getValue(setting: ISettingsEnum): String? = setting.value
    fun getValueAsBoolean(setting: ISettingsEnum): Boolean = setting.valueAsBoolean
    fun getValueAsInt(setting: ISettingsEnum): Int = setting.valueAsInt
    fun getValueAsDouble(setting: ISettingsEnum): Double = setting.valueAsDouble
    fun getValueAsLong(setting: ISettingsEnum): Long = setting.valueAsLong
    /**
     * Passes the raw string, which may be null, to HDateTime.valueOf.
     */
    fun getValueAsHDateTime(setting: ISettingsEnum): HDateTime? = HDateTime.valueOf(setting.value)
    fun setValue(setting: ISettingsEnum, value: String?) { setting.value = value }
}
