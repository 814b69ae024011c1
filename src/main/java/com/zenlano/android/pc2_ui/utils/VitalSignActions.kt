/*
 * Enumerates add, edit, delete and a no-action value for vital signs.
 */
package com.zenlano.android.pc2_ui.utils

enum class VitalSignActions {
    ADD, EDIT, DELETE, NOACTION
}
