/*
 * Edits one blood sugar reading. The base class holds the numeric value, and this class adds a
 * type chip and a free-text note. setVitalSignReadings takes initial values from the reading's XML
 * fields and copies them into the current fields. loadData either fetches the type and note
 * through the repository or creates a new reading. isDirty compares the current fields with those
 * initial values. Saving checks isValid, then fills the cached helper with the current type, value
 * and note and passes it to the repository.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsBloodSugarHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

/**
 * initBase runs here with the fixed blood sugar code, so it runs once at construction and not per
 * reading.
 */
class VitalSignsBloodSugarViewModel @Inject constructor(repo: VitalSignsRepository): VitalSignsBaseEditViewModelImpl(repo) {
    /**
     * Cached helper, created on first use by getBloodSugarHelper or injected through
     * setBloodSugarHelper.
     */
    var vsHelper: VitalSignsBloodSugarHelper? = null
    /**
     * Selected type code, where "" means none chosen; isValid rejects "" and chipData exposes it
     * read-only.
     */
    private val chipGroupLiveData: MutableLiveData<String> = MutableLiveData("")
    val chipErrorState = MutableLiveData<Boolean>()
    /**
     * initType and initNotes are the baseline that isDirty compares against.
     */
    private val initType = MutableLiveData("")
    private val initNotes = MutableLiveData("")
    val currentNote = MutableLiveData("")

    init {
        initBase(repo, VitalSigns.BLOODSUGAR.TypeCode)
    }

    val chipData: LiveData<String> get() = chipGroupLiveData

    fun loadData() {
        if(vitalReading?.getreading() != null) {
            // Both lookups go through the repository, not the reading's XML as
            // setVitalSignReadings does.
            val loadedType = vitalReading?.let { repo.getBloodSugarType(it) }
            val loadedNotes = vitalReading?.let { repo.getBloodSugarNotes(it) }
            initType.postValue(loadedType)
            initNotes.postValue(loadedNotes)

            // postValue is asynchronous, so the loaded values are posted directly rather than
            // read back from initType and initNotes.
            chipGroupLiveData.postValue(loadedType)
            currentNote.postValue(loadedNotes)
        } else
            createNewVitalSignReadings(VitalSigns.BLOODSUGAR.TypeCode)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        vitalReading?.settimeofreading(timeOfReadings)
    }

    /**
     * Reports dirty when the base state is dirty, the chip type differs from the loaded type,
     * or the note differs from the loaded note.
     */
    override fun isDirty(): Boolean {
        // For example, a loaded type "F" changed to "R" makes this dirty even when the value and
        // note are unchanged.
        return super.isDirty() ||
                initType.value != chipGroupLiveData.value ||
                initNotes.value != currentNote.value
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        if (unableToCollectAll) {
            // When unableToCollectAll is true, an invalid form is skipped without showing errors.
            if (isValid()) saveVital()
        } else {
            if (isValid()) saveVital()
            else showError()
        }
    }

    private fun saveVital() {
        // The helper returned here already holds the current type, value and note, so saving uses
        // the form's latest state.
        val vsHelper = getBloodSugarHelper() ?: throw NullPointerException("vsHelper Was Not Initialized")
        vitalReading ?: throw NullPointerException("vitalReading Was Not Initialized")

        repo.saveNewVitalSignReadingsToDb(vitalReading!!, null, vsHelper)
    }

    // Take the existing vital sign readings and set our values from them
    override fun setVitalSignReadings(vsr: VitalSignReadings) {
        vitalReading = vsr
        vitalReading?.run {
            setLWState(LWBase.LWStates.NEW)
            if(getreading() != null) {
                mRowId = getROWID()
                // The value, type and note come from the reading's stored XML under the keys
                // "value", "type" and "notes".
                initValue.set(VitalSignsBaseHelper.getXmlValue(vitalReading, "value"))
                initType.value = VitalSignsBaseHelper.getXmlValue(vitalReading, "type")
                initNotes.value = VitalSignsBaseHelper.getXmlValue(vitalReading, "notes")
            } else {
                initValue.set("")
                initType.value = ""
                initNotes.value = ""
            }
            // Current starts equal to initial, empty for a reading with no stored value.
            currentValue.set(initValue.get())
            currentNote.value = initNotes.value

            chipGroupLiveData.value = initType.value
            mRowId = getROWID()
            // The max button state is recalculated after the value changes.
            isMaxButtonEnabled.set(isMaxEnabled())
        }
    }

    /**
     * The fasting and random handlers post their codes, so chipGroupLiveData.value changes only
     * after the main thread dispatches.
     */
    fun onFastingSelected() {
        chipGroupLiveData.postValue("F")
    }

    fun onRandomSelected() {
        chipGroupLiveData.postValue("R")
    }

    fun updateNote(note: String) {
        currentNote.value = note
    }

    override fun onClearClicked() {
        super.onClearClicked()
        // The chip is cleared by a post, but the note is cleared at once.
        chipGroupLiveData.postValue("")
        currentNote.value = ""
    }

    override fun isValid(): Boolean {
        return super.isValid() && chipGroupLiveData.value != ""
    }

    fun getBloodSugarHelper(): VitalSignsBloodSugarHelper? {
        if (vsHelper == null) {
            // The helper is built only once, and later calls reuse it.
            vsHelper = VitalSignsBloodSugarHelper(repo.getDB(), repo.getPcState())
        }
        vsHelper?.run {
            // These fields are copied again on every call, so each caller gets the helper's state
            // as it is at that moment.
            _type = chipGroupLiveData.value
        }
        vsHelper?.run {
            // A non-numeric value gives null; for example "120" becomes 120 and "abc" becomes
            // null.
            _bloodSugar = currentValue.get()?.toIntOrNull()
        }
        vsHelper?.run {
            _notes = currentNote.value
        }
        return vsHelper
    }

    fun setBloodSugarHelper(bpHelper: VitalSignsBloodSugarHelper) {
        // An injected helper replaces the cached one, and getBloodSugarHelper then fills it rather
        // than creating its own.
        vsHelper = bpHelper
    }

    override fun showError() {
        valueErrorMessage.set(if(currentValue.get().isNullOrEmpty()) "Required" else "")
        // The chip error is only set here, and resetError clears it.
        if(chipGroupLiveData.value.isNullOrEmpty()) {
            chipErrorState.postValue(true)
        }
    }

    override fun resetError() {
        valueErrorMessage.set("")
        chipErrorState.postValue(false)
    }
}
