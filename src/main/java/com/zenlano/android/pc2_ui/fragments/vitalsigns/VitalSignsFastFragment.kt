/*
 * Shows and edits a FAST vital-sign reading with two chip groups: a top-level fast-value group and
 * a sub-stage group that matters for values of 6 and above. onCreateView inflates the card and its
 * FAST details layout, then onActivityCreated binds the view model, registers it with the host
 * activity, wires LiveData observers and chip listeners, and loads a reading from arguments or
 * creates a new one. Chip clicks push chip text into the view model, and the view model's LiveData
 * drive checks, clearing and error highlighting back onto the chips. The reading survives
 * recreation through saveLocalReadings and onViewStateRestored.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.chip.ChipGroup
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignFastEditCardDetailsBindingImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignFastEditCardDetailsBindingLargeImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignFastEditCardDetailsBindingSw600dpImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class VitalSignsFastFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {
    /**
     * Assigned in onCreateView, so every later callback that touches it relies on that having run
     * first.
     */
    private lateinit var binding: VitalSignsEditBaseCardBinding
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Fast values below 6 clear the sub-stage group; values of 6 or more need a sub-stage. For
     * example, 4 clears the sub chips, and 7 with empty fastSubData sets fastSubError to true.
     */
    private val REQUIRED_SUB_CATEGORY = 6
    /**
     * Built lazily from viewModelFactory, which is injected in onAttach, so it must not be read
     * before the fragment is attached.
     */
    private val viewModel: VitalSignsFastViewModel by viewModels { viewModelFactory }
    private var listener: VitalSignsViewModelReferenceListener? = null

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun getRowId(): Int {
        return viewModel.rowId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.vital_signs_edit_base_card, container, false)
        binding.lifecycleOwner = this
        // Hands the same view model instance to VitalSignBaseFragment through baseViewModel.
        baseViewModel = viewModel
        // Puts the FAST details layout into the card container before the root view is returned.
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { activity ->
            binding.vitalsignsviewmodel = viewModel
            if (getActivity() is VitalSignsViewModelReferenceListener) {
                this.listener = getActivity() as VitalSignsViewModelReferenceListener
                // Skips registration during a configuration change so the host does not get the
                // same view model reference again after a rotation.
                if (!activity.isChangingConfigurations) listener?.onAddViewModelReference(viewModel)
            }
            // The observers and listeners call requireView, so they are wired here, after
            // onCreateView has produced the view.
            setupObservers()
            setFastGroupListener()
            setSubGroupListener()
            val incomingArgs = arguments
            // Arguments are read only on first creation. With no arguments and no saved state, a
            // fresh FAST reading is created. After recreation, onViewStateRestored supplies the
            // reading instead.
            if (incomingArgs != null) {
                if (savedInstanceState == null && incomingArgs.containsKey("vistalSignsReadingsKey")) {
                    viewModel.setVitalSignReadings(incomingArgs.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
                }
            } else if (savedInstanceState == null) viewModel.createSetNewReadings(VitalSigns.FAST.TypeCode)

            binding.editCardTittleTextview.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.FAST.TypeCode)

        }
    }


    private fun setupObservers() {
        viewModel.getVitalSignRowId().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(data: Int) {
                // Row ids of 0 or less are ignored. A positive id is copied both into liveRowId
                // and into the current reading.
                if (data > 0) {
                    viewModel.liveRowId.value = data
                    viewModel.fastReadings?.rowid = data
                }

            }
        })

        viewModel.showHistoryData.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(show: Boolean?) {
                // If the base-class validation fails, the request is dropped and showHistoryData
                // keeps its current value.
                if (!validateFocusedViewData()) return
                show?.let {
                    if (show) {
                        // Resets the flag before opening history, so a later re-emission of true
                        // does not open it again.
                        viewModel.showHistoryData.value = false
                        viewModel.fastReadings?.let { showHistory(it.getvitalsigncode()) }
                    }
                }
            }

        })

        viewModel.chipGroupLiveData.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(text: Int?) {
                // The current fast value is read from the view model, not from the emitted value
                viewModel.fastData.value?.let { data ->
                    // Convert data to string to match with child's text
                    val chipID = getChipId(requireView().findViewById(R.id.fastChipGroup), data.toString())
                    chipID?.let { requireView().findViewById<ChipGroup>(R.id.fastChipGroup).check(it) } // set top level group check id if value matches between data and child's text

                    // update view models data
                    viewModel.onSelectedFast(data)

                    // clear secondary chip group if selected item is below REQUIRED_SUB_CATEGORY
                    if (data < REQUIRED_SUB_CATEGORY) {
                        // Example: fast value 4 leaves no sub chip checked, sets fastSubData to ""
                        // and removes the sub-stage error.
                        clearSubStageSelection()
                        viewModel.fastSubError.postValue(false)
                    }
                }

            }
        })

        viewModel.subStageChipGroupLiveData.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(text: String?) {
                text?.let { data ->
                    val chipID = getChipId(requireView().findViewById(R.id.subStageChipGroup), data.toString())
                    // If previous selection was made in sub chip group and user's selected the one from
                    // top level chip group. This logic clear previous selection.

                    if (requireView().findViewById<ChipGroup>(R.id.subStageChipGroup).checkedChipId != View.NO_ID && requireView().findViewById<ChipGroup>(R.id.subStageChipGroup).checkedChipId != chipID) {
                        // If a sub chip is already checked and it differs from the chip matching
                        // the text, including when no chip matches, the check is cleared instead
                        // of moved. Otherwise the matching chip, if any, is checked.
                        requireView().findViewById<ChipGroup>(R.id.subStageChipGroup).clearCheck()
                    } else {
                        chipID?.let { requireView().findViewById<ChipGroup>(R.id.subStageChipGroup).check(it) } // set sub level group check id if value matches between data and child's text
                    }
                }
            }
        })

        // Error state is applied to each chip in the group rather than to the group itself.
        viewModel.fastError.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(hasError: Boolean) {
                updateGroupErrorState(requireView().findViewById(R.id.fastChipGroup), hasError)
            }
        })

        viewModel.fastData.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(chipSelection: Int?) {
                chipSelection?.let {
                    // A null selection is ignored. This matters because clearFastSelection sets
                    // fastData to null.
                    if (chipSelection < REQUIRED_SUB_CATEGORY) clearSubStageSelection()
                    else viewModel.fastSubError.postValue(viewModel.fastSubData.get().isNullOrEmpty())
                }

            }

        })

        viewModel.fastSubError.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(hasError: Boolean) {
                updateGroupErrorState(requireView().findViewById(R.id.subStageChipGroup), hasError)
            }
        })

        viewModel.clearSelection.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isClearing: Boolean) {
                if (isClearing) {
                    clearFastSelection()
                    clearSubStageSelection()
                    // postValue applies these resets later on the main thread, not within this
                    // callback.
                    viewModel.fastError.postValue(false)
                    viewModel.fastSubError.postValue(false)
                }
            }
        })

        // Runs only when the flag is true, and resets it to false at the end so each request is
        // handled once.
        viewModel.validateOnFastChipSelection.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(isValidating: Boolean?) {
                if (isValidating == true) {
                    var validate = true
                    activity?.let {
                        // Any host other than VitalSignsEditScreenActivity leaves validate true,
                        // so the selection is applied without checking the focused view.
                        if (it !is VitalSignsEditScreenActivity) return@let
                        validate = it.validateFocusedView()
                    }

                    // Digit-only chip text is treated as a fast value, for example "6" calls
                    // onSelectedFast(6). Any other text is stored as sub-stage data.
                    if (validate && TextUtils.isDigitsOnly(viewModel.getSelectedChipText())) {
                        viewModel.onSelectedFast(viewModel.getSelectedChipText().toInt())
                        setFastGroupListener() // reattach the listener on the fast group
                    } else if (validate) {
                        viewModel.setSubStageData(viewModel.getSelectedChipText())
                    } else {
                        // A failed validation of the focused view discards the chip choice by
                        // clearing the form.
                        viewModel.onClearClicked()
                    }

                    viewModel.validateOnFastChipSelection.postValue(false)
                }

            }
        })
    }

    /**
     * On a check change, finds the child whose id equals the checked id. A checked chip sends its
     * text as fast data; otherwise the chip is clicked to reach a checked state.
     */
    private fun setFastGroupListener() {
        requireView().findViewById<ChipGroup>(R.id.fastChipGroup).setOnCheckedChangeListener { group, checkedId ->
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child.id == group.checkedChipId) {
                    child as HChip
                    if (child.isChecked) viewModel.setFastData(child.text.toString())
                    else child.performClick()
                }
            }
        }
    }

    /**
     * A checked id of -1 means no sub chip is checked. In that case setSubStageData("") is called
     * once for every child in the loop.
     */
    private fun setSubGroupListener() {
        requireView().findViewById<ChipGroup>(R.id.subStageChipGroup).setOnCheckedChangeListener { group, checkedId ->
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (group.checkedChipId == -1) viewModel.setSubStageData("")
                else if (child.id == group.checkedChipId) {
                    child as HChip
                    if (child.isChecked) viewModel.setSubStageData(child.text.toString())
                    else child.performClick()
                }
            }
        }
    }

    /**
     * Unchecks every sub chip and then stores "" as the sub-stage data.
     */
    private fun clearSubStageSelection() {
        for (i in 0 until requireView().findViewById<ChipGroup>(R.id.subStageChipGroup).childCount) {
            val child = requireView().findViewById<ChipGroup>(R.id.subStageChipGroup).getChildAt(i) as HChip
            child.isChecked = false
        }

        viewModel.fastSubData.set("")
    }

    private fun updateGroupErrorState(group: ChipGroup, hasError: Boolean) {
        for (i in 0 until group.childCount) {
            // Each child is cast to HChip, so the group must contain only HChip children.
            val child = group.getChildAt(i) as HChip
            child.setHasError(hasError)
        }
    }


    /**
     * Unlike clearSubStageSelection, this stores null rather than "" and also disables the
     * sub-stage group.
     */
    private fun clearFastSelection() {
        for (i in 0 until requireView().findViewById<ChipGroup>(R.id.fastChipGroup).childCount) {
            val child = requireView().findViewById<ChipGroup>(R.id.fastChipGroup).getChildAt(i) as HChip
            child.isChecked = false
        }
        // setValue notifies the fastData observer at once, and that observer ignores the null
        // value.
        viewModel.fastData.setValue(null)
        viewModel?.fastSubData?.set(null)
        viewModel.subStageEnabled?.set(false)
    }

    /**
     * Returns the id of the first chip whose text equals chipEntry exactly. Returns null when
     * chipEntry is null or no chip matches.
     */
    private fun getChipId(group: ChipGroup, chipEntry: String?): Int? {
        chipEntry?.let {
            for (i in 0 until group.childCount) {
                if ((group.getChildAt(i) as HChip).text.toString().equals(chipEntry)) return (group.getChildAt(i) as HChip).id
            }
        }
        return null
    }


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before the lazy
        // viewModel can be created.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Supplies the injector used for this fragment's child fragments.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return (childFragmentInjector) as AndroidInjector<Fragment>
    }

    private fun loadDetailsLayout() {
        // The registry picks the FAST layout id. The binding it yields is handled as one of three
        // generated implementations (sw600dp, default or large), and each one receives the same
        // view model.
        val layout = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.FAST)
        // Inflated with no parent. It is attached below only after any previous detail views are
        // removed, so repeated calls do not stack layouts.
        val detailsViewContainer = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layout, null, false);
        if (detailsViewContainer is VitalSignFastEditCardDetailsBindingSw600dpImpl) detailsViewContainer.viewModel = viewModel
        else if (detailsViewContainer is VitalSignFastEditCardDetailsBindingImpl) detailsViewContainer.viewModel = viewModel
        else  (detailsViewContainer as VitalSignFastEditCardDetailsBindingLargeImpl).viewModel = viewModel

        binding.let {
            it.vitalSignEditCardDetail.removeAllViews()
            it.vitalSignEditCardDetail.addView(detailsViewContainer.root)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current reading in the view model so onViewStateRestored can put it back
        // after recreation.
        viewModel.saveLocalReadings()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // Runs only when there is saved state. If no local reading was kept, a new FAST
            // reading is used with 0 as its second argument.
            viewModel.setVitalSignReadings(viewModel.localFastReading ?: VitalSignReadings(VitalSigns.FAST.TypeCode, 0))
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so onActivityCreated takes the new-reading path
         * when there is no saved state.
         */
        fun newInstance():  VitalSignsFastFragment {
            return VitalSignsFastFragment()
        }
    }
}
