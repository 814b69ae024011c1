/*
 * Base RecyclerView adapter that keeps its own list of items and binds each position by handing
 * that item to the holder's onBind. Subclasses only create view holders, usually with inflate.
 * setItems replaces the whole list, addAll appends and notifies only the inserted range, and clear
 * empties the list.
 */
package com.zenlano.android.pc2_ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

import com.zenlano.android.pc2_ui.ui.base.BaseViewHolder

/**
 * Shared adapter class for reuse.
 */
abstract class GenericRecyclerViewAdapter<T : Any, VH : BaseViewHolder<T>>(
    context: Context?, @LayoutRes val layoutId: Int, viewModel: ViewModel
) : RecyclerView.Adapter<VH>() {

    private var items = mutableListOf<T>()
    private val layoutInflater = LayoutInflater.from(context)

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.onBind(items[position])
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<T>?) {
        // A null list is ignored and keeps the current items, whereas addAll throws on null.
        items?.run {
            this@GenericRecyclerViewAdapter.items.clear()
            this@GenericRecyclerViewAdapter.items.addAll(this)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the backing mutable list itself, not a copy.
     */
    fun getItems() : List<T> {
        return items
    }

    fun getItem(position : Int) : T {
        return items[position]
    }

    fun addAll(items: List<T>?) {
        items?.run {
            this@GenericRecyclerViewAdapter.items.addAll(this)
            // The start index is taken after appending. With 3 items present and 2 added, the size
            // is 5, so the range starts at 5 - 2 = 3 with count 2.
            notifyItemRangeInserted(this@GenericRecyclerViewAdapter.items.size - this.size, this.size)
        } ?: throw IllegalArgumentException("Cannot add `null` items to the Recycler adapter")
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Inflate a new view for the viewHolder.
     */
    protected fun inflate(@LayoutRes layout: Int, parent: ViewGroup?, attachToRoot: Boolean = false): View {
        return layoutInflater.inflate(layout, parent, attachToRoot)
    }

    init {
        items = mutableListOf()
    }
}
