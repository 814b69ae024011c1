/*
 * Holds the state of one pain reading for a vital-signs screen. The chosen level is kept in pain,
 * and the record being edited is kept in painReadings. A record must be loaded first, through
 * setVitalSignReadings or either createSetNewReadings overload, and until then saving does
 * nothing. onPain toggles the level, and a valid save writes it into the record's reading XML
 * before handing the record to the repository.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.Pain
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class VitalSignsPainViewModel @Inject constructor(val repo: VitalSignsRepository) : VitalSignsBaseViewModel() {

    var showHistoryData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var liveRowId : MutableLiveData<Int> = MutableLiveData<Int>()
    val vitalSignRowId : MutableLiveData<Int>
        get() = repo.getVitalSignReadingsRowID()

    /**
     * Holds the last value passed to onValidateRange and is exposed read-only through
     * selectedChip; it stays -1 until that call.
     */
    private var tempSelectedChip : Int = -1
    val selectedChip : Int
        get() = tempSelectedChip

    var pain: ObservableField<Int> = ObservableField()
    var painError: MutableLiveData<Boolean> = MutableLiveData()

    var painReadings : VitalSignReadings? = null

    /**
     * Holds the level parsed from the loaded record. It is null for a record with no reading, so
     * isDirty reports true as soon as any level is chosen.
     */
    private var initPain : Int? = null
    var rowId = -1
        private set

    init {

        val vitalSignCode = VitalSigns.PAIN.TypeCode
        initBase(repo,vitalSignCode)

    }

    override fun isDirty(): Boolean = pain.get() != initPain

    var chipGroupLiveData : MutableLiveData<Int> = MutableLiveData<Int>()
    var validateFocusView: MutableLiveData<Boolean> = MutableLiveData()

    fun createSetNewReadings(vitalCode: String) {
        val encounterID = repo.getPcState().Encounter.encounterID
        setVitalSignReadings(VitalSignReadings(vitalCode, encounterID))
    }

    fun createSetNewReadings(vitalCode: String, encounterId: Int) {
        setVitalSignReadings(VitalSignReadings(vitalCode, encounterId))
    }

    /**
     * Stores the value and then posts true to validateFocusView, so observers can read it through
     * selectedChip.
     */
    fun onValidateRange(value: Int){
        tempSelectedChip = value
        validateFocusView.postValue(true)
    }

    override fun isValid(): Boolean = pain.get() != null

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        painReadings = vitalSignReadings

        // Only a record with a stored reading has a level to restore. Here only initPain and the
        // chip group value are set, not pain.
        if(vitalSignReadings.getreading() != null){
            val painValue = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value")
            // The stored XML mirrors constructReadingString, so
            // "<reading><value>4</value></reading>" yields 4. Text that is not an integer makes
            // toInt throw.
            val painReading = painValue.toInt()
            initPain = painReading
            chipGroupLiveData.postValue(painReading)
        }

        rowId = vitalSignReadings.rowid
        isMaxButtonEnabled.set(isMaxEnabled())
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime){
        painReadings?.settimeofreading(timeOfReadings)
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean>
    {
        return repo.BackgrounProcessCompleted
    }


    override fun saveVitalSignDateTime(date: String, time: String) {
        painReadings?.setvstime(time)
        painReadings?.setvsdate(date)
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    /**
     * When unable-to-collect is checked, an invalid entry is skipped without an error. When it is
     * unchecked, the entry raises painError instead of being saved.
     */
    override fun saveVitalSignReadings(isUnableToCollectChecked : Boolean) {
        if (isUnableToCollectChecked) {
            if (isValid())
                saveVitalSignReadings()
        } else {
            if (isValid()) {
                saveVitalSignReadings()
            } else {
                showError()
            }
        }
    }

    override fun showError() {
        painError.postValue(!isValid())
    }

    override fun resetError() {
        painError.postValue(false)
    }

    override fun isMaxEnabled(): Boolean = UIUtilities.isVitalSignMaxEnabled(painReadings?.getvitalsigncode())

    override fun onMaxExceededChanged() {}

    /**
     * rowId starts at -1, so this stays false until a record with row id 0 has been set.
     */
    override fun isNewEmptyVitalSign(): Boolean = rowId == 0

    private fun saveVitalSignReadings() {
        if (painReadings != null) {
            painReadings!!.setreading(constructReadingString())
            repo.getPcState()
            repo.saveNewVitalSignReadingsToDb(painReadings!!)
        }
    }

    private fun constructReadingString(): String {
        // The second placeholder is always empty, so pain 4 gives
        // "<reading><value>4</value></reading>". This is reached only after isValid, so pain is
        // not null.
        return String.format("<reading><value>%1\$s</value>%2\$s</reading>","${pain.get()}", "")
    }

    fun onPain(painLevel : Int){

        resetError()

        val currentPainLevel = if(pain.get() != null) Pain.getByValue(pain.get() as Int) else null

        // Selecting the level that is already chosen clears the selection
        val  level =  if(currentPainLevel == null || painLevel != currentPainLevel.painLevel ) {
            Pain.getByValue(painLevel)
        }
        else{
            null
        }

        // With pain at 3, onPain(3) stores null, while onPain(5) stores the painLevel returned by
        // Pain.getByValue(5).
        pain.set(level?.painLevel)
    }

    override fun onClearClicked(){
        // Posts -1 to chipGroupLiveData and clears the error flag, but leaves pain and initPain
        // unchanged.
        chipGroupLiveData.postValue(-1)
        painError.postValue(false)
        resetError()
    }

}
