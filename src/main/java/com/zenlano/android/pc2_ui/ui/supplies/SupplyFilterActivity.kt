/*
 * Shows a screen for editing supply filters: formulary-only, wound care and a vendor chip list. It
 * seeds the view model from a SupplyFilterObj in the launching intent. It then observes vendor
 * LiveData to rebuild the chips and vendor view LiveData to sync their checked state, and chip
 * clicks go back to the view model. On back, it returns the current filter, with isChanged judged
 * against the first values.
 */
package com.zenlano.android.pc2_ui.ui.supplies

import android.content.Intent
import android.os.Bundle
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.ActivitySupplyFilterBinding
import com.zenlano.android.pc2_ui.databinding.ItemSupplyVendorChipBinding
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.pc.business.supply.PickerItemSupplyFilter
import com.zenlano.pc.business.supply.SupplyFilterObj
import javax.inject.Inject

/**
 * Set as the result code on every back press, whether or not anything changed.
 */
const val RESULT_CODE_FORMULARY_ONLY = 78

class SupplyFilterActivity : PCBaseActivity() {

    @Inject lateinit var viewModel: SupplyFilterViewModel

    /**
     * These flags are the values first received, kept for the comparison made when leaving.
     */
    private var formularyOnlyFromIntent: Boolean = false
    private var woundCareFromIntent: Boolean = false
    /**
     * setOrgList fills this with new PickerItemSupplyFilter objects built from each incoming name
     * and selected flag.
     */
    private var orgVendors:ArrayList<PickerItemSupplyFilter> = ArrayList()


    lateinit var binding: ActivitySupplyFilterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        useMaterialToolBar = true
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_supply_filter)
        binding.lifecycleOwner = this
        binding.supplyfilterviewmodel = viewModel
        setupToolbar()
        setupViews()
    }

    private fun setupViews() {
        // The launching intent must carry a SupplyFilterObj under this key; if the extra is
        // missing, the cast throws.
        val filterObj = intent.getSerializableExtra("supplyfilterObj") as SupplyFilterObj
        formularyOnlyFromIntent = filterObj.formularyOnly
        woundCareFromIntent = filterObj.woundCareItems

        viewModel.changeFormularyValue(formularyOnlyFromIntent)
        viewModel.changeWoundCareValue(woundCareFromIntent)

        viewModel.setVendorItems(filterObj.vendorItems)
        // setVendorItems gets the intent's list, and setOrgList then passes copies through
        // changeVendorItems before the chip observers are registered.
        this.setOrgList(filterObj.vendorItems)
        //Update the vendor view with chips
        this.updateChips()
    }

    /**
     * Create a copy of PickerItemSupplyFilter for original Vendor List
     */
    private fun setOrgList(vendorlist : List<PickerItemSupplyFilter>){
        for (item in vendorlist){
            val vendorItem = PickerItemSupplyFilter(item.name,item.selected)
            orgVendors.add(vendorItem)
        }
        viewModel.changeVendorItems(orgVendors)
    }

    /**
     * Observer registered for updating vendor list
     */
    private fun updateChips() {
        val vendors = viewModel.vendors

        // Each new vendor list clears the group and rebuilds it with an extra leading unselected
        // "All" chip; an empty list leaves the group empty.
        vendors.observe(this,Observer { vendor_list ->
            findViewById<ChipGroup>(R.id.vendor_list).removeAllViews()
            if(vendor_list.isNotEmpty()) {
                findViewById<ChipGroup>(R.id.vendor_list).addView(getNewChip(PickerItemSupplyFilter("All",false)))

                for (item in vendor_list) {
                    findViewById<ChipGroup>(R.id.vendor_list).addView(getNewChip(item))

                }
                viewModel.updateVendorView()
            }
        })
        //Updated the selected state of chips
        viewModel.vendorItemsView.observe(this, Observer { vendors ->

            val curVendors = findViewById<ChipGroup>(R.id.vendor_list)
            for (chips in curVendors.children) {
                if (chips is HChip) {
                    val chip = chips as HChip
                    // Chips are matched by displayed text, so a chip whose name matches no vendor,
                    // such as "All", ends up unchecked.
                    val vendor = vendors.firstOrNull { x -> x.name == chip.text }
                    chip.isSelected = vendor?.selected ?: false
                    chip.isChecked =  vendor?.selected ?: false
                }
            }
        })

    }


    /**
     * Create a new chip for each vendor and bind data
     */
    private fun getNewChip(pickerItem: PickerItemSupplyFilter): Chip {
        val binding = ItemSupplyVendorChipBinding.inflate(layoutInflater)
        val chip = binding.chip
        chip.text = pickerItem.name
        chip.isSelected = pickerItem.selected
        chip.isChecked =  pickerItem.selected
        // The click passes this chip's item to the view model; for the "All" chip that is its own
        // new item.
        chip.setOnClickListener {
            viewModel.changeVendor(pickerItem)
        }

        return chip
    }

    override fun setupToolbar() {
        super.setupToolbar()

        val toolBar = toolBar
        toolBar?.setNavigationOnClickListener {
            onBackPressed()
        }
        toolBar?.title = "Filter"
    }

    /**
     * Override the back press event to send the filter object back as the result
     */
    override fun onBackPressed() {
        val data = Intent()
        // The filter object goes into the result and is also set as this activity's intent before
        // the default back handling runs.
        data.putExtra("supplyfilter",checkIfValueChanged())
        setIntent(data)
        setResult(RESULT_CODE_FORMULARY_ONLY, data)
        super.onBackPressed()
    }

    /**
     * Check if any values have been changed
     */
    private fun checkIfValueChanged() : SupplyFilterObj{
        val filterObj = viewModel.supplyFilterLiveData.value
        filterObj?.vendorItems = viewModel.vendors.value ?: emptyList()
        // isChanged is true when either flag differs from its intent value or checkVendors returns
        // true. For example, formulary-only received true and now false gives true.
        filterObj?.isChanged = !((filterObj?.formularyOnly == formularyOnlyFromIntent) &&
                (filterObj?.woundCareItems == woundCareFromIntent)
                && !viewModel.checkVendors())
        // With no value in the view model, a new SupplyFilterObj(false, false) is returned
        // instead.
        return filterObj ?: SupplyFilterObj(false, false)
    }
}
