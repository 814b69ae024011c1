/*
 * Edits a single weight vital-sign reading inside a generic edit card, with all state held in
 * VitalSignsWeightViewModel and the fragment only mirroring it onto views. onAttach injects
 * dependencies, onCreateView inflates the base card and puts the weight details layout inside it,
 * and onActivityCreated wires LiveData and Observable callbacks, registers with the host activity
 * and seeds the reading. Readings-list updates flow through updateData, which picks the latest
 * weight reading and replays unit-chip clicks so the chips match the reading's unit. The kg and
 * lbs chips ask the host edit activity to validate the focused view before changing the unit.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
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
import com.zenlano.android.pc2_ui.databinding.VitalSignWeightEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerPresenterListener
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.ArrayAdapterNoFilter
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel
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

class VitalSignsWeightFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    private val TAG = VitalSignsWeightFragment::class.simpleName

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access with the injected factory; the first access happens in
     * loadDetailsLayout during onCreateView, so injection in onAttach must already have run.
     */
    private val viewModel: VitalSignsWeightViewModel by viewModels { viewModelFactory }

    private lateinit var binding: VitalSignsEditBaseCardBinding
    private lateinit var adapter: ArrayAdapterNoFilter
    /**
     * Set either from the host activity in onActivityCreated or from outside through
     * setViewModelReferenceLitener.
     */
    private var listener: VitalSignsViewModelReferenceListener? = null


    companion object {
        fun newInstance(): VitalSignsWeightFragment {
            return VitalSignsWeightFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.vital_signs_edit_base_card, container, false)

        // Lets LiveData used in the layout's binding expressions refresh the views while this
        // fragment is active.
        binding.lifecycleOwner = this

        // The details layout goes in before the root is returned, so later findViewById calls for
        // the chips, result field and switch resolve against binding.root.
        loadDetailsLayout()

        return binding.root

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = activity
        if (activity != null) {
            binding.vitalsignsviewmodel = viewModel
            if(getActivity() is VitalSignsViewModelReferenceListener) {
                listener = (activity as VitalSignsViewModelReferenceListener)
                // Registration with the host is skipped while the activity reports a configuration
                // change.
                if (!activity.isChangingConfigurations)
                    listener!!.onAddViewModelReference(viewModel)

            }
            // Hands the same view model to the base fragment through its baseViewModel field.
            baseViewModel = viewModel

            if (activity is IFormRunnerPresenterListener) {
                (activity as IFormRunnerPresenterListener).onAddViewReference(this)
                // Observed with viewLifecycleOwner, so list updates arrive only while this
                // fragment's view exists.
                viewModel.getVitalSigns().observe(viewLifecycleOwner, vitalSignsObserver)
            }

            // Only positive ids are copied into liveRowId and the reading's ROWID; null, 0 or
            // negative values leave both unchanged, so 12 is applied but 0 is ignored.
            viewModel.getVitalSignRowId().observe(viewLifecycleOwner, object: Observer<Int?>{
                override fun onChanged(integer: Int?) {
                    if(integer != null && integer > 0){
                        viewModel.liveRowId.value = integer
                        viewModel.getWeightVitalSignReadings()?.setROWID(integer)
                    }

                }
            })

            updateUIState()
            setHistoryObserver()
            setErrorMessageLiteners()
            // The dropdown is filled once from getMethods() at this point; the adapter is not
            // rebuilt afterwards.
            adapter = ArrayAdapterNoFilter(activity,
                    android.R.layout.simple_dropdown_item_1line, viewModel.getMethods())
            val methodAutoCompleteTextView = binding.root.findViewById<AutoCompleteTextView>(R.id.methodAutoCompleteTextView)
            methodAutoCompleteTextView.setAdapter(adapter)

        }

        val args = arguments
        // With arguments present, a reading is taken only on first creation and only if the key
        // exists; arguments without that key seed nothing.
        if(args != null){
            if (savedInstanceState == null && args.containsKey("vistalSignsReadingsKey"))
                viewModel.setVitalSignReadings(args.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
        }else{
            // With no arguments, a fresh weight reading is created only on first creation; on
            // restore nothing is seeded here and the view model's existing state is used.
            if(savedInstanceState == null)
                viewModel.createSetNewReadings(VitalSigns.WEIGHT.TypeCode)

        }


        // Initial title from the type code; updateData later replaces it with the title-cased code
        // of the current reading.
        binding.editCardTittleTextview.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.WEIGHT.TypeCode)


    }

    private fun setHistoryObserver(){
        // Any invalid focused view stops the callback before history is opened.
        viewModel.showHistoryData.observe(viewLifecycleOwner, object: Observer<Boolean?>{
            override fun onChanged(b: Boolean?) {
                if(getActivity() is VitalSignsEditScreenActivity){
                    if(!validateFocusedViewData())
                        return
                }
                if (!validateFocusedViewData())
                    return
                if (b!!) {
                    // The flag is reset to false before showing history, so history is opened once
                    // per true value.
                    viewModel.showHistoryData.value = false
                    showHistory(viewModel.getTypeCode())
                }
            }
        })
    }

    private fun updateUIState(){
        // 'Y' disables only the result field and clears errors; the chips, method list and switch
        // keep their state. 'C' clears the result field's focus and re-enables everything, and any
        // other value, including null, re-enables everything.
        viewModel.getMaxButtonLiveData().observe(viewLifecycleOwner, object: Observer<Char?>{
            override fun onChanged(character: Char?) {
                checkForFocusRequest()
                if (character != null && character == 'Y') {
                    val editTextTextView = requireView().findViewById<TextInputEditText>(R.id.editTextResult)

                    editTextTextView.isEnabled = false
                    viewModel.resetError()

                } else if (character != null && character == 'C') {
                    val editTextTextView = requireView().findViewById<TextInputEditText>(R.id.editTextResult)

                    editTextTextView.clearFocus()
                    enableAll()

                }else{
                    enableAll()
                }
            }

        })
    }

    /**
     * Re-enables both unit chips, the result field, the method dropdown and the max switch.
     */
    private fun enableAll(){
        val lbsChip = requireView().findViewById<HChip>(R.id.lbsChip)
        lbsChip.isEnabled = true
        val kgChip = requireView().findViewById<HChip>(R.id.kgChip)
        kgChip.isEnabled = true
        val editTextTextView = requireView().findViewById<TextInputEditText>(R.id.editTextResult)
        editTextTextView.isEnabled = true
        val methodAutoCompleteTextView = requireView().findViewById<AutoCompleteTextView>(R.id.methodAutoCompleteTextView)
        methodAutoCompleteTextView.isEnabled = true
        val maxSwitch = requireView().findViewById<Switch>(R.id.maxSwitch)
        maxSwitch.isEnabled = true
    }

    override fun getRowId(): Int {
        return viewModel.rowId
    }


    fun setViewModelReferenceLitener(viewModelReferenceListener: VitalSignsViewModelReferenceListener?){
        this.listener = viewModelReferenceListener
    }


    /**
     * Attached in onActivityCreated only when the host activity is an
     * IFormRunnerPresenterListener, so otherwise updateData is never driven by the readings list.
     */
    private val vitalSignsObserver = object : Observer<List<VitalSignReadings>?> {
        override fun onChanged(temp: List<VitalSignReadings>?) {
            updateData(temp)
        }
    }

    private fun updateData(temp: List<VitalSignReadings>?){
        Log.d("updateData", "weight = $temp")
        // A null result means the list has no weight reading, and a new one is created for saving
        // instead.
        val weight = viewModel.repo.getLastVitalSignReadings(temp, VitalSigns.WEIGHT)
        if(weight == null){
            viewModel.createNewSaveVitalSignReadings(VitalSigns.WEIGHT.TypeCode)
        }else {
            // When the user has entered data, the fetched reading's value is overwritten with the
            // in-progress reading string before it becomes current, so a list refresh does not
            // discard those edits.
            if(!viewModel.isNewEmptyVitalSign())
                weight.setreading(viewModel.constructReadingString())
            viewModel.setVitalSignReadings(weight)

            // Clicking the matching chip goes through its click listener, including validation and
            // onChipClicked, so the chip's checked state follows the reading's unit.
            if(viewModel.isPoundsUOM()){
                binding.root.findViewById<HChip>(R.id.lbsChip).callOnClick()
            }else if(viewModel.isKilogramsUOM()){
                binding.root.findViewById<HChip>(R.id.kgChip).callOnClick()
            }

            // A max value of 'Y' is set to 'N' and the change handler runs; setting 'N' also fires
            // the max-button callback, which clears resultErrorMessage.
            if (viewModel.getMaxButton().get() != null && viewModel.getMaxButton().get() == 'Y') {
                viewModel.getMaxButton().set('N')
                viewModel.onMaxExceededChanged()
            }

        }
        binding.editCardTittleTextview.text = viewModel.getWeightVitalSignReadings()?.getvitalsigncode()?.toTitleCase()


    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    /**
     * Injection runs before super.onAttach so the injected fields are ready before any lifecycle
     * code that reads them.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }


    /**
     * Inflated with a null parent and then added to the container after removeAllViews, so
     * repeated calls replace the details instead of stacking them.
     */
    private fun loadDetailsLayout(){

        val cardDetail = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.WEIGHT!!)
        val vitalSignEditCardDetailsBinding = DataBindingUtil.inflate<VitalSignWeightEditCardDetailsBinding>(LayoutInflater.from(context),
                cardDetail, null, false)

        vitalSignEditCardDetailsBinding.viewModel = viewModel

        setFocusChangeListener(vitalSignEditCardDetailsBinding.root, VitalSigns.WEIGHT!!.TypeCode)

        vitalSignEditCardDetailsBinding.kgChip.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // Validation counts as passed when the host is not a VitalSignsEditScreenActivity;
                // on failure the view model's clear action runs instead of the unit change.
                val validated = if (activity != null && activity is VitalSignsEditScreenActivity) (activity as VitalSignsEditScreenActivity).validateFocusedView() else true
                if(validated){
                    viewModel.onChipClicked(viewModel.KILOGRAMS)
                }else{
                    viewModel.onClearClicked()
                }
                // The chip's checked state mirrors the validation outcome, so a failed validation
                // leaves it unchecked.
                requireView().findViewById<HChip>(R.id.kgChip).isChecked = validated
            }
        })
        vitalSignEditCardDetailsBinding.lbsChip.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                val validated = if (activity != null && activity is VitalSignsEditScreenActivity) (activity as VitalSignsEditScreenActivity).validateFocusedView() else true
                if(validated){
                    viewModel.onChipClicked(viewModel.POUNDS)
                }else{
                    viewModel.onClearClicked()
                }
                requireView().findViewById<HChip>(R.id.lbsChip).isChecked = validated
            }
        })

        val container = binding.vitalSignEditCardDetail
        container.removeAllViews()
        container.addView(vitalSignEditCardDetailsBinding.root)

    }

    /**
     * Empty or null text leaves the existing error in place, and each error message is cleared
     * only by its own field.
     */
    private fun setErrorMessageLiteners(){

        viewModel.method.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val data = (sender as ObservableField<*>).get() as CharSequence?
                if(data != null && data.isNotEmpty()){
                    viewModel.methodErrorMessage.set("")
                }
            }

        })

        viewModel.weightValue.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val data = (sender as ObservableField<*>).get() as CharSequence?
                if(data != null && data.isNotEmpty()){
                    viewModel.resultErrorMessage.set("")
                }
            }

        })

        // Any max value other than 'Y', including null, clears the result error.
        viewModel.getMaxButton().addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val maxYN = (sender as ObservableField<*>).get() as Char?
                if(maxYN == null || maxYN != 'Y'){
                    viewModel.resultErrorMessage.set("")
                }
            }

        })

        // The same error flag is applied to both unit chips together.
        viewModel.weightChipError.observe(viewLifecycleOwner, object: Observer<Boolean?>{
            override fun onChanged(value: Boolean?) {
                requireView().findViewById<HChip>(R.id.lbsChip).setHasError(value!!)
                requireView().findViewById<HChip>(R.id.kgChip).setHasError(value!!)

            }
        })

        // The emitted value is ignored; each emission triggers a focus check.
        viewModel.requestChipFocus.observe(viewLifecycleOwner, object: Observer<Boolean?>{
            override fun onChanged(shouldRequestFocus: Boolean?) {
                checkForFocusRequest()
            }

        })

    }

    /**
     * Asks the edit activity to request focus; if it then reports a focused view id other than -1,
     * both unit chips are unchecked, while -1 leaves them as they are.
     */
    private fun checkForFocusRequest(){
        if(getActivity() is VitalSignsEditScreenActivity){
            val activity = getActivity() as VitalSignsEditScreenActivity
            activity.requestFocus()
            if(activity != null && activity.currentViewInFocusId != -1){
                binding.root.findViewById<HChip>(R.id.lbsChip).isChecked = false
                binding.root.findViewById<HChip>(R.id.kgChip).isChecked = false
            }
        }

    }

}
