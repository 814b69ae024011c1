/*
 * Hosts the edit card for a girth vital sign and ties it to a VitalSignsGirthViewModel. onAttach
 * injects the view model factory, onCreateView inflates the base card and swaps in the girth
 * details layout, and onActivityCreated then wires everything to the view model. That wiring
 * registers with the host activity, observes LiveData for readings, row id, history requests, unit
 * chips and chip errors, and seeds the readings from arguments or as a new girth entry. Clicks on
 * the inch and centimetre chips first validate the focused field, then either set the unit or
 * clear the entry.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignGirthEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerPresenterListener
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class VitalSignsGirthEditFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    /**
     * Assigned in onCreateView, so any use before that throws because the property is lateinit.
     */
    private lateinit var binding: VitalSignsEditBaseCardBinding

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Stays null unless the host activity implements VitalSignsViewModelReferenceListener.
     */
    private var listener: VitalSignsViewModelReferenceListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The delegate resolves lazily, so viewModelFactory must already be injected by onAttach
     * before the first access.
     */
    private val viewModel: VitalSignsGirthViewModel by viewModels { viewModelFactory }
    override fun getRowId(): Int = viewModel.getRowId()

    /**
     * Kept as a field so the same observer instance is passed when the readings are observed.
     */
    private val vitalSignsObserver = object : Observer<List<VitalSignReadings>> {
        override fun onChanged(list: List<VitalSignReadings>) {
            updateData(list)
        }
    }

    companion object {
        /**
         * Sets no arguments, so on a fresh start onActivityCreated takes the branch that creates
         * new girth readings.
         */
        fun newInstance(): VitalSignsGirthEditFragment {
            return VitalSignsGirthEditFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.vital_signs_edit_base_card,
            container,
            false
        )
        // Lets LiveData expressions in the layout update while this fragment is alive.
        binding.lifecycleOwner = this
        // Runs before the view model is bound to the base card, but the details binding receives
        // the view model directly.
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        activity?.let { activity ->
            binding.vitalsignsviewmodel = viewModel
            if (getActivity() is VitalSignsViewModelReferenceListener) {
                listener = getActivity() as VitalSignsViewModelReferenceListener
                // Adds the view model reference on first creation only, not again when the
                // activity is recreated for a configuration change.
                if (!activity.isChangingConfigurations) {
                    listener?.onAddViewModelReference(viewModel)
                }
            }

            if (activity is IFormRunnerPresenterListener) {
                activity.onAddViewReference(this)
                // This observer is tied to viewLifecycleOwner, so readings are only delivered
                // while this fragment's view exists.
                viewModel.vitalSigns.observe(viewLifecycleOwner, vitalSignsObserver)
            }

        }
        viewModel?.let {
            baseViewModel = viewModel
            it.vitalSignRowId.observe(viewLifecycleOwner, object : Observer<Int> {
                override fun onChanged(integer: Int) {
                    // Only positive ids are applied, so 0 or a negative id leaves liveRowId and
                    // the readings' ROWID unchanged.
                    if (integer > 0) {
                        it.liveRowId.value = integer
                        it.getGirthReadings().let { girthReadings ->
                            girthReadings?.setROWID(integer)
                        }
                    }
                }
            })
            updateUIState()
        }

        setErrorMessageLiteners()

        viewModel?.let { viewModel ->
            viewModel.showHistoryData.observe(
                viewLifecycleOwner,
                object : Observer<Boolean> {

                    override fun onChanged(b: Boolean) {

                        // When the focused field fails validation the request is dropped and
                        // showHistoryData keeps its true value.
                        if (!validateFocusedViewData())
                            return

                        if (b) {
                            // Resets the flag before showing history so that a later true value
                            // triggers history again.
                            viewModel.showHistoryData.value = false
                            viewModel.getGirthReadings()?.let {
                                showHistory(it.getvitalsigncode())
                            }
                        }
                    }
                })

        }

        arguments?.let {

            // Applies only on a fresh start; arguments that lack this key create no readings at
            // all, because the run branch is skipped.
            if (savedInstanceState == null && it.containsKey("vistalSignsReadingsKey"))
                viewModel.setVitalSignReadings(it.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)

        } ?: run {
            // No arguments and no saved state: start a new reading of the girth type.
            if (savedInstanceState == null) {
                viewModel.createSetNewReadings(VitalSigns.GIRTH.TypeCode)
            }
        }


        // Provisional title; updateData later replaces it with the title-cased vital sign code.
        binding.editCardTittleTextview.text =
            VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.GIRTH.TypeCode)

        // Maps the unit string to chip states, so "CM" checks chip_cm, unchecks chip_in and clears
        // the chip error, while null or any other value unchecks both and leaves the error
        // unchanged.
        viewModel.getChipData().observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s: String?) {
                var selectedChipCM = false
                var selectedChipIN = false
                when (s) {
                    "IN" -> selectedChipIN = true
                    "CM" -> selectedChipCM = true
                }
                view!!.findViewById<HChip>(R.id.chip_cm).isChecked = selectedChipCM
                view!!.findViewById<HChip>(R.id.chip_in).isChecked = selectedChipIN
                if (selectedChipIN || selectedChipCM) {
                    // postValue delivers on the main thread later, not before this callback
                    // returns.
                    viewModel.getChipErrorState().postValue(false)
                }
            }
        })

    }

    /**
     * An empty chip-group value removes focus from the girth result field.
     */
    private fun updateUIState() {

        viewModel!!.getChipGroupLiveData().observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s: String?) {
                if (s == "") {
                    view!!.findViewById<TextInputEditText>(R.id.girthResultsEditText).clearFocus()
                }
            }
        })

    }


    /**
     * Picks the last girth reading from the list through the repository. When none exists, it
     * creates and saves new readings for the current encounter. Otherwise it loads that reading
     * and replays the matching unit chip click.
     */
    private fun updateData(temp: List<VitalSignReadings>) {
        temp?.let {
            Log.d("updateData", "girth = " + it)
            val readings =
                viewModel.repo.getLastVitalSignReadings(it, VitalSigns.GIRTH)
            if (readings == null) {
                viewModel.createNewSaveVitalSignReadings(
                    VitalSigns.GIRTH.TypeCode,
                    viewModel.repo.getPcState().Encounter.encounterID
                )
            } else {
                viewModel.setVitalSignReadings(readings)
                if (viewModel.isInchUOM()) {
                    // callOnClick runs the chip listener from loadDetailsLayout, so the unit
                    // change still passes through focused-field validation.
                    binding.root.findViewById<HChip>(R.id.chip_in).callOnClick()
                } else if (viewModel.isCentimeterUOM()) {
                    binding.root.findViewById<HChip>(R.id.chip_cm).callOnClick()
                }
            }
            // Becomes null, and so shows no text, when the view model has no girth readings.
            binding.editCardTittleTextview.text =
                viewModel!!.getGirthReadings()?.getvitalsigncode()?.toTitleCase()
        }
    }

    override fun onAttach(context: Context) {
        // Injection precedes super.onAttach so injected fields are set before any lifecycle code
        // reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun supportFragmentInjector() = childFragmentInjector

    private fun loadDetailsLayout() {

        // The registry supplies the details layout id for the girth type.
        val detailsLayoutID = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.GIRTH)

        val girthEditCardDetailBinding = DataBindingUtil.inflate<VitalSignGirthEditCardDetailsBinding>(
            LayoutInflater.from(context),
            detailsLayoutID,
            null,
            false
        )

        girthEditCardDetailBinding.viewModel = viewModel

        girthEditCardDetailBinding!!.chipIn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Validation applies only under VitalSignsEditScreenActivity; any other activity,
                // or none, counts as valid.
                var isValidAllFields = true
                activity?.let {
                    if (it is VitalSignsEditScreenActivity) {
                        isValidAllFields = it.validateFocusedView()
                    }
                    else
                        isValidAllFields = true
                }
                if (isValidAllFields) {
                    viewModel.onInchChipClicked()
                } else
                    viewModel.onClearClicked()
                // The chip ends checked only when validation passed; otherwise the entry is
                // cleared and the chip is unchecked.
                this@VitalSignsGirthEditFragment.view!!.findViewById<HChip>(R.id.chip_in).isChecked = isValidAllFields
            }
        })

        girthEditCardDetailBinding.chipCm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var isValidAllFields = true
                activity?.let {
                    if (it is VitalSignsEditScreenActivity) {
                        isValidAllFields = it.validateFocusedView()
                    }
                    else
                        isValidAllFields = true
                }
                // Same flow as the inch chip, using the centimetre handler.
                if (isValidAllFields) {
                    viewModel.onCentimeterChipChecked()
                } else
                    viewModel.onClearClicked()
                this@VitalSignsGirthEditFragment.view!!.findViewById<HChip>(R.id.chip_cm).isChecked = isValidAllFields
            }
        })

        val linearLayout = binding.vitalSignEditCardDetail
        // Clearing first leaves exactly one details view in the card, even if the view is created
        // again.
        linearLayout.removeAllViews()
        linearLayout.addView(girthEditCardDetailBinding.root)
    }

    private fun setErrorMessageLiteners() {

        // A non-empty girth value sets "Required**"; null or an empty string sets "Required".
        viewModel!!.girthValue.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable, i: Int) {
                val g = (observable as ObservableField<String>).get()
                if (g != null && g.toString().length != 0) {

                    viewModel!!.resultErrorMessage.set("Required**")
                } else {

                    viewModel!!.resultErrorMessage.set("Required")
                }
            }
        })

        // One error flag drives both chips, so they always show the same error state.
        viewModel!!.girthChipError.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isError: Boolean) {
                view!!.findViewById<HChip>(R.id.chip_in).setHasError(isError)
                view!!.findViewById<HChip>(R.id.chip_cm).setHasError(isError)
            }
        })
    }


}
