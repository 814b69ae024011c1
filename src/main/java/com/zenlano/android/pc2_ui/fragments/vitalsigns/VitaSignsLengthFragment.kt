/*
 * Shows and edits a length vital-sign reading on a card, bound to an injected
 * VitalSignsLengthViewModel that every part of the fragment shares. Injection happens in onAttach.
 * The card and its details sub-layout are inflated in onCreateView, and onActivityCreated then
 * registers with the host activity, seeds the readings and wires up observers. Keystrokes go into
 * the view model's currentValue, which in turn clears the error message. Each vitalSigns list
 * emission picks the latest length reading or creates a new one.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch

import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsBaseEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerPresenterListener
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsLengthViewModel
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.business.PCState
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

/**
 * Implements HasSupportFragmentInjector so that child fragments are injected through
 * childFragmentInjector.
 */
class VitaSignsLengthFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: VitalSignsEditBaseCardBinding

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Set only when the host activity implements VitalSignsViewModelReferenceListener, and
     * otherwise stays null.
     */
    private var listener: VitalSignsViewModelReferenceListener? = null

    /**
     * Filled by AndroidSupportInjection in onAttach, so it is ready by onCreateView, where
     * loadDetailsLayout binds it.
     */
    @Inject
    lateinit var viewModel: VitalSignsLengthViewModel

    /**
     * Kept as a field so the same Observer instance is passed to observe. It forwards each emitted
     * list to updateData.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private val vitalSignsObserver: Observer<List<VitalSignReadings>> =
        Observer { temp -> updateData(temp) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.vital_signs_edit_base_card, container, false)
        // Gives the layout's data bindings a lifecycle so that LiveData-backed expressions
        // refresh.
        binding.lifecycleOwner = this
        // Must run after binding is assigned, because it adds its views into
        // binding.vitalSignEditCardDetail.
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity: FragmentActivity? = activity
        if (activity != null) {
            binding.vitalsignsviewmodel = viewModel
            //add ViewModelreference
            if (getActivity() is VitalSignsViewModelReferenceListener) {
                listener = getActivity() as VitalSignsViewModelReferenceListener?
                if (!activity.isChangingConfigurations) {
                    // Skipped while the activity is being recreated for a configuration change.
                    listener!!.onAddViewModelReference(viewModel)
                }
            }

            // set base view model
            baseViewModel = viewModel
            // add FRAGMENT reference
            if (activity is IFormRunnerPresenterListener) {
                // The vitalSigns observer is attached only in this branch, so updateData never
                // runs for other host activities.
                activity.onAddViewReference(this)
                // The observer is tied to the view's lifecycle so it is removed when the view is
                // destroyed.
                viewModel.vitalSigns.observe(viewLifecycleOwner, vitalSignsObserver)
            }

            // Relies on viewLifecycleOwner, which is valid here because onCreateView has already
            // run.
            updateUIAccess()
            // get Bundle arguments
            val extras = arguments
            if (extras != null) {
                // Readings are seeded only on first creation and never when state is restored. If
                // arguments exist but lack the key, nothing is seeded.
                if (savedInstanceState == null) {
                    if (extras.containsKey("vistalSignsReadingsKey")) {
                        val vitalReading = extras.getSerializable("vistalSignsReadingsKey")
                        // The cast assumes the stored Serializable is a VitalSignReadings.
                        viewModel.setVitalSignReadings(vitalReading as VitalSignReadings)
                    }
                }
            } else {
                // create new readings to be saved
                if (savedInstanceState == null) {
                    // Reached only when the fragment has no arguments at all, for example when
                    // created through newInstance.
                    viewModel.createSetNewReadings(VitalSigns.LENGTH.TypeCode)
                }
            }
            // This initial title comes from the type code, and updateData later replaces it with
            // the reading's own code.
            binding.editCardTittleTextview.text =
                VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.LENGTH.TypeCode)
            setHistoryObserver()
            setErrorMessageLiteners()
        }
        // Every text change is copied into currentValue, which fires the callback registered in
        // setErrorMessageLiteners.
        requireView().findViewById<TextInputEditText>(R.id.text_input_reference)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                               after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.currentValue.set(s.toString())
                }
            })
    }

    /**
     * A true value is reset to false before history is shown, so a later re-delivery does not
     * reopen it. When validateFocusedViewData fails, the flag is left unchanged.
     */
    private fun setHistoryObserver() {
        viewModel.showHistoryData
                .observe(viewLifecycleOwner, Observer<Boolean> { show: Boolean ->
                    if(!validateFocusedViewData())
                        return@Observer
                    if (show) {
                        viewModel.showHistoryData.setValue(false)
                        showHistory(viewModel.getTypeCode())
                    }
                })
    }

    private fun updateUIAccess() {
        // 'Y' clears focus and disables the input. 'C' clears focus, unchecks maxSwitch and
        // re-enables the input. Any other value, or null, just re-enables it.
        viewModel.maxButtonLiveDataState.observe(viewLifecycleOwner, Observer { maxButtonState: Char? ->
            if (maxButtonState != null) {
                when (maxButtonState) {
                    'Y' -> {
                        requireView()
                            .findViewById<TextInputEditText>(R.id.text_input_reference).clearFocus()
                        requireView()
                            .findViewById<TextInputEditText>(R.id.text_input_reference).isEnabled = false
                    }
                    'C' -> {
                        requireView()
                            .findViewById<TextInputEditText>(R.id.text_input_reference).clearFocus()
                        requireView().findViewById<Switch>(R.id.maxSwitch).isChecked = false
                        requireView()
                            .findViewById<TextInputEditText>(R.id.text_input_reference).isEnabled = true
                    }
                    else -> requireView()
                        .findViewById<TextInputEditText>(R.id.text_input_reference).isEnabled = true
                }
            } else {
                requireView()
                    .findViewById<TextInputEditText>(R.id.text_input_reference).isEnabled = true
            }
        })
    }

    /**
     * Returns -1 when the view model has no rowId.
     */
    override fun getRowId(): Int {
        return viewModel.rowId ?: -1
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so that the injected fields exist before any later
        // lifecycle callback uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Looks up the LENGTH details layout in the registry, inflates it without a parent and binds
     * it to the same view model. It then replaces whatever the details container held.
     */
    private fun loadDetailsLayout() {
        val vitalSignsSelectedButton = VitalSigns.LENGTH
        val detailLayoutID: Int =
            VitalSignsCardDetailsLayoutRegistry.getLayoutID(vitalSignsSelectedButton)
        val detailsLayoutBinding: VitalSignsBaseEditCardDetailsBinding =
            DataBindingUtil.inflate<VitalSignsBaseEditCardDetailsBinding>(
                LayoutInflater.from(context), detailLayoutID, null, false
            )
        detailsLayoutBinding.viewModel = viewModel
        val detailsFrameLayout: LinearLayout = binding.vitalSignEditCardDetail
        // clear previous details before adding the new layout
        detailsFrameLayout.removeAllViews()
        detailsFrameLayout.addView(detailsLayoutBinding.root)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    /**
     * When the list has no length reading, a new one is created and saved under the current
     * encounter's ID. Otherwise the latest one becomes the view model's reading.
     */
    private fun updateData(temp: List<VitalSignReadings>) {
        val lengthReadings: VitalSignReadings? =
            viewModel.repo.getLastVitalSignReadings(temp, VitalSigns.LENGTH)
        if (lengthReadings == null) {
            val info: PCState.EncounterInfo =
                viewModel.repo.getPcState().Encounter
            viewModel.createNewSaveVitalSignReadings(
                VitalSigns.LENGTH.TypeCode,
                info.encounterID
            )
        } else {
            viewModel.setVitalSignReadings(lengthReadings)
        }

        // If lengthReadings or its code is null, the title text is set to null.
        binding.editCardTittleTextview.text =
            viewModel.lengthReadings?.getvitalsigncode()?.toTitleCase()
    }

    private fun setErrorMessageLiteners() {
        // The error is cleared only for a non-empty value, so clearing the field leaves any
        // existing message in place. The cast expects sender to be an ObservableField holding a
        // CharSequence.
        viewModel.currentValue.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val currentVal = (sender as ObservableField<*>).get() as CharSequence?
                if (currentVal != null && currentVal.isNotEmpty()) {
                    viewModel.valueErrorMessage.set("")
                }
            }
        })
    }

    companion object {

        /**
         * Passes no arguments, so onActivityCreated takes the path that creates new readings.
         */
        fun newInstance(): VitaSignsLengthFragment {
            return VitaSignsLengthFragment()
        }
    }
}
