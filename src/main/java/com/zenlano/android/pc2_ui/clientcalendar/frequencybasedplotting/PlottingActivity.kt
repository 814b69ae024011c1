/*
 * Hosts a screen for viewing and editing visit frequencies tied to a Lupa taken from the launching
 * intent, with the injected view model holding all state. onCreate reads the Lupa, initializes the
 * view model, binds the layout, and then subscribes to view model events that show dialogs or
 * snackbars, open the frequency editor, or close the screen. Edits made in the editor come back as
 * an activity result and are handed to the view model. The caller receives results through this
 * activity's own intent: RESULT_OK with view model extras on finish, or code 10002 on back.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.ActivitySmartPlottingMainBinding
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.ui.base.SnackbarConfig
import com.zenlano.android.pc2_ui.ui.base.SnackbarUtils
import com.zenlano.business.scheduling.Lupa
import javax.inject.Inject

class PlottingActivity : PCBaseActivity()
{
	@Inject
	lateinit var viewModel: PlottingViewModel
	private lateinit var dataBindingUtil: ActivitySmartPlottingMainBinding

	/**
	 * Registered as a property so it exists before the activity starts. Only RESULT_OK results
	 * that carry extras are imported, so a cancelled edit leaves the view model untouched.
	 */
	private val frequencyEditorRegistration = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
		if (result.resultCode == Activity.RESULT_OK)
		{
			result.data?.extras?.let { extras -> viewModel.importEditBundle(extras) }
		}
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		useMaterialToolBar = true
		super.onCreate(savedInstanceState)

		var associatedLupa : Lupa? = null
		// If there are no extras, or the callback never fires, associatedLupa stays null and
		// initialize receives null.
		intent.extras?.let { it.readLupa(lupa = { lupa -> associatedLupa = lupa }) }
		viewModel.initialize(associatedLupa)

		dataBindingUtil = DataBindingUtil.setContentView(this, R.layout.activity_smart_plotting_main)
		// Needed so LiveData used in the layout's bindings updates the views.
		dataBindingUtil.lifecycleOwner = this
		dataBindingUtil.viewmodel = viewModel
		dataBindingUtil.activity = this

		// Each event carries its payload: retry callbacks for the two error dialogs, bundles for
		// edit and finish, and a list index for delete. The two snackbar events ignore their
		// value.
		viewModel.networkUnavailable.observe(this) { showNetworkOfflineMessage(it) }	//no network available
		viewModel.serviceUnavailable.observe(this) { showServiceUnavailableMessage(it) }
		viewModel.editRequested.observe(this) { launchAddEditFrequencyActivity(it) }
		viewModel.allDisciplinesHaveAFrequency.observe(this) { showAllDisciplinesHaveAFrequency() }
		viewModel.deleteFrequencyDialog.observe(this) { showDeleteFrequencyDialog(it) }
		viewModel.noVisitFrequenciesListed.observe(this) { showNoVisitFrequenciesListed() }
		viewModel.finished.observe(this) { finish(it) }

		setupToolbar()
	}

	private fun showNetworkOfflineMessage(retry : () -> Unit)
	{
		MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialSelect)
			.setCancelable(false)
			.setTitle(getString(R.string.smartplotting_service_unavailable_title))
			.setMessage(getString(R.string.no_internet_connection_message))
			.setNegativeButton(R.string.cancel) { _, _ -> }
			.setPositiveButton(R.string.retry) { _, _ -> retry() }
			.show()
	}

	private fun showServiceUnavailableMessage(retry : () -> Unit)
	{
		MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialSelect)
			.setCancelable(false)
			.setTitle(getString(R.string.smartplotting_service_unavailable_title))
			.setMessage(getString(R.string.smartplotting_service_unavailable_message))
			.setNegativeButton(R.string.cancel) { _, _ -> }
			.setPositiveButton(R.string.retry) { _, _ -> retry() }
			.show()
	}

	private fun showAllDisciplinesHaveAFrequency()
	{
		SnackbarUtils.displaySnackbar(this, SnackbarConfig(
			R.id.smartplotting_coordinator,
			R.string.frequencyplotting_all_disiciplines_have_a_frequency,
			R.id.btnAdd,
			R.id.smartPlottingBottomNavBar)
		)
	}

	private fun showNoVisitFrequenciesListed()
	{
		SnackbarUtils.displaySnackbar(this, SnackbarConfig(
			R.id.smartplotting_coordinator,
			R.string.frequencyplotting_no_visit_frequencies_listed,
			R.id.btnAdd,
			R.id.smartPlottingBottomNavBar)
		)
	}

	private fun launchAddEditFrequencyActivity(parameters: Bundle?)
	{
		// A null bundle launches nothing.
		if(parameters != null)
		{
			val intent = Intent(this, FrequencyStringActivity::class.java)
			intent.putExtras(parameters)
			frequencyEditorRegistration.launch(intent)
		}
	}

	/**
	 * The index must be valid for viewModel.frequencies. The same index is used for the message
	 * text and for deleteFrequency when the user confirms.
	 */
	fun showDeleteFrequencyDialog(index: Int)
	{
		MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialSelect)
			.setMessage(getString(R.string.freqplotting_delete_dialog, viewModel.frequencies[index].toString()))
			.setNegativeButton(R.string.cancel) { _, _ -> }
			.setPositiveButton(R.string.freqplotting_delete) { _, _ -> viewModel.deleteFrequency(index)}
			.show()
	}

	/**
	 * Overload of finish: a null bundle keeps the screen open. Otherwise the extras are merged
	 * into the launching intent, which is returned as the result.
	 */
	private fun finish(parameters: Bundle?)
	{
		if(parameters != null)
		{
			intent.putExtras(parameters)
			setResult(Activity.RESULT_OK, intent)
			finish()
		}
	}

	override fun setupToolbar()
	{
		super.setupToolbar()
		// Routes the toolbar's navigation icon through onBackPressed, so it returns the same
		// result as the system back action.
		toolBar?.setNavigationOnClickListener { onBackPressed() }
	}

	override fun onBackPressed()
	{
		// The result is set before super.onBackPressed so that it is in place when the activity
		// finishes.
		intent.putExtra("BaseView_PresenterTag", -1)
		setResult(10002, intent)
		super.onBackPressed()
	}

}
