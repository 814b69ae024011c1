/*
 * Backs the vital-signs list screen: it exposes the repository's LiveData, turns a row position
 * into display strings, and publishes the user's actions to observers. requestVitalSigns copies
 * the repository's current list into livedataVitalSignReading, and most position-based getters
 * read that copy, so until it is called they return empty or default values. The add, delete and
 * circumference calls, and getVitalSignReadings, read the repository list directly instead.
 * Clicking or editing a row copies its fields into vsr. Row actions go out through selected and
 * header-bar actions through headerButtonSelected.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenlano.android.pc.db.query.CompletedItemsQuery
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.pc2_ui.utils.VitalSignActions
import com.zenlano.android.pc2_ui.utils.VitalSignsListIntentAction
import com.zenlano.android.pc2_ui.utils.VitalSignsListIntentActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.android.ui.utilities.toCapitalizedWords
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.core.Utilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsPulseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsValidationResponse
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.GeneralUtilities
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.Height
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.VisitItem
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import com.zenlano.pc.interfaces.lw.VitalSignTypes

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VitalSignsViewModel @Inject constructor(
    val bmiModel: BMIModel,
    var repo: VitalSignsRepository
) : PCBaseViewModel() {

    private val TAG : String = "VitalSignsViewModel"
    private var vitalSignReadings: VitalSignReadings? = null
    var maxButton = ObservableField<Char>('N')
    /**
     * Set only by onItemClicked and onEditButtonClicked, so reading currentVitalSignReading before
     * either has run throws UninitializedPropertyAccessException.
     */
    private lateinit var vsr: VitalSignReadings
    private var vsrList : List<VitalSignReadings>? = null
    /* For liveData */
    var selected : MutableLiveData<VitalSignReadingsAction>? = MutableLiveData<VitalSignReadingsAction>()
    var headerButtonSelected : MutableLiveData<VitalSignsListIntentAction>? = MutableLiveData<VitalSignsListIntentAction>()

    private var hasDataChanged: Boolean = false
    private var isVitalsCompleted: Boolean = false
    /**
     * Stays -1 until setWorkflow is called.
     */
    var workflowCode : Int = -1


    /**
     * Copy of the repository list taken by requestVitalSigns; the position getters below index
     * into it, and a position outside its range throws IndexOutOfBoundsException.
     */
    val livedataVitalSignReading = MutableLiveData<List<VitalSignReadings>>()
    /**
     * A computed getter, so every access asks the repository again rather than holding one
     * instance.
     */
    val temperatureVitalSignBaseHelper : MediatorLiveData<VitalSignsBaseHelper>
        get() = repo.getTemperatureVitalSignsBaseHelper()
    val viewListData = MutableLiveData<List<VitalSignReadings>>()
    val validationResponse : LiveData<VitalSignsValidationResponse>
        get() = repo.ValidationResponse
    val vitalSigns : LiveData<List<VitalSignReadings>>
        get() = repo.getVitalSigns()
    val currentVitalSignReading: VitalSignReadings
        get() = vsr



    /**
     * Cache keyed by row position for getOxygenSatChars; refreshVitalSignCache empties it.
     */
    val loadedList = HashMap<Int, String>()
    /**
     * Collects the copies made by onEditButtonClicked until resetSelected clears it.
     */
    var vitalSignReadingsList = arrayListOf<VitalSignReadings>()
        private set

    /**
     * Hands out the repository's own MutableLiveData, so observers see, and callers can set, the
     * same object.
     */
    fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    fun getisVitalsCompleted(): Boolean {
        return isVitalsCompleted
    }

    fun validateAllReadings(verifiedTypes : List<VitalSignTypes>){
        repo.validateAllVitalSigns(verifiedTypes)
    }

    /**
     * Workflow code 20011 switches the repository into out-of-visit mode; any other code switches
     * it off.
     */
    fun setWorkflow(workflowCode: Int){
        this.workflowCode = workflowCode
        repo.setOutOfVisit(workflowCode == 20011)
    }

    /**
     * Builds a new vsr and fills it from the row at position; when the list copy is null, vsr
     * stays a blank reading.
     */
    fun onItemClicked(position: Int) {
        vsrList = livedataVitalSignReading.value
        vsr = VitalSignReadings()
        vsrList?.let {
            setVitalSignReadingData(position, it)
        }
    }

    /**
     * Reads the repository list, not the list copy; a null position sends a null reading with
     * position -1.
     */
    fun onAddButtonClicked(position: Int?){
        val pos = if(position != null) {
            vitalSigns.value?.get(position)
        } else {
            null
        }
        selected?.value = VitalSignReadingsAction(pos, VitalSignActions.ADD.ordinal, position ?: -1)
    }

    fun saveClinicalExceptionNote(text: String): LiveData<Constants.ResponseStatus> {

        return repo.saveClinicalExceptionNote(text)
    }

    /**
     * Appends vsr to vitalSignReadingsList even when position is null, in which case a blank
     * reading is added and no EDIT action is sent.
     */
    fun onEditButtonClicked(position: Int?){
        vsrList = livedataVitalSignReading.value
        vsr = VitalSignReadings()
        vsrList?.let { list ->
            position?.let {
                setVitalSignReadingData(it, list)
            }
        }
        vitalSignReadingsList.add(vsr)
        position?.let {pos ->
            selected?.value = VitalSignReadingsAction(vsr, VitalSignActions.EDIT.ordinal, pos)
        }
    }

    /**
     * Does nothing on a null position; otherwise sends the repository's row, which may be null if
     * that list has no value.
     */
    fun onDeleteButtonClicked(position: Int?){
        position?.let{
            val mVitalSignReadings = vitalSigns.value?.get(position)
                selected?.value = VitalSignReadingsAction(mVitalSignReadings,  VitalSignActions.DELETE.ordinal, position)
        }
    }

    /**
     * Copies each field of the row into vsr one by one, so vsr is filled through its own setters;
     * vsr must already be assigned or this throws.
     */
    fun setVitalSignReadingData(position: Int, mVitalSignReadings: List<VitalSignReadings>){
        vsr.rowid = mVitalSignReadings[position].rowid
        vsr.setalertid(mVitalSignReadings[position].getalertid())
        vsr.setcsvid(mVitalSignReadings[position].getcsvid())
        vsr.setinstrumentmaxexceeded(mVitalSignReadings[position].getinstrumentmaxexceeded())
        vsr.setreading(mVitalSignReadings[position].getreading())
        vsr.settimeofreading(mVitalSignReadings[position].gettimeofreading())
        vsr.setvisitstatus(mVitalSignReadings[position].getvisitstatus())
        vsr.setvitalsigncode(mVitalSignReadings[position].getvitalsigncode())
        vsr.setvspmax(mVitalSignReadings[position].getvspmax())
        vsr.setvspmin(mVitalSignReadings[position].getvspmin())
        vsr.setencounterid(mVitalSignReadings[position].getencounterid())
        vsr.vsrid = mVitalSignReadings[position].vsrid
    }

    /**
     * Sends NOACTION with position -1 so observers that handled the previous action do not act on
     * it again.
     */
    fun resetSelected() {
        vitalSignReadingsList.clear()
        val _selected : VitalSignReadings? = null
        selected?.value = VitalSignReadingsAction(_selected, VitalSignActions.NOACTION.ordinal, -1)
    }

    /**
     * Clearing loadedList with the repository cache makes getOxygenSatChars ask the repository
     * again for every row.
     */
    fun refreshVitalSignCache() {
        repo.refreshVSRadingsCache()
        loadedList.clear()
    }

    /**
     * Gives a blank VitalSignReadings when the repository list has no value.
     */
    fun getVitalSignReadings(position: Int) : VitalSignReadings {
        return vitalSigns.value?.get(position) ?: VitalSignReadings()
    }

    fun requestVitalSigns() {
        livedataVitalSignReading.value = vitalSigns.value
    }

    fun getCircumferenceValue(position: Int) : LiveData<String> {
        val vitalSignReadings = vitalSigns.value?.get(position) ?: VitalSignReadings()
        return repo.loadCircumferenceValue(vitalSignReadings)
    }

    /**
     * Reads repo.getVitalSigns() directly, which is the same source the vitalSigns getter uses.
     */
    fun getCircumferenceLocation(position: Int): LiveData<String>{
        val vitalSignReadings = repo.getVitalSigns().value?.get(position) ?: VitalSignReadings()
        return repo.loadCircumferenceLocation(vitalSignReadings)
    }

    /**
     * Falls back to emptyVitalSignValue when Height cannot give a feet part.
     */
    fun getVitalSignHeightFeet(totalInches : String) : String {
        return Height.getFeet(totalInches) ?: GeneralUtilities.emptyVitalSignValue
    }

    fun getVitalSignHeightInches(totalInches : String) : String {
        return Height.getInches(totalInches) ?: GeneralUtilities.emptyVitalSignValue
    }

    fun isVitalSignRequired(vsCode: String) : Boolean? {
        return repo.isVitalSignTypeRequired(vsCode)
    }

    fun getFormatedDateTime(datetime: HDateTime) : String {
        return Utilities.htmlSafe(HDateTime.DateFormat_MDYYYY_HM_AMPM_ExtraSpace.format(datetime))
    }

    /**
     * The node holds a method id; toInt throws NumberFormatException when the node is not an
     * integer, and a negative id yields an empty string.
     */
    fun getTemperaturMethod(position: Int, nodeName: String) : String {
         livedataVitalSignReading.value?.let {
            if(VitalSignsBaseHelper.getXmlValue(it[position], nodeName).toInt() >= 0) {
                return repo.getTemperatureMeasureType(VitalSignsBaseHelper.getXmlValue(it[position], nodeName).toInt()).toTitleCase() ?: ""
            }
        }
        return ""
    }

    /**
     * An empty reading or an exceeded instrument maximum shows "Max". Otherwise a value such as
     * "120 / 80" splits on " / " and gives "120"; a value without the separator gives "--".
     */
    fun getBloodPressureSystolic(pos: Int, nodeName: String) : String {
        livedataVitalSignReading.value?.let { vsr ->
            if(vsr[pos].getreading().isNullOrEmpty() || isInstrumentMaxExceeded(vsr[pos])){
                return "Max"
            }
            return with(getXmlValue(vsr[pos], nodeName)){
                if (this.isNullOrEmpty() || !this.contains(" / ")){ "--" }else { this.split(" / ")[0] }
            }
        }
        return ""
    }

    /**
     * Returns an empty string in the Max case so that "Max" appears only once, in the systolic
     * part; "120 / 80" gives "80".
     */
    fun getBloodPressureDiastolic(pos: Int, nodeName: String) : String {
        livedataVitalSignReading.value?.let { vsr ->
            if(vsr[pos].getreading().isNullOrEmpty() || isInstrumentMaxExceeded(vsr[pos])){
                return ""
            }
            return with(getXmlValue(vsr[pos], nodeName)){
                if (this.isNullOrEmpty() || !this.contains(" / ")){ "--" }  else { this.split(" / ")[1] }
            }
        }
        return ""
    }

    /**
     * Hides the Max button with View.GONE once the reading already records an exceeded maximum;
     * with no list copy, the button stays visible.
     */
    fun getMaxButtonEnabled(pos: Int) : Int{
        livedataVitalSignReading.value?.let {
            return if(isInstrumentMaxExceeded(it[pos])){
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        return View.VISIBLE
    }

    fun isInstrumentMaxExceeded(vitalSignReadings: VitalSignReadings) : Boolean {
        return Utilities.toBoolean(vitalSignReadings.getinstrumentmaxexceeded())
    }

    /**
     * Uses toIntOrNull, so a node that is not a number counts as -1 and gives an empty string; a
     * found description gets " |" appended as a separator before the position text.
     */
    fun getBloodPressureLocation(pos: Int, nodeName: String) : String {
        livedataVitalSignReading.value?.let {
            if(it[pos].getreading().isNullOrEmpty()){
                return ""
            }
            val id = VitalSignsBaseHelper.getXmlValue(it[pos], nodeName).toIntOrNull() ?: -1
            if(id >= 0) {
                return (repo.getBPLocationsDescription(VitalSignsBaseHelper.getXmlValue(it[pos], nodeName).toInt()).toTitleCase() ?: "") + " |"
            }
        }
        return ""
    }

    fun getBloodPressurePosition(pos: Int, nodeName: String) : String {
        livedataVitalSignReading.value?.let {
            if(it[pos].getreading().isNullOrEmpty()){
                return ""
            }
            val id = VitalSignsBaseHelper.getXmlValue(it[pos], nodeName).toIntOrNull() ?: -1
            if(id >= 0) {
                return repo.getBPPositionsDescription(VitalSignsBaseHelper.getXmlValue(it[pos], nodeName).toInt()).toTitleCase() ?: ""
            }
        }
        return ""
    }

    fun isBloodPressureSystolicHigherThanLimit(pos: Int, nodeName: String): Int {
        return  View.GONE
    }

    fun isBloodPressureDiastolicLessThanLimit(pos: Int, nodeName: String): Int {
        return View.GONE
    }

    /**
     * The repository value goes through toTitleCase before matching, and both the single-letter
     * codes and the full words map to the same two labels; anything else gives an empty string.
     */
    fun getBloodSugarType(pos: Int) : String {
        livedataVitalSignReading.value?.let {
            return when(repo.getBloodSugarType(it[pos])?.toTitleCase() ?: "") {
                "F" ->  "Fasting"
                "R" ->  "Random"
                "Fasting" -> "Fasting"
                "Random" -> "Random"
                else -> ""
            }
        }
        return ""
    }

    fun getVitalSignCodeTitle(position: Int) : String {
        livedataVitalSignReading.value?.let {
            return VitalSignsStringUtils.getVitalSignTypeDisplayTitle(it[position].getvitalsigncode())
        }
        return ""
    }

    /**
     * Joins the pulse type and the comma-separated characteristics with " | ", even when either
     * part is empty.
     */
    fun getPulseTypeAndCharacteristics(position: Int, nodeName: String): String {
        return (getPulseType(position, nodeName) + " | " + getPulseCharacteristics(position))
    }

    /**
     * Same id lookup as getTemperaturMethod, including the NumberFormatException on a non-integer
     * node.
     */
    private fun getPulseType(position: Int, nodeName: String): String {
        livedataVitalSignReading.value?.let {
            if(VitalSignsBaseHelper.getXmlValue(it[position], nodeName).toInt() >= 0) {
                return repo.getPulseTypeById(VitalSignsBaseHelper.getXmlValue(it[position], nodeName).toInt())?.toTitleCase() ?: ""
            }
        }
        return ""
    }

    /**
     * Looks up each characteristic id on its own and skips ids the repository returns null for;
     * joinToString separates the names with ", ".
     */
    private fun getPulseCharacteristics(position: Int) : String {
        var result = ""
        val pulseCharacteristicsList = arrayListOf<String>()
        livedataVitalSignReading.value?.let {
            VitalSignsPulseHelper.getCharIds(it[position]).forEach { at ->
                repo.getPulseCharacteristicByIds(listOf(at))?.toCapitalizedWords()?.let { it1 -> pulseCharacteristicsList.add(it1) }
            }
            result = pulseCharacteristicsList.joinToString()
        }
        return result
    }

    /**
     * Takes the reading itself, unlike the overload below, which takes a position in the list
     * copy.
     */
    fun getXmlValue(vitalSignReadings : VitalSignReadings, nodeName: String) : String {
        return VitalSignsBaseHelper.getXmlValue(vitalSignReadings,nodeName) ?: ""
    }

    fun getXmlValue(position: Int, nodeName: String) : String {
        livedataVitalSignReading.value?.let {
            return VitalSignsBaseHelper.getXmlValue(it[position],nodeName)
        }
        return ""
    }

    fun getReadingValue(position: Int) : String {
        livedataVitalSignReading.value?.let {
            return getFormattedReadingValue(
                getVitalSignCode(position),
                getXmlValue(it[position], "value")
            )
        }
        return ""
    }
    /**
     * An empty formatted value shows "Max", except for the weightmethod node, where an empty
     * string is passed through.
     */
    fun getReadingValue(position: Int, nodeName: String) : String {
        livedataVitalSignReading.value?.let {
            val readingValue = getFormattedReadingValue(
                getVitalSignCode(position),
                getXmlValue(it[position], nodeName))
            return if((readingValue.isNullOrEmpty()) && !(nodeName == "weightmethod")){
                "Max"
            }else readingValue
        }
        return ""
    }

    fun getReadingValuePercentage(position: Int) : String {
        livedataVitalSignReading.value?.let {
            return getXmlValue(it[position], "value") + "%"
        }
        return ""
    }

    /**
     * A cache hit needs a non-empty entry. A miss stores an empty placeholder under the position
     * and returns the repository string without caching it.
     */
    fun getOxygenSatChars(position: Int): String {
        if(loadedList.containsKey(position) && !loadedList[position].isNullOrEmpty()){

            return loadedList[position]!!

        } else {
            loadedList[position] = ""
            livedataVitalSignReading.value?.let {
                return repo.getOxygenSatCharsString(it[position])
            }
            return ""
        }
    }

    /**
     * Adds a percent sign only for the PPS type code, so "50" becomes "50%"; other types pass
     * through unchanged.
     */
    fun getFormattedReadingValue(vitalSignTypeCode : String, readingValue : String) : String{
        if(vitalSignTypeCode == VitalSigns.PPS.TypeCode){
            return readingValue + "%"
        }
        return readingValue
    }



    fun getVitalSignCode(position: Int) : String {
        livedataVitalSignReading.value?.let {
            return it[position].getvitalsigncode()
        }
        return ""
    }

    fun getTimeofreading(position: Int) : HDateTime {
        livedataVitalSignReading.value?.let {
            return it[position].gettimeofreading()
        }
        return HDateTime()
    }

    fun getReadings(position: Int) : String {
        livedataVitalSignReading.value?.let {
            return it[position].getreading()
        }
        return ""
    }

    /* Top Action Buttons methods .*/

    fun resetHeaderButtonSelectedAction(){
        // Sends UNKNOWN so the last header action is not handled again.
        headerButtonSelected?.value = VitalSignsListIntentAction(VitalSignsListIntentActivity.UNKNOWN.ordinal)
    }

    fun setParametersSelected() {
        headerButtonSelected?.value = VitalSignsListIntentAction(VitalSignsListIntentActivity.SET_PARAMETERS.ordinal)
    }

    fun selectMeasuresSelected() {
        headerButtonSelected?.value = VitalSignsListIntentAction(VitalSignsListIntentActivity.SELECT_MEASURES.ordinal)
    }

    fun selectDoneViewing() {
        headerButtonSelected?.value = VitalSignsListIntentAction(VitalSignsListIntentActivity.DONE_VIEWING.ordinal)
    }

    fun getRespirationTypes(position: Int) : String {
        livedataVitalSignReading.value?.let {
            return repo.getRespirationTypes(it[position])
        }
        return ""
    }

    fun setVitalSignsCompleted(vitalsCompleted: Boolean){
        isVitalsCompleted = vitalsCompleted
    }

    /**
     * Launches in viewModelScope, so the caller returns at once and the work is cancelled if the
     * view model is cleared. The query runs on ioCoroutineContext and marks the vital-signs item
     * for the current visit's csvID with completedFlag.
     */
    fun markTaskCompleted(completedFlag: Boolean = true) {
        viewModelScope.launch {
            viewModelScope.async(ioCoroutineContext) {
                CompletedItemsQuery(repo.getDB()).markTaskCompleted(repo.getPcState().Visit.csvID, VisitItem.VitalSigns.Description, completedFlag)
            }.await()
        }
    }
}
