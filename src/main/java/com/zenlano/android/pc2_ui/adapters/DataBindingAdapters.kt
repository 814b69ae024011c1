/*
 * Binding adapters for layout XML: they set a TextInputLayout's error text from a string resource
 * id or from an observable string, and fill an AutoCompleteTextView's dropdown from a list of
 * strings.
 */
package com.zenlano.android.pc2_ui.adapters

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableField

import com.google.android.material.textfield.TextInputLayout

@BindingAdapter("errorMessageID")
fun TextInputLayout.setErrorMessageFromResourceIds(id: Int?) {
    // A null id clears the error by setting an empty string instead of leaving the old message.
    this.error = id?.let { context.getString(it) } ?: ""
}

@BindingAdapter("app:errorText")
fun TextInputLayout.setErrorMessage(errorMessage: ObservableField<String?>) {
    this.error = errorMessage.get()
}

@BindingAdapter(value = ["android:entries", "itemLayout", "textViewId"], requireAll = false)
fun AutoCompleteTextView.bindAdapter(
    entries: List<String>, @LayoutRes itemLayout: Int?, @IdRes textViewId: Int?
) {
    // Because requireAll is false, any attribute may be missing. Without an item layout, the
    // platform single-line dropdown row is used. With a layout but no text view id, the layout
    // itself must be a TextView.
    setAdapter(when {
        itemLayout == null -> ArrayAdapter(
            context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, entries)
        textViewId == null -> ArrayAdapter(
            context, itemLayout, entries)
        else -> ArrayAdapter(
            context, itemLayout, textViewId, entries)
    })
}
