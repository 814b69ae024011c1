/*
 * Holds one documented care-plan intervention as a serializable LWBase record. Each value lives in
 * a private constructor field, and the public property over it reads the field directly. Each
 * setter stores the new value and then calls updateLWState(), so only changes made through the
 * properties reach the base-class state, not values set by the constructors.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan

import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsLongSerializer

/**
 * Serialization covers the private constructor fields, with completionTime encoded through
 * HDateTimeAsLongSerializer.
 */
@kotlinx.serialization.Serializable
data class PatientCarePlanInterventionsDocumentation(
    private var mRowId: Long? = null,
    private var mAgId: Int? = null,

    @kotlinx.serialization.Serializable(with = HDateTimeAsLongSerializer::class)
    private var mCompletionTime: HDateTime? = null,

    private var mCsvId: Int? = null,
    private var mResponse: String? = null,
    private var mDisciplineId: Int? = null,
    private var mPointCareInterventionId: String? = null,
    private var mWasProvided: Char? = null,
    private var mTransType: Char? = null
) : LWBase() {

    /**
     * Declared in the body, so these two caches are left out of the data class's equals, hashCode
     * and copy, and setting them skips updateLWState().
     */
    var responseCacheForYes: String? = null
    var responseCacheForNo: String? = null

    /**
     * Sets every field except transType, which stays null; it writes the backing fields directly,
     * so updateLWState() is not called.
     */
    constructor(rowId: Long?, agId: Int?, completionTime: HDateTime?, csvId: Int?, response: String?, disciplineId: Int?, pointCareInterventionId: String?, wasProvided: Char?) : this() {
        this.mRowId = rowId
        this.mAgId = agId
        this.mCompletionTime = completionTime
        this.mCsvId = csvId
        this.mResponse = response
        this.mDisciplineId = disciplineId
        this.mPointCareInterventionId = pointCareInterventionId
        this.mWasProvided = wasProvided
    }

    /**
     * Leaves rowId, completionTime, response and wasProvided null, and also bypasses
     * updateLWState().
     */
    constructor(agId: Int?, csvId: Int?, disciplineId: Int?, pointCareInterventionId: String?, transType: Char?) : this() {
        this.mAgId = agId
        this.mCsvId = csvId
        this.mDisciplineId = disciplineId
        this.mPointCareInterventionId = pointCareInterventionId
        this.mTransType = transType
    }

    var rowId: Long?
        get() = mRowId
        set(newValue) {
            mRowId = newValue
            updateLWState()
        }

    var agId: Int?
        get() = mAgId
        set(newValue) {
            mAgId = newValue
            updateLWState()
        }

    var completionTime: HDateTime?
        get() = mCompletionTime
        set(newValue) {
            mCompletionTime = newValue
            updateLWState()
        }

    var csvId: Int?
        get() = mCsvId
        set(newValue) {
            mCsvId = newValue
            updateLWState()
        }

    var response: String?
        get() = mResponse
        set(newValue) {
            // Runs checkLength with the name "response" and a limit of 1000 before the value is
            // stored, so the check comes ahead of both the assignment and the state update.
            checkLength("response", 1000, newValue)
            mResponse = newValue
            updateLWState()
        }

    var disciplineId: Int?
        get() = mDisciplineId
        set(newValue) {
            mDisciplineId = newValue
            updateLWState()
        }

    var pointCareInterventionId: String?
        get() = mPointCareInterventionId
        set(newValue) {
            mPointCareInterventionId = newValue
            updateLWState()
        }

    var wasProvided: Char?
        get() = mWasProvided
        set(newValue) {
            mWasProvided = newValue
            updateLWState()
        }

    var transType: Char?
        get() = mTransType
        set(newValue) {
            mTransType = newValue
            updateLWState()
        }
}
