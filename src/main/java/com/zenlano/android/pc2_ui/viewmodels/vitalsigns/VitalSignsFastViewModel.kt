/*
 * Holds the state of a fast vital-sign entry: a numeric stage and an optional sub-stage string,
 * which are checked and then written as reading XML. setVitalSignReadings loads a reading, splits
 * its stored value into stage and sub-stage, and keeps those as initial values that isDirty
 * compares against. Chip callbacks (setFastData, setSubStageData, onSelectedFast) update the
 * values and post error flags. A sub-stage is needed only when the stage is above 5.
 * saveVitalSignReadings validates and then writes through repo, while saveLocalReadings only
 * builds the reading string on the current object.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import javax.inject.Inject

/**
 * FastViewModel Data
 * */
class VitalSignsFastViewModel @Inject constructor(val repo: VitalSignsRepository) :
    VitalSignsBaseViewModel() {

    /**
     * Snapshot of the loaded stage and sub-stage; isDirty and isNewEmptyVitalSign read these, not
     * the live fields.
     */
    private var initFast: Int? = null
    private var initFastSub: String? = null

    var fastReadings: VitalSignReadings? = null
    var localFastReading: VitalSignReadings? = null
        private set

    var rowId = -1
        private set

    var initialState = true

    var fastData = MutableLiveData<Int?>()

    var fastSubData = ObservableField<String?>()

    var fastError = MutableLiveData<Boolean>()
    var fastSubError = MutableLiveData<Boolean>()

    var liveRowId = MutableLiveData<Int?>()
    var showHistoryData = MutableLiveData<Boolean>()

    var subStageEnabled = ObservableField(false)
    var chipGroupLiveData = MutableLiveData<Int?>()
    var subStageChipGroupLiveData = MutableLiveData<String?>()
    var clearSelection = MutableLiveData<Boolean>()
    var validateOnFastChipSelection = MutableLiveData<Boolean>()
    private var tempSelectionChipText = ""

    init {
        initBase(repo, VitalSigns.FAST.TypeCode)
    }

    fun getVitalSignRowId() = repo.getVitalSignReadingsRowID()

    fun createSetNewReadings(vitalCode: String) {
        // Starts a blank reading for the given code, with 0 as the second argument, through the
        // same path as a loaded one.
        setVitalSignReadings(VitalSignReadings(vitalCode, 0))
    }

    fun getSelectedChipText(): String {
        return tempSelectionChipText
    }

    /**
     * remembers the selected chip text and requests validation
     * */
    fun validateFocusedField(value: String) {
        tempSelectionChipText = value
        // The chip text is stored before the flag is posted, so an observer can read it through
        // getSelectedChipText; postValue delivers the flag later, on the main thread.
        validateOnFastChipSelection.postValue(true)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        fastReadings?.settimeofreading(timeOfReadings)
    }

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        fastReadings = vitalSignReadings
        if (vitalSignReadings.getreading() != null) {
            val value = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value")
            if (value.isNullOrEmpty()) {
                // An empty stored value puts the screen back in its empty state and clears both
                // snapshots.
                initialState = true
                initFast = null
                fastData.value = null
                initFastSub = null
                fastSubData.set(null)
            } else {
                // Only the first character becomes the stage and the second the sub-stage, so "6b"
                // gives 6 and "b", and "12" gives 1 and "2". A non-digit first character makes
                // toInt throw.
                initFast = value[0].toString().toInt()
                fastData.value = initFast
                if (value.length > 1) {
                    initFastSub = value[1].toString()
                } else {
                    initFastSub = null
                }

                fastSubData.set(initFastSub)
                chipGroupLiveData.postValue(fastData.value)
                fastData.value?.let {
                    // Sub-stage chips are enabled only for stages 6 and up.
                    subStageEnabled.set(it > 5)
                }

                subStageChipGroupLiveData.postValue(fastSubData.get())
            }

        }

        // Row id and the max button state are set even when the reading has no content.
        rowId = vitalSignReadings.getROWID()
        isMaxButtonEnabled.set(isMaxEnabled())

    }

    override fun isDirty() = initFast != fastData.value
            || initFastSub != fastSubData.get()

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun onMaxExceededChanged() {
        TODO("Not yet implemented")
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        // When unableToCollectAll is set, invalid input is not saved and no error is shown.
        // Otherwise invalid input raises the error flags.
        if (unableToCollectAll) {
            if (isValid()) {
                saveVital()
            }
        } else {
            if (isValid()) {
                saveVital()
            } else {
                showError()
            }
        }
    }

    /**
     * save to db
     * */
    private fun saveVital() {
        fastReadings?.apply {
            setreading(constructReadingString())
            // Each save marks the instrument maximum as not exceeded.
            setinstrumentmaxexceeded('N')
            repo.saveNewVitalSignReadingsToDb(this)
        }
    }


    /**
     * save local reading
     * */
    fun saveLocalReadings() {
        fastReadings?.apply {
            setreading(constructReadingString())
            setinstrumentmaxexceeded('N')
        }

        // This keeps a reference to the same object, not a copy, so later changes to that object
        // show here too until fastReadings is reassigned.
        localFastReading = fastReadings
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        fastReadings?.setvstime(time)
        fastReadings?.setvsdate(date)
    }

    override fun onClearClicked() {
        clearSelection.postValue(true)
    }

    override fun isMaxEnabled() =
        UIUtilities.isVitalSignMaxEnabled(fastReadings?.getvitalsigncode())

    override fun isNewEmptyVitalSign(): Boolean {
        return initFast == null
    }

    override fun BackGroundProcessCompleted() = repo.BackgrounProcessCompleted

    /**
     * The stage is required. Stages up to 5 pass alone, and higher stages need a non-empty
     * sub-stage, so stage 7 with no sub-stage fails.
     */
    override fun isValid(): Boolean {
        if (fastData.value == null)
            return false

        fastData.value?.let {
            if (it < 6)
                return true

            if (fastSubData.get().isNullOrEmpty())
                return false

            return true
        } ?: return false
    }

    override fun showError() {
        // With no stage, both flags are raised. Otherwise only the sub-stage flag is set, and only
        // when a stage above 5 lacks a sub-stage.
        if (fastData.value == null) {
            fastError.postValue(true)
            fastSubError.postValue(true)
        } else {
            fastSubError.postValue(
                fastSubData.get().isNullOrEmpty() && (fastData.value ?: 0) > 5
            )
        }
    }

    fun onSelectedFast(selectedChip: Int) {
        // Only the enabled state and the error flag change here; fastData itself is set by
        // setFastData.
        subStageEnabled.set(selectedChip > 5)
        if (selectedChip > 5) {
            fastSubError.postValue(fastSubData.get().isNullOrEmpty())
        }
    }

    /**
     * set substage chip data
     * */
    fun setSubStageData(chipValue: String) {
        fastSubData.set(chipValue)
        fastSubError.postValue(fastSubData.get().isNullOrEmpty())
    }

    /**
     * set fast chip data
     * */
    fun setFastData(value: String) {
        // An empty value leaves fastData unchanged and only flags an error. A non-numeric value
        // makes toInt throw.
        if (value.isEmpty()) {
            fastError.postValue(true)
        } else {
            fastError.postValue(false)
            fastData.value = value.toInt()
            fastData.value?.let {
                subStageEnabled.set(it > 5)
                if (it > 5) {
                    fastSubError.postValue(fastSubData.get().isNullOrEmpty())
                } else {
                    // Picking a stage of 5 or below drops any earlier sub-stage, so it is not
                    // saved.
                    fastSubData.set(null)
                    fastSubError.postValue(false)
                }
            }
        }
    }

    /**
     * build reading string value
     * */
    fun constructReadingString(): String {
        // Stage 6 with sub-stage "b" gives "<reading><value>6b</value></reading>". With both null,
        // the value element is empty.
        val fw = fastData.value?.toString() ?: ""
        val sw = fastSubData.get() ?: ""
        val currentInput = fw + sw

        return String.format("<reading><value>%1\$s</value>%2\$s</reading>", currentInput, "")
    }


    override fun resetError() {
        fastError.postValue(false)
        fastSubError.postValue(false)
    }


}
