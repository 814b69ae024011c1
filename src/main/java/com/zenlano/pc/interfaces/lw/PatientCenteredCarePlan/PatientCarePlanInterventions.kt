/*
 * Holds one patient care-plan intervention record as a serializable data class whose fields are
 * private and reached through getter and setter pairs. Every setter stores its value and then
 * calls updateLWState() from LWBase, but values passed to a constructor are stored without that
 * call. The transaction date is serialized as a long through HDateTimeAsLongSerializer. Two
 * secondary constructors fill in the columns they lack and hand off to the primary constructor.
 * Through IWoundCareDesc, the description is also offered as the wound care text.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan

import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsLongSerializer
import com.zenlano.interfaces.IWoundCareDesc
import kotlinx.serialization.Serializable

/**
 * Of all the state, only interventionDocumentations is a public property with no custom setter, so
 * replacing it never calls updateLWState().
 */
@Serializable
data class PatientCarePlanInterventions(
    private var mRowId: Long?= null,
    private var mInterventionId: Int?= null,
    private var mPointCareInterventionId: String? = null,
    private var mPatientSetId: Int? = null,
    private var mDescription: String? = null,
    @Serializable(with = HDateTimeAsLongSerializer::class)
    private var mTransactionDate: HDateTime? = null,
    private var mTransType: Char? = null,
    private var mTemplateInterventionSetId: Int? = null,
    private var mDisciplines: List<Int> = emptyList(),
    private var mStatus: Int? = null,
    private var mDisciplineCode: String? = null,
    private var mSynced: Char? = null,
    var interventionDocumentations: List<PatientCarePlanInterventionsDocumentation> = emptyList()
) : LWBase(
), IWoundCareDesc {

    /**
     * Passes its ten values on in the same order and adds null as the 11th argument, which is the
     * discipline code. Synced is left null and the documentation list is left empty. The
     * disciplines argument is a List, so this call cannot match the other 11-parameter
     * constructor.
     */
    constructor(
        rowId: Long?,
        interventionId: Int?,
        pointCareInterventionId: String?,
        patientSetId: Int?,
        description: String?,
        transactionDate: HDateTime?,
        transType: Char?,
        templateInterventionSetId: Int?,
        disciplines: List<Int>,
        status: Int?
    ) : this(rowId, interventionId, pointCareInterventionId, patientSetId, description, transactionDate, transType, templateInterventionSetId, disciplines, status, null)

    /**
     * Has no disciplines parameter, so it puts a new empty ArrayList in that slot. Its status,
     * discCode and synced then line up with the primary constructor's status, discipline code and
     * synced slots.
     */
    constructor(
        rowId: Long?,
        interventionId: Int?,
        pointCareInterventionId: String?,
        patientSetId: Int?,
        description: String?,
        transactionDate: HDateTime?,
        transType: Char?,
        templateInterventionSetId: Int?,
        status: Int?,
        discCode: String?,
        synced:Char?
    ) : this(rowId, interventionId, pointCareInterventionId, patientSetId, description, transactionDate, transType, templateInterventionSetId,
             ArrayList<Int>(), status, discCode, synced)

    /**
     * Unlike the other fields, this one is a Kotlin property, so callers write obj.synced instead
     * of calling a setter method.
     */
    var synced:Char?
        get() = mSynced
        set(pSynced) {
            this.mSynced = pSynced
            updateLWState()
        }

    fun getRowId(): Long? {
        return this.mRowId
    }

    fun setRowId(pRowId: Long?) {
        this.mRowId = pRowId
        updateLWState()
    }

    fun getInterventionId(): Int? {
        return mInterventionId
    }

    fun setInterventionId(pInterventionId: Int?) {
        this.mInterventionId = pInterventionId
        updateLWState()
    }

    fun getPointCareInterventionId(): String? {
        return mPointCareInterventionId
    }

    fun setPointCareInterventionId(pPointCareInterventionId: String?) {
        this.mPointCareInterventionId = pPointCareInterventionId
        updateLWState()
    }

    fun getPatientSetId(): Int? {
        return mPatientSetId
    }

    fun setPatientSetId(pPatientSetId: Int?) {
        this.mPatientSetId = pPatientSetId
        updateLWState()
    }

    fun getTemplateInterventionSetId(): Int? {
        return mTemplateInterventionSetId
    }

    fun setTemplateInterventionSetId(pTemplateInterventionSetId: Int?) {
        this.mTemplateInterventionSetId = pTemplateInterventionSetId
        updateLWState()
    }

    fun getDescription(): String? {
        return mDescription
    }

    fun setDescription(description: String?) {
        // Runs checkLength with the field name and a limit of 1000 before storing, so the
        // assignment and the state update only happen once that call returns.
        checkLength("description", 1000, description)
        this.mDescription = description
        updateLWState()
    }

    fun getTransactionDate(): HDateTime? {
        return mTransactionDate
    }

    fun setTransactionDate(pTransactionDate: HDateTime?) {
        this.mTransactionDate = pTransactionDate
        updateLWState()
    }

    fun getTransType(): Char? {
        return mTransType
    }

    fun setTransType(pTransType: Char?) {
        this.mTransType = pTransType
        updateLWState()
    }

    fun getDisciplines(): List<Int> {
        return this.mDisciplines
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to a mutable
     * list show up here with no further updateLWState() call.
     */
    fun setDisciplines(newValue: List<Int>) {
        this.mDisciplines = newValue
        updateLWState()
    }

    fun getStatus(): Int? {
        return mStatus
    }

    fun setStatus(status: Int?) {
        this.mStatus = status
        updateLWState()
    }

    fun getDisciplineCode(): String? {
        return this.mDisciplineCode
    }

    fun setDisciplineCode(disciplineCode: String?) {
        this.mDisciplineCode = disciplineCode
        updateLWState()
    }


    /**
     * Turns a null description into an empty string, so callers of this interface always get a
     * non-null value.
     */
    override fun getWoundCareDescription(): String {
        return getDescription() ?: ""
    }
}
