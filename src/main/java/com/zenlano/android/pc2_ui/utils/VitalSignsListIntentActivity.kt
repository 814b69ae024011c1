/*
 * Enumerates four intent targets, with UNKNOWN for anything not matched.
 */
package com.zenlano.android.pc2_ui.utils

enum class VitalSignsListIntentActivity {
    SET_PARAMETERS, SELECT_MEASURES, DONE_VIEWING, UNKNOWN
}
