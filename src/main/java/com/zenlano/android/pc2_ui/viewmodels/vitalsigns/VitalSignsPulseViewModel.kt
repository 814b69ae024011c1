/*
 * Backs a pulse vital-sign form, holding the edited reading plus observable fields for the pulse
 * value, the pulse type name and a list of selectable characteristics. Pulse-type lookup data is
 * loaded on an IO coroutine at construction, and `isInitialized` is posted once that load and the
 * base setup finish. `setVitalSignReadings` parses a stored reading's XML into snapshot fields and
 * copies them into the form fields, which `isDirty` later compares against. Saving validates the
 * form, rebuilds the reading's XML from the form, marks its state and hands it to the repository.
 * A reading must be set or created first, because saving and time updates do nothing while
 * `pulseReading` is null.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.controls.DialogSelectItem
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.core.LWBase.LWStates
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsPulseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import javax.xml.parsers.ParserConfigurationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xml.sax.SAXException

class VitalSignsPulseViewModel @Inject constructor(val repo: VitalSignsRepository): VitalSignsBaseViewModel()
{
    /**
     * The reading being edited; it stays null until `setVitalSignReadings`, `createSetNewReadings`
     * or `createNewSaveVitalSignReadings` assigns it.
     */
    private var pulseReading: VitalSignReadings? = null
    /**
     * Stays -1 until a reading is set, then holds that reading's ROWID, or 0 when the reading has
     * none.
     */
    var rowId: Int = -1
        private set

    /**
     * Snapshot of the values loaded from the reading; `isDirty` compares the live form fields
     * against these three.
     */
    private var initPulse = ""
    private var initPulseType = ""
    private var initPulseCharacteristics: List<Int> = emptyList()

    val pulseValue = ObservableField<String>()
    val pulseType = ObservableField<String>()
    /**
     * Ids of the selected characteristics, seeded from the snapshot and emptied by
     * `clearPulseCharacteristicsSelections`; `isDirty` compares it with
     * `initPulseCharacteristics`.
     */
    var pulseCharacteristics: List<Int> = emptyList()
    /**
     * Built once from the repository, keyed by characteristic id; the same item objects are then
     * reused and only their `isSelected` flags change.
     */
    val pulseCharacteristicsSelections = ObservableField<MutableList<DialogSelectItem>>()
    val resultErrorMessage = ObservableField<String>()
    val typeErrorMessage = ObservableField<String>()
    /**
     * True asks the view to show the characteristics error; it is set with `postValue`, so the
     * change reaches observers asynchronously.
     */
    val pulseCharacteristicsErrorMessage = MutableLiveData<Boolean>()
    val setErrorMessage = ObservableField<String>()

    val showHistoryData = MutableLiveData<Boolean>()
    val liveRowId = MutableLiveData<Int>()

    override fun onMaxExceededChanged() {
    }

    init
    {
        // Pulse types are loaded before `initBase`, and `isInitialized` is posted last, so
        // observers can wait for it before looking up type names or ids; `postValue` is used
        // because this runs off the main thread.
        viewModelScope.launch {
            withContext(ioCoroutineContext){
                repo.loadPulseTypes()
                initBase(repo, getTypeCode())
                isInitialized.postValue(true)
            }
        }
    }
    //-----------------------------------------------------------------------------------------
    fun getVitalSigns(): LiveData<List<VitalSignReadings>> {
        return repo.getVitalSigns()
    }
    //-----------------------------------------------------------------------------------------
    fun getVitalSignRowId(): MutableLiveData<Int>{
        return repo.getVitalSignReadingsRowID()
    }
    //-----------------------------------------------------------------------------------------
    fun getPulseVitalSignReadings() : VitalSignReadings?
    {
        return pulseReading
    }
    //-----------------------------------------------------------------------------------------
    fun getTypeCode(): String
    {
        return VitalSigns.PULSE.TypeCode
    }
    //-----------------------------------------------------------------------------------------
    fun getPulseTypes(): MutableList<String> {
        return repo.getPulseTypeNames()
    }
    //-----------------------------------------------------------------------------------------
    fun getPulseChars(): MutableList<String> {
        return repo.getPulseCharacteristicNames()
    }
    //-----------------------------------------------------------------------------------------
    override fun updateTimeOfReading(timeOfReadings: HDateTime)
    {
        // Does nothing while no reading is set.
        pulseReading?.settimeofreading(timeOfReadings)
    }
    //-----------------------------------------------------------------------------------------
    override fun setVitalSignReadings(vsr: VitalSignReadings)
    {
        pulseReading = vsr
        // Every reading passed in is marked NEW here, whether or not it already holds stored data.
        vsr?.setLWState(LWStates.NEW)
        // Without a stored reading the init fields are reset to empty strings and an empty list,
        // so the form shows those.
        if(vsr?.getreading() != null)
        {
            // The stored reading XML is read node by node; `typeid` must parse as an integer,
            // otherwise `toInt` throws, and an id with no matching type gives an empty type name.
            initPulse = VitalSignsBaseHelper.getXmlValue(vsr, "value")
            initPulseType = getPulseTypeNameForId(VitalSignsBaseHelper.getXmlValue(vsr, "typeid").toInt())
            // Characteristic ids come from the reading held in `pulseReading`, which was just set
            // to `vsr`.
            initPulseCharacteristics = VitalSignsPulseHelper.getCharIds(pulseReading)
        }
        else
        {
            initPulse = ""
            initPulseType = ""
            initPulseCharacteristics = emptyList()
        }
        // The snapshot fields are filled before the observable fields are set, so right after
        // loading the form matches the snapshot and `isDirty` is false.
        pulseValue.set(initPulse)
        setPulseType()
        setPulseCharacteristicsSelections()
        // Example: a reading whose ROWID is null gives `rowId` 0, not the initial -1.
        rowId = vsr?.getROWID()?.toInt() ?: 0
    }
    //-----------------------------------------------------------------------------------------
    private fun setPulseType()
    {
        if(initPulseType.isEmpty()){
            pulseType.set("")
        }else{
            pulseType.set(initPulseType)
        }
    }
    //-----------------------------------------------------------------------------------------
    private fun setPulseCharacteristicsSelections()
    {
        //Noticed if initPulseCharacteristics don't explicitly convert to list it will point to the same reference and all the values will change
        //Better to convert to list to make sure
        pulseCharacteristics = if(initPulseCharacteristics.isEmpty()) emptyList() else initPulseCharacteristics.toList()
        // The selection list is built only when it is null or empty, so on a second load the
        // existing items are kept and the loop below re-marks each one from the new ids.
        buildPulseCharacteristicsSelections()
        pulseCharacteristicsSelections.get()?.forEach {
            it.isSelected = pulseCharacteristics.contains(it.itemKey as Int)
        }
    }
    //-----------------------------------------------------------------------------------------
    fun getLatestReadingPulseValue(): String
    {
        return pulseValue.get() ?: ""
    }
    //-----------------------------------------------------------------------------------------
    fun getLatestReadingPulseType(): String
    {
        return pulseType.get() ?: ""
    }
    //-----------------------------------------------------------------------------------------
    fun getLatestPulseCharacteristics(): String
    {
        // Joins the descriptions of the selected items with the default ", " separator, so two
        // selected items give "A, B"; no selection gives an empty string.
        return pulseCharacteristicsSelections.get()?.filter { item -> item.isSelected }
            ?.joinToString { dialogItem -> dialogItem.itemDescription } ?: ""
    }
    //-----------------------------------------------------------------------------------------
    fun buildPulseCharacteristicsSelections()
    {
        val pc = mutableListOf<DialogSelectItem>()
        // The list is filled only when it is absent or empty, so repeated calls never duplicate
        // items.
        if(pulseCharacteristicsSelections.get().isNullOrEmpty())
        {
            // A null result from the repository is treated as no characteristics, which leaves the
            // list empty and lets a later call try again.
            val pcs = repo.getPulseCharacteristics() ?: emptyList()
            pcs.forEach {
                // Each item is keyed by the characteristic id and starts selected if that id is
                // already in `pulseCharacteristics`.
                pc.add(DialogSelectItem(it.pulseCharID as Any, it.description, pulseCharacteristics.contains(it.pulseCharID)))
            }
            pulseCharacteristicsSelections.set(pc)
        }
    }
    //-----------------------------------------------------------------------------------------
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun getXmlValue(vitalSignReadings: VitalSignReadings, nodeName: String): String
    {
        // A null helper result becomes an empty string.
        return VitalSignsBaseHelper.getXmlValue(vitalSignReadings, nodeName) ?: ""
    }
    //-----------------------------------------------------------------------------------------
    override fun isDirty(): Boolean = ((pulseValue.get() != initPulse
                || pulseType.get() != initPulseType
                || pulseCharacteristics != initPulseCharacteristics)
                && !isNewEmptyVitalSign())
    //-----------------------------------------------------------------------------------------
    override fun showHistory()
    {
        // `postValue` lets this be called from any thread.
        showHistoryData.postValue(true)
    }
    //-----------------------------------------------------------------------------------------
    fun createNewSaveVitalSignReadings(vitalSignCode: String) {
        // Creates a fresh reading for the current encounter and visit, marked NEW, without
        // touching the form fields, snapshot or `rowId`.
        pulseReading = VitalSignReadings(
            vitalSignCode,
            repo.getPcState().Encounter.encounterID
        )
        pulseReading?.apply {
            setcsvid(repo.getPcState().Visit.csvID)
        }
        pulseReading?.setLWState(LWStates.NEW)
    }
    //------------------------------------------------------------------------------------------
    fun createSetNewReadings(vitalCode: String) {
        // Goes through `setVitalSignReadings`, so the new reading, which has no stored XML, resets
        // the form and snapshot to empty and sets `rowId` from its ROWID.
        setVitalSignReadings(VitalSignReadings(
            vitalCode,
            repo.getPcState().Encounter.encounterID
        ))
    }
    //------------------------------------------------------------------------------------------
    fun constructReadingString(): String
    {
        // Example: value "72", a type whose id is 3 and selected characteristics 1 and 4 give
        // `<reading><value>72</value><typeid>3</typeid><charids><charid>1</charid><charid>4</charid></charids></reading>`.
        // A type name with no match writes -1, and a null field is written as the text "null".
        return String.format(Locale.US,
            "<reading><value>%1\$s</value>%2\$s</reading>",
            "" + pulseValue.get(),
            "<typeid>" + (if (pulseType.get() != null) getPulseTypeIdForName(pulseType.get()!!) else null) + "</typeid>"
            + constructCharacteristicElements())
    }
    //-----------------------------------------------------------------------------------------
    private fun constructCharacteristicElements(): String
    {
        // With no selected items this yields `<charids></charids>`.
        val elements = StringBuilder("<charids>")
        pulseCharacteristicsSelections.get()?.filter { it.isSelected }?.forEach {
            // Item keys are cast to Int, matching the ids stored when the list was built.
            elements.append("<charid>" + (it.itemKey as Int) + "</charid>")
        }
        elements.append("</charids>")
        return elements.toString()
    }
    //-----------------------------------------------------------------------------------------
    private val isResultEmpty: Boolean
        get() = pulseValue.get().isNullOrBlank()
    //-----------------------------------------------------------------------------------------
    private val isMethodEmpty: Boolean
        get() = pulseType.get().isNullOrBlank()
    //-----------------------------------------------------------------------------------------
    private val isPulseCharacteristicsEmpty: Boolean
        get() = (pulseCharacteristicsSelections.get()?.count { it.isSelected } ?: 0) == 0
    //-----------------------------------------------------------------------------------------
    override fun isValid(): Boolean
    {
        // Clears the shown error messages first, so any call to this method hides earlier errors.
        // The form is valid only with a type, a value and at least one selected characteristic.
        resetError()
        return !(isMethodEmpty || isResultEmpty || isPulseCharacteristicsEmpty)
    }
    //-----------------------------------------------------------------------------------------
    override fun saveVitalSignReadings(unableToCollectAll: Boolean)
    {
        // When `unableToCollectAll` is true, invalid input is neither saved nor reported; only the
        // other path calls `showError`.
        if (unableToCollectAll)
        {
            if (isValid())
                saveVital()
        }
        else if (isValid())
        {
            saveVital()
        }
        else
        {
            showError()
        }
    }
    //-----------------------------------------------------------------------------------------
    override fun showError()
    {
        // Each check is independent, so every missing field gets its own error at once.
        if (isMethodEmpty)
            typeErrorMessage.set("Required")
        if (isResultEmpty)
            resultErrorMessage.set("Required")

        if (isPulseCharacteristicsEmpty) pulseCharacteristicsErrorMessage.postValue(true)
    }
    //-----------------------------------------------------------------------------------------
    override fun resetError()
    {
        resultErrorMessage.set("")
        typeErrorMessage.set("")
        // The false value is posted, so it can arrive after a true posted later in the same pass.
        pulseCharacteristicsErrorMessage.postValue(false)
    }
    //-----------------------------------------------------------------------------------------
    private fun saveVital()
    {
        pulseReading?.apply {
            // The XML is rebuilt from the current form just before saving.
            setreading(constructReadingString())
        }
        if (pulseReading != null)
        {
            // The form is judged empty from the value, type and selection list; an empty form
            // keeps NEW, anything else is marked CHANGED.
            if (isNewEmptyVitalSign())
            {
                pulseReading?.setLWState(LWStates.NEW)
            }
            else
            {
                pulseReading?.setLWState(LWStates.CHANGED)
            }
            val pcState = repo.getPcState()
            // The reading was checked for null above, so the non-null assertion holds here.
            repo.saveNewVitalSignReadingsToDb(pulseReading!!)
        }
    }
    //-----------------------------------------------------------------------------------------
    private fun clearPulseCharacteristicsSelections()
    {
        // The items are changed in place, so `set` would not notify observers; `notifyChange` is
        // called so bound views refresh.
        pulseCharacteristics = emptyList()
        pulseCharacteristicsSelections.get()?.forEach {
            it.isSelected = false
        }
        pulseCharacteristicsSelections.notifyChange()
    }
    //-----------------------------------------------------------------------------------------
    override fun onClearClicked()
    {
        // Empties all three inputs and then clears any error shown for them.
        pulseValue.set("")
        pulseType.set("")
        clearPulseCharacteristicsSelections()
        resetError()
    }
    //-----------------------------------------------------------------------------------------
    override fun isMaxEnabled(): Boolean = UIUtilities.isVitalSignMaxEnabled(pulseReading?.getvitalsigncode())
    //-----------------------------------------------------------------------------------------
    override fun isNewEmptyVitalSign(): Boolean = pulseValue.get().isNullOrBlank() && pulseType.get().isNullOrBlank() && pulseCharacteristicsSelections.get().isNullOrEmpty()
    //-----------------------------------------------------------------------------------------
    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
       // Hands back the repository's own LiveData, so observers see its background-completion
       // signal directly.
       return repo.BackgrounProcessCompleted
    }
    //-----------------------------------------------------------------------------------------
    override fun saveVitalSignDateTime(date: String, time:String)
    {
        // Both calls do nothing while no reading is set.
        pulseReading?.setvsdate(date)
        pulseReading?.setvstime(time)
    }
    //-----------------------------------------------------------------------------------------
    private fun getPulseTypeIdForName(typeName: String): Int
    {
        // Linear search by description; the first match wins and -1 is returned when none matches.
        val pulseTypes = repo.getPulseTypes()

        for (type in pulseTypes)
        {
            if (type.description == typeName)
            {
                return type.pulseTypeID
            }
        }
        return -1
    }
    //------------------------------------------------------------------------------------------
    private fun getPulseTypeNameForId(id: Int): String {
        // Reverse lookup by id; the first match wins and an empty string is returned when none
        // matches.
        val pulseTypes = repo.getPulseTypes()
        pulseTypes.forEach{
            if (it.pulseTypeID == id) {
                return it.description
            }
        }
        return ""
    }
}
