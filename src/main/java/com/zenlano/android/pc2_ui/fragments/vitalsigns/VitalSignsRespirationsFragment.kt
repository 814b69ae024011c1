/*
 * Hosts the respirations card of the vital signs edit screen by inflating a shared base card and
 * swapping in a respirations detail layout bound to the same view model. LiveData observers then
 * enable the type selection, copy positive server row ids into the readings, open history and show
 * required-field errors. onAttach injects the factory before any lifecycle step reads the view
 * model. onActivityCreated registers the view model with the host activity, sets up the observers,
 * and on a fresh start (null saved state) seeds readings from the arguments or creates new
 * respirations readings.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignRespirationsEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignRespirationsEditCardDetailsBindingLandImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignRespirationsEditCardDetailsBindingSw600dpImpl
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel
import com.zenlano.android.ui.controls.HMaterialSelection
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.RespCharacteristics
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class VitalSignsRespirationsFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector{

    /**
     * Assigned in onCreateView; reading it earlier throws, as with any lateinit property.
     */
    private lateinit var binding: VitalSignsEditBaseCardBinding

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    private var listener: VitalSignsViewModelReferenceListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment because ownerProducer returns this, and created lazily through the
     * injected factory on first access.
     */
    private val viewModel: VitalSignsRespirationsViewModel by viewModels(
        ownerProducer = {this},
        factoryProducer = {viewModelFactory}
    )

    companion object {
        fun newInstance() = VitalSignsRespirationsFragment()

    }

    /**
     * Delegates to the view model, so it is valid only after injection in onAttach.
     */
    override fun getRowId(): Int {
        return viewModel.rowId
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil
            .inflate<VitalSignsEditBaseCardBinding>(inflater, R.layout.vital_signs_edit_base_card, container, false)
        binding.lifecycleOwner = this
        // Must run after binding is assigned, because it fills binding.vitalSignEditCardDetail.
        loadDetailsLayout()
        return binding.root

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without an attached activity, nothing below runs.
        val nonNullActivity = activity ?: return

       binding?.run {
            vitalsignsviewmodel = viewModel
            //Add viewModel reference to parent activity
           if(activity is VitalSignsViewModelReferenceListener){
               listener = activity as VitalSignsViewModelReferenceListener
               // The view model reference is added only when the activity is not in the middle of
               // a configuration change.
               if(!(nonNullActivity.isChangingConfigurations)){
                   listener?.onAddViewModelReference(viewModel)
               }
           }

           baseViewModel = viewModel

            // Observers are registered before readings are seeded, and they receive the saved
            // state so restored selections are not rebuilt.
            setupObservers(savedInstanceState)

            arguments?.let {
                // Existing readings are used only on a fresh start and only when the bundle holds
                // this exact key.
                if(savedInstanceState== null && it.containsKey("vistalSignsReadingsKey")){
                    //Readings were passed in through the arguments
                    viewModel.setVitalSignReadings(it.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
                }
            } ?: run{
                // This branch runs only when there is no arguments bundle at all, because the let
                // block yields Unit; a bundle without the key seeds nothing.
                if(savedInstanceState== null) {
                    //Regular path, create new Readings object
                    viewModel.createSetNewReadings(VitalSigns.RESPIRATIONS.TypeCode)
                }
            }

           //Pre-launch validation follows the edit screen's next-focus state
           if(getActivity() is VitalSignsEditScreenActivity){
               (vitalSignEditCardDetail.findViewById(R.id.respTypesMaterialSelection) as HMaterialSelection)
                   .preLaunchValidation = (activity as VitalSignsEditScreenActivity).allowNextFocus
           }

            //Set Card title
            editCardTittleTextview.text =
                VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.RESPIRATIONS.TypeCode)

            //Disable selection on the resp selection until resp characteristics are observed
            (vitalSignEditCardDetail.findViewById(R.id.respTypesMaterialSelection) as HMaterialSelection).selectionEnabled = false

        }
    }


    /**
     * Each observer is tied to viewLifecycleOwner, so it stops with the view; the captured saved
     * state decides whether incoming characteristics rebuild the type selections.
     */
    private fun setupObservers(savedInstanceState: Bundle?) {
        //Data
        viewModel.observeData().observe(viewLifecycleOwner,{ data: List<RespCharacteristics>?->
            (binding.vitalSignEditCardDetail.findViewById(R.id.respTypesMaterialSelection) as HMaterialSelection).selectionEnabled = true
            if(savedInstanceState == null) {
                viewModel.buildRespTypeSelections(data!!)
            }
        })

        //Rowid observer
        viewModel.getVitalSignRowId().observe(viewLifecycleOwner,{ serverRowId: Int?->
            if(serverRowId!! > 0){
                viewModel.liveRowId.value = serverRowId
                viewModel.respReadings?.rowid = serverRowId
            }
        })

        // History opens only if validateFocusedViewData passes; otherwise the flag stays true and
        // nothing happens.
        viewModel.showHistoryData.observe(viewLifecycleOwner,{ showHistory: Boolean?->
            if(validateFocusedViewData()) {
                if (showHistory!!) {
                    // Resetting the flag before opening history makes each request fire once,
                    // because the re-emitted false value skips the branch.
                    viewModel.showHistoryData.value = false
                    viewModel.respReadings?.let { respReadings ->
                        showHistory(respReadings.getvitalsigncode())
                    }
                }
            }
        })

        // An empty string clears the error on the results field, and true shows the required
        // message.
        viewModel.respResultsError.observe(viewLifecycleOwner,{ showError: Boolean?->
            binding.vitalSignEditCardDetail.findViewById<TextInputLayout>(R.id.respResultsTextInputLayout).error =
                if (showError!!) getString(R.string.required) else ""
        })

        viewModel.respTypesError.observe(viewLifecycleOwner,{ showError: Boolean?->
            (binding.vitalSignEditCardDetail.findViewById(R.id.respTypesMaterialSelection) as HMaterialSelection).error = (
                if (showError!!) getString(R.string.required) else ""
            )
        })

    }


    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the factory and child injector are set before
        // the view model can be created.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Child fragments of this fragment are injected through this dispatcher.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    private fun loadDetailsLayout(){
       // The registry supplies the respirations detail layout id, and the generated binding class
       // depends on which resource variant was inflated.
       val layoutId = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.RESPIRATIONS)
       val view = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false)
            as ViewDataBinding
        // Each known variant gets the same view model; any other binding type fails at the final
        // cast.
        if (view is VitalSignRespirationsEditCardDetailsBindingLandImpl) {
            view.viewModel = viewModel
        } else if (view is VitalSignRespirationsEditCardDetailsBindingSw600dpImpl) {
            view.viewModel = viewModel
        } else {
            (view as VitalSignRespirationsEditCardDetailsBinding).viewModel = viewModel
        }
       // The container is cleared first, so the card holds exactly one detail layout.
       binding.vitalSignEditCardDetail.removeAllViews()
       binding.vitalSignEditCardDetail.addView(view.root)
    }



}
