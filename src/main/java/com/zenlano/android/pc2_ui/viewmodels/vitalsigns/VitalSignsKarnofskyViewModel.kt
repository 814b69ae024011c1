/*
 * Holds the form state for a Karnofsky performance score chosen from a chip group.
 * setVitalSignReadings parses the stored value and posts it to chipGroupLiveData for the view. The
 * view reports taps through onKarnofsky, which toggles the selection held in karnofsky. Saving
 * wraps that number in a small XML reading before passing it to the repository. initKarnofsky is
 * the loaded score that isDirty compares against, and karnofskyError is a true/false flag rather
 * than a message.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.Karnofsky
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class VitalSignsKarnofskyViewModel @Inject constructor(val repo: VitalSignsRepository) :
        VitalSignsBaseViewModel() {

    val vitalSignRowId: MutableLiveData<Int>
        get() = repo.getVitalSignReadingsRowID()

    var karnofskyReadings: VitalSignReadings? = null

    var rowId = -1
        private set

    var karnofsky = ObservableField<Int>()
    var karnofskyError: MutableLiveData<Boolean> = MutableLiveData()
    private var initKarnofsky: Int? = null
    var liveRowId: MutableLiveData<Int> = MutableLiveData()
    var showHistoryData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Carries a score for the chip group to act on. It is posted both when a reading is loaded and
     * when the selection is cleared.
     */
    var chipGroupLiveData: MutableLiveData<Int?> = MutableLiveData()

    init {
        initBase(repo, VitalSigns.KARNOFSKY.TypeCode)
    }

    fun createSetNewReadings(vitalCode: String) {
        val vitalSignReadings = VitalSignReadings(vitalCode, repo.getPcState().Encounter!!.encounterID)
        setVitalSignReadings(vitalSignReadings)
    }

    /**
     * Overload for callers that supply the encounter themselves instead of reading it from the
     * repository's state.
     */
    fun createSetNewReadings(vitalCode: String, encounterId: Int) {
        val vitalSignReadings = VitalSignReadings(vitalCode, encounterId)
        setVitalSignReadings(vitalSignReadings)
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        karnofskyReadings?.settimeofreading(timeOfReadings)
    }

    override fun isDirty(): Boolean {
        return karnofsky.get() != initKarnofsky
    }

    override fun onClearClicked() {
        // Posts the current score to chipGroupLiveData so the view can act on that chip. The error
        // flag is cleared twice, once directly and once through resetError.
        if(karnofsky.get() != null)
            chipGroupLiveData.postValue(karnofsky.get())
        karnofskyError.postValue(false)
        resetError()
    }

    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(karnofskyReadings?.getvitalsigncode())
    }

    override fun isNewEmptyVitalSign(): Boolean {
        // Emptiness here depends on the selection, not on rowId as in the INR model.
        return karnofsky.get() == null
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    override fun resetError(){
        karnofskyError.postValue(false)
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        karnofskyReadings = vitalSignReadings
        if (vitalSignReadings != null) {
            if (vitalSignReadings.getreading() != null) {
                val xmlString: String = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value")
                // toInt throws NumberFormatException if the stored value is not an integer string.
                // The parsed score becomes the baseline for isDirty and is posted to the view, but
                // karnofsky itself is not set here.
                val xmlValue = xmlString.toInt()
                initKarnofsky = xmlValue
                chipGroupLiveData.postValue(xmlValue)
            }
            rowId = vitalSignReadings.rowid
            // Refreshes the inherited max-button state from the reading's vital-sign code.
            isMaxButtonEnabled.set(isMaxEnabled())
        }
    }

    override fun isValid(): Boolean {
        return karnofsky.get() != null
    }

    override fun showError() {
        // Posts true only when no score is selected, so a valid selection also clears the flag.
        karnofskyError.postValue(!isValid())
    }

    /**
     * Tapping the chip that is already selected deselects it. With 70 selected, a tap on 70 sets
     * karnofsky to null. A tap on 80 sets it to the performance of Karnofsky.getByValue(80), or to
     * null if that lookup yields nothing.
     */
    fun onKarnofsky(karnofskyPercentage: Int) {
        resetError()
        val currentKarnofskyBasePerformance = karnofsky.get()?.let { Karnofsky.getByValue(it) }
        val selectedKarnofsky =
                if (currentKarnofskyBasePerformance != null && karnofskyPercentage == currentKarnofskyBasePerformance.performance) {
                    null
                } else Karnofsky.getByValue(karnofskyPercentage)
        karnofsky.set(selectedKarnofsky?.performance)
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        // Same rule as for INR: with unableToCollectAll an empty selection is skipped silently,
        // otherwise it raises the error flag.
        if(unableToCollectAll){
            if(isValid()) {
                saveVitalSignReadings()
            }
        } else{
            if(isValid()) {
                saveVitalSignReadings()
            } else{
                showError()
            }
        }
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        karnofskyReadings?.setvstime(time)
        karnofskyReadings?.setvsdate(date)
    }

    private fun saveVitalSignReadings() {
        karnofskyReadings?.let {
            it.setreading(constructReadingString())
            repo.getPcState()
            repo.saveNewVitalSignReadingsToDb(it)
        }
    }

    /**
     * Fills REPORTING_READING_FORMAT with the score and an empty second part, so a score of 70
     * gives <reading><value>70</value></reading>. Callers reach this only after isValid confirms a
     * score is selected.
     */
    private fun constructReadingString(): String {
        return String.format(
                REPORTING_READING_FORMAT,
                karnofsky.get().toString(),
                ""
        )
    }

    companion object {
        private const val REPORTING_READING_FORMAT = "<reading><value>%1\$s</value>%2\$s</reading>"
    }

    override fun onMaxExceededChanged() {
    }
}
