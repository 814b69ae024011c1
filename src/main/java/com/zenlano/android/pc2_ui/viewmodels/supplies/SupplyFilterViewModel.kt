/*
 * A view model that holds the state of a supply filter: the formulary flag, the wound-care flag
 * and the vendor picker list. The two toggle methods update their own LiveData, write the value
 * into the injected filter object and republish that same object. For vendors, updateVendorIcons
 * builds the list shown in the view, with an "All" entry added at the front. checkVendors compares
 * the current vendor flags with the orgVendors snapshot to tell whether the selection changed.
 */
package com.zenlano.android.pc2_ui.viewmodels.supplies

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.pc.business.supply.PickerItemSupplyFilter
import com.zenlano.pc.business.supply.SupplyFilterObj
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class SupplyFilterViewModel @Inject constructor(private val supplyFilterItem : SupplyFilterObj)
    : PCBaseViewModel() {

    var ioDispatcher : CoroutineContext = ioCoroutineContext
    var orgVendors = java.util.ArrayList<PickerItemSupplyFilter>()

    private val _supplyFilterLiveData = MutableLiveData<SupplyFilterObj>()
    val supplyFilterLiveData: LiveData<SupplyFilterObj> get() = _supplyFilterLiveData

    /**
     * Starting values come from the injected filter object, so the view opens in its saved state.
     */
    var formularyState : MutableLiveData<Boolean> = MutableLiveData(supplyFilterItem.formularyOnly)
    var woundCareState : MutableLiveData<Boolean> = MutableLiveData(supplyFilterItem.woundCareItems)
    var vendors : MutableLiveData<List<PickerItemSupplyFilter>>
                        = MutableLiveData(supplyFilterItem.vendorItems)
    var vendorItemsView : MutableLiveData<List<PickerItemSupplyFilter>> = MutableLiveData()

    fun setVendorItems(items : List<PickerItemSupplyFilter>) {
        this.vendors.postValue(items)
    }

    fun changeFormularyValue (isChecked : Boolean){
        formularyState.value = isChecked
        supplyFilterItem.formularyOnly = isChecked
        _supplyFilterLiveData.value = supplyFilterItem
    }

    fun changeWoundCareValue (isChecked : Boolean){
        woundCareState.value = isChecked
        supplyFilterItem.woundCareItems = isChecked
        _supplyFilterLiveData.value = supplyFilterItem
    }

    fun changeVendorItems(list: ArrayList<PickerItemSupplyFilter>){
        this.orgVendors = list
    }

    private fun updateVendorIcons(pickerItem: PickerItemSupplyFilter? = null){
        // copy of the vendor items, empty if there are none
        val workingData : MutableList<PickerItemSupplyFilter> = mutableListOf()
        // The list is new, but its elements are the same objects held in vendors, so changing
        // selected below also changes those vendors.
        workingData.addAll(vendors.value ?: emptyList())

        if (pickerItem != null){
            pickerItem.selected = !pickerItem.selected
            // When "All" is tapped, every vendor is given its new flag, so the vendors are either
            // all selected or all cleared. Then selectAll is true, and the view always ends with
            // "All" selected and no vendor selected.
            if (pickerItem.name == "All"){
                workingData.forEach {
                    it.selected = pickerItem.selected
                }
            }
        }

        // "All" counts as selected when every vendor or no vendor is selected
        val selectAll : Boolean = workingData.all { it.selected } || workingData.all { !it.selected }
        val allPicked = pickerItem != null && pickerItem.name == "All" && pickerItem.selected

        // Example: vendors A and B are both selected, so selectAll is true, both flags are cleared
        // and "All" is added as selected.
        if (selectAll || allPicked)
            workingData.forEach { it.selected = false }

        // add the all to the list
        workingData.add(0, PickerItemSupplyFilter("All", selectAll))

        vendorItemsView.postValue(workingData)
    }

    fun changeVendor(pickerItem: PickerItemSupplyFilter){
        updateVendorIcons(pickerItem)
    }

    fun updateVendorView(){
        // The display list is only rebuilt when there is at least one vendor.
        if (vendors.value != null && vendors.value!!.isNotEmpty())
            updateVendorIcons()
    }

    fun checkVendors() : Boolean {

        if (vendors.value == null)
            return false

        // Vendors are matched by position, and a flag is compared only when the names at that
        // position are equal.
        for (i in 0 until orgVendors.count()){
            if (orgVendors[i].name == vendors.value!![i].name) {
                if (orgVendors[i].selected != vendors.value!![i].selected)
                    return true
            }
        }

        return false
    }
}
