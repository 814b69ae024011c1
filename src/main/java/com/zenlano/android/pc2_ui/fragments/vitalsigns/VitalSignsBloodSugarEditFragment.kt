/*
 * Runs the edit card for a blood sugar reading, tying a blood sugar view model to a data-bound
 * details layout with fasting and random chips, a note link and a history view. In
 * onActivityCreated, observers for chip state, focus, errors, history and clear requests are
 * registered first, then data is loaded through loadFragmentData and loadData, and super is called
 * last. Each readings list reaches updateData through vitalSignsObserver, which either picks the
 * latest blood sugar reading or creates a new one. Chip clicks check the focused field through the
 * host activity before calling the view model, and the view model's chipData then sets which chip
 * is checked. Notes are edited in NoteActivity under request code 1 and come back in the "note"
 * extra.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsBloodSugarEditCardDetailsBinding
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.base.NoteActivity
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodSugarViewModel
import com.zenlano.android.ui.controls.wheel.HChip
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import javax.inject.Inject

class VitalSignsBloodSugarEditFragment : VitalSignsBaseEditFragment() {
    /**
     * This value selects the details layout from the registry and picks the latest reading out of
     * each readings list.
     */
    override val vitalSign = VitalSigns.BLOODSUGAR

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The factory lambda is only called when the view model is first accessed, so viewModelFactory
     * must be injected before that first access.
     */
    private val bloodSugarViewModel by viewModels<VitalSignsBloodSugarViewModel>(
            factoryProducer = { viewModelFactory }
    )

    /**
     * Returns -1 when the view model has no row id yet.
     */
    override fun getRowId(): Int = bloodSugarViewModel.rowId ?: -1

    /**
     * This observer is handed to loadFragmentData, and every readings list it receives goes to
     * updateData.
     */
    private val vitalSignsObserver = object : Observer<List<VitalSignReadings>> {
        override fun onChanged(temp: List<VitalSignReadings>) {
            updateData(temp)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        bloodSugarViewModel.chipData.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(chipVal: String?) {
                // "F" checks only the fast chip and "R" checks only the random chip, and both
                // clear the chip error. Any other value, including null, unchecks both chips and
                // leaves the error state as it is.
                when (chipVal) {
                    "F" -> {
                        (requireView().findViewById<View>(R.id.chip_random) as HChip).isChecked = false
                        (requireView().findViewById<View>(R.id.chip_fast) as HChip).isChecked = true
                        // Posting false reaches the chipErrorState observer in
                        // setErrorMessageListeners, which removes the error mark from both chips.
                        bloodSugarViewModel.chipErrorState.postValue(false)
                    }
                    "R" -> {
                        (requireView().findViewById<View>(R.id.chip_fast) as HChip).isChecked = false
                        (requireView().findViewById<View>(R.id.chip_random) as HChip).isChecked = true
                        bloodSugarViewModel.chipErrorState.postValue(false)
                    }
                    else -> {
                        (requireView().findViewById<View>(R.id.chip_fast) as HChip).isChecked = false
                        (requireView().findViewById<View>(R.id.chip_random) as HChip).isChecked = false
                    }
                }
            }
        })

        updateUIState()
        setErrorMessageListeners()
        // The readings observer is passed in here, so updateData runs whenever the base class
        // delivers a readings list.
        loadFragmentData(bloodSugarViewModel as VitalSignsBaseEditViewModelImpl, vitalSignsObserver, savedInstanceState)
        bloodSugarViewModel.loadData()
        val addNoteTextView = requireView().findViewById<TextView>(R.id.add_note)
        addNoteTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, NoteActivity::class.java)
                // An existing note goes to NoteActivity only when it is non-empty.
                if (bloodSugarViewModel.currentNote.value?.isNotEmpty() == true) {
                    intent.putExtra("note", bloodSugarViewModel.currentNote.value)
                }
                // The result comes back under request code 1, which onActivityResult matches.
                startActivityForResult(intent, 1)
            }
        })

        requireView().findViewById<TextView>(R.id.add_note)?.visibility = View.VISIBLE

        // The label changes to edit_note only if a note exists at this point. It is not updated
        // here when the note changes later.
        if (bloodSugarViewModel.currentNote.value?.isNotEmpty() == true) {
            requireView().findViewById<TextView>(R.id.add_note)?.setText(getString(R.string.edit_note))
        }

        bloodSugarViewModel.showHistoryData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(show: Boolean) {
                // If the focused field fails validation, the request is dropped and
                // showHistoryData stays true.
                if (!validateFocusedViewData()) return
                if (show == true) {
                    // The flag is reset before the history opens. When that reset comes back
                    // through this observer as false, it does nothing.
                    bloodSugarViewModel.showHistoryData.value = false
                    bloodSugarViewModel.vitalReading?.let {
                        showHistory(it.getvitalsigncode())
                    }
                }
            }

        })

        bloodSugarViewModel.clearVitalSignEditView.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(showClearView: Boolean) {
                if (showClearView) {
                    bloodSugarViewModel.onClearClicked()
                }
            }
        })

        super.onActivityCreated(savedInstanceState)
    }

    private fun updateUIState() {
        // Only state 'C' acts: it clears focus from both chips. All other states are ignored.
        bloodSugarViewModel.maxButtonLiveData.observe(viewLifecycleOwner,object : Observer<Char> {
            override fun onChanged(state: Char?) {
                if(state == 'C'){
                    requireView().findViewById<HChip>(R.id.chip_fast).run{
                        clearFocus()
                    }

                    requireView().findViewById<HChip>(R.id.chip_random).run{
                        clearFocus()
                    }
                }
            }
        })
    }

    private fun updateData(temp: List<VitalSignReadings>) {
        // If the list has no reading for this vital sign, a blank reading is created, so
        // vitalReading is normally set before the title line runs.
        val vitalSignReading = bloodSugarViewModel.repo.getLastVitalSignReadings(temp, vitalSign)
        if (vitalSignReading == null) {
            bloodSugarViewModel.createNewVitalSignReadings()
        } else {
            bloodSugarViewModel.setVitalSignReadings(vitalSignReading)
        }
        // If there is no reading code, the title text is set to null.
        binding.editCardTittleTextview.text = bloodSugarViewModel.vitalReading?.getvitalsigncode()?.let { toTitleCase(it) }
    }

    override fun loadDetailsLayout() {
        val layoutResourceId = VitalSignsCardDetailsLayoutRegistry.getLayoutID(vitalSign)
        // This local binding shadows the fragment's binding. The card container below is reached
        // through this.binding.
        val binding = DataBindingUtil.inflate<VitalSignsBloodSugarEditCardDetailsBinding>(
                LayoutInflater.from(context),
                layoutResourceId,
                null,
                false)
        binding.viewModel = bloodSugarViewModel

        binding.chipFast.setOnClickListener(object : View.OnClickListener {
            override fun onClick(chipView: View?) {
                // Outside VitalSignsEditScreenActivity there is no validation, and the selection
                // always goes ahead.
                val valid = if (activity != null && activity is VitalSignsEditScreenActivity) {
                    (activity as VitalSignsEditScreenActivity).validateFocusedView()
                } else {
                    true
                }
                if (valid) {
                    bloodSugarViewModel.onFastingSelected()
                } else {
                    bloodSugarViewModel.onClearClicked()
                }
                (requireView().findViewById<View>(R.id.chip_fast) as HChip).isChecked = valid
            }
        })

        binding.chipRandom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(chipView: View?) {
                val valid = if (activity != null && activity is VitalSignsEditScreenActivity) {
                    (activity as VitalSignsEditScreenActivity).validateFocusedView()
                } else {
                    true
                }
                if (valid) {
                    bloodSugarViewModel.onRandomSelected()
                } else {
                    bloodSugarViewModel.onClearClicked()
                }
                (requireView().findViewById<View>(R.id.chip_random) as HChip).isChecked = valid
            }
        })

        with(this.binding.vitalSignEditCardDetail) {
            // Clearing the container first means a second call replaces the details view instead
            // of adding another one.
            removeAllViews()
            addView(binding.root)
        }
    }

    override fun setErrorMessageListeners() {
        // A non-empty value clears the value error. Emptying the field does not set the error
        // again here.
        bloodSugarViewModel.currentValue.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(obj: Observable?, propertyId: Int) {
                val string = (obj as ObservableField<String>).get()
                if (!string.isNullOrEmpty()) {
                    bloodSugarViewModel.valueErrorMessage.set("")
                }
            }
        })

        // Both chips share one error flag, so they are always marked or unmarked together.
        bloodSugarViewModel.chipErrorState.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                (requireView().findViewById<View>(R.id.chip_fast) as HChip).setHasError(b)
                (requireView().findViewById<View>(R.id.chip_random) as HChip).setHasError(b)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The note is updated only for request code 1 with a non-null intent and a non-null "note"
        // extra. resultCode is not checked.
        when (requestCode) {
            1 -> {
                when {
                    intent != null -> {
                        val noteText = intent.getStringExtra("note")
                        if (noteText != null) {
                            bloodSugarViewModel.updateNote(noteText)
                        }
                    }
                }
            }
        }
    }
}
