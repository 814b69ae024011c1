/*
 * Renders the blood pressure edit card. It inflates a generic base card, puts the blood pressure
 * details layout inside it and binds the inputs to an injected view model. onCreateView builds the
 * layout and registers the max switch, history and error-clearing observers. onActivityCreated
 * waits for the view model's isInitialized signal before it loads readings and fills the location
 * and position dropdowns. Property callbacks added to the view model's observable fields are
 * recorded so that onDestroyView can detach them, because the view model outlives the fragment's
 * view.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignBloodPressureEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.ArrayAdapterNoFilter
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns.BLOODPRESSURE
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class VitalSignsBloodPressureFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    private lateinit var binding: VitalSignsEditBaseCardBinding
    private lateinit var mBinding: VitalSignBloodPressureEditCardDetailsBinding
    private var listener: VitalSignsViewModelReferenceListener? = null
    /**
     * Each pair holds a field and the callback addErrorCallback added to it, so onDestroyView can
     * remove exactly those callbacks and the view model keeps no references into a destroyed view.
     */
    private val errorCallbacks = mutableListOf<Pair<Observable, Observable.OnPropertyChangedCallback>>()
    private lateinit var adapterLocation: ArrayAdapterNoFilter
    private lateinit var adapterPosition: ArrayAdapterNoFilter

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is created lazily through the injected factory, so it must not be read before
     * onAttach has run injection.
     */
    private val viewModel: VitalSignsBloodPressureViewModel by viewModels { viewModelFactory }


    companion object {
        fun newInstance(): VitalSignsBloodPressureFragment {
            return VitalSignsBloodPressureFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is only the base card shell; loadDetailsLayout then fills its
        // vitalSignEditCardDetail container with the blood pressure inputs.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.vital_signs_edit_base_card, container, false
        )
        binding.lifecycleOwner = this
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hands the same view model to the base class so shared base logic works on the blood
        // pressure instance.
        baseViewModel = viewModel
        // Setup waits until the view model reports that it is initialized. Every true emission
        // runs initActivity and updateData again.
        viewModel.isInitialized.observe(viewLifecycleOwner, Observer {
            if (it) {
                initActivity(savedInstanceState)
                updateData()
            }
        })

    }

    private fun setHistoryObserver() {
        viewModel.showHistoryData.observe(
            viewLifecycleOwner,
            Observer { it ->
                if (validateFocusedViewData()) {
                    // The request is handled only when the focused field passes the base class
                    // check; otherwise the flag stays true.
                    if (it) {
                        // The flag is reset before history opens, so a redelivered true value does
                        // not open history a second time.
                        viewModel.showHistoryData.value = false
                        viewModel.getBloodPressureVitalSignReadings()?.let { readings ->
                            showHistory(readings.getvitalsigncode())
                        }
                    }
                }
            }
        )
    }

    /*
       * The BP Fragment UI update will have additional hanlding when Max Button is pressed
       * */
    private fun updateUIState() {
//        Handle the Max Button state among other

        viewModel.maxButtonLiveData.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer {
                // 'Y' checks the max switch, disables the numeric fields and blanks all four
                // inputs. Focus then moves to the container, so no cleared field keeps focus.
                if (it == 'Y') {
                    val maxSwitchView = requireView().findViewById<Switch>(R.id.maxSwitch)
                    maxSwitchView.isChecked = true
                    enableFields(false)
                    requireView().apply {
                        findViewById<TextInputEditText>(R.id.systolicEditText).setText("")
                        findViewById<TextInputEditText>(R.id.diastolicEditText).setText("")
                        findViewById<AutoCompleteTextView>(R.id.locationAutoCompleteTextView).setText(
                            ""
                        )
                        findViewById<AutoCompleteTextView>(R.id.positionAutoCompleteTextView).setText(
                            ""
                        )
                        findViewById<ConstraintLayout>(R.id.vitalSignBloodPressureConstraintView).requestFocus()
                    }
                } else if (it == 'C') {
                    requireView().apply {
                        findViewById<TextInputEditText>(R.id.systolicEditText).clearFocus()
                        findViewById<TextInputEditText>(R.id.diastolicEditText).clearFocus()
                        findViewById<AutoCompleteTextView>(R.id.locationAutoCompleteTextView).clearFocus()
                        findViewById<AutoCompleteTextView>(R.id.positionAutoCompleteTextView).clearFocus()

                        findViewById<Switch>(R.id.maxSwitch).isChecked = false
                        enableFields(true)
                    }
                } else {
                    enableFields(true)
                }
            })

    }

    /**
     * Only systolic and diastolic are toggled; the location and position dropdowns stay editable
     * in every max state.
     */
    private fun enableFields(enable: Boolean) {
        requireView().findViewById<TextInputEditText>(R.id.systolicEditText).isEnabled = enable
        requireView().findViewById<TextInputEditText>(R.id.diastolicEditText).isEnabled = enable
    }

    override fun getRowId(): Int = viewModel.getRowId()

    override fun onDestroyView() {
        // The callbacks are detached before super.onDestroyView, and the list is cleared so a
        // later view starts with no stale entries.
        errorCallbacks.forEach { (field, callback) -> field.removeOnPropertyChangedCallback(callback) }
        errorCallbacks.clear()
        super.onDestroyView()
    }

    private fun addErrorCallback(field: Observable, callback: Observable.OnPropertyChangedCallback) {
        field.addOnPropertyChangedCallback(callback)
        errorCallbacks.add(field to callback)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? = childFragmentInjector
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory and childFragmentInjector are
        // set before any later lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    private fun loadDetailsLayout() {
        val layoutId = VitalSignsCardDetailsLayoutRegistry.getLayoutID(BLOODPRESSURE)
        // The !! throws if the registry has no layout for BLOODPRESSURE. The layout is inflated
        // without a parent and is then added by hand into the base card's container.
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            layoutId!!, null, false
        )

        mBinding.viewModel = this.viewModel
        binding.vitalSignEditCardDetail.run {
            // Clearing the container first means it only ever holds this one details view.
            removeAllViews()
            addView(mBinding.root)
            mBinding.root.findViewById<AutoCompleteTextView>(R.id.locationAutoCompleteTextView)
                .apply {
                    // Both dropdowns get the base class focus listener tagged with the blood
                    // pressure type code.
                    setFocusChangeListener(this, BLOODPRESSURE.TypeCode)
                }
            mBinding.root.findViewById<AutoCompleteTextView>(R.id.positionAutoCompleteTextView)
                .apply {
                    setFocusChangeListener(this, BLOODPRESSURE.TypeCode)
                }

        }
        // These observers are registered once, when the view is created, and are not tied to the
        // isInitialized signal.
        updateUIState()
        setHistoryObserver()
        setErrorMessageLiteners()
    }

    private fun updateData() {
        // The dropdown choices come from the view model's getBPLocation and getBPPosition lists
        // and are rebuilt each time updateData runs.
        adapterLocation = ArrayAdapterNoFilter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            viewModel.getBPLocation()
        )
        adapterPosition = ArrayAdapterNoFilter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            viewModel.getBPPosition()
        )

        val textView1 =
            mBinding.root.findViewById<AutoCompleteTextView>(R.id.locationAutoCompleteTextView)
        val textView2 =
            mBinding.root.findViewById<AutoCompleteTextView>(R.id.positionAutoCompleteTextView)

        textView1.setAdapter(adapterLocation)
        textView2.setAdapter(adapterPosition)

    }


    private fun initActivity(savedInstanceState: Bundle?) {
        activity?.let { activity ->
            binding.vitalsignsviewmodel = viewModel
            if (activity is VitalSignsViewModelReferenceListener) {
                listener = activity
                // Registration is skipped while the activity is being recreated for a
                // configuration change, since the surviving view model was already handed over
                // before.
                if (!activity.isChangingConfigurations) {
                    listener?.onAddViewModelReference(viewModel)
                }
            }

            viewModel.getVitalSignRowId().observe(viewLifecycleOwner, Observer {
                // Row ids of zero or below are ignored. A positive id, for example 42, is written
                // to liveRowId and onto the current readings object, if there is one.
                if (it <= 0) {
                    return@Observer
                }
                viewModel.liveRowId.value = it
                viewModel.getBloodPressureVitalSignReadings()?.run {
                    this.rowid = it
                }
            })

        }

        // When arguments exist and this is a fresh start, readings come from the argument key; if
        // that key is missing, nothing is loaded. The cast throws if the stored value is not
        // VitalSignReadings.
        if (arguments != null) {
            if (savedInstanceState == null &&
                arguments!!.containsKey("vistalSignsReadingsKey")
            ) {
                viewModel.setVitalSignReadings(arguments!!.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
            }
        } else {
            // With no arguments, a fresh start creates empty blood pressure readings, but only if
            // the view model reports its vital sign as new and empty. After a restore, the view
            // model's existing state is left as it is.
            if (savedInstanceState == null && viewModel.isNewEmptyVitalSign()) {
                viewModel.createSetNewReadings(BLOODPRESSURE.TypeCode)
            }
        }

        binding.editCardTittleTextview.text =
            VitalSignsStringUtils.getVitalSignTypeDisplayTitle(BLOODPRESSURE.TypeCode)
    }

    private fun setErrorMessageLiteners() {
        // Each field callback clears its matching error only once the field holds non-empty text,
        // so emptying a field leaves any error visible. The String cast throws if a field holds
        // another type.
        addErrorCallback(viewModel.systolic, object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val field: ObservableField<*> = sender as ObservableField<*>
                val value: CharSequence? = field.get() as String?
                if (value?.isEmpty() == false) {
                    viewModel.systolicErrorMessage.set("")
                }
            }
        })

        // The same rule applies to the diastolic value and its error message.
        addErrorCallback(viewModel.diastolic, object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val field: ObservableField<*> = sender as ObservableField<*>
                val value: CharSequence? = field.get() as String?
                if (value?.isEmpty() == false) {
                    viewModel.diastolicErrorMessage.set("")
                }
            }
        })

        // The same rule applies to the location value and its error message.
        addErrorCallback(viewModel.location, object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val field: ObservableField<*> = sender as ObservableField<*>
                val value: CharSequence? = field.get() as String?
                if (value?.isEmpty() == false) {
                    viewModel.locationErrorMessage.set("")
                }
            }
        })

        // The same rule applies to the position value and its error message.
        addErrorCallback(viewModel.position, object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val field: ObservableField<*> = sender as ObservableField<*>
                val value: CharSequence? = field.get() as String?
                if (value?.isEmpty() == false) {
                    viewModel.positionErrorMessage.set("")
                }
            }
        })

        /*
         * Need to handle the Error Message to be clear for
         * Uncheck State of Max Button
         * */
        addErrorCallback(viewModel.maxButton, object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val field: ObservableField<*> = sender as ObservableField<*>
                // Any value other than 'Y', including null, clears both numeric errors; the
                // location and position errors are left alone.
                val value: Char? = field.get() as Char?
                if (value != 'Y') {
                    viewModel.diastolicErrorMessage.set("")
                    viewModel.systolicErrorMessage.set("")
                }
            }
        })

    }
}
