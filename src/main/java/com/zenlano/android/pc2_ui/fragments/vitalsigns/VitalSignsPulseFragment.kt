/*
 * Shows an editable pulse vital-sign card by inflating a base card layout and then placing a
 * pulse-specific details layout inside it, both bound to a VitalSignsPulseViewModel built from an
 * injected factory. Injection runs in onAttach and the base binding is inflated in onCreateView.
 * Nothing else is set up until the view model's isInitialized emits true; then the details layout
 * is loaded and initActivity registers the view model, attaches observers and dropdown adapters,
 * and loads or creates the pulse readings. Callbacks that clear error messages are kept in fields
 * so they can be removed when the view is destroyed.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignPulseEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.ArrayAdapterNoFilter
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class VitalSignsPulseFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The viewModels delegate scopes the view model to this fragment; the factory must already be
     * injected when it is first read, which onAttach makes sure of.
     */
    private val viewModel: VitalSignsPulseViewModel by viewModels { viewModelFactory }
    private lateinit var binding: VitalSignsEditBaseCardBinding
    private var listener: VitalSignsViewModelReferenceListener? = null

    private lateinit var adapter: ArrayAdapterNoFilter
    private var pulseCharacteristicsAdapter: ArrayAdapterNoFilter? = null
    /**
     * These hold the registered callbacks so that setErrorMessageListeners and onDestroyView can
     * detach them from the view model's observable fields, which outlive the view.
     */
    private var pulseTypeCallback: androidx.databinding.Observable.OnPropertyChangedCallback? = null
    private var pulseValueCallback: androidx.databinding.Observable.OnPropertyChangedCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.vital_signs_edit_base_card, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each true emission runs both steps again; loadDetailsLayout clears the container first,
        // so repeated emissions replace the details view rather than stacking copies.
        viewModel.isInitialized.observe(viewLifecycleOwner, Observer {
            if (it) {
                loadDetailsLayout()
                initActivity(savedInstanceState)
            }
        })

        baseViewModel = viewModel
    }

    private fun initActivity(savedInstanceState: Bundle?) {
        //Ensure the activity is not null to prevent NPE
        activity?.let { activity ->
            binding.vitalsignsviewmodel = viewModel
            //Set up the listener
            if (activity is VitalSignsViewModelReferenceListener) {
                listener = activity
                //Add the reference if not coming from a configuration change
                if (!activity.isChangingConfigurations) listener?.onAddViewModelReference(viewModel)
            }
            setupObservers()

            //Apply Pulse Adapter
            val listItems: List<String> = viewModel.getPulseTypes() as List<String>
            adapter = ArrayAdapterNoFilter(activity, android.R.layout.simple_dropdown_item_1line, listItems)

            // view!! assumes the view exists; this holds because the method is reached only from
            // an observer bound to viewLifecycleOwner.
            val autoCompleteTextView = view!!.findViewById<AutoCompleteTextView>(R.id.pulseTypeAutoCompleteTextView)
            autoCompleteTextView.setAdapter(adapter)
            val listItems2: List<String> = viewModel.getPulseChars()
            this.pulseCharacteristicsAdapter = ArrayAdapterNoFilter(
                    activity, android.R.layout.simple_dropdown_item_1line, listItems2)

        }
        //LOGIC TO DETERMINE WHETHER WE HAVE A LAST VITALSIGN READING

        arguments?.apply {
            //            if is from rowid
            if (savedInstanceState == null && containsKey("vistalSignsReadingsKey")) {
                // The reading is taken from arguments only on a fresh start where the key is
                // present. Arguments without the key set nothing, and on a restore both branches
                // are skipped, leaving the retained view model's data as it was.
                viewModel.setVitalSignReadings(getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
            }
        } ?: run {
            //                    if is new set it to pulse
            if (savedInstanceState == null) viewModel.createSetNewReadings(VitalSigns.PULSE.TypeCode)
        }

        // The title comes from the pulse type code, not from the loaded reading.
        binding.editCardTittleTextview.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.PULSE.TypeCode)

    }

    override fun getRowId(): Int = viewModel.rowId

    override fun onDestroyView() {
        // The callbacks are detached before the view goes away, so changes to the fields no longer
        // reach this fragment's view state.
        pulseTypeCallback?.let { viewModel.pulseType.removeOnPropertyChangedCallback(it) }
        pulseValueCallback?.let { viewModel.pulseValue.removeOnPropertyChangedCallback(it) }
        pulseTypeCallback = null
        pulseValueCallback = null
        super.onDestroyView()
    }


    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before anything can
        // touch viewModel.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @SuppressLint("WrongConstant")
    private fun loadDetailsLayout() {
        val layoutId: Int = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.PULSE)
        // The layout is inflated with no parent and is attached to the base card's container at
        // the end of this method.
        val cardDetailLayoutBinding: VitalSignPulseEditCardDetailsBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context), layoutId, null, false)
        cardDetailLayoutBinding.viewModel = viewModel

        viewModel.pulseCharacteristicsErrorMessage.observe(viewLifecycleOwner, Observer {
            // A true flag shows "Required" under the characteristics selector, and false clears it
            // with an empty string.
            cardDetailLayoutBinding.characteristicsMultiSelectView.error = (
                    if (it) {
                        "Required"
                    } else {
                        ""
                    }
            )
        })
        // preLaunchValidation is copied from the host only when the host is a
        // VitalSignsEditScreenActivity; other hosts leave it unset.
        if (activity is VitalSignsEditScreenActivity) {
            cardDetailLayoutBinding.characteristicsMultiSelectView.preLaunchValidation = (activity as VitalSignsEditScreenActivity).allowNextFocus
        }
        // The type field is looked up in the details layout's own root, because that layout is not
        // yet attached to the fragment's view.
        setFocusChangeListener(cardDetailLayoutBinding.root.findViewById<AutoCompleteTextView>(R.id.pulseTypeAutoCompleteTextView), VitalSigns.PULSE.TypeCode)
        //Update the details layout
        binding.vitalSignEditCardDetail.run {
            removeAllViews()
            addView(cardDetailLayoutBinding.root)
        }
    }

    private fun setupObservers() {
        viewModel.getVitalSignRowId().observe(viewLifecycleOwner, Observer {
            // Only positive ids are pushed into liveRowId and the current readings' rowid; for
            // example, 0 or -1 leaves both unchanged.
            if (it > 0) {
                viewModel.liveRowId.value = it
                viewModel.getPulseVitalSignReadings()?.rowid = it
            }
        })
        setHistoryObserver()
        setErrorMessageListeners()
    }


    /**
     * Set the history observers
     */
    private fun setHistoryObserver() {
        viewModel.showHistoryData.observe(viewLifecycleOwner, Observer {
            // If the focused field fails validation, the request is ignored and the flag stays
            // set. Otherwise the flag is reset to false before showHistory runs, so a single
            // request opens the history once.
            if (!validateFocusedViewData()) return@Observer
            if (it) {
                viewModel.showHistoryData.value = false
                showHistory(vitalSignCode = viewModel.getTypeCode())
            }
        })
    }

    private fun updateData(data: List<VitalSignReadings>) {
        Log.d("updateData", "Pulse = $data")
        val vitalSignReadings: VitalSignReadings? = viewModel
                .repo.getLastVitalSignReadings(data, VitalSigns.PULSE)
        if (vitalSignReadings == null) {
            viewModel.createNewSaveVitalSignReadings(VitalSigns.PULSE.TypeCode)
        } else {
            viewModel.setVitalSignReadings(vitalSignReadings)
        }
        binding.editCardTittleTextview.text = viewModel.getPulseVitalSignReadings()?.getvitalsigncode()?.toTitleCase()
    }

    private fun setErrorMessageListeners() {

        // initActivity can run more than once, so the earlier callbacks are removed first to keep
        // each field at no more than one callback from this fragment.
        pulseTypeCallback?.let { viewModel.pulseType.removeOnPropertyChangedCallback(it) }
        pulseValueCallback?.let { viewModel.pulseValue.removeOnPropertyChangedCallback(it) }
        viewModel.pulseType.addOnPropertyChangedCallback(
                object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                        // The type error is cleared as soon as the field holds text; emptying the
                        // field again does not bring the error back here.
                        if ((sender as ObservableField<String>).get()?.isNotEmpty() == true) viewModel.typeErrorMessage.set("")
                    }
                }.also { pulseTypeCallback = it })

        viewModel.pulseValue.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                // The result error follows the same rule for the pulse value field.
                if ((sender as ObservableField<String>).get()?.isNotEmpty() == true) viewModel.resultErrorMessage.set("")
            }
        }.also { pulseValueCallback = it })

    }

    companion object {

        fun newInstance(): VitalSignsPulseFragment {
            // No arguments are set, so initActivity takes the null-arguments branch and, on a
            // fresh start, creates new pulse readings.
            return VitalSignsPulseFragment()
        }
    }
}
