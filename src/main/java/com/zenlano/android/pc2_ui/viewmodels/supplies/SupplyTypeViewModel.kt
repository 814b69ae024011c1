/*
 * Backs a supply picker: it loads every supply package, groups the packages under one header row
 * per supply type, and marks which rows pass the current formulary, wound-care and vendor filter.
 * loadSupplies must run first, because it is the only place that sets supplyFilter, and both
 * getVendorsList and getAvailablePackageWithDetails read it. The loaded rows live in
 * supplyPackagesWithDetails, and the type rows live in supplyTypes. Later calls change flags on
 * those same row objects in place and then repost the list. onSupplyClicked, checkType and the
 * setSelected methods keep the type rows' checked state in step with the requisitioned packages.
 */
package com.zenlano.android.pc2_ui.viewmodels.supplies

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenlano.android.pc2_data.repository.supplies.SuppliesRepository
import com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel
import com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel
import com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.interfaces.structs.PickerItem
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.SupplyFilter
import com.zenlano.pc.business.SupplyHelper
import com.zenlano.pc.business.SupplyRequisitionDetail
import com.zenlano.pc.business.supply.PickerItemSupplyFilter
import com.zenlano.pc.business.supply.SupplyFilterObj
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo
import com.zenlano.pc.interfaces.lw.SupplyTypeSupplyPackageDetail

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SupplyTypeViewModel @Inject constructor(
    val pcState: PCState,
    val repo: SuppliesRepository,
    private val supplyHelper: SupplyHelper,
    private val supplyRequisitionViewModel: SupplyRequisitionModel
) : PCBaseViewModel() {
    /**
     * Every coroutine in this class launches on this context, and because it is a var, another
     * context can be assigned before the first load.
     */
    var ioDispatcher: CoroutineContext = ioCoroutineContext

    /**
     * Holds one row per distinct supply type. getProcessedSupplyTypeData replaces it on each full
     * load, and its checked flags drive selectedSupplyTypes.
     */
    var supplyTypes = mutableListOf<SupplyTypeRowViewModel>()
    /**
     * Holds a single flat list of header rows and package rows, sorted so that each type's header
     * comes just before that type's packages.
     */
    var supplyPackagesWithDetails = MutableLiveData<List<SupplyPackageRowViewModel>>(mutableListOf())
    var updateProgressVisibility = MutableLiveData<Boolean>()
    var vendorsListItems = MutableLiveData<ArrayList<PickerItemSupplyFilter>>()

    /**
     * Holds the last text-search results. When it is empty, toggleDetailsVisibility toggles every
     * unfiltered package of a type instead of only the matching ones.
     */
    private var filteredSupplyTypes = mutableListOf<SupplyTypeSupplyPackageDetail>()

    /**
     * This is set only in loadSupplies. Reading it before then, as getAvailablePackageWithDetails
     * does, throws UninitializedPropertyAccessException.
     */
    lateinit var supplyFilter: SupplyFilter
    var supplyFilterObjectVM = SupplyFilterObj(false, false)
    val filterCount = MutableLiveData<String>()

    var filterText: String? = null


    fun loadSupplies(supplyFilterObject: SupplyFilterObj) {
        viewModelScope.launch(ioDispatcher) {
            // The repository filter is fetched only once, so vendor and flag settings made on it
            // carry over to later reloads.
            if (!this@SupplyTypeViewModel::supplyFilter.isInitialized) {
                supplyFilter = repo.getSupplyFilter()
            }
            loadSupplyTypesAll(supplyFilterObject)
        }
    }

    fun getVendorsList() {
        viewModelScope.launch(ioDispatcher) {
            // If loadSupplies has not run yet, nothing is posted and observers keep their old
            // value.
            if (this@SupplyTypeViewModel::supplyFilter.isInitialized) {
                supplyFilter.updateToUnfilteredVendors()
                vendorsListItems.postValue(ArrayList(supplyFilter.supplyVendorAsPickerItemsFilter))
            }
        }
    }

    /**
     * Type rows are matched by supplyTypeID. Ids with no matching row are ignored, and a null list
     * does nothing.
     */
    fun setSelectedSupplyTypes(selected: List<SupplyInfoModel>?) {
        selected?.forEach { selectedPackage ->
            supplyTypes
                .firstOrNull { s -> s.supplyType.getsupplyTypeID() == selectedPackage.supplyTypeID }
                ?.setIsChecked(true)
        }
    }

    /**
     * Only package rows can match, never headers. The row is marked requisitioned here and passed
     * with isFromInitialLoad true, so onSupplyClicked checks its type instead of flipping the flag
     * back. If the LiveData has no value yet, nothing happens.
     */
    fun setSelectedPackages(selected: List<SupplyRequisitionDetail>) {
        selected.forEach { selectedSupplyPackage ->
            val selectedPackageInfoModel = supplyPackagesWithDetails.value
                ?.firstOrNull { it.supplyPackage.getSP_spid() == selectedSupplyPackage.pkg.getSP_spid() && !it.isHeader }
            selectedPackageInfoModel?.let { packageRowViewModel ->
                packageRowViewModel.isRequisitioned = true
                onSupplyClicked(packageRowViewModel, isFromInitialLoad = true)
            }
        }
    }

    suspend fun loadSupplyTypesAll(supplyFilterObject: SupplyFilterObj) {
        // When type rows already exist and the filter object reports no change, the previous load
        // is kept and no query runs.
        if (supplyTypes.isNotEmpty() && !supplyFilterObject.isChanged) {
            return
        }

        val date = supplyHelper.PkgRateEffectiveDate
        // An empty search text with null arguments returns every supply package valid at the
        // helper's effective rate date.
        val processedSupplyTypeReturn = repo.searchSuppliesAll("", null, null, date)
        val packageDetailWithSpecialCount = getProcessedSupplyTypeData(processedSupplyTypeReturn, supplyFilterObject)
        supplyPackagesWithDetails.postValue(packageDetailWithSpecialCount)
        updateProgressVisibility.postValue(false)
    }

    fun filterSupplyTypes(searchText: String) {
        filterText = searchText
        // Empty text ends the search: the search results are cleared and only header rows stay
        // visible, which collapses every package list.
        if (searchText.isEmpty()) {
            filteredSupplyTypes.clear()
            supplyPackagesWithDetails.value
                ?.forEach {
                    it.isVisible = it.isHeader
                }
            // The same list instance is reposted so that observers redraw the rows whose flags
            // were changed in place.
            supplyPackagesWithDetails.postValue(supplyPackagesWithDetails.value)
            return
        }
        viewModelScope.launch(ioDispatcher) {
            // The search is skipped until a full load has built the type rows.
            if (supplyTypes.any()) {
                val date = supplyHelper.PkgRateEffectiveDate
                filteredSupplyTypes = repo.searchSuppliesAll(searchText, null, null, date).toMutableList()

                val supplyTypeIds = filteredSupplyTypes.map { st -> st.getsupplyTypeID() }
                //make sure all package headers and rows filtered out before revealing only matches
                supplyTypes.forEach { supplyTypeRowViewModel -> supplyTypeRowViewModel.isVisible = false }
                supplyPackagesWithDetails.value
                    ?.forEach { supplyPackageRowViewModel -> supplyPackageRowViewModel.isVisible = false }
                // Only the headers of matching types become visible, and each is also marked
                // unfiltered. Their package rows stay hidden until toggleDetailsVisibility expands
                // them.
                supplyPackagesWithDetails.value?.apply {
                    this.filter { supplyPackageRowViewModel ->
                        supplyPackageRowViewModel.isHeader && supplyTypeIds.contains(
                            supplyPackageRowViewModel.supplyPackage.getsupplyTypeID()
                        )
                    }.forEach {
                        it.isVisible = true
                        it.isFiltered = false
                    }
                }
                supplyPackagesWithDetails.postValue(supplyPackagesWithDetails.value)
            }
        }
    }

    // region process and filter data for display
    private suspend fun getProcessedSupplyTypeData(
        supplyTypeData: List<SupplyTypeSupplyPackageDetail>?,
        supplyFilterObject: SupplyFilterObj
    ): MutableList<SupplyPackageRowViewModel> {
        // The filtered-package query starts concurrently and is awaited only after the row lists
        // have been built.
        val result = viewModelScope.async(ioDispatcher) {
            this@SupplyTypeViewModel.getAvailablePackageWithDetails(supplyFilterObject)
        }

        // Each search result becomes one package row, and the header rows are appended to this
        // same list below.
        val supplyTypeDataList = supplyTypeData?.map { SupplyPackageRowViewModel(it) } as MutableList<SupplyPackageRowViewModel>

        // create a supply type row and a header row for each distinct supply type
        val distinctTypes = supplyTypeDataList.distinctBy { it.supplyPackage.getsupplyTypeID() }

        // The type rows are rebuilt from scratch, so checked states from a previous load are lost.
        supplyTypes = distinctTypes.map { pkg -> SupplyTypeRowViewModel(pkg.supplyPackage, true) }.toMutableList()
        val details = distinctTypes.map { pkg ->SupplyPackageRowViewModel(pkg.supplyPackage, false, true, true)
        }.toMutableList()
        supplyTypeDataList.addAll(details)

        // The function suspends here until the filtered-package query finishes.
        val resultFinal = result.await()

        return applyPackageDetailFilters(supplyTypeDataList, resultFinal)
    }

    // endregion

    fun selectedSupplyTypes(): List<SupplyTypeRowViewModel> {
        return supplyTypes.filter { it.isChecked }
    }

    /**
     * This changes the shared supplyFilter. Vendors are overwritten only when the new list is
     * non-empty, so an empty list keeps the earlier vendor selection.
     */
    fun getAvailablePackageWithDetails(supplyFilterObject: SupplyFilterObj): MutableList<SuppliesJoinSPJoinSPDRJoinSVInfo> {
        supplyFilter.setIgnoreOrderedSupplies(true)
        supplyFilter.FormularyOnly = supplyFilterObject.formularyOnly
        supplyFilter.WoundCareOnly = supplyFilterObject.woundCareItems
        if (supplyFilterObject.vendorItems.isNotEmpty()) supplyFilter.setSelectedVendors(
            setVendors(
                supplyFilterObject.vendorItems
            )
        )

        // The badge count is posted as a side effect of every filtered load.
        filterCount.postValue(getFilterCount(supplyFilterObject))
        return supplyHelper.loadAllAvailablePackagesWithDetails(supplyFilter)
    }

    fun setVendors(vendorItems: List<PickerItemSupplyFilter>): List<PickerItem> {
        return vendorItems.map { PickerItem(it.name, it.selected) }
    }

    // formulary and wound care count as 1 each; vendors add the count of selected vendors unless all or none are selected
    fun getFilterCount(supplyFilterObject: SupplyFilterObj): String {
        // For example, formulary on, wound care off and two of five vendors selected gives 1 + 0 +
        // 2 = "3". With all five selected the vendor part adds 0. An empty vendor list also adds
        // 0, because all() is true on an empty list.
        val filterCount = (if (supplyFilterObject.formularyOnly) 1 else 0) +
                (if (supplyFilterObject.woundCareItems) 1 else 0) +
                if (supplyFilterObject.vendorItems.all { x -> x.selected }) {
                    0
                } else if (supplyFilterObject.vendorItems.any { x -> x.selected }) {
                    supplyFilterObject.vendorItems.count { x -> x.selected }
                } else {
                    0
                }

        return filterCount.toString()
    }

    private fun applyPackageDetailFilters(
        packageRowModels: MutableList<SupplyPackageRowViewModel>,
        packages: MutableList<SuppliesJoinSPJoinSPDRJoinSVInfo>
    ): MutableList<SupplyPackageRowViewModel> {
        val supplyFilter = repo.getSupplyFilter()
        supplyFilter.setIgnoreOrderedSupplies(true)
        supplyFilter.FormularyOnly = false

        // A row counts as unfiltered when its supply id appears among the available packages. Any
        // other row keeps its existing isFiltered value.
        if (packages.any()) {
            // set filtered to false if the package should not be filtered out
            val supplyIDs = packages.map { s -> s.getSP_supplyid() }
            packageRowModels.filter { it.supplyPackage.getS_SupplyID() in supplyIDs}.forEach {row ->
                row.isFiltered = false
            }
        }

        // Rows are sorted only when the list is non-empty; an empty list is returned as it is.
        val modifiedPackages: MutableList<SupplyPackageRowViewModel> =
            if ((packageRowModels.any())
            ) {
                sortPackageRows(packageRowModels)
            } else {
                packageRowModels
            }

        // mark supply types that have unfiltered packages as having active packages
        val supplyTypeIds =
            modifiedPackages.filter { !it.isFiltered }.map { it.supplyPackage.getsupplyTypeID() }
        // This only ever sets hasActivePackages to true; it never clears a flag left over from an
        // earlier pass.
        supplyTypes.filter { st -> st.supplyTypeID in supplyTypeIds }.forEach { s ->
            s.hasActivePackages = true
        }

        return modifiedPackages
    }


    private fun sortPackageRows(packageRowModels: MutableList<SupplyPackageRowViewModel>): MutableList<SupplyPackageRowViewModel> {
        // Rows sort by type description, then by type id, so two types that share a description
        // stay apart. Within a type the header sorts first, because true ranks above false in
        // descending order.
        return packageRowModels
            .sortedWith(
                compareBy<SupplyPackageRowViewModel> { pr -> pr.supplyPackage.getSupplyTypeDescription() }
                    .thenBy { pr -> pr.supplyPackage.getsupplyTypeID() }
                    .thenByDescending { pr -> pr.isHeader }
            )
            .toMutableList()

    }

    /**
     * The ids are compared with each row's supply id, not with a package id. Header rows carrying
     * a matching supply id are returned too.
     */
    fun getPackageDetails(pkgIds: List<Int>): MutableList<SupplyPackageRowViewModel>? {
        return supplyPackagesWithDetails.value?.filter { pkgIds.contains(it.supplyPackage.getS_SupplyID()) }?.toMutableList()
    }

    /**
     * A user click flips the requisitioned flag, while an initial load keeps the flag already set.
     * A requisitioned package always checks its type row, and first() throws if no type row
     * matches.
     */
    fun onSupplyClicked(packageModel: SupplyPackageRowViewModel, isFromInitialLoad: Boolean): Boolean {
        if (!isFromInitialLoad) {
            packageModel.isRequisitioned = !packageModel.isRequisitioned
        }
        if (packageModel.isRequisitioned) {
            supplyTypes.first { st -> st.supplyTypeID == packageModel.supplyPackage.getsupplyTypeID() }
                .setIsChecked(true)
        }
        return packageModel.isRequisitioned
    }

    /**
     * Returns the original package objects behind the requisitioned rows, or null before any load.
     */
    fun getSelectedPackages(): List<SuppliesJoinSPJoinSPDRJoinSVInfo>? = supplyPackagesWithDetails.value
        ?.filter { it.isRequisitioned }
        ?.map { it.supplyPackage.getOriginalPackage() }

    /**
     * Unchecking a type clears the requisition on all of its packages. A checked type or a null
     * item leaves everything unchanged.
     */
    fun checkType(item: SupplyTypeRowViewModel?) {
        if (item != null && !item.isChecked) {
            val supplyPackages = supplyPackagesWithDetails.value
                ?.filter { isActivePackage -> item.supplyType.getsupplyTypeID() == isActivePackage.supplyPackage.getsupplyTypeID() && isActivePackage.isRequisitioned }
            supplyPackages?.forEach {
                it.isRequisitioned = false
            }
        }
    }

    /**
     * Expands or collapses the unfiltered package rows of the clicked row's type. While a text
     * search is active, only packages whose supply id was among the search results are toggled.
     */
    fun toggleDetailsVisibility(item: SupplyPackageRowViewModel) {
        supplyPackagesWithDetails.value?.filter { it.supplyPackage.getsupplyTypeID() == item.supplyPackage.getsupplyTypeID() && !it.isHeader && !it.isFiltered }
            ?.forEach {
                if (filteredSupplyTypes.any()) {
                    // only toggle visibility of filtered supply types
                    if (filteredSupplyTypes.map { st -> st.getSP_supplyid() }.contains(it.supplyPackage.getS_SupplyID())) {
                        it.isVisible = !it.isVisible
                    }
                } else {
                    it.isVisible = !it.isVisible
                }
            }
    }
}
