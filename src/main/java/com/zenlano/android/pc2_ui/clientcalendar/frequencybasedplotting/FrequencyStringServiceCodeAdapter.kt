package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import com.zenlano.android.pc2_ui.databinding.FpbEditorTopBinding

/**
 * RecyclerView Adapter that creates a single FPB editor header item.
 *
 * This class is tightly-coupled to FPB, and depends on a [FrequencyStringViewModel].
 */
internal class FrequencyStringServiceCodeAdapter(private val vm:FrequencyStringViewModel) : FrequencyStringViewModelAdapter<FpbEditorTopBinding>(FpbEditorTopBinding::inflate, { 1 }) {

    // The count lambda always returns 1, so position is always 0 and every bind attaches the same
    // view model to the single header.
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.binding.viewmodel = vm
    }
}
