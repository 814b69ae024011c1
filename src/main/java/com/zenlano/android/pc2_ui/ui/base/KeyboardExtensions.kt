/*
 * Adds View helpers that hide or show the soft keyboard through the InputMethodManager system
 * service.
 */
package com.zenlano.android.pc2_ui.ui.base

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Takes the focus from whatever view under this one holds it and hides the soft keyboard.
 */
fun View.clearFocusAndKeyboard() {
    // findFocus searches this view and its descendants; when nothing there has focus the keyboard
    // is still hidden. Flags of 0 hide it whether it was shown implicitly or explicitly.
    findFocus()?.clearFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Shows the soft keyboard for this view.
 */
fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
