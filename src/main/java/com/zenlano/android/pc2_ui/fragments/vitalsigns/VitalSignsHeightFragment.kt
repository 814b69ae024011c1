/*
 * Shows the height vital-sign card. onCreateView inflates a generic edit card and places a height
 * details layout inside it, and both layouts are bound to the same VitalSignsHeightViewModel built
 * by the injected factory. onActivityCreated then links the fragment to its host activity when the
 * activity implements the listener interfaces. It also observes row ids, the max button, history
 * requests and reading lists, and seeds the readings from arguments or as a new height reading.
 * Listeners on the feet and inches fields clear their error text, and onDestroyView removes them.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.util.Log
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

import com.google.android.material.textfield.TextInputEditText
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignHeightEditCardDetailsBinding
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerPresenterListener
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignsCardDetailsLayoutRegistry
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class VitalSignsHeightFragment : VitalSignBaseFragment(), Injectable, HasSupportFragmentInjector
{
	// Assigned in onCreateView; any access before that throws.
	private lateinit var binding: VitalSignsEditBaseCardBinding

	@Inject
	lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

	// Stays null unless the host activity implements the interface.
	private var listener : VitalSignsViewModelReferenceListener? = null

	// Kept so that onDestroyView can detach it from the view model's field, which outlives this
	// view.
	private var feetCallback: Observable.OnPropertyChangedCallback? = null

	private var inchesCallback: Observable.OnPropertyChangedCallback? = null

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory

	private val vitalSignsObserver =
		Observer<List<VitalSignReadings>> { readingsList -> updateData(readingsList) }

	// Created lazily on first access, and viewModelFactory is only set in onAttach, so the first
	// access must come after attach.
	private val viewModel: VitalSignsHeightViewModel by viewModels {
		viewModelFactory
	}

	// Returns -1 while the view model has no row id.
	override fun getRowId(): Int = viewModel.rowId ?: -1

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		binding = DataBindingUtil.inflate(
			inflater, R.layout.vital_signs_edit_base_card, container, false
		)
		// Lets binding expressions on LiveData refresh the views while this fragment is active.
		binding.lifecycleOwner = this

		loadDetailsLayout()

		return binding.root
	}

	override fun onActivityCreated(savedInstanceState: Bundle?)
	{
		super.onActivityCreated(savedInstanceState)

		if (activity != null)
		{
			binding.vitalsignsviewmodel = viewModel

			if (activity is VitalSignsViewModelReferenceListener)
			{
				listener = activity as VitalSignsViewModelReferenceListener

				// The view model from viewModels survives configuration changes, so it is handed
				// to the listener only when the activity is not changing configuration.
				if (!requireActivity().isChangingConfigurations)
					listener?.onAddViewModelReference(viewModel)
			}

			if (activity is IFormRunnerPresenterListener)
			{
				(activity as IFormRunnerPresenterListener).onAddViewReference(this)
				// Observed against the view, so updates stop when this view is torn down.
				viewModel.vitalSigns
					.observe(viewLifecycleOwner, vitalSignsObserver)
			}
		}
		// Set even when there is no activity.
		baseViewModel = viewModel
		// Only positive ids are applied; 0 or below leaves liveRowId and the readings' ROWID
		// unchanged.
		viewModel.vitalSignRowId.observe(viewLifecycleOwner, { newRowId ->
			if (newRowId as Int > 0)
			{
				viewModel.liveRowId.value = newRowId
				val readings = viewModel.heightReadings
				readings?.setROWID(newRowId)
			}
		})
		updateUIState()

		setErrorMessageLiteners()

		// If the focused field fails validation, the flag stays true and no history is shown.
		// Otherwise the flag is reset to false before opening history, so the request is handled
		// once; that reset fires this observer again with false, which does nothing.
		viewModel.showHistoryData.observe(viewLifecycleOwner, Observer { show ->
			if (activity is VitalSignsEditScreenActivity)
			{
				if (!validateFocusedViewData())
				{
					return@Observer
				}
			}
			if(!validateFocusedViewData()) {
				return@Observer
			}
			if (show)
			{
				viewModel.showHistoryData.value = false
				viewModel.heightReadings?.let {
					showHistory(it.getvitalsigncode())
				}
			}
		})

		// When savedInstanceState is not null, neither branch runs and the view model keeps its
		// existing readings.
		if (arguments != null)
		{
			if (savedInstanceState == null)
			{
				// Arguments without this key leave the readings unset.
				if (arguments!!.containsKey("vistalSignsReadingsKey"))
				{
					viewModel.setVitalSignReadings(
						arguments!!.getSerializable(
							"vistalSignsReadingsKey"
						) as VitalSignReadings)
				}
			}
		} else{
			if (savedInstanceState == null)
			{
				viewModel.createSetNewReadings(VitalSigns.HEIGHT.TypeCode)
			}
		}
		binding.editCardTittleTextview.setText(VitalSignsStringUtils.getVitalSignTypeDisplayTitle(
			VitalSigns.HEIGHT.TypeCode))

	}

	private fun updateUIState()
	{
		// Only the character 'C' clears focus from both edit texts.
		viewModel.maxButtonLiveData.observe(viewLifecycleOwner, { maxButtonText ->
			if (maxButtonText != null && maxButtonText == 'C')
			{
				requireView().findViewById<TextInputEditText>(R.id.edittextFeet).clearFocus()
				requireView().findViewById<TextInputEditText>(R.id.edittextInches).clearFocus()
			}
		})
	}

	// If the list has no height reading, a new one is created. Otherwise, when a height has
	// already been entered, that reading's string is replaced with the value built from the
	// current input before the reading is adopted.
	private fun updateData(temp: List<VitalSignReadings>)
	{
		Log.d("updateData", "height = $temp")
		val vitalSignReadings =
			viewModel.repo.getLastVitalSignReadings(temp, VitalSigns.HEIGHT)
		if (vitalSignReadings == null)
		{
			viewModel.createNewSaveVitalSignReadings(VitalSigns.HEIGHT.TypeCode)
		}
		else
		{
			if (!viewModel.getVitalSignHeight().isNullOrEmpty())
			{
				vitalSignReadings.setreading(viewModel.constructReadingString())
			}
			viewModel.setVitalSignReadings(vitalSignReadings)
		}

		// Becomes null when heightReadings is null.
		binding.editCardTittleTextview.text =
			viewModel.heightReadings?.getvitalsigncode()?.toTitleCase()
	}

	override fun onAttach(context: Context)
	{
		// Dagger injects the fields before super.onAttach, so the factory is ready before anything
		// touches viewModel.
		AndroidSupportInjection.inject(this)
		super.onAttach(context)
	}

	override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector as AndroidInjector<Fragment>

	private fun loadDetailsLayout()
	{
		val layoutID = VitalSignsCardDetailsLayoutRegistry.getLayoutID(VitalSigns.HEIGHT)
		// Inflated without a parent and then added by hand to the card's detail container.
		val detailsBinding = DataBindingUtil.inflate<VitalSignHeightEditCardDetailsBinding>(
			LayoutInflater.from(context), layoutID, null,  false)

		detailsBinding.viewModel = viewModel
		// Clears the container first, so it only ever holds one details view.
		binding.vitalSignEditCardDetail.removeAllViews()
		binding.vitalSignEditCardDetail.addView(detailsBinding.root)
	}

	// Error text is cleared only when a field becomes non-empty; emptying a field leaves any error
	// in place.
	private fun setErrorMessageLiteners() {
		viewModel.feet.addOnPropertyChangedCallback(object :
			Observable.OnPropertyChangedCallback() {
			override fun onPropertyChanged(sender: Observable, propertyId: Int) {
				val temp = (sender as ObservableField<*>).get() as CharSequence?
				if (!temp.isNullOrEmpty()){
					viewModel.feetErrorMessage.set("")
				}
			}
		}.also { feetCallback = it })

		viewModel.inches.addOnPropertyChangedCallback(object :
			Observable.OnPropertyChangedCallback() {
			override fun onPropertyChanged(sender: Observable, propertyId: Int) {
				val temp = (sender as ObservableField<*>).get() as CharSequence?
				if (!temp.isNullOrEmpty()){
					viewModel.inchesErrorMessage.set("")
				}
			}
		}.also { inchesCallback = it })
	}

	override fun onDestroyView()
	{
		// The callbacks are removed before super.onDestroyView and the references dropped, so the
		// view model's fields no longer hold them.
		feetCallback?.let { viewModel.feet.removeOnPropertyChangedCallback(it) }
		inchesCallback?.let { viewModel.inches.removeOnPropertyChangedCallback(it) }
		feetCallback = null
		inchesCallback = null
		super.onDestroyView()
	}

	companion object
	{
		// No arguments are set, so onActivityCreated creates a new HEIGHT reading on first
		// creation.
		fun newInstance(): VitalSignsHeightFragment
		{
			return VitalSignsHeightFragment()
		}
	}
}
