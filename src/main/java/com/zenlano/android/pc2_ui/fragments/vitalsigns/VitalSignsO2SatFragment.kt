/*
 * Shows and edits one oxygen-saturation vital-sign reading by inflating an O2-sat details layout
 * into the shared edit-card layout. onAttach injects the dependencies and onCreateView inflates
 * both bindings. onActivityCreated then hands the view model to the host activity and seeds it
 * with a reading, taken from the arguments or newly created. It also registers observers on the
 * view lifecycle for incoming readings, the max button, the history tool and the type error. A
 * property callback on currentValue clears the results error once a value is entered, and
 * onDestroyView removes that callback.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignOxygenSatEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerPresenterListener
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel
import com.zenlano.android.ui.controls.HMaterialSelection
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class VitalSignsO2SatFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    /**
     * Set only when the host activity implements VitalSignsViewModelReferenceListener; it stays
     * null otherwise.
     */
    private var listener: VitalSignsViewModelReferenceListener? = null

    /**
     * Kept so onDestroyView can remove the same callback instance that setObservers added to
     * viewModel.currentValue.
     */
    private var currentValueCallback: Observable.OnPropertyChangedCallback? = null

    /* The root view for layout inflation*/
    private lateinit var binding: VitalSignsEditBaseCardBinding

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory : ViewModelProvider.Factory

    /**
     * The factory is injected in onAttach, so the lazy delegate must not be read before then.
     */
    private val viewModel by viewModels<VitalSignsOxygenSatViewModel> {
        viewModelFactory
    }

    private val vitalSignsObserver: Observer<List<VitalSignReadings>> =
        Observer<List<VitalSignReadings>>
        { temp ->
            updateData(temp)
        }

    /**
     * Picks the latest O2SAT reading from the emitted list, or asks the view model to create and
     * save one when there is none. It then titles the card with that reading's code in title case.
     */
    private fun updateData(temp: List<VitalSignReadings>) {
        val lastVitalSignReadings = viewModel.repo.getLastVitalSignReadings(
            temp,
            VitalSigns.O2SAT
        )

        //If there is no readings create one
        if (lastVitalSignReadings == null) {
            viewModel.createNewSaveVitalSignReadings(
                VitalSigns.O2SAT.TypeCode
            )
        } else {
            //Set the existing readings in the view model
            viewModel.setVitalSignReadings(lastVitalSignReadings)
        }

        // Runs on every emission and replaces the title set in onActivityCreated; a null reading
        // or code leaves the text null.
        binding.editCardTittleTextview.text =
            viewModel.getCurrentVitalReadings()?.getvitalsigncode()?.toTitleCase()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base card must be inflated and assigned before loadDetailsLayout, which adds its
        // view into binding.vitalSignEditCardDetail.
        binding = DataBindingUtil.inflate(inflater, R.layout.vital_signs_edit_base_card, container, false)
        // Lets LiveData expressions in the layout update while this fragment is active.
        binding.lifecycleOwner = this
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // When no activity is attached, none of the setup below runs.
        activity?.let { act ->
            //Attach the view model to the base view, so it can be used for things that are common,
            //like max icon button.
            binding.vitalsignsviewmodel = viewModel

            if (act is VitalSignsViewModelReferenceListener) {
                //Set up the viewmodel on the activity that needs a reference to it
                listener = act
                // No reference is added while the activity is changing configurations.
                if (!act.isChangingConfigurations) {
                    listener?.onAddViewModelReference(viewModel)
                }
            }

            if (act is IFormRunnerPresenterListener) {
                // The readings observer is registered only for form-runner hosts; for other hosts
                // updateData never runs.
                act.onAddViewReference(this)
                // Observed with the view as owner, so updates stop when this view is destroyed.
                viewModel.vitalSigns.observe(viewLifecycleOwner, vitalSignsObserver)
            }

            // Called after onCreateView, so requireView inside its observer has a view to search.
            updateUIAccess()

            // Associate the base view model to view model so common things can be populated
            // Like max button and record button.
            baseViewModel = viewModel


            //See if readings were passed in the arguments
            if(arguments != null){
                // A reading from the arguments is applied only on first creation and only if the
                // key is present; otherwise nothing is set here.
                if ((savedInstanceState == null)) {
                    if(arguments!!.containsKey("vistalSignsReadingsKey")) {
                        viewModel.setVitalSignReadings(
                            arguments!!.getSerializable(
                                "vistalSignsReadingsKey"
                            ) as VitalSignReadings
                        )
                    }
                }
            }else {
                //First time through so populate it w a new reading
                if (savedInstanceState == null) {
                    // No arguments at all on first creation means a blank O2SAT reading is
                    // created.
                    viewModel.createSetNewReadings(VitalSigns.O2SAT.TypeCode)
                }
            }


            // Sets the initial card title from the type code; updateData may overwrite it later.
            binding.editCardTittleTextview.text =
                VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.O2SAT.TypeCode)

            setObservers()

            // The lambda captures savedInstanceState, so after a restore every characteristics
            // emission is ignored, not just the first.
            viewModel.observeData().observe(
                this.viewLifecycleOwner,
                Observer { characteristics ->
                    if (savedInstanceState == null) {
                        viewModel.updateCharacteristics(characteristics)
                    }
                })

            // Registers the base class focus handling for the saturation input under the O2SAT
            // type code.
            val msView = binding.root.findViewById<TextInputEditText>(R.id.o2_stat_field)
            setFocusChangeListener(msView, VitalSigns.O2SAT.TypeCode)

            //Pass the activity's next focus permission to the type selection field
            if (act is VitalSignsEditScreenActivity) {
                val typeSelectionField =
                    binding.root.findViewById<HMaterialSelection>(R.id.selection_field)
                // The type selection field consults the activity's allowNextFocus before it
                // launches.
                typeSelectionField.preLaunchValidation = act.allowNextFocus
            }
        }
    }

    /**
     * Wires the history tool flag and the currentValue change callback.
     */
    private fun setObservers() {
        //VitalSigns tool click
        viewModel.showHistoryData.observe(viewLifecycleOwner, Observer { text ->
            //validate and display the data
            if (validateFocusedViewData()) {
                // Resetting the flag to false keeps the event from firing again. If validation
                // fails, the flag stays true and no history is shown. History opens only when a
                // current reading exists.
                if(text){
                    viewModel.showHistoryData.value = false
                    if(viewModel.getCurrentVitalReadings() != null){
                        showHistory(viewModel.getTypeCode())
                    }
                }
            } else return@Observer
        })

        val callback = object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Only a non-empty new value clears resultsError and re-notifies the view model
                // with the same property id; clearing the field leaves any error in place.
                if (!(sender as ObservableField<String>).get().isNullOrEmpty()) {
                    viewModel.resultsError.set("")
                    viewModel.notifyPropertyChanged(propertyId)
                }
            }
        }
        currentValueCallback = callback
        viewModel.currentValue.addOnPropertyChangedCallback(callback)


    }

    /**
     * The callback is removed before super so the view model's field stops referencing this
     * fragment's view.
     */
    override fun onDestroyView() {
        currentValueCallback?.let { viewModel.currentValue.removeOnPropertyChangedCallback(it) }
        currentValueCallback = null
        super.onDestroyView()
    }


    /**
     * Maps the max-button state to the inputs. 'C' clears focus, unchecks the max switch and
     * enables both fields. 'Y' clears focus and disables both fields. Any other value, null
     * included, just enables the fields.
     */
    private fun updateUIAccess() {
        viewModel.maxButtonLiveData.observe(viewLifecycleOwner, Observer{ objective ->
            when (objective) {
                'C' -> {
                    requireView().findViewById<TextInputEditText>(R.id.o2_stat_field).clearFocus()
                    requireView().findViewById<HMaterialSelection>(R.id.selection_field).clearFocus()
                    requireView().findViewById<Switch>(R.id.maxSwitch).isChecked = false
                    requireView().findViewById<TextInputEditText>(R.id.o2_stat_field).isEnabled = true
                    requireView().findViewById<HMaterialSelection>(R.id.selection_field).isEnabled = true
                }
                'Y' -> {
                    requireView().findViewById<TextInputEditText>(R.id.o2_stat_field).clearFocus()
                    requireView().findViewById<HMaterialSelection>(R.id.selection_field).clearFocus()
                    requireView().findViewById<TextInputEditText>(R.id.o2_stat_field).isEnabled = false
                    requireView().findViewById<HMaterialSelection>(R.id.selection_field).isEnabled = false
                }
                else -> {
                    requireView().findViewById<TextInputEditText>(R.id.o2_stat_field).isEnabled = true
                    requireView().findViewById<HMaterialSelection>(R.id.selection_field).isEnabled = true
                }
            }
        })

    }

    override fun getRowId(): Int {
        // -1 is returned when the view model has no row id yet.
        return viewModel.liveRowId.value ?: -1
    }

    //Supports injection for HasSupportFragmentInjector
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the factory and child injector are set before
        // anything reads the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    private fun loadDetailsLayout() {
        // The registry's layout for O2SAT is inflated as a
        // VitalSignOxygenSatEditCardDetailsBinding, so it must be compatible with that binding
        // type.
        val layoutId = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.O2SAT)

        // Inflated without a parent and attached manually to the base card below.
        val detailsBinding = DataBindingUtil.inflate<VitalSignOxygenSatEditCardDetailsBinding>(
            LayoutInflater.from(requireContext()),
            layoutId,
            null,
            false
        )
        detailsBinding.viewModel = viewModel

        val typeSelectionField = detailsBinding.selectionField
        typeSelectionField.dialogTitle = "Collection Type"
        typeSelectionField.hintText = "Type"
        typeSelectionField.selectionEnabled = true

        // Passing 0 shows the error text without an error icon.
        detailsBinding.textInputLayout.setErrorIconDrawable(0)

        viewModel.typesError.observe(viewLifecycleOwner, Observer {
            // An empty string stands for no error on the selection field.
            typeSelectionField.error = if (it) "Required" else ""
        })

        //Add the details layout to the base layout
        binding.vitalSignEditCardDetail.removeAllViews()
        // The container is emptied first, so the details view is its only child.
        binding.vitalSignEditCardDetail.addView(detailsBinding.root)

    }
}
