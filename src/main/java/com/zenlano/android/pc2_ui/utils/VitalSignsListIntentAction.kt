/*
 * Wraps one integer action code in a data class with value equality.
 */
package com.zenlano.android.pc2_ui.utils

data class VitalSignsListIntentAction(val action : Int)
