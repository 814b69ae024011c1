/*
 * A dialog choice whose selected flag can change in place; Serializable.
 */
package com.zenlano.android.ui.controls

import java.io.Serializable

data class DialogSelectItem(
    val itemKey: Any,
    val itemDescription: String,
    var isSelected: Boolean
): Serializable
