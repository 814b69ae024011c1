/*
 * Shows vital-sign history entries in a RecyclerView, each row inflated from one data-bound
 * layout. setItems replaces the whole list and triggers a full redraw. onBindViewHolder then hands
 * each row its entry through the binding's model variable, so what a row shows is decided by the
 * layout itself.
 */
package com.zenlano.android.pc2_ui.ui.adapters.vitalsigns

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.pc2_ui.BR
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.model.VitalSignHistoryModel

class VitalSignHistoryAdapter : RecyclerView.Adapter<VitalSignHistoryAdapter.HistoryViewHolder>() {

    /**
     * Public and mutable, but only changes made through setItems are announced to the
     * RecyclerView.
     */
    val historyItems = mutableListOf<VitalSignHistoryModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.history_item_layout, parent, false)
        return HistoryViewHolder(dataBinding)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.binding.setVariable(BR.model, historyItems[position])
    }

    override fun getItemCount(): Int = historyItems.size

    fun setItems(items: List<VitalSignHistoryModel>) {
        if (historyItems.isNotEmpty()) {
            historyItems.clear()
        }
        historyItems.addAll(items)
        // Whole-list refresh, because no per-item changes are tracked.
        notifyDataSetChanged()
    }

    inner class HistoryViewHolder(internal val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
