/*
 * Shows supply packages in a grid backed by a SupplyTypeViewModel shared with the host activity.
 * When the view is created, the starting filter is read from the activity intent and a load is
 * started; each package list the view model emits re-applies the intent's earlier selections,
 * rebuilds the adapter and then requests the vendor list. The menu's filter action opens
 * SupplyFilterActivity, and a changed filter coming back clears the list and reloads it. On back,
 * the current supply types, selected packages and filter are placed in the activity result so the
 * caller can restore them.
 */
package com.zenlano.android.pc2_ui.ui.supplies

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.SupplyTypeFragmentBinding
import com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel
import com.zenlano.android.pc2_ui.ui.adapters.supplies.SupplyTypeListAdapter
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.business.SupplyRequisitionDetail
import com.zenlano.pc.business.supply.SupplyFilterObj
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.io.Serializable
import javax.inject.Inject

/**
 * Also acts as the injector source for its own child fragments through the injected
 * DispatchingAndroidInjector.
 */
class SupplyTypeFragment : Fragment(), Injectable, HasSupportFragmentInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Gets the ViewModel for this Fragment scoped to the Activity so it is shared with the host Activity  */
    internal val supplyTypeViewModel: SupplyTypeViewModel by activityViewModels { viewModelFactory }

    private lateinit var supplyTypeDataBindingUtil: SupplyTypeFragmentBinding
    private var filterTextView: TextView? = null

    internal lateinit var supplyTypeList: RecyclerView
    internal lateinit var supplyTypeListAdapter: SupplyTypeListAdapter

    /**
     * Only result code 78 is handled; any other code, including a cancelled filter screen, leaves
     * the current filter and list untouched.
     */
    var launchSupplyFilterActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == 78) {
            var supplyFilterData =  result?.data?.getSerializableExtra("supplyfilter") as SupplyFilterObj
            // An unchanged filter skips the reload entirely.
            if (supplyFilterData.isChanged) {
                // Posting an empty list first makes the package observer rebuild an empty grid, so
                // stale packages are not shown while the new load runs.
                supplyTypeViewModel.supplyPackagesWithDetails.postValue(ArrayList())
                // Fields are copied one by one into the existing view model filter, so its other
                // fields, such as firstCall, keep their values.
                supplyTypeViewModel.supplyFilterObjectVM.formularyOnly = supplyFilterData.formularyOnly
                supplyTypeViewModel.supplyFilterObjectVM.woundCareItems = supplyFilterData.woundCareItems
                supplyTypeViewModel.supplyFilterObjectVM.isChanged = supplyFilterData.isChanged
                supplyTypeViewModel.supplyFilterObjectVM.vendorItems = supplyFilterData.vendorItems
                supplyTypeViewModel.loadSupplies(supplyTypeViewModel.supplyFilterObjectVM)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is enabled from the start. handleOnBackPressed only sets the result; it
        // does not call finish.
        val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val bundleExtra = Bundle()
                val returnIntent = Intent()
                bundleExtra.putSerializable(SupplyTypeActivity.SUPPLY_TYPE_TAG, supplyTypeViewModel.supplyTypes as Serializable)
                bundleExtra.putSerializable(SupplyTypeActivity.SUPPLY_PACKAGES_TAG, supplyTypeViewModel.getSelectedPackages() as Serializable)
                bundleExtra.putSerializable("supplyfilterObj", supplyTypeViewModel.supplyFilterObjectVM as Serializable)
                returnIntent.putExtras(bundleExtra)
                activity?.setResult(SupplyTypeActivity.SUPPLY_TYPE_REQUEST_CODE, returnIntent)
            }
        }
        // Registering with the fragment as lifecycle owner removes the callback when the fragment
        // is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        supplyTypeDataBindingUtil = DataBindingUtil.inflate(inflater, R.layout.supply_type_fragment, container, false)
        // Needed so LiveData bound in the layout updates the views.
        supplyTypeDataBindingUtil.lifecycleOwner = this
        supplyTypeDataBindingUtil.viewmodel = supplyTypeViewModel

        // Find the view components
        supplyTypeList = supplyTypeDataBindingUtil.supplyTypeList

        // Without this, onCreateOptionsMenu is not called, and the filter badge and search view
        // are never created.
        setHasOptionsMenu(true)

        initSupplyTypes()

        return supplyTypeDataBindingUtil.root
    }

    fun initSupplyTypes() {
        val bundle = activity?.intent?.extras
        // The intent is expected to carry "supplyfilterObj", because the value is cast to a
        // non-null SupplyFilterObj; this assignment must happen before loadSupplies below uses it.
        supplyTypeViewModel.supplyFilterObjectVM = bundle?.getSerializable("supplyfilterObj") as SupplyFilterObj

        // The badge view only exists once the options menu is built, so counts that arrive earlier
        // are skipped.
        supplyTypeViewModel.filterCount.observe(
            viewLifecycleOwner,
            Observer { filterCount ->
                if (filterTextView != null) {
                    // The count is a string parsed as an integer: "0" hides the badge, while "3"
                    // shows it with the text 3. INVISIBLE keeps the badge's space in the layout.
                    filterTextView?.visibility = if (filterCount!!.toInt() > 0) View.VISIBLE else View.INVISIBLE
                    filterTextView?.text = filterCount
                }
            }
        )

        supplyTypeViewModel.loadSupplies(supplyTypeViewModel.supplyFilterObjectVM)

        supplyTypeViewModel.vendorsListItems.observe(
            viewLifecycleOwner,
            Observer{vendorItems ->
                if (supplyTypeViewModel.supplyFilterObjectVM.firstCall) {
                    supplyTypeViewModel.supplyFilterObjectVM.vendorItems = vendorItems
                    supplyTypeViewModel.supplyFilterObjectVM.firstCall = false
                }
            }
        )

        supplyTypeViewModel.supplyPackagesWithDetails.observe(
            viewLifecycleOwner,
            Observer { supplyTypes ->
                if (supplyTypes != null) {

                    // Each non-null emission re-applies the selections from the intent before the
                    // adapter reads them.
                    loadBundleData()

                    // A fresh adapter and layout manager are created for every emission rather
                    // than updating the existing ones.
                    supplyTypeListAdapter = SupplyTypeListAdapter(this.activity, R.layout.supply_type_list_item, supplyTypeViewModel)
                    supplyTypeList.adapter = supplyTypeListAdapter
                    val gridLayoutManager = GridLayoutManager(context, resources.getInteger(R.integer.supplies_package_grid_column))
                    // Detail rows take a single column, every other row spans the full width
                    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // For example, with the column integer set to 3, a detail row takes 1
                        // span, so three details fit per row, while every other row type takes all
                        // 3 spans.
                        override fun getSpanSize(position: Int): Int {
                            return when (supplyTypeListAdapter.getItemViewType(position)) {
                                SupplyTypeListAdapter.DETAIL_ROW -> 1
                                else -> resources.getInteger(R.integer.supplies_package_grid_column)
                            }
                        }
                    }
                    supplyTypeList.layoutManager = gridLayoutManager
                    // Fetching vendors after each list emission feeds the vendorsListItems
                    // observer set up above.
                    supplyTypeViewModel.getVendorsList()
                }
            }
        )
    }

    /**
     * Re-load the data from the activity bundle into the view model
     * This will be the state of the fragment before the user entered the "Select Package" flow
     */
    internal fun loadBundleData() {
        // Check for state data passed to this activity
        val bundle = this.activity?.intent?.extras

        // A missing key leaves that selection in the view model unchanged.
        if (bundle != null) {
            // Get the selected package list
            if (bundle.containsKey(SupplyTypeActivity.SUPPLY_PACKAGES_TAG))
                // The stored value must deserialize to a list, or the cast fails.
                supplyTypeViewModel.setSelectedPackages(bundle.getSerializable(SupplyTypeActivity.SUPPLY_PACKAGES_TAG) as List<SupplyRequisitionDetail>)

            if (bundle.containsKey(SupplyTypeActivity.SUPPLY_TYPE_TAG))
                supplyTypeViewModel.setSelectedSupplyTypes(bundle.getSerializable(SupplyTypeActivity.SUPPLY_TYPE_TAG) as List<SupplyInfoModel>)
        }
    }

    /**
     * Child fragments are injected from this injector.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.supply_type_menu, menu)

        // The menu must contain action_filter with an action view holding a filter_badge TextView.
        val menuItem = menu.findItem(R.id.action_filter)!!
        val filterView: View = menuItem.actionView
        filterTextView = filterView.findViewById<View>(R.id.filter_badge) as TextView

        // The custom action view takes the clicks itself, so they are forwarded here to reach the
        // filter case of onOptionsItemSelected.
        filterView.setOnClickListener(View.OnClickListener { onOptionsItemSelected(menuItem) })

        val baseActivity = activity as PCBaseActivity
        if (baseActivity != null) {

            // The search view is built by the base activity from this menu.
            val searchView = baseActivity.createSearchView(menu)!!

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // Clearing the text resets the filter at once, while non-empty text is applied
                    // only on submit.
                    if (newText.length == 0)
                        supplyTypeViewModel.filterSupplyTypes("")

                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    supplyTypeViewModel.filterSupplyTypes(query)
                    return true
                }
            })

            searchView.setOnCloseListener(object : SearchView.OnCloseListener {
                override fun onClose(): Boolean {
                    // Returning false lets SearchView carry out its default close behaviour after
                    // the filter is reset.
                    searchView.setBackgroundColor(resources.getColor(R.color.transparent))

                    supplyTypeViewModel.filterSupplyTypes("")

                    return false
                }
            })

            // Restore the previous query text, if any
            if (!supplyTypeViewModel.filterText.isNullOrEmpty())
                // Passing false restores the earlier query without submitting it again, and
                // clearFocus keeps the keyboard from opening.
                searchView.setQuery(supplyTypeViewModel.filterText, false)
            searchView.clearFocus()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                // Open the supply filter
                var supplyFilterIntent = Intent(this.activity, SupplyFilterActivity::class.java)
                // The filter screen receives the current view model filter and sends back its
                // edits under "supplyfilter", which launchSupplyFilterActivity handles.
                supplyFilterIntent.putExtra("supplyfilterObj", supplyTypeViewModel.supplyFilterObjectVM as Serializable)
                launchSupplyFilterActivity.launch(supplyFilterIntent)

                return true
            }
            else ->
                       return super.onOptionsItemSelected(item)
        }
    }
}
