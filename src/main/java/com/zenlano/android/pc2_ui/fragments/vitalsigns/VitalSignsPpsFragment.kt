/*
 * Shows and edits a Palliative Performance Scale vital sign reading as a card. onCreateView
 * inflates a base card and places a details layout, bound to the view model, inside it.
 * onActivityCreated then registers the view model with the host activity. It seeds the readings
 * from the arguments or creates new empty ones, and starts observers. The observers keep the chip
 * group, row id, history display, validation and error state in step with the view model's
 * LiveData. Injection in onAttach must come first, because the view model is built from the
 * injected factory.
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
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsPpsEditCardDetailsBindingImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsPpsEditCardDetailsBindingLandImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsPpsEditCardDetailsBindingSw600dpImpl
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.PalliativePerformanceScale
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class VitalSignsPpsFragment: VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    /**
     * Set only when the host activity implements the listener interface; otherwise it stays null.
     */
    private var listener: VitalSignsViewModelReferenceListener? = null

    /**
     * Created lazily on first access using viewModelFactory, so nothing may read it before
     * onAttach has run injection.
     */
    private val viewModel: VitalSignsPpsViewModel by viewModels { viewModelFactory }

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: VitalSignsEditBaseCardBinding

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Reads the view model, so it needs injection to have happened already.
     */
    override fun getRowId(): Int = viewModel.rowId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.vital_signs_edit_base_card,
            container,
            false)
        // Without a lifecycle owner, LiveData used in binding expressions would not refresh the
        // views.
        binding.lifecycleOwner = this
        // The details layout must be in place before the root is returned.
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If there is no activity, nothing is bound, registered or observed.
        activity?.let {
            binding.vitalsignsviewmodel = viewModel
            if (it is VitalSignsViewModelReferenceListener){
                listener = it
                // The view model is handed to the listener only when the activity reports that it
                // is not changing configuration.
                if(!it.isChangingConfigurations) {
                    listener?.onAddViewModelReference(viewModel)
                }
            }
            baseViewModel = viewModel
            setupObservers()
            // arguments?.let yields Unit even when the key is missing, so the run branch is
            // reached only when arguments is null. Arguments without the key therefore neither
            // load nor create readings.
            arguments?.let {
                // With a saved state the readings already live in the view model, so they are not
                // reloaded.
                if (savedInstanceState == null && it.containsKey("vistalSignsReadingsKey")) {
                    viewModel.setVitalSignReadings(it.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
                }
            } ?: run {
                if (savedInstanceState == null && viewModel.isNewEmptyVitalSign()) {
                    // Runs only when the view model reports an empty new sign. A freshly built
                    // instance from newInstance, which has no arguments, takes this path.
                    viewModel.createSetNewReadings(VitalSigns.PPS.TypeCode)
                }
            }
            binding.editCardTittleTextview.text =
                VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.PPS.TypeCode)
        }
    }

    private fun setupObservers() {
        // Only positive ids are copied to liveRowId and the PPS readings; zero or negative values
        // are ignored.
        viewModel.vitalSignRowId.observe(viewLifecycleOwner, Observer {
            if(it > 0) {
                viewModel.liveRowId.value = it
                viewModel.ppsReadings?.setROWID(it)
            }
        })

        viewModel.showHistoryData.observe(viewLifecycleOwner, Observer{
            // If the focused view fails validation, the flag is not reset and no history is shown.
            if (validateFocusedViewData()) {
                if (it == true) {
                    // Cleared before showHistory so the same true value does not open history
                    // again on later emissions.
                    viewModel.showHistoryData.value = false
                    viewModel.ppsReadings?.let { ppsReadings ->
                        showHistory(ppsReadings.getvitalsigncode())
                    }
                }
            } else return@Observer
        })

        // Acts as a toggle. For example, 70 with the seventy chip already checked clears the
        // group, while 70 with the ninety chip checked checks seventy. A value not among the ten
        // steps maps to null and leaves the group unchanged. onPps is called in every case.
        viewModel.chipGroupLiveData.observe(viewLifecycleOwner, Observer{
            val chipId = getChipId(it)
            val  currentChipId = requireView().findViewById<ChipGroup>(R.id.ppsChipGroup).checkedChipId
            if(chipId == null || currentChipId != chipId){
                if(chipId != null){
                    requireView().findViewById<ChipGroup>(R.id.ppsChipGroup).check(chipId)
                }
            } else {
                requireView().findViewById<ChipGroup>(R.id.ppsChipGroup).clearCheck()
            }
            viewModel.onPps(it)
        })

        viewModel.validateOnPps.observe(viewLifecycleOwner,Observer{
            if(it){
                // The result is null when the host is not VitalSignsEditScreenActivity, and null
                // counts as valid.
                val validated = (activity as? VitalSignsEditScreenActivity)?.validateFocusedView()
                if(validated ?: true){
                    viewModel.onPps(viewModel.currentPps)
                } else{
                    viewModel.onClearClicked()
                }
                // Reset with postValue, so the false value is delivered on a later main-thread
                // pass rather than immediately.
                viewModel.validateOnPps.postValue(false)
            }
        })


        // The same error flag is applied to all ten chips.
        viewModel.ppsError.observe(viewLifecycleOwner, Observer{
            requireView().findViewById<HChip>(R.id.ppsChipOneHundredPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipNinetyPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipEightyPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipSeventyPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipSixtyPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipFiftyPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipFortyPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipThirtyPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipTwentyPercent).setHasError(it)
            requireView().findViewById<HChip>(R.id.ppsChipTenPercent).setHasError(it)
        })


    }

    /**
     * Maps a PPS percentage to its chip id; null input or any other value gives null.
     */
    private fun getChipId(chipNumber: Int?): Int?{
        return when (chipNumber){
            PalliativePerformanceScale.ONE_HUNDRED.percentage -> R.id.ppsChipOneHundredPercent
            PalliativePerformanceScale.NINETY.percentage -> R.id.ppsChipNinetyPercent
            PalliativePerformanceScale.EIGHTY.percentage-> R.id.ppsChipEightyPercent
            PalliativePerformanceScale.SEVENTY.percentage-> R.id.ppsChipSeventyPercent
            PalliativePerformanceScale.SIXTY.percentage-> R.id.ppsChipSixtyPercent
            PalliativePerformanceScale.FIFTY.percentage-> R.id.ppsChipFiftyPercent
            PalliativePerformanceScale.FORTY.percentage-> R.id.ppsChipFortyPercent
            PalliativePerformanceScale.THIRTY.percentage-> R.id.ppsChipThirtyPercent
            PalliativePerformanceScale.TWENTY.percentage-> R.id.ppsChipTwentyPercent
            PalliativePerformanceScale.TEN.percentage-> R.id.ppsChipTenPercent
            else -> null
        }
    }

    companion object {
        fun newInstance(): VitalSignsPpsFragment {
            return VitalSignsPpsFragment()
        }
    }

    override fun onAttach(context: Context) {
        // Injection precedes super.onAttach so the factory and child injector are set before any
        // lifecycle code reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Child fragments are injected from this fragment's injector.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

    private fun loadDetailsLayout(){
        // DataBindingUtil returns a different generated binding class for the landscape, sw600dp
        // and default variants, so the view model is set on whichever class came back.
        val layoutID = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.PPS)
        // Inflated with no parent and added to the card by hand below.
        val detailsBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            layoutID,
            null,
            false
            )

        when(detailsBinding){
            is VitalSignsPpsEditCardDetailsBindingLandImpl -> detailsBinding.setViewModel(viewModel)
            is VitalSignsPpsEditCardDetailsBindingSw600dpImpl -> detailsBinding.setViewModel(viewModel)
            else -> {
                (detailsBinding as VitalSignsPpsEditCardDetailsBindingImpl).setViewModel(viewModel)
            }
        }

        // Clearing first keeps repeated calls from stacking several detail views.
        binding.vitalSignEditCardDetail.removeAllViews()
        binding.vitalSignEditCardDetail.addView(detailsBinding.root)
    }
}
