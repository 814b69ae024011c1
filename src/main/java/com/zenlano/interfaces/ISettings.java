/*
 * Declares the keys and the contract for a settings store that reads and writes string values by
 * key, where each lookup also names which store, given as a SettingType, holds the key. The typed
 * getters turn the stored string into a boolean, double, int or long, and setValue writes a value
 * back; one overload of setValue also takes a hash flag. Other overloads address values by an
 * integer id with a key, or by agent, visit-type character and id. refreshSettings,
 * reloadSettings, setAccount and moveSettingsToUser act on the store as a whole.
 */
package com.zenlano.interfaces;

public abstract interface ISettings
{
    /**
     * Each constant is the string passed as settingsKey, so the literal and not the field name
     * selects the stored entry, and changing a literal changes which entry is read.
     */
    public static final String USER_AUTHENTICATION_TOKEN = "UserAuthenticationToken";
    public static final String DB_CORRUPTION_SETTING = "DBCorrupted";
    public static final String APP_CRASHED_SETTING = "PointCareCrashed";
    public static final String LAST_WTF_ERROR_SETTING = "TF_ERROR";
    public static final String MEDALOGIX_ENABLED = "EnableMedalogixFeatureSet";
    public static final String ENABLE_NEW_PATIENT_CAREPLAN = "DisplayEnablePatientCenteredCarePlanBranchSetting";

    public static final String EVV = "EVV";
    public static final String PW_FORCE_CHANGE="pwForceChange";

    /**
     * The literals here often differ from the constant names: CPA_LOCKOUT_EPOCH_TIME, for example,
     * passes the key "LockoutTime".
     */
    public static final String CPA_FAILED_ALLOWED = "AttemptsBeforeLockout";
    public static final String CPA_CURRENT_INVALID_ATTEMPTS = "CurrentInvalidAttempts";
    public static final String CPA_LOCKOUT = "LockoutFeature";
    public static final String CPA_LOCKOUT_DURATION = "LockoutRestrictionInMinutes";
    public static final String CPA_WIPE_DATA_ON_LOCKOUT = "LockoutWipeData";
    public static final String CPA_LOCKOUT_EPOCH_TIME = "LockoutTime";
    public static final String CPA_MIN_LENGTH="MinimumCharacterRequirements";

    public static final String CPA_MIN_UPPER_ALPHA = "MinUpperAlphaChars";
    public static final String CPA_MIN_LOWER_ALPHA = "MinLowerAlphaChars";
    public static final String CPA_MIN_NUMERIC = "MinNumericChars";
    public static final String CPA_MIN_COMPLEX = "ComplexCharacterRequirements";



    public static final String VISIT_SCHEDULED_ALERTS = "VisitScheduledAlerts";
    public static final String NONADMIT_ALERTS = "NonAdmitAlerts";
    public static final String ALL_REFERRAL_ALERTS = "AllReferralAlerts";
    public static final String ALL_ADMISSION_ALERTS = "AllAdmissionAlerts";
    public static final String NEW_REFERRAL_ALERTS = "NewReferralAlerts";
    public static final String NEW_ADMISSION_ALERTS = "NewAdmissionAlerts";
    public static final String RTC_DISCREPANCIES = "RTCDiscrepancies";
    public static final String CONFIG_ENABLE_DEVICE_CHECKIN_FEATURE="ConfigEnableMobileManagerMenuInHCHB";
    public static final String CONFIG_CHECK_IN_INTERVAL="ConfigMobileDeviceCheckInIntervalHours";
    public static final String CONFIG_MIN_ALLOWABLE_CHECKIN_INTERVAL="ConfigMinAllowableMobileDeviceCheckInIntervalHours";
    public static final String CONFIG_LAST_CHECK_IN="ConfigLastCheckIn";
    public static final String FDB_CDN = "FdbCdn";
    public static final String ALLOW_OVERLAPPING_TIME_FOR_VISITS_AND_NVA = "AllowOverlappingTimeForVisitsandNva";

    void refreshSettings();
    void reloadSettings();
    public void setAccount(String server, String username, int agentId);

    /**
     * Chosen on each call together with the key, so the same key string can name different values
     * in different stores.
     */
    public enum SettingType
    {
        ENV,
        DB,
        CONFIG,
        CONFIGPERACCOUNT,
        TRIGGER
    }
    public abstract String getValue(String settingsKey, SettingType settingType);

    /**
     * These getters return primitives, so a missing or unparsable value cannot come back as null;
     * the value returned in that case is up to the implementation.
     */
    public abstract boolean getValueAsBoolean(String settingsKey, SettingType settingType);

    public abstract double getValueAsDouble(String settingsKey, SettingType settingType);

    public abstract int getValueAsInt(String settingsKey, SettingType settingType);

    public abstract long getValueAsLong(String settingsKey, SettingType settingType);

    public abstract void setValue(String settingsKey, String setToValue, SettingType settingType);

    public abstract String getValue(int id, String key);

    public abstract String getEnvTableName();

    public abstract void setValue(int agent, char visitType, int id,
                                  String key, String value);

    public abstract void moveSettingsToUser();
    /**
     * Same as the three-argument setValue, plus a flag that tells the store whether to hash the
     * value.
     */
    public void setValue(String settingsKey, String setToValue, SettingType settingType, boolean hash);


}
