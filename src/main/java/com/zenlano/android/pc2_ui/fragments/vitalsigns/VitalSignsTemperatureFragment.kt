/*
 * Shows the temperature edit card by inflating a base card layout and then, once the view model
 * reports it is initialized, inflating the temperature details layout from the layout registry
 * into the card's frame. The view model is bound to both layouts, and the fragment wires up focus,
 * history, max-button and error-clearing behaviour. On a fresh start, readings come from the
 * fragment arguments, or a new set is created when there are no arguments. Property-changed
 * callbacks on the view model's method and temperature fields are kept in fields so they can be
 * removed when the view is destroyed.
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
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsTemperatureEditCardDetailsBindingImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsTemperatureEditCardDetailsBindingLandImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsTemperatureEditCardDetailsBindingSw600dpImpl
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.ArrayAdapterNoFilter
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel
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
 * A simple [Fragment] subclass.
 * Use the [VitalSignsTemperatureFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class VitalSignsTemperatureFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {
    /**
     * Set in initActivity when the hosting activity implements the listener interface, or from
     * outside through setViewModelReferenceLitener.
     */
    private var listener: VitalSignsViewModelReferenceListener? = null
    /**
     * Created in initActivity after the details layout is loaded, so it is uninitialized until the
     * view model first reports it is initialized.
     */
    private lateinit var adapter: ArrayAdapterNoFilter
    /**
     * Kept so removeErrorMessageListeners can detach exactly this callback from viewModel.method;
     * it is null whenever none is registered.
     */
    private var methodCallback: Observable.OnPropertyChangedCallback? = null
    /**
     * Kept so removeErrorMessageListeners can detach exactly this callback from
     * viewModel.temperatureValue; it is null whenever none is registered.
     */
    private var temperatureCallback: Observable.OnPropertyChangedCallback? = null
    override fun getRowId(): Int {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * This method is using to get VitalSignTemperatureFragment instance
         * @return VitalSignTemperatureFragment
         */
        fun newInstance(): VitalSignsTemperatureFragment {
            return VitalSignsTemperatureFragment()
        }

        private const val TAG = "VitalSignsTempratureCardFragment"
    }

    /**
     * Filled by AndroidSupportInjection.inject in onAttach and handed out by
     * supportFragmentInjector.
     */
    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    private lateinit var binding: VitalSignsEditBaseCardBinding

    /**
     * The viewModels delegate reads this factory lazily on the first access of viewModel, so
     * viewModel must not be touched before onAttach has injected it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: VitalSignsTemperatureViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the root and the fragment manager
        // attaches it.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.vital_signs_edit_base_card, container,
            false
        )
        // Setting the lifecycle owner lets LiveData used in the layout's bindings update the
        // views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        // The view model outlives the view, so the callbacks are detached here, before the view
        // goes away, rather than left registered on its fields.
        removeErrorMessageListeners()
        super.onDestroyView()
    }

    /**
     * Safe to call repeatedly: each stored callback is removed only if present, and both fields
     * end up null.
     */
    private fun removeErrorMessageListeners() {
        methodCallback?.let { viewModel.method.removeOnPropertyChangedCallback(it) }
        temperatureCallback?.let { viewModel.temperatureValue.removeOnPropertyChangedCallback(it) }
        methodCallback = null
        temperatureCallback = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // loadDetailsLayout must run before initActivity, because initActivity looks up
        // tempTypeAutoCompleteTextView, which exists only in the details layout added to the
        // frame. Every true emission repeats both steps.
        viewModel.isInitialized.observe(viewLifecycleOwner, Observer {
            if (it) {
                loadDetailsLayout()
                initActivity(savedInstanceState)
            }
        })
        // Hands the same view model to the base class under baseViewModel.
        baseViewModel = viewModel
    }

    /**
     * This method is used to observe show history button click
     */
    private fun setHistoryObserver() {
        // When the flag is true and validateFocusedViewData passes, the flag is reset to false
        // before showHistory runs so the same value is not acted on again. If validation fails,
        // the flag stays true.
        viewModel.showHistoryData.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (validateFocusedViewData()) {
                    viewModel.showHistoryData.value = false
                    showHistory(viewModel.getTypeCode())
                }
            }
        })
    }

    /**
     * Enables or disables the temperature inputs according to the max button state
     */
    private fun updateUIAccess(){
        // A value of 'Y' clears focus and disables both inputs. A value of 'C' clears focus,
        // unchecks maxSwitch and re-enables them. Any other value, including null, only re-enables
        // them.
        viewModel.maxButtonLiveData.observe(viewLifecycleOwner,{
            when(it){
                'Y' -> {
                    requireView().findViewById<TextInputEditText>(R.id.temperatureEditText).clearFocus()
                    requireView().findViewById<AutoCompleteTextView>(R.id.tempTypeAutoCompleteTextView).clearFocus()
                    requireView().findViewById<TextInputEditText>(R.id.temperatureEditText).isEnabled =
                        false
                    requireView().findViewById<AutoCompleteTextView>(R.id.tempTypeAutoCompleteTextView).isEnabled =
                        false
                }

                'C' -> {
                    requireView().findViewById<TextInputEditText>(R.id.temperatureEditText).clearFocus()
                    requireView().findViewById<AutoCompleteTextView>(R.id.tempTypeAutoCompleteTextView).clearFocus()
                    requireView().findViewById<Switch>(R.id.maxSwitch).isChecked = false
                    requireView().findViewById<TextInputEditText>(R.id.temperatureEditText).isEnabled =
                        true
                    requireView().findViewById<AutoCompleteTextView>(R.id.tempTypeAutoCompleteTextView).isEnabled =
                        true
                }

                else -> {
                    requireView().findViewById<TextInputEditText>(R.id.temperatureEditText).isEnabled =
                        true
                    requireView().findViewById<AutoCompleteTextView>(R.id.tempTypeAutoCompleteTextView).isEnabled =
                        true
                }

            }
        })
    }

    /**
     * This method binds the view model, reads the passed readings and sets up the temperature card
     */
    fun initActivity(savedInstanceState: Bundle?) {
        // Attaches the base class focus handling to the temperature field, keyed by its display
        // title.
        val root = binding.root
        setFocusChangeListener(
            root.findViewById<TextInputEditText>(R.id.temperatureEditText),
            VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.TEMP.TypeCode)
        )
        activity?.let {
            binding.vitalsignsviewmodel = viewModel
            Log.d("VitalSignsTemperature: ", viewModel.toString())
            // The view model reference is added only when the activity is not changing
            // configurations, so a rotation does not register it again.
            if (activity is VitalSignsViewModelReferenceListener) {
                listener = activity as VitalSignsViewModelReferenceListener
                if (!it.isChangingConfigurations) {
                    listener?.onAddViewModelReference(viewModel)
                }
            }
            updateUIAccess()
            // On a fresh start with arguments, readings are set only if "vistalSignsReadingsKey"
            // is present, and nothing is set when the key is absent. With no arguments, a new TEMP
            // reading set is created. On restore, neither runs and the existing view model state
            // is kept.
            val arguments = arguments
            if (arguments != null) {
                if (savedInstanceState == null) {
                    if (arguments.containsKey("vistalSignsReadingsKey")) {
                        viewModel.setVitalSignReadings(arguments.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
                    }
                }
            } else {
                if (savedInstanceState == null) {
                    viewModel.createSetNewReadings(VitalSigns.TEMP.TypeCode)
                }
            }

            binding.editCardTittleTextview.text = (VitalSignsStringUtils.getVitalSignTypeDisplayTitle(
                VitalSigns.TEMP.TypeCode
            ))
            setHistoryObserver()
            // Registers the error-clearing callbacks, replacing any left from an earlier
            // initActivity run.
            setErrorMessageLiteners()


            // The type list from the view model is cast to List<String> for the dropdown adapter.
            adapter = ArrayAdapterNoFilter(
                it as Context,
                android.R.layout.simple_dropdown_item_1line,
                viewModel.getTemperatureTypes() as List<String>
            )
            // The dropdown lives in the details layout, so this lookup depends on
            // loadDetailsLayout having run first.
            requireView().findViewById<AutoCompleteTextView>(R.id.tempTypeAutoCompleteTextView)
                .setAdapter(adapter)
        }
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields are ready for any later
        // lifecycle step that reads viewModel.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * This method is used to set viewModel reference Listener
     * @param listener referances listener
     */
    fun setViewModelReferenceLitener(listener: VitalSignsViewModelReferenceListener?) {
        // initActivity overwrites this value when the hosting activity itself implements the
        // listener interface.
        this.listener = listener
    }

    /**
     * This method is using to load the temperature details layout
     * */
    private fun loadDetailsLayout() {
        // The generated binding class depends on which resource variant (default, land or sw600dp)
        // the layout ID resolves to, hence the type checks below. Any binding that is not the
        // first two types is cast to the land class.
        val layoutID =
            VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.TEMP)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context), layoutID,
            null, false
        )
        if (binding is VitalSignsTemperatureEditCardDetailsBindingSw600dpImpl) {
            val binder = binding
            binder.viewModel = viewModel
        } else if (binding is VitalSignsTemperatureEditCardDetailsBindingImpl) {
            val binder = binding
            binder.viewModel = viewModel
        } else {
            val binder = binding as VitalSignsTemperatureEditCardDetailsBindingLandImpl
            binder.viewModel = viewModel
        }
        // Unlike the temperature field, which is keyed by its display title, the dropdown's focus
        // handling is keyed by the raw TEMP type code.
        setFocusChangeListener(
            binding.root.findViewById<AutoCompleteTextView>(R.id.tempTypeAutoCompleteTextView),
            VitalSigns.TEMP.TypeCode
        )
        // this.binding is the fragment's base card binding, which the local binding shadows. The
        // frame is cleared first so repeated calls replace the details view instead of stacking
        // copies.
        val frameLayout = this.binding.vitalSignEditCardDetail
        frameLayout.removeAllViews()
        frameLayout.addView(binding.root)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? =
        childFragmentInjector

    /**
     * Picks the last TEMP reading from the list through the repository. If there is none, a new
     * reading set is created for the current encounter ID from the PC state. The title is then
     * rebuilt from the current reading's code in title case.
     */
    private fun updateData(temp: List<VitalSignReadings>?) {
        Log.d("updateData", "temperature = $temp")
        val tempData = viewModel.repo.getLastVitalSignReadings(temp, VitalSigns.TEMP)
        if (tempData == null) {
            val pc2Encounter: PCState.EncounterInfo = viewModel.repo.getPcState().Encounter
            viewModel.createNewSaveVitalSignReadings(
                VitalSigns.TEMP.TypeCode,
                pc2Encounter.encounterID
            )
        } else {
            viewModel.setVitalSignReadings(tempData)
        }
        binding.editCardTittleTextview.text= (viewModel.getCurrentVitalReadings()?.getvitalsigncode()?.toTitleCase())
    }

    private fun setErrorMessageLiteners() {
        // Removing first ensures at most one callback of each kind is registered on the view
        // model's fields.
        removeErrorMessageListeners()
        viewModel.method.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The sender is assumed to be an ObservableField<String>. A non-empty method value
                // clears the method error, while an empty or null value leaves the error as it is.
                val value = (sender as ObservableField<String>).get()
                if (!value.isNullOrEmpty()) viewModel.methodErrorValue.set("")
            }
        }.also { methodCallback = it })
        viewModel.temperatureValue.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val value = (sender as ObservableField<String>).get()
                if (!value.isNullOrEmpty()) {
                    viewModel.resultErrorValue.set("")
                    // After clearing the result error, the same property ID is re-notified on the
                    // view model so its own observers also see the temperature change.
                    viewModel.notifyPropertyChanged(propertyId)
                }
            }
        }.also { temperatureCallback = it })
    }
}
