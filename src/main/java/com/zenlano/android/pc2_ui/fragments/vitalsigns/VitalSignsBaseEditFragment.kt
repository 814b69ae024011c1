/*
 * Base edit card for one vital sign type, where each subclass supplies vitalSign and every card
 * shares a fragment-scoped VitalSignsBaseEditViewModelImpl. When the activity is created, it binds
 * the view model and observes the view model's LiveData for row ids, history requests, clear
 * requests and the max button. It then loads a reading from the arguments bundle, from a new empty
 * reading, or from the vitalSigns list, whose observer keeps the last reading for the type.
 * loadDetailsLayout fills the card with a type-specific detail layout bound to the same view
 * model. The vitalLoaded flag keeps loadFragmentData to one run per fragment instance, so a
 * rebuilt view is only rebound and retitled.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsBaseEditCardDetailsBinding
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerPresenterListener
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import javax.inject.Inject

// base class for vital sign edit cards
abstract class VitalSignsBaseEditFragment : VitalSignBaseEditFragment() {

    /**
     * Must be injected before viewModel is first read, because the lazy viewModels delegate asks
     * this factory only on first access.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    private val viewModel by viewModels<VitalSignsBaseEditViewModelImpl> { vmFactory }

    //Whether the fragment data has already been loaded, so it is not loaded again
    private var vitalLoaded = false

    private var listener: VitalSignsViewModelReferenceListener? = null

    /**
     * Gives -1 while the view model has no row id yet.
     */
    override fun getRowId(): Int = viewModel.rowId ?: -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only positive row ids are copied into liveRowId and the current reading, so zero or
        // negative values leave both unchanged.
        viewModel.vitalSignRowId.observe(viewLifecycleOwner, { rowId ->
            if (rowId > 0) {
                viewModel.liveRowId.value = rowId
                viewModel.vitalReading?.setROWID(rowId)
            }
        })
        updateUIState()
        setErrorMessageListeners()
        if (!vitalLoaded) {
            loadFragmentData(viewModel, vitalSignsObserver, savedInstanceState)
        } else {
            // The fragment instance already loaded its data, so a rebuilt view only needs the view
            // model and title again, without registering with the activity or reloading readings a
            // second time.
            binding.vitalsignsviewmodel = viewModel
            binding.editCardTittleTextview.text =
                VitalSignsStringUtils.getVitalSignTypeDisplayTitle(
                    vitalSign.TypeCode
                )
        }

        viewModel.showHistoryData.observe(viewLifecycleOwner, { shouldLoadHistoryData ->
            when {
                // The focused field is validated before the flag is checked, so an invalid entry
                // blocks history even when it was requested.
                !validateFocusedViewData() -> return@observe
                shouldLoadHistoryData -> {
                    // The flag is reset before the history is shown, so each request opens the
                    // history once.
                    viewModel.showHistoryData.value = false
                    viewModel.vitalReading?.let {
                        showHistory(it.getvitalsigncode())
                    }
                }
            }
        })
        // Runs on every view creation, after loadFragmentData has set the reading from the
        // arguments or created a new one.
        viewModel.loadData(vitalSign)
        (activity as? VitalSignsEditScreenActivity)?.let { editVitalSignActivity ->
            viewModel.clearVitalSignEditView.observe(viewLifecycleOwner, {
                when {
                    // While a field has focus, a requested clear happens only after that field
                    // validates.
                    VitalSignsEditScreenViewModel.currentSelectedEditView.currentViewID != -1 -> {
                        if (validateFocusedViewData() && it) {
                            viewModel.onClearClicked()
                        }
                        return@observe
                    }
                    // With no focused field, a true clear request clears the card at once.
                    it -> viewModel.onClearClicked()
                }
            })

        }
    }

    //get reference of the view model and set vitalsigns data
    fun loadFragmentData(
        impl: VitalSignsBaseEditViewModelImpl,
        observer: Observer<List<VitalSignReadings>>,
        savedInstanceState: Bundle?
    ) {
        val hostActivity = this@VitalSignsBaseEditFragment.activity
        if (null != hostActivity) {
            binding.vitalsignsviewmodel = impl
            if (this@VitalSignsBaseEditFragment.activity is VitalSignsViewModelReferenceListener) {
                listener = activity as VitalSignsViewModelReferenceListener
                // The view model reference is not added while the activity is being recreated for
                // a configuration change.
                if (!hostActivity.isChangingConfigurations) {
                    listener?.onAddViewModelReference(impl)
                }
            }
            if (hostActivity is IFormRunnerPresenterListener) {
                (hostActivity as IFormRunnerPresenterListener).onAddViewReference(this)
                // Observed with the fragment as owner, so the observer outlives this fragment's
                // view and ends when the fragment is destroyed.
                impl.vitalSigns.observe(this@VitalSignsBaseEditFragment as LifecycleOwner, observer)
            }
        }

        // Registers the same positive row id rule again, tied to the view lifecycle.
        impl.vitalSignRowId.observe(viewLifecycleOwner, { rowId ->
            if (rowId > 0) {
                impl.liveRowId.value = rowId
                impl.vitalReading?.setROWID(rowId)
            }
        })

        // get vital sign readings from arguments
        arguments?.let { bundle ->
            if (savedInstanceState == null && bundle.containsKey("vistalSignsReadingsKey")) {
                val vitalSignReadings =
                    bundle.getSerializable("vistalSignsReadingsKey") as VitalSignReadings
                impl.setVitalSignReadings(vitalSignReadings)
            }
        } ?: run {
            // A new reading for this type is created only while the view model holds an empty new
            // one.
            if (savedInstanceState == null && impl.isNewEmptyVitalSign()) {
                impl.createNewVitalSignReadings(vitalSign.TypeCode)
            }
        }

        binding.editCardTittleTextview.text =
            VitalSignsStringUtils.getVitalSignTypeDisplayTitle(
                vitalSign.TypeCode
            )
        vitalLoaded = true
    }

    private fun updateUIState() {
        viewModel.maxButtonLiveData.observe(viewLifecycleOwner, { eventResult ->
            //keyboard hiding on max button click.MaxButton code is 'C'.
            if (eventResult != null && eventResult == 'C') {
                view!!.findViewById<TextInputLayout>(R.id.textInputLayout).clearFocus()
            }
        })
    }

    @Suppress("CascadeIf")
    private fun updateData(temp: List<VitalSignReadings>) {
        // The repository picks the last reading for this vital sign from the emitted list, and if
        // none matches, an empty reading is created in its place.
        val vsReading = viewModel.repo.getLastVitalSignReadings(temp, vitalSign)
        if (vsReading == null)
            viewModel.createNewVitalSignReadings()
        else
            viewModel.setVitalSignReadings(vsReading)
        // This title is the title-cased vital sign code, unlike the display title used in
        // onActivityCreated.
        binding.editCardTittleTextview.text = viewModel.vitalReading?.getvitalsigncode()?.toTitleCase()
    }

    /**
     * Inflate DetailsLayout, which helps to show individual VS information.
     * We are also setting databinding object which will be passed to layout
     */
    override fun loadDetailsLayout() {
        // The registry maps the vital sign to a layout, and the cast below expects that layout's
        // binding to be a VitalSignsBaseEditCardDetailsBinding.
        val layoutID = VitalSignsCardDetailsLayoutRegistry.getLayoutID(vitalSign)
        val baseEditCardConcreteBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            layoutID,
            null,
            false
        ) as VitalSignsBaseEditCardDetailsBinding

        baseEditCardConcreteBinding.viewModel = viewModel
        binding.vitalSignEditCardDetail.apply {
            // Old views are removed first, so repeated calls replace the detail layout instead of
            // stacking copies.
            removeAllViews()
            addView(baseEditCardConcreteBinding.root)
        }
    }

    @Suppress("ForbiddenComment")
    open fun setErrorMessageListeners() {
        viewModel.currentValue.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(
                sender: Observable?,
                propertyId: Int
            ) {
                // The cast expects currentValue to be an ObservableField of String.
                val text = (sender as ObservableField<String>).get()
                if (!text.isNullOrEmpty()) {
                    // The error clears once the field has text, but emptying the field leaves any
                    // existing error in place.
                    viewModel.valueErrorMessage.set("")
                }
            }

        })
    }
    /**
     * Each list emitted by impl.vitalSigns is passed to updateData, which picks the reading for
     * this card.
     */
    private val vitalSignsObserver: Observer<List<VitalSignReadings>> =
        Observer<List<VitalSignReadings>> { vitalSignReadings ->
            this.updateData(vitalSignReadings)
        }

    /**
     * Each subclass sets the type, which drives the detail layout, the title, new readings and the
     * history lookup.
     */
    abstract val vitalSign: VitalSigns
}
