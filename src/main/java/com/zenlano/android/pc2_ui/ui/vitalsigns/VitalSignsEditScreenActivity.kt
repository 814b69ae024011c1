/*
 * Hosts a vertical stack of vital-sign entry fragments, built from intent extras (readings to
 * edit, a reading to add, or a list of selected type ids), together with shared date, time and
 * "unable to collect all" controls. Each fragment hands its view model to this activity through
 * onAddViewModelReference and onRemoveViewModelReference, so the edit-screen view model can
 * validate and save them together, and getViewModelForCode can find one by vital code for range
 * checks. A static currentSelectedEditView on VitalSignsEditScreenViewModel records which field
 * has focus, and range validation reads it before a picker opens, before the switch changes and
 * before a save. Saving goes from onNextTapped through the visit compliance or encounter overlap
 * checks to doSaveVitals, which waits for closeActivity and then either finishes with result 1000
 * or opens VitalSignsListActivity, whose results are passed back to the caller.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TimePicker
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsEditScreenBinding
import com.zenlano.android.pc2_ui.factory.VitalSignsFragmentFactory
import com.zenlano.android.pc2_ui.interfaces.VitalSignsViewModelReferenceListener
import com.zenlano.android.pc2_ui.model.VitalSignReadingsSerialized
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.utils.VitalSignActions
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel
import com.zenlano.android.ui.controls.HCHBMsgBox
import com.zenlano.android.ui.material.controls.TimePickerFragment
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.interfaces.IApplicationAPI
import com.zenlano.interfaces.IBaseView
import com.zenlano.pc.business.BusinessApplication
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.ResourceString
import com.zenlano.pc.business.presenters.ClientMenuPresenter
import com.zenlano.pc.business.presenters.reports.VitalSignsHistoryReportPresenter
import com.zenlano.pc.constants.ViewTypes
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.IPCApplication
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VitalSignsEditScreenActivity :  PCBaseActivity(), VitalSignsViewModelReferenceListener, HasSupportFragmentInjector,
                TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {

    private lateinit var binding: ActivityVitalSignsEditScreenBinding

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Set to true when the extras carry edit data, an add reading or requestCode 10006;
     * startListActivityForResult uses it to choose between finishing with result 1000 and opening
     * the list screen.
     */
    private var launchedFromDashboard = false

    @Inject
    lateinit var viewModel: VitalSignsEditScreenViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var vitalSignReadingsList: List<VitalSignReadings>? = null
    private lateinit var vitalSignReadingsParcelable: VitalSignReadingsSerialized

    private val TAG: String = "Edit Screen"
    /**
     * Holds type ids from the SelectedVitalSigns extra, or every VitalSigns TypeId when the screen
     * is started without extras in a dev, QA or staging environment.
     */
    private var selectedVitalsList: ArrayList<Int> = arrayListOf()
    /**
     * The getter builds a new presenter from the current PC state on every access, so each menu
     * tap gets its own presenter.
     */
    private val vitalSignsHistoryReportPresenter: VitalSignsHistoryReportPresenter
        get() = VitalSignsHistoryReportPresenter(PCState.getCurrentPCState())

    private val medicalMenuPresenter: ClientMenuPresenter
        get() = ClientMenuPresenter(PCState.getCurrentPCState())

    /**
     * Evaluates to true only while no field is recorded as focused (id -1).
     */
    val allowNextFocus = { currentViewInFocusId == -1 }

    /**
     * Reads a static on the view model class, so the value outlives this activity instance and
     * survives recreation; -1 means no field is focused.
     */
    val currentViewInFocusId: Int get() = VitalSignsEditScreenViewModel.currentSelectedEditView.currentViewID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vital_signs_edit_screen)

        // The focus record is cleared only on a fresh start; after recreation the static still
        // points at the field that had focus.
        if(savedInstanceState == null) {
            setCurrentViewInFocusId(-1, "")
        }

        // The action extra is read first. Then at most one content source is used, with the first
        // matching key winning: edit data, then an add reading, then selected type ids.
        intent.extras?.apply {
            if (containsKey("AddVitalAction")){
                viewModel.mVitalSignAction =
                    getSerializable("AddVitalAction") as VitalSignActions
            }

            if(containsKey("VitalEditData")){
                vitalSignReadingsParcelable = getSerializable("VitalEditData") as VitalSignReadingsSerialized
                vitalSignReadingsList = vitalSignReadingsParcelable.listOfVitalSignsReading
                // Passing true on recreation still adds the FrameLayout containers with the same
                // ids, so restored fragments find their containers, but no new fragments are added
                // that would duplicate them.
                loadVitalsFragments(vitalSignReadingsList, savedInstanceState != null)
                launchedFromDashboard = true
            }else if(containsKey("AddVitalReading")){
                vitalSignReadingsParcelable = getSerializable("AddVitalReading") as VitalSignReadingsSerialized
                vitalSignReadingsList = vitalSignReadingsParcelable.listOfVitalSignsReading
                loadVitalsFragments(vitalSignReadingsList, savedInstanceState != null)
                launchedFromDashboard = true
            }else if (containsKey("SelectedVitalSigns")){
                selectedVitalsList = getIntegerArrayList("SelectedVitalSigns") as ArrayList<Int>

                // An empty list loads no cards.
                if(selectedVitalsList != null && !selectedVitalsList.isEmpty()){
                    loadSelectedVitalsFragments(selectedVitalsList, savedInstanceState != null)
                }
            }

            if(containsKey("requestCode")){
                viewModel.workflowCode = getInt("requestCode")

                // Workflow 10006 counts as a dashboard launch, so a save finishes with result 1000
                // instead of opening the list screen.
                if(viewModel.workflowCode == 10006){
                    launchedFromDashboard = true
                }

                // Workflow 20011 hides the switch and posts true, so the unableToCollectAllChecked
                // observer below sets unableToCollectAll once the value is delivered.
                if(viewModel.workflowCode == 20011){
                    val switchButton = findViewById<Switch>(R.id.unableToCollectAll)
                    switchButton.visibility = View.GONE
                    viewModel.unableToCollectAllChecked.postValue(true)
                }
            }

            if (containsKey("EncounterId")){
                viewModel.encounterId = getInt("EncounterId")
                viewModel.loadEncounters()
            }
        }

        // With no extras at all, cards for every vital type are loaded, but only when the app
        // reports a dev, QA or staging environment; otherwise the screen stays empty.
        if(intent.extras == null){
            if(BusinessApplication.getApplication() is IPCApplication) {
                val pcApp: IPCApplication = BusinessApplication.getApplication() as IPCApplication
                val appAPI: IApplicationAPI = pcApp.getAppAPI()

                if(appAPI.isDevQAorStagingEnvironment()) {
                    selectedVitalsList = getAllVitalSignTypes()
                    loadSelectedVitalsFragments(selectedVitalsList, savedInstanceState != null)
                }
            }
        }

        binding.viewmodel = viewModel

        viewModel.backgroundProcessResult.observe(
                this,
                Observer<Boolean> {

                })

        // Any exception the view model reports is shown in a message box, and dismissing it leaves
        // this screen through startListActivityForResult.
        viewModel.mVitalEditException.observe(
                this,
                Observer<Exception> {
                    showError(it)
                })

        viewModel.datePickerSelected.observe(this, Observer<Boolean> {
            // The picker opens only when no field is focused or the focused value is in range;
            // otherwise validateRange shows the out-of-range dialog instead.
            if (currentViewInFocusId < 0 || validateRange(VitalSignsEditScreenViewModel.currentSelectedEditView.currentVitalSignCode)) {
                val builder = MaterialDatePicker.Builder.datePicker()
                val picker = builder.build()
                picker.show(supportFragmentManager, "MATERIALCALENDAR")
                picker.addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener {
                    val headerText = picker.headerText
                    // The picker's header text is passed on as the date string the view model
                    // formats.
                    viewModel.setFormattedDate(headerText)
                })

                picker.addOnDismissListener(DialogInterface.OnDismissListener {
                    // The flag is reset on every dismissal, including after a positive click, so
                    // the next tap triggers the observer again.
                    viewModel.resetDatePickerSelected()
                })
            }
        })

        viewModel.timePickerSelected.observe(this, Observer<Boolean> {
            if (currentViewInFocusId < 0 || validateRange(VitalSignsEditScreenViewModel.currentSelectedEditView.currentVitalSignCode)) {
                val timePickerFragment = TimePickerFragment()
                timePickerFragment.show(supportFragmentManager, "time picker")
                // Cancelling the time picker reaches onCancel, which resets the time picker flag.
                timePickerFragment.setOnCancelListener(this)
            }
        })

        // If the focused field holds an out-of-range value, the switch is forced back off and the
        // view model flag stays false; checking it while valid clears all field errors.
        viewModel.unableToCollectAllChecked.observe(this, Observer<Boolean> {
            if (validateFocusedView()) {
                viewModel.unableToCollectAll = it

                if (it) {
                    viewModel.clearErrors()
                }

            } else {
                viewModel.unableToCollectAll = false
                binding.unableToCollectAll.isChecked = false
            }
        })

        viewModel.initDate()
        viewModel.initTime()
        binding.listItems.parent.requestChildFocus(binding.listItems, binding.listItems)
    }

    /**
     * Whichever button is clicked, startListActivityForResult runs, so the screen is left after an
     * error.
     */
    fun showError(e: Exception){
        val msg: HCHBMsgBox = HCHBMsgBox(this, "", "Error: " + e.message, arrayOf("DISMISS"), IBaseView.IconType.ERROR.ordinal)
        msg.show(this)

        msg.setOnClickListener(object: HCHBMsgBox.OnClickListener {
            override fun onClicked(which: Int){
                startListActivityForResult()
            }
        })
    }

    override fun onAddViewModelReference(vm: VitalSignsBaseViewModel) {
        viewModel.addVitalSignViewModel(vm)
    }

    override fun onRemoveViewModelReference(vm: VitalSignsBaseViewModel) {
        viewModel.removeVitalSignViewModel(vm)
    }

    /**
     * Readings with the BPDIASTOLIC code get no card and do not advance layoutId. Container ids
     * start at 1 and grow for each other reading, even when the factory returns null. For example,
     * readings [weight, BPSYSTOLIC, BPDIASTOLIC, pulse] get containers 1, 2 and 3.
     */
    private fun loadVitalsFragments(vitalSignReaders: List<VitalSignReadings>?, configChange: Boolean){
        if(vitalSignReaders != null) {
            var layoutId = 1

            for (vitalSignReading in vitalSignReaders) {
                if (!vitalSignReading.getvitalsigncode().equals(VitalSigns.BPDIASTOLIC.TypeCode)) {
                    val vitalsFragmentInstance: VitalSignsFragmentFactory = VitalSignsFragmentFactory.Instance
                    val vitalSignType: VitalSigns = VitalSigns.getByTypeCode(vitalSignReading.getvitalsigncode())
                    val fragment: Fragment? = vitalsFragmentInstance.getVitalSignFragmentByType(vitalSignType, null)

                    if (fragment != null) {
                        val args = Bundle()
                        // The reading travels in the fragment arguments under this exact key, so
                        // the fragment must read the same spelling.
                        args.putSerializable("vistalSignsReadingsKey", vitalSignReading)
                        fragment.setArguments(args)
                        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

                        val frameLayout = FrameLayout(this)
                        frameLayout.id = layoutId
                        binding.vitalCardsLayout.addView(frameLayout)
                        if(!configChange) {
                            transaction.add(layoutId, fragment)
                            transaction.commit()
                        }
                    }
                    layoutId++
                }
            }
        }
    }

    /**
     * Dashboard launches finish with result 1000. Any other launch opens the list screen with
     * request 10004, which onActivityResult handles.
     */
    private fun startListActivityForResult(){
        if (launchedFromDashboard) {
            setResult(1000)
            finish()
        } else {
            val intent: Intent = Intent(this, VitalSignsListActivity::class.java)

            // Workflow extras are forwarded only for positive workflow codes.
            if(viewModel.workflowCode > 0) {
                intent.putExtras(Bundle().apply {
                    putInt("requestCode", viewModel.workflowCode)
                    putBoolean("vitalSignsUnableToCollect", viewModel.unableToCollectAll)
                })
            }
            startActivityForResult(intent, 10004)
        }
    }

    override fun onBackPressed() {
        // The static focus record is cleared before leaving, because it would otherwise carry over
        // to the next edit screen.
        VitalSignsEditScreenViewModel.currentSelectedEditView = VitalSignsEditScreenViewModel.VitalSignEditView(-1, "")
        // finish goes through the override below, which sets the fade transition.
        finish()
        super.onBackPressed()
    }


    override fun finish() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        super.finish()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return dispatchingAndroidInjector
    }

    /**
     * Returns ids in enum declaration order, so the cards appear in that order.
     */
    private fun getAllVitalSignTypes(): ArrayList<Int> {
        val list: ArrayList<Int> = arrayListOf()
        list.addAll(VitalSigns.values().map { vitalSign -> vitalSign.TypeId })

        return list
    }

    /**
     * Unlike loadVitalsFragments, no type is skipped and no arguments are set, so each fragment
     * starts without a reading. Container ids run from 1 and rise once per id, including ids with
     * no fragment.
     */
    private fun loadSelectedVitalsFragments(selectedVitals: List<Int>, configChange: Boolean){
        var layoutId = 1

        selectedVitals.forEach {vitalSignId ->
            val vitalsFragmentInstance: VitalSignsFragmentFactory = VitalSignsFragmentFactory.Instance
            val vitalSignType: VitalSigns = VitalSigns.getByTypeId(vitalSignId)
            val fragment: Fragment? = vitalsFragmentInstance.getVitalSignFragmentByType(vitalSignType, null)

            if (fragment != null) {
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                val frameLayout = FrameLayout(this)
                frameLayout.setPadding(0,0,0,0)
                frameLayout.id = layoutId
                binding.vitalCardsLayout.addView(frameLayout)
                if(!configChange) {
                    transaction.add(layoutId, fragment)
                    transaction.commit()
                }
            }
            layoutId++
        }
    }


    /**
     * Results from the list screen (request 10004) are passed back: 10002 goes back through
     * onBackPressed, which also clears the focus record; 10003 and 20008 are forwarded unchanged;
     * 20011 becomes RESULT_OK. Any other result code leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode){
            10004 -> {
                when (resultCode) {
                    10002 -> {
                        setResult(10002)
                        onBackPressed()
                    }
                    in listOf<Int>(10003, 20008) -> {
                        setResult(resultCode)
                        finish()
                    }
                    20011 -> {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Save and the forward arrow both run the validation and save path. Both back controls return
     * 20009 to the caller.
     */
    fun handleButtonPressed(view: View) {
        when (view) {

            binding.saveButton, binding.forwardNav -> {
                onNextTapped()
            }

            binding.backButton -> {
                setResult(20009)
                onBackPressed()
            }

            binding.backNav -> {
                setResult(20009)
                onBackPressed()
            }
        }
    }

    private fun onNextTapped() {
        // A focused field with an out-of-range value blocks the save; validateRange has already
        // shown its dialog.
        if (!validateFocusedView()) {
            return
        }

        // Clicks are matched by comparing button text, so these labels must match those given to
        // the message box.
        val buttons: Array<String> = arrayOf<String>(ResourceString.ACTION_USE_CURRENT_TIME.toString(), ResourceString.ACTION_EDIT_TIME.toString())

        if (viewModel.isValid()) {
            // During a visit, a date outside the visit asks the user what to do. "Use current
            // time" resets date and time through initDate and initTime and then saves. "Edit time"
            // only dismisses, so the user can change the time before tapping save again.
            if (pcState.isInVisit() && !viewModel.isSelectedDateComplientWithVisit()) {
                val msg: HCHBMsgBox = HCHBMsgBox(this,
                        "Reading time out of compliance...",
                        "The vital sign time for this reading is out of compliance with the visit time.\n\nWould you like to edit?",
                        buttons,
                        R.drawable.dialog_question)
                msg.setOnClickListener(object: HCHBMsgBox.OnClickListener {
                    override fun onClicked(which: Int) {
                        if (buttons[which] == ResourceString.ACTION_USE_CURRENT_TIME.toString()) {
                            viewModel.initDate()
                            viewModel.initTime()
                            doSaveVitals()
                        }
                        msg.dismiss()
                    }
                })
                msg.show(this)
                return
            }

            // Outside a visit, an overlapping encounter only shows a dismiss box, and nothing is
            // saved.
            if (!pcState.isInVisit() && viewModel.doesSelectedEncounterOverlap()) {
                val dismissButtons: Array<String> = arrayOf<String>(ResourceString.ACTION_DISMISS.toString())
                val msgBox: HCHBMsgBox = HCHBMsgBox(this,
                        "Reading time out of compliance...",
                        ResourceString.patientencounters_overlap.toString(),
                        dismissButtons,
                        R.drawable.dialog_question)
                msgBox.setOnClickListener(object: HCHBMsgBox.OnClickListener {
                    override fun onClicked(which: Int) {
                        if (dismissButtons[which] == ResourceString.ACTION_DISMISS.toString()) {
                            msgBox.dismiss()
                        }
                    }
                })
                msgBox.show(this)
                return
            }

            doSaveVitals()
        }
    }

    /**
     * The observer is added after the save starts. The flag is reset before navigating, so a true
     * value causes only one navigation.
     */
    private fun doSaveVitals(){
        viewModel.saveChangesToDb()
        viewModel.closeActivity.observe(this, Observer<Boolean> {
            if(it){
                viewModel.resetCloseActivity()
                startListActivityForResult()
            }
        })
    }

    // Vitals signs Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.add_vital_signs_options_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.medical_records_item) {
            // The MVP view is started from a GlobalScope coroutine, not on the menu callback
            // itself, each time with a freshly built presenter.
            GlobalScope.launch {
                startMVPView(ViewTypes.ClientMenu, medicalMenuPresenter)
            }
        } else if (item.itemId == R.id.vital_signs_history_item) {
            GlobalScope.launch {
                startMVPView(ViewTypes.VitalSignsHistoryReport, vitalSignsHistoryReportPresenter)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Date Picker
     * Time Picker
     */

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // The chosen hour and minute go straight to the view model, which formats the time.
        viewModel.setFormattedTime(hourOfDay, minute)
    }

    override fun onCancel(dialog: DialogInterface?) {
        // Resets the time picker flag so a later tap can open the picker again.
        viewModel.resetTimePickerButtonSelected()
    }

    /**
     * current selected vital sign
     */
    fun setCurrentViewInFocusId(viewId: Int, code: String){
        // Writes the static record that currentViewInFocusId and the validation methods read.
        VitalSignsEditScreenViewModel.currentSelectedEditView = VitalSignsEditScreenViewModel.VitalSignEditView(viewId, code)
    }

    /**
     * Vital range Validation
     */
    fun validateRange(vitalCode: String): Boolean {
        if (currentViewInFocusId < 0)
            return true
        val vitalView: View = findViewById<View>(currentViewInFocusId)

        if(vitalView is EditText){
            if(vitalView.text.isNullOrEmpty())
                return true
        }

        val vitalfragmentViewModel = getViewModelForCode(vitalCode)

        if (vitalfragmentViewModel != null && vitalView is EditText) {
            // The cast assumes every vital EditText is a TextInputEditText.
            if(!vitalfragmentViewModel.isValueInRange((vitalView as TextInputEditText).text.toString(), vitalCode))
                showValidationDialog(vitalfragmentViewModel, vitalCode, vitalView)
            else
                return true

        } else {
            vitalView.clearFocus()
            setCurrentViewInFocusId(-1, "")
            return true
        }

        return false
    }

    /**
     * Checks a value chosen from chips rather than typed. Returns true when no fragment view model
     * is registered for the code.
     */
    fun validateRangeWithChips(vitalCode: String, currentValue: String): Boolean {
        val vitalfragmentViewModel = getViewModelForCode(vitalCode)

        if (vitalfragmentViewModel == null){
            return true
        } else {
            return vitalfragmentViewModel.isValueInRange(currentValue, vitalCode)
        }
    }

    /**
     * Matches vital codes ignoring case. If several registered view models share a code, the last
     * one in the list is returned.
     */
    private fun getViewModelForCode(vitalCode: String): VitalSignsBaseViewModel?{
        var vitalfragmentViewModel: VitalSignsBaseViewModel? = null

        if(viewModel.viewModelReferenceList.isNullOrEmpty())
            return null

        viewModel.viewModelReferenceList.forEach {
            if (it.vitalSignCode.equals(vitalCode, true)) {
                vitalfragmentViewModel = it
            }
        }

        return vitalfragmentViewModel
    }

    /**
     * The parameter viewModel here is the fragment's view model and hides the activity field of
     * the same name. The message shows the code, minimum and maximum, with a blank in place of the
     * limits when the type is unknown.
     */
    private fun showValidationDialog(viewModel: VitalSignsBaseViewModel, vitalCode: String, vitalView: View? = null){
        val buttons: Array<String> = arrayOf(ResourceString.ACTION_OK.toString())
        val vitalSignType = viewModel.getVitalSignType(vitalCode)
        val msgBox: HCHBMsgBox = HCHBMsgBox(this,
                getString(R.string.value_out_of_range_error_title),
                String.format(getString(R.string.SANITY_MESSAGE), vitalCode, vitalSignType?.minReading ?: " ", vitalSignType?.maxReading ?: " "),
                buttons,
                IBaseView.IconType.NONE.ordinal,
                false)

        msgBox.setOnClickListener(object: HCHBMsgBox.OnClickListener {
            override fun onClicked(which: Int) {
                if (buttons[which] == ResourceString.ACTION_OK.toString()) {
                    msgBox.dismiss()

                    // After OK, the offending field gets the keyboard and focus again, and is
                    // recorded as the focused field so later checks return to it.
                    vitalView?.let { view ->
                        showSoftKeyboard(view)
                        view.requestFocus()

                        // view.parent.parent is the TextInputLayout wrapping the edit text
                        ((view.parent.parent) as TextInputLayout).error = "  "
                        // Scrolling is posted so that it runs after layout. For example, a wrapper
                        // with top 400 and a field with top 20 gives a scroll to y 420.
                        binding.listItems.post {
                            val y = (view.parent.parent) as View
                            val top = (y.top + view.top)

                            //Scroll to the focused view
                            binding.listItems.scrollTo(0,top)
                            view.parent.requestChildFocus(view, view)
                        }

                        setCurrentViewInFocusId(view.id, vitalCode)
                    }
                }
            }
        })
        msgBox.show(this)
    }

    fun requestFocus(){
        // Move focus to the save button
        binding.saveButton.requestFocus()
    }

    /**
     * Flag 0 requests the keyboard with no extra show options.
     */
    internal fun showSoftKeyboard(view: View) {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    /**
     * Returns true when no field is recorded as focused or the focused field is empty; otherwise
     * the result of the range check, which shows its dialog on failure.
     */
    fun validateFocusedView(): Boolean{
        if (currentViewInFocusId == -1) {
            return true
        }

        val vitalView = findViewById<TextInputEditText>(VitalSignsEditScreenViewModel.currentSelectedEditView.currentViewID)

        if(vitalView is TextInputEditText){
            if(vitalView.text.isNullOrEmpty()){
                return true
            }

        }
        val vitalCode = VitalSignsEditScreenViewModel.currentSelectedEditView.currentVitalSignCode
        if(!validateRange(vitalCode)) {
            return false
        }
        return true
    }
}
