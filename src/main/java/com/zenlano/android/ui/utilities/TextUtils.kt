/*
 * Joins a list's items with a comma and a space, using each item's toString.
 */
package com.zenlano.android.ui.utilities

object TextUtils {
    /**
     * A list's items as text without the list brackets: [a, b] -> "a, b".
     */
    fun trimArray(list: List<*>): String = list.joinToString(", ")
}
