/*
 * Edits a circumference reading that has a measurement and a location chip. The location is an
 * Int: 1 from onLeftSelected, 2 from onRightSelected, and -1 for none. setVitalSignReadings reads
 * the value and "locationid" from the reading's XML, then calls initBase with the reading's own
 * vital sign code. Saving asks the repository for a location helper, fills it with the chip and
 * the parsed measurement, and passes it to the repository.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class VitalSignsCircumferenceViewModel @Inject constructor(repo: VitalSignsRepository): VitalSignsBaseEditViewModelImpl(repo) {

    /**
     * This starts with no value and stays null until setVitalSignReadings or loadData sets it.
     */
    private val chipGroupLiveData: MutableLiveData<Int> = MutableLiveData()
    val chipErrorState = MutableLiveData<Boolean>()
    /**
     * -1 is the baseline for "no location"; isDirty compares against it and isValid rejects it.
     */
    private val initLocation = MutableLiveData(-1)

    val chipData: LiveData<Int> get() = chipGroupLiveData

    override fun loadData(vitalSign: VitalSigns) {
        if(vitalReading?.getreading() != null) {
            // As with any posted value, initLocation.value may not be updated yet, so the stored
            // location is posted to both directly.
            val location = vitalReading?.let { repo.getCircumferenceLocationInt(it) }
            initLocation.postValue(location)
            chipGroupLiveData.postValue(location)
        } else
            createNewVitalSignReadings(vitalSign.TypeCode)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        vitalReading?.settimeofreading(timeOfReadings)
    }

    override fun isDirty(): Boolean {
        // The base dirty state covers the measurement; the location chip is compared here.
        return super.isDirty() || initLocation.value != chipGroupLiveData.value
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        if (unableToCollectAll) {
            if (isValid()) saveVital()
        } else {
            if (isValid()) saveVital()
            else showError()
        }
    }

    private fun saveVital() {
        // The helper comes from the repository for this reading, so no helper is cached in this
        // class.
        val vsHelper = repo.getLocationHelper(vitalReading) ?: throw NullPointerException("vsHelper Was Not Initialized")
        vitalReading ?: throw NullPointerException("vitalReading Was Not Initialized")

        vsHelper.run {
            _location = chipGroupLiveData.value
            // The measurement is parsed as a Double; "12.5" gives 12.5, and a blank value gives
            // null.
            _measurement = currentValue.get()?.toDoubleOrNull()
        }
        repo.saveNewVitalSignReadingsToDb(vitalReading!!, null, vsHelper)
    }

    // Take the existing vital sign readings and set our values from them
    override fun setVitalSignReadings(vsr: VitalSignReadings) {
        vitalReading = vsr
        vitalReading?.run {
            setLWState(LWBase.LWStates.NEW)
            if(getreading() != null) {
                mRowId = getROWID()
                initValue.set(VitalSignsBaseHelper.getXmlValue(vitalReading, "value"))
                // If locationid is "2" the result is 2; if it is missing, toString() gives "null",
                // which does not parse, so the result is -1.
                initLocation.value = VitalSignsBaseHelper.getXmlValue(vitalReading, "locationid").toString().toIntOrNull()?:-1
            } else {
                initValue.set("")
                initLocation.value = -1
            }
            currentValue.set(initValue.get())
            chipGroupLiveData.value = initLocation.value

            mRowId = getROWID()
            isMaxButtonEnabled.set(isMaxEnabled())
            // initBase runs last, with the code taken from the reading itself.
            initBase(repo, vsr.getvitalsigncode())
        }
    }

    fun onLeftSelected() {
        chipGroupLiveData.postValue(1)
    }

    fun onRightSelected() {
        chipGroupLiveData.postValue(2)
    }

    override fun onClearClicked() {
        super.onClearClicked()
        chipGroupLiveData.postValue(-1)
        // Unlike the plain base clear, this also clears any value or chip error shown.
        resetError()
    }

    override fun isValid(): Boolean {
        // Both null (never set) and -1 (cleared) count as no location.
        return super.isValid() && chipGroupLiveData.value != null && chipGroupLiveData.value != -1
    }

    override fun showError() {
        valueErrorMessage.set(if(currentValue.get().isNullOrEmpty()) "Required" else "")
        // Any value other than 1 or 2, including null and -1, turns the chip error on.
        if(chipGroupLiveData.value == 1 || chipGroupLiveData.value == 2){
            chipErrorState.postValue(false)
        } else {
            chipErrorState.postValue(true)
        }
    }

    override fun resetError() {
        valueErrorMessage.set("")
        chipErrorState.postValue(false)
    }
}
