/*
 * Lets the user choose which vital signs to collect, passes the chosen type ids to
 * VitalSignsEditScreenActivity, and relays that screen's result back to its own caller. onCreate
 * copies the launch extras into the injected view model and calls initSelections. Once
 * isInitialized emits true, setupBinding observes vitalSignSelections and builds one row per
 * selection through addVital, which records each row in vitalHashMap by type id. Row clicks go
 * through onFieldClick into updateSelectedById, so the view model holds the selection state that
 * onNextClicked later reads. onActivityResult and the discard dialog turn child result codes into
 * this activity's own result before finishing.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsSelectionsScreenBinding
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel
import com.zenlano.android.ui.controls.databinding.ComponentVitalSelectionBinding
import com.zenlano.core.Utilities.toBoolean
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.presenters.ClientMenuPresenter
import com.zenlano.pc.business.presenters.reports.VitalSignsHistoryReportPresenter
import com.zenlano.pc.constants.ViewTypes
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignsSelections
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VitalSignsSelectionsActivity : PCBaseActivity(),
    HasSupportFragmentInjector {

    private lateinit var binding: VitalSignsSelectionsScreenBinding

    @Inject
    lateinit var viewModel: VitalSignsSelectionsViewModel

    /**
     * Maps vitalSignTypeId to its inflated row binding. Entries are overwritten when rows are
     * rebuilt and are never removed. BP systolic and diastolic never get an entry, because
     * addVital returns before inflating them.
     */
    private val vitalHashMap = HashMap<Int, ComponentVitalSelectionBinding>()

    /**
     * Builds a new presenter from the current PCState on every call, so each menu action gets a
     * fresh one.
     */
    private fun getVitalSignsHistoryReportPresenter(): VitalSignsHistoryReportPresenter {
        return VitalSignsHistoryReportPresenter(
            PCState.getCurrentPCState()
        )
    }

    private fun getMedicalMenuPresenter(): ClientMenuPresenter {
        return ClientMenuPresenter(PCState.getCurrentPCState())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.vital_signs_selections_screen)
        // The view model is attached and pending bindings run before any extras are read, so the
        // layout's first state reflects the view model's defaults.
        binding.viewModel = viewModel

        binding.executePendingBindings()

        // Each key is copied only when present; otherwise the view model keeps its own default
        // value.
        intent.extras?.let { bundle ->
            if (bundle.containsKey("requestCode"))
                viewModel.workflowCode = bundle.getInt("requestCode")
            if (bundle.containsKey("StartVitalsFromVisitAction"))
                viewModel.isVitalsCompleted = bundle.getBoolean("StartVitalsFromVisitAction")
            if (bundle.containsKey("SenderIsDashboard"))
                viewModel.isSenderDashboard = bundle.getBoolean("SenderIsDashboard")
        }

        // Compares the raw extra with 20011. Missing extras, or a value that is not an Int, give
        // false.
        val fromSoc = intent.extras?.get("requestCode") == 20011
        if (fromSoc) {
            binding.preSelectedLayout.visibility = View.GONE
            binding.lblOtherSelected.text = "Select Measures"
        }

        // Rows are built only after initialization reports true, so the selections observer is
        // never attached to an uninitialised view model.
        viewModel.isInitialized.observe(this, Observer {
            if (it) {
                setupBinding(fromSoc)
            }
        })

        viewModel.initSelections()

    }


    private fun setupBinding(fromSoc: Boolean) {
        // Each emission rebuilds rows in one of two modes. The normal mode clears both layouts and
        // splits required from optional selections. The fromSoc mode adds every selection in list
        // order.
        viewModel.vitalSignSelections.observe(this, Observer { it ->
            if (fromSoc.not()) {
                // Clearing before re-adding stops a second emission from duplicating rows.
                // addVital also overwrites the matching vitalHashMap entries.
                binding.requiredLayout.removeAllViews()
                if (viewModel.isSenderDashboard) {
                    binding.requiredLayout.visibility = View.GONE
                    binding.lblPreSelected.visibility = View.GONE
                    binding.lblCollectPeds.visibility = View.GONE
                    binding.switchCollectPeds.visibility = View.GONE
                }
                binding.nonRequiredLayout.removeAllViews()
                // Required selections are added first, in their source order.
                it
                    ?.filter { vitalSignsSelections -> toBoolean(vitalSignsSelections.fieldRequired) }
                    ?.forEach { vitalSignsSelection ->
                        addVital(vitalSignsSelection, fromSoc)
                        // The lookup returns null for BP systolic and diastolic, because addVital
                        // skipped them. A row shows as checked only when it is marked selected and
                        // the sender is not the dashboard.
                        val temp = vitalHashMap[vitalSignsSelection.vitalSignTypeId]
                        temp?.let {
                            temp.checkBox?.isChecked =
                                toBoolean(vitalSignsSelection.selected) && !viewModel.isSenderDashboard
                        }
                    }
                // Optional selections follow, sorted by vitalSignDescription. For example,
                // descriptions "Pulse" and "Height" are added as Height, then Pulse.
                it
                    ?.filter { vitalSignsSelections -> !toBoolean(vitalSignsSelections.fieldRequired) }
                    ?.sortedBy { vitalSignsSelection -> vitalSignsSelection.vitalSignDescription }
                    ?.forEach { vitalSignsSelection ->
                        addVital(vitalSignsSelection, fromSoc)
                        val temp = vitalHashMap[vitalSignsSelection.vitalSignTypeId]
                        temp?.let {
                            temp.checkBox?.isChecked =
                                toBoolean(vitalSignsSelection.selected) && !viewModel.isSenderDashboard
                        }
                    }
            } else {
                // Unlike the other branch, this one neither clears the layouts nor sorts the
                // selections.
                it?.forEach { vitalSignsSelection ->
                    addVital(vitalSignsSelection, fromSoc)
                    val temp = vitalHashMap[vitalSignsSelection.vitalSignTypeId]
                    temp?.let {
                        temp.checkBox?.isChecked =
                            toBoolean(vitalSignsSelection.selected) && !viewModel.isSenderDashboard
                    }
                }
            }

        })
    }


    private fun onNextClicked() {
        val bundle = Bundle()
        // The flag is cleared on entry and set just before launch, so each call that gets past the
        // empty check starts the edit screen once.
        viewModel.editScreenStarted = false
        viewModel.getSelectedVitals()?.run {
            // Does nothing when no vital is selected, or when getSelectedVitals returns null.
            if (isEmpty()) return
            val intent = Intent(this@VitalSignsSelectionsActivity, VitalSignsEditScreenActivity::class.java)
            bundle.putIntegerArrayList("SelectedVitalSigns", viewModel.getSelectedVitals())
            // A negative workflowCode is replaced by 20006. That value is stored, so it also
            // drives later back-press and result handling.
            if (viewModel.workflowCode < 0) {
                viewModel.workflowCode = 20006
            }
            bundle.putInt("requestCode", viewModel.workflowCode)
            this@VitalSignsSelectionsActivity.intent.extras?.let {
                // Bundle.getInt returns 0 when the launch extras lack EncounterId.
                bundle.putInt("EncounterId", it.getInt("EncounterId"))
            }
            intent.putExtras(bundle)
            if (!viewModel.editScreenStarted) {
                viewModel.editScreenStarted = true
                startActivityForResult(intent, viewModel.workflowCode)
            }
        }
    }

    private fun finishAndReturn() {
        this.finish()
    }

    override fun onBackPressed() {
        // With workflowCode 20007 and isVitalsCompleted false, the screen closes at once with no
        // dialog and no result set. Every other case asks for confirmation first.
        when (viewModel.workflowCode) {
            20007 ->
                if (viewModel.isVitalsCompleted.not()) {
                    finish()
                } else {
                    showConfirmationDialog()
                }
            else -> showConfirmationDialog()
        }
    }

    override fun finish() {
        super.finish()
        // Applies the fade transition to every exit path, including those taken from result
        // handling and the dialogs.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.add_vital_signs_options_menu, menu)
        return true
    }

    /**
     * The presenters are started on GlobalScope, and any failure goes to
     * coroutineExceptionHandler. The method always returns the superclass's value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.medical_records_item) {
            GlobalScope.launch(coroutineExceptionHandler) {
                startMVPView(ViewTypes.ClientMenu, getMedicalMenuPresenter())
            }
        } else if (item.itemId == R.id.vital_signs_history_item) {
            GlobalScope.launch(coroutineExceptionHandler) {
                startMVPView(ViewTypes.VitalSignsHistoryReport, getVitalSignsHistoryReportPresenter())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        // Translates the edit screen's result into this screen's own result. Result codes not
        // listed here leave the activity open.
        when (requestCode) {
            10006 -> {
                // Result 20009 for request 10006 keeps this screen open. Any other result sets
                // 1000 and finishes.
                if (resultCode == 20009) {
                    return
                }
                setResult(1000)
                finish()
            }

            20006,
            20007,
            10005 -> {
                when (resultCode) {
                    10002 -> {
                        setResult(10002)
                        finish()
                    }

                    10003,
                    20008 -> {
                        // For example, request 20007 with result 10003 and workflowCode 20007
                        // passes back 10003. Request 20006 with result 20008 instead calls
                        // markTaskCompleted(false) and passes back 10002 with presenter tag -1.
                        if (requestCode != 20006 && viewModel.workflowCode >= 0) {
                            setResult(10003)
                            finish()
                        } else {
                            viewModel.markTaskCompleted(resultCode == 10003)
                            val data = Intent().apply {
                                putExtra("BaseView_PresenterTag", -1)
                            }
                            setResult(10002, data)
                            finish()
                        }
                    }
                }
            }
        }
        // This is checked after the when block, so request 20011 always finishes with RESULT_OK.
        if (requestCode == 20011) {
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Cancel only closes the dialog.
     */
    private fun showConfirmationDialog() {
        val data = Intent().apply {
            putExtra("BaseView_PresenterTag", -1)
        }
        MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialSelect)
            .setCancelable(false)
            .setMessage(getString(R.string.selection_parameter_dialog_message))
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.discard) { _, _ ->
                setResult(10002, data)
                // For a dashboard sender, this call replaces the 10002 result and its data with
                // 20009 and no data.
                if (viewModel.isSenderDashboard) setResult(20009)
                finish()
            }.show()
    }

    /**
     * Discarding here finishes without setting any result.
     */
    private fun showConfirmationDialogSOC() {
        MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialSelect)
            .setCancelable(false)
            .setMessage(getString(R.string.selection_parameter_dialog_message))
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.discard) { _, _ ->
                finish()
            }.show()
    }

    fun handleButtonPressed(view: View) {
        // Compares the clicked view with the views found by id, so the text and image variants of
        // each button act the same. Any other view is ignored.
        when (view) {
            findViewById<TextView>(R.id.btnBack),
            findViewById<ImageView>(R.id.btnBack_nav) -> onBackPressed()

            findViewById<TextView>(R.id.btnNext),
            findViewById<ImageView>(R.id.btnNext_nav) -> onNextClicked()

        }
    }

    private fun addVital(vsSelection: VitalSignsSelections, isFromSoc: Boolean) {
        // Blood pressure systolic and diastolic never get a row of their own.
        if (arrayListOf(VitalSigns.BPSYSTOLIC.TypeCode, VitalSigns.BPDIASTOLIC.TypeCode).contains(vsSelection.vitalSignCode)) {
            return
        }
        val vitalBinding = ComponentVitalSelectionBinding.inflate(layoutInflater)
        vitalHashMap[vsSelection.vitalSignTypeId] = vitalBinding
        vitalBinding.labelVital.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(vsSelection.vitalSignCode)

        // A required row is locked as checked and placed in requiredLayout only outside dashboard
        // and fromSoc mode. Otherwise it falls through and becomes an ordinary clickable row in
        // nonRequiredLayout.
        if (toBoolean(vsSelection.fieldRequired)) {
            if (viewModel.isSenderDashboard.not() && isFromSoc.not()) {
                binding.requiredLayout.addView(vitalBinding.root)
                vitalBinding.checkBox.isEnabled = false
                vitalBinding.checkBox.isChecked = true
                // Locked rows are pushed into the view model here, because they have no click
                // listener that could do it later.
                viewModel.updateSelectedById(true, vsSelection.vitalSignTypeId)
                // Height and both weight codes also show the requiredOasis indicator.
                if (vsSelection.vitalSignCode == VitalSigns.HEIGHT.TypeCode
                    || vsSelection.vitalSignCode == VitalSigns.WEIGHT.TypeCode
                    || vsSelection.vitalSignCode == VitalSigns.WEIGHTKGS.TypeCode
                ) {
                    vitalBinding.requiredOasis.visibility = View.VISIBLE
                }
                return
            }


        }

        // The checkbox has already toggled itself by the time this listener runs. A label tap does
        // not toggle it, so the flag tells onFieldClick which case it is handling.
        vitalBinding.checkBox.setOnClickListener {
            onFieldClick(vitalBinding, vsSelection.vitalSignTypeId, true)
        }
        vitalBinding.labelVital.setOnClickListener {
            onFieldClick(vitalBinding, vsSelection.vitalSignTypeId, false)
        }
        binding.nonRequiredLayout.addView(vitalBinding.root)
    }


    private fun onFieldClick(
        view: ComponentVitalSelectionBinding,
        vitalId: Int,
        selectFromCheckBox: Boolean
    ) {
        // For a label tap, the checkbox is flipped by hand first. For example, an unchecked row
        // becomes checked, and true is sent to updateSelectedById.
        var isChecked = view.checkBox.isChecked
        if (!selectFromCheckBox) {
            isChecked = !isChecked
            view.checkBox.isChecked = isChecked
        }
        viewModel.updateSelectedById(isChecked, vitalId)
    }
}
