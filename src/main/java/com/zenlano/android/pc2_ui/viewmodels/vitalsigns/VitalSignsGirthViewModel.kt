/*
 * Holds one girth vital-sign reading while it is edited, as a text value plus a unit chosen from
 * an inch or centimetre chip, and exposes both to the UI through observable fields and LiveData.
 * setVitalSignReadings loads the reading's stored value and unit, and those become the baseline
 * that isDirty compares against. The chip handlers update uom and post the same unit to
 * chipGroupLiveData, which showError reads back. On save, isValid clears errors and needs both
 * value and unit. saveVital then writes them into the reading's XML string and hands the reading
 * to the repository.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import java.util.Locale
import javax.inject.Inject

class VitalSignsGirthViewModel @Inject constructor(val repo: VitalSignsRepository) :
    VitalSignsBaseViewModel() {

    /**
     * The reading being edited. saveVital and the date and time setters do nothing while it is
     * null.
     */
    private var girthReadings: VitalSignReadings? = null
    private val inch = "IN"
    private val centimeter = "CM"
    /**
     * Starts at -1 before any reading is loaded. setVitalSignReadings stores 0 when the loaded
     * reading has no row id.
     */
    private var rowId = -1
    /**
     * initGirth and initUom are the baseline that isDirty compares the current fields against.
     */
    private var initGirth = ""
    private var initUom = ""
    /**
     * Mirrors uom through postValue. Because postValue is delivered later on the main thread, its
     * value can lag behind uom for a moment.
     */
    private val chipGroupLiveData = MutableLiveData<String>()

    val girthValue = ObservableField<String>("")
    val uom = ObservableField<String>("")
    val resultErrorMessage = ObservableField<String>("")
    var girthChipError = MutableLiveData<Boolean>()
    var showHistoryData = MutableLiveData<Boolean>()
    var liveRowId = MutableLiveData<Int?>()
    init {
        initBase(repo,VitalSigns.GIRTH.TypeCode)
    }

    fun getChipGroupLiveData(): MutableLiveData<String> {
        return chipGroupLiveData
    }

    val vitalSigns: LiveData<List<VitalSignReadings>>
        get() = repo.getVitalSigns()

    val vitalSignRowId: MutableLiveData<Int>
        get() = repo.getVitalSignReadingsRowID()

    fun getChipData(): LiveData<String> {
        return chipGroupLiveData
    }

    fun getChipErrorState(): MutableLiveData<Boolean> {
        return girthChipError
    }

    fun getVitalSignGirth(
        listVitalSignReadings: List<VitalSignReadings?>?,
        position: Int
    ): VitalSignReadings? {
        // Returns null for a null list or a position at or past the end, for example position 3 in
        // a list of size 3.
        if (listVitalSignReadings != null && position < listVitalSignReadings.size) {
            return listVitalSignReadings[position]
        }
        return null
    }

    fun getGirthReadings(): VitalSignReadings? {
        return girthReadings
    }

    fun setGirthReadings(girthReadings: VitalSignReadings?) {
        this.girthReadings = girthReadings
    }

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        this.girthReadings = vitalSignReadings
        // The state is set to NEW even when the passed reading already holds a stored value.
        vitalSignReadings.lwState = LWBase.LWStates.NEW
        // With no stored reading, initGirth and initUom are reset to empty, and the fields are set
        // to those.
        if (vitalSignReadings.getreading() != null) {
            initGirth = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value")
            initUom = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "uom")
        } else {
            initGirth = ""
            initUom = ""
        }
        girthValue.set(initGirth)
        uom.set(initUom)
        chipGroupLiveData.postValue(initUom)
        rowId = vitalSignReadings.rowid ?: 0
        // isMaxEnabled is always false here, so the max button stays disabled.
        isMaxButtonEnabled.set(isMaxEnabled())
    }

    fun getLatestReadingGirthValue(): String {
        return if (girthValue.get() != null) {
            girthValue.get()!!
        } else {
            ""
        }
    }

    fun getXmlValue(vitalSignReadings: VitalSignReadings, nodeName: String): String =
        VitalSignsBaseHelper.getXmlValue(vitalSignReadings, nodeName) ?: ""

    fun isInchUOM(): Boolean =
        uom.get()?.lowercase(Locale.ROOT) == inch.lowercase(Locale.ROOT)

    fun isCentimeterUOM(): Boolean =
        uom.get() == centimeter

    val typeCode: String
        get() = VitalSigns.GIRTH.TypeCode

    fun getViewEnabledAlpha(): Float {
        return 1.0f
    }

    fun getViewDisabledAlpha(): Float {
        return 0.5f
    }

    fun onInchChipClicked() {
        uom.set(inch)
        chipGroupLiveData.postValue(inch)
    }

    fun onCentimeterChipChecked() {
        uom.set(centimeter)
        chipGroupLiveData.postValue(centimeter)
    }

    override fun isDirty(): Boolean =
        girthValue.get() != initGirth || (uom.get() != initUom) && !isNewEmptyVitalSign()

    fun deleteVitals(position: Int) {
        repo.deleteVitalSigns(position)
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        girthReadings?.settimeofreading(timeOfReadings)

    }

    fun createNewSaveVitalSignReadings(vitalSignCode: String, encounterId: Int) {
        girthReadings = VitalSignReadings(vitalSignCode, encounterId)
        girthReadings?.lwState = LWBase.LWStates.NEW

        girthReadings?.apply {
            // The csv id comes from the visit in the repository's current state.
            setcsvid(repo.getPcState().Visit.csvID)
            lwState = LWBase.LWStates.NEW
        }
    }

    fun createSetNewReadings(vitalCode: String) {
        val encounterID = repo.getPcState().Encounter.encounterID
        val vsReadings = VitalSignReadings(vitalCode, encounterID)
        // A fresh reading has no stored reading, so this resets the value, unit and chip to empty.
        setVitalSignReadings(vsReadings)
    }

    val girthVitalSignReadings: VitalSignReadings?
        get() = girthReadings

    fun constructReadingString(): String {
        // For value "32" and unit "IN" this gives
        // <reading><value>32</value><uom>IN</uom></reading>. A null field is written as the text
        // "null".
        return String.format(
            "<reading><value>%1\$s</value>%2\$s</reading>",
            ("" + girthValue.get()), "<uom>" + uom.get() + "</uom>"
        )
    }

    fun isResultEmpty(): Boolean =
        girthValue.get() == ""

    fun isUomEmpty(): Boolean =
        uom.get() == ""

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        // If not every value could be collected, an invalid reading is skipped without showing
        // errors. Otherwise an invalid reading shows errors.
        if (!unableToCollectAll) {
            if (isValid()) {
                saveVital()
            } else {
                showError()
            }
        } else if (isValid()) {
            saveVital()
        }
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        girthReadings?.setvstime(time)
        girthReadings?.setvsdate(date)
    }
    private fun saveVital() {
        girthReadings?.let {
            // The reading string is rebuilt from the current fields just before the reading is
            // saved.
            it.setreading(constructReadingString())
            repo.getPcState()
            repo.saveNewVitalSignReadingsToDb(it)
        }

    }

    fun getRowId(): Int {
        return rowId
    }

    override fun onMaxExceededChanged() {
        TODO("Not yet implemented")
    }

    override fun showError() {
        if (isResultEmpty()) {
            resultErrorMessage.set("Required")
        }
        // The check reads the chip LiveData rather than uom, and onClearClicked posts "" there,
        // which counts as no unit chosen.
        if (chipGroupLiveData.value == inch || chipGroupLiveData.value == centimeter) {
            girthChipError.postValue(false)
        } else{
            girthChipError.postValue(true)
        }


    }

    override fun resetError() {
        resultErrorMessage.set("")
        girthChipError.postValue(false)
    }

    override fun isMaxEnabled(): Boolean = false

    override fun onClearClicked() {
        girthValue.set("")
        uom.set("")
        chipGroupLiveData.postValue("")
        resetError()

    }

    override fun isNewEmptyVitalSign(): Boolean = girthValue.get() == "" && uom.get() == ""

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> = repo.BackgrounProcessCompleted

    override fun isValid(): Boolean {
            // Clearing errors here is a side effect of every validity check. saveVitalSignReadings
            // calls showError only after this, so errors shown earlier are reset before they are
            // marked again.
            resetError()
            return !isResultEmpty() && !isUomEmpty()
        }
}
