/*
 * Adapts an editor model for frequency strings to data-bound views, reading and writing every
 * value through the model rather than keeping copies. Saved arguments are unpacked from an
 * optional Bundle, and the model is initialized on an IO coroutine before the bindings are
 * refreshed. Each dropdown is a Spinner built from three lambdas: one fetches the options, one the
 * current selection, and one writes a choice back to the model. A change made through a Spinner
 * notifies both the Spinner and this view model, so dependent getters re-read the model. Saving
 * either posts the finished frequency string to saved or flags the failure so empty dropdowns show
 * an error.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.os.Bundle
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.core.ObservableViewModel
import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies
import kotlinx.coroutines.launch

class FrequencyStringViewModel private constructor(
    private val model: FrequencyStringEditing.Editor,
    initialState: Bundle?
) : PCBaseViewModel() {
    /**
     * Formatted on every read, so a notifyChange after the model initializes shows the loaded
     * dates.
     */
    val episodeStartDate: String
        @Bindable get() = HDateTime.DateFormat_MMDDYYYY.format(model.episodeStartDate)

    val episodeEndDate: String
        @Bindable get() = HDateTime.DateFormat_MMDDYYYY.format(model.episodeEndDate)

    /**
     * Holds only an index and looks up model.frequencies at that index on each access, so it
     * always shows whatever item currently sits at that position.
     */
    inner class ItemViewModel(val index: Int) : ObservableViewModel() {
        val visitCount = Spinner(
            { item.visitCountOptions },
            { item.visitCount },
            { item.visitCount = it }
        )

        var timeSpan = Spinner(
            { item.timeSpanOptions },
            { item.timeSpan },
            { item.timeSpan = it }
        )

        var timeSpanRepeatCount = Spinner(
            { item.timeSpanRepeatCountOptions },
            { item.timeSpanRepeatCount },
            { item.timeSpanRepeatCount = it }
        )

        internal val item: FrequencyStringEditing.ItemEditor
            get() = model.frequencies[index] as FrequencyStringEditing.ItemEditor

        val deleteFrequencyVisible: Boolean
            get() = model.canDelete

        fun delete() {
            model.deleteFrequency(index)
            // Notifies the outer view model, not this item, so frequencyCount and
            // addFrequencyEnabled are read again after the list shrinks.
            outerNotifyChange()
        }
    }

    /**
     * Set by a failed save and cleared by adding a frequency; while it is true, every Spinner with
     * no selection reports R.string.required.
     */
    private var unsuccessfulSave = false

    val discipline = Spinner(
        { model.disciplineOptions },
        { model.discipline },
        { model.discipline = it }
    )

    val serviceCode = Spinner(
        { model.serviceCodeOptions },
        { model.serviceCode },
        {
            // Without the required locator 21 order the selection is cleared and the view is told why
            if (model.locator21OrderMissingForHHA(model.discipline as FrequencyStringEditing.Discipline)) {
                (noLocator21ForPathways as MutableLiveData<Any>).postValue(Any())
                // The event carries no data; observers react only to its arrival.
                model.serviceCode = null
            } else {
                model.serviceCode = it
            }
        }
    )
    val noLocator21ForPathways: LiveData<Any> = MutableLiveData()

    val saved = MutableLiveData<ServiceCodeFrequencies>()

    init {
        var episodeStartDate: HDate? = null
        var episodeEndDate: HDate? = null
        var editingFrequencyString: ServiceCodeFrequencies? = null

        var disciplinesWithExistingFrequencyString: List<String> = listOf()

        // With no Bundle, the callbacks never run and the model is initialized with nulls and an
        // empty discipline list.
        initialState?.readServiceCodeFrequencies(
            episodeStartDate = { episodeStartDate = it },
            episodeEndDate = { episodeEndDate = it },
            frequency = { editingFrequencyString = it },
            existingDisciplines = { disciplinesWithExistingFrequencyString = it }
        )

        // Until this coroutine finishes, getters read a model that has not been initialized; the
        // notifyChange afterwards makes every binding read it again.
        viewModelScope.launch(ioCoroutineContext) {
            model.initialize(
                episodeStartDate,
                episodeEndDate,
                null,
                editingFrequencyString,
                disciplinesWithExistingFrequencyString
            )

            notifyChange()
        }
    }


    val frequencyCount: Int
        get() = model.frequencies.size

    fun getItem(index: Int) = ItemViewModel(index)

    private fun outerNotifyChange() {
        notifyChange()
    }

    @get:Bindable
    val addFrequencyEnabled: Boolean
        get() = model.canAddFrequency

    fun onAddFrequency() {
        model.addFrequency()
        unsuccessfulSave = false
        notifyChange()
    }

    fun onSave() {
        // The result is posted, so it may be delivered after this call returns.
        if (model.canSave) saved.postValue(model.toFrequencyString())
        else reportErrors()
    }

    private fun reportErrors() {
        unsuccessfulSave = true
        notifyChange()
    }

    class Factory(
        private val model: FrequencyStringEditing.Editor,
        private val initialState: Bundle?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this view model class is supported; a request for any other class fails with
            // its name in the message.
            if (modelClass.isAssignableFrom(FrequencyStringViewModel::class.java))
                @Suppress("UNCHECKED_CAST")
                return FrequencyStringViewModel(model, initialState) as T

            throw IllegalArgumentException(modelClass.toString())
        }
    }

    inner class Spinner<T>(
        private val fetchOptions: () -> List<T>,
        private val fetchSelection: () -> T?,
        private val select: (T) -> Unit
    ) : ObservableViewModel() {
        @get:Bindable var selection: String
            get() = fetchSelection()?.toString() ?: ""
            set(value) {
                // Matches the view's string against each option's toString. With options 1, 2 and
                // 3, the value "2" selects 2, while "" or an unknown string changes nothing.
                // Choosing the current selection again also does nothing, which avoids repeated
                // notifications.
                fetchOptions()
                    .firstOrNull { it.toString() == value }
                    ?.let { selected ->
                        if (selected != fetchSelection()) {
                            select(selected)
                            notifyChange()
                            outerNotifyChange()
                        }
                    }
            }

        @get:Bindable val inlineErrorMessageId
            get() = if (unsuccessfulSave && fetchSelection() == null)
                R.string.required
            else
                noMessageId

        /**
         * Uses the same toString text that the selection setter matches against.
         */
        val options get() = fetchOptions().map { it.toString() }
    }
}


/**
 * Marks the absence of a message resource id to show.
 */
internal val noMessageId: Int? = null
