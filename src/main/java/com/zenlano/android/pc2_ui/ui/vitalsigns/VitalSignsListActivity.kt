/*
 * Shows the recorded vital sign readings in a recycler list bound to an injected view model, and
 * turns list actions (delete, edit, add) and header buttons (parameters, measure selection, done)
 * into confirmation dialogs or child activities. Readings flow from the view model's vitalSigns
 * LiveData through dataObserver and updateData into the adapter. Leaving the screen always goes
 * through launchValidation, whose answer arrives through the validationResponse observer in
 * handleValidationResponse. That handler either finishes with a result code chosen by setResponse,
 * or launches a note-entry or alerts view whose presenter is kept in mLaunchedPresenter and read
 * back in onActivityResult. The validationProcessing flag on the view model's currentState stops a
 * second validation from starting while one is pending.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.FragmentVitalSignListListBinding
import com.zenlano.android.pc2_ui.model.VitalSignReadingsSerialized
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignRecyclerViewAdapter
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.utils.VitalSignActions
import com.zenlano.android.pc2_ui.utils.VitalSignsListIntentAction
import com.zenlano.android.pc2_ui.utils.VitalSignsListIntentActivity
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.BMIModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignReadingsAction
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel
import com.zenlano.android.ui.controls.HButton
import com.zenlano.android.ui.controls.HCHBMsgBox
import com.zenlano.business.BasePresenter
import com.zenlano.core.Logger
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.interfaces.IBaseView
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.ResourceString
import com.zenlano.pc.business.presenters.ClientMenuPresenter
import com.zenlano.pc.business.presenters.PCTextEntryPresenter
import com.zenlano.pc.business.presenters.reports.VitalSignsHistoryReportPresenter
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignAlertsPresenter
import com.zenlano.pc.business.vitalsigns.VitalSignsValidationResponse
import com.zenlano.pc.constants.ViewTypes
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import com.zenlano.pc.interfaces.lw.VitalSignTypes
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Vital Signs List activity:
 * Container is [VitalSignRecyclerViewAdapter] recycler view that shows all the recorded readings for the user.
 * A user can add, edit, delete a reading
 * A user can view vital sign parameters or set vital sign parameters, view or choose vital signs to be recorded.
 */

class VitalSignsListActivity : PCBaseActivity(), HasSupportFragmentInjector {

    /**
     * Presenter of the note-entry or alerts view last launched from handleValidationResponse;
     * onActivityResult casts it back to read the user's result and clears it after a note-entry
     * result.
     */
    private var mLaunchedPresenter: BasePresenter? = null
    /**
     * Types the user chose to continue past (ErrorWithAction Continue) or that requested a note.
     * The whole list is passed to every validateAllReadings call, and the last entry is removed
     * when the note entry returns no text.
     */
    private val mVerifiedTypes: MutableList<VitalSignTypes> = ArrayList()

    /**
     * Passed to the repository's deleteVitalSigns once the user confirms a delete.
     */
    @Inject
    lateinit var bmiModel: BMIModel

    /**
     * Set by the selection observer to the last list action handled; DELETE is only stored after
     * the user presses the delete button in the confirmation box.
     */
    lateinit var mVitalSignActions: VitalSignActions

    private lateinit var mAdapter: VitalSignRecyclerViewAdapter
    private lateinit var recView : RecyclerView

    /**
     * Binding for the list layout; its viewmodel variable is assigned in onCreate so layout
     * expressions read the same view model instance as this activity.
     */
    private lateinit var dataBindingUtil : FragmentVitalSignListListBinding

    /**
     * Holds the readings, the selection and header-button LiveData, the workflow code, the
     * validation flag and the repository used by every handler here.
     */
    @Inject
    lateinit var mainActivityViewModel: VitalSignsViewModel

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>


    /**
     * Registered on vitalSigns in onCreate; each emitted list, including null, is handed to
     * updateData.
     */
    private val dataObserver: Observer<List<VitalSignReadings>> = object : Observer<List<VitalSignReadings>>{
        override fun onChanged(t: List<VitalSignReadings>?) {
            updateData(t)
        }
    }

    /**
     * A new presenter is built from the current PC state each time the menu item is chosen.
     */
    private fun getVitalSignsHistoryReportPresenter(): VitalSignsHistoryReportPresenter {
        return VitalSignsHistoryReportPresenter(PCState.getCurrentPCState())
    }

