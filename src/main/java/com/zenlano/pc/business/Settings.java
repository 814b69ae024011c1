package com.zenlano.pc.business;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISettingsChangedListener;
import com.zenlano.interfaces.ISettingsEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All application settings are managed by this enumeration
 */
public enum Settings implements ISettingsEnum
{
    //Enable CONFIG (App configuration settings - not dependent on user)
    /** Only applicable to log foreground */
    SERVER_CODE("server", null, ISettings.SettingType.CONFIG),
    /** Only applicable to log foreground */
    ACCOUNT_ID("accountID", null, ISettings.SettingType.CONFIG),
    /** Only applicable to log foreground */
    USERNAME("username", null, ISettings.SettingType.CONFIG),
    /** Only applicable to log foreground */
    LOGGING_KEY("LoggingKey", null, ISettings.SettingType.CONFIG),
    /** Only applicable to log foreground */
    SERVER_CODE_ARRAY("serverArray", null, ISettings.SettingType.CONFIG),
    /** Only applicable to log foreground */
    ACCOUNT_ID_ARRAY("accountIDArray", null, ISettings.SettingType.CONFIG),
    /** Only applicable to log foreground */
    USERNAME_ARRAY("usernameArray", null, ISettings.SettingType.CONFIG),
    /** If app crashes before an upload, there is no indicator to the server that the app crashed
     * If this event occurs, a flag will be set and upload such as those to MDS will have this information */
    APP_CRASHED("PointCareCrashed", "0", ISettings.SettingType.CONFIG),

    /** Valet "Cache": because we do not want to cleanup valet immediately we allow users to switch into other
     * accounts even if Valet has not completed. In order to do that we need to remember what account Valet
     * is cleaning up so we cache it here.  The same principle applies to the "showregisteruser" feature */
    VALET_SERVERCODE("ValetServerCode", null, ISettings.SettingType.CONFIG),
    /**
     * Kept alongside VALET_SERVERCODE; both are set by SetValetCacheInformation and set back to
     * null by ClearValetCacheInformation.
     */
    VALET_USERNAME("ValetUserName", null, ISettings.SettingType.CONFIG),
    /**
     * A "Y"/"N" flag written from the registerUser argument of SetValetCacheInformation.
     */
    VALET_SHOWREGISTERUSER("ValetShowRegisterUser", "N", ISettings.SettingType.CONFIG),
    VALET_CLEARFALCONHOSTCACHE("ValetClearFalconHostCache", "N", ISettings.SettingType.CONFIG),

    //Used to have user discrepancies written out in the timestamp log file
    RTC_DISCREPANCIES("RTCDiscrepancies", "", ISettings.SettingType.CONFIG),

    /** Last username used, regardless of account (used in diagnostic logger) */
    LAST_USERNAME("LastUsername", "", ISettings.SettingType.CONFIG),
    /** Last AccountID used, regardless of account (used in diagnostic logger) */
    LAST_ACCOUNTID("LastAccountID", "", ISettings.SettingType.CONFIG),
    /** Last Server used, regardless of account (used in diagnostic logger) */
    LAST_SERVER("LastServer", "", ISettings.SettingType.CONFIG),
    /** Whether there is unsynced user-specific data.  Used, in part, to avoid switch-user */
    HAS_UNSYNCED("HasUnsynced", "N", ISettings.SettingType.CONFIG),

    /**
     * Defaults to "Y", so a fresh install reads as having shut down cleanly.
     */
    SHUTDOWN_SUCCESS("ShutdownSuccessfully", "Y", ISettings.SettingType.CONFIG),
    SCREEN_DENSITY_DEFAULT("ScreenDensityDefault", null, ISettings.SettingType.CONFIG),

    /** The last time that configuration data was updated via device check in or sync operation */
    CONFIG_LAST_CHECK_IN("ConfigLastCheckIn", "0", ISettings.SettingType.CONFIG),
    /** The interval (in hours) between mobile device check ins. ( 0 means device check in
     *  feature is disabled.
     *  Default config value: 0 hours (disabled) */
    CONFIG_CHECKIN_INTERVAL("ConfigMobileDeviceCheckInIntervalHours", "0", ISettings.SettingType.CONFIG),
    /** Config copy of whether the "enable manager menu" (device check in) feature is enabled.
     * Default config value is false
     */
    CONFIG_ENABLE_DEVICE_CHECKIN_FEATURE("ConfigEnableMobileManagerMenuInHCHB", "N", ISettings.SettingType.CONFIG),
    /** The MINIMUM INTERVAL allowed between mobile device checkins (in hours).
     *  Default config value is 18 hours */
    CONFIG_MIN_ALLOWABLE_CHECKIN_INTERVAL("ConfigMinAllowableMobileDeviceCheckInIntervalHours", "18", ISettings.SettingType.CONFIG),

