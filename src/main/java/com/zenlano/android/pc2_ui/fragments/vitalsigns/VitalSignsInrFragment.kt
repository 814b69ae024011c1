/*
 * Shows the edit card for an INR vital sign reading: a shared base card is inflated and an INR
 * details layout is placed inside it, both bound to one VitalSignsInrViewModel. Dagger fills the
 * injected fields in onAttach, onCreateView builds the views, and onActivityCreated wires the view
 * model to the activity, the base class, the row id and history streams, the initial readings and
 * the INR level field. The INR level callback added in onActivityCreated is removed in
 * onDestroyView, because the view model is scoped to the fragment and outlives each view.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignInrEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class VitalSignsInrFragment: VitalSignBaseFragment(), Injectable,
    HasSupportFragmentInjector {

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

    companion object {
        fun newInstance() = VitalSignsInrFragment().apply {
        }
    }

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>
    private lateinit var binding: VitalSignsEditBaseCardBinding
    private var listener: VitalSignsViewModelReferenceListener? = null
    private var inrLevelCallback: Observable.OnPropertyChangedCallback? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created lazily on first read using viewModelFactory, so that read must come after injection
     * in onAttach.
     */
    private val viewModel: VitalSignsInrViewModel by viewModels { viewModelFactory }

    override fun getRowId(): Int {
        return viewModel.rowId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.vital_signs_edit_base_card, container, false)
        binding.lifecycleOwner = this
        // Needs binding assigned first; it also reads viewModel, which creates the view model at
        // this point.
        loadDetailsLayout()
        return binding.root
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory and childFragmentInjector are
        // set before anything can read viewModel.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { activity ->
            binding.vitalsignsviewmodel = viewModel
            if (getActivity() is VitalSignsViewModelReferenceListener) {
                listener = getActivity() as VitalSignsViewModelReferenceListener
                // The view model reference is handed to the activity only when the activity
                // reports no configuration change in progress.
                if (!activity.isChangingConfigurations) {
                    listener?.onAddViewModelReference(viewModel)
                }
            }

            //set previously created viewModel to Base class
            baseViewModel = viewModel

            //add row id observer, if > 0, set row id to VitalSignReadings
            viewModel.vitalSignRowId.observe(viewLifecycleOwner, Observer {
                // Row ids of zero or below are ignored; for example, 42 is copied to liveRowId and
                // to the readings, while 0 changes neither.
                if (it > 0) {
                    viewModel.liveRowId.value = it
                    viewModel.inrReadings?.setROWID(it)
                }
            })

            //add show history observer
            viewModel.showHistoryData.observe(viewLifecycleOwner, Observer {
                // If the focused field fails validation, nothing is shown and showHistoryData
                // stays true.
                if (!validateFocusedViewData())
                    return@Observer
                if (it) {
                    // Reset to false before showing, so the stored true value does not open
                    // history again when the observer receives it a second time.
                    viewModel.showHistoryData.value = false
                    viewModel.inrReadings?.let { inrReadings -> showHistory(inrReadings.getvitalsigncode()) }
                }
            })

            //if viewModel is being created for the first time and arguments bundle exists, pass the
            // bundled readings to it; otherwise create new readings
            if(arguments != null) {
                // Readings are taken from the arguments only on a first creation; after a restore,
                // savedInstanceState is non-null and the view model keeps its readings. If
                // arguments exist without this key, no readings are set or created.
                if (savedInstanceState == null && arguments!!.containsKey("vistalSignsReadingsKey"))
                    viewModel.setVitalSignReadings((arguments!!.getSerializable("vistalSignsReadingsKey") as VitalSignReadings))
            } else {
                if (savedInstanceState == null) {
                    // Without arguments, fresh INR readings are created, and only on a first
                    // creation.
                    viewModel.createSetNewReadings(VitalSigns.INR.TypeCode)
                }
            }

            //Set Title
            binding.editCardTittleTextview.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.INR.TypeCode)
            //Set error message and observer to enable/disable errors
            viewModel.validationMessage = getString(R.string.vital_sign_inr_validation_out_of_range)
            viewModel.inrLevel.addOnPropertyChangedCallback(
                object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(
                        sender: Observable?,
                        propertyId: Int
                    ) {
                        // Assumes inrLevel holds a String field; clearing all text calls
                        // showError, while any non-empty text such as 2.5 calls resetError.
                        val changedField = (sender as ObservableField<String>)
                        if (!changedField.get().isNullOrEmpty())
                            viewModel.resetError()
                        else
                            viewModel.showError()
                    }
                }.also { inrLevelCallback = it })
        }
    }

    override fun onDestroyView() {
        // Removes the callback so the view model, which outlives this view, stops calling into it.
        inrLevelCallback?.let { viewModel.inrLevel.removeOnPropertyChangedCallback(it) }
        inrLevelCallback = null
        super.onDestroyView()
    }

    private fun loadDetailsLayout() {
        // Layout id comes from the registry entry for INR; the cast below requires it to be the
        // INR details layout.
        val currentDetailLayout = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.INR)
        val detailRootView: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            currentDetailLayout,
            null,
            false
        )
        (detailRootView as VitalSignInrEditCardDetailsBinding).viewModel = viewModel
        // Clears the container first so it holds only this detail view when the view is created
        // again.
        binding.vitalSignEditCardDetail.removeAllViews()
        binding.vitalSignEditCardDetail.addView(detailRootView.root)

    }
}
