/*
 * Inflates package-detail rows that share one SupplyTypeViewModel. Each row's add button hands the
 * row's bound package model to the view model and then redraws the whole list.
 */
package com.zenlano.android.pc2_ui.ui.adapters.supplies

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsBinding
import com.zenlano.android.pc2_ui.ui.adapters.viewholders.SupplyPackageDetailsViewHolder
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel

internal class SupplyPackageDetailsAdapter(context: Context, val layoutId: Int, val viewModel: SupplyTypeViewModel)
    : RecyclerView.Adapter<SupplyPackageDetailsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupplyPackageDetailsViewHolder {

        val binding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false) as SuppliesPackageDetailsBinding

        // The model is read from the binding at click time rather than captured here, so the
        // listener acts on whatever package is bound at that moment; a click before any model is
        // bound does nothing.
        binding.detailsSection.addPackageButton.setOnClickListener {
            val model = binding.packageModel
            if (model != null) {
                viewModel.onSupplyClicked(model, false)
                notifyDataSetChanged()
            }
        }

        return SupplyPackageDetailsViewHolder(binding, viewModel)
    }

    override fun onBindViewHolder(holder: SupplyPackageDetailsViewHolder, position: Int) {
        TODO("Not yet implemented")

    }

    override fun getItemCount(): Int {
        // The row count follows the view model's supplyTypes list, and the !! throws if that list
        // is null.
        return viewModel.supplyTypes!!.size
    }
}
