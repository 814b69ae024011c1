/*
 * Lists keys for localized strings and turns each key into display text through one shared
 * IResourcesAPI when the constant is converted to a string. Constants declared without an argument
 * use their own enum name as the lookup key. The others carry an explicit key, such as
 * "Action_Add". setResourcesAPI must be called before any constant is converted to a string,
 * because toString reads the static field directly.
 */
package com.zenlano.business.resources;

import com.zenlano.interfaces.IResourcesAPI;

/**
 * These strings should be used by views in the core libraries of eAppCommon.
 * If you are in a View in the business layer, PLEASE do not use these, use
 * ResourceString.
 */
public enum LibraryResourceString {
    //Application generic strings used everywhere
    APP_NAME_LONG("AppNameLong"),
    APP_NAME_SHORT("AppNameShort"),

    //Actions
    ACTION_ABORT,
    ACTION_ADD("Action_Add"),
    ACTION_BACKUP("Action_Backup"),
    ACTION_BEGIN("Action_Begin"),
    ACTION_CANCEL("Action_Cancel"),
    ACTION_CHANGE("Action_Change"),
    ACTION_CLOSE("Action_Close"),
    ACTION_CLEAR("Action_Clear"),
    ACTION_COMPACT("Action_Compact"),
    ACTION_CONTINUE("Action_Continue"),
    ACTION_DELETE("Action_Delete"),
    ACTION_DISCARD("Action_Discard"),
    ACTION_DISMISS("Action_Dismiss"),
    ACTION_DOWNLOAD("Action_Download"),
    ACTION_EDIT("Action_Edit"),
    ACTION_ERASE("Action_Erase"),
    ACTION_INACTIVATE("Action_Inactivate"),
    ACTION_NEW("Action_New"),
    ACTION_NO("Action_No"),
    ACTION_OK("Action_OK"),
    ACTION_QUIT("Action_Quit"),
    ACTION_DONT_QUIT("Action_Dont_Quit"),
    ACTION_REMOVE("Action_Remove"),
    ACTION_REPAIR("Action_Repair"),
    ACTION_RESET("Action_Reset"),
    ACTION_RESTORE("Action_Restore"),
    ACTION_REGISTER("Action_Register"),
    ACTION_RETRY("Action_Retry"),
    ACTION_STAY("Action_Stay"),
    ACTION_UPDATE("Action_Update"),
    ACTION_UPGRADE("Action_Upgrade"),
    ACTION_UPLOAD("Action_Upload"),
    ACTION_SAVE("Action_Save"),
    ACTION_VIEW("Action_View"),
    ACTION_YES("Action_Yes"),

    //Application Related
    AppPermissions,
    AppPermissionsNeeded,
    AppPermissions_AccessFineLocation_Rationale,
    AppPermissions_Camera_Rationale,
    AppPermissions_ReadPhoneState_Rationale,
    AppPermissions_WriteExternalStorage_Rationale,
    APP_PERMISSIONS_RECORD_AUDIO_RATIONALE,
    AppPermissions_OnPermissionDenied,
    AppPermissions_UnableToOpenSettings,
    ApplicationWipeInactivityCurrentUser,
    ApplicationWipeInactivityAdditionalUsers,
    ApplicationWipeInactivityOtherUsers,
    ApplicationWipeInactivityAllUsers,
    ApplicationPurgeAllData,

ConfirmCancel_UnsavedChanges,
ConfirmCancel_LeaveSaveOrStay,

    MX_MemTest_Desc,

    //MX Specific
    MX_UnsuitableDeviceWarning,
    MX_RestoreDBLowSpace,

    //Password Strings
    Password_HardLockoutWarning,
Password_HardLockoutApplicationWipe,
Password_Mismatch,
Password_Changed_Msg,
Password_Change_Underway,
Password_Reset_Msg,
Password_NonCompliant,

//Reports
Report_Search_Error,

    MENU_REGISTER_DEVICE,
    MENU_REGISTER,
    MENU_RESET_PASSWORD,
    REREGISTER_PROMPT,
    REGISTER_MISSING_ITEMS,
    FAILED_REQUEST,
;

    /**
     * Stays null for constants built with the no-argument constructor; toString then falls back to
     * name().
     */
    private final String _key;

    /**
     * Static, so all constants share one lookup source; while it is unset, toString throws
     * NullPointerException.
     */
    private static IResourcesAPI _resourcesAPI;

    /**
     * Used by constants such as AppPermissionsNeeded, whose lookup key becomes
     * "AppPermissionsNeeded".
     */
    LibraryResourceString()
    {
        _key = null;
    }
    LibraryResourceString(String key)
    {
        _key = key;
    }

    /**
     * Replaces the lookup source for every constant at once.
     */
    public static void setResourcesAPI(IResourcesAPI resourcesAPI)
    {
        _resourcesAPI = resourcesAPI;
    }

    @Override
    public String toString()
    {
        // For example, ACTION_ADD looks up "Action_Add", while MENU_REGISTER has no key and looks
        // up "MENU_REGISTER".
        return _resourcesAPI.getResourceString(_key != null ? _key : name());
    }


}
