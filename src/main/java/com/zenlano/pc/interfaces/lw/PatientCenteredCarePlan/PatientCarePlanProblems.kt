/*
 * Holds one care-plan problem as a serializable record. Its fields are private and are exposed
 * through public properties whose setters store the new value and then call updateLWState from
 * LWBase. The description setter also runs checkLength first, with a limit of 1000. The IText
 * methods map the text to description and the IDs to problemId and pointCareProblemId.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan

import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsLongSerializer
import com.zenlano.pc.interfaces.IText
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName repeats its private field name, so a field can be renamed without changing its
 * serialized key as long as the SerialName stays. mTransactionDate is written as a long through
 * HDateTimeAsLongSerializer.
 */
@Serializable
data class PatientCarePlanProblems (
    @SerialName("mRowId")
    private var mRowId: Long? = null,

    @SerialName("mProblemId")
    private var mProblemId: Int? = null,

    @SerialName("mPointCareProblemId")
    private var mPointCareProblemId: String? = null,

    @SerialName("mPatientSetId")
    private var mPatientSetId: Int? = null,

    @SerialName("mDescription")
    private var mDescription: String? = null,

    @SerialName("mTransactionDate")
    @Serializable(with = HDateTimeAsLongSerializer::class)
    private var mTransactionDate: HDateTime? = null,

    @SerialName("mTransType")
    private var mTransType: Char? = null,

    @SerialName("mTemplateProblemSetId")
    private var mTemplateProblemSetId: Int? = null,

    @SerialName("mStatus")
    private var mStatus: Int? = null,

    @SerialName("mSynced")
    private var mSynced: Char? = null,
    ) : LWBase(), IText {

    var rowId: Long?
        get() = mRowId
        set(newValue) {
            mRowId = newValue
            // The field is assigned before updateLWState is called, so the state update sees the
            // new value. The other setters follow the same order.
            updateLWState()
        }

    var templateProblemSetId: Int?
        get() = mTemplateProblemSetId
        set(newValue) {
            mTemplateProblemSetId = newValue
            updateLWState()
        }

    var problemId: Int?
        get() = mProblemId
        set(newValue) {
            mProblemId = newValue
            updateLWState()
        }

    var pointCareProblemId: String?
        get() = mPointCareProblemId
        set(newValue) {
            mPointCareProblemId = newValue
            updateLWState()
        }

    var description: String?
        get() = mDescription
        set(newValue) {
            // Description is limited to 1000 characters
            checkLength("description", 1000, newValue)
            // checkLength runs before this store, so anything it does with an over-long value
            // happens while mDescription still holds the old text.
            mDescription = newValue
            updateLWState()
        }

    var patientSetId: Int?
        get() = mPatientSetId
        set(newValue) {
            mPatientSetId = newValue
            updateLWState()
        }

    var transType: Char?
        get() = mTransType
        set(newValue) {
            mTransType = newValue
            updateLWState()
        }

    var synced: Char?
        get() = mSynced
        set(newValue) {
            mSynced = newValue
            updateLWState()
        }

    var transactionDate: HDateTime?
        get() = mTransactionDate
        set(newValue) {
            mTransactionDate = newValue
            updateLWState()
        }

    var status: Int?
        get() = mStatus
        set(newValue) {
            mStatus = newValue
            updateLWState()
        }

    override fun getText(): String  {
        // A null description gives an empty string, so callers never receive null.
        return description ?: ""
    }

    override fun getID(): Int? {
        // Returns the problem id, not rowId.
        return mProblemId
    }

    override fun setText(value: String) {
        // Goes through the description property rather than mDescription, so both the length check
        // and updateLWState apply.
        description = value
    }

    override fun getPointCareID(): String {
        // A null mPointCareProblemId gives an empty string.
        return mPointCareProblemId ?: ""
    }
}
