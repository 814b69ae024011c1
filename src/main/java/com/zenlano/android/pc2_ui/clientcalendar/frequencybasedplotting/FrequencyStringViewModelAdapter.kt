package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView Items are created through a supplied Data Binding inflate function and held by ViewHolders.
 * This adapter provides a uniform process for all extenders to take advantage of.
 *
 * All concrete subclasses should only be concerned with:
 * - supplying count for item count
 * - providing a specialized Data Binding Inflater
 * - implementing specialized onBindViewHolder logic.
 */
internal abstract class FrequencyStringViewModelAdapter<TBinding: ViewDataBinding>(private val inflate: (LayoutInflater, ViewGroup, Boolean) -> TBinding, private val count:()->Int) :
    RecyclerView.Adapter<FrequencyStringViewModelAdapter<TBinding>.ItemViewHolder>() {
    init {
        // With PREVENT_WHEN_EMPTY the RecyclerView holds saved scroll state until this adapter
        // reports at least one item, so restoration is not spent on an empty list.
        this.setStateRestorationPolicy(StateRestorationPolicy.PREVENT_WHEN_EMPTY)
    }
    inner class ItemViewHolder(val binding: TBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        /**
         * Passing false leaves attaching to RecyclerView, which adds the item view itself;
         * attaching here would add it twice.
         */
        val binding = inflate(inflater, parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // The count is read on every call, so subclasses can report a size that changes without
        // rebuilding the adapter.
        return count()
    }

}
