/*
 * Holds the state of a height entry screen: feet and inches fields bound to the UI, a max-exceeded
 * toggle and per-field error messages. setVitalSignReadings loads a stored reading, splits its XML
 * value into feet and inches and keeps those as the baseline for isDirty. saveVitalSignReadings
 * validates both fields, writes the total height in inches into the reading's XML and saves it
 * through the repository, then refreshes BMI. The constructor registers the height type code with
 * the base class via initBase.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.Height
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

class VitalSignsHeightViewModel @Inject constructor(
        private val bmiModel: BMIModel,
        val repo: VitalSignsRepository
) : VitalSignsBaseViewModel() {

    val vitalSigns: LiveData<List<VitalSignReadings>>
        get() = repo.getVitalSigns()
    /**
     * The getter asks the repository on every access, so each read may return a different
     * instance.
     */
    val vitalSignRowId: MutableLiveData<Int>
        get() = repo.getVitalSignReadingsRowID()

    var heightReadings: VitalSignReadings? = null
    var rowId: Int? = null
        private set
    /**
     * Template for the stored reading; a total of 67 inches becomes
     * "<reading><value>67</value></reading>".
     */
    val xmlLayout = "<reading><value>%s</value></reading>"
    /**
     * Baseline values from the last loaded reading; isDirty compares the fields against them.
     */
    private var initFeet: String = ""
    private var initInches: String = ""

    var maxButton: ObservableField<Char> = ObservableField('N')
    var liveRowId: MutableLiveData<Int> = MutableLiveData()

    var feet: ObservableField<String> = ObservableField("")
    var inches: ObservableField<String> = ObservableField("")
    var feetErrorMessage: ObservableField<String> = ObservableField("")
    var inchesErrorMessage: ObservableField<String> = ObservableField("")
    var maxButtonLiveData: MutableLiveData<Char> = MutableLiveData()
    var showHistoryData: MutableLiveData<Boolean> = MutableLiveData()

    val heightInFeet: String? get() = feet.get()
    val heightInInches: String? get() = inches.get()

    init {
        initBase(repo, getTypeCode())
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        heightReadings?.settimeofreading(timeOfReadings)
    }

    // Total height in inches
    fun getVitalSignHeight(): String {
        // Converts to total inches: feet "5" and inches "7" give 5*12+7 = "67". With inches empty,
        // feet "5" gives "60". With feet empty, the result is "" whatever inches holds.
        return when {
            feet.get().isNullOrEmpty() -> ""
            inches.get().isNullOrEmpty() -> "${feet.get()?.toInt()?.times(12)}"
            else -> "${feet.get()?.toInt()?.times(12)?.plus(inches.get()?.toInt() ?: 0)}"
        }
    }

    private fun getTypeCode(): String {
        return VitalSigns.HEIGHT.TypeCode
    }

    override fun isDirty(): Boolean {
        // A screen counts as dirty only when a field differs from the loaded values and the screen
        // is not fully blank with max off.
        return (feet.get() != initFeet || initInches != inches.get())
                && !isNewEmptyVitalSign()
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun onMaxExceededChanged() {
        // Switching max on clears both fields, since a max-exceeded reading carries no typed
        // height; switching it off keeps them empty.
        if (maxButton.get() == 'N') {
            maxButton.set('Y')
            maxButton.notifyChange()
            feet.set("")
            inches.set("")
        } else
            maxButton.set('N')
    }

    fun createNewSaveVitalSignReadings(vitalSignCode: String) {
        // Builds a reading for the current encounter, tagged with the visit's csvid and marked
        // NEW.
        heightReadings = VitalSignReadings(vitalSignCode, repo.getPcState().Encounter.encounterID).apply {
            setLWState(LWBase.LWStates.NEW)
            setcsvid(repo.getPcState().Visit.csvID)
            getVitalSignHeight()
        }.apply {
            setLWState(LWBase.LWStates.NEW)
        }
    }

    fun createSetNewReadings(vitalCode: String) {
        setVitalSignReadings(VitalSignReadings(vitalCode, repo.getPcState().Encounter.encounterID))
    }

    fun isFeetEmpty(): Boolean {
        return feet.get() == ""
    }

    fun isInchEmpty(): Boolean {
        return inches.get() == ""
    }

    override fun readingValue(): String {
        return getVitalSignHeight()
    }

    override fun vitalSignReadingsId(): String {
        // With no reading held, each call returns a fresh random id.
        return heightReadings?.vsrid ?: UUID.randomUUID().toString()
    }

    override fun setVitalSignReadings(vitalSignReadings: VitalSignReadings) {
        // The reading is marked NEW and the baselines are reset before parsing, so a reading
        // without a value leaves both fields empty.
        heightReadings = vitalSignReadings.apply {
            setLWState(LWBase.LWStates.NEW)
            // If the reading is empty, initFeet and initInches are cleared, so the fields are
            // empty.
            initFeet = ""
            initInches = ""
            if (getreading() != null) {
                VitalSignsBaseHelper.getXmlValue(this, "value").toString().let {
                    // Height splits the stored total into feet and inches for the two fields.
                    initFeet = Height.getFeet(it).toString()
                    initInches = Height.getInches(it).toString()
                }
            }
        }.also {
            // Fields are set to the same values as the baselines, so isDirty is false right after
            // loading.
            feet.set(initFeet)
            inches.set(initInches)
            rowId = it.rowid
        }.also {
            // enable disable maxButton
            isMaxButtonEnabled.set(isMaxEnabled())

        }
    }

    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> = repo.BackgrounProcessCompleted

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {

        // Both branches save only a valid entry; the Required messages are shown only when
        // unableToCollectAll is false.
        if (unableToCollectAll) {
            if (isValid())
                saveVital()
            else {
                return
            }
        } else {
            if (isValid()) {
                saveVital()
            } else {
                showError()
                return
            }
        }
    }


    override fun saveVitalSignDateTime(date: String, time: String) {
        heightReadings?.setvstime(time)
        heightReadings?.setvsdate(date)
    }

    override fun showError() {
        // Marks each empty field as Required; isValid has already cleared the old messages.
        if (isFeetEmpty() && isInchEmpty()) {
            feetErrorMessage.set("Required")
            inchesErrorMessage.set("Required")
        } else if (isFeetEmpty()) {
            feetErrorMessage.set("Required")
        } else if (isInchEmpty()) {
            inchesErrorMessage.set("Required")
        }
    }

    override fun resetError() {
        feetErrorMessage.set("")
        inchesErrorMessage.set("")
    }

    private fun saveVital() {
        // Does nothing when no reading is held. The XML reading and edit source are set before the
        // database save, and BMI is updated after it.
        heightReadings?.apply {
            setreading(constructReadingString())
            setEditsource(this@VitalSignsHeightViewModel.editsource)
            repo.getPcState().run {
                repo.saveNewVitalSignReadingsToDb(this@apply)
                bmiModel.updateBMI(this@VitalSignsHeightViewModel.editsource)
            }
        }
    }

    override fun onClearClicked() {
        feet.set("")
        inches.set("")
        maxButton.set('N')
        // 'C' is posted so observers can react to the clear; the observable field itself only
        // returns to 'N'.
        maxButtonLiveData.postValue('C')
        resetError()
    }

    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(heightReadings?.getvitalsigncode())
    }

    override fun isNewEmptyVitalSign(): Boolean {
        return (feet.get() == "" && inches.get() == "" && maxButton.get() == 'N')
    }

    override fun isValid(): Boolean {
        resetError()
        // Both fields must be filled, so 5 ft 0 in needs an explicit "0" in inches.
        return !(isFeetEmpty() || isInchEmpty())
    }

    fun constructReadingString(): String {
        return String.format(xmlLayout, "" + getVitalSignHeight())
    }


    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun getXmlValue(vitalSignReadings: VitalSignReadings?, nodeName: String): String {
        // Returns "" when the reading is null or the helper finds no value.
        return vitalSignReadings?.let { it ->
            it.let {
                VitalSignsBaseHelper.getXmlValue(it, nodeName)?.let {
                    it
                } ?: ""
            }
        } ?: ""
    }
}
