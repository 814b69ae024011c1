/*
 * Holds the editing state for a frequency string: one discipline, one service code and an ordered
 * list of frequency items, each with a visit count, a time span and a repeat count. After
 * initialize loads service codes, disciplines, treatment codes and dates, every setter checks its
 * value against an options list computed on demand. Item options depend on a shared day budget:
 * the days from the current date to the episode end, plus a seven-day margin, minus the days
 * already taken by all items. Changing the discipline resets the service code, so discipline must
 * be set before service code.
 */
package com.zenlano.pc.clientcalendar.frequencybasedplotting

import com.zenlano.interfaces.HDate
import com.zenlano.pc.clientcalendar.getFirstDayThatNewVisitsMayBeScheduled
import com.zenlano.pc.constants.ServiceLineType
import com.zenlano.pc.interfaces.IEpisode
import com.zenlano.pc.interfaces.IScheduledVisit
import com.zenlano.pc.interfaces.lw.PatientTreatmentCodes

class FrequencyStringEditor internal constructor(
    private val pcState: IPCState,
    private val options: FrequencyStringEditing.Options,
    private val currentVisit: IScheduledVisit,
    private val currentEpisode: IEpisode,
    private val newOrderEngine: INewOrderEngine
) : FrequencyStringEditing.Editor {

    /**
     * Setting the same discipline again returns early, so the chosen service code is kept. Any
     * other change refreshes serviceCodeOptions and clears serviceCode.
     */
    override var discipline: FrequencyStringEditing.Discipline? = null
        set(value) {
            if (value == field) {
                return
            }

            if (value == null) {
                throw IllegalArgumentException("Value is null.")
            }

            // disciplineOptions is empty until initialize runs, so every non-null assignment
            // before then fails this check.
            require(value in disciplineOptions) { "Value is not allowed." }

            field = value
            serviceCodeOptions = allServiceCodes.filter { it.discipline == value.code }
            serviceCode = null
        }

    /**
     * Accepts null, or only a code from the current discipline's options, so it has to be assigned
     * after discipline.
     */
    override var serviceCode: ServiceCode? = null
        get() = field
        set(value) {
            require(value == null || value in serviceCodeOptions) { "Value is not allowed." }
            field = value
        }

    /**
     * One frequency row. Its option lists are recomputed on each read from the editor's shared day
     * budget, so editing one row can narrow the choices of the others.
     */
    private inner class EditableItem(frequency: Frequency?) : FrequencyStringEditing.ItemEditor {

        /**
         * Property initializers write the backing field directly, so values copied from an
         * existing Frequency skip the setter's option checks.
         */
        override var visitCount: Int? = frequency?.time
            set(value) {
                if (value == null) {
                    throw IllegalArgumentException("Value is null.")
                }

                require(value in visitCountOptions) { "Value is not allowed." }

                field = value
            }

        /**
         * With no time span chosen, the upper bound falls back to 15 visits.
         */
        override val visitCountOptions: List<Int>
            get() = (1..maxVisitCount(this)).toList()

        override var timeSpan: Every? = frequency?.every
            set(value) {
                if (value == null) {
                    throw IllegalArgumentException("Value is null.")
                }

                require(value in timeSpanOptions) { "Value is not allowed." }

                field = value
            }

        /**
         * Allows only spans that can hold the selected visit count and whose length times the
         * repeat count fits the budget without this row. For example, repeat 2 with 9 days free
         * allows spans of up to 4 days.
         */
        override val timeSpanOptions
            get() = Every.values()
                         .filter { it.maxVisitCount >= selectedVisitCount(this) }
                         .filter { it.dayCount * selectedRepeatCount(this) <= availableDayCountExcludingThis(this) }

        override var timeSpanRepeatCount: Int? = frequency?.duration
            set(value) {
                if (value == null) {
                    throw IllegalArgumentException("Value is null.")
                }

                require(value in timeSpanRepeatCountOptions) { "Value is not allowed." }

                field = value
            }

        /**
         * For example, a budget of 21 days with another row using 7 gives 14 days free excluding
         * this row; with a 7-day span, the choices are 1..2.
         */
        override val timeSpanRepeatCountOptions
            get() = (1..(availableDayCountExcludingThis(this) / selectedTimeSpan(this))).toList()

    }

    private val list = mutableListOf<EditableItem>()
    private val allDisciplines = mutableListOf<FrequencyStringEditing.Discipline>()
    private val allServiceCodes = mutableListOf<ServiceCode>()
    private val treatmentCodes = mutableListOf<PatientTreatmentCodes>()

    /**
     * Read-only view of the same list, so adds and deletes show through it.
     */
    override val frequencies: List<FrequencyStringEditing.ItemEditor> = list
    override var episodeStartDate: HDate = HDate.getCurrentDate()
        private set
    override var episodeEndDate: HDate = HDate.getCurrentDate()
        private set
    override var currentDate: HDate = HDate.getCurrentDate()
        private set
    override val existingDisciplines = mutableListOf<String>()

    /**
     * initialize assigns allDisciplines itself here, not a copy, so both names refer to one list.
     */
    override var disciplineOptions: List<FrequencyStringEditing.Discipline> = mutableListOf()
        private set
    override var serviceCodeOptions: List<ServiceCode> = mutableListOf()
        private set

    override suspend fun initialize(
        startDate: HDate?,
        endDate: HDate?,
        currentDate: HDate?,
        frequencyString: ServiceCodeFrequencies?,
        existingDisciplines: List<String>
    ) {
        allServiceCodes.clear()
        allServiceCodes.addAll(options.allServiceCodes(currentEpisode.serviceLineID, POINTCARE_FORMATS))

        allDisciplines.clear()
        // Must be filled before getDisciplines, whose last filter reads it.
        this.existingDisciplines.addAll(existingDisciplines)
        allDisciplines.addAll(getDisciplines(frequencyString))

        treatmentCodes.clear()
        treatmentCodes.addAll(getTreatmentCodes(currentVisit.csvID))

        // Options are assigned before the branches below, because the discipline setter validates
        // against them.
        disciplineOptions = allDisciplines
        serviceCodeOptions = allServiceCodes.filter { it.discipline == discipline?.code }
        serviceCode = null

        // Null arguments leave the earlier or default dates in place.
        if (startDate != null) {
            episodeStartDate = startDate
        }

        if (endDate != null) {
            episodeEndDate = endDate
        }

        if (currentDate != null) {
            this.currentDate = currentDate
        }

        list.clear()

        if (frequencyString == null) // Without an existing frequency string, the current visit's discipline is preselected.
        {
            // Preselects the discipline whose key matches the visit. If exactly one discipline
            // exists, the next step picks it regardless.
            allDisciplines.singleOrNull { it.key == currentVisit.disciplineID }?.let {
                discipline = it
            }

            if (allDisciplines.size == 1) {
                discipline = allDisciplines[0]
            }
        } else {
            // single throws unless exactly one allowed discipline matches the stored service
            // code's discipline.
            discipline = allDisciplines.single { it.code == frequencyString.serviceCode.discipline }
            // Assigned after discipline because that setter clears serviceCode.
            serviceCode = frequencyString.serviceCode

            for (frequency in frequencyString.frequencies) {
                list.add(EditableItem(frequency))
            }
        }

        // The list always holds at least one (possibly empty) item.
        if (list.isEmpty()) {
            list.add(EditableItem(null))
        }
    }

    private val patientTreatmentCodesExist: Boolean
        get() = treatmentCodes.size > 0

    /**
     * True only for HHA when the visit has not moved from pathways to the care plan and no
     * treatment codes were loaded. It checks the argument, not the selected discipline.
     */
    override fun locator21OrderMissingForHHA(discipline: FrequencyStringEditing.Discipline): Boolean =
        discipline.code == "HHA"
                && !pcState.isVisitTransitionedFromPathwaysToCarePlan
                && !patientTreatmentCodesExist

    /**
     * Adding a row is allowed only when every field is filled and the rows cover fewer days than
     * expected, not counting the seven-day margin.
     */
    override val canAddFrequency: Boolean
        get() = areAllFieldsPopulated(this) && expectedDayCount() > usedDayCount()

    override fun addFrequency() {
        if (!canAddFrequency) {
            throw IllegalStateException("All existing frequencies must be valid in order to add a new, blank frequency to the list.")
        }

        list.add(EditableItem(null))
    }

    override val canSave: Boolean
        get() = areAllFieldsPopulated(this)

    override fun deleteFrequency(index: Int) {
        list.removeAt(index)
    }

    override val canDelete
        get() = list.size > 1

    private fun usedDayCount(): Int =
        list.sumBy(this::dayCount)

    private fun dayCount(item: FrequencyStringEditing.ItemEditor): Int =
        selectedTimeSpan(item) * selectedRepeatCount(item)

    /**
     * The count is inclusive, so a difference of 13 days gives 14. Hospice counts from the first
     * day new visits may be scheduled instead of the current date. Other service lines return 0
     * directly, skipping the +1.
     */
    private fun expectedDayCount(): Int {
        val diffDays = when (currentEpisode.serviceLineTypeID) {
            ServiceLineType.HomeHealth.ID -> episodeEndDate.diffDays(currentDate)
            ServiceLineType.Hospice.ID -> episodeEndDate.diffDays(
                getFirstDayThatNewVisitsMayBeScheduled(currentEpisode, currentVisit, currentDate)
            )
            else -> return 0
        }

        return diffDays + 1
    }

    /**
     * Seven days of slack beyond the expected span, e.g. 14 expected gives 21 at most.
     */
    private fun maxDayCount(): Int = expectedDayCount() + 7

    private fun availableDayCount(): Int = maxDayCount() - usedDayCount()

    /**
     * Adds back this row's own days, so its options show what it could grow to.
     */
    private fun availableDayCountExcludingThis(item: FrequencyStringEditing.ItemEditor): Int = availableDayCount() + dayCount(item)

    /**
     * Unset fields count as 1 (15 for the visit ceiling), so blank rows still take at least one
     * day.
     */
    private fun maxVisitCount(item: FrequencyStringEditing.ItemEditor): Int = item.timeSpan?.maxVisitCount ?: 15

    private fun selectedTimeSpan(item: FrequencyStringEditing.ItemEditor): Int = item.timeSpan?.dayCount ?: 1

    private fun selectedVisitCount(item: FrequencyStringEditing.ItemEditor): Int = item.visitCount ?: 1

    private fun selectedRepeatCount(item: FrequencyStringEditing.ItemEditor): Int = item.timeSpanRepeatCount ?: 1

    private fun areAllFieldsPopulated(editor: FrequencyStringEditing.Editor): Boolean {
        return editor.discipline != null && editor.serviceCode != null && editor.frequencies.all { areAllFieldsPopulated(it) }
    }

    private fun areAllFieldsPopulated(item: FrequencyStringEditing.ItemEditor): Boolean {
        return item.visitCount != null && item.timeSpan != null && item.timeSpanRepeatCount != null
    }

    /**
     * Keeps disciplines that have at least one loaded service code, that are the visit's
     * discipline or HHA, and that are not already used, unless the used one is the discipline of
     * the string being edited.
     */
    private suspend fun getDisciplines(frequencyString: ServiceCodeFrequencies?): List<FrequencyStringEditing.Discipline> {
        return options.allDisciplines()
                      .filter { discipline -> allServiceCodes.any { it.discipline == discipline.code } }
                      .filter { discipline -> discipline.code == currentVisit.disciplineCode || discipline.code == "HHA" }
                      .filter { discipline -> existingDisciplines.none { it == discipline.code } || (frequencyString != null && frequencyString.serviceCode.discipline.equals(discipline.code)) }
    }

    /**
     * Falls back to the HHA codes for this visit when the order engine returns no details.
     */
    private suspend fun getTreatmentCodes(csvid: Int): List<PatientTreatmentCodes> {
        val details = newOrderEngine.getDetails(false, false)

        if (details == null || details.isEmpty())
            return options.patientTreatmentCodesForHHA(csvid)
        else {
            val treatmentCodes = mutableListOf<PatientTreatmentCodes>()
            for (det in details) {
                // A null detail yields tcid and treat of 0. The episode, visit and discipline
                // fields come from the current visit.
                val ptc = options.createPatientTreatmentCode(
                    tcid = det?.tcid ?: 0,
                    epiid = currentEpisode.epiID,
                    csvid = currentVisit.csvID,
                    treat = det?.treat ?: 0,
                    disciplineCode = currentVisit.disciplineCode,
                    serviceCodeId = currentVisit.getServiceCodeID()
                )

                // Keeps a code only if it is treated and the discipline check returns a positive
                // count; a null result counts as 0.
                if (ptc?.treat != null && ptc.isTreated && (options.treatmentCodesBelongToDispline(arrayListOf(ptc.tcid)) ?: 0) > 0) {
                    treatmentCodes.add(ptc)
                }
            }
            return treatmentCodes.toList()
        }
    }

    companion object {
        /**
         * Passed with the service line ID to limit which service codes are loaded.
         */
        private val POINTCARE_FORMATS = arrayOf("B", "N", "P", "22", "X", "7", "10", "T11", "12", "T3", "T4", "T10", "O", "2")
    }
}
