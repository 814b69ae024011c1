/*
 * Binds a supply-type header row by setting the supplyTypeWithSupply variable and running pending
 * bindings at once, so a recycled row shows its new type before it is drawn; click handlers are
 * attached by the adapter.
 */
package com.zenlano.android.pc2_ui.ui.adapters.viewholders

import androidx.databinding.ViewDataBinding
import com.zenlano.android.pc2_ui.BR
import com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel
import com.zenlano.android.pc2_ui.ui.base.BaseViewHolder
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel

class SupplyTypeListViewHolder( val binding: ViewDataBinding,override val viewModel: SupplyTypeViewModel) : BaseViewHolder<SupplyTypeRowViewModel>(binding, viewModel) {

    override fun onBind(item: SupplyTypeRowViewModel) {
        binding.setVariable(BR.supplyTypeWithSupply, item)
        binding.executePendingBindings()

    }

}
