/*
 * Lists the kinds of list row; SELECTABLE_TEXT is the only one.
 */
package com.zenlano.android.ui.recycler

enum class ItemTypes {
    SELECTABLE_TEXT
}
