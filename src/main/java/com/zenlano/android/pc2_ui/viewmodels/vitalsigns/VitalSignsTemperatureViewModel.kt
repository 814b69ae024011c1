/*
 * Backs a temperature vital sign form: observable fields hold the entered value, the measuring
 * method, the max-exceeded flag and the error texts shown to the user. setVitalSignReadings loads
 * a reading, fills the fields from its stored XML, and records the starting value and method so
 * that isDirty can compare against them. Saving goes from saveVitalSignReadings through isValid to
 * saveVital, which builds the reading XML in constructReadingString and passes the reading to the
 * repository. The getters near the end turn any reading into display text, putting the
 * max-exceeded flag ahead of the stored XML. The init block loads temperature types and base data
 * off the main thread before isInitialized is posted.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.GeneralUtilities
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VitalSignsTemperatureViewModel @Inject constructor(val repo:VitalSignsRepository): VitalSignsBaseViewModel() {
    /**
     * Marks the reading NEW and copies its stored values into the form; initTemperature and
     * initMethod keep those values as the baseline that isDirty compares the fields against.
     */
    override fun setVitalSignReadings(vsr: VitalSignReadings) {
        vitalSignReadings = vsr
        vsr?.apply {
            setLWState(LWBase.LWStates.NEW)
            // Get history vital sign reading value and update UI controls.
            if (vsr.getreading() != null) {
                initTemperature = VitalSignsBaseHelper.getXmlValue(vsr, "value")
                val typeCode = VitalSignsBaseHelper.getXmlValue(vsr, TYPE_ID) ?: ""
                // A negative type id means no method was recorded, so the method shows as empty. A
                // missing type id becomes "" and is treated the same way.
                initMethod = if ((typeCode.toIntOrNull() ?: -1) >= 0) repo.getTemperatureMeasureType(typeCode.toInt()) else ""
            } else {
                initTemperature = ""
                initMethod = ""
            }
            temperatureValue.set(initTemperature)
            method.set(initMethod)
            // The stored flag is 'Y' or 'N', matching the checks in onMaxExceededChanged and
            // isValid.
            maxButton.set(vsr.getinstrumentmaxexceeded())
            rowId = vsr.rowid
            isMaxButtonEnabled.set(isMaxEnabled())
        }
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        vitalSignReadings?.settimeofreading(timeOfReadings)
    }

    /**
     * Returns true only if a field differs from its loaded value and the form is not fully blank;
     * for example, clearing a loaded "98.6" and its method leaves both fields "" with max 'N',
     * which does not count as dirty.
     */
    override fun isDirty():Boolean {
        return (temperatureValue.get() != initTemperature || method.get() != initMethod) && !isNewEmptyVitalSign()
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    /**
     * A valid form is saved in both branches; only when unableToCollectAll is false does an
     * invalid form get "Required" errors, and otherwise it is skipped without any message.
     */
    override fun saveVitalSignReadings(unableToCollectAll:Boolean) {
        if(unableToCollectAll){
            if(isValid()) {
                saveVital()
            }
        }else{
            if(isValid())
                saveVital()
            else
                showError()
        }
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        vitalSignReadings?.setvstime(time)
        vitalSignReadings?.setvsdate(date)
    }

    /**
     * Each of the method and result fields gets "Required" when it is empty.
     */
    override fun showError() {
        if (isMethodEmpty() && isDataEmpty()) {
            methodErrorValue.set("Required")
            resultErrorValue.set("Required")
        } else {
            if (isMethodEmpty())
                methodErrorValue.set("Required")
            if (isDataEmpty())
                resultErrorValue.set("Required")
        }

    }

    override fun resetError() {
        methodErrorValue.set("")
        resultErrorValue.set("")
    }

    /**
     * Switching max exceeded on clears the value and the method, because a max-exceeded reading
     * holds no value; observers of maxButtonLiveData receive the new flag.
     */
    override fun onMaxExceededChanged() {
        if (maxButton.get() == 'N') {
            maxButton.set('Y')
            maxButton.notifyChange()
            temperatureValue.set("")
            method.set("")
        } else maxButton.set('N')
        maxButtonLiveData.postValue(maxButton.get())
    }

    /**
     * A reading is marked NEW when the form is blank and CHANGED otherwise; the XML and the flag
     * are written into it before the repository saves it.
     */
    private fun saveVital() {
        vitalSignReadings?.apply {
            setreading(constructReadingString())
            setinstrumentmaxexceeded(maxButton.get())
            if (isNewEmptyVitalSign())
                setLWState(LWBase.LWStates.NEW)
            else
                setLWState(LWBase.LWStates.CHANGED)
            repo.getPcState()
            repo.saveNewVitalSignReadingsToDb(vitalSignReadings!!)
        }
    }

    /**
     * Maps the method text to a type id through the repository; for a method with id 3 and value
     * "98", the result is "<reading><value>98.0</value><typeid>3</typeid></reading>", because the
     * value is written as a Double.
     */
    fun constructReadingString():String {
        val typeID = repo.getTemperatureTypeId("${method.get()}")
        // isValid refuses a value that does not parse unless max exceeded is on, so 0.0 is saved
        // only for a max-exceeded reading, whose value is cleared.
        var temp = temperatureValue.get()?.toDoubleOrNull()
        if (temp==null)
            temp = 0.0
        return String.format("<reading><value>%1\$s</value>%2\$s</reading>", "$temp", "<typeid>$typeID</typeid>")
    }

    /**
     * Posts 'C' instead of 'Y' or 'N', so observers can tell a clear apart from a toggle.
     */
    override fun onClearClicked() {
        method.set("")
        temperatureValue.set("")
        maxButton.set('N')
        maxButtonLiveData.postValue('C')
        resetError()
    }

    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(vitalSignReadings?.getvitalsigncode())
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    /**
     * Clears any shown errors first. The form passes when max exceeded is on, or when both a
     * method and a numeric value are present.
     */
    override fun isValid(): Boolean {
        resetError()
        return maxButton.get() == 'Y' || (!isMethodEmpty() && !isDataEmpty())
    }

    fun getTempVitalSignReadings(): VitalSignReadings? {
        return vitalSignReadings
    }

    fun getCurrentVitalReadings(): VitalSignReadings? {
        return vitalSignReadings
    }

    fun getVitalSigns(): LiveData<List<VitalSignReadings>> {
        return repo.getVitalSigns()
    }

    /**
     * Returns null when the position is at or past the end of the list.
     */
    fun getVitalSignTemperature(listVitalSignReadings:List<VitalSignReadings>, position:Int):VitalSignReadings?{
        return if(position<listVitalSignReadings.size)
            listVitalSignReadings[position]
        else
            null
    }

    fun getTypeCode() = VitalSigns.TEMP.TypeCode

    /**
     * The max-exceeded flag takes priority, so a flagged reading shows the max display value even
     * when it has stored XML; a null reading or a missing reading gives the empty value.
     */
    fun getVitalSignTemperatureType(vitalSignReadings: VitalSignReadings?):String {
        return if (vitalSignReadings != null) {
            if (vitalSignReadings.getinstrumentmaxexceeded() == 'Y')
                GeneralUtilities.maxExceeedVitalSignDisplayValue
            else if (vitalSignReadings.getreading() != null)
                VitalSignsBaseHelper.getXmlValue(vitalSignReadings, TYPE_ID)
            else
                GeneralUtilities.emptyVitalSignValue
        } else
            GeneralUtilities.emptyVitalSignValue
    }

    /**
     * Uses the same priority as getVitalSignTemperatureType, but returns the "value" node instead
     * of the type id.
     */
    fun getLatestReadingTemperatureValue(vitalSignReadings: VitalSignReadings?):String {
        if (vitalSignReadings != null) {
            if (vitalSignReadings.getinstrumentmaxexceeded() == 'Y')
                return GeneralUtilities.maxExceededVitalSignReadingValue
            if (vitalSignReadings.getreading() != null)
                return VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value")
        }
        repo.getTemperatureTypes()
        return GeneralUtilities.emptyVitalSignValue
    }

    fun isMaxExceeded(vitalSignReadings: VitalSignReadings?): Boolean {
        return if (vitalSignReadings != null) {
            vitalSignReadings.getinstrumentmaxexceeded() == 'Y'
        } else
            false
    }

    fun getTemperatureTypes():List<String>{
        return repo.getTemperatureTypes()
    }

    /**
     * Blank means both texts are exactly "" and max is 'N'; whitespace or a flagged reading does
     * not count as blank.
     */
    override fun isNewEmptyVitalSign():Boolean {
        return method.get() == "" && temperatureValue.get() == "" && maxButton.get() == 'N'
    }

    fun isMethodEmpty():Boolean {
        return method.get() == ""
    }

    fun isDataEmpty():Boolean {
        // Text that is not a number counts as no value, so it is refused as required, not saved.
        return temperatureValue.get()?.toDoubleOrNull() == null
    }

    fun getXmlValue(vitalSignReadings: VitalSignReadings, nodeName: String): String {
        return VitalSignsBaseHelper.getXmlValue(vitalSignReadings, nodeName) ?: ""
    }

    fun getTemperatureMeasureType(): String {
        return "${method.get()}"
    }

    fun getTemperatureMeasure(): String {
        return "${temperatureValue.get()}"
    }

    /**
     * Builds a reading for the given code and encounter with the visit's csvID from the PC state;
     * unlike createSetNewReadings, it does not reset the form fields.
     */
    fun createNewSaveVitalSignReadings(vitalSignCode: String, encounterId: Int) {
        vitalSignReadings = VitalSignReadings(vitalSignCode, encounterId)
        vitalSignReadings?.apply {
            setLWState(LWBase.LWStates.NEW)
            setcsvid(repo.getPcState().Visit.csvID)
            vitalSignReadings?.setLWState(LWBase.LWStates.NEW)
        }
    }

    /**
     * The encounter id comes from the repository's current PC state.
     */
    fun createSetNewReadings(vitalCode: String) {
        val info: PCState.EncounterInfo = repo.getPcState().Encounter
        val encounterID = info.encounterID
        // This goes through setVitalSignReadings, so the new reading has no stored reading and the
        // form fields reset to empty values.
        setVitalSignReadings(VitalSignReadings(vitalCode, encounterID))
    }

    /**
     * Alpha used to dim disabled views, against 1.0 for enabled ones.
     */
    fun getViewDisabledAlpha(): Float {
        return 0.5f
    }

    fun getViewEnabledAlpha(): Float {
        return 1.0f
    }


    // Constants.
    private val LOG_TAG = "VitalSignsTeperatureViewModel"
    private val TYPE_ID = "typeid"

    // Member variables.
    private var hasDataChanged = false
    /**
     * The reading being edited; it stays null until setVitalSignReadings or
     * createNewSaveVitalSignReadings assigns it, and the ?. calls do nothing while it is null.
     */
    private var vitalSignReadings: VitalSignReadings? = null
    var showHistoryData:MutableLiveData<Boolean> = MutableLiveData()
    /**
     * 'Y' means max exceeded and 'N' means it is off; the 'C' for a clear is only sent through
     * maxButtonLiveData.
     */
    var maxButton = ObservableField<Char>('N')
    var selected= MutableLiveData<VitalSignReadingsAction>()
    var temperatureValue = ObservableField<String>("")
    var methodErrorValue = ObservableField<String>("")
    var resultErrorValue = ObservableField<String>("")
    var method = ObservableField<String>("")
    var liveRowId= MutableLiveData<Int>()
    var maxButtonLiveData= MutableLiveData<Char>()

    /**
     * Copied from the loaded reading's rowid; -1 until a reading is set.
     */
    private var rowId = -1
    private var initTemperature = ""
    private var initMethod = ""

    // Load temperature types and base data off the main thread, then flag the view model as initialized.
    init {
        // Failures go to coroutineExceptionHandler, and postValue is used because isInitialized is
        // set from the IO context rather than the main thread.
        viewModelScope.launch(coroutineExceptionHandler) {
            withContext(ioCoroutineContext) {
                repo.loadTempTypes()
                initBase(repo, getTypeCode())
                isInitialized.postValue(true)
            }
        }
    }

}
