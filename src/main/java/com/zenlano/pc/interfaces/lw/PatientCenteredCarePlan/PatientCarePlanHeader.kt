/*
 * Holds a patient care plan's identifying numbers (row, plan, patient, admission, lock) as a
 * nullable, serializable record. Private constructor fields hold the data, and public properties
 * wrap them so that assignment also calls LWBase's updateLWState().
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan

import com.zenlano.core.LWBase
import kotlinx.serialization.Serializable

/**
 * Only the private m-prefixed constructor fields are serialized and used by equals and copy. The
 * public properties have no backing fields, so decoding fills the m-fields directly without
 * calling updateLWState().
 */
@Serializable
data class PatientCarePlanHeader(
    private var mRowId: Long? = null,
    private var mPatientCarePlanId: Int? = null,
    private var mPatientId: Int? = null,
    private var mAdmissionID: Int? = null,
    private var mLockId: Int? = null,
) : LWBase() {
    // Each setter marks the record as changed via updateLWState().
    var rowId: Long?
        get() = mRowId
        set(newValue) {
            // Storing the value before updateLWState() means the state update runs after the field
            // already holds the new value.
            mRowId = newValue
            updateLWState()
        }

    var patientCarePlanId: Int?
        get() = mPatientCarePlanId
        set(newValue) {
            mPatientCarePlanId = newValue
            updateLWState()
        }

    var patientId: Int?
        get() = mPatientId
        set(newValue) {
            mPatientId = newValue
            updateLWState()
        }

    var admissionID: Int?
        get() = mAdmissionID
        set(newValue) {
            mAdmissionID = newValue
            updateLWState()
        }

    var lockId: Int?
        get() = mLockId
        set(newValue) {
            mLockId = newValue
            updateLWState()
        }
}
