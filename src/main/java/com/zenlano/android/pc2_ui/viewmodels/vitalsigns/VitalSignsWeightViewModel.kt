/*
 * Holds the editable state of a single weight vital sign for a data-bound form, and converts it to
 * and from the XML reading stored on a VitalSignReadings object. setVitalSignReadings (also
 * reached through createNewSaveVitalSignReadings) parses the stored reading into the observable
 * fields and into the init* snapshot, which isDirty later compares against. A save goes through
 * saveVitalSignReadings, then isValid, then saveVital: the fields are rebuilt into XML, persisted
 * through the repository, and bmiModel is told to update BMI. The max-exceeded state is kept
 * twice, as the maxExceeded flag and as the maxButton character ('Y' or 'N'), and
 * onMaxExceededChanged keeps the two aligned.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.core.LWBase
import com.zenlano.core.Utilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import java.io.IOException
import java.util.Locale
import java.util.UUID

import javax.inject.Inject
import javax.xml.parsers.ParserConfigurationException

import org.xml.sax.SAXException

class VitalSignsWeightViewModel @Inject constructor(private val bmiModel: BMIModel,
                                                    val repo: VitalSignsRepository) :
        VitalSignsBaseViewModel() {
    /**
     * Unit codes written into the reading's uom element. isPoundsUOM matches POUNDS exactly, while
     * isKilogramsUOM ignores case.
     */
    val POUNDS = "LB"
    val KILOGRAMS = "KG"
    private val khMac = "KH/MAC"
    private val scales = "SCALES"

    private var isKilogramsUOM = false
    private var isPoundsUOM = false

    private var weightReadings: VitalSignReadings? = null

    var rowId = -1
        private set

    /**
     * Values as last loaded from a reading. A stored value of "Max" is kept here as an empty
     * string, so a form that still shows it blank is not counted as dirty.
     */
    private var initWeight: String = ""
    private var initMethod: String = ""
    private var initUom: String = ""
    private var initMaxButton: Char = 'N'

    val weightValue = ObservableField("")
    val method = ObservableField("")

    var mUom = ""

    val resultErrorMessage = ObservableField("")
    val methodErrorMessage = ObservableField("")
    var weightChipError = MutableLiveData<Boolean>()
    var showHistoryData = MutableLiveData<Boolean>()
    var requestChipFocus = MutableLiveData<Boolean>()
    var liveRowId = MutableLiveData<Int>()

    /**
     * The setter acts only on an actual change. Changing "LB" to "" posts true to weightChipError
     * and notifies bindings; setting "LB" again does nothing.
     */
    var uom: String
        get() = mUom
        @Bindable set(value) {
            if (mUom != value) {
                mUom = value
                weightChipError.postValue(value.isEmpty())
                notifyChange()
            }
        }

    fun getVitalSigns() = repo.getVitalSigns()
    fun getVitalSignRowId() = repo.getVitalSignReadingsRowID()

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        weightReadings?.settimeofreading(timeOfReadings)
    }

    /**
     * The state is always forced to NEW. If the readings have no reading XML, the init* snapshot
     * keeps whatever values the previous call left in it, and the fields are reset to those
     * values.
     */
    override fun setVitalSignReadings(vsr: VitalSignReadings) {
        weightReadings = vsr
        weightReadings?.let { weightVitalSignReadings ->
            weightVitalSignReadings.setLWState(LWBase.LWStates.NEW)
            weightVitalSignReadings.getreading()?.let {
                initWeight = VitalSignsBaseHelper.getXmlValue(weightVitalSignReadings, "value")
                // A max-exceeded reading stores "Max" as its value, so the weight field is shown
                // blank and the case is carried by the max flag instead.
                if (initWeight.equals("Max", true)) {
                    initWeight = ""
                }
                initMethod = VitalSignsBaseHelper.getXmlValue(weightVitalSignReadings, "weightmethod")
                initUom = VitalSignsBaseHelper.getXmlValue(weightVitalSignReadings, "uom")
                initMaxButton = weightVitalSignReadings.getinstrumentmaxexceeded()
            }
            weightValue.set(initWeight)
            method.set(initMethod)
            uom = initUom
            maxExceeded = weightVitalSignReadings.getinstrumentmaxexceeded() == 'Y'
            // A missing ROWID gives 0, not the field's initial -1.
            rowId = weightVitalSignReadings.getROWID()?.toInt() ?: 0
            isMaxButtonEnabled.set(isMaxEnabled())
        }
    }

    fun getWeightVitalSignReadings(): VitalSignReadings? {
        return weightReadings
    }

    /**
     * Returns null for a null list or a position at or beyond its end.
     */
    fun getVitalSignWeight(listVitalSignReadings: List<VitalSignReadings>?, position: Int) =
            if (listVitalSignReadings != null && position < listVitalSignReadings.size)
                listVitalSignReadings[position]
            else
                null

    fun getLatestReadingWeightValue() = weightValue.get() ?: ""

    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun getXmlValue(vitalSignReadings: VitalSignReadings, nodeName: String) =
            VitalSignsBaseHelper.getXmlValue(vitalSignReadings, nodeName) ?: ""

    fun setKilogramsUOM(isKilogramsUOM: Boolean) {
        this.isKilogramsUOM = isKilogramsUOM
    }

    fun isKilogramsUOM():Boolean {
        return uom.lowercase(Locale.ROOT) == KILOGRAMS.lowercase(Locale.ROOT)
    }

    fun setPoundsUOM(isPoundsUOM: Boolean) {
        this.isPoundsUOM = isPoundsUOM
    }

    fun isPoundsUOM() = uom == POUNDS

    /**
     * Kilogram values are converted to pounds and truncated toward zero: "70" becomes 70 × 2.2046
     * = 154.32, which gives "154". Any other unit returns the text unchanged.
     */
    override fun readingValue(): String {
        if (isKilogramsUOM()) {
           return (Utilities.parseDouble(weightValue.get().toString()) * 2.2046).toInt().toString()
        }
        return "" + weightValue.get()
    }

    /**
     * When no readings are loaded, each call returns a new random UUID, so the id is not stable
     * between calls.
     */
    override fun vitalSignReadingsId(): String {
        return weightReadings?.vsrid ?: UUID.randomUUID().toString()
    }

    fun getTypeCode(): String = VitalSigns.WEIGHT.TypeCode

    fun getMethods() = listOf(khMac, scales)

    private val maxButton = ObservableField('N')
    private val maxButtonLiveData = MutableLiveData<Char>()

    init {
        initBase(repo, VitalSigns.WEIGHT.TypeCode)
    }

    /**
     * Reads the maxButton character, not the maxExceeded flag.
     */
    fun isMaxExceeded(): Boolean {
        val mb = maxButton.get()
        return mb != null && mb == 'Y'
    }

    fun getMaxButton() = maxButton
    fun getMaxButtonLiveData() = maxButtonLiveData

    fun onChipClicked(units: String) {
        this.uom = units
    }

    /**
     * When max is set, an empty unit defaults to LB and an empty method to SCALES, because isValid
     * still requires both in the max case.
     */
    override fun onMaxExceededChanged() {
        if (maxExceeded) {
            maxButton.set('Y')
            maxButton.notifyChange()
            defaultMissingUOMAndMethodValues()
        } else {
            maxButton.set('N')
        }

        maxButtonLiveData.postValue(maxButton.get())
    }

    private fun defaultMissingUOMAndMethodValues() {
        if (isUomEmpty())
            uom = POUNDS
        if (isMethodEmpty())
            method.set(scales)
    }

    fun getVitalSignWeightMethod() = method.get()

    /**
     * A form whose fields are all blank and whose max button is 'N' never counts as dirty, even if
     * the loaded reading had values.
     */
    override fun isDirty(): Boolean {
        return (weightValue.get() != initWeight ||
                method.get() != initMethod ||
                uom != initUom ||
                maxButton.get() != initMaxButton) && !isNewEmptyVitalSign()
    }


    fun deleteVitals(position: Int) {
        repo.deleteVitalSigns(position)
    }

    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    /**
     * After the reading XML is written, setVitalSignReadings parses it back, so the snapshot
     * matches the fields and the new form starts out not dirty. If max is exceeded, the weight is
     * blanked before the XML is built.
     */
    fun createNewSaveVitalSignReadings(vitalSignCode: String) {
        weightReadings = VitalSignReadings(vitalSignCode, repo.getPcState().Encounter.encounterID)
        weightReadings?.let { readings ->
            readings.setLWState(LWBase.LWStates.NEW)
            readings.setcsvid(repo.getPcState().Visit.csvID)

            weightReadings?.setLWState(LWBase.LWStates.NEW)

            readings.setinstrumentmaxexceeded(maxButton.get())
            if (maxExceeded) {
                weightValue.set("")
            }
            readings.setreading(constructReadingString())
            setVitalSignReadings(readings)
        }
    }

    /**
     * The new readings have no reading XML, so the snapshot keeps its earlier values.
     */
    fun createSetNewReadings(vitalCode: String) {
        setVitalSignReadings(VitalSignReadings(vitalCode, repo.getPcState().Encounter.encounterID))
    }

    /**
     * The method is written only when maxButton is 'N'. For example, "150", LB, SCALES and 'N'
     * give <reading><value>150</value><uom>LB</uom><weightmethod>SCALES</weightmethod></reading>.
     * With 'Y', weightmethod is left empty.
     */
    fun constructReadingString(): String {
        var xml = String.format("<reading><value>%1\$s</value>%2\$s</reading>",
                "" + weightValue.get(),
                "<uom>${uom}</uom>" +
                        "<weightmethod></weightmethod>")

        if (maxButton.get() != null && maxButton.get() == 'N') {
            xml = String.format("<reading><value>%1\$s</value>%2\$s</reading>",
                    "" + weightValue.get(),
                    "<uom>${uom}</uom>" +
                            "<weightmethod>${method.get()}</weightmethod>")
        }

        return xml
    }

    fun isResultEmpty() = weightValue.get() == ""

    fun isMethodEmpty() = method.get() == ""

    fun isUomEmpty() = uom == ""

    /**
     * A lone decimal point counts as having no number.
     */
    fun isSingleDecimal() = weightValue.get() == "."

    /**
     * When unableToCollectAll is true, invalid input is skipped without showing errors. Otherwise
     * the errors are shown.
     */
    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        if (unableToCollectAll) {
            if (isValid()) {
                saveVital()
            }
        } else {
            if (isValid()) {
                saveVital()
            } else showError()
        }
    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        weightReadings?.setvstime(time)
        weightReadings?.setvsdate(date)
    }

    override fun showError() {
        if (isMethodEmpty())
            methodErrorMessage.set("Required")
        // The weight is required only when max is not exceeded, which matches isValid.
        if ((isResultEmpty() || isSingleDecimal()) && !maxExceeded)
            resultErrorMessage.set("Required")
        if (isUomEmpty())
            weightChipError.postValue(true)
    }

    override fun resetError() {
        resultErrorMessage.set("")
        methodErrorMessage.set("")
        weightChipError.postValue(false)
    }

    /**
     * Does nothing if no readings are loaded. The reading and the max flag are written before the
     * database save, and BMI is updated only after it.
     */
    private fun saveVital() {
        weightReadings?.let {
            it.setreading(constructReadingString())
            it.setinstrumentmaxexceeded(maxButton.get())
            it.setEditsource(editsource)
            repo.getPcState()

            repo.saveNewVitalSignReadingsToDb(it)

            bmiModel.updateBMI(editsource)
        }
    }

    /**
     * Posts 'C' rather than 'N' so observers can tell a clear apart from max simply being turned
     * off.
     */
    override fun onClearClicked() {
        weightValue.set("")
        method.set("")
        uom = ""
        maxButton.set('N')
        maxExceeded = false
        maxButtonLiveData.postValue('C')

        resetError()
    }


    /**
     * Depends on the vital sign code of the loaded readings, which is null if none are loaded.
     */
    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(weightReadings?.getvitalsigncode())
    }

    override fun isNewEmptyVitalSign(): Boolean {
        return weightValue.get() == "" && method.get() == "" && uom == "" && maxButton.get() == 'N'
    }

    override fun BackGroundProcessCompleted() = repo.BackgrounProcessCompleted

    /**
     * Clears any shown errors before checking. With maxButton at 'Y', only the unit and method are
     * required. Otherwise the weight is also required and must not be a lone ".".
     */
    override fun isValid(): Boolean {
        resetError()
        return if (maxButton.get() == 'Y') {
            !(isUomEmpty() || isMethodEmpty())
        } else {
            !(isResultEmpty() || isUomEmpty() || isMethodEmpty() || isSingleDecimal())
        }
    }

    fun getViewDisabledAlpha(): Float {
        return 0.5f
    }

    fun getViewEnabledAlpha(): Float {
        return 1.0f
    }


}
