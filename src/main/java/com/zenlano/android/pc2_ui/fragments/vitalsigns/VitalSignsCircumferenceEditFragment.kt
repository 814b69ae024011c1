/*
 * Edits one circumference vital sign, which also needs a left or right side chosen with two chips.
 * When the activity is created, it registers LiveData observers for the chip selection, chip
 * focus, chip errors, history requests and, in the edit-screen host, clear requests. It then calls
 * loadFragmentData with vitalSignsObserver, which passes readings to updateData. loadDetailsLayout
 * inflates the details layout and binds it to the same view model, and each chip click checks the
 * focused view before it selects a side. The observers reach the chips through view!!, so they
 * expect the view to exist whenever LiveData delivers a value.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsCircumferenceEditCardDetailsBinding
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import javax.inject.Inject

abstract class VitalSignsCircumferenceEditFragment : VitalSignsBaseEditFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Kept as a field so that one observer instance is handed to loadFragmentData, and each list
     * it receives goes to updateData.
     */
    private val vitalSignsObserver = Observer<List<VitalSignReadings>> { updateData(it) }
    /**
     * Scoped to this fragment and built by the injected factory, so viewModelFactory must be
     * injected before the first access.
     */
    private val circumferenceViewModel: VitalSignsCircumferenceViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )

    /**
     * Returns -1 when the view model has no row yet.
     */
    override fun getRowId(): Int = circumferenceViewModel.rowId ?: -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        viewLifecycleOwner.let {
            // 1 = left chip selected, 2 = right chip selected, anything else = none
            circumferenceViewModel.chipData.observe(it, Observer { chipData: Int? ->
                when {
                    // Choosing a side also clears any chip error for a missing side; the no-side
                    // branch leaves the error flag unchanged.
                    chipData == 1 -> {
                        (view!!.findViewById<View>(R.id.chip_left) as HChip).isChecked = true
                        (view!!.findViewById<View>(R.id.chip_right) as HChip).isChecked = false
                        circumferenceViewModel.chipErrorState.postValue(false)
                    }
                    chipData == 2 -> {
                        (view!!.findViewById<View>(R.id.chip_right) as HChip).isChecked = true
                        (view!!.findViewById<View>(R.id.chip_left) as HChip).isChecked = false
                        circumferenceViewModel.chipErrorState.postValue(false)
                    }

                    else -> {
                        (view!!.findViewById<View>(R.id.chip_left) as HChip).isChecked = false
                        (view!!.findViewById<View>(R.id.chip_right) as HChip).isChecked = false
                    }
                }
            })
            updateUIState()
            setErrorMessageListeners()
            loadFragmentData(
                circumferenceViewModel,
                vitalSignsObserver,
                savedInstanceState
            )

            circumferenceViewModel.loadData(vitalSign)
            circumferenceViewModel.showHistoryData.observe(it, Observer {
                // While the focused edit view fails validation, a history request is ignored and
                // stays true.
                if (!validateFocusedViewData()) {
                    return@Observer
                }
                if (it) {
                    // Set back to false before opening history, so the request is used once and an
                    // observer attached later does not see it as true again.
                    circumferenceViewModel.showHistoryData.value = false
                    circumferenceViewModel.vitalReading?.let { vitalReading ->
                        showHistory(vitalReading.getvitalsigncode())
                    }
                }
            })
            // The clear signal is observed only in the edit-screen host, for this view's lifetime.
            if (activity is VitalSignsEditScreenActivity) {
                activity?.let {
                    circumferenceViewModel.clearVitalSignEditView.observe(viewLifecycleOwner, Observer { isClear: Boolean ->
                        if (VitalSignsEditScreenViewModel.currentSelectedEditView.currentViewID != -1) {

                            // While another edit view has focus, a requested clear happens only
                            // once that view validates.
                            if (validateFocusedViewData() && isClear) {
                                circumferenceViewModel.onClearClicked()
                            }
                            return@Observer
                        }

                        if (isClear) {
                            // With no edit view in focus (currentViewID is -1), the clear runs
                            // without validation.
                            circumferenceViewModel.onClearClicked()
                        }
                    })
                }
            }

        }
        // The superclass runs only after all observers above are registered.
        super.onActivityCreated(savedInstanceState)
    }


    private fun updateUIState() {
        // Only the value 'C' takes focus off both chips; any other value is ignored.
        circumferenceViewModel.maxButtonLiveData.observe(viewLifecycleOwner, Observer { char ->
            if(char == 'C'){
                view!!.findViewById<HChip>(R.id.chip_left).clearFocus()
                view!!.findViewById<HChip>(R.id.chip_right).clearFocus()
            }
        })
    }

    /**
     * Uses repo to pick the last reading for vitalSign from the list, or creates a new reading
     * when there is none, so vitalReading is set for the title and for history; the title becomes
     * the title-cased vital sign code, or null when there is no reading or code.
     */
    private fun updateData(temp: List<VitalSignReadings>) {
        val weightReadings =
            circumferenceViewModel.repo.getLastVitalSignReadings(temp, vitalSign)
        if (weightReadings == null) {
            circumferenceViewModel.createNewVitalSignReadings()
        } else {
            circumferenceViewModel
                .setVitalSignReadings(weightReadings)
        }
        binding.editCardTittleTextview.text = (circumferenceViewModel.vitalReading?.run { getvitalsigncode()?.toTitleCase() })
    }

    override fun loadDetailsLayout() {
        val binding: VitalSignsCircumferenceEditCardDetailsBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                VitalSignsCardDetailsLayoutRegistry.getLayoutID(vitalSign), null, false
            )
        binding.viewModel = circumferenceViewModel
        // Outside the edit-screen host, validation counts as passed; on failure the side is
        // cleared rather than chosen, and the chip's checked state follows the result.
        binding.chipRight.setOnClickListener {
            val validation = (activity as? VitalSignsEditScreenActivity)?.validateFocusedView()
                ?: true
            if (validation) {
                circumferenceViewModel.onRightSelected()
            } else {
                circumferenceViewModel.onClearClicked()
            }
            (view!!.findViewById<View>(R.id.chip_right) as HChip).isChecked = validation
        }

        // Same as the right chip: validate the focused view, then either choose the left side or
        // clear it.
        binding.chipLeft.setOnClickListener {
            val validation = (activity as? VitalSignsEditScreenActivity)?.validateFocusedView()
                ?: true
            if (validation) {
                circumferenceViewModel.onLeftSelected()
            } else {
                circumferenceViewModel.onClearClicked()
            }
            (view!!.findViewById<View>(R.id.chip_left) as HChip).isChecked = validation
        }
        // Swaps out whatever details layout the card held before, so repeated calls never stack
        // views.
        this.binding.vitalSignEditCardDetail.also {
            it.removeAllViews()
            it.addView(binding.root)
        }
    }

    override fun setErrorMessageListeners() {
        // A non-empty value clears the value error message, but emptying the field leaves any
        // message in place.
        circumferenceViewModel.currentValue.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val value = (sender as ObservableField<String>).get()
                if (!value.isNullOrEmpty()) {
                    circumferenceViewModel.valueErrorMessage.set("")
                }
            }
        })

        // One error flag drives both chips, so they always show the same error state.
        circumferenceViewModel.chipErrorState.observe(viewLifecycleOwner, Observer {
            (view!!.findViewById<View>(R.id.chip_left) as HChip).setHasError(it)
            (view!!.findViewById<View>(R.id.chip_right) as HChip).setHasError(it)
        })
    }
}
