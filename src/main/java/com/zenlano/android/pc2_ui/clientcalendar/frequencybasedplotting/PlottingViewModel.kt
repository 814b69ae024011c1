/*
 * Holds the episode's list of per-discipline visit frequencies, lets the user add, edit and delete
 * them through a separate editing screen, and plots visits from them through the scheduling
 * service. Each list change goes through updateFrequencies, which refreshes data bindings and then
 * saves the list in the background. initialize loads the saved list, and a successful plot deletes
 * it. The screen is told what to do through LiveData events, some of which carry a retry lambda.
 * importEditBundle relies on lastEditIndex, which the preceding add or edit request sets.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.os.Bundle
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc.clientcalendar.smartplotting.FrequencyStringsDataSource
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.business.scheduling.Lupa
import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HSimpleDateFormat
import com.zenlano.pc.business.BusinessApplication
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.clientcalendar.SchedulingService
import com.zenlano.pc.clientcalendar.getEndOfEpisodeDate
import com.zenlano.pc.clientcalendar.getStartOfEpisodeDate
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequenciesList
import com.zenlano.pc.interfaces.lw.PatientCalendar
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class PlottingViewModel @Inject constructor(
    private val pcState: PCState,
    private val schedulingService: SchedulingService,
    private val persistence: FrequencyStringsDataSource
) : PCBaseViewModel() {
    /**
     * Passed to plotVisits as given to initialize, and stays null until initialize supplies one.
     */
    private var lupa: Lupa? = null
    /**
     * Internal and mutable so the coroutine context used by launchIO can be replaced; defaults to
     * the base class's ioCoroutineContext.
     */
    internal var ioDispatcher: CoroutineContext = ioCoroutineContext

    //region LiveData
    val serviceUnavailable: LiveData<() -> Unit> = MutableLiveData()
    /**
     * The posted lambda re-runs the blocked action, so an observer can offer a retry.
     */
    val networkUnavailable: LiveData<() -> Unit> = MutableLiveData()
    val editRequested: LiveData<Bundle> = MutableLiveData()
    /**
     * Carries the index awaiting delete confirmation; the actual removal happens only in
     * deleteFrequency.
     */
    val deleteFrequencyDialog: MutableLiveData<Int> = MutableLiveData()
    val finished: LiveData<Bundle> = MutableLiveData()
    val allDisciplinesHaveAFrequency: LiveData<Any> = MutableLiveData()
    val noVisitFrequenciesListed: LiveData<Any> = MutableLiveData()
    /**
     * ioStarted and ioDone both post the launched block itself, once per launchIO call, including
     * the background saves and loads.
     */
    val ioStarted: LiveData<Any> = MutableLiveData()
    val ioDone: LiveData<Any> = MutableLiveData()
    //endregion

    //region Data model
    val frequencies: List<ServiceCodeFrequencies> = ServiceCodeFrequenciesList()

    @get:Bindable
    var episodeStartDate: HDate = HDate.valueOf(pcState.Episode.getStartOfEpisodeDate())
        private set

    @get:Bindable
    var episodeEndDate: HDate = HDate.valueOf(pcState.Episode.getEndOfEpisodeDate())
        private set

    @get:Bindable
    val dateFormat: HSimpleDateFormat = HDateTime.DateFormat_MMDDYYYY

    @Bindable
    fun isEmpty() = frequencies.isEmpty()

    @Bindable
    fun isBusy() = mIsBusy
    /**
     * The setter calls notifyChange so the isBusy binding refreshes, even when it is set from the
     * IO coroutine.
     */
    private var mIsBusy = false
        set(value) {
            field = value
            notifyChange()
        }

    private fun updateFrequencies(action: ServiceCodeFrequenciesList.() -> Unit) {
        // The public type is a read-only List, so mutation needs this cast; routing every change
        // here keeps bindings and the saved copy in step.
        val freqList = frequencies as ServiceCodeFrequenciesList
        freqList.action()
        notifyChange() // Trigger observers/bindings on frequencies and isEmpty()
        persistFrequencyStringsAsync()
    }
    //endregion

    //region Plotting
    @ExperimentalSerializationApi
    fun onPlotVisits() {
        // An empty list signals noVisitFrequenciesListed and skips the network check entirely.
        if (frequencies.isEmpty()) {
            (noVisitFrequenciesListed as MutableLiveData<Any>).postValue(Any())
            return
        }

        // Retrying calls onPlotVisits again, so the empty-list and network checks are repeated.
        if (!BusinessApplication.getApplication().system.Network().areNetworksAvailable()) {
            (networkUnavailable as MutableLiveData<() -> Unit>).postValue { onPlotVisits() }
        } else {
            plotVisitsAndFinish()
        }
    }

    @ExperimentalSerializationApi
    private fun plotVisitsAndFinish() {
        // Runs on ioDispatcher; the busy flag wraps the whole call and is cleared in finally, even
        // if an exception other than UnavailableException escapes.
        launchIO {
            mIsBusy = true
            try {
                val results = schedulingService.plotVisits(pcState, frequencies, lupa)
                val bundle = Bundle().apply {
                    // The plotted PatientCalendar list is handed back as JSON under the
                    // ClientCalendarEntries key.
                    val listSerializer = Json.serializersModule.serializer<List<PatientCalendar>>()
                    val jsonString = Json.encodeToString(listSerializer, results)
                    putString("ClientCalendarEntries", jsonString)
                }
                (finished as MutableLiveData<Bundle>).postValue(bundle)
                // The saved frequencies are deleted only after a successful plot; when the service
                // is unavailable they stay saved for the retry.
                deletePersistedFrequencyStringsAsync()
            } catch (ex: SchedulingService.UnavailableException) {
                (serviceUnavailable as MutableLiveData<() -> Unit>).postValue { onPlotVisits() }
            } finally {
                mIsBusy = false
            }
        }
    }
    //endregion

    //region Initialization and adding frequencies
    fun initialize(lupa: Lupa? = null) {
        this.lupa = lupa

        // Asynchronous: frequencies keeps its current contents until the load finishes and
        // replaces them all.
        loadPersistedFrequencyStringsAsync()
    }

    fun onAddFrequency() {
        val frequencies = frequencies as ServiceCodeFrequenciesList
        // When canAdd rejects the current visit's discipline code, allDisciplinesHaveAFrequency is
        // signalled and no editor opens.
        if (frequencies.canAdd(pcState.Visit.disciplineCode)) {
            onAddOrEditFrequency(null)
        } else {
            (allDisciplinesHaveAFrequency as MutableLiveData<Any>).postValue(Any())
        }
    }
    //endregion

    //region Editing frequencies
    fun onEditFrequency(index: Int) {
        onAddOrEditFrequency(index)
    }

    private var lastEditIndex: Int? = null

    private fun onAddOrEditFrequency(index: Int?) {
        if (!BusinessApplication.getApplication().system.Network().areNetworksAvailable()) {
            (networkUnavailable as MutableLiveData<() -> Unit>).postValue { onAddOrEditFrequency(index) }
        } else {
            // Null means add and an index means edit; it is only recorded when the request
            // actually goes out.
            lastEditIndex = index
            (editRequested as MutableLiveData<Bundle>).postValue(editingBundle(index))
        }
    }
    //endregion

    //region Dealing with editing bundle
    private fun editingBundle(index: Int?): Bundle {
        val bundle = Bundle()
        // A null index yields a null frequency, which is what an add request sends; the
        // disciplines of all listed entries are always included.
        val frequency = index?.let { frequencies[it] }
        val disciplines = frequencies.map { it.serviceCode.discipline }.toList()
        bundle.writeServiceCodeFrequencies(
            episodeStartDate, episodeEndDate, frequency, disciplines
        )
        return bundle
    }

    // Import after return from editing page
    fun importEditBundle(bundle: Bundle) {
        var frequency: ServiceCodeFrequencies? = null
        // Only the frequency is taken back; the returned dates and disciplines are ignored.
        bundle.readServiceCodeFrequencies(
            episodeStartDate = { },
            episodeEndDate = { },
            frequency = { frequency = it },
            existingDisciplines = { }
        )
        // A bundle without a frequency fails here before the list is touched.
        val value = frequency ?: throw SerializationException("Missing ServiceCodeFrequencies bundle value.")

        // For example, after onEditFrequency(2), lastEditIndex is 2, so entry 2 is replaced; after
        // onAddFrequency it is null, so the value is appended. The index is not cleared
        // afterwards.
        if (lastEditIndex == null) {
            updateFrequencies { add(value) }
        } else {
            updateFrequencies { replaceAt(lastEditIndex!!, value) }
        }
    }
    //endregion

    //region Deleting frequencies
    fun onDeleteFrequency(index: Int) {
        deleteFrequencyDialog.postValue(index)
    }

    fun deleteFrequency(index: Int) {
        // Called after the dialog confirms; removal also triggers a background save.
        updateFrequencies { removeAt(index) }
    }
    //endregion

    //region Persisting and loading frequency strings
    private fun persistFrequencyStringsAsync() = launchIO {
        // Saves whatever the list holds when this coroutine runs.
        persistence.persistFrequencyStrings(frequencies)
    }

    private fun loadPersistedFrequencyStringsAsync() = launchIO {
        val list = persistence.loadPersistedFrequencyStrings()
        updateFrequencies {
            clear()
            addAll(list)
        }
    }

    private fun deletePersistedFrequencyStringsAsync() = launchIO {
        persistence.deletePersistedFrequencyStrings()
    }
    //endregion

    //region IO support
    fun launchIO(block: suspend () -> Unit) {
        // Tied to viewModelScope, so the work is cancelled when the view model is cleared; ioDone
        // is posted in finally whether the block completes or throws.
        viewModelScope.launch(ioDispatcher) {
            (ioStarted as MutableLiveData<Any>).postValue(block)
            try {
                block()
            } finally {
                (ioDone as MutableLiveData<Any>).postValue(block)
            }
        }
    }
    //endregion
}
