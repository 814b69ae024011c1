/*
 * Holds the editable state of one vital sign reading and writes it through the repository. A
 * reading either comes from setVitalSignReadings, which seeds initValue and currentValue from its
 * stored XML, or is created empty by loadData through createNewVitalSignReadings. Both paths call
 * initBase, so the base class learns the code and the repository. Edits land in currentValue,
 * isDirty compares that with initValue, and saveVitalSignReadings checks validity before saveVital
 * wraps the value in reading XML and passes the reading to the repository. maxButton switches
 * between 'N' and 'Y', and turning it on clears the entered value.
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
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.GeneralUtilities
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import org.xml.sax.SAXException
import java.io.IOException
import javax.inject.Inject
import javax.xml.parsers.ParserConfigurationException

open class VitalSignsBaseEditViewModelImpl @Inject constructor(val repo: VitalSignsRepository) : VitalSignsBaseViewModel() {
    /**
     * Set only in setVitalSignReadings, from the reading passed in; it stays null for readings
     * created here.
     */
    var mRowId: Int? = null
    var vitalReading: VitalSignReadings? = null

    // region Live Data
    val maxButton: ObservableField<Char> = ObservableField('N')
    val liveRowId: MutableLiveData<Int> = MutableLiveData()
    val maxButtonLiveData: MutableLiveData<Char> = MutableLiveData()
    val showHistoryData: MutableLiveData<Boolean> = MutableLiveData()

    //endregion
    var initValue: ObservableField<String> = ObservableField("")
    var currentValue: ObservableField<String> = ObservableField("")


    var valueErrorMessage: ObservableField<String> = ObservableField()
    val vitalSigns: LiveData<List<VitalSignReadings>>
        get() = repo.getVitalSigns()

    val vitalSignRowId: MutableLiveData<Int>
        get() = repo.getVitalSignReadingsRowID()

    val rowId:Int?
        get() = mRowId

    /**
     * A new reading is built only when none is held, so a reading given earlier through
     * setVitalSignReadings is kept.
     */
    open fun loadData(vitalSign: VitalSigns) {
        if (vitalReading == null) {
            createNewVitalSignReadings(vitalSign.TypeCode)
        }
    }

    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun getLatestReadingValue(): LiveData<String> {
        // Returns a new LiveData holding a one-time snapshot that does not follow later changes;
        // it falls back to emptyVitalSignValue when there is no reading or no reading XML.
        return if (vitalReading?.getreading() != null) {
            MutableLiveData(VitalSignsBaseHelper.getXmlValue(vitalReading, GeneralUtilities.valueXmlTag))
        } else {
            MutableLiveData(GeneralUtilities.emptyVitalSignValue)
        }
    }

    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    override fun isDirty(): Boolean {
        // Compares the value shown at load time with the value currently entered.
        return initValue.get() != currentValue.get()
    }


    override fun showHistory() {
        showHistoryData.postValue(true)
    }

    override fun onMaxExceededChanged() {

        // A null or any value other than 'N' counts as on, so a press turns it off; only a press
        // from 'N' turns it on and clears the entered value.
        if (maxButton.get() == null || maxButton.get() != 'N') {
            maxButton.set('N')
        } else {
            maxButton.set('Y')
            maxButton.notifyChange()
            currentValue.set("")
        }
    }

    override fun saveVitalSignReadings(unableToCollectAll: Boolean) {
        // When unableToCollectAll is true, an invalid value is neither saved nor reported;
        // otherwise showError flags it.
        if (unableToCollectAll){
            if (isValid()){
                saveVital()
            }
        }else{
            if (isValid()) {
                saveVital()
            } else {
                showError()
            }
        }

    }

    override fun saveVitalSignDateTime(date: String, time: String) {
        vitalReading?.setvstime(time)
        vitalReading?.setvsdate(date)

    }

    private fun saveVital() {

        vitalReading?.let {
          // saveVital is reached only after isValid, so the value is non-empty; for example "98.6"
          // becomes "<reading><value>98.6</value></reading>", because the second slot is always an
          // empty string.
          val  newReading: String = "<reading><value>%1\$s</value>%2\$s</reading>".format("${currentValue.get()}","")
        it.setreading(newReading)
            // A reading whose loaded value was empty keeps its current state, NEW when it came
            // through this class; any other reading is forced to CHANGED.
            if (!isNewEmptyVitalSign()) {
                it.setLWStateForced(LWBase.LWStates.CHANGED)
            }
            // For head circumference the parsed number goes to the repository, and if the text is
            // not a number the repository call is skipped, although the XML was already set; every
            // other code passes -1.
            if (vitalReading?.getvitalsigncode() == VitalSigns.HEADCIRC.TypeCode) {
                currentValue.get()?.toDoubleOrNull()?.let {headCircumfrance->
                    repo.saveNewVitalSignReadingsToDb(vitalReading ?: VitalSignReadings(),headCircumfrance)

                }

            } else {
                repo.saveNewVitalSignReadingsToDb(vitalReading ?: VitalSignReadings(),-1)
            }
        }
    }

    /**
     * Unlike the String overload, this does not call initBase, so vitalSignCode and requiredChar
     * are left as they were.
     */
    fun createNewVitalSignReadings() {
        vitalReading = VitalSignReadings()
        vitalReading?.apply {
            setalertid(0)
            setcsvid(repo.getPcState().Visit.csvID)
            setLWState(LWBase.LWStates.NEW)
            setvitalsigncode(vitalReading?.getvitalsigncode())
            settimeofreading(HDateTime())
            setvspmax(-1.0)
            setvspmin(-1.0)
            setencounterid(-1)
        }
    }
    /**
     * Fills defaults: alert 0, the visit's csvID, the current time, and -1 for min, max and
     * encounter; initBase then sets the code and starts the required-marker lookup.
     */
    fun createNewVitalSignReadings(vitalCode:String) {
        vitalReading = VitalSignReadings()
        vitalReading?.apply {
            setalertid(0)
            setcsvid(repo.getPcState().Visit.csvID)
            setLWState(LWBase.LWStates.NEW)
            setvitalsigncode(vitalCode)
            settimeofreading(HDateTime())
            setvspmax(-1.0)
            setvspmin(-1.0)
            setencounterid(-1)
        }
        initBase(repo, vitalCode)

    }


    /**
     * Every reading passed in is marked NEW. initValue is taken from the stored XML when a
     * reading exists, otherwise it is empty, and currentValue starts equal to it so isDirty begins
     * false.
     */
    override fun setVitalSignReadings(vsr: VitalSignReadings) {
        vitalReading = vsr
        vsr?.apply {
            setLWState(LWBase.LWStates.NEW)
            if (!getreading().isNullOrEmpty()) {
                mRowId = vsr.rowid
                initValue.set( VitalSignsBaseHelper.getXmlValue(vitalReading, "value"))
            } else {
                initValue.set("")
            }
            currentValue.set(initValue.get())
            mRowId = vsr.rowid
            // Runs after vitalReading is assigned, because isMaxEnabled reads the code from it.
            isMaxButtonEnabled.set(isMaxEnabled())
            initBase(repo, vsr.getvitalsigncode())
        }

    }
    override fun onClearClicked() {
        maxButton.set('N')
        // 'C' is posted only to the LiveData, so observers see the clear while maxButton itself
        // returns to 'N'.
        maxButtonLiveData.postValue('C')
        currentValue.set("")
    }

    override fun isMaxEnabled(): Boolean {
        return UIUtilities.isVitalSignMaxEnabled(vitalReading?.getvitalsigncode())
    }
    override fun isNewEmptyVitalSign(): Boolean {
        // A null initValue, which getXmlValue may produce, is not equal to "", so this returns
        // false in that case.
        return initValue.get()==""
    }
    override fun BackGroundProcessCompleted(): MutableLiveData<Boolean> {
        return repo.BackgrounProcessCompleted
    }

    override fun isValid(): Boolean {
       return !currentValue.get().isNullOrEmpty()
    }

    override fun showError() {

        // Only an empty value gets a message; resetError clears it by setting an empty string
        // rather than null.
        if(currentValue.get().isNullOrEmpty()){
            valueErrorMessage.set("Required")
        }
    }

    override fun resetError() {
        valueErrorMessage.set("")
    }

    override fun updateTimeOfReading(timeOfReadings: HDateTime) {
        // Does nothing when no reading is held.
        vitalReading?.apply {
            this.settimeofreading(timeOfReadings)
        }
    }


}