    private fun getMedicalMenuPresenter(): ClientMenuPresenter{
        return ClientMenuPresenter(PCState.getCurrentPCState())
    }

    /**
     * A null list is ignored. A non-null list is written into livedataVitalSignReading and then
     * read back. Because setValue is synchronous, the value read back is the same list, and it
     * replaces the adapter's items with a full refresh.
     */
    private fun updateData(temp : List<VitalSignReadings>? ){
        Log.d("updateData","temperature = "+temp)
        temp?.let {
            mainActivityViewModel.livedataVitalSignReading.setValue(it)
            val data = mainActivityViewModel.livedataVitalSignReading.value
            data?.let {
                mAdapter.setItems(data)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets up the readings list and reads the workflow request code from the launching intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflates the layout and makes it the content view; this must come before the
        // setParameterButton access and the findViewById call for the list below.
        dataBindingUtil = DataBindingUtil
                .setContentView(this,R.layout.fragment_vital_sign_list_list)
        dataBindingUtil.viewmodel = mainActivityViewModel
        // Bundle.getInt returns 0 for a missing key, so requestCode is null only when the intent
        // has no extras at all, and is 0 when the key is absent.
        val extras : Bundle? = getIntent().extras
        val requestCode : Int? = extras?.getInt("requestCode")

        requestCode?.let {
            // Only workflow 20011 hides the set-parameter button and is passed to setWorkflow; any
            // other code, including 0, leaves the button visible.
            if (requestCode == 20011){
                val button : HButton = dataBindingUtil.setParameterButton
                button.visibility = View.GONE
                mainActivityViewModel.setWorkflow(requestCode)
            }
        }

        // The adapter receives the view model itself rather than a list; its data arrives later
        // through dataObserver.
        recView= findViewById(R.id.list)
        mAdapter = VitalSignRecyclerViewAdapter(mainActivityViewModel)
        recView.adapter = mAdapter

        // Observing with this activity as lifecycle owner means the adapter is only updated while
        // the activity is started and stops after it is destroyed.
        val list = mainActivityViewModel.vitalSigns
        list.observe(this,dataObserver)

        // workflowCode is set for any requestCode present, not just 20011, so updateButtonText and
        // the parameter-screen flag see it for every workflow.
        getIntent().extras?.let { extras ->
            if(extras.containsKey("requestCode")){
                mainActivityViewModel.workflowCode =extras.getInt("requestCode")
            }
            if(extras.containsKey("StartVitalsFromVisitAction")){
                mainActivityViewModel.setVitalSignsCompleted(extras.getBoolean("StartVitalsFromVisitAction"))
            }
        }
        // Must run after the extras block, because updateButtonText reads workflowCode, which is
        // assigned just above.
        setupListClick()
        // Responses are produced by validateAllReadings, which launchValidation calls; every close
        // path of the screen ends up here.
        mainActivityViewModel.validationResponse.observe(this,object :Observer<VitalSignsValidationResponse>{
            override fun onChanged(response: VitalSignsValidationResponse) {
                handleValidationResponse(response)
            }})

    }


    override fun onPermissionResult(permissionGranted: Boolean) {
        TODO("Not yet implemented")
    }

    fun setupListClick() {

        updateButtonText()

        // If selected is null, no list action is observed at all. The action field is an Int
        // compared with VitalSignActions ordinals, so whatever posts the selection must encode it
        // the same way.
        mainActivityViewModel.selected?.observe(this, object :Observer<VitalSignReadingsAction>{
            override fun onChanged(action: VitalSignReadingsAction) {

                when(action.action){
                    VitalSignActions.DELETE.ordinal ->{

                        if(action.action == VitalSignActions.DELETE.ordinal){
                            // The click id is used as an index into this array, and the label text
                            // decides the outcome; with this order, id 0 is Delete and id 1 is
                            // Cancel.
                            val actions = arrayOf( ResourceString.ACTION_DELETE.toString(),
                                    ResourceString.ACTION_CANCEL.toString() )
                            val message = getString(R.string.Delete_Confirmation)
                            val okBox =   HCHBMsgBox(this@VitalSignsListActivity,
                                    "Delete",
                                    message,actions,
                                    IBaseView.IconType.NONE.ordinal)
                            okBox.setOnClickListener(object : HCHBMsgBox.OnClickListener{
                                override fun onClicked(id: Int) {
                                    if(actions[id] == ResourceString.ACTION_DELETE.toString()) {

                                        // The repository deletes by the position carried in the
                                        // action. Any other button does nothing here.
                                        mainActivityViewModel.repo
                                                .deleteVitalSigns(action.position,bmiModel)
                                        mVitalSignActions = VitalSignActions.DELETE
                                    }
                                }
                            })
                            okBox.show(this@VitalSignsListActivity)
                        }
                    }

                    VitalSignActions.EDIT.ordinal ->{
                        // editVitalSignReadings sends every reading in the view model, not just
                        // the tapped one, and does nothing when that list is empty.
                        editVitalSignReadings()
                        mVitalSignActions = VitalSignActions.EDIT
                    }

                    VitalSignActions.ADD.ordinal ->{
                        mVitalSignActions = VitalSignActions.ADD

                        // The vital sign code is read from the selection's current value; if it
                        // carries no readings, nothing is launched.
                        val value = mainActivityViewModel.selected?.value?.vitalSignReadings
                        value?.let {

                            val vital = it.getvitalsigncode()
                            addVital(vital)
                        }
                    }
                }
            }
        })

        mainActivityViewModel.headerButtonSelected?.observe(this, object :Observer<VitalSignsListIntentAction>{
            override fun onChanged(action: VitalSignsListIntentAction) {

                when(action.action){
                    VitalSignsListIntentActivity.SET_PARAMETERS.ordinal -> {
                        val intent = Intent(this@VitalSignsListActivity ,VitalSignParametersActivity::class.java)
                        val bundle = Bundle()
                        // Both header screens are started with request code 10006, so
                        // onActivityResult handles their results in the same branch.
                        bundle.putInt("requestCode",10006)
                        // Parameters are editable only in workflow 20007; for example,
                        // workflowCode 20011 passes false.
                        bundle.putBoolean("canEditVitalParameters",
                        mainActivityViewModel.workflowCode == 20007)
                        intent.putExtras(bundle)
                        startActivityForResult(intent, 10006)
                    }

                    VitalSignsListIntentActivity.SELECT_MEASURES.ordinal ->{
                        val intent = Intent(this@VitalSignsListActivity ,VitalSignsSelectionsActivity::class.java)
                        val bundle = Bundle()
                        bundle.putBoolean("SenderIsDashboard",true)
                        bundle.putInt("requestCode",10006)
                        intent.putExtras(bundle)
                        startActivityForResult(intent, 10006)
                    }

                    VitalSignsListIntentActivity.DONE_VIEWING.ordinal ->{
                      // onBackPressed is overridden to run validation, so Done does not close the
                      // screen directly.
                      this@VitalSignsListActivity.onBackPressed()
                    }
                }
            }
        })
    }

    internal fun addVital(vitalType : String) {
        // A single reading of the chosen type, with 0 as its second constructor argument, is sent
        // to the edit screen under "AddVitalReading".
        val  readings : List<VitalSignReadings> = listOf(VitalSignReadings(vitalType,0))
        val vitals= VitalSignReadingsSerialized()
        vitals.listOfVitalSignsReading = readings
        val bundle = Bundle()
        bundle.putSerializable(
                "AddVitalReading",
                vitals)

        val extras : Bundle? = getIntent().extras
        val requestCode : Int? = extras?.getInt("requestCode")

        // The incoming requestCode is forwarded only for workflow 20011, as in
        // editVitalSignReadings.
        requestCode?.let {
            if (requestCode == 20011){
                bundle.putInt("requestCode", requestCode)
            }
        }
        val intent = Intent(this, VitalSignsEditScreenActivity::class.java)
        intent.putExtras(bundle)
        // Uses request code 1001. onActivityResult has no branch for that code and reacts to its
        // resultCode instead; for example, 1000 refreshes the cache.
        startActivityForResult(intent, 1001)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The flag is cleared before anything else so that the launchValidation calls reached from
        // this method (onBackPressed, a saved note) are not blocked by a validation still marked
        // as pending.
        mainActivityViewModel!!.currentState.validationProcessing = false
        super.onActivityResult(requestCode, resultCode, data)
        // Result 20009 skips the cache refresh and the 10006 handling, but still reaches the
        // presenter handling below.
        if (resultCode != 20009) {

            // Result 1000 refreshes the cache whatever screen returned it.
            if (resultCode == 1000) {
                mainActivityViewModel.refreshVitalSignCache()
            }

            if (requestCode == 10006) {

                // A parameter or selection screen returning 10002 passes 10002 upward and then
                // runs validation through onBackPressed.
                if (resultCode == 10002){

                    setResult(10002)
                    onBackPressed()
                }
            }
        }

        // Save the DSM exception note if one was entered
        if(mLaunchedPresenter != null){
            // The else branch casts to VitalSignAlertsPresenter, the only other type
            // handleValidationResponse assigns to mLaunchedPresenter.
            if(mLaunchedPresenter is PCTextEntryPresenter){

                // A null result means the user left note entry without text.
                val result = (mLaunchedPresenter as PCTextEntryPresenter).result

                Logger.info("VitalSignTypesPresenter", "DSM Validation Response: $result")
                    result?.let {

                        // Saving is observed. EXCEPTION shows an error box whose dismissal returns
                        // 10002 through setResponse(false, true) and finishes. SUCCESS re-runs
                        // validation, with the noted type already in mVerifiedTypes. Other
                        // statuses are ignored.
                        mainActivityViewModel.saveClinicalExceptionNote(result).observe(this,object : Observer<Constants.ResponseStatus> {
                            override fun onChanged(status: Constants.ResponseStatus?) {

                                status?.let {
                                    when (it){
                                        Constants.ResponseStatus.EXCEPTION -> {
                                            val okBox =   HCHBMsgBox(this@VitalSignsListActivity,"",
                                                    resources.getString(R.string.vital_sign_note_save_error),
                                                    arrayOf("DISMISS"),
                                                    IBaseView.IconType.INFO.ordinal)
                                            okBox.setOnClickListener(object : HCHBMsgBox.OnClickListener{
                                                override fun onClicked(id: Int) {
                                                    setResponse(false,true)
                                                    this@VitalSignsListActivity.finish()
                                                }
                                            })
                                            okBox.show(this@VitalSignsListActivity)
                                        }
                                        Constants.ResponseStatus.SUCCESS ->{
                                            launchValidation()
                                        }

                                        else ->{
                                        }

                                    }

                                }
                            }
                        })
                    }

                // The type removed here is the one handleValidationResponse added just before
                // launching note entry.
                if (result == null) {
                    // no DSM exception note, so drop the last verified type
                    mVerifiedTypes.removeAt(mVerifiedTypes.size - 1);
                }
                // Cleared so that a later onActivityResult from another child screen does not
                // handle this presenter's result again.
                mLaunchedPresenter = null;
            }else{
                // When alerts were saved, the screen returns its result and closes; otherwise it
                // stays open.
                if ((mLaunchedPresenter as VitalSignAlertsPresenter).getResult() ) {
                    Logger.info("VitalSignsListActivity", "Vital Sign Alerts Saved");
                    setResponse( false);
                    finish();
                } else {
                    Logger.info("VitalSignsListActivity", "No Vital Sign Alerts Saved, Continue")
                }
            }
        }


    }

    /**
     * The label changes only when workflowCode is above 0; with 0 the button keeps its layout
     * text. In a visit whose format marks parameters read-only, it reads as view rather than set.
     */
    private fun updateButtonText() {
        mainActivityViewModel.workflowCode.let { workflow ->
            if (workflow > 0) {
                val visitInfo = mainActivityViewModel!!.repo.getPcState().Visit
                if (mainActivityViewModel!!.repo.getPcState().isInVisit && visitInfo.visitFormat.isReadOnlyVitalSignParametersFormat ) {
                    val setParams = findViewById<HButton>(R.id.setParameterButton)
                    setParams.text =
                            getText(R.string.vital_sign_view_parameters)
                } else {
                    val setParams = findViewById<HButton>(R.id.setParameterButton)
                    setParams.text =
                            getText(R.string.vital_sign_set_parameters)
                }
            }
        }
    }

    /**
     * This method is used to launch the activity
     * for editing the recorded readings of the
     * vital signs of the patient
     */
    fun editVitalSignReadings() {

        val vitals= VitalSignReadingsSerialized()
        // With no readings, the edit screen is not opened.
        if (mainActivityViewModel!!.vitalSignReadingsList.size > 0) {

            // The view model's whole list goes to the edit screen under "VitalEditData".
            vitals.listOfVitalSignsReading = mainActivityViewModel!!.vitalSignReadingsList


            val bundle = Bundle()
            bundle.putSerializable(
                "VitalEditData",
                vitals)

            val extras : Bundle? = getIntent().extras
            val requestCode : Int? = extras?.getInt("requestCode")
            requestCode?.let {
                if (requestCode == 20011){
                    bundle.putInt("requestCode", requestCode)
                }
            }
            val intent = Intent(this, VitalSignsEditScreenActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 1001)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both reset calls run on every return to the foreground, including after each child
        // activity finishes.
        mainActivityViewModel.resetHeaderButtonSelectedAction()
        mainActivityViewModel.resetSelected()

    }

    /**
     * Specifies the AndroidInjector for Fragments in this Activity.
     *
     * @return AndroidInjector for Fragments in this Activity.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return dispatchingAndroidInjector
    }

    /**
     * super is never called, so the back key only starts validation; the screen closes through the
     * finish calls in handleValidationResponse and onActivityResult.
     */
    override fun onBackPressed() {
        launchValidation()
    }

    /**
     * The result code is chosen in order. resetCompleted with collection possible gives 20008 and
     * marks the task not completed. Otherwise closeNoAction, or vitals completed with collection
     * possible, gives 10002. Anything else marks the task completed and gives 10003. For example,
     * (false, false) with vitals not completed gives 10003.
     */
    internal fun setResponse(resetCompleted: Boolean, closeNoAction: Boolean = false) {

        val intent = Intent()
        intent.putExtra("BaseView_PresenterTag", -1)
        intent.putExtra("StartVitalsFromVisitAction", mainActivityViewModel.getisVitalsCompleted())

        val extras : Bundle? = getIntent().extras
        // A missing flag or missing extras count as false, that is, collection is possible.
        val vitalsSignUnableToCollect : Boolean = extras?.getBoolean("vitalSignsUnableToCollect") ?: false


        if (resetCompleted && !vitalsSignUnableToCollect) {
            mainActivityViewModel.markTaskCompleted(false)
            setResult(20008, intent)
        }else if (closeNoAction || (mainActivityViewModel.getisVitalsCompleted() &&
                        !vitalsSignUnableToCollect)){
            setResult(10002, intent)

        }else{
            mainActivityViewModel.markTaskCompleted(true)
            setResult(10003, intent)
        }
    }

    override fun finish() {
        // If finishing throws, the validation flag is cleared before rethrowing so that a later
        // launchValidation is not blocked.
        try {
            @Suppress("TooGenericExceptionCaught")
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            super.finish()
        } catch (e: Exception) {
            mainActivityViewModel!!.currentState.validationProcessing = false
            throw e
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // Adds this screen's items on top of whatever the superclass puts in the menu, and always
        // shows the menu.
        menuInflater.inflate(R.menu.add_vital_signs_options_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.zenlano.android.pc2_ui.R.id.medical_records_item) {
            // The view is started in GlobalScope with the base class's coroutineExceptionHandler;
            // super's result is still returned for every item.
            GlobalScope.launch(coroutineExceptionHandler) {
                startMVPView(
                        ViewTypes.ClientMenu,
                        getMedicalMenuPresenter()
                )
            }
        }
        else if (item.itemId == com.zenlano.android.pc2_ui.R.id.vital_signs_history_item) {
            GlobalScope.launch(coroutineExceptionHandler) {
                startMVPView(
                        ViewTypes.VitalSignsHistoryReport,
                        getVitalSignsHistoryReportPresenter()
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun launchValidation() {
        // The flag is set before validating, so repeated back presses or Done taps do nothing
        // until handleValidationResponse, onActivityResult or a failed finish clears it.
        if (!mainActivityViewModel!!.currentState.validationProcessing) {
            mainActivityViewModel!!.currentState.validationProcessing = true
            mainActivityViewModel!!.validateAllReadings(mVerifiedTypes)
        }
    }

    /**
     *
     * @param vitalSignValidationResponse : The ValidationResponse returned for the VitalSignsTypes verified
     * Method to handle response on VitalSignValidation
     */

    fun handleValidationResponse(vitalSignValidationResponse: VitalSignsValidationResponse) {
        // Validated and Incomplete close the screen in the else branch; every other type clears
        // the flag so the user can validate again.
        if (vitalSignValidationResponse.validationResponseType != VitalSignsValidationResponse.ResponseType.Validated
            && vitalSignValidationResponse.validationResponseType != VitalSignsValidationResponse.ResponseType.Incomplete) {
            mainActivityViewModel.currentState.validationProcessing = false

            when (vitalSignValidationResponse.validationResponseType) {
                VitalSignsValidationResponse.ResponseType.VSParametersNull,
                VitalSignsValidationResponse.ResponseType.ErrorWithMessage -> {
                    // Both types only show the message; the screen stays open.
                    HCHBMsgBox(this, "", vitalSignValidationResponse.ReponseMessage,
                            arrayOf("DISMISS"), IBaseView.IconType.INFO.ordinal)
                            .show(this)
                }
                VitalSignsValidationResponse.ResponseType.ErrorWithAction -> {
                    val buttons = arrayOf(
                        ResourceString.ACTION_CONTINUE.toString(),
                        ResourceString.ACTION_GO_BACK.toString()
                    )

                    val box = HCHBMsgBox(this, "", vitalSignValidationResponse.ReponseMessage,
                            buttons, IBaseView.IconType.INFO.ordinal)
                    box.setOnClickListener(object : HCHBMsgBox.OnClickListener {
                                override fun onClicked(id: Int) {
                                    // Continue records the reported type and validates again. Go
                                    // Back only closes the box and leaves the screen open.
                                    if (buttons[id] == ResourceString.ACTION_CONTINUE.toString()) {
                                        vitalSignValidationResponse.ResponseVitalSignType?.let {
                                            mVerifiedTypes.add(it)
                                        }

                                        launchValidation()
                                    } }
                            })
                    box.show(this)

                }

                VitalSignsValidationResponse.ResponseType.RequestNotesEntry -> {

                    // The presenter is stored so onActivityResult can read the entered note when
                    // the text entry view returns.
                    mLaunchedPresenter =
                            PCTextEntryPresenter(PCState.getCurrentPCState(),
                                    ResourceString.VitalSignDSMNonCritical.toString(),
                                    7900,
                                    vitalSignValidationResponse.ReponseMessage)

                    // The type is added before the note is entered; onActivityResult removes it
                    // again if no note comes back.
                    vitalSignValidationResponse.ResponseVitalSignType?.let {
                        mVerifiedTypes.add(it)
                    }

                    GlobalScope.launch(coroutineExceptionHandler) {
                        startMVPView(
                                ViewTypes.PCTextEntry,
                                mLaunchedPresenter as PCTextEntryPresenter
                        )
                    }
                }
                VitalSignsValidationResponse.ResponseType.VSParametersNullReadOnly -> {
                    val buttons = arrayOf(
                        ResourceString.ACTION_CONTINUE.toString(),
                        ResourceString.ACTION_RETURN_TO_VITAL_SIGNS.toString()
                    )

                    HCHBMsgBox(this, "",
                            vitalSignValidationResponse.ReponseMessage,
                            buttons, IBaseView.IconType.WARNING.ordinal).apply {
                        setOnClickListener(object : HCHBMsgBox.OnClickListener {
                            override fun onClicked(id: Int) {

                                    // Continue returns a result through setResponse(false) and
                                    // closes; the other button leaves the user on the list.
                                    if (buttons[id] == ResourceString.ACTION_CONTINUE.toString()) {
                                        setResponse(false)
                                        this@VitalSignsListActivity.finish()
                                    }
                            }
                        })
                        show(this@VitalSignsListActivity)
                    }
                }
                VitalSignsValidationResponse.ResponseType.DisplayVSAlert -> {

                    // Stored so onActivityResult can read whether the alerts were saved.
                    mLaunchedPresenter = VitalSignAlertsPresenter(
                            PCState.getCurrentPCState(),
                            vitalSignValidationResponse.GeneratedAlerts,
                            true
                    )
                    GlobalScope.launch(coroutineExceptionHandler) {

                        startMVPView(ViewTypes.VitalSignAlerts,
                                mLaunchedPresenter as VitalSignAlertsPresenter )

                    }
                }

                else -> {
                }

            }
        } else {
            // For example, Incomplete gives closeNoAction true and result 10002. Validated gives
            // false, so the code depends on the completion and collection flags in setResponse.
            val closeNoAction = vitalSignValidationResponse.validationResponseType ==
                    VitalSignsValidationResponse.ResponseType.Incomplete
            setResponse(false, closeNoAction)
            finish()
        }
    }
}
