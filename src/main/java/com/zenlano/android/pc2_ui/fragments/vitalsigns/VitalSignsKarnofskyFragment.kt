/*
 * Shows a card for entering or viewing a patient's Karnofsky performance score. A shared edit-card
 * layout is inflated first, and a Karnofsky details layout is placed inside it; both are bound to
 * a VitalSignsKarnofskyViewModel made through the injected factory. The calls run in a fixed
 * order: onAttach injects fields, onCreateView builds the views, and onActivityCreated connects
 * the view model to the base class, the host activity and the observers, then seeds the readings.
 * The observers turn view-model events into chip selection, error marking and the history display,
 * and pass the chosen score back to the view model.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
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
import com.zenlano.android.pc2_ui.databinding.VitalSignKarnofskyEditCardDetailsBindingImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignKarnofskyEditCardDetailsBindingLandImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignKarnofskyEditCardDetailsBindingSw600dpImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.Karnofsky
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * The Karnofsky VitalSign fragment used for entering and displaying a Karnofsky
 * that was recorded for a patient.
 */
class VitalSignsKarnofskyFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {
    /**
     * Assigned in onCreateView and read later by onActivityCreated and loadDetailsLayout, so
     * touching it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding : VitalSignsEditBaseCardBinding

    /**
     * Filled by AndroidSupportInjection in onAttach and used lazily by the viewModels delegate, so
     * the view model must not be touched before onAttach.
     */
    @Inject
    lateinit var viewModelFactory : ViewModelProvider.Factory

    @Inject
    lateinit var childFragmentInjector : DispatchingAndroidInjector<Fragment>

    /**
     * Reads the row id through the view model, which creates the view model on first access; this
     * needs viewModelFactory to be injected already.
     */
    override fun getRowId() = viewModel.rowId

    /**
     * Scoped to this fragment, so the same instance survives configuration changes and keeps the
     * readings entered so far.
     */
    private val viewModel by viewModels<VitalSignsKarnofskyViewModel>(factoryProducer = { viewModelFactory })

    /**
     * Stays null when the host activity does not implement VitalSignsViewModelReferenceListener.
     */
    private var listener: VitalSignsViewModelReferenceListener? = null

