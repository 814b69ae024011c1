/*
 * Drives the oxygen-saturation vital sign screen by editing one VitalSignReadings: its entered
 * value, its max-exceeded flag ('N' or 'Y') and its checked characteristics. setVitalSignReadings
 * or createSetNewReadings should run first, since they load the reading and take a snapshot of its
 * starting value and characteristic ids for isDirty. updateCharacteristics then turns the
 * repository's characteristic list into dialog items, checking those whose id is already in
 * selectedChars. Saving first checks that there is a value or a 'Y' flag and at least one checked
 * item, then builds the reading from the number and the checked item keys and hands it to the
 * repository.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.controls.DialogSelectItem
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsO2SatsHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.O2SatCharacteristics
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import javax.inject.Inject
import kotlinx.coroutines.launch

class VitalSignsOxygenSatViewModel @Inject constructor(
    val repo: VitalSignsRepository
) : VitalSignsBaseViewModel() {
    /**
     * Stays null until a reading is set or created, and the time, date and save methods do nothing
     * while it is null.
     */
    private var vitalSignReadings: VitalSignReadings? = null
    private var rowId: Int = -1
    /**
     * Holds the value and ids as they were at load time, and isDirty compares the current state
     * against them.
     */
    private var initValue: String = ""
    private var initSelectedChars: List<Int> = emptyList()
    var selectedChars: List<Int> = emptyList()
        private set

    var maxButton: ObservableField<Char> = ObservableField('N')
    var selected: MutableLiveData<VitalSignReadingsAction> = MutableLiveData()
    var currentValue: ObservableField<String> = ObservableField("")

    var resultsError = ObservableField<String>("")
    var typesError = MutableLiveData<Boolean>()
    var liveRowId: MutableLiveData<Int> = MutableLiveData()
    var maxButtonLiveData: MutableLiveData<Char> = MutableLiveData()
    var showHistoryData: MutableLiveData<Boolean> = MutableLiveData()
    val characteristicsList: ObservableField<List<DialogSelectItem>?> = ObservableField(mutableListOf())

    val vitalSigns: LiveData<List<VitalSignReadings>>
        get() = repo.getVitalSigns()

    init {
        initBase(repo, VitalSigns.O2SAT.TypeCode)
    }

    fun getTypeCode() = VitalSigns.O2SAT.TypeCode

    fun getCurrentVitalReadings(): VitalSignReadings? {
        return vitalSignReadings
    }

    fun observeData(): LiveData<List<O2SatCharacteristics>> {
        return repo.getOxygenSatCharacteristics()
    }

    fun isMaxExceeded(vitalSignReadings: VitalSignReadings?): Boolean {
        // Returns true only for 'Y', so a null reading, a null flag or any other character gives
        // false.
        if (vitalSignReadings?.getinstrumentmaxexceeded() != null && vitalSignReadings.getinstrumentmaxexceeded() == 'Y')
            return true
        return false
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        vitalSignReadings?.settimeofreading(timeOfReadings)
    }

    override fun setVitalSignReadings(vsr: VitalSignReadings) {
        vitalSignReadings = vsr
        vsr.setLWState(LWBase.LWStates.NEW)

        // A reading with no stored XML starts from empty values.
        if (vsr.getreading() != null) {
            // Takes the starting value from the reading's stored XML, and the helper reads the
            // characteristic ids from that same XML.
            initValue = VitalSignsBaseHelper.getXmlValue(vsr,"value")
            selectedChars = VitalSignsO2SatsHelper.getCharIds(vsr)
            initSelectedChars = VitalSignsO2SatsHelper.getCharIds(vsr)
        } else {
            initValue = ""
            selectedChars = emptyList()
            initSelectedChars = emptyList()
        }

        currentValue.set(initValue)
        maxButton.set(vsr.getinstrumentmaxexceeded())
        rowId = vsr.rowid
        isMaxButtonEnabled.set(isMaxEnabled())

    }

    fun updateCharacteristics(characteristics: List<O2SatCharacteristics>) {
        // When the list is empty, nothing is published and characteristicsList keeps its earlier
        // items.
        viewModelScope.launch(coroutineExceptionHandler) {
            if (characteristics.isNotEmpty()) {
                val list = mutableListOf<DialogSelectItem>()
                characteristics.forEach {
                    list.add(
                        DialogSelectItem(
                            it.id,
                            it.description,
                            selectedChars.contains(it.id)
                        )
                    )
                }
                // Sends the current selection ids to the repository before the new items are
                // published.
                updateSelectedChars(selectedChars)
                characteristicsList.set(list)
            }
        }
    }

    override fun isDirty(): Boolean {
            // A change counts only when the screen is not fully blank, so loading "95" and then
            // clearing everything gives false, while changing "95" to "97" gives true.
            return ((currentValue.get() != initValue) || selectedChars != initSelectedChars) && !isNewEmptyVitalSign()
        }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun onMaxExceededChanged() {
        // Switching to 'Y' clears the typed value and selectedChars, but switching back to 'N'
        // restores neither.
        if (maxButton.get() == 'N') {
            maxButton.set('Y')
            maxButton.notifyChange()
            currentValue.set("")
            selectedChars = emptyList()
        }
        else maxButton.set('N')
        maxButtonLiveData.postValue(maxButton.get())
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        // With unableToCollectAll set, invalid input is simply not saved and no error is shown.
        if (unableToCollectAll) {
            if (isValid()) {
                saveVital();
            }
        }
        else {
            if (isValid()) {
                saveVital();
            }
            else {
                showError();
            }
        }
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        vitalSignReadings?.setvstime(time)
        vitalSignReadings?.setvsdate(date)
    }

    override fun resetError() {
        clearResultsError()
        clearTypesError()
    }

    private fun saveVital() {
        vitalSignReadings?.let {
            // An empty or non-numeric value, such as a blank field when the flag is 'Y', is stored
            // as 0.0.
            val value = currentValue.get()?.toDoubleOrNull() ?: 0.0
            // The ids come from the checked dialog items, not from selectedChars.
            it.setreading(VitalSignsO2SatsHelper.constructReading(value, typeSelectionIds))
            it.setinstrumentmaxexceeded(maxButton.get())
            repo.saveNewVitalSignReadingsToDb(it)
        }
    }

    override fun onClearClicked() {
        selectedChars = listOf()
        currentValue.set("")
        maxButton.set('N')

        // Posts 'C' as a clear signal that observers can tell apart from a 'Y' or 'N' toggle.
        maxButtonLiveData.postValue('C')
        characteristicsList.set(unselectTypes())
        resetError()
    }

    override fun isMaxEnabled(): Boolean = UIUtilities.isVitalSignMaxEnabled(vitalSignReadings?.getvitalsigncode())

    override fun isNewEmptyVitalSign(): Boolean = selectedChars.isEmpty() && currentValue.get() == "" && maxButton.get() == 'N'

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    fun createNewSaveVitalSignReadings(vitalSignCode: String) {
        val encounterID = repo.getPcState().Encounter.encounterID
        // Unlike createSetNewReadings, this leaves the starting snapshots and the bound fields as
        // they are.
        vitalSignReadings = VitalSignReadings(vitalSignCode, encounterID)
        vitalSignReadings?.let {
            it.setLWState(LWBase.LWStates.NEW)
            it.setcsvid(repo.getPcState().Visit.csvID)
            vitalSignReadings?.setLWState(LWBase.LWStates.NEW)
        }
    }

    fun createSetNewReadings(vitalCode: String) {
        val encounterID = repo.getPcState().Encounter.encounterID
        setVitalSignReadings(VitalSignReadings(vitalCode, encounterID))
    }

    fun updateSelectedChars(selectedItems: List<Int>) {
        repo.updateOxygenSatInt(selectedItems.toMutableList())
        selectedChars = selectedItems
    }

    //this function is checking the fields that we set to be required
    /**
     * A value (or max-exceeded) and at least one checked characteristic are required.
     */
    override fun isValid(): Boolean = resultsIsValid() && typesIsValid()

    private fun resultsIsValid(): Boolean {
        // Passes when the text is non-empty or the max-exceeded flag is 'Y'.
        return !currentValue.get().isNullOrEmpty() || maxButton.get() == 'Y'
    }

    private fun typesIsValid(): Boolean {
        // Fails while no items have been built, so validation cannot pass before
        // updateCharacteristics has run with a non-empty list.
        return characteristicsList.get() != null && typesHasSelections()
    }

    private fun typesHasSelections(): Boolean {
        characteristicsList.get()?.forEach {
            if (it.isSelected)
                return true
        }
        return false
    }

    fun clearResultsError() {
        resultsError.set("")
    }

    fun clearTypesError() {
        typesError.postValue(false)
    }
    override fun showError() {
        if (!resultsIsValid())
            resultsError.set("Required")
        // Posts true whenever the item list is null or has no checked entry, and posts false
        // otherwise.
        typesError.postValue(!typesIsValid())
    }

    private fun unselectTypes(): List<DialogSelectItem> {
        val types = mutableListOf<DialogSelectItem>()
        // The new list holds the same item objects, so clearing the flags also changes the items
        // that characteristicsList already holds.
        characteristicsList.get()?.toCollection(types)
        types.forEach {
            it.isSelected = false
        }
        return types
    }

    private val typeSelectionIds: List<Int>
        get() {
            val ids = mutableListOf<Int>()

            characteristicsList.get()?.forEach {
                if (it.isSelected)
                    // Assumes each item key is an Int, as updateCharacteristics builds it from the
                    // characteristic id.
                    ids.add(it.itemKey as Int)
            }
            return ids
        }
}
