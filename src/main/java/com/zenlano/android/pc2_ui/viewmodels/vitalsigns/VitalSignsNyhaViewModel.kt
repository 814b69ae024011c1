/*
 * Backs the NYHA classification picker for one vital-sign reading, keeping the chosen class in
 * `nyhaClassification` and the loaded one in `initNyhaClassification`. `setVitalSignReadings`
 * loads a reading and posts its stored class to `chipGroupLiveData` so the chip group can show it.
 * Chip taps go through `onValidateRange` to `onNyhaClassification`, and tapping the selected class
 * again clears it. Saving requires a class to be chosen, then writes that class as the reading's
 * text through the repository.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.NyhaClassification
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class VitalSignsNyhaViewModel @Inject constructor(val repo: VitalSignsRepository) :
    VitalSignsBaseViewModel() {

    var nyhaReadings: VitalSignReadings? = null
    /**
     * Stays -1 until the user first taps a chip.
     */
    private var tempSelectedChip: Int = -1
    private var initNyhaClassification: Int? = null

    /**
     * Stays -1 until a reading is loaded. `isNewEmptyVitalSign` is true only when the loaded
     * reading's row ID is 0.
     */
    var rowId = -1
        private set

    var validateRangeNyha = MutableLiveData<Boolean>()

    var nyhaClassification = ObservableField<Int>()

    var nyhaClassificationError = MutableLiveData<Boolean>()

    var liveRowId = MutableLiveData<Int>()

    var showHistoryData = MutableLiveData<Boolean>()

    var chipGroupLiveData = MutableLiveData<Int>()

    init {
        initBase(repo, VitalSigns.NYHA.TypeCode)
    }

    fun getVitalSignRowId(): MutableLiveData<Int> {
        return repo.getVitalSignReadingsRowID()
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        nyhaReadings?.settimeofreading(timeOfReadings)
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        // When not all vitals could be collected, a missing class is skipped without an error.
        // Otherwise the error flag is posted.
        if (unableToCollectAll){
            if(isValid()){
                saveVitalSignReadings()
            }
        }else if(isValid()) {
            saveVitalSignReadings()
        }else{
            showError()
        }
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        nyhaReadings?.setvsdate(date)
        nyhaReadings?.setvstime(time)
    }

    fun createSetNewReadings(vitalCode: String) {
        val encounterID = repo.getPcState().Encounter.encounterID
        val vitalSignReadings = VitalSignReadings(vitalCode, encounterID)
        val init: (VitalSignReadings) -> Unit = ::setVitalSignReadings
        init(vitalSignReadings)
    }

    fun getSelectedChipValue(): Int {
        return tempSelectedChip
    }

    fun onValidateRange(value: Int) {
        // Records the tapped chip before toggling the class, then tells observers that range
        // validation ran.
        tempSelectedChip = value
        onNyhaClassification(value)
        validateRangeNyha.postValue(true)
    }

    fun onNyhaClassification(classification: Int) {
        resetError()
        val tmp = if (nyhaClassification.get() != null) {
            NyhaClassification.getByValue(nyhaClassification.get()!!)
        } else null
        // Acts as a toggle: with class 2 selected, tapping 2 clears it to null, while tapping 3
        // stores whatever `getByValue(3)` gives.
        val newClass =
            if (tmp != null && classification == tmp.classification) null else NyhaClassification.getByValue(
                classification
            )
        nyhaClassification.set(newClass?.classification)
    }

    override fun onMaxExceededChanged() {
        // No implementation required
    }

    override fun onClearClicked() {
        // Posts -1 so the chip group shows no selection. `nyhaClassification` itself is not
        // changed here.
        chipGroupLiveData.postValue(-1)
        nyhaClassificationError.postValue(false)
        resetError()
    }

    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(nyhaReadings?.getvitalsigncode())
    }

    override fun isNewEmptyVitalSign(): Boolean {
        return rowId == 0
    }

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        this.nyhaReadings = vitalSignReadings
        // With no stored reading, `initNyhaClassification` and the chip group keep whatever they
        // held before.
        if (vitalSignReadings.getreading() != null) {
            val xmlValue = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value")
            // The stored value must be an integer string, or `toInt` throws
            // `NumberFormatException`.
            initNyhaClassification = xmlValue.toInt()
            chipGroupLiveData.postValue(initNyhaClassification)
        }
        rowId = vitalSignReadings.getROWID()
    }

    override fun isDirty(): Boolean {
        // Nullable comparison, so a reading with no stored class and no chosen class counts as
        // unchanged.
        return nyhaClassification.get() != initNyhaClassification
    }

    /**
     * Will return true or false to indicate validation was successful
     * @return Boolean value, false will indicate a validation failure
     *
     */
    override fun isValid(): Boolean {
        return nyhaClassification.get() != null
    }

    override fun showError() {
        // Posts true only when no class is chosen.
        nyhaClassificationError.postValue(!isValid())
    }

    /**
     * Reset the Error on the View
     */
    override fun resetError() {
        nyhaClassificationError.postValue(false)
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    /**
     * Private overload that does the write. It is reached only after `isValid` passes, so the
     * stored text is the chosen class number, e.g. "3".
     */
    private fun saveVitalSignReadings() {
        nyhaReadings?.let {
            it.setreading(nyhaClassification.get().toString())
            repo.saveNewVitalSignReadingsToDb(it)
        }
    }

}
