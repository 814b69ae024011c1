/*
 * Holds the form state for a single INR reading. setVitalSignReadings loads the bound reading and
 * its stored value into inrLevel, and the view edits inrLevel as text. saveVitalSignReadings then
 * checks that text before copying it onto the reading and passing the reading to the repository.
 * initInrLevel keeps the loaded text so isDirty can spot edits, and rowId records the loaded
 * reading's row. Errors are shown through inrLevelError, whose range message is built from
 * validationMessage.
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

class VitalSignsInrViewModel @Inject constructor(val repo: VitalSignsRepository) :
        VitalSignsBaseViewModel() {

    companion object{
        /**
         * Inclusive bounds used by isValid, and passed to validationMessage in showError.
         */
        const val MIN_INR_LEVEL: Double = 0.0
        const val MAX_INR_LEVEL: Double = 20.0
    }

    init {
        initBase(repo, VitalSigns.INR.TypeCode)
    }

    val vitalSignRowId: MutableLiveData<Int>
        get() = repo.getVitalSignReadingsRowID()

    var inrReadings: VitalSignReadings? = null

    var rowId = -1
        private set
    var liveRowId: MutableLiveData<Int> = MutableLiveData()
    var showHistoryData: MutableLiveData<Boolean> = MutableLiveData()

    //Error for INR Level
    var inrLevelError: ObservableField<String> = ObservableField()

    //INR Level ObservableField
    var inrLevel = ObservableField<String>()
    private var initInrLevel: String? = null

    // Validation message format; receives the minimum and maximum INR level as arguments
    var validationMessage: String = ""

    /**
     * Builds an empty reading for the current encounter. The encounter must already be set on the
     * repository's state, or the !! throws.
     */
    fun createSetNewReadings(vitalCode: String) {
        val vitalSignReadings: VitalSignReadings =
                VitalSignReadings(vitalCode, repo.getPcState().Encounter!!.encounterID)
        setVitalSignReadings(vitalSignReadings)
    }

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        inrReadings = vitalSignReadings

        if (vitalSignReadings != null) {
            if (vitalSignReadings.getreading() != null) {
                inrLevel.set(VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value"))
                // Kept as the baseline for isDirty. The comparison is on text, so loading "2" and
                // then typing "2.0" counts as a change.
                initInrLevel = inrLevel.get()
            } else {
                inrLevel.set(null)
                initInrLevel = null
            }
            rowId = vitalSignReadings.rowid
        }
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        inrReadings?.settimeofreading(timeOfReadings)
    }

    override fun isDirty(): Boolean {
        return inrLevel.get() != initInrLevel
    }

    override fun onClearClicked() {
        inrLevel.set(null)
    }

    override fun resetError() {
        inrLevelError.set("")
    }

    override fun isNewEmptyVitalSign(): Boolean {
        // rowId stays -1 until a reading is loaded, so only a loaded reading whose rowid is 0
        // counts as new and empty.
        return rowId == 0
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(inrReadings?.getvitalsigncode())
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    override fun isValid(): Boolean {

        // Empty or non-numeric text becomes null and fails. "25" parses to 25.0, which is above
        // 20.0 and fails, while "20" passes because both bounds are inclusive.
        val inrLevelValue = inrLevel.get()?.toDoubleOrNull()

        return if (inrLevelValue != null && inrLevelValue >= MIN_INR_LEVEL &&
                inrLevelValue <= MAX_INR_LEVEL) {
            true
        } else{
            false
        }
    }

    override fun showError() {
        // A blank value shows "Required" before any range check. A valid value clears the error
        // with null, and an out-of-range value fills validationMessage with 0.0 and 20.0.
        inrLevelError.set(
                if (isBlank()) "Required"
                else if (isValid()) null
                else String.format(validationMessage, MIN_INR_LEVEL, MAX_INR_LEVEL))
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        // When the user could not collect all signs, an invalid or empty value is skipped with no
        // error shown. Otherwise an invalid value shows its error instead of saving.
        if(unableToCollectAll){
            if(isValid()){
                saveVitalSignReadings()
            }
        } else {
            if (isValid()) {
                saveVitalSignReadings()
            } else{
                showError()
            }
        }
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        inrReadings?.setvsdate(date)
        inrReadings?.setvstime(time)
    }

    private fun saveVitalSignReadings() {
        // Copies the edited text onto the reading before the repository saves it. Nothing happens
        // when no reading has been set.
        if (inrReadings != null) {
            inrReadings!!.setreading(inrLevel.get())
            repo.saveNewVitalSignReadingsToDb(inrReadings!!)
        }
    }

    private fun isBlank(): Boolean {
        return inrLevel.get() == null || inrLevel.get()?.length == 0
    }

    override fun onMaxExceededChanged() {
    }
}
