/*
 * Shows the edit card for the NYHA vital sign: it inflates a shared base card, puts the NYHA
 * detail layout inside it, and binds both to a VitalSignsNyhaViewModel built by an injected
 * factory. When the activity is created, it gives the view model to the host activity, starts the
 * observers, and then either starts new readings or loads readings passed in the arguments. The
 * observers keep the four classification chips, their error state, the row id and the history
 * request in step with the view model's LiveData.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.ChipGroup
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignNyhaEditCardDetailsBindingImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.NyhaClassification
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class VitalSignsNyhaCardFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: VitalSignsEditBaseCardBinding

    /**
     * The view model is created lazily on first access, which needs viewModelFactory to be
     * injected already; injection happens in onAttach, so it is not ready earlier in the
     * lifecycle.
     */
    private val viewModel: VitalSignsNyhaViewModel by viewModels { viewModelFactory }

    private var listener: VitalSignsViewModelReferenceListener? = null

    companion object {
        fun newInstance() = VitalSignsNyhaCardFragment()
    }

    override fun getRowId(): Int = viewModel.rowId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.vital_signs_edit_base_card,
            container,
            false
        )
        // Without a lifecycle owner, LiveData expressions in the base layout would not refresh.
        binding.lifecycleOwner = this

        loadDetailsLayout()

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no activity the method stops here, so no binding, observers or readings are set up.
        activity ?: return

        binding.vitalsignsviewmodel = viewModel

        activity?.let {
            if (it is VitalSignsViewModelReferenceListener) {
                listener = it
                // The view model survives configuration changes, so the host is told about it only
                // when the activity is not being recreated.
                if (!activity!!.isChangingConfigurations) {
                    listener?.onAddViewModelReference(viewModel)
                }
            }
        }
        baseViewModel = viewModel
        setupObservers()

        // Readings are created or loaded only on a fresh start; on restore the view model keeps
        // its existing state. Arguments without the key leave the readings untouched.
        if (arguments == null) {
            if (savedInstanceState == null) {
                viewModel.createSetNewReadings(VitalSigns.NYHA.TypeCode)
            }
        } else if (savedInstanceState == null && arguments!!.containsKey("vistalSignsReadingsKey")) {
            viewModel.setVitalSignReadings(arguments!!.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
        }
        binding.editCardTittleTextview.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.NYHA.TypeCode)

    }

    private fun setupObservers() {
        // Only positive row ids are copied into liveRowId and the current readings; zero or
        // negative values are ignored.
        viewModel.getVitalSignRowId().observe(viewLifecycleOwner, Observer { rowId ->
            if (rowId > 0) {
                viewModel.liveRowId.value = rowId
                viewModel.nyhaReadings?.rowid = rowId
            }
        })

        viewModel.showHistoryData.observe(this.viewLifecycleOwner, Observer {
            // If the focused field fails validation, the flag stays as it is and no history is
            // opened.
            if (!validateFocusedViewData()) return@Observer

            if (it) {
                // The flag is reset before history is shown, so a later true value triggers it
                // again.
                viewModel.showHistoryData.value = false
                viewModel.nyhaReadings?.let { readings ->
                    showHistory(readings.getvitalsigncode())
                }
            }
        })

        viewModel.chipGroupLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // For example, if the value matches TWO's classification and chipTwo is already
            // checked, the selection is cleared. A value of -1 also clears it. An unknown value
            // leaves the chips unchanged, but it is still passed to onNyhaClassification.
            var chipId = getChipId(it)
            val checkId = requireView().findViewById<ChipGroup>(R.id.nyhaChipGroup).checkedChipId
            // Re-selecting the checked chip or a value of -1 clears the selection
            if ((chipId != null && checkId == chipId) || (it != null && it == -1)) {
                requireView().findViewById<ChipGroup>(R.id.nyhaChipGroup).clearCheck()
            } else if (chipId != null) {
                requireView().findViewById<ChipGroup>(R.id.nyhaChipGroup).check(chipId)
            }
            viewModel.onNyhaClassification(it)
        })

        viewModel.nyhaClassificationError.observe(viewLifecycleOwner, Observer {
            // One error flag drives all four chips together.
            requireView().findViewById<HChip>(R.id.chipOne).setHasError(it)
            requireView().findViewById<HChip>(R.id.chipTwo).setHasError(it)
            requireView().findViewById<HChip>(R.id.chipThree).setHasError(it)
            requireView().findViewById<HChip>(R.id.chipFour).setHasError(it)
        })

        viewModel.validateRangeNyha.observe(viewLifecycleOwner, Observer {
            var isFormValid = true
            // The activity's validation is asked only when the flag is true and the host is a
            // VitalSignsEditScreenActivity; otherwise the form counts as valid.
            if (it) {
                activity?.let { activity ->
                    if (activity is VitalSignsEditScreenActivity) {
                        isFormValid = activity.validateFocusedView()
                    }
                }

            }
            if (!isFormValid) {
                viewModel.onClearClicked()
            }
            // The flag is always posted back to false, so each validation request is handled once.
            viewModel.validateRangeNyha.postValue(false)
        })
    }

    /**
     * Maps a classification value to its chip id. Null, or any value outside ONE to FOUR, gives
     * null.
     */
    private fun getChipId(chipNumber: Int?): Int? {
        return if (chipNumber == NyhaClassification.ONE.classification) {
            R.id.chipOne
        } else if (chipNumber == NyhaClassification.TWO.classification) {
            R.id.chipTwo
        } else if (chipNumber == NyhaClassification.THREE.classification) {
            R.id.chipThree
        } else if (chipNumber == NyhaClassification.FOUR.classification) {
            R.id.chipFour
        } else {
            null
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // lifecycle step uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    private fun loadDetailsLayout() {
        val layoutID = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.NYHA)
        // The detail layout is inflated without a parent and then attached by hand below.
        val bindingDetails: VitalSignNyhaEditCardDetailsBindingImpl = DataBindingUtil.inflate(LayoutInflater.from(context), layoutID, null, false)
        bindingDetails.viewModel = viewModel
        binding.vitalSignEditCardDetail.run {
            // Existing children are removed first, so the container holds only this one detail
            // view.
            removeAllViews()
            addView(bindingDetails.root)
        }
    }

}
