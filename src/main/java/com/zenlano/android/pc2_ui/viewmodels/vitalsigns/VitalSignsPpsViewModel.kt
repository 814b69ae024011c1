/*
 * Holds the state of one Palliative Performance Scale reading. The chosen percentage is kept in
 * pps, and the record being edited is kept in ppsReadings. A record must be loaded through
 * setVitalSignReadings or createSetNewReadings before saving does anything. Loading puts the
 * stored percentage into initPps and chipGroupLiveData. onPps toggles the percentage, and a valid
 * save writes it into the record's reading XML before passing the record to the repository.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.PalliativePerformanceScale
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class VitalSignsPpsViewModel @Inject constructor(val repo: VitalSignsRepository)
    : VitalSignsBaseViewModel()  {

    var showHistoryData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var liveRowId : MutableLiveData<Int> = MutableLiveData<Int>()
    val vitalSignRowId : MutableLiveData<Int>
        get() = repo.getVitalSignReadingsRowID()

    var pps: ObservableField<Int?> = ObservableField<Int?>()
    var ppsError: MutableLiveData<Boolean> = MutableLiveData()
    var validateOnPps: MutableLiveData<Boolean> = MutableLiveData()
    var chipGroupLiveData : MutableLiveData<Int> = MutableLiveData<Int>()

    var ppsReadings : VitalSignReadings?  = null

    private var initPps : Int? = null
    var rowId = -1
        private set

    /**
     * Holds the last value given to onValidatePps and stays -1 until then.
     */
    var currentPps  : Int = -1
        private set

    init {

        val vitalSignCode = VitalSigns.PPS.TypeCode
        initBase(repo,vitalSignCode)
    }

    /**
     * initPps is null for a record without a reading, so picking any percentage makes the screen
     * dirty.
     */
    override fun isDirty(): Boolean = pps.get() != initPps

    override fun isValid(): Boolean = pps.get() != null

    fun createSetNewReadings(vitalCode: String) {
        val encounterID = repo.getPcState().Encounter.encounterID
        setVitalSignReadings(VitalSignReadings(vitalCode, encounterID))
    }

    fun createSetNewReadings(vitalCode: String, encounterId: Int) {
        setVitalSignReadings(VitalSignReadings(vitalCode, encounterId))
    }

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        ppsReadings = vitalSignReadings

        // Only a stored reading can be restored; pps itself is left unchanged here.
        if(vitalSignReadings.getreading() != null){
            val ppsValue = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value")
            // Reads the integer inside the value tag, for example 50 from
            // "<reading><value>50</value></reading>", which is the form constructReadingString
            // writes. Text that is not an integer makes toInt throw.
            val ppsReading = ppsValue.toInt()
            initPps = ppsReading
            chipGroupLiveData.postValue(ppsReading)
        }

        rowId = vitalSignReadings.rowid
        isMaxButtonEnabled.set(isMaxEnabled())
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime){
        ppsReadings?.settimeofreading(timeOfReadings)
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean>
    {
        return repo.BackgrounProcessCompleted
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        ppsReadings?.setvstime(time)
        ppsReadings?.setvsdate(date)
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    /**
     * When unable-to-collect is checked, an invalid entry is neither saved nor flagged. Otherwise
     * it sets ppsError.
     */
    override fun saveVitalSignReadings(isUnableToCollectChecked : Boolean) {
        if (isUnableToCollectChecked) {
            if (isValid()) {
                saveVitalSignReadings()
            }
        } else {
            if (isValid()) {
                saveVitalSignReadings()
            } else {
                showError()
            }
        }
    }

    override fun showError() {
        ppsError.postValue(!isValid())
    }

    override fun resetError() {
        ppsError.postValue(false)
    }

    override fun isMaxEnabled(): Boolean = UIUtilities.isVitalSignMaxEnabled(ppsReadings?.getvitalsigncode())

    override fun onMaxExceededChanged() {}


    /**
     * Depends only on the current selection, so it is true whenever no percentage is chosen,
     * whatever the record's rowId.
     */
    override fun isNewEmptyVitalSign(): Boolean = pps.get() == null

    private fun saveVitalSignReadings() {
        if (ppsReadings != null) {
            ppsReadings!!.setreading(constructReadingString())
            repo.getPcState()
            repo.saveNewVitalSignReadingsToDb(ppsReadings!!)
        }
    }

    private fun constructReadingString(): String {
        // The second placeholder is empty, so pps 50 becomes
        // "<reading><value>50</value></reading>". This runs only after isValid, so pps is set.
        return String.format("<reading><value>%1\$s</value>%2\$s</reading>","${pps.get()}", "")
    }

    fun onPps(ppsPercentage : Int){
        resetError()

        val palliativePerformanceScale = if(pps.get() != null) PalliativePerformanceScale.getByValue(pps.get() as Int) else null

        // Selecting the percentage that is already chosen clears the selection
        val  level =  if(palliativePerformanceScale == null || ppsPercentage != palliativePerformanceScale.percentage ) {
            PalliativePerformanceScale.getByValue(ppsPercentage)
        }
        else{
            null
        }

        // With pps at 50, onPps(50) clears it to null, while onPps(70) stores the percentage of
        // PalliativePerformanceScale.getByValue(70).
        pps.set(level?.percentage)
    }

    override fun onClearClicked(){
        // Reposts the current percentage to the chip group when one is chosen and posts nothing
        // otherwise. It then clears the error flag and does not reset pps.
        if(pps.get() != null)
            chipGroupLiveData.postValue(pps.get() as Int)
        ppsError.postValue(false)
        resetError()
    }

    fun onValidatePps(value: Int){
        // Stored in currentPps before validateOnPps is posted, so observers can read the value
        // being checked.
        currentPps = value
        validateOnPps.postValue(true)
    }

}
