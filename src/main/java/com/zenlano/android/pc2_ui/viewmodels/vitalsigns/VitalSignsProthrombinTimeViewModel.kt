/*
 * Holds one prothrombin time level for a vital sign reading as observable text, for entry,
 * validation and saving. setVitalSignReadings attaches a reading. It fills the level from the
 * reading's XML "value" and keeps that value as the baseline that isDirty compares against. Until
 * a reading is attached, the save and time-update calls do nothing, because they use safe calls on
 * prothrombinTimeReadings. On save, the level is checked as a number, wrapped into a reading XML
 * string, and passed to the repository.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class VitalSignsProthrombinTimeViewModel @Inject constructor(val repo: VitalSignsRepository) : VitalSignsBaseViewModel() {

    var prothrombinTimeReadings: VitalSignReadings? = null
    var liveRowId = MutableLiveData<Int>()

    /**
     * Baseline captured when a reading is attached, so that later edits can be detected.
     */
    private var initProthrombinTimeLevel: String? = null

    var prothrombinTimeLevelError = ObservableField<String>()

    var prothrombinTimeLevel = ObservableField<String>()

    /**
     * Copied from the attached reading, and -1 until one is attached.
     */
    var rowId = -1
        private set

    var showHistoryData = MutableLiveData<Boolean>()

    init {
        this.initBase(repo,VitalSigns.PROTH.TypeCode)
    }


    fun getVitalSignRowId(): MutableLiveData<Int> {return repo.getVitalSignReadingsRowID()}

    /**
     * Takes the encounter id from the repository's current state, while the overload below lets
     * the caller supply it.
     */
    fun createSetNewReadings(vitalCode: String){
        val encounterId: Int = repo.getPcState().Encounter.getEncounterID()
        val vsr = VitalSignReadings(vitalCode, encounterId)
        this.setVitalSignReadings(vsr)
    }

    fun createSetNewReadings(vitalCode: String, encounterId: Int){
        val vsr = VitalSignReadings(vitalCode, encounterId)
        this.setVitalSignReadings(vsr)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        prothrombinTimeReadings?.settimeofreading(timeOfReadings)
    }

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        this.prothrombinTimeReadings = vitalSignReadings
        this.prothrombinTimeReadings?.apply {
            // The level and its baseline are loaded from a stored reading, and are empty for a new
            // reading.
            if(this.getreading() != null) {
                prothrombinTimeLevel.set(VitalSignsBaseHelper.getXmlValue(this, "value"))
                initProthrombinTimeLevel = prothrombinTimeLevel.get()
            } else {
                prothrombinTimeLevel.set(null)
                initProthrombinTimeLevel = null
            }
            rowId = this.rowid
            // Runs after the reading is stored, because isMaxEnabled reads the vital sign code
            // from prothrombinTimeReadings.
            isMaxButtonEnabled.set(isMaxEnabled())
        }
    }

    /**
     * Compares the text, not the number, so loading "12.5" and then typing "12.50" counts as
     * dirty.
     */
    override fun isDirty(): Boolean {
        return (prothrombinTimeLevel.get() != initProthrombinTimeLevel)
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    /**
     * When unableToCollectAll is true, invalid input is dropped without showing an error, and only
     * valid input is saved.
     */
    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {

    if(unableToCollectAll){
        if(isValid())
        {
            saveVitalSignReadings()
        }
    }
    else if(isValid()) {
        saveVitalSignReadings()
    } else {
        showError()
    }

    }

    private fun constructReadingString(): String {
        // Reached only after isValid, so a level of "12.5" gives
        // "<reading><value>12.5</value></reading>", and the empty second argument adds nothing.
        return String.format("<reading><value>%1\$s</value>%2\$s</reading>", prothrombinTimeLevel.get().toString(), "")
    }


    override fun saveVitalSignDateTime(date: String, time: String) {
        prothrombinTimeReadings?.setvsdate(date)
        prothrombinTimeReadings?.setvstime(time)
    }

    override fun isValid(): Boolean {
        // Valid only when the text parses as a double: "12.5" passes, while "abc", empty text or
        // null fails.
        return prothrombinTimeLevel.get()?.toDoubleOrNull() != null
    }

    override fun showError() {
        // Sets "Required" only for empty or null text, so text that fails to parse, such as "abc",
        // leaves the error field unchanged.
        if(isBlank()){
            prothrombinTimeLevelError.set("Required")
        }
    }

    private fun isBlank(): Boolean {
        return this.prothrombinTimeLevel.get().isNullOrEmpty()
    }

    override fun onClearClicked() {
        this.prothrombinTimeLevel.set(null)
        prothrombinTimeLevelError.set("")
    }

    override fun onMaxExceededChanged() {

    }

    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(prothrombinTimeReadings?.getvitalsigncode())
    }

    override fun isNewEmptyVitalSign(): Boolean {

        return this.prothrombinTimeLevel.get().isNullOrEmpty()
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
       return repo.BackgrounProcessCompleted
    }

    override fun resetError() {
        prothrombinTimeLevelError.set("")
    }

    private fun saveVitalSignReadings(){
        prothrombinTimeReadings?.apply {
            // The XML must be written onto the reading before the reading is handed to the
            // repository, so that the stored record carries the current level.
            setreading(constructReadingString())
            val state = repo.getPcState()
            repo.saveNewVitalSignReadingsToDb(this)

        }
    }

}
