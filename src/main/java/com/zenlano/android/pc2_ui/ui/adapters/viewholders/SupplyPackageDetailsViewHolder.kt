/*
 * Binds one package row. It sets the packageModel binding variable and labels the add button ADD
 * when the item is not requisitioned, or REMOVE when it is. It then runs pending bindings at once,
 * so the new label and bound values are in place before the row is drawn.
 */
package com.zenlano.android.pc2_ui.ui.adapters.viewholders

import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModel
import com.zenlano.android.pc2_ui.BR
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsBinding
import com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel
import com.zenlano.android.pc2_ui.ui.base.BaseViewHolder

class SupplyPackageDetailsViewHolder(
    val binding: SuppliesPackageDetailsBinding,
    override val viewModel: ViewModel) : BaseViewHolder<SupplyPackageRowViewModel>(binding, viewModel) {

    override fun onBind(item: SupplyPackageRowViewModel) {
        binding.setVariable(BR.packageModel, item)

        if (!item.isRequisitioned){
            // The button is reached through details_section, the same view the adapter gets as
            // detailsSection.addPackageButton.
            val c = binding.root.findViewById<View>(R.id.details_section).findViewById<Button>(R.id.addPackageButton)
            c.text = "ADD"
        } else {
            val c = binding.root.findViewById<View>(R.id.details_section).findViewById<Button>(R.id.addPackageButton)
            c.text = "REMOVE"
        }
        binding.executePendingBindings()
    }

}
