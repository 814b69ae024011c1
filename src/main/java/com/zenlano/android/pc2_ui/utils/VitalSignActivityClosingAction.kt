/*
 * Enumerates next, back, done and no-action outcomes for closing an activity.
 */
package com.zenlano.android.pc2_ui.utils

enum class VitalSignActivityClosingAction {
    NEXT, BACK, DONE, NOACTION
}
