/*
 * Provides a binding adapter for a RecyclerView. On the first bind it installs a ConcatAdapter
 * that chains the service code section, the frequency list and the bottom row, all sharing one
 * view model. On later binds it calls notifyDataSetChanged on each child adapter.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("android:frequencyStringViewModel", "itemLayout", "textViewId", requireAll = false)
fun RecyclerView.bindFrequencyStringViewModel(
    model: FrequencyStringViewModel,
    itemLayout: Int?,
    textViewId: Int?) {

    val adapter = adapter
    // A missing adapter marks the first bind; every later rebind goes through notifyChanges
    // instead.
    if(adapter == null) {
        this.adapter = createAdapter(model)
    } else {
        adapter.notifyChanges()
    }
}

private fun createAdapter(model: FrequencyStringViewModel) : ConcatAdapter {
    return ConcatAdapter(
        FrequencyStringServiceCodeAdapter(model),
        FrequencyStringListAdapter(model),
        FrequencyStringBottomAdapter(model))
}

private fun RecyclerView.Adapter<*>.notifyChanges() {
    val adapters = (this as ConcatAdapter).adapters
    for( a in adapters) {
        a.notifyDataSetChanged()
    }
}
