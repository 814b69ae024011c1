/*
 * Backs the edit screen for a length vital sign, holding one reading and the text value the user
 * edits. A reading is loaded into `lengthReadings` through `setVitalSignReadings`, which records
 * its stored value as both the initial and current text. Saving first checks the value, then
 * writes the reading through the repository with the text parsed as a number. `maxButtonState`
 * being 'N' together with an empty value is what marks the reading as a new empty one, and
 * clearing puts it back in that state.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class VitalSignsLengthViewModel @Inject constructor(repo: VitalSignsRepository) :
    VitalSignsBaseEditViewModelImpl(repo) {

    var lengthReadings: VitalSignReadings? = null
    /**
     * 'N' here, with an empty `currentValue`, is what `isNewEmptyVitalSign` treats as a new empty
     * reading.
     */
    var maxButtonState = ObservableField<Char>('N')
    /**
     * Only `onClearClicked` posts to this, sending 'C'.
     */
    var maxButtonLiveDataState = MutableLiveData<Char>()

    init {
        initBase(repo, VitalSigns.LENGTH.TypeCode)
    }

    fun getTypeCode() =
        VitalSigns.LENGTH.TypeCode

    override fun isDirty(): Boolean {
        // An edit that only empties the value while `maxButtonState` is 'N' does not count as a
        // change.
        return (currentValue.get() != initValue.get() && !isNewEmptyVitalSign())
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        lengthReadings?.settimeofreading(timeOfReadings)
    }

    fun createNewSaveVitalSignReadings(vitalSignCode: String, encounterId: Int) {
        // Builds a fresh reading for the given code and encounter, marked NEW and tied to the
        // current visit's csvID.
        lengthReadings = VitalSignReadings(vitalSignCode, encounterId)
        lengthReadings?.setLWState(LWBase.LWStates.NEW)
        lengthReadings?.setcsvid(repo.getPcState().Visit.csvID)
        lengthReadings?.setLWState(LWBase.LWStates.NEW)
    }

    fun createSetNewReadings(vitalCode: String) {
        // The new reading takes the current encounter's ID, then goes through the same loading
        // path as a stored reading.
        val encounterID = repo.getPcState().Encounter.encounterID
        val vitalSignReadings = VitalSignReadings(vitalCode, encounterID)
        val init: (VitalSignReadings) -> Unit = ::setVitalSignReadings
        init(vitalSignReadings)
    }

    fun isValueEmpty(): Boolean {
        return (currentValue.get() == "")
    }

    override fun setVitalSignReadings(vsr: VitalSignReadings) {
        lengthReadings = vsr
        // Every loaded reading is marked NEW here; `saveVital` chooses NEW or CHANGED again when
        // saving.
        lengthReadings?.setLWState(LWBase.LWStates.NEW)
        // A reading is optional; without one initValue is empty and currentValue is reset to it
        // below.
        if (vsr.getreading() != null) {
            initValue.set(VitalSignsBaseHelper.getXmlValue(vsr, "value").toString())
        } else {
            initValue.set("")
        }
        // Making `currentValue` equal `initValue` leaves the model not dirty right after loading.
        currentValue.set(initValue.get())
        mRowId = (vsr.getROWID())
        isMaxButtonEnabled.set(isMaxEnabled())
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        // When the user could not collect every vital, an empty value is skipped without an error.
        // Otherwise the "Required" message is shown.
        if (unableToCollectAll){
            if(isValid()){
                saveVital()
            }
        }else{
            if(isValid()){
                saveVital()
            }else{
                showError()
            }
        }
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        lengthReadings?.setvstime(time)
        lengthReadings?.setvsdate(date)
    }

    override fun showError() {
        if (isValueEmpty()) {
            valueErrorMessage.set("Required")
        }
    }

    override fun resetError() {
        valueErrorMessage.set("")
    }

    private fun saveVital() {
        lengthReadings?.let { vsr ->
            if (isNewEmptyVitalSign()) vsr.setLWState(LWBase.LWStates.NEW)
            else vsr.setLWState(LWBase.LWStates.CHANGED)
            currentValue.get()?.let {
                repo.saveNewVitalSignReadingsToDb(vsr, it.toDouble())
            }
        }
    }

    override fun onClearClicked() {
        currentValue.set("")
        maxButtonState.set('N')
        // Posting 'C' tells observers that the value was cleared, while `maxButtonState` goes back
        // to 'N'.
        maxButtonLiveDataState.postValue('C')
        resetError()
    }

    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(lengthReadings?.getvitalsigncode())
    }

    override fun isNewEmptyVitalSign(): Boolean {
        // Has it been cleared out
        if (currentValue.get() == "") {
            if (maxButtonState.get() != null) {
                val state = maxButtonState.get()
                if (state != null) {
                    if (state == 'N') {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    override fun isValid(): Boolean {
        // Clears any earlier message first, so a valid value also removes a stale "Required".
        resetError()
        return !isValueEmpty()
    }
}