    //ENABLE CONFIGPERACCOUNT (App configuration settings that are per account)
    LAST_PROGRAMVERSION("LastProgramVersion", "", ISettings.SettingType.CONFIGPERACCOUNT),
    DB_CORRUPTED("DBCorrupted", "0", ISettings.SettingType.CONFIGPERACCOUNT), //If PointCare starts up and this field is set, then the user is prompted to renew the DB (aka VerifyDBIntegrity)
    FALCON_SERVER("FalconServer", null, ISettings.SettingType.CONFIGPERACCOUNT),
    VISITCOMPLETION_REQUIRED("VisitCompletionRequired", "Y", ISettings.SettingType.CONFIGPERACCOUNT),
    CAREPLAN_ENABLED("CarePlanEnabled", "Y", ISettings.SettingType.CONFIGPERACCOUNT),
    //Specifies if the user has an hour deficit (we now have rules to check for it everytime before going to a visit too).  This is only used for the popup so that we do not show it too often
    CALENDAR_VALIDATION("CalendarValidation", "Y", ISettings.SettingType.CONFIGPERACCOUNT),
    AUTOLOGFILEUPLOAD_ENABLE("AutoLogFileUploadEnable", "Y", ISettings.SettingType.CONFIGPERACCOUNT),
    //Specified if there user must sync between visits
    MUSTSYNC_BETWEEN_VISITS("MustSyncBetweenVisits", "Y", ISettings.SettingType.CONFIGPERACCOUNT),
    ENABLE_AUTO_KEYBOARD("EnableAutoKeyboard", null, ISettings.SettingType.CONFIGPERACCOUNT),
    HASUNSYNCEDVISIT("HasUnsyncedVisit", "N", ISettings.SettingType.CONFIGPERACCOUNT),
    RECOVERY_ENABLE("RecoveryEnable", "Y", ISettings.SettingType.CONFIGPERACCOUNT),
    RECOVERYCCSVID("RecoveryCsvid", "0", ISettings.SettingType.CONFIGPERACCOUNT),
    /**
     * The CPA_* entries repeat the key names and defaults of the ENV USR_PWD_* entries but are
     * stored per account.
     */
    CPA_MIN_LENGTH("MinimumCharacterRequirements", "4", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_MIN_COMPLEX("ComplexCharacterRequirements", "0", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_MIN_UPPER_ALPHA("MinUpperAlphaChars", "0", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_MIN_LOWER_ALPHA("MinLowerAlphaChars", "0", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_MIN_NUMERIC_CHARS("MinNumericChars", "0", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_LOCKOUT("LockoutFeature", "N", ISettings.SettingType.CONFIGPERACCOUNT),
    /**
     * With the defaults, two failed attempts are allowed before a lockout, and the lockout lasts
     * one minute.
     */
    CPA_FAILED_ALLOWED("AttemptsBeforeLockout", "2", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_LOCKOUT_DURATION("LockoutRestrictionInMinutes", "1", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_WIPE_DATA_ON_LOCKOUT("LockoutWipeData", "N", ISettings.SettingType.CONFIGPERACCOUNT),
    /**
     * "0" means no lockout time has been recorded.
     */
    CPA_LOCKOUT_EPOCH_TIME("LockoutTime", "0", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_CURRENT_INVALID_ATTEMPTS("CurrentInvalidAttempts", "0", ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_LAST_SYNC_OR_RENEW_TIME("CPALastSyncOrRenewTime", null, ISettings.SettingType.CONFIGPERACCOUNT),
    CPA_WIPE_APPLICATION_DATA_AFTER_INACTIVITY("CPAWipeApplicationDataAfterInactivity", null, ISettings.SettingType.CONFIGPERACCOUNT),
    SCREEN_DENSITY("ScreenDensity", null, ISettings.SettingType.CONFIGPERACCOUNT),
    SCREEN_DENSITY_CHANGED("ScreenDensityChanged", "N", ISettings.SettingType.CONFIGPERACCOUNT),

    PW_CHANGE_REQUIRED("PWChangeRequired", "N", ISettings.SettingType.CONFIGPERACCOUNT),
    //End CONFIGPERACCOUNT



    //ENABLE DB (Settings contained in the user's database
    /** Renew failure flag, checked on startup to decide whether the RenewFailureScreen is launched */
    DB_RENEWFAILURE("RenewFailure", "Y", ISettings.SettingType.DB),
    /**
     * A null default means no schema version has been recorded yet.
     */
    DB_SCHEMA_VERSION("DBVersion", null, ISettings.SettingType.DB),
    DB_SCHEMA_VERSION_PREVIOUS("DBVersionPrevious", null, ISettings.SettingType.DB),
    DB_SCHEMA_VERSION_SERVER("ServerSchemaVersion", null, ISettings.SettingType.DB),
    /** The last time that the DataReplicator downloaded batches from the server.  This time is ACCOUNT-specific */
    DB_LASTSYNCTIME("LastSyncTime", null, ISettings.SettingType.DB),
    DB_LASTSYNCDURATIONINSECONDS("LastSyncDurationInSeconds", null, ISettings.SettingType.DB),
    DB_RENEWTIMEINSECONDS("RenewTimeInSeconds", null, ISettings.SettingType.DB),
    DB_SIZEAFTERRENEWINMB("DbSizeAfterRenewInMb", null, ISettings.SettingType.DB),
    DB_SIZEAFTERLASTSYNCINMB("DbSizeAfterLastSyncInMb", null, ISettings.SettingType.DB),
    /** The Last Date/time a Renew (a full refresh of DB) was completed. */
    DB_LASTRENEWDATE("LastRenewDate", null, ISettings.SettingType.DB),
    /** The Last Table (Out of the defaulted Table List, the last table that was Renewed) */
    DB_LASTRENEWTABLE("LastRenewTable", null, ISettings.SettingType.DB),
    /** What Database Version the Renew executed against */
    DB_LASTRENEWVERSION("LastRenewVersion", null, ISettings.SettingType.DB),
    DB_LASTFULLREFRESHDATE("LastFullRefreshDate", null, ISettings.SettingType.DB),
    DB_LAST_SCHEDULED_SELECTIVE_REFRESH_DATE("LastScheduledSelectiveRefreshDate", null, ISettings.SettingType.DB),
    DB_LAST_VACUUM("LastVacuumDate", null, ISettings.SettingType.DB),


    //The time zone for the current database
    DB_TIME_ZONE("TimeZone", null, ISettings.SettingType.DB),
    /**
     * Defaults to an empty string rather than null, unlike the neighbouring DB entries.
     */
    DB_VALET_LATEST_VERSION("ValetLatestVersion", "", ISettings.SettingType.DB),
    DB_LAST_TIME_ASKED_ABOUT_UPGRADE("LastTimeAskedAboutUpgrade", null, ISettings.SettingType.DB),
    DB_VALET_MESSAGE_FROM_FALCON("ValetMesssageFromFalcon", null, ISettings.SettingType.DB),
    /** The last Card99 full refresh effective date sent by the server.  Used to check for if the
     * Card99 date changes and forces a Renew */
    LAST_FORCE_DBREFRESH_EFFECTIVE_DATE("LastFullRefreshEffectiveDate", "01/01/1900", ISettings.SettingType.DB),
    DB_LAST_SYNC_OR_RENEW_READONLY_ENABLED("LastSyncOrRenewReadOnlyEnabled", "0", ISettings.SettingType.DB),


    //ENABLE ENV (Settings that come from the server
    ENABLECALENDARVALIDATIONS("EnableCalendarValidations", "Y", ISettings.SettingType.ENV),
    VISITCOMPLETIONREQUIREDDISABLED("VISITCOMPLETIONREQUIREDDISABLED", "N", ISettings.SettingType.ENV),
    ACCEPTDAYSINADVANCE("ACCEPTDAYSINADVANCE", "0", ISettings.SettingType.ENV),
    OOMEDSENABLE("OOMEDSENABLE", "N", ISettings.SettingType.ENV),
    OOSUPPLIESENABLE("OOSUPPLIESENABLE", "N", ISettings.SettingType.ENV),
    OOVSPENABLE("OOVSPENABLE", "N", ISettings.SettingType.ENV),
    OOCALENDARENABLE("OOCALENDARENABLE", "N", ISettings.SettingType.ENV),
    INCLUDEONLYBILLABLEINFREQUENCY("IncludeOnlyBillableInFrequency", "Y", ISettings.SettingType.ENV),
    OOLOCENABLE ("OOLOCENABLE", "N", ISettings.SettingType.ENV),
    ENABLEELECTRONICSIGNATUREFORMSFORHOMEHEALTH("EnableElectronicSignatureFormsforHomeHealth", "N", ISettings.SettingType.ENV),
    ENABLEELECTRONICSIGNATUREFORMSFORHOSPICE("EnableElectronicSignatureFormsforHospice", "N", ISettings.SettingType.ENV),
    ENABLEELECTRONICSIGNATUREFORMSFORPRIVATEDUTY("EnableElectronicSignatureFormsforPrivateDuty", "N", ISettings.SettingType.ENV),
    ENABLEMEDICATIONADMINISTRATIONRECORDFORHOSPICE("EnableMedicationAdministrationRecordForHospice", "N", ISettings.SettingType.ENV),
    GPSTIMEOUT("GPSTIMEOUT", "90", ISettings.SettingType.ENV),
    GPS_DESIRED_ACCURACY("GPSDesiredAccuracy", "20", ISettings.SettingType.ENV),
    GPS_REQUIRED_ACCURACY("GPSRequiredAccuracy", "150", ISettings.SettingType.ENV),  //accuracy in meters
    GEOCODEENDABLE("GeoCodeEnable", "N", ISettings.SettingType.ENV),
    PATIENTGPSREADINGALLOWEDMILEDIFFERENCE("PatientGPSReadingAllowedMileDifference", "0.5", ISettings.SettingType.ENV),
    MAXALLOWABLEODODIFF("MaxAllowableDifferenceInOdometerReading", "200", ISettings.SettingType.ENV),
    /**
     * With the defaults, the low threshold (7) stays below the high threshold (9).
     */
    THERAPYVISITSLOW("LowThresholdValueForTherapyVisits", "7", ISettings.SettingType.ENV),
    THERAPYVISITSHIGH("HighThresholdValueForTherapyVisits", "9", ISettings.SettingType.ENV),
    THERAPYVISITSHIGHJUSTIFICATIONREQUIRED("JustifyTherapyVisitsExceeding", "30", ISettings.SettingType.ENV),
    LEVEL1WARNINGVALUEFORTHERAPYVISITS("Level1WarningValueForTherapyVisits", "2", ISettings.SettingType.ENV),
    LEVEL2WARNINGVALUEFORTHERAPYVISITS("Level2WarningValueForTherapyVisits", "2", ISettings.SettingType.ENV),
    LEVEL3WARNINGVALUEFORTHERAPYVISITS("Level3WarningValueForTherapyVisits", "2", ISettings.SettingType.ENV),
    LEVEL4WARNINGVALUEFORTHERAPYVISITS("Level4WarningValueForTherapyVisits", "2", ISettings.SettingType.ENV),
    COLLECTDRIVETIMES("CollectDriveTimes", "Y", ISettings.SettingType.ENV),
    ORDERREADBACKDEFAULT("DefaultforOrderReadBackToPhysician", "N", ISettings.SettingType.ENV),  //order readback to physician
    MEDICATIONCUTOVERDATE("MedicationCutoverDate", "", ISettings.SettingType.ENV),
    ALLOWENTRYOFMEDICATIONSONREFERRAL("AllowEntryOfMedicationsOnReferral", "N", ISettings.SettingType.ENV),
    CAPTUREREASONFORMEDICATIONHOMEHEALTH("CaptureReasonForMedicationInHomeHealth", "N", ISettings.SettingType.ENV),
    CAPTUREREASONFORMEDICATIONHOSPICE("CaptureReasonForMedicationInHospice", "N", ISettings.SettingType.ENV),
    CAPTUREREASONFORMEDICATIONPRIVATEDUTY("CaptureReasonForMedicationInPrivateDuty", "N", ISettings.SettingType.ENV),
    DISABLEENTITLEMENTFORMONSOCRECERT("DisableEntitlementFormOnSOCRecert", "N", ISettings.SettingType.ENV),
    EDITVISITCLOCKALLOWED("EditVisitClockAllowed", "Y", ISettings.SettingType.ENV),
    MEDICATIONREVIEWATTESTATIONSTATEMENT("MedicationReviewAttestationStatement", "Enter your signature below to acknowledge that you have reviewed the medication(s) for any potential adverse effects and drug reactions, including ineffective drug therapy, significant side effects, significant drug interactions, duplicate drug therapy, and non-compliance with drug therapy.", ISettings.SettingType.ENV),
    REQUIREWOUNDMEASUREMENTS("RequireWoundMeasurements", "Y", ISettings.SettingType.ENV),
    ALLOWACCEPTANCELATEVISITS("AllowDocumentationofLateVisits", "N", ISettings.SettingType.ENV),
    TIMETRACKEROVERLAPWARNINGS("TimeTrackerOverlapWarnings", "Y", ISettings.SettingType.ENV),
    TIMETRACKERGAPWARNINGS("TimeTrackerGapWarnings", "N", ISettings.SettingType.ENV),
    INCLUDENONPAYABLETIMEINPAYROLL("IncludeNonPaybleTimeInPayroll", "Y", ISettings.SettingType.ENV),
    DOCUMENTATIONTIMEINTERFACEACTIVATED("DocumentationTimeInterfaceActivated", "N", ISettings.SettingType.ENV),
    DRIVETIMEINTERFACEACTIVATED("DriveTimeInterfaceActivated", "N", ISettings.SettingType.ENV),
    MILEAGECALCULATIONANDANALYSIS("MileageCalculationAndAnalysis", "N", ISettings.SettingType.ENV),
    DEFAULTTOSENDORDERTOFACILITY("DefaulttoSendOrdertoFacility", "N", ISettings.SettingType.ENV),
    ENTERMILEAGEFORCOMPANYVEHICLE("EnterMileageforCompanyVehicle", "N", ISettings.SettingType.ENV),
    USEMILEAGECALCULATORFORNA("UseMileageCalculatorForNA", "Y", ISettings.SettingType.ENV),
    DRUGINTERACTIONWARNINGLEVEL3("GenerateWarningForSeverityLevel3", "Y", ISettings.SettingType.ENV),
    DRUGINTERACTIONWARNINGLEVEL9("GenerateWarningForSeverityLevel9", "Y", ISettings.SettingType.ENV),
    ELIMINATE0WKFROMFREQUENCY("Eliminate0WKFromFrequency", "N", ISettings.SettingType.ENV),
    /**
     * Used with ELIMINATE0WKFROMFREQUENCY, whose default "N" means this replacement is not applied
     * by default.
     */
    FREQUENCY0WKREPLACEMENT("Frequency0WKReplacement", "Q", ISettings.SettingType.ENV),
    DEFAULTSTARTDRIVETOLASTSTOPTIME("DefaultStartDriveToLastStopTime", "Y", ISettings.SettingType.ENV),
    CAPTUREVISITTIMESECONDS("CaptureVisitTimeSeconds", "Y", ISettings.SettingType.ENV),
    MAXALLOWABLEDRIVETIMEINHOURS("MaxAllowableDriveTimeInHours", "24", ISettings.SettingType.ENV),
    MAXDRIVETIMEGAPTHRESHOLDINHOURS("MaxDriveTimeGapThresholdInHours", "2", ISettings.SettingType.ENV),
    ENABLEWORKERDASHBOARD("EnableWorkerDashboard", "N", ISettings.SettingType.ENV),
    ENABLEOUTCOMEMEASURESREPORTINGHH("EnableOutcomeMeasuresReportingHH", "N", ISettings.SettingType.ENV),
    MINALLOWABLEHOURLYVISITTIME("MinAllowableHourlyVisitTime", "0", ISettings.SettingType.ENV),
    MINALLOWABLEINTERMITTENTVISITTIME("MinAllowableIntermittentVisitTime", "0", ISettings.SettingType.ENV),
    MAXALLOWABLEHOURLYVISITTIME("MaxAllowableHourlyVisitTime", "0", ISettings.SettingType.ENV),
    MAXALLOWABLEINTERMITTENTVISITTIME("MaxAllowableIntermittentVisitTime", "0", ISettings.SettingType.ENV),
    MAXALLOWABLEINTERMITTENTVISITTIMESOC("MaxAllowableIntermittentVisitTimeSOC", "0", ISettings.SettingType.ENV),
    PAYROLLCOLLECTMILEAGE("PayrollCollectMileage", "Y", ISettings.SettingType.ENV),
    ENABLEPATIENTSSNWITHINDEMOGRAPHICS("EnablePatientSSNWithinDemographics", "N", ISettings.SettingType.ENV),
    AUTOLOGFILEUPLOAD("AutoLogFileUpload", "Y", ISettings.SettingType.ENV),
    ENABLEGPSINPOINTCAREFORCLIENTADDRESSES("EnableGPSInPointCareForClientAddresses", "N", ISettings.SettingType.ENV),
    ENABLEGPSINPOINTCAREFORWORKERADDRESSES("EnableGPSInPointCareForWorkerAddresses", "N", ISettings.SettingType.ENV),
    ENABLEMEDCONSULTFROMHOSPICEPHARMACIA("EnableInboundMedicationConsultFromHospicePharmacia", "N", ISettings.SettingType.ENV),
    ENABLEVIEWINGATTACHMENTSINPOINTCARE("EnableViewingAttachmentsinPointCare", "N", ISettings.SettingType.ENV),
    /**
     * 1048576 bytes is 1024 × 1024; the maximum below is 10 × 1048576 = 10485760, so the warning
     * limit stays under the hard limit.
     */
    POINTCAREATTACHMENTSFILESIZEWARNING("PointCareAttachmentFileSizeWarning", "1048576", ISettings.SettingType.ENV), //Default = 1MB
    POINTCAREATTACHMENTSFILESIZEMAXIMUM("PointCareAttachmentFileSizeMaximum", "10485760", ISettings.SettingType.ENV), //Default = 10MB
    DEFAULTTOFORMULARYONLYINSUPPLYREQUISITIONS("DefaultToFormularyOnlyInSupplyRequisitions", "Y", ISettings.SettingType.ENV),
    ENABLEHIGHRISKOPTIONONMEDS("EnableHighRiskOptionOnMedications", "N", ISettings.SettingType.ENV),
    DISABLECHANGEOFVISITTIMES("DISABLECHANGEOFVISITTIMES", "N", ISettings.SettingType.ENV),
    REQUIRELATEVISITDOCUMENTATIONNOTEFORVISITSCOMPLETEDAFTERVISITDATE("REQUIRELATEVISITDOCUMENTATIONNOTEFORVISITSCOMPLETEDAFTERVISITDATE", "N", ISettings.SettingType.ENV),
    REQUIRENARRITIVENOTE("RequireNarrativeNoteonAllEvaluationVisits", "N", ISettings.SettingType.ENV),
    SIGNATURE_ATTESTATION_AGENT("SIGNATUREATTESTATIONAGENT", "This signature serves as an attestation that information contained herein was documented by the signing agent, and services were ordered by the physician(s) identified." , ISettings.SettingType.ENV),
    SIGNATURE_ATTESTATION_CLIENT("SIGNATUREATTESTATIONCLIENT", "", ISettings.SettingType.ENV), //USER-DEFINED attestation statement (by client), blank by default
    ENABLETHERAPYREASSESSMENT("EnableTherapyReassessment", "N", ISettings.SettingType.ENV),
    ENABLETHERAPYREASSESSMENT2015("EnableTherapyReassessmentFeaturesInHHfor2015", "N", ISettings.SettingType.ENV),
    OCSEFFECTIVEFOREPISODESBEGINNING("OCSEffectiveForEpisodesBeginning", null, ISettings.SettingType.ENV),
    /** Whether the user is prompted to Valet when an updated version is available */
    VALET_NAG_ENABLED("ValetNagEnabled", "Y", ISettings.SettingType.ENV),
    VALET_NAG_MESSAGE("ValetNagMessage", "An updated version of the PointCare application is available. Would you like to Valet now?", ISettings.SettingType.ENV),
    /** Value in MINUTES to delay Valet Nag if nag is ignored */
    VALET_NAG_DELAY_MINUTES("ValetNagDelayMinutes", "60", ISettings.SettingType.ENV),
    /** Determines whether CLIA labs should be sent in claims  */
    ALLOWCLIALABBILLING("AllowCLIALabBilling", "N", ISettings.SettingType.ENV),
    /** Intent values are defined in PCR.  PC will not show or allow upload for Attachments of this nature.  Example value: "10|15|55".  The pipe "|" implies multiple numbers.
     * "10" => Person Centered Plan of Care
     * "15" => Patient Centered Plan of Care
     * "55" => Hospice Coordination of Services
     * This should only be used by clients that WANT the feature ENABLE_VIEWING_ATTACHMENTS_IN_POINT_CARE but DO NOT WANT some aspects of the feature */
    BLACKLISTEDATTACHMENTINTENTS("BlackListedAttachmentIntents", null, ISettings.SettingType.ENV),
    /** Date at which OASIS for Speech Pathology & OT start requiring eight-digit WND Identifier */
    ICCWOUNDRECORDSTARTDATE("ICCWoundRecordStartDate", "", ISettings.SettingType.ENV),
    /** Length of time, in minutes, that the app will remain open without user activity. If blank,
     *  there is no inactivity timeout
     */
    TIMEOUT_INACTIVITY_DURATION("TimeoutInactivityDuration", "0", ISettings.SettingType.ENV),

    // User Password settings
    USR_PWD_MIN_LENGTH("MinimumCharacterRequirements", "4", ISettings.SettingType.ENV),
    USR_PWD_MIN_COMPLEX("ComplexCharacterRequirements", "0", ISettings.SettingType.ENV),
    USR_PWD_UPPER_ALPHA_CHARS("MinUpperAlphaChars", "0", ISettings.SettingType.ENV),
    USR_PWD_LOWER_ALPHA_CHARS("MinLowerAlphaChars", "0", ISettings.SettingType.ENV),
    USR_PWD_NUMERIC_CHARS("MinNumericChars", "0", ISettings.SettingType.ENV),
    USR_PWD_LOCKOUT("LockoutFeature", "N", ISettings.SettingType.ENV),
    USR_PWD_FAILED_ALLOWED("AttemptsBeforeLockout", "2", ISettings.SettingType.ENV),
    USR_PWD_LOCKOUT_DURATION("LockoutRestrictionInMinutes", "1", ISettings.SettingType.ENV),
    USR_PWD_WIPE_DATA_ON_LOCKOUT("LockoutWipeData", "N", ISettings.SettingType.ENV),
    /** Enum for controlling where Non-Visit Vital Signs is enabled.
     *  Options: \"DISABLED\", \"ONINPATIENTONLY\", \"ONALLVISITTYPES\"
     */
    NONVISITVITALSIGNSENABLED("NonVisitVitalSignsEnabled", "ONINPATIENTONLY", ISettings.SettingType.ENV),

    DatabaseBackupCorruptionTestEnabled("DatabaseBackupCorruptionTestEnabled", "Y", ISettings.SettingType.ENV),
    /** Sends calculated mileage to pointcare instead of the raw mileage entry. */
    SendCalculatedMileageToPointcare("SendCalculatedMileageToPointcare", "N", ISettings.SettingType.ENV),
    EnableQIReportingInTheFeaturesSectionOfPointCare_HomeHealth("EnableQIReportingInTheFeaturesSectionOfPointCare_HomeHealth", "N", ISettings.SettingType.ENV),
    EnableQIReportingInTheFeaturesSectionOfPointcare_PrivateDuty("EnableQIReportingInTheFeaturesSectionOfPointcare_PrivateDuty", "N", ISettings.SettingType.ENV),
    EncountersAndQIReportingForAllLevelsOfCareStartDate_Hospice("EncountersAndQIReportingForAllLevelsOfCareStartDate_Hospice", "12/31/2050", ISettings.SettingType.ENV),
    THIRD_PARTY_DEVICE_TRACKING("ThirdPartyDeviceTracking", "N", ISettings.SettingType.ENV),
    MONTHS_FDB_CAN_BE_OLD("MonthsFDBCanBeOld", "6", ISettings.SettingType.ENV),
    ENABLE_VALET_HARDSTOP_FOR_INCOMPLETE_VISITS("EnableValetHardstopForIncompleteVisits", "Y", ISettings.SettingType.ENV),
    SAVE_DBBACKUP_TO_INTERNAL_STORAGE("SaveDBBackupToInternalStorage", "N", ISettings.SettingType.ENV),
    /** Length of time, in minutes, that the app can be inactive before all application data will be wiped. If blank,
     *  data will not be wiped.
     */
    WIPE_APPLICATION_DATA_AFTER_INACTIVITY("WipeApplicationDataAfterInactivity", null, ISettings.SettingType.ENV),
    ICD10_GLOBAL_ENABLED("Icd10GlobalToggleEnabled", "Y", ISettings.SettingType.ENV),
    HIS_EFFECTIVE_DATE("HISEFFECTIVEDATE", "1/1/1900", ISettings.SettingType.ENV),
    OASIS_OM_WARNING_BEGIN_DATE("OASISOMWarningBeginDate", "12/14/2016", ISettings.SettingType.ENV),
    OASIS_OM_WARNING_END_DATE("OASISOMWarningEndDate", "03/01/2017", ISettings.SettingType.ENV),
    ENFORCE_SQLITE_CHECK_CONSTRAINTS("EnforceSQLiteCheckConstraints", "Y", ISettings.SettingType.ENV),
    /** Whether the online database backup feature is enabled */
    ONLINE_BACKUP_ENABLED("OnlineBackupEnabled", "N", ISettings.SettingType.ENV),
    /** To display Visit Utilization in the Hospice Worklist
     *  date from which Patient Info on worklist should display Visit Utilization
     */
    DISPLAY_VISIT_UTILIZATION_DATE("DisplayVisitUtilization", "1/1/2015", ISettings.SettingType.ENV),
    /** MIN DATES for showing data in client snapshot */
    // The minimum date we can show vital sign alerts on the client snapshot
    CLIENTSNAPSHOT_VITALSIGNALERTS_MINDATE("ClientSnapshotVitalSignAlertsMinDate", HDateTime.DateFormat_YMD.format(new HDateTime().add(Calendar.DATE, -60)), ISettings.SettingType.ENV),
    ENABLE_M0100_VALIDATION("EnableM0100Validation", "Y", ISettings.SettingType.ENV),
    /** Date on or after which diagnoses related to hospice terminal illness can be added to the Medical Director Attestation Form */
    SOEDATE_TO_CAPTURE_DIAGNOSES_RELATED_TO_HOSPICE_TERMINAL_ILLNESS("SOEDateToCaptureDiagnosesRelatedToHospiceTerminalIllness", null, ISettings.SettingType.ENV),
    /** The interval (in hours) between mobile device check ins ( 0 means device check in feature is disabled.
     *  Default value: 0 hours (disabled) */
    CHECKIN_INTERVAL("MobileDeviceCheckInIntervalHours", "0", ISettings.SettingType.ENV),
    /** The minimum interval (in hours) allowed between mobile device check ins. */
    MIN_ALLOWABLE_CHECKIN_INTERVAL("MinAllowableMobileDeviceCheckInIntervalHours", "18", ISettings.SettingType.ENV),
    /** Whether the "enable manager menu" (device check in) feature is enabled.
     *  Default value is false */
    ENABLE_DEVICE_CHECKIN_FEATURE("EnableMobileManagerMenuInHCHB", "N", ISettings.SettingType.ENV),
    /** Web location of the teaching guide */
    TEACHING_GUIDE_WEB_LOCATION("TeachingGuideWebLocation", "https://downloads.vendor.example/downloads/PointCare_HELP_FILES/idxlist.htm", ISettings.SettingType.ENV),
    /** Disable Google Now, aka OK Google */
    DISABLE_GOOGLE_NOW("DisableGoogleNowPointCare", "Y", ISettings.SettingType.ENV),
    REQUIREHOSPICEVERBALCERTIFICATIONNOTESONHOSPICESOCVISITS("RequireHospiceVerbalCertificationNotesonHospiceSOCVisits", "N", ISettings.SettingType.ENV),
    ALLOWCOORDINATIONNOTESFORMEDICALDIRECTORSHOSPICEVERBALCERTIFICATION("AllowCoordinationNotesforMedicalDirectorsHospiceVerbalCertification", "N", ISettings.SettingType.ENV),
    ALLOWCOORDINATIONNOTESFORPRIMARYPHYSICIANSHOSPICEVERBALCERTIFICATION("AllowCoordinationNotesforPrimaryPhysiciansHospiceVerbalCertification", "N", ISettings.SettingType.ENV),
    RENEWLESS_ENABLED("RenewlessPCEnabled", "Y", ISettings.SettingType.ENV),
    /** Database ID of the last schema version change that requires a renew. */
    LAST_NONRENEWLESS_SCHEMA("LastNonRenewlessSchema", "3036", ISettings.SettingType.ENV),
    DISABLE_LUPA_MESSAGE("DisableLupaMessage", "N", ISettings.SettingType.ENV),
    LATEVISIT_INHOMETIME_EDIT_ENABLE("LateVisitInHomeTimeEnable", "Y", ISettings.SettingType.ENV),
    INCLUDE_PRN_REASON_DETAILS_IN_CALENDAR_FREQ_HH("IncludePRNReasonDetailInCalendarFrequencyOnOrdersHomeHealth", "N", ISettings.SettingType.ENV),
    INCLUDE_PRN_REASON_DETAILS_IN_CALENDAR_FREQ_HOSP("IncludePRNReasonDetailInCalendarFrequencyOnOrdersHospice", "N", ISettings.SettingType.ENV),
    INCLUDE_PRN_REASON_DETAILS_IN_CALENDAR_FREQ_PD("IncludePRNReasonDetailInCalendarFrequencyOnOrdersPrivateDuty", "N", ISettings.SettingType.ENV),
    ENABLE_PRN_ALLOTMENT_FEATURE("EnablePRNAllotmentFeature", "N", ISettings.SettingType.ENV),
    ENABLE_PAYROLL_HOLIDAYS_FOR_EMERGENT_PRN("EnablePayrollHolidaysForEmergentPRN", "N", ISettings.SettingType.ENV),
    /** Effective date of Card99 data; a change of this date forces a full database refresh */
    FORCE_DBREFRESH_EFFECTIVE_DATE("FullDatabaseRefreshEffectiveDate", "01/01/1900", ISettings.SettingType.ENV),
    FORCE_DB_SELECTIVE_REFRESH("ForceScheduledSelectiveDatabaseRefresh", "N", ISettings.SettingType.ENV),
    FORCE_DBSELECTIVE_REFRESH_INTERVAL("ScheduledSelectiveDatabaseRefreshInterval", "16", ISettings.SettingType.ENV),
    /**
     * A comma-separated list of table names with no spaces.
     */
    SCHEDULED_SELECTIVE_REFRESH_TABLES("ScheduledSelectiveDatabaseRefreshTables", "Facilities,FacilityProtocols,Physician,PhysicianProtocols", ISettings.SettingType.ENV),
    DISABLEREQUIREDVACCINATIONHISTORYHH("DisableRequiredVaccinationHistoryHH", "N", ISettings.SettingType.ENV),
    PATIENTGOALCOMMENTDETAILLIMIT("PatientGoalCommentDetailLimit", "20", ISettings.SettingType.ENV),
    PCDISABLESOFTSTOP("PCDisableSoftStop", "N", ISettings.SettingType.ENV),
    ECP_ENABLED("EnableOutsourcePharmacy",  "N", ISettings.SettingType.ENV),
    ECP_REFERRAL_INSTRUCTONS("PharmacyReferralInstructions",  "", ISettings.SettingType.ENV),
    ECP_VIDEO_URL("PharmacyVideoUrl",  null, ISettings.SettingType.ENV),
    ALL_TREATMENT_CODES_DEFAULT_TO_SELECTED_ON_POCU_ORDER("AllTreatmentCodesDefaultToSelectedOnPOCUOrder", "N", ISettings.SettingType.ENV),
    ENABLE_ING_PARTIAL_COMPLETE("EnableInGPartialComplete", "Y", ISettings.SettingType.ENV),
    ENABLE_HIU("EnableHospiceInpatientUnit", "N", ISettings.SettingType.ENV),
    MEDICATION_COUNT_THRESHOLD("MedicationCountThreshold", "8", ISettings.SettingType.ENV),
    WOUND_IMAGE_ENABLED("PCEnableWoundPhotos", "N", ISettings.SettingType.ENV),
    ENABLE_PRN_FREQUENCY_CALC_FOR_HOSPICE("EnablePRNFrequencyCalculationHospice", "N", ISettings.SettingType.ENV),
    ENABLE_NEW_PATIENT_CAREPLAN("DisplayEnablePatientCenteredCarePlanBranchSetting", "N", ISettings.SettingType.ENV),
    /** Changes behavior so users may work at two locations at a time */
    ALLOW_OVERLAPPING_TIME_FOR_VISITS_AND_NVA("AllowOverlappingTimeForVisitsandNva","Y", ISettings.SettingType.ENV),
    GENERATE_VISIT_TIME_CHANGE_REQUEST_WHEN_THRESHOLD_IS_EXCEEDED("GenerateVisitTimeChangeRequestWhenThresholdisExceeded", "N", ISettings.SettingType.ENV),
    /**Setting used to determine which drug index the HCHB software for Medications i.e Enhanced Medication Entry (EFDB) or classic Medication Entry is being used at the organization.**/
    ENHANCED_FDB_MEDS_CUTOVER_DATE("EnhancedFDBMedsCutoverDate", "1/1/2100", ISettings.SettingType.ENV),
    ENABLE_HAZARDOUS_DRUG_WARNINGS("EnableHazardousDrugWarnings","N", ISettings.SettingType.ENV),
    /** Disables electronic signature forms for incomplete and late visits **/
    DISABLE_ELECTRONIC_SIGNATURE_FORMS_FOR_INCOMPLETE_AND_LATE_VISITS("DisableElectronicSignatureFormsforIncompleteandLateVisits","N", ISettings.SettingType.ENV),
    /**
     * No token exists until one is stored, so the default is null.
     */
    USER_AUTHENTICATION_TOKEN("UserAuthToken", null, ISettings.SettingType.ENV),
    DEFAULT_VERBAL_ORDER_SETTING("VerbalOrdersDefaultSetting", "Y", ISettings.SettingType.ENV),
    MEDALOGIX_ENABLED ("EnableMedalogixFeatureSet", "Y", ISettings.SettingType.ENV),
    MEDALOGIX_REQUIRED_DOCUMENTATION ("MEDALOGIXREQUIREDDOCUMENTATION", "0", ISettings.SettingType.ENV),
    ENABLE_HOSPICE_ELECTION_STATEMENT_ADDENDUM("EnableHospiceElectionStatementAddendumFeature", "N",ISettings.SettingType.ENV),
    ENABLE_MVVM_VITAL_SIGNS("EnableVitalSignsV2_21_3", "N",ISettings.SettingType.ENV),
    HOSPICE_CAREPLAN_REQUIRE_ALL_INTERVENTIONS_TO_BE_ADDRESSED("HospiceCarePlanRequireAllInterventionsToBeAddressed", "N",ISettings.SettingType.ENV),
    ENABLE_CAPTURE_OF_DAYS_AIDE_CARE_PLAN("EnableCaptureOfDaysAideCarePlan", "N",ISettings.SettingType.ENV),
    ENABLE_MVVM_SUPPLIES("EnableMVVMSuppliesV2", "N",ISettings.SettingType.ENV),
    ENABLE_BEREAVEMENT_VISIT_PROMPT ("PointCareBereavementVisitPrompt", "N", ISettings.SettingType.ENV),
    ENABLE_SWIFT_INTEGRATION("EnableSwiftIntegration", "N", ISettings.SettingType.ENV),
    REQUIRE_OVERDUE_BEREAVEMENT_RISK_ASSESSMENT_COORDINATION_NOTE("RequireOverdueBereavementRiskAssessmentCoordinationNote", "N",ISettings.SettingType.ENV),

    /**
     * Used together with the class and action names below as the default launch target.
     */
    SWIFT_PACKAGE_NAME_FOR_LAUNCH("SwiftPackageNameForLaunch", "io.swiftmedical.android.swiftapp",ISettings.SettingType.ENV),
    SWIFT_CLASS_NAME_FOR_LAUNCH("SwiftClassNameForLaunch", "io.swiftmedical.android.swiftapp.DeepLinkActivity",ISettings.SettingType.ENV),
    SWIFT_LAUNCH_ACTION_NAME("SwiftActionNameForLaunch", "ACTION_VIEW",ISettings.SettingType.ENV),

    // To view certificate information, first take an APK build of the swift app and then
    // run the following command:
    // keytool -printcert -jarfile <path_to_apk> [-v]
    // [-v] is for complete certificate info
    SWIFT_CERTIFICATE_ISSUER_DN("SwiftCertificateIssuerDN","CN=Android, OU=Android, O=Google Inc., L=Mountain View, ST=California, C=US",ISettings.SettingType.ENV),
    /**
     * The issuer and subject defaults are identical text.
     */
    SWIFT_CERTIFICATE_SUBJECT_DN("SwiftCertificateSubjectDN","CN=Android, OU=Android, O=Google Inc., L=Mountain View, ST=California, C=US",ISettings.SettingType.ENV),
    SWIFT_CERTIFICATE_SERIAL_NUMBER("SwiftCertificateSerialNumber","1421420003337340598613514477658464275365788131761",ISettings.SettingType.ENV),
    /**
     * Ends the constant list; getSetting searches the constants in the order they are declared
     * above.
     */
    ;

    //private static field shared by ALL enums (only initialized ONCE)
    private static final List<ISettingsChangedListener> _changeListeners = new ArrayList<>();

    /**
     * Cached per constant, so each of the roughly 340 constants resolves the application's
     * settings object once, on first use, and then keeps it for the life of the process.
     */
    private ISettings _settings;
    private ISettings getISettings()
    {
        // The lookup is deferred because the application object may not exist yet when the enum
        // class is initialised; resolving it in the constructor would tie class loading to
        // application start-up.
        if (_settings == null)
            _settings = BusinessApplication.getApplication().getSettings();
        return _settings;
    }

    //===========================================================
    //  Static methods
    //===========================================================
    /** Reload all settings from the db */
    public static void reloadSettings()
    {
        // The store is reloaded before listeners are told, so any listener that reads a value
        // during onSettingsChanged sees the new data.
        BusinessApplication.getApplication().getSettings().reloadSettings();
        onReloadSettings();
    }

    private static void onReloadSettings()
    {
        // Listeners are called in the order they were added, and a listener added twice is called
        // twice. Adding a listener from inside onSettingsChanged changes the ArrayList
        // mid-iteration and throws ConcurrentModificationException.
        for (ISettingsChangedListener listener : _changeListeners )
            listener.onSettingsChanged();
    }

    public static void addListener(ISettingsChangedListener listener)
    {
        // There is no matching remove, so every listener added here stays referenced from this
        // static list for the life of the process.
        _changeListeners.add(listener);
    }

    /**
     * Scans every constant in declaration order and returns the first one whose Name matches.
     * Names are not unique: the CPA_* and USR_PWD_* constants share keys such as
     * "MinimumCharacterRequirements", so a lookup by name always returns the CONFIGPERACCOUNT
     * constant, never the ENV one. Callers that need the ENV copy must use the constant directly.
     */
    public static Settings getSetting(String name)
    {
        for (Settings cur : Settings.values())
            if (cur.Name.equals(name))
                return cur;

        // Reached on a miss, including a null name, since equals(null) is false for every
        // constant. The message joins the name and "Not found" with no space between them.
        Logger.warning("Settings", name + "Not found");
        // Callers must check for null; no exception is thrown for an unknown name.
        return null;
    }


    /**
     * Sets up the valet cache information (that is parameters describing the user/server who is
     * currently being valeted.
     * <p/>
     * This allows us to have atomic fast switching on PointCare for user switching and user registration
     * (those features are managed by the cache information).
     *
     * @param serverCode
     * @param userName
     * @param registerUser - if TRUE then PointCare will also allow a user to switch to a
     *                       different server (not in array) and register/validate user
     */
    public static void SetValetCacheInformation(String serverCode, String userName, boolean registerUser)
    {
        // Both arguments are checked before anything is written, so a bad call leaves the valet
        // cache exactly as it was instead of half-updated.
        if (Utilities.isNullOrEmpty(serverCode))
            throw new IllegalArgumentException("serverCode");
        if (Utilities.isNullOrEmpty(userName))
            throw new IllegalArgumentException("userName");

        // The server code, user name and register flag together describe one valet target;
        // ClearValetCacheInformation resets the same three entries.
        VALET_SERVERCODE.setValue(serverCode);
        VALET_USERNAME.setValue(userName);
        // Stored as the "Y"/"N" text used by the other flag settings; false gives "N", which
        // matches the default.
        VALET_SHOWREGISTERUSER.setValue(registerUser ? "Y" : "N");
    }

    /**
     * Use when the Valet process is ending and it is no longer necessary for the system
     * to self-administer valet information
     */
    public static void ClearValetCacheInformation()
    {
        // Null is written for the two identity entries, matching their null defaults, while the
        // flag below goes back to its "N" default instead of null.
        VALET_SERVERCODE.setValue(null);
        VALET_USERNAME.setValue(null);
        VALET_SHOWREGISTERUSER.setValue("N");
    }

    /**
     * Name is the storage key and is always passed together with Type, so identical names under
     * different types (for example the CPA_* and USR_PWD_* pairs) are stored separately.
     */
    public final String Name;
    /**
     * May be null. Several constants use null and others use "", and the two are kept distinct
     * here.
     */
    public final String DefaultValue;
    public final ISettings.SettingType Type;
    /**
     * Enum constructor; it runs once per constant when the class initialises, and nothing else
     * assigns these final fields.
     */
    Settings(String name, String defaultValue, ISettings.SettingType type)
    {
        Name = name;
        DefaultValue = defaultValue;
        Type = type;
    }
    @Override
    public String getName()
    {
        return Name;
    }
    @Override
    public String getDefaultValue()
    {
        return DefaultValue;
    }
    @Override
    public ISettings.SettingType getSettingType()
    {
        return Type;
    }
    @Override
    public String getValue()
    {
        // Every accessor forwards both Name and Type. Parsing, defaults and the handling of a
        // missing value belong to the ISettings implementation, not to this enum.
        return getISettings().getValue(Name, Type);
    }
    @Override
    public boolean getValueAsBoolean() {
        // The text-to-boolean conversion (for example of "Y"/"N") is done by ISettings; this
        // method adds no parsing of its own.
        return getISettings().getValueAsBoolean(Name, Type);
    }
    @Override
    public int getValueAsInt() {
        // Numeric conversion, including what happens with blank or non-numeric text, is left to
        // ISettings.
        return getISettings().getValueAsInt(Name, Type);
    }
    @Override
    public double getValueAsDouble() {
        return getISettings().getValueAsDouble(Name, Type);
    }
    @Override
    public long getValueAsLong() {
        return getISettings().getValueAsLong(Name, Type);
    }
    @Override
    public void setValue(String value)
    {
        // The write goes under the same Name and Type pair used for reads, so a value set here is
        // what getValue later returns for this constant.
        getISettings().setValue(Name, value, Type);
    }

}
