/*
 * Shows a header followed by either the added supply types or a single no-items row, and shrinks
 * to just the header when the main view model reports supply types as not expanded. getItemCount,
 * getItemViewType and onBindViewHolder share one layout: position 0 is the header and position n
 * maps to list index n - 1. Each item row has an overflow menu whose remove action asks for
 * confirmation before calling the view model's removeSupplyType.
 */
package com.zenlano.android.pc2_ui.ui.adapters.supplies

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.SuppliesTypeListHeaderBinding
import com.zenlano.android.pc2_ui.databinding.SupplyTypeListItemAddedBinding
import com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel
import com.zenlano.android.ui.controls.HCHBMsgBox
import com.zenlano.interfaces.IBaseView
import com.zenlano.pc.business.ResourceString

class SupplyTypeAdapter(val supplyMainViewModel: SupplyMainViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_ITEM = 1
    private var TYPE_HEADER = 0
    private val TYPE_NO_ITEM = 2

    /**
     * Taken from the parent in onCreateViewHolder and reused for popups and dialogs, so it stays
     * null until the first holder is created.
     */
    private var context: Context? = null

    private var _viewitemlists: List<SupplyInfoModel>? = null

    fun get_viewitemlists(): List<SupplyInfoModel>? {
        return _viewitemlists
    }

    fun set_viewitemlists(_viewitemlists: List<SupplyInfoModel>?) {
        this._viewitemlists = _viewitemlists
    }

    /**
     * Assigning a list triggers a full notifyDataSetChanged refresh, so no per-item change
     * animations are produced.
     */
    var viewitemlists: List<SupplyInfoModel>?
        get() = get_viewitemlists()
        set(supplyTypes) {
            set_viewitemlists(supplyTypes)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        this.context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_HEADER) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.supplies_type_list_header, parent, false)
            return HeaderViewHolder(binding)
        } else if (viewType == TYPE_ITEM) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.supply_type_list_item_added, parent, false)

            return ViewHolder(binding)
        } else {
            val view = inflater.inflate(R.layout.supplies_noitems_row, parent, false)
            return NonBindingViewHolder(view)
        }

    }


    /**
     * When collapsed the count is 1 (header only). When expanded with a null or empty list it is 2
     * (header plus no-items row). Otherwise it is size plus one, so 3 supply types give 4 rows.
     */
    override fun getItemCount(): Int {
        val result: Int

        if (supplyMainViewModel.isSupplyTypesExpanded.value == false)
            result = 1
        else if (viewitemlists == null || !viewitemlists!!.any())
            result = 2
        else
            result = viewitemlists!!.size + 1


        return result
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header is always bound; with a null list nothing else is bound.
        if (position == 0 && holder is HeaderViewHolder)
            holder.bind()

        if (viewitemlists == null)
            return

        // Items are offset by one for the header, so position 1 binds list index 0.
        if (viewitemlists!!.any() && position > 0 && holder is ViewHolder)
            holder.bind(position)

    }

    /**
     * Past position 0, the no-items type is returned only when the list is null or empty, which
     * matches the single extra row that getItemCount adds in that case.
     */
    override fun getItemViewType(position: Int): Int {
        val result = if (position == 0) {
            TYPE_HEADER

        } else if (viewitemlists?.any() == true) {
            TYPE_ITEM

        } else {
            TYPE_NO_ITEM
        }


        return result
    }


    //Header View Holder
    internal inner class HeaderViewHolder(val
                                          view: ViewDataBinding) : RecyclerView.ViewHolder(view.root) {

        fun bind() {
            (view as SuppliesTypeListHeaderBinding).viewModel = supplyMainViewModel
        }
    }

    //View Holder for itemviews
    internal inner class ViewHolder(val view: ViewDataBinding) : RecyclerView.ViewHolder(view.root) {

        fun bind(position: Int) {
            (view as SupplyTypeListItemAddedBinding).supplyType = viewitemlists?.get(position - 1)
            view.viewModel = supplyMainViewModel

            // The listener captures the position from bind time, and the entry to remove is looked
            // up by that position when the menu item is picked.
            val overflow = view.supplyTypeListItemAddedOverflow
            overflow?.setOnClickListener { v ->
                //creating a popup menu
                val popup = PopupMenu(context, overflow)
                //inflating menu from xml resource
                popup.inflate(R.menu.remove_menu)


                //adding click listener
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_remove -> showRemovalConfirmation(viewitemlists?.get(position - 1))

                    }
                    true
                }
                //displaying the popup
                popup.show()
            }
        }

        internal fun showRemovalConfirmation(supplyInfoModel: SupplyInfoModel?) {
            val ss = arrayOf<String>(ResourceString.ACTION_REMOVE.toString(), ResourceString.ACTION_CANCEL.toString())
            // The stored context must be an Activity, and the !! throws if it is null.
            val activity = context as Activity?
            val msgbox = HCHBMsgBox(activity!!, "", ResourceString.SupplyDeleteDialogText.toString(), ss, IBaseView.IconType.NONE.ordinal)
            // The clicked index selects a label from ss. Only the remove label triggers removal;
            // any other choice does nothing here.
            msgbox.setOnClickListener { index ->
                val result = ss[index]
                if (result == ResourceString.ACTION_REMOVE.toString()) {
                    supplyMainViewModel.removeSupplyType(supplyInfoModel)
                }
            }
            msgbox.show(activity)
        }
    }

    //View Holder for null views
    internal inner class NonBindingViewHolder
    (view: View) : RecyclerView.ViewHolder(view)


}
