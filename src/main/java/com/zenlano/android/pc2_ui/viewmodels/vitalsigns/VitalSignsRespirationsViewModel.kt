/*
 * Holds a respiration rate and a set of selected respiration characteristics for one vital sign
 * reading. setVitalSignReadings parses a stored reading into respResults and respTypes.
 * buildRespTypeSelections then turns the repository's characteristic list into selectable items,
 * preselecting the ids in respTypes. For that preselection to work, setVitalSignReadings must run
 * before buildRespTypeSelections. Both the rate text and the list of selected ids feed isDirty,
 * validation and the XML that saveVitalSignReadings builds through VitalSignsRespirationHelper.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.controls.DialogSelectItem
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsRespirationHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.RespCharacteristics
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class VitalSignsRespirationsViewModel @Inject constructor(val repo: VitalSignsRepository) : VitalSignsBaseViewModel() {

    var respReadings: VitalSignReadings? = null

    private var initResults: String? = null

    var liveRowId = MutableLiveData<Int>()

    var respResults = ObservableField<String>()
    var respResultsError = MutableLiveData<Boolean>()

    /**
     * Characteristic ids parsed from the attached reading, used only to preselect items in
     * buildRespTypeSelections.
     */
    var respTypes: List<Int> = emptyList()
    var respTypeSelections = ObservableField<List<DialogSelectItem>>()
    var respTypesError = MutableLiveData<Boolean>()

    var rowId = -1
        private set
    /**
     * Baseline of selected ids. buildRespTypeSelections overwrites it with the ids actually
     * selected after the items are built.
     */
    private var initRespTypeSelections: List<Int>? = null

    var showHistoryData = MutableLiveData<Boolean>()


    init{
        this.initBase(repo, VitalSigns.RESPIRATIONS.TypeCode)
    }



    /**
     * Gives the repository's characteristic list, whose respCharID and description fields are what
     * buildRespTypeSelections reads.
     */
    fun observeData(): LiveData<List<RespCharacteristics>> {
        return repo.getRespirationTypesData()
    }

    fun getVitalSignRowId(): MutableLiveData<Int> {return repo.getVitalSignReadingsRowID()}

    fun createSetNewReadings(vitalCode: String){
        val encounterId: Int = repo.getPcState().Encounter.getEncounterID()
        val vsr = VitalSignReadings(vitalCode, encounterId)
        this.setVitalSignReadings(vsr)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        respReadings?.settimeofreading(timeOfReadings)
    }

    override fun setVitalSignReadings(vsr: VitalSignReadings) {

        this.respReadings = vsr

        respReadings?.apply {
            if(getreading() != null) {
               respResults.set(VitalSignsBaseHelper.getXmlValue(respReadings!!, "value"))
                initResults = respResults.get()
                // The characteristic ids come from the same stored XML as the rate.
                respTypes = VitalSignsRespirationHelper.getCharIds(respReadings!!)
                initRespTypeSelections = respTypes
            } else {
                respResults.set(null)
                initResults = null
                respTypes = emptyList()
                initRespTypeSelections = null
            }
            rowId = this.rowid
        }
    }

    /**
     * For characteristics with ids 1, 2 and 3 and respTypes [2], only item 2 is selected. The
     * baseline then becomes [2], so isDirty stays false until the user changes a selection.
     */
    fun buildRespTypeSelections(respCharacteristics: List<RespCharacteristics>){

        var respTypeSelections = mutableListOf<DialogSelectItem>()
        respCharacteristics.forEach {

            respTypeSelections.add(
                DialogSelectItem(
                    itemKey = it.respCharID,
                    itemDescription = it.description,
                    isSelected = respTypes.contains(it.respCharID)
                )
            )
        }

        this.respTypeSelections.set(respTypeSelections)
        this.initRespTypeSelections = getRespTypeSelectionIds()
    }


    override fun isDirty(): Boolean {
        // Ordered list equality, with the current ids taken in the order of the selection items.
        return (respResults.get() != initResults || getRespTypeSelectionIds() != initRespTypeSelections)
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {

        if(unableToCollectAll){
            if(isValid())
            {
                saveVitalSignReadings()
            }
        }
        else if(isValid()) {
            saveVitalSignReadings()
        } else {
            showError()
        }

    }

    private fun saveVitalSignReadings(){
        respReadings?.apply {
            // The rate text is converted to Int and passed, together with the currently selected
            // ids, to the helper that builds the reading XML.
            setreading(VitalSignsRespirationHelper.constructReading(respResults.get()?.toInt(), getRespTypeSelectionIds()))
            repo.saveNewVitalSignReadingsToDb(this)
        }
    }

    private fun getRespTypeSelectionIds(): List<Int> {
        val selectedRespTypes = mutableListOf<Int>()
        respTypeSelections.get()?.forEach {
            if (it.isSelected)
                // The cast holds because buildRespTypeSelections sets each itemKey from
                // respCharID.
                selectedRespTypes.add(it.itemKey as Int)
        }
        return selectedRespTypes
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        respReadings?.setvstime(time)
        respReadings?.setvsdate(date)
    }

    override fun onClearClicked() {
        respResults.set(null)
        respTypeSelections.set(getUnselectedRespTypes())
        this.resetError()
    }

    override fun isMaxEnabled():Boolean{
        return UIUtilities.isVitalSignMaxEnabled(respReadings?.getvitalsigncode())
    }

    override fun onMaxExceededChanged() {
    }

    private fun getUnselectedRespTypes(): List<DialogSelectItem> {
        val dialogItems = mutableListOf<DialogSelectItem>()
        if(respTypeSelections.get() != null){
            // The resulting list is new, but its items are the same objects held before, so
            // clearing them below also clears them in the previous list.
            respTypeSelections.get()!!.toCollection(dialogItems)
        }
        // With no items, the range 0..-1 is empty and the loop does not run.
        for (i in 0..dialogItems.count()-1){
            dialogItems[i].isSelected = false
        }
        return  dialogItems
    }



    override fun isNewEmptyVitalSign(): Boolean {
        // A reading counts as new and empty by rowId 0 alone, which differs from this class's
        // default of -1.
        return rowId == 0
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    override fun isValid(): Boolean {
        // Requires non-empty rate text and at least one selected characteristic.
        return  (respResultsIsValid() && respTypesIsValid())
    }

    private fun respResultsIsValid() = respResults.get() != null && respResults.get()!!.isNotEmpty()

    private fun respTypesIsValid() = respTypeSelections.get()!=null && respTypesHasSelections()

    /**
     * Returns at the first selected item, and returns false for an empty or null selection list.
     */
    private fun respTypesHasSelections(): Boolean{
        respTypeSelections.get()?.forEach {
            if (it.isSelected) {
                return true
            }
        }
        return false
    }

    override fun showError() {

        // Each flag is posted as true when its field is invalid, so both fields report their
        // errors in one call.
        respResultsError.postValue(!respResultsIsValid())
        respTypesError.postValue(!respTypesIsValid())

    }

    fun clearRespResultsError(){
        respResultsError.postValue(false)
    }

    fun clearRespTypesError(){
        respTypesError.postValue(false)
    }

    override fun resetError() {
        clearRespResultsError()
        clearRespTypesError()
    }

}
