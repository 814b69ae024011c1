/*
 * Shows one row per frequency in the view model and binds each row to the item model returned by
 * getItem. When a row appears at or past the previously recorded count, it scrolls to the row
 * after it.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.pc2_ui.databinding.SmartPlottingAddFreqItemBinding

internal class FrequencyStringListAdapter(model:FrequencyStringViewModel)
    : FrequencyStringViewModelAdapter<SmartPlottingAddFreqItemBinding>(
        { inflater, group, add -> SmartPlottingAddFreqItemBinding.inflate(inflater, group, add) },
        { model.frequencyCount } ){

    private val model = model

    private var view: RecyclerView? = null
    // Count recorded the last time the final frequency row was bound. Any row bound at this
    // position or beyond is treated as newly added.
    private var lastCount = model.frequencyCount

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        view = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        view = null
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if(position < model.frequencyCount) {
            // only bind if its not already the model
            if (holder.binding.viewmodel?.index == position) {
                holder.binding.viewmodel?.notifyChange()
            } else {
                holder.binding.viewmodel = model.getItem(position)
            }

            // is item added?
            if (lastCount <= position) {
                // Posting delays the scroll until the current bind pass finishes. For example, if
                // the count grows from 2 to 3, binding position 2 scrolls to position 3, so the
                // row after it stays visible.
                Handler(Looper.getMainLooper()).post {
                    view?.scrollToPosition(position+1)
                }
            }

            // Updating only at the last row keeps every row added in the same pass marked as new
            // until that pass reaches the end.
            if (position == model.frequencyCount - 1) {
                lastCount = model.frequencyCount
            }
        }
    }
}
