package com.zenlano.pc.clientcalendar.frequencybasedplotting

import com.zenlano.interfaces.HDate
import com.zenlano.pc.interfaces.lw.PatientTreatmentCodes

/**
 * The FrequencyStringEditing interface contains the internal types, data, and functionality that collective
 * represent the frequency string editing interface.  That is, it is the holder for all of the things that relate to
 * An MVP interface implementation so that both the UI and non-UI portions are not intermingled.
 *
 * It also defines the interface for a class that allows the caller to turn the UI representation into a frequency string
 */
interface FrequencyStringEditing {

    /**
     * toString returns the name so a list widget can show it directly.
     */
    data class Discipline(val key: Int, val code: String, val name: String) {
        override fun toString(): String = name
    }



    interface ItemEditor {

        var visitCount: Int?
        val visitCountOptions: List<Int>

        var timeSpan: Every?
        val timeSpanOptions: List<Every>

        var timeSpanRepeatCount: Int?
        val timeSpanRepeatCountOptions: List<Int>

        /**
         * Returns null until all three fields are chosen, so a partly filled row never yields a
         * Frequency.
         */
        fun toFrequency(): Frequency? {
            return if (visitCount != null && timeSpan != null && timeSpanRepeatCount != null) {
                // The !! reads again the mutable properties that were checked above; they must not
                // change between the check and the read.
                Frequency(visitCount!!, timeSpan!!, timeSpanRepeatCount!!)
            } else {
                null
            }
        }

    }

    /**
     * Defines the outside interfaces for the Editor.  For data that needs to be provided to the editor after it is
     * constructed and/or is sourced locally - see the method documentation for the Editor interface
     */
    interface Options {

        /**
         * Returns a discipline key for the given treatment code ids, or null when none applies.
         */
        suspend fun treatmentCodesBelongToDispline(tcids: ArrayList<Int>): Int?

        /**
         * @param csvid used to pull the necessary HHA intervention specific data
         *
         * @return the list of intervention codes used in a care plan
         */
        suspend fun patientTreatmentCodesForHHA(csvid: Int): List<PatientTreatmentCodes>

        /**
         * @return all of the disciplines
         */
        suspend fun allDisciplines(): List<Discipline>

        /**
         * @return all of the service codes for the given service line and PointCare formats.
         */
        suspend fun allServiceCodes(serviceLineId: Int, pointcareFormats: Array<String>): List<ServiceCode>

        /**
         * Returns null when no code was created, so callers must handle that case.
         */
        suspend fun createPatientTreatmentCode(
            tcid: Int,
            epiid: Int,
            csvid: Int,
            treat: Int,
            disciplineCode: String,
            serviceCodeId: Int
        ): PatientTreatmentCodes?
    }

    /**
     * This is the UI editor definition for a Frequency.  Most of the data is present at creation of the editor (or
     * is derived from the data present - such as the valid time spans) but some of the data needs to be provided
     * asynchronously as it is sourced out of a database.
     */
    interface Editor {

        val canAddFrequency: Boolean
        val canDelete: Boolean
        val canSave: Boolean

        val currentDate: HDate?

        var discipline: Discipline?
        val disciplineOptions: List<Discipline>

        var serviceCode: ServiceCode?
        /**
         * The list should be a subset-by-looking of all of the possible frequency strings.  That is it trims
         * objectively what options shouldn't even be considered for this discipline.
         */
        val serviceCodeOptions: List<ServiceCode>

        val frequencies: List<ItemEditor>

        val episodeStartDate: HDate?
        val episodeEndDate: HDate?

        val existingDisciplines: List<String>

        /**
         * Must run before the editor is used, since the options sourced from the database are
         * loaded asynchronously here.
         */
        suspend fun initialize(
            startDate: HDate? = null, endDate: HDate? = null, currentDate: HDate? = null,
            frequencyString: ServiceCodeFrequencies? = null, existingDisciplines: List<String>)

        fun addFrequency()

        /**
         * index is a position in frequencies.
         */
        fun deleteFrequency(index: Int)

        /**
         * Copied to a local so the null check holds for the mutable property. Rows that are
         * incomplete are dropped without notice, so the result can have fewer frequencies than
         * rows.
         */
        fun toFrequencyString(): ServiceCodeFrequencies? {
            val serviceCode = serviceCode
            return if (serviceCode == null) {
                null
            } else {
                ServiceCodeFrequencies(serviceCode, frequencies.mapNotNull { it.toFrequency() })
            }
        }

        fun locator21OrderMissingForHHA(discipline: Discipline): Boolean
    }
}
