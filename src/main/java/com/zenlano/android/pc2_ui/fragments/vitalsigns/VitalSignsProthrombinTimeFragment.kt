/*
 * Shows and edits a prothrombin time vital sign reading on a card. onCreateView inflates the
 * shared base card and puts the prothrombin details layout inside it, with both bound to the same
 * view model. onActivityCreated registers that view model with a listening activity and observes
 * the row id and history requests. It then loads readings from the arguments or creates new ones,
 * and adds a callback that clears the level error once a value is typed. onDestroyView removes
 * that callback.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsProthrombinTimeEditCardDetailsBinding
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Vital sign edit card for PROTH (prothrombin time).
 */
class VitalSignsProthrombinTimeFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: VitalSignsEditBaseCardBinding
    /**
     * The delegate is lazy and reads viewModelFactory on first access, so nothing may touch
     * viewModel before onAttach has injected the fields.
     */
    private val viewModel: VitalSignsProthrombinTimeViewModel by viewModels { viewModelFactory }
    private var listener: VitalSignsViewModelReferenceListener? = null

    override fun getRowId(): Int = viewModel.rowId

    companion object {
        fun newInstance() = VitalSignsProthrombinTimeFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.vital_signs_edit_base_card, container, false)
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh.
        binding.lifecycleOwner = this
        // This must run after binding is assigned, because it fills
        // binding.vitalSignEditCardDetail.
        loadDetailsLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let { activity ->
            binding.vitalsignsviewmodel = viewModel
            if (getActivity() is VitalSignsViewModelReferenceListener) {
                listener = getActivity() as VitalSignsViewModelReferenceListener
                if (!activity.isChangingConfigurations) {
                    listener?.onAddViewModelReference(viewModel)
                }
            }
            // Hands the same view model to the base class through baseViewModel.
            baseViewModel = viewModel

            // Set VitalSignReadings.ROWID once a row id has been assigned
            viewModel.getVitalSignRowId().observe(viewLifecycleOwner, Observer { integer ->
                if (integer > 0) {
                    viewModel.liveRowId.value = integer
                    viewModel.prothrombinTimeReadings?.setROWID(integer)
                }
            })

            //Watch for history button selected
            viewModel.showHistoryData.observe(viewLifecycleOwner, Observer { aBoolean ->
                if (!validateFocusedViewData()) {
                    return@Observer
                }
                if (aBoolean) {
                    // The flag is reset first, so a later true can open the history again.
                    viewModel.showHistoryData.value = false
                    viewModel.prothrombinTimeReadings?.let { vittalSignReadings ->
                        showHistory(vittalSignReadings.getvitalsigncode())
                    }
                }
            })

            // Initialize VitalSign Readings from the arguments, or create new ones when there are none
            val arguments = arguments
            if (arguments != null) {
                // Arguments apply only on first creation; after a restore the view model already
                // holds its readings. If arguments exist without this key, no readings are set or
                // created.
                if (savedInstanceState == null && arguments.containsKey("vistalSignsReadingsKey")) {
                    viewModel.setVitalSignReadings(arguments.getSerializable("vistalSignsReadingsKey") as VitalSignReadings)
                }
            } else if (savedInstanceState == null) {
                // New readings are created only when there are no arguments at all and this is not
                // a restore.
                viewModel.createSetNewReadings(VitalSigns.PROTH.TypeCode)
            }
            binding.editCardTittleTextview.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(VitalSigns.PROTH.TypeCode)
        }
        // Setup Private Method listeners
        setErrorMessageLiteners()
    }


    public override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    private fun loadDetailsLayout() {
        val layoutId = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.PROTH)
        // The cast assumes the registry returns the prothrombin details layout for PROTH.
        val bindingDetailsView = DataBindingUtil.inflate<VitalSignsProthrombinTimeEditCardDetailsBinding>(
                LayoutInflater.from(context), layoutId, null, false)

        // Set layout variables
        bindingDetailsView.viewModel = viewModel
        val layout = binding.vitalSignEditCardDetail
        // Clearing the container first leaves exactly one details view, even if the method runs
        // again.
        layout.removeAllViews()
        layout.addView(bindingDetailsView.root)
    }

    /**
     * Kept in a field so onDestroyView can detach the same callback instance.
     */
    private var levelErrorCallback: Observable.OnPropertyChangedCallback? = null

    override fun onDestroyView() {
        // The view model outlives the view, so without this removal each recreated view would add
        // another callback that holds the old fragment.
        levelErrorCallback?.let { viewModel.prothrombinTimeLevel.removeOnPropertyChangedCallback(it) }
        levelErrorCallback = null
        super.onDestroyView()
    }

    private fun setErrorMessageLiteners() {
        // Level listener to clear error
        levelErrorCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // The cast assumes prothrombinTimeLevel is an ObservableField<String>.
                val results = (sender as ObservableField<String>).get()
                // Null or empty input leaves any existing error in place; only typed text clears
                // it, for example "12.5".
                if (results != null && results.isNotEmpty()) {
                    viewModel.prothrombinTimeLevelError.set("")
                }
            }
        }.also { viewModel.prothrombinTimeLevel.addOnPropertyChangedCallback(it) }
    }

}
