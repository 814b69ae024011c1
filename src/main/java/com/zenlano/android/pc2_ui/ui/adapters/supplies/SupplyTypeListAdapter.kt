/*
 * Flattens the view model's supply packages into one RecyclerView list, in which header rows stand
 * for a supply type and detail rows stand for a package, and shows only rows marked visible. The
 * rows are copied from supplyPackagesWithDetails at construction and again after each expander
 * tap. Every tap handler passes the change to SupplyTypeViewModel and then redraws the whole list
 * with notifyDataSetChanged. getItemViewType picks the layout from isHeader, and onBindViewHolder
 * looks up each row's supply type by ID.
 */
package com.zenlano.android.pc2_ui.ui.adapters.supplies

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsBinding
import com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel
import com.zenlano.android.pc2_ui.ui.adapters.viewholders.SupplyPackageDetailsViewHolder
import com.zenlano.android.pc2_ui.ui.adapters.viewholders.SupplyTypeListViewHolder
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel

/**
 * layoutId is inflated only for header rows; detail rows always use supplies_package_details.
 */
class SupplyTypeListAdapter(context: Context?, @LayoutRes val layoutId: Int,  val viewModel: SupplyTypeViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Any view type other than HEADER_ROW falls into the detail branch of onCreateViewHolder.
     */
    companion object { val HEADER_ROW = 0; val DETAIL_ROW = 1}

    /**
     * Starts empty, so getItemCount is 0 until view model data arrives; it is replaced as a whole,
     * never changed in place.
     */
    var listItems: List<SupplyPackageRowViewModel> = ArrayList()

    init {
        // viewModel is a constructor property, so it is already set when this runs.
        bindListItems()
    }

    // keeps only the visible rows; the current list stays when the view model has no data
    fun bindListItems() {
        viewModel.supplyPackagesWithDetails.value?.let {
            listItems = it.filter{it.isVisible}
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        when(viewType) {
            HEADER_ROW -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, parent, false)
                return SupplyTypeListViewHolder(binding, viewModel)
            }
            else -> {
                // The cast below holds only because this layout generates
                // SuppliesPackageDetailsBinding.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.supplies_package_details, parent, false)
                val b = binding as SuppliesPackageDetailsBinding

                val addButton = b.detailsSection.addPackageButton

                // Set once per holder; packageModel is read at click time, so the handler follows
                // whichever row a recycled holder currently shows, and does nothing before a model
                // is bound.
                addButton.setOnClickListener{
                    b.packageModel?.let {
                                viewModel.onSupplyClicked(it, false)
                                // The list is redrawn but not re-filtered here.
                                notifyDataSetChanged()
                    }
                }
                return SupplyPackageDetailsViewHolder(b, viewModel)

            }

        }

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
           val packageVm = listItems[position]

            // first() throws NoSuchElementException if no supply type has this row's ID; the
            // lookup runs for detail rows too.
            val myVm = viewModel.supplyTypes.filter { p-> p.supplyTypeID == packageVm.supplyPackage.getsupplyTypeID() }.first()

            when(holder) {
                is SupplyTypeListViewHolder -> {
                    // wire up expander icon
                    val expander = holder.binding.root.findViewById<ImageView>(R.id.supply_type_expander)
                    // setOnClickListener replaces the previous handler, so a recycled holder acts
                    // on the current row. The flag is flipped before the visibility change, and
                    // bindListItems runs after it, so the re-filtered list sees the updated
                    // isVisible values.
                    expander.setOnClickListener { myVm.isExpanded = !myVm.isExpanded
                        viewModel.toggleDetailsVisibility(packageVm)
                        // refresh data variable
                        bindListItems()
                        notifyDataSetChanged()
                    }

                    // The icon is reset on every bind because a recycled holder may still show
                    // another row's state.
                    if (myVm.isExpanded) {
                        holder.binding.root.findViewById<ImageView>(R.id.supply_type_expander).setImageResource(R.drawable.ic_baseline_expand_less_24)
                    } else {
                        holder.binding.root.findViewById<ImageView>(R.id.supply_type_expander).setImageResource(R.drawable.ic_baseline_expand)
                    }


                    val checkbox =  holder.binding.root.findViewById<MaterialCheckBox>(R.id.supply_type_checkbox)
                    checkbox.setOnClickListener{
                        viewModel.checkType(myVm)
                        notifyDataSetChanged()
                    }

                    holder.onBind(myVm)
                }

                is SupplyPackageDetailsViewHolder -> {
                    holder.onBind(packageVm)


                }


            }

        }

        override fun getItemViewType(position: Int): Int {

            // For example, rows [header, detail, detail] give types 0, 1, 1.
            val vm = listItems[position]

            if (vm.isHeader)
                return HEADER_ROW
            else
                return DETAIL_ROW

        }

    override fun getItemCount(): Int {
        // Counts only the visible rows kept by bindListItems.
        return listItems.size
    }

    }
