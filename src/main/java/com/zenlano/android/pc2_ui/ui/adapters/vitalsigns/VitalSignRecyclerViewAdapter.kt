/*
 * Shows one card per vital-sign reading, each built from a shared base card with a type-specific
 * detail layout inserted into it. The layout resource id serves as the view type: getItemViewType
 * returns the base card's id, and onCreateViewHolder inflates whatever id it receives. On bind,
 * the card gets the shared view model and its position. Its buttons are hidden for body mass
 * index, and a detail layout picked from the reading's type code through
 * VitalSignsViewHolderLayoutRegistry replaces whatever the card held before. mItems, filled by
 * setItems, is read by getItemCount and by each holder through its position.
 */
package com.zenlano.android.pc2_ui.ui.adapters.vitalsigns

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.pc2_ui.BR
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsBaseCardBinding
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

class VitalSignRecyclerViewAdapter(val vitalSignsViewModel: VitalSignsViewModel) : RecyclerView.Adapter<VitalSignRecyclerViewAdapter.ViewHolder>() {

    /**
     * Readings in display order; a holder's position indexes into this list to find its type code.
     */
    private var mItems: MutableList<VitalSignReadings> = mutableListOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(vitalSignsViewModel, position)
    }

    /**
     * Position is ignored, so every row has one view type and all holders share a single view
     * pool.
     */
    private fun getLayoutIdForPosition(position: Int): Int {
        return R.layout.vital_signs_base_card
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // viewType is a layout resource id here, as returned by getItemViewType.
        val mBinding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        // The context is kept so that createDetailLayout can inflate detail views later.
        return ViewHolder(mBinding, parent.context)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    fun setItems(items: List<VitalSignReadings>) {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()

    }

    override fun getItemViewType(position: Int): Int {
        return getLayoutIdForPosition(position)
    }

    inner class ViewHolder(val mBinding: ViewDataBinding, val context: Context) : RecyclerView.ViewHolder(mBinding.root) {

        fun bind(viewModel: VitalSignsViewModel, position: Int) {
            // The layout finds its reading through the view model and this position.
            mBinding.setVariable(BR.vitalsignsviewmodel, viewModel)
            mBinding.setVariable(BR.position, position)
            // Applies the bindings at once, before the buttons are adjusted and the detail view is
            // swapped in.
            mBinding.executePendingBindings()
            mBinding.updateButtonsVisibility(mItems[position].getvitalsigncode())
            // Runs on every bind, so a recycled card gets a fresh detail view for its new reading.
            createDetailLayout(viewModel, position)
        }

        fun createDetailLayout(viewModel: VitalSignsViewModel, position: Int) {
            val vitalSignTypeItem: VitalSigns = VitalSigns.getByTypeCode(mItems[position].getvitalsigncode())
            val detailLayoutID = VitalSignsViewHolderLayoutRegistry.getLayoutID(vitalSignTypeItem)
            // Inflated with no parent because it is added to the container by hand below.
            val mDetailBinding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), detailLayoutID, null, false)
            mDetailBinding.setVariable(BR.vitalsignsviewmodel, viewModel)
            mDetailBinding.setVariable(BR.position, position)


            val detailContainerLayout = mBinding.root.findViewById<LinearLayout>(R.id.vitalSignTileDetail)
            // Clearing first keeps a recycled card from showing the previous reading's detail next
            // to the new one.
            detailContainerLayout.removeAllViews()
            detailContainerLayout.addView(mDetailBinding.root)

        }

        /**
         * Only the base card binding has these buttons; any other binding type is left alone.
         */
        private fun ViewDataBinding.updateButtonsVisibility(typeCode: String) {
            if (this !is VitalSignsBaseCardBinding) {
                return
            }

            // Body mass index readings get no delete, edit or add button; INVISIBLE keeps the
            // space they take, so the card's layout does not shift.
            if (typeCode == VitalSigns.BODYMASSINDEX.TypeCode) {
                txtVsReadingDeleteButton.visibility = View.INVISIBLE
                txtVsReadingEditButton.visibility = View.INVISIBLE
                txtVsReadingAddButton.visibility = View.INVISIBLE
            } else {
                txtVsReadingDeleteButton.visibility = View.VISIBLE
                txtVsReadingEditButton.visibility = View.VISIBLE
                txtVsReadingAddButton.visibility = View.VISIBLE
            }
        }

    }

}
