/*
 * Collects shared compile-time constants: integer request and result codes, message box icon
 * identifiers, and string keys. Because each is a const val, its value is inlined at every use, so
 * changing one takes effect only after every user is recompiled.
 */
package com.zenlano.pc.constants

object PCConstants {
    const val APP_PERMISSION_REQUEST: Int = 1

    /**
     * The request codes 1001 to 1006 are all different from each other, and a new code should not
     * reuse any of them.
     */
    const val PICKER_REQUEST: Int = 1001
    const val EDIT_SCREEN_LAUNCH: Int = 1006
    const val MULTISELECT_REQUEST: Int = 1002
    const val MUTUALLY_EXCLUSIVE_PICKER_REQUEST: Int = 1003
    const val MAPS_REQUEST: Int = 1004
    const val SETTINGS_REQUEST: Int = 1005

    /**
     * These negative values cannot collide with the positive request codes, so -1 or -2 is never
     * read as a request.
     */
    const val EDITOR_ADD_POS: Int = -1
    const val NO_RESOURCE_FOUND: Int = -2
    /**
     * 1000 sits just below PICKER_REQUEST at 1001, so it is distinct from every request code
     * above.
     */
    const val REFRESH_CACHE: Int = 1000

    /**
     * The six icon values run consecutively from 0x12d to 0x132, and a new icon should take a
     * value outside that run.
     */
    const val MSGBOX_ICON_QUESTION = 0x12d
    const val MSGBOX_ICON_INFORMATION = 0x12e
    const val MSGBOX_ICON_WARNING = 0x12f
    const val MSGBOX_ICON_ERROR = 0x130
    const val SAVE_ICON = 0x131
    const val CHECKMARK_ICON = 0x132

    /**
     * Only the string text of these keys is seen at runtime, so renaming a constant is harmless
     * but editing its text changes the key.
     */
    const val VITAL_SIGN_CODE = "VitalSignCode"
    const val VITAL_SIGNS_COMPLETED = "StartVitalsFromVisitAction"
    const val VITAL_SIGNS_READINGS_KEY = "vistalSignsReadingsKey"
    const val VITAL_SIGNS_UNABLE_TO_COLLECT = "vitalSignsUnableToCollect"
    const val BASE_VIEW_TOOLBAR_TAG = "Toolbar_Tag"
    const val BASE_VIEW_EXPANDED_GROUPS_TAG = "Expanded_Groups_Tag"
    const val LAYOUT_MANAGER_STATE:String = "Layout_Manager_State"
    const val LUPA:String = "Lupa"
    const val EDIT_ITEM:String = "EditItem"
    const val LIST:String = "List"
    const val ENCOUNTER_ID = "EncounterId"
    const val WORKFLOW_REQUEST_CODE = "requestCode"
    /**
     * This is an Int among string keys, and its value 20010 falls in the 2000x code range used
     * below.
     */
    const val NEW_ORDER_WORKFLOW_REQUEST = 20010
    const val NEW_ORDER_ID = "NewOrderId"

    // Used to Tag Component that need to be the same as within the Main Base View
    // Currently used to identify the Base View Containing the Title Bar within
    // a multi container Base View Fragment
    const val PC2_BASE_VIEW_TITLEBAR_TAG =  "BaseView_TitleBarTag"

    /**
     * History lists should show at most 50 records.
     */
    const val MAX_NUMBER_DISPLAYED_HISTORY_RECORDS = 50
    const val ORDER_TYPE_485_DESC = "485 ORDERS"
    const val DISMISS_BUTTON_TEXT = "Dismiss"

    /**
     * The codes use two ranges, 10002 to 10006 and 20006 to 20011, and NEW_ORDER_WORKFLOW_REQUEST
     * takes 20010, so each new code must avoid all of these.
     */
    const val CLOSE_WORKFLOW_COMPLETED:Int = 10003

    const val CLOSE_WORKFLOW_NO_ACTION:Int = 10002
    const val SOC_ROC_WORKFLOW:Int = 20007
    const val SUBSEQUENT_WORKFLOW:Int = 20006
    const val SUPPLY_TYPE_SEARCH: Int = 20011
    const val RESET_COMPLETED:Int = 20008
    const val NO_ACTION:Int = 20009
    const val WORKFLOW_FROM_EDITSCREEN:Int = 10004
    const val WORKFLOW_FROM_SELECTIONSCREEN:Int = 10005
    const val WORKFLOW_FROM_LISTSCREEN:Int = 10006
    const val CAN_EDIT_VITAL_PARAMETERS:String = "canEditVitalParameters"
    const val SENDER_DASHBOARD:String = "SenderIsDashboard"
    const val VITAL_EDIT_DATA:String = "VitalEditData"
    const val ADD_VITAL_READING:String = "AddVitalReading"
    const val ADD_VITAL_ACTION:String = "AddVitalAction"
    const val CALENDAR_ENTRIES:String = "ClientCalendarEntries"
    const val EPISODE_START_DATE:String = "EpisodeStartDate"
    const val EPISODE_END_DATE:String = "EpisodeEndDate"
    const val SELECTED_VITAL_SIGNS:String = "SelectedVitalSigns"
    const val SELECTED_VITAL_TITLE:String = "SelectedVitalTitle"

    /* Swift parameter names */
    const val SWIFT_PARAM_NAME_ORDERS:String = "orders"
    /**
     * Each value is a camelCase parameter name, and the exact text must match wherever the
     * parameter is read.
     */
    const val SWIFT_PARAM_NAME_ORDER_TYPE:String = "orderType"
    const val SWIFT_PARAM_NAME_ORDER_ID:String = "orderId"
    const val SWIFT_PARAM_NAME_ORDER_TEXT:String = "orderText"
    const val SWIFT_PARAM_NAME_PATIENT_ID: String = "patientId"
    const val SWIFT_PARAM_NAME_VISIT_ID:String = "visitId"
    const val SWIFT_PARAM_NAME_VISIT_DATE:String = "visitDate"
    const val SWIFT_PARAM_NAME_ORDER_DATE:String = "orderDateTime"
}
