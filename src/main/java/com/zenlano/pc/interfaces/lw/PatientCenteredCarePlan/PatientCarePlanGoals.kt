/*
 * Holds one goal of a patient's care plan as a serializable record, with an optional documentation
 * object attached. The id, description, date, status and sync fields are private and reached only
 * through get/set pairs. Each setter stores the new value and then calls updateLWState from
 * LWBase, so base-class state follows every field change made this way. The transaction date is
 * written through HDateTimeAsLongSerializer rather than as an object.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan

import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsLongSerializer
import kotlinx.serialization.Serializable

/**
 * Because this is a data class, equals, hashCode and copy cover all twelve constructor properties,
 * including goalDocumentation and mSynced. Two records with the same goal fields but a different
 * sync flag therefore compare unequal.
 */
@Serializable
data class PatientCarePlanGoals(
        private var mRowId: Long? = null,

        private var mGoalId: Int? = null,
        private var mPointCareGoalId: String? = null,
        private var mPatientSetId: Int? = null,
        private var mDescription: String? = null,
        @Serializable(with = HDateTimeAsLongSerializer::class)
        private var mTransactionDate: HDateTime? = null,
        private var mTransType: Char? = null,
        private var mTemplateGoalSetId: Int? = null,
        private var mProcessId: Int? = null,
        private var mStatus: Int? = null,
        var goalDocumentation: PatientCarePlanGoalsDocumentation? = null,
        private var mSynced: Char? = null
) : LWBase() {
        /**
         * Builds a goal from its ten core fields and passes null for goalDocumentation. mSynced is
         * left to its null default, so documentation and the sync flag must be set afterwards.
         */
        constructor(
                rowId: Long? = null,
                goalId: Int? = null,
                pointCareGoalId: String? = null,
                patientSetId: Int? = null,
                description: String? = null,
                transactionDate: HDateTime? = null,
                transType: Char? = null,
                templateGoalSetId: Int? = null,
                processId: Int? = null,
                status: Int? = null
        ) : this(rowId, goalId, pointCareGoalId, patientSetId, description, transactionDate, transType,
                templateGoalSetId, processId, status, null)

        fun getRowId(): Long? {
                return mRowId
        }

        /**
         * Assigns the field first, then calls updateLWState, so that call runs after the new value
         * is stored; the other setters follow the same order.
         */
        fun setRowId(rowId: Long?) {
                mRowId = rowId
                updateLWState()
        }

        fun getProcessId(): Int? {
                return mProcessId
        }

        fun setProcessId(processId: Int?) {
                mProcessId = processId
                updateLWState()
        }

        fun getGoalId(): Int? {
                return mGoalId
        }

        fun setGoalId(goalId: Int?) {
                mGoalId = goalId
                updateLWState()
        }

        fun getPointCareGoalId(): String? {
                return mPointCareGoalId
        }

        fun setPointCareGoalId(pointCareGoalId: String?) {
                mPointCareGoalId = pointCareGoalId
                updateLWState()
        }

        fun getPatientSetId(): Int? {
                return mPatientSetId
        }

        fun setPatientSetId(patientSetId: Int?) {
                mPatientSetId = patientSetId
                updateLWState()
        }

        fun getDescription(): String? {
                return mDescription
        }

        fun setDescription(description: String?) {
                // Only the description setter calls checkLength, passing the field name and the
                // limit 1000 before the value is stored.
                checkLength("description", 1000, description)
                mDescription = description
                updateLWState()
        }

        fun getTemplateGoalSetId(): Int? {
                return mTemplateGoalSetId
        }

        fun setTemplateGoalSetId(templateGoalSetId: Int?) {
                mTemplateGoalSetId = templateGoalSetId
                updateLWState()
        }

        fun getTransType(): Char? {
                return mTransType
        }

        fun setTransType(transType: Char?) {
                mTransType = transType
                updateLWState()
        }

        fun getTransactionDate(): HDateTime? {
                return mTransactionDate
        }

        fun setTransactionDate(transactionDate: HDateTime?) {
                mTransactionDate = transactionDate
                updateLWState()
        }

        fun getSynced(): Char? {
                return mSynced
        }

        /**
         * The sync flag goes through updateLWState like any other field, so marking a record as
         * synced is itself a tracked change.
         */
        fun setSynced(synced: Char?) {
                mSynced = synced
                updateLWState()
        }

        fun getStatus(): Int? {
                return mStatus
        }

        fun setStatus(status: Int?) {
                mStatus = status
                updateLWState()
        }
}
