/*
 * Hosts the vital-sign parameter screen. It builds its view model from the app database and the
 * visit state, shows the parameters fragment, and switches between the edit and view-only button
 * bars according to the incoming request code. Pressing next saves through the view model, and the
 * observed save status then either finishes, returns a new-order result, or opens the selection
 * screen under request 20007. The selection screen's result is relayed to this activity's caller,
 * while back, close and discard take request-specific result paths before finishing.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenlano.android.pc.datasource.PresenterDataSource
import com.zenlano.android.pc2_data.repository.VitalSignsParameterDataSource
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.factory.VitalSignParametersViewModelFactory
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalParametersFragment
import com.zenlano.android.pc2_ui.model.VitalSignsParameterModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignParametersViewModel
import com.zenlano.android.ui.controls.HCHBMsgBox
import com.zenlano.core.Logger
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IBaseView
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.business.BusinessApplication
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class VitalSignParametersActivity : VitalActivity(), HasSupportFragmentInjector {
    // region Variables
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher
    /**
     * Assigned in onCreate; the button, back and result handlers all read viewModel and depend on
     * that assignment having completed.
     */
    private lateinit var viewModelFactory: VitalSignParametersViewModelFactory
    private lateinit var viewModel: VitalSignParametersViewModel
    /**
     * Set on the first next press so SaveStatus gets a single observer; a second one would run
     * processStatus twice for each status change.
     */
    private var saveStatusObserved = false
    // endregion

    // region Overrides
    // region Lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {

        try {
            // Initialize dagger before calling super.onCreate(savedInstanceState)
            AndroidInjection.inject(this)
            super.onCreate(savedInstanceState)
            // pcState here is the inherited property; the local val below only shortens the later
            // reads.
            viewModelFactory = VitalSignParametersViewModelFactory(
                VitalSignsParameterModel(
                    VitalSignsParameterDataSource(PresenterDataSource(
                        BusinessApplication.getApplication().database,
                        BusinessApplication.getApplication() as IApplication)),
                    pcState),
                ioDispatcher)

            // ViewModelProvider keeps the view model across configuration changes, so the factory
            // is only used when none exists yet for this activity.
            viewModel = ViewModelProvider(this, viewModelFactory).get(VitalSignParametersViewModel::class.java)

            applicationContext.setTheme(R.style.Base_AppTheme)

            val pcState = this.pcState

            // Editable only during a visit whose format is not read-only; request 20010 below
            // overrides this to true.
            viewModel.canEditParameters = pcState.isInVisit() &&
                !pcState.Visit.visitFormat.isReadOnlyVitalSignParametersFormat()
            changeFragment(VitalParametersFragment())

            // Without a requestCode extra, the request code, button bars and header keep their
            // initial values from the view model and the layout.
            val b = intent.extras
            if (b != null && b.containsKey("requestCode")) {
                viewModel.requestCode = b.getInt("requestCode")

                // 20010 is the new-order path: editing is forced on, the next button reads Save,
                // and the order id becomes an empty string when the extra is absent.
                if (viewModel.requestCode == 20010) {
                    viewModel.canEditParameters = true
                    findViewById<TextView>(R.id.parameters_next_btn).text = "Save"
                    viewModel.newOrderId = b.getString("NewOrderId") ?: ""
                }
                // Exactly one bar is made visible; onBackPressedHandler later reads the view-only
                // bar's visibility to decide whether to ask before leaving.
                if (viewModel.canEditParameters) {
                    findViewById<RelativeLayout>(R.id.parameters_view_bottom_nav).visibility =
                        View.INVISIBLE
                    findViewById<RelativeLayout>(R.id.parameters_bottom_nav).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.parameterHeader).text =
                        getString(R.string.parameter_set_header)
                } else {
                    findViewById<RelativeLayout>(R.id.parameters_view_bottom_nav).visibility =
                        View.VISIBLE
                    findViewById<RelativeLayout>(R.id.parameters_bottom_nav).visibility =
                        View.INVISIBLE
                    findViewById<TextView>(R.id.parameterHeader).text =
                        getString(R.string.parameter_view_header)
                }
            }
            hideKeyboard()
        } catch (exception: Exception) {
            // An NPE while ioDispatcher is still unset means injection did not complete, so the
            // activity finishes and the application restarts.
            if (exception is NullPointerException && !this::ioDispatcher.isInitialized) {
                Logger.error(this.javaClass.name, "ioDispatcher is not initialized")
                finish()
                BusinessApplication.getApplication()
                    .restartApplication(500, null)
            } else if (
                exception is RuntimeException
                && exception.message != null
                && exception.message.toString().contains("Unmarshalling unknown type code")
            ) {
                Logger.error(
                    this.javaClass.name,
                    "PCBaseActivity In Invalid State, Possibly From Relaunch: ${exception.message}")
                finish()
                BusinessApplication.getApplication().restartApplication(500, null)
            } else {
                // Any other failure is logged and reported through the application's
                // uncaught-exception message.
                Logger.wtf("Uncaught PC2_UI Exception", exception)
                BusinessApplication.getApplication().showUnCaughtExceptionErrorMessage(exception)
            }
        }
    }
    // endregion

    fun handleButtonPressed(view: View) {
        // Buttons are matched by comparing the clicked view with each view looked up by id.
        if (
            (view == findViewById<TextView>(R.id.parameters_back_button)) ||
            (view == findViewById<ImageView>(R.id.parameters_back_nav))
        ) {

            onBackPressedHandler()
        }
        else if (
            (view == findViewById<TextView>(R.id.parameters_next_btn)) ||
            (view == findViewById<ImageView>(R.id.parameters_forward_nav))
        ) {

            // The status observer is registered on the first next press only and stays attached
            // to the same status LiveData while the activity lives.
            if (!saveStatusObserved) {
                saveStatusObserved = true
                // With the activity as lifecycle owner, the observer is removed when the activity
                // is destroyed.
                viewModel.SaveStatus.observe(this) {
                    processStatus(it)
                }
            }
            // saveData runs on every press; its outcome reaches processStatus whenever SaveStatus
            // changes.
            viewModel.saveData()
        }
        else if (view == findViewById<TextView>(R.id.parameters_close_btn)) {

            // For request 10006 no explicit result is set; every other request returns 10002 with
            // presenter tag -1.
            if (viewModel.requestCode != 10006) {
                val resultIntent = Intent()
                resultIntent.putExtra("BaseView_PresenterTag", -1)
                setResult(10002, resultIntent)
            }

            finish()
        }
    }

    private fun processStatus(status: Constants.ResponseStatus) {
        // Statuses other than SUCCESS and EXCEPTION are ignored.
        if (status == Constants.ResponseStatus.SUCCESS) {
            // Example: request 10006 just finishes, 20010 returns 20009 to its caller, and any
            // other code, such as 20006, opens the selection screen.
            if (viewModel.requestCode == 10006) {

                finish()
            } else if (viewModel.requestCode == 20010) {
                newOrderFinish()
            } else {
                startSelectionActivity()
            }
        }
        // A save error shows a dismiss-only error box and leaves the screen open for another
        // attempt.
        if (status == Constants.ResponseStatus.EXCEPTION) {
            HCHBMsgBox(
                this,
                "",
                "Error occurred during save",
                arrayOf("DISMISS"),
                IBaseView.IconType.ERROR.ordinal)
                .show(this)
        }
    }

    /**
     * Returns result 20009 with presenter tag 110 to the caller of the new-order flow.
     */
    private fun newOrderFinish() {
        val resultIntent = Intent()
        resultIntent.putExtra("BaseView_PresenterTag", 110)
        setResult(20009, resultIntent)
        finish()
    }

    /**
     * Launched for result under request 20007 so that onActivityResult can relay the selection
     * outcome.
     */
    private fun startSelectionActivity() {
        val b = Bundle()
        b.putInt("requestCode", 20007)
        val intent = Intent(this, VitalSignsSelectionsActivity::class.java)
        intent.putExtras(b)
        startActivityForResult(intent, 20007)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only results from the selection screen are handled; all others are ignored.
        if (requestCode == 20007) {
            when (resultCode) {
                // Finishes without calling setResult, so the caller sees whatever result was set
                // earlier, if any.
                10002 -> {
                    finish()
                }
                // Example: 10003 is forwarded as-is and marks the task completed with true, while
                // 20008 is forwarded and passes false.
                10003,
                20008 -> {
                    val resultIntent = Intent()
                    resultIntent.putExtra("BaseView_PresenterTag", -1)
                    setResult(resultCode, resultIntent)
                    viewModel.markTaskCompleted(resultCode == 10003)
                    finish()
                }
                else -> {}
            }
        }
    }

    /**
     * Every finish in this activity, including the dialog buttons, goes through this override and
     * gets the fade transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it; discard returns 10002 with the
     * given intent, and cancel keeps the screen open.
     */
    fun showConfirmationDialog(intent: Intent) {
        val builder =
            MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialSelect)
                .setCancelable(false)
                .setMessage(getString(R.string.selection_parameter_dialog_message))
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    // Do nothing
                }
                .setPositiveButton(R.string.discard) { dialog, which ->
                    setResult(10002, intent)
                    finish()
                }
        builder.show()
    }

    /**
     * The same dialog used for request 20006, except that discarding finishes without setting any
     * result.
     */
    fun showConfirmationDialogSOC() {
        val builder =
            MaterialAlertDialogBuilder(this, R.style.AlertDialogMaterialSelect)
                .setCancelable(false)
                .setMessage(getString(R.string.selection_parameter_dialog_message))
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    // Do nothing
                }
                .setPositiveButton(R.string.discard) { dialog, which ->
                    finish()
                }
        builder.show()
    }

    /**
     * System back is routed to the same handler as the on-screen back controls.
     */
    override fun onBackPressed() {
        onBackPressedHandler()
    }
    // endregion
    /**
     * onBackPressedHandler
     *
     * Handles/determines back button press events if the activity finished or shows confirmation
     * message.
     */
    private fun onBackPressedHandler() {
        val tIntent = Intent()
        tIntent.putExtra("BaseView_PresenterTag", -1)

        val saveChangesBool = viewModel.mHasChanged

        // A visible view-only bar means nothing was editable, so back leaves with 10002 without
        // asking.
        if (findViewById<RelativeLayout>(R.id.parameters_view_bottom_nav).visibility ==
            View.VISIBLE) {
            setResult(10002, tIntent)
            finish()
        } else {
            // For SOC requests with unsaved changes, confirm before discarding them
            if (viewModel.requestCode == 20006 && saveChangesBool) {
                showConfirmationDialogSOC()
            } else if (viewModel.requestCode > 0 && saveChangesBool) {
                showConfirmationDialog(tIntent)
            } else {
                setResult(10002, tIntent)
                finish()
            }
        }
    }
}
