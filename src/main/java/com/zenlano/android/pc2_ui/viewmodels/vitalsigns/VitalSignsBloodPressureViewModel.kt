/*
 * Backs a blood pressure entry form, holding systolic, diastolic, location, position and the
 * instrument-max flag in observable fields that the layout binds to. A reading enters through
 * setVitalSignReadings, which splits its stored value into those fields and keeps a snapshot of
 * them plus a clone of the reading, so isDirty can compare the form against where it started.
 * Saving runs validation first, then fills a VitalSignsBloodPressureHelper from the fields and
 * hands it and a newly built reading to the repository. Location and position are shown as
 * descriptions and converted to repository ids only at save time.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.core.LWBase
import com.zenlano.core.Utilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsBloodPressureHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VitalSignsBloodPressureViewModel @Inject constructor(
    val repo: VitalSignsRepository
): VitalSignsBaseViewModel() {


    /**
     * Created on first use by getBloodPressureHelper and reused for every later save unless
     * setBloodPressureHelper replaces it.
     */
    private var vsHelper: VitalSignsBloodPressureHelper? = null

    /**
     * Clone taken when a reading is loaded; saveVital asks the repository to delete it before
     * saving an edited reading.
     */
    private var originalBloodPressureReading: VitalSignReadings? = null

    private var bloodPressureReadings: VitalSignReadings? = null

    private var rowId = -1

    /**
     * Snapshot values taken in setVitalSignReadings; isDirty compares the bound fields against
     * them, so they must hold the same description text the fields show.
     */
    private var initBloodPressure: String = ""

    private var initSystolic = ""

    private var initDiastolic = ""

    private var initLocation = ""

    private var initPosition = ""

    private var initMaxButton = 'N'

    val systolic = ObservableField<String>("")

    val diastolic = ObservableField<String>("")

    val location = ObservableField<String>("")

    val position = ObservableField<String>("")

    val maxButton = ObservableField<Char>('N')

    val maxButtonLiveData = MutableLiveData<Char>()

    val systolicErrorMessage = ObservableField<String>("")

    val diastolicErrorMessage = ObservableField<String>("")

    val locationErrorMessage = ObservableField<String>("")

    val positionErrorMessage = ObservableField<String>("")

    fun getVitalSignRowId(): MutableLiveData<Int> {
        return repo.getVitalSignReadingsRowID()
    }

    var showHistoryData = MutableLiveData<Boolean>()

    var liveRowId: MutableLiveData<Int> = MutableLiveData()

    fun getOriginalBloodPressureReading():VitalSignReadings? {
        return originalBloodPressureReading
    }

    fun setOriginalBloodPressureReading(reading: VitalSignReadings?) {
        originalBloodPressureReading = reading
    }

    /**
     * Kept apart from the current readings so the time still reaches saveVital's new reading,
     * which is built from scratch.
     */
    private var updatedTimeOfReading: HDateTime = HDateTime()

    /**
     * Public and mutable so the dispatcher used by setVitalSignReadings can be replaced; it
     * defaults to IO.
     */
    var coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        updatedTimeOfReading = timeOfReadings
        bloodPressureReadings?.settimeofreading(timeOfReadings)
    }

    init {
        // The location and position lists are loaded before initBase runs, and isInitialized is
        // posted only after all three finish, so observers can wait on it before using the lists.
        viewModelScope.launch {
            withContext(ioCoroutineContext) {
                repo.loadBPLocations()
                repo.loadBPPositions()
                initBase(repo, getTypeCode())
                isInitialized.postValue(true)
            }
        }
    }

    fun getVitalSigns(): LiveData<List<VitalSignReadings>> {
        return repo.getVitalSigns()
    }

    override fun setVitalSignReadings(vsReadings: VitalSignReadings) {
        // Runs on coroutineDispatcher, so the fields are filled asynchronously and callers should
        // not read them right after this call returns.
        viewModelScope.launch(coroutineDispatcher) {
            bloodPressureReadings = vsReadings
            // A positive rowid marks an existing record being edited (CHANGED); a null or
            // non-positive rowid marks a new one.
            bloodPressureReadings?.let { vsr ->
                if (vsr.rowid != null && vsr.rowid > 0) {
                    vsr.lwState = LWBase.LWStates.CHANGED
                } else {
                    vsr.lwState = LWBase.LWStates.NEW
                }
                val reading = vsr.getreading()
                // With no stored reading the init values stay as they were, whether empty or left
                // over from an earlier load, and those are what get pushed to the fields.
                if (reading != null) {
                    initBloodPressure = getBloodPressureHelper()?.getReadingValue(vsr).toString()
                    initLocation = VitalSignsBaseHelper.getXmlValue(vsr, "location")
                    initPosition = VitalSignsBaseHelper.getXmlValue(vsr, "position")

                    // The stored location and position are numeric ids; they are swapped for their
                    // descriptions so the fields show text and match the lists from getBPLocation
                    // and getBPPosition.
                    if (initLocation.isNotEmpty()) {
                        initLocation = repo.getBPLocationsDescription(initLocation.toInt())
                    }

                    if (initPosition.isNotEmpty()) {
                        initPosition = repo.getBPPositionsDescription(initPosition.toInt())
                    }
                    // When the instrument max was exceeded the value is not split, so systolic and
                    // diastolic keep their previous init values.
                    if (!Utilities.toBoolean(vsr.getinstrumentmaxexceeded())) {
                        initSystolic = getSystolicFromValue(initBloodPressure)
                        initDiastolic = getDiastolicFromValue(initBloodPressure)
                    }
                    initMaxButton = vsr.getinstrumentmaxexceeded()
                }

                systolic.set(initSystolic)
                diastolic.set(initDiastolic)
                location.set(initLocation)
                position.set(initPosition)
                maxButton.set(initMaxButton)
                // maxExceeded comes from the base view model and drives onMaxExceededChanged; it
                // is kept in step with the loaded flag here.
                maxExceeded = initMaxButton == 'Y'
                maxButtonLiveData.postValue(maxButton.get())
                rowId = vsr.rowid ?: 0
                // Both the max-button enablement and the clone are refreshed on every load, so
                // originalBloodPressureReading always matches the last reading passed in.
                isMaxButtonEnabled.set(isMaxEnabled())
                originalBloodPressureReading = vsr.clone() as VitalSignReadings
            }
        }
    }

    /**
     * Expects the "systolic / diastolic" layout that formattedBloodPressure produces: "120 / 80"
     * gives "120" here and "80" from getDiastolicFromValue.
     */
    private fun getSystolicFromValue(bloodPressureValue : String): String {
        var systolicValue = ""
        if(!Utilities.isNullOrEmpty(bloodPressureValue)) {
            systolicValue =  bloodPressureValue.split(" / ")[0]
        }
        return systolicValue
    }



    private fun getDiastolicFromValue(bloodPressureValue : String): String {
        var diastolicValue = ""
        if(!Utilities.isNullOrEmpty(bloodPressureValue)) {
            diastolicValue =  bloodPressureValue.split(" / ")[1]
        }
        return diastolicValue
    }

    fun getBloodPressureVitalSignReadings() : VitalSignReadings? {
        return bloodPressureReadings
    }

    fun getXmlValue(vsReading: VitalSignReadings, xmlNodeValue: String): String =
        VitalSignsBaseHelper.getXmlValue(vsReading, xmlNodeValue) ?: ""

    fun getTypeCode(): String {
        return VitalSigns.BLOODPRESSURE.TypeCode
    }

    fun getBPLocation(): List<String> {
        return repo.getBPLocations()
    }

    fun getBPPosition(): List<String> {
        return repo.getBPPositions()
    }


    fun isMaxExceeded(): Boolean {
        return maxButton.get() == 'Y'
    }

    /**
     * Setting the flag wipes all four inputs and their errors, since an exceeded reading carries
     * no values; clearing the flag leaves the inputs empty for the user to refill.
     */
    override fun onMaxExceededChanged() {
        if(maxExceeded) {
            maxButton.set('Y')
            maxButton.notifyChange()
            systolic.set("")
            diastolic.set("")
            position.set("")
            location.set("")
            resetError()
        } else {
            maxButton.set('N')
        }
        maxButtonLiveData.postValue(maxButton.get())
    }

    /**
     * Returns false when every field still matches its snapshot, and also when the form has been
     * emptied back to a blank new sign, so blanking a form is not treated as a pending change.
     */
    override fun isDirty(): Boolean {
        if (systolic.get().equals(initSystolic) &&
            diastolic.get().equals(initDiastolic) &&
            location.get().equals(initLocation) &&
            position.get().equals(initPosition)  &&
            maxButton.get() == initMaxButton
        ) {
            return false
        }
        return !isNewEmptyVitalSign()
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }


    /**
     * Builds a fresh NEW reading for the current encounter and visit without touching the bound
     * fields, unlike createSetNewReadings, which routes a new reading through setVitalSignReadings
     * to reset the form.
     */
    fun createNewSaveVitalSignReadings(vitalSignCode: String) {
            val encounterId = repo.getPcState().Encounter.encounterID
            bloodPressureReadings = VitalSignReadings(vitalSignCode,encounterId)
            bloodPressureReadings?.lwState = LWBase.LWStates.NEW
            bloodPressureReadings?.setcsvid(repo.getPcState().Visit.csvID)
            bloodPressureReadings?.lwState = LWBase.LWStates.NEW
    }

    fun createSetNewReadings(vsCode: String) {
        val encounter = repo.getPcState().Encounter.encounterID
        val newVSReadings = VitalSignReadings(vsCode, encounter)
        setVitalSignReadings(newVSReadings)
    }

    fun getBloodPressureHelper() : VitalSignsBloodPressureHelper? {
        if (vsHelper == null) {
            vsHelper = VitalSignsBloodPressureHelper(repo.getDB(), repo.getPcState())
        }
        return vsHelper
    }

    fun setBloodPressureHelper(bpHelper : VitalSignsBloodPressureHelper) {
        vsHelper = bpHelper
    }

    /**
     * Assembles the reading that saveVital stores: an XML body whose value element carries the
     * systolic text, under the BPSYSTOLIC type code with encounter 0, and with date and time
     * copied from the current readings.
     */
    private fun getBloodPressureReading(bpHelper: VitalSignsBloodPressureHelper): VitalSignReadings? {
        val defaultXmlString = String.format(
            "<reading><value>%1\$s</value>%2\$s</reading>",
            "" + systolic.get(),
            "<location></location><position></position>"
        )

        val maxExceededXmlString = String.format(
            "<reading><value>%1\$s</value>%2\$s</reading>",
            "" + systolic.get(),
            "<location>" + bpHelper._location + "</location>" +
                    "<position>" + bpHelper._position + "</position>"
        )

        // Location and position are only written when the instrument max was not exceeded
        val xmlString = if(maxButton.get() == 'N') maxExceededXmlString else defaultXmlString
        var vsReading = VitalSignReadings(VitalSigns.BPSYSTOLIC.TypeCode, 0)
        vsReading.setreading(xmlString)
        vsReading.setvsdate(bloodPressureReadings?.getvsdate())
        vsReading.setvstime(bloodPressureReadings?.getvstime())
        return vsReading
    }

    fun formattedBloodPressure(systolic: String, diastolic: String): String {
        return "$systolic / $diastolic"
    }

    /**
     * Both branches save only when valid; error markers are shown only when the user has not
     * marked the sign as unable to collect.
     */
    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        if(unableToCollectAll) {
            if (isValid()) saveVital()
        } else {
            if (isValid()) saveVital()
            else showError()
        }
    }

    override fun saveVitalSignDateTime(vitalSignDate: String, vitalSignTime: String) {
        bloodPressureReadings?.setvstime(vitalSignTime)
        bloodPressureReadings?.setvsdate(vitalSignDate)
    }

    override fun showError() {
        // Systolic and diastolic errors are set to a single space, which makes them non-empty so
        // the field can show an error state without visible text.
        if(isSystolicEmpty()) { systolicErrorMessage.set(" ") }
        if(isDiastolicEmpty()) { diastolicErrorMessage.set(" ") }
        if(isDiastolicGreaterThanSystolic()) { diastolicErrorMessage.set(" ") }
        if(isLocationEmpty()) { locationErrorMessage.set("Required") }
        if(isPositionEmpty()) { positionErrorMessage.set("Required") }
    }

    private fun isSystolicEmpty(): Boolean {
        return systolic.get() == "" || systolic.get() == null
    }

    private fun isDiastolicEmpty(): Boolean {
        return diastolic.get() == "" || diastolic.get() == null
    }

    private fun isLocationEmpty(): Boolean {
        return location.get() == ""
    }

    private fun isPositionEmpty(): Boolean {
        return position.get() == ""
    }

    private fun isDiastolicGreaterThanSystolic(): Boolean {
        return (!isSystolicEmpty() && !isDiastolicEmpty())
                && (diastolic.get()?.toInt()!! > systolic.get()?.toInt()!!)
    }

    override fun resetError() {
        systolicErrorMessage.set("")
        diastolicErrorMessage.set("")
        locationErrorMessage.set("")
        positionErrorMessage.set("")
    }

    /**
     * Location and position descriptions are turned back into repository ids here before being
     * placed on the helper along with the numeric pressures and the max flag.
     */
    private fun saveVital() {
        val bpHelper = getBloodPressureHelper()
            ?: throw NullPointerException("vsHelper Was Not Initialized")

        val bpLocationsId = repo.getBPLocationsId(location.get().toString())
        val bpPositionsId = repo.getBPPositionsId(position.get().toString())

        // toIntOrNull leaves the helper's pressure fields null when the text is empty, as it is
        // after the max flag is set.
        bpHelper._diastolic = diastolic.get()?.toIntOrNull()
        bpHelper._systolic = systolic.get()?.toIntOrNull()
        bpHelper._location = bpLocationsId
        bpHelper._position = bpPositionsId
        bpHelper._instrumentMaxExceeded = maxButton.get() == 'Y'

        val bloodPressureReading = getBloodPressureReading(bpHelper)

        // An edit is stored as a forced CHANGED reading after deleting the original clone, rather
        // than updating the clone in place; a blank form is saved as NEW with no delete.
        if(isNewEmptyVitalSign()) {
            bloodPressureReading?.lwState = LWBase.LWStates.NEW
        } else {
            bloodPressureReading?.setLWStateForced(LWBase.LWStates.CHANGED)
            originalBloodPressureReading?.let { originalBP ->
                repo.deleteVSReading(bpHelper, originalBP)
            }
        }
        bloodPressureReading?.settimeofreading(updatedTimeOfReading)
        repo.saveNewVitalSignReadingsToDb(bloodPressureReading!!, null , bpHelper)
    }

    override fun onClearClicked() {
        systolic.set("")
        diastolic.set("")
        location.set("")
        position.set("")
        maxButton.set('N')
        maxExceeded = false
        // 'C' is posted instead of 'N' so observers of maxButtonLiveData can tell a full clear
        // apart from the max flag being switched off.
        maxButtonLiveData.postValue('C')
        resetError()
    }

    override fun isMaxEnabled(): Boolean = UIUtilities.isVitalSignMaxEnabled(VitalSigns.BLOODPRESSURE.TypeCode)


    override fun isNewEmptyVitalSign(): Boolean =
            systolic.get() == "" &&
            diastolic.get() == "" &&
            location.get() == "" &&
            position.get() == "" &&
            maxButton.get() == 'N'


    override fun BackGroundProcessCompleted():MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }


    /**
     * Errors are reset before checking so a previous failed attempt does not leave stale markers;
     * with the max flag set, validation passes whatever the inputs hold.
     */
    override fun isValid(): Boolean {
            resetError()
            return if(maxButton.get() == 'Y') {
                true
            } else {
                (!isSystolicEmpty() && !isDiastolicEmpty()) &&
                        !isLocationEmpty() && !isPositionEmpty() &&
                        !isDiastolicGreaterThanSystolic()
            }
        }

    fun getRowId(): Int {
        return rowId
    }

    val viewDisabledAlpha: Float
        get() = 0.5F

    val viewEnabledAlpha: Float
        get() = 1.0F

}
