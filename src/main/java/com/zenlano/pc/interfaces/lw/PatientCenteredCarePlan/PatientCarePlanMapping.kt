/*
 * Holds one nullable record linking a patient, admission and care plan to a problem, goal and
 * intervention id, plus a row id and a one-character transaction type. Public properties read and
 * write private constructor fields, and every setter calls updateLWState after assigning.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan

import com.zenlano.core.LWBase
import kotlinx.serialization.Serializable

/**
 * Only the m-prefixed constructor fields are serialized, under those names; each defaults to null,
 * and decoding fills them directly without calling updateLWState.
 */
@Serializable
data class PatientCarePlanMapping(
        private var mRowId: Long? = null,
        private var mPointCareGoalId: String? = null,
        private var mPointCareInterventionId: String? = null,
        private var mPatientId: Int? = null,
        private var mPointCareProblemId: String? = null,
        private var mAdmissionId: Int? = null,
        private var mTransType: Char? = null,
        private var mCarePlanId: Int? = null
) : LWBase() {

    // Each setter marks the lightweight object's state as changed.
    var rowId: Long?
        get() = mRowId
        set(newValue) {
            mRowId = newValue
            // Runs after the assignment, and even when the new value equals the old one.
            updateLWState()
        }

    var pointCareGoalId: String?
        get() = mPointCareGoalId
        set(newValue) {
            mPointCareGoalId = newValue
            updateLWState()
        }

    var pointCareInterventionId: String?
        get() = mPointCareInterventionId
        set(newValue) {
            mPointCareInterventionId = newValue
            updateLWState()
        }

    var patientId: Int?
        get() = mPatientId
        set(newValue) {
            mPatientId = newValue
            updateLWState()
        }

    var pointCareProblemId: String?
        get() = mPointCareProblemId
        set(newValue) {
            mPointCareProblemId = newValue
            updateLWState()
        }

    var admissionId: Int?
        get() = mAdmissionId
        set(newValue) {
            mAdmissionId = newValue
            updateLWState()
        }

    var transType: Char?
        get() = mTransType
        set(newValue) {
            mTransType = newValue
            updateLWState()
        }

    /**
     * Each backing field feeds the generated equals and hashCode, so any setter changes their
     * results.
     */
    var carePlanId: Int?
        get() = mCarePlanId
        set(newValue) {
            mCarePlanId = newValue
            updateLWState()
        }
}