    companion object {
        fun newInstance(): VitalSignsKarnofskyFragment {
            return VitalSignsKarnofskyFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.vital_signs_edit_base_card, container, false
        )
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // refresh the views.
        binding.lifecycleOwner = this
        // Must run after binding is assigned, because it writes into
        // binding.vitalSignEditCardDetail.
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            binding.vitalsignsviewmodel = viewModel

            if (this.activity is VitalSignsViewModelReferenceListener) {
                listener = this.activity as VitalSignsViewModelReferenceListener

                // We only want to add a viewModel reference to a list upon the initial creation of the fragment
                if (!it.isChangingConfigurations)
                    listener?.onAddViewModelReference(viewModel)
            }

            // Hands the same view model to the base class before the observers start, so
            // base-class checks such as validateFocusedViewData work on this card's data.
            baseViewModel = viewModel
            setupObservers()

            // When there is an arguments bundle, readings come only from its
            // "vistalSignsReadingsKey" entry, and no empty reading is created even if that key is
            // absent. Both branches skip when savedInstanceState is non-null, so restored state is
            // not overwritten.
            arguments?.let { bundle ->
                if (savedInstanceState == null && bundle.containsKey("vistalSignsReadingsKey")) {
                    viewModel.setVitalSignReadings(bundle.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
                }
            } ?: run {
                // Runs only when the fragment has no arguments bundle at all.
                if (savedInstanceState == null && viewModel.isNewEmptyVitalSign()) {
                    viewModel.createSetNewReadings(VitalSigns.KARNOFSKY.TypeCode)
                }
            }

            binding.editCardTittleTextview.setText(VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.KARNOFSKY.TypeCode))
        }
    }


    private fun setupObservers() {
        // Row ids of zero or less are ignored; a positive id is copied to liveRowId and into the
        // current readings.
        viewModel.vitalSignRowId.observe(viewLifecycleOwner, Observer { rowID ->
            if(rowID > 0){
                viewModel.liveRowId.value = rowID
                viewModel.karnofskyReadings?.setROWID(rowID)
            }
        })

        // Works as a one-shot trigger: the value is reset to false before the history opens, so a
        // later emission does not reopen it. If validation fails, the value stays true.
        viewModel.showHistoryData.observe(viewLifecycleOwner, Observer {value ->
            // Stop if the data of the focused view doesn't validate.
            if (!validateFocusedViewData()) {
                return@Observer
            }

            if(value){
                viewModel.showHistoryData.value = false
                viewModel.karnofskyReadings?.let {
                    showHistory(it.getvitalsigncode())
                }
            }
        } )

        // Acts as a toggle. For example, if chipNumber equals Karnofsky.NINETY.performance and
        // chipNinetyPercent is already checked, the group is cleared; otherwise that chip is
        // checked. A number that matches no chip changes nothing in the group but is still
        // forwarded to onKarnofsky, and a null chipNumber throws at the !! below.
        viewModel.chipGroupLiveData.observe(viewLifecycleOwner, Observer { chipNumber ->
            val selectedChipId = getChipId(chipNumber)
            val chipGroupId = requireView().findViewById<ChipGroup>(R.id.karnofskyChipGroup).checkedChipId

            if(selectedChipId != null && chipGroupId == selectedChipId){
                requireView().findViewById<ChipGroup>(R.id.karnofskyChipGroup).clearCheck()
            }
            else{
                selectedChipId?.let {
                    requireView().findViewById<ChipGroup>(R.id.karnofskyChipGroup).check(selectedChipId)
                }
            }

            viewModel.onKarnofsky(chipNumber!!)
        })

        // The same error flag is applied to all ten chips, so the whole score row is highlighted
        // together.
        viewModel.karnofskyError.observe(viewLifecycleOwner, Observer { isInErrorState ->
            requireView().findViewById<HChip>(R.id.chipOneHundredPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipNinetyPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipEightyPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipSeventyPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipSixtyPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipFiftyPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipFortyPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipThirtyPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipTwentyPercent).setHasError(isInErrorState)
            requireView().findViewById<HChip>(R.id.chipTenPercent).setHasError(isInErrorState)
        })
    }

    /**
     * Maps each Karnofsky performance value, from ten to one hundred, to its chip id; a null or
     * unmatched number returns null.
     */
    private fun getChipId(chipNumber: Int?): Int?{
        return when{
            chipNumber != null && chipNumber == Karnofsky.ONE_HUNDRED.performance -> {
                R.id.chipOneHundredPercent
            }
            chipNumber != null && chipNumber == Karnofsky.NINETY.performance -> {
                R.id.chipNinetyPercent
            }
            chipNumber != null && chipNumber == Karnofsky.EIGHTY.performance -> {
                R.id.chipEightyPercent
            }
            chipNumber != null && chipNumber == Karnofsky.SEVENTY.performance -> {
                R.id.chipSeventyPercent
            }
            chipNumber != null && chipNumber == Karnofsky.SIXTY.performance -> {
                R.id.chipSixtyPercent
            }
            chipNumber != null && chipNumber == Karnofsky.FIFTY.performance -> {
                R.id.chipFiftyPercent
            }
            chipNumber != null && chipNumber == Karnofsky.FORTY.performance -> {
                R.id.chipFortyPercent
            }
            chipNumber != null && chipNumber == Karnofsky.THIRTY.performance -> {
                R.id.chipThirtyPercent
            }
            chipNumber != null && chipNumber == Karnofsky.TWENTY.performance -> {
                R.id.chipTwentyPercent
            }
            chipNumber != null && chipNumber == Karnofsky.TEN.performance -> {
                R.id.chipTenPercent
            }
            else -> {
                null
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields exist before any
        // lifecycle code uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Returns the injector used for child fragments of this fragment.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    /**
     * Creates and loads the details layout for the detail card
     */
    private fun loadDetailsLayout(){
        // The registry picks the layout, and the resource system picks the sw600dp, landscape or
        // default variant at runtime, which decides the generated binding class below. Any class
        // other than the sw600dp or landscape one is cast as the default binding.
        val detailLayoutId = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.KARNOFSKY)
        // Inflated without a parent and attached by hand below.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(requireContext()), detailLayoutId, null, false)
        when(binding){
            is VitalSignKarnofskyEditCardDetailsBindingSw600dpImpl ->{
                binding.viewModel = viewModel
            }
            is VitalSignKarnofskyEditCardDetailsBindingLandImpl ->{
                binding.viewModel = viewModel
            }
            else ->{
                (binding as VitalSignKarnofskyEditCardDetailsBindingImpl).viewModel = viewModel
            }
        }
        // Clearing first keeps repeated calls from stacking several detail layouts in the card.
        this.binding.vitalSignEditCardDetail.removeAllViews()
        this.binding.vitalSignEditCardDetail.addView(binding.root)
    }
}
