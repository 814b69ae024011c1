/*
 * Checks a visit's vital sign readings and orders vital sign types for display. Validate first
 * blocks on unreviewed parameters when they are editable. Inside a visit it then runs
 * validateAllExistAndDSM, which walks each configured VitalSigns type that has no reading and
 * applies disease-state-management rules through checkValidations. After that, processAlerts
 * compares readings with the parameters. mDsmVitalSignCodesValidated persists between calls, so a
 * missing code accepted once is not raised again until refreshDSMValidated clears it. Each result
 * is a VitalSignsValidationResponse whose type tells the caller to show an error, request a note,
 * show alerts or proceed.
 */
package com.zenlano.pc.business.vitalsigns

import com.zenlano.android.pc.datasource.DiseaseStateManagementDataSource
import com.zenlano.android.pc.datasource.NotesDataSource
import com.zenlano.android.pc.datasource.VitalSignsDataSource
import com.zenlano.core.Utilities
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.ResourceString
import com.zenlano.pc.constants.ServiceLineType
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignParameters
import com.zenlano.pc.interfaces.lw.VitalSignTypes
import com.zenlano.pc.interfaces.lw.VitalSignValidations

class VitalSignsModel(
    val vitalSignsDataSource: VitalSignsDataSource,
    val diseaseDataSource: DiseaseStateManagementDataSource,
    val notesDataSource: NotesDataSource,
    val vitalSignParameterCheck: VitalSignParametersCheck,
    val pcState: PCState
) {
    private var mDsmCurrentVitalSignCode: String? = null // most recently validated DSM vital sign code
    private var mDsmVitalSignCodesValidated: MutableList<String> = ArrayList() // vs codes already validated for DSM - each code is only checked once
    /**
     * Filled once at construction through the diagnoses getter and passed to every
     * getValidationInfo lookup; later diagnosis changes are not seen.
     */
    private var mDiagnoses: IntArray = this.diagnoses

    /**
     * Each read queries the data source again for the current episode.
     */
    private val diagnoses: IntArray
        get() = diseaseDataSource.getDiagnoses(pcState.Episode.epiID).toIntArray()

    fun Validate(verifiedTypes: List<VitalSignTypes>?): VitalSignsValidationResponse {

        if (!areParametersReadOnly()) {
            val vitalSignParameters: VitalSignParameters? = vitalSignsDataSource.getParametersByEpiid(pcState.Episode.epiID)
            // A parameter record with a null or 0 csvid stops validation with a review message; a
            // missing record does not stop it here and is reported later by processAlerts.
            if (vitalSignParameters != null && (vitalSignParameters.getcsvid() == null || vitalSignParameters.getcsvid() == 0))
                return VitalSignsValidationResponse(
                    VitalSignsValidationResponse.ResponseType.ErrorWithMessage,
                    "Please review Vital Sign Parameters")
        }

        // Outside a visit nothing is checked beyond parameters, and the result is Validated.
        if (pcState.isInVisit) {
            val response = validateAllExistAndDSM(verifiedTypes)
            // Only a Validated result goes on to alert checking; any other result is returned
            // unchanged.
            if (response.validationResponseType != VitalSignsValidationResponse.ResponseType.Validated)
                return response
            return processAlerts()
        }

        return VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.Validated, "")
    }

    fun processAlerts(): VitalSignsValidationResponse {
        // With no parameter record, the response depends on editability: editable parameters get
        // the type offering to go back and check them, read-only ones get a plain failure message.
        vitalSignsDataSource.getParametersByEpiid(pcState.Episode.epiID) ?: return if (!areParametersReadOnly()) {
            VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.VSParametersNullReadOnly,
                "Unable to validate vital sign alerts.\nWould you like to go back and check the parameters?")
        } else {
            VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.VSParametersNull,
                "Unable to validate vital sign alerts")
        }
        // Any alerts found are carried in a DisplayVSAlert response; an empty result means
        // Validated.
        val vitalSignAlerts = vitalSignParameterCheck.validateReadingsAgainstParameters()
        if (vitalSignAlerts.any())
            return VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.DisplayVSAlert, "", null, vitalSignAlerts)
        return VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.Validated, "")
    }

    fun refreshDSMValidated(verifiedTypes: List<VitalSignTypes>?) {
        // A null or empty verified list means nothing has been confirmed, so all remembered codes
        // are dropped and every missing code is checked again.
        if (verifiedTypes.isNullOrEmpty())
            mDsmVitalSignCodesValidated.clear()
    }

    fun validateAllExistAndDSM(verifiedTypes: List<VitalSignTypes>?): VitalSignsValidationResponse {
        var pediatricMessage = ""
        try {
            // The finally block commits this transaction even on early returns or exceptions.
            vitalSignsDataSource.startDBTransaction()
            refreshDSMValidated(verifiedTypes)

            val vitalSignCodesEntered: Array<String>? = vitalSignsDataSource.getDistinctEnteredVitalSignReadings(
                pcState.Visit.csvID, pcState.Encounter.encounterID)
            // With no readings at all the visit is Incomplete before any type is examined.
            if (vitalSignCodesEntered == null || vitalSignCodesEntered.isEmpty())
                return VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.Incomplete, "")

            for (currentVitalSign in VitalSigns.values()) {
                // Blood pressure is reached through BPSYSTOLIC via checkBloodPressure, so the
                // combined and diastolic entries are skipped here, as is VSPARAMS.
                if (currentVitalSign == VitalSigns.BLOODPRESSURE || currentVitalSign == VitalSigns.BPDIASTOLIC || currentVitalSign == VitalSigns.VSPARAMS)
                    continue

                var currentType = vitalSignsDataSource.getByServiceLineTypeAndVitalSignType(
                    pcState.Episode.serviceLineTypeID, currentVitalSign.TypeId
                )
                // Types not configured for this service line are ignored.
                if (currentType == null)
                    continue

                // pediatricMessage is never reset, so once a pediatric type is seen, later
                // messages in this pass also carry the pediatric text.
                if (currentType.isPediatric.equals('Y'))
                    pediatricMessage = ResourceString.VitalSignDSMPediatric.toString()

                if (typeExistsInReadings(currentType, vitalSignCodesEntered))
                    continue  // Exists so check next type

                if (currentType.vitalSignCode == null || mDsmVitalSignCodesValidated.contains(currentType.vitalSignCode!!))
                    continue // Do not check vs code again if already checked

                val tempVitalSignCode = currentType.vitalSignCode!! // original code, kept before checkBloodPressure may swap in the blood pressure type
                // If no blood pressure type is configured, systolic is skipped.
                currentType = checkBloodPressure(currentVitalSign, currentType) ?: continue

                // The first type that yields a response ends the pass; types after it are checked
                // on a later call.
                val response = checkValidations(verifiedTypes, currentType, tempVitalSignCode, pediatricMessage)
                if (response != null)
                    return response
            }
        } finally {
            vitalSignsDataSource.commitDBTransaction()
        }

        return VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.Validated, "")
    }

    // Blood pressure is kept separate from systolic and diastolic so need special handling
    private fun checkBloodPressure(currentVitalSign: VitalSigns, currentType: VitalSignTypes): VitalSignTypes? {
        // A missing systolic reading is judged by the blood pressure type's rules; a null lookup
        // makes the caller skip it, and other types come back unchanged.
        if (currentVitalSign === VitalSigns.BPSYSTOLIC) // Check on Blood Pressure instead
            return vitalSignsDataSource.getByServiceLineTypeAndVitalSignType(
                pcState.Episode.serviceLineTypeID, VitalSigns.BLOODPRESSURE.TypeId
            )
        return currentType
    }

    /**
     * Uses only the first validation record. Critical rules return ErrorWithAction until the type
     * is verified, then Incomplete. Non-critical rules return ErrorWithAction until verified, then
     * RequestNotesEntry once. Other levels return ErrorWithAction until verified, then record the
     * code. With no record the code is simply recorded. A null return lets the caller's loop
     * continue.
     */
    private fun checkValidations(
        verifiedTypes: List<VitalSignTypes>?,
        currentType: VitalSignTypes,
        vitalSignCodeOrg: String,
        pediatricMessage: String
    ): VitalSignsValidationResponse? {
        val vitalSignValidations: List<VitalSignValidations> = vitalSignsDataSource.getValidationInfo(
            mDiagnoses,
            pcState.Episode.serviceLineTypeID,
            pcState.Visit.disciplineCode,
            currentType.vitalSignCode
        )

        if (vitalSignValidations.size > 0) {
            val validations: VitalSignValidations = vitalSignValidations[0]
            if (validations.getcriticallevel().equals(VitalSignsBaseHelper.VitalSignValidationLevel.CRITICAL._code)) {
                if (verifiedTypes == null || !verifiedTypes.any { it.vitalSignCode.equals(currentType.vitalSignCode) })
                    return VitalSignsValidationResponse(
                        VitalSignsValidationResponse.ResponseType.ErrorWithAction,
                        validations.getmessage() + ResourceString.VitalSignDSMGoBack.toString() + pediatricMessage,
                        currentType
                    )
                // A verified critical type still cannot be passed over, so the visit stays
                // Incomplete.
                return VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.Incomplete, "")
            } else if (validations.getcriticallevel().equals(VitalSignsBaseHelper.VitalSignValidationLevel.NONCRITICAL._code)) {
                if (verifiedTypes != null && verifiedTypes.any { it.vitalSignCode.equals(currentType.vitalSignCode) }) {
                    // On the next call after the note request, the code is already recorded, so
                    // this branch falls through to return null.
                    if (!mDsmVitalSignCodesValidated.contains(currentType.vitalSignCode!!)) {
                        // User has chosen to proceed so ask for a note
                        addVitalSignCodeToValidatedDSMVitalSignCodes(currentType.vitalSignCode!!)
                        val noteText = getNoteText(currentType)
                        return VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.RequestNotesEntry, noteText)
                    }
                } else {
                    return VitalSignsValidationResponse(
                        VitalSignsValidationResponse.ResponseType.ErrorWithAction,
                        validations.getmessage() + ResourceString.VitalSignDSMGoBack.toString() + pediatricMessage,
                        currentType
                    )
                }
            } else { // else there is validation info for vs, but it is not critical or non-critical
                // once verified, add to list.
                if (verifiedTypes != null && verifiedTypes.any { it.vitalSignCode.equals(currentType.vitalSignCode) }) {
                    // Records the original code rather than the swapped blood pressure code,
                    // matching the lookup the caller makes before swapping.
                    addVitalSignCodeToValidatedDSMVitalSignCodes(vitalSignCodeOrg)
                    return null
                }
                return VitalSignsValidationResponse(
                    VitalSignsValidationResponse.ResponseType.ErrorWithAction,
                    validations.getmessage() + ResourceString.VitalSignDSMGoBack.toString() + pediatricMessage,
                    currentType
                )
            }
        } else {
            // no validations listed for this service line type, discipline and vital type => normal, so add to list.
            addVitalSignCodeToValidatedDSMVitalSignCodes(vitalSignCodeOrg)
        }

        return null
    }

    /**
     * A non-pediatric type is required when its fieldRequired flag is set; a pediatric type only
     * when isPedsRequired is true; and the home health SOC/ROC rule can make any type required.
     */
    fun isRequired(type: VitalSignTypes, isPedsRequired: Boolean = false): Boolean {
        val isPed = Utilities.toBoolean(type.isPediatric)
        val isRequired = Utilities.toBoolean(type.fieldRequired)
        return (!isPed && isRequired) || (isPed && isPedsRequired) || isHHSOCRequired(type)
    }

    /**
     * True only inside a visit with a SOC/ROC visit format on the HomeHealth service line, when
     * the type's code maps to a VitalSigns entry flagged as an OASIS type.
     */
    fun isHHSOCRequired(type: VitalSignTypes): Boolean {
        if (pcState.isInVisit) {
            val visitFormat = pcState.Visit.visitFormat
            if (visitFormat.isSocRocVisitFormat && pcState.Episode.serviceLineTypeID == ServiceLineType.HomeHealth.ID
                &&  VitalSigns.getByTypeCode(type.vitalSignCode) != null) {
                val vs = VitalSigns.getByTypeCode(type.vitalSignCode)
                if (vs.isOasisVitalSignType)
                    return true
            }
        }
        return false
    }

    /**
     * Parameters are read-only outside a visit, and inside one when the visit format says so; they
     * are editable only in a visit with an editable format.
     */
    protected fun areParametersReadOnly(): Boolean {
        if (pcState.isInVisit) {
            val visitFormat = pcState.Visit.visitFormat
            if (visitFormat.isReadOnlyVitalSignParametersFormat) {
                return true
            }
        }
        return !pcState.isInVisit
    }

    /**
     * Builds the standard non-critical sentence for the code. If an existing clinical exception
     * note already contains it, that note is returned unchanged. Otherwise the sentence is
     * appended after the existing text and a blank line. A note with null text gives " \n\n "
     * followed by the sentence.
     */
    fun getNoteText(type: VitalSignTypes): String {
        var noteText = ResourceString.VitalSignDSMNonCriticalNote.toString() + type.vitalSignCode + ResourceString.VitalSignDSMNonCriticalNoteReason.toString()
        val dsmNotes = notesDataSource.getClinicalExceptionNote(
            pcState.Episode.epiID, pcState.Visit.csvID, pcState.Agent.agentID
        )
        if (dsmNotes != null) {
            val dsmText: String = dsmNotes.noteText ?: ""
            if (dsmText.contains(noteText)) {
                noteText = dsmText
            } else
                noteText = dsmText + " \n\n " + noteText
        }
        return noteText
    }

    private fun addVitalSignCodeToValidatedDSMVitalSignCodes(vitalsigncode: String) {
        mDsmVitalSignCodesValidated.add(vitalsigncode)
        mDsmCurrentVitalSignCode = vitalsigncode
    }

    /**
     * A null list or type counts as not entered.
     */
    private fun typeExistsInReadings(type: VitalSignTypes?, vitalSignCodesEntered: Array<String>?): Boolean {
        if (vitalSignCodesEntered == null || type == null)
            return false
        return vitalSignCodesEntered.any { it == type.vitalSignCode }
    }

    /**
     * Changes fieldRequired and displayOrder on the given objects and returns the same list.
     * Numbers run from 1 in three blocks, each kept in its previous display order: required
     * non-OASIS, then required OASIS, then non-required. For example, two required, one required
     * OASIS and two optional types get 1–2, 3 and 4–5.
     */
    fun sortVitalSigns(vitalSignTypes: List<VitalSignTypes>, collectPeds: Boolean): List<VitalSignTypes> {
        for (visitVitals in vitalSignTypes) {
            visitVitals.fieldRequired = Utilities.boolean2DBFlagChar(isRequired(visitVitals, collectPeds))
        }

        val reqVitalSigns = vitalSignTypes.filter { it.fieldRequired.equals('Y') && !VitalSigns.getByTypeId(it.vitalSignTypeId).isOasisVitalSignType }.sortedBy { it.displayOrder }
        val reqOasisVitalSigns = vitalSignTypes.filter { it.fieldRequired.equals('Y') && VitalSigns.getByTypeId(it.vitalSignTypeId).isOasisVitalSignType }.sortedBy { it.displayOrder }
        val nonreqVitalSigns = vitalSignTypes.filter { it.fieldRequired.equals('N') }.sortedBy { it.displayOrder }

        var displayOrder = 1
        for (visitVitals in reqVitalSigns) {
            visitVitals.displayOrder = displayOrder
            displayOrder += 1
        }
        for (visitVitals in reqOasisVitalSigns) {
            visitVitals.displayOrder = displayOrder
            displayOrder += 1
        }
        for (visitVitals in nonreqVitalSigns) {
            visitVitals.displayOrder = displayOrder
            displayOrder += 1
        }

        // force BMI to the end by moving displayOrder
        val bmi = vitalSignTypes.firstOrNull { it.vitalSignCode.equals(VitalSigns.BMI.TypeCode) }
        // BMI is given the list size, the largest number handed out above; for example, five types
        // gives it 5.
        bmi?.displayOrder = vitalSignTypes.size

        return vitalSignTypes
    }

    /**
     * Both multi-answer lookups pass straight to the data source, one keyed by a visit reading ID
     * and the other by a client reading ID.
     */
    fun getVitalSignMultiAnswerByVisitVitalReadingID(visitReadingID: Int): List<Int> {
        return vitalSignsDataSource.getVitalSignMultiAnswerByVisitVitalReadingID(visitReadingID)
    }
    fun getVitalSignMultiAnswerByClientVitalReadingID(clientReadingID: Int): List<Int> {
        return vitalSignsDataSource.getVitalSignMultiAnswerByClientVitalReadingID(clientReadingID)
    }
}
