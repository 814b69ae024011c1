/*
 * Shows an edit card for a pain reading, in which the user picks one of eleven chips, chipZero to
 * chipTen. onCreateView inflates the base card and puts the pain detail layout, bound to the view
 * model, into its content area. onActivityCreated then registers the view model with the host
 * activity and seeds it with readings from arguments or with a new pain reading. It also wires
 * observers that sync chip checks, error flags, focus validation and history navigation with the
 * view model's LiveData. onAttach must inject the factory before anything reads viewModel.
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
import com.zenlano.android.pc2_ui.databinding.VitalSignPainEditCardDetailsBindingImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignPainEditCardDetailsBindingLandImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignPainEditCardDetailsBindingSw600dpImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.Pain
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class VitalSignsPainFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    companion object {
        fun newInstance(): VitalSignsPainFragment = VitalSignsPainFragment()
    }

    /**
     * Reads through viewModel, so it works only after onAttach has injected viewModelFactory.
     */
    override fun getRowId() = viewModel.rowId
    private lateinit var binding: VitalSignsEditBaseCardBinding

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    private var listener: VitalSignsViewModelReferenceListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The delegate creates the view model on first access using viewModelFactory; any access
     * before injection throws UninitializedPropertyAccessException.
     */
    private val viewModel: VitalSignsPainViewModel by viewModels { viewModelFactory }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view is not attached to the container here; the fragment framework adds the returned
        // root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.vital_signs_edit_base_card, container, false)
        // Lets data-bound expressions in the layout observe the view model's LiveData.
        binding.lifecycleOwner = this
        // This touches viewModel, which is safe only because onAttach, and so injection, runs
        // before onCreateView.
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            binding.vitalsignsviewmodel = viewModel
            if (activity is VitalSignsViewModelReferenceListener) {
                listener = activity as VitalSignsViewModelReferenceListener
                // The view model outlives a configuration change, so the reference is only passed
                // on when the activity is not being recreated; otherwise the activity would
                // receive it a second time.
                if (!it.isChangingConfigurations) listener?.onAddViewModelReference(viewModel)
            }
            baseViewModel = viewModel
            setupObservers()
            arguments?.let {
                // Readings are only seeded on first creation; after recreation the view model
                // already holds them. If arguments exist but lack the key, nothing is seeded,
                // because the run branch below handles only null arguments.
                if (savedInstanceState == null) {
                    if (it.containsKey("vistalSignsReadingsKey")) {
                        viewModel.setVitalSignReadings(it.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
                    }
                }
            } ?: run {
                if (savedInstanceState == null) {
                    viewModel.createSetNewReadings(VitalSigns.PAIN.TypeCode)
                }
            }
            binding.editCardTittleTextview.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.PAIN.TypeCode)
        }
    }

    private fun setupObservers() {
        // Only positive row ids are copied into liveRowId and the pain readings; zero or negative
        // values are ignored.
        viewModel.vitalSignRowId.observe(viewLifecycleOwner, Observer {
            if (it > 0) {
                viewModel.liveRowId.value = it
                viewModel.painReadings?.let { painReadings -> painReadings.setROWID(it) }
            }
        })

        // If the focused field fails validation, the flag is left as it is. Resetting it to false
        // before showing history keeps the same emission from opening history again.
        viewModel.showHistoryData.observe(viewLifecycleOwner, Observer {
            if (!validateFocusedViewData()) return@Observer
            if (it) {
                viewModel.showHistoryData.value = false
                viewModel.painReadings?.let { showHistory(it.getvitalsigncode()) }
            }
        })
        // Uses view!!, which relies on this running after onCreateView has returned a view.
        setFocusChangeListener(view!!.findViewById<ChipGroup>(R.id.painChipGroup), VitalSigns.PAIN.TypeCode)

        viewModel.validateFocusView.observe(viewLifecycleOwner, Observer {
            if (it) {
                // With no activity, or one that is not VitalSignsEditScreenActivity, the focus
                // counts as valid. A valid focus commits selectedChip and an invalid one clears
                // the card.
                val isValid = activity?.let { activity ->
                    if (activity is VitalSignsEditScreenActivity) {
                        activity.validateFocusedView()
                    } else true
                } ?: true
                if (isValid) {
                    viewModel.onPain(viewModel.selectedChip)
                } else {
                    viewModel.onClearClicked()
                }
                // Resets the trigger so that later observers do not act on the same request again.
                viewModel.validateFocusView.postValue(false)
            }
        })
        viewModel.chipGroupLiveData.observe(viewLifecycleOwner, Observer {
            // Selecting the chip that is already checked, or the unselected value (-1), clears the selection.
            val chipId = getChipId(it)
            val selectedId = view?.findViewById<ChipGroup>(R.id.painChipGroup)?.checkedChipId

            // For example, if value 3 arrives while chipThree is already checked, the else branch
            // clears the check. A value with no chip and not -1 enters the first branch, where
            // chipId?.let does nothing, so the current check stays. onPain receives the value in
            // every case.
            if ((chipId == null || selectedId != chipId) && it != -1) {
                chipId?.let { view?.findViewById<ChipGroup>(R.id.painChipGroup)?.check(it) }
            } else {
                view?.findViewById<ChipGroup>(R.id.painChipGroup)?.clearCheck()
            }
            viewModel.onPain(it)
        })
        viewModel.painError.observe(viewLifecycleOwner, Observer {
            // The same error flag is applied to all eleven chips, so the whole scale is marked or
            // cleared at once.
            view?.findViewById<HChip>(R.id.chipZero)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipOne)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipTwo)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipThree)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipFour)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipFive)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipSix)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipSeven)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipEight)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipNine)?.setHasError(it)
            view?.findViewById<HChip>(R.id.chipTen)?.setHasError(it)
        })
    }

    /**
     * Maps a pain level to its chip view id. Null or any level without a chip gives null.
     */
    private fun getChipId(chipNumber: Int?): Int? {
        return when (chipNumber) {
            Pain.ZERO.painLevel -> R.id.chipZero
            Pain.ONE.painLevel -> R.id.chipOne
            Pain.TWO.painLevel -> R.id.chipTwo
            Pain.THREE.painLevel -> R.id.chipThree
            Pain.FOUR.painLevel -> R.id.chipFour
            Pain.FIVE.painLevel -> R.id.chipFive
            Pain.SIX.painLevel -> R.id.chipSix
            Pain.SEVEN.painLevel -> R.id.chipSeven
            Pain.EIGHT.painLevel -> R.id.chipEight
            Pain.NINE.painLevel -> R.id.chipNine
            Pain.TEN.painLevel -> R.id.chipTen
            else -> null
        }
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields exist before any later
        // lifecycle step can touch viewModel.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Hands the injected child injector to child fragments that ask this fragment for injection.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector
    /**
     * Loads the pain details layout into the Edit card "content" view.
     */
    private fun loadDetailsLayout() {
        val layoutId = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.PAIN)
        val detailBinding =
            DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutId, null, false)
        // The generated binding class depends on which layout resource variant was inflated: land,
        // sw600dp or default. Any other class makes the else cast throw ClassCastException.
        when (detailBinding) {
            is VitalSignPainEditCardDetailsBindingLandImpl -> detailBinding.setViewModel(
                viewModel
            )
            is VitalSignPainEditCardDetailsBindingSw600dpImpl -> detailBinding.setViewModel(
                viewModel
            )
            else -> (detailBinding as VitalSignPainEditCardDetailsBindingImpl).setViewModel(
                viewModel
            )
        }
        // Clearing first means the content area only ever holds one detail layout.
        binding.vitalSignEditCardDetail.removeAllViews()
        binding.vitalSignEditCardDetail.addView(detailBinding.root)
    }
}
