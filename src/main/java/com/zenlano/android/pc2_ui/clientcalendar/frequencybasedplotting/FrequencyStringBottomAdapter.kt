/*
 * Supplies a single bottom row, with its count fixed at one. Each bind hands that row the shared
 * view model, so the row's layout reads from it directly.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import com.zenlano.android.pc2_ui.databinding.FpbEditorBottomBinding

internal class FrequencyStringBottomAdapter(vm: FrequencyStringViewModel) :
    FrequencyStringViewModelAdapter<FpbEditorBottomBinding>(
        { inflater, group, add ->
            FpbEditorBottomBinding.inflate(
                inflater,
                group,
                add
            )
        },
        { 1 }
    ) {

    private val vm = vm

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        holder.binding.viewmodel = vm
    }
}
