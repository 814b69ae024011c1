/*
 * Coordinates a screen that edits several vital signs at once. Each vital-sign view model
 * registers itself in a list, and validation, error clearing, time-of-reading updates and saving
 * all loop over that list. The picked date and time are kept as "MM/dd/yyyy" and "h:mm AM/PM" text
 * and parsed back into an HDateTime, both for the readings and for the same-day check against the
 * visit. Saving runs in a coroutine on ioCoroutineContext inside one database transaction and uses
 * currentState.saveProcessing to refuse a second save while one is running. Encounter overlap
 * checks rely on loadEncounters having filled mEncounters first.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.ObservableField
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.pc2_ui.utils.VitalSignActions
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.core.Logger
import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.business.formrunner.FormRunnerSingleton
import com.zenlano.pc.interfaces.lw.PatientEncounters
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VitalSignsEditScreenViewModel @Inject constructor(private val repo: VitalSignsRepository) :
    PCBaseViewModel() {

    companion object
    {
        // Held in the companion object, so the selected view is shared by every instance of this
        // view model rather than kept per screen.
        private var mCurrentSelectedEditView = VitalSignEditView()
        var currentSelectedEditView: VitalSignEditView
            get() {
                return mCurrentSelectedEditView
            }
            set(editView) {
                mCurrentSelectedEditView = editView
            }
    }

    @Inject lateinit var bmiModel: BMIModel

    var encounterId: Int? = null
    var mEncounters: List<PatientEncounters>? = null
    var mVitalSignAction  :  VitalSignActions? = null

    var unableToCollectAll : Boolean = false
    /**
     * Number of registered entries that pass isValid, recomputed by setValidViewModelCounter at
     * the start of each save.
     */
    private var validViewModelCounter = 0

    var maxButton: ObservableField<Char?> = ObservableField('N')
    var mDatePickerData: ObservableField<String?> = ObservableField("")
    var mDatePickerSelected: ObservableField<Boolean> = ObservableField(false)

    var mTimePickerData: ObservableField<String?> = ObservableField("")
    var mTimePickerSelected: ObservableField<Boolean> = ObservableField(false)

    val mVitalEditException : MutableLiveData<Exception> = MutableLiveData<Exception>()
    val backgroundProcessResult : MediatorLiveData<Boolean> = MediatorLiveData()
    val unableToCollectAllChecked : MediatorLiveData<Boolean> = MediatorLiveData()

    val closeActivity : MutableLiveData<Boolean> = MutableLiveData()
    val datePickerSelected : MutableLiveData<Boolean> = MutableLiveData()
    val timePickerSelected : MutableLiveData<Boolean> = MutableLiveData()
    var workflowCode: Int = -1


    /**
     * The setter is private, so from outside the list changes only through add, remove and
     * onCleared.
     */
    var viewModelReferenceList: ArrayList<VitalSignsBaseViewModel> = ArrayList()
        private set

    data class VitalSignEditView(var currentViewID : Int = -1,
                                 var currentVitalSignCode : String = "")

    fun addVitalSignViewModel(viewModel : VitalSignsBaseViewModel)
    {
        /**
         * Keeps each view model in the list once, so that validation and saving do not run twice
         * for one entry.
         */
        if(viewModelReferenceList.contains(viewModel))
            return
        else
            viewModelReferenceList.add(viewModel)
    }

    fun removeVitalSignViewModel(viewModel : VitalSignsBaseViewModel)
    {
        viewModelReferenceList.remove(viewModel)
    }


    /*
     * Validates all the vital signs, showing the error of each invalid one.
     */
    fun isValid(): Boolean
    {
        // While unableToCollectAll is set, no entry is checked and no error is shown.
        if(unableToCollectAll)
            return true

        var validCount = 0
        for (item in viewModelReferenceList)
        {
            if (item.isValid())
                validCount++
            else
            {
                // Each invalid entry subtracts one, so the count equals the list size only when
                // all entries are valid. For example, three entries with one invalid give 2 - 1 =
                // 1, not 3. An empty list gives 0 == 0 and passes.
                validCount--
                item.showError()
            }
        }

        return if (validCount == viewModelReferenceList.count())
            true
        else
            false
    }

    override fun onCleared() {
        super.onCleared()
        viewModelReferenceList.clear()
    }

    private fun updateVitalsTimeOfReading()
    {
        val hDate = getVitalSignTimeOfReading()
        for (item in viewModelReferenceList)
        {
            item.updateTimeOfReading(hDate)
        }
    }

    fun saveChangesToDb()
    {
        // In ADD mode or with unableToCollectAll, saving goes on despite invalid entries, but
        // handleSave still writes only the entries whose isValid is true.
        if( isValid() || mVitalSignAction == VitalSignActions.ADD ||
            unableToCollectAll)
        {
            setValidViewModelCounter()

            // When no entry is valid, setValidViewModelCounter has already set closeActivity, so
            // the screen closes without writing anything.
            if(validViewModelCounter == 0)
                return

            // Stamps every registered entry with the picked date and time before the save reads
            // them.
            updateVitalsTimeOfReading()

            handleSave()
        }
    }

    private fun handleSave() {

        // The flag is cleared in the finally block, so a later save becomes possible again whether
        // this one succeeds or fails.
        if(currentState.saveProcessing)
            return

        currentState.saveProcessing = true

        viewModelScope.launch(ioCoroutineContext){
            // One transaction covers all entries: any exception rolls back every reading written
            // in this pass.
            repo.getDB().beginTransaction(false)

            try {
                for (item in viewModelReferenceList) {
                    if (item.isValid()) {
                        item.saveVitalSignReadings(unableToCollectAll)
                        if(item is VitalSignsWeightViewModel || item is VitalSignsHeightViewModel)
                        {
                            FormRunnerSingleton.clear()
                        }
                    }
                }
                // postValue is used because this runs on the background coroutine. It is called
                // before commitTransaction.
                closeActivity.postValue(true)
                repo.getDB().commitTransaction()
            } catch (e: Exception) {
                repo.getDB().rollbackTransaction()
                Logger.error(this::class.simpleName, e)
                mVitalEditException.postValue(e)
            }
            finally {
                currentState.saveProcessing = false
            }
        }
    }

    /**
     * Turns English picker text in "MMM dd, yyyy" form into "MM/dd/yyyy". If parsing fails, the
     * previous mDatePickerData stays, but the selected flag is reset either way.
     */
    fun setFormattedDate(unformattedDate: String)
    {
        val originalformatter: DateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
        val targetFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
        var date: Date? = null
        try
        {
            date = originalformatter.parse(unformattedDate)
            mDatePickerData.set(targetFormat.format(date))
        }
        catch (e: ParseException)
        {
            e.printStackTrace()
        }
        resetDatePickerSelected()
    }

    fun setFormattedTime(hourOfDay: Int, minute: Int)
    {
        // Builds unpadded 24-hour text that "h:mm" parses under SimpleDateFormat's default lenient
        // mode. For example, 14 and 5 give "14:5", which formats as "2:05", and then " PM" is
        // added because 14 >= 12.
        val _24hourTime = "$hourOfDay:$minute"
        val _24HourSDF = SimpleDateFormat("h:mm")
        val _12HourSDF = SimpleDateFormat("h:mm")
        val _24HourDt: Date = _24HourSDF.parse(_24hourTime)
        mTimePickerData.set(_12HourSDF.format(_24HourDt) + if (hourOfDay >= 12) " PM" else " AM")
        resetTimePickerButtonSelected()
    }


    fun resetDatePickerSelected()
    {
        mDatePickerSelected.set(false)
    }

    fun resetTimePickerButtonSelected()
    {
        mTimePickerSelected.set(false)
    }

    fun resetCloseActivity()
    {
        closeActivity.value = false
    }

    fun setDatePickerSelected()
    {
        datePickerSelected.value = true
        mDatePickerSelected.set(true)
    }

    fun setTimePickerSelected()
    {
        timePickerSelected.value = true
        mTimePickerSelected.set(true)
    }

    fun initDate()
    {
        val date = Date()
        val format = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        mDatePickerData.set(format.format(date))
    }

    fun initTime()
    {
        val rightNow = Calendar.getInstance()
        val format = SimpleDateFormat("h:mm a")
        val currentTime = format.format(rightNow.time)
        mTimePickerData.set(currentTime)
    }

    fun clearErrors()
    {
        for (item in viewModelReferenceList)
        {
            item.resetError()
        }
    }

    fun getVitalSignTimeOfReading(): HDateTime {

        // Seconds are always 0. The hour and minute come from the "h:mm AM/PM" text in
        // mTimePickerData.
        return HDateTime(
            HDate.valueOf(mDatePickerData.get()),
            getHourFromString(mTimePickerData.get()),
            getMinutsFromString(mTimePickerData.get()),
            0
        )
    }

    // Reads the hour of an "h:mm AM/PM" string as a 24-hour value
    private fun getHourFromString(time: String?): Int {

        if(time == null || time.isEmpty())
            return 0

        // Traced examples: "2:30 PM" takes the text before ':' as 2 and adds 12 to give 14. "12:15
        // AM" gives 0, and "12:15 PM" stays 12.
        val period = 12  //Used for time period

        val startPos = time.indexOf("PM", 0, true)
        val endPos = time.indexOf(":", 0, true) - 1

        // Text without a ':' (or with ':' first) yields hour 0.
        if (endPos >= 0) {
            var hourString = time.substring(0..endPos)
            var hour = hourString.toInt()
            if (startPos > 0 && hour < period) hour += 12
            else if (time.indexOf("AM", 0, true) > 0 && hour == period) hour = 0
            return hour
        } else {
            return 0
        }
    }

    // Reads the minutes between ':' and the following space
    private fun getMinutsFromString(time: String?): Int {

        if(time == null || time.isEmpty())
            return 0

        // Needs a space after the minutes. For "2:30 PM", the space at index 4 gives 3 and the
        // colon at index 1 gives 2, so substring 2..3 is "30".
        val startPos = time.indexOf(" ", 0, true) - 1
        val endPos = time.indexOf(":", 0, true) + 1
        val hourString = time.substring(endPos..startPos)
        return hourString.toInt()
    }

    // Checks whether the vitals' reading date falls on the same day as the visit
    fun isSelectedDateComplientWithVisit(): Boolean {
        val hDate = getVitalSignTimeOfReading()
        val visitInfo = repo.getPcState().Visit
        // Only the day is compared, so any time of reading on the visit date passes.
        return hDate.isSameDayAs(visitInfo.visitDate)
    }

    fun doesSelectedEncounterOverlap(): Boolean {
        return isTimeOverlapping()
    }

    private fun isTimeOverlapping(): Boolean {
        if (mEncounters == null || mEncounters!!.isEmpty())
            return false

        // The current encounter is matched by encounterId. A null id or no match means no overlap
        // is reported.
        val currentEncounter = mEncounters!!.firstOrNull { it.getencounterid() == encounterId }

        if(currentEncounter == null)
            return false

        for (encounter in mEncounters!!)
        {
            if(encounter.getencounterid() == currentEncounter.getencounterid())
                continue

            if(isTimeOverlap(currentEncounter, encounter))
                return true
        }

        return false
    }

    private fun isTimeOverlap(current: PatientEncounters, next: PatientEncounters): Boolean {
        // The comparisons are strict, so an encounter ending exactly when the other starts does
        // not count as overlapping.
        return current.getstarttime() < next.getendtime() && next.getstarttime() < current.getendtime()
    }

    fun loadEncounters() {
        if (repo.getPcState().isInVisit==false)
        {
            // Encounters load only when not in a visit, and the list is assigned later in the
            // coroutine. An overlap check made before it finishes sees null and returns false.
            GlobalScope.launch {
                mEncounters = repo.loadEncounters()
            }
        }
    }

    private fun setValidViewModelCounter()
    {
        resetValidViewModelCounter()
        for (item in viewModelReferenceList)
        {
            if(item.isValid())
                validViewModelCounter++
        }

        // closeActivity is set synchronously here through value, unlike the postValue used in
        // handleSave.
        if(validViewModelCounter == 0)
            setCloseActivity()
    }

    private fun resetValidViewModelCounter() {
        validViewModelCounter = 0
    }

    private fun setCloseActivity()
    {
        closeActivity.value = true
    }
}
