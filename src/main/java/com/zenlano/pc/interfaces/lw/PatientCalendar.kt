/*
 * Holds one patient calendar entry as a serializable object whose values sit in private backing
 * fields. Those fields are exposed through properties, and scid through a getter/setter pair.
 * Every setter writes its field and then calls updateLWState; string setters first call
 * checkLength with a size limit. The constructors assign the backing fields directly, so building
 * an object runs neither checkLength nor updateLWState. The two methods at the end combine
 * lwState, the transtype code and ROWID to decide whether the entry has pending changes and
 * whether it must be written to the database.
 */
package com.zenlano.pc.interfaces.lw

import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsLongSerializer
import com.zenlano.pc.constants.TransactionType
import kotlinx.serialization.Serializable

@Serializable
class PatientCalendar : LWBase {
    private var _ROWID: Long? = null
	/**
	 * Unlike the other values, this is a plain public field, so assigning it does not call
	 * updateLWState.
	 */
	var patientID: Int? = null
    private var _AgentIDAssignedToVisit: Int? = null
    private var _Billable: Char? = null
    private var _CalendarStatus: Char? = null
    private var _Codes: String? = null
    private var _csvid: Int? = null
    private var _Discipline: String? = null
    private var _epiid: Int? = null
    private var _orderid: String? = null
    private var _OwnedByEpiid: Int? = null
    private var _ProcessID: Int? = null
    private var _ReassessmentTypeID: Int? = null
    private var _scid: Int? = null
    private var _ScheduledCsvid: Int? = null
    /**
     * The timestamp is serialized as a long through HDateTimeAsLongSerializer rather than as an
     * HDateTime structure.
     */
    @Serializable(with = HDateTimeAsLongSerializer::class)
    private var _TimeStamp: HDateTime? = null
    private var _transtype: Char? = null
    private var _VisitStatus: Char? = null
    private var _isPrnVisit: Boolean = false
    private var mIsFreqBasedPlotted: Boolean = false

    /**
     * Leaves every nullable field null and both flags false.
     */
    constructor() : super()

    /**
     * Discipline is the only non-nullable parameter here, even though its property and backing
     * field accept null.
     */
    constructor(
        cROWID: Long?,
        cPatientId: Int?,
        cAgentIDAssignedToVisit: Int?,
        cBillable: Char?,
        cCalendarStatus: Char?,
        cCodes: String?,
        ccsvid: Int?,
        cDiscipline: String,
        cepiid: Int?,
        corderid: String?,
        cOwnedByEpiid: Int?,
        cProcessID: Int?,
        cReassessmentTypeID: Int?,
        cscid: Int?,
        cScheduledCsvid: Int?,
        cTimeStamp: HDateTime?,
        ctranstype: Char?,
        cVisitStatus: Char?,
        isPrnVisit: Boolean,
        isFreqBasedPlotted: Boolean
    ) : super() {
        _ROWID = cROWID
        patientID = cPatientId
        _AgentIDAssignedToVisit = cAgentIDAssignedToVisit
        _Billable = cBillable
        _CalendarStatus = cCalendarStatus
        _Codes = cCodes
        _csvid = ccsvid
        // Only this constructor trims Discipline; the Discipline setter stores the value as given,
        // so " PT " set later keeps its spaces.
        _Discipline = cDiscipline.trim()
        _epiid = cepiid
        _orderid = corderid
        _OwnedByEpiid = cOwnedByEpiid
        _ProcessID = cProcessID
        _ReassessmentTypeID = cReassessmentTypeID
        _scid = cscid
        _ScheduledCsvid = cScheduledCsvid
        _TimeStamp = cTimeStamp
        _transtype = ctranstype
        _VisitStatus = cVisitStatus
        _isPrnVisit = isPrnVisit
        mIsFreqBasedPlotted = isFreqBasedPlotted
    }

    var ROWID: Long?
        get() = _ROWID
        set(newValue) {
            _ROWID = newValue
            updateLWState()
        }
    
    var AgentIDAssignedToVisit: Int?
        get() = _AgentIDAssignedToVisit
        set(newValue) {
            _AgentIDAssignedToVisit = newValue
            updateLWState()
        }

    var Billable: Char?
        get() = _Billable
        set(newValue) {
            _Billable = newValue
            updateLWState()
        }

    var CalendarStatus: Char?
        get() = _CalendarStatus
        set(newValue) {
            _CalendarStatus = newValue
            updateLWState()
        }

    var Codes: String?
        get() = _Codes
        set(newValue) {
            // The length check runs before the field is written, with a limit of 10 for Codes.
            checkLength("Codes", 10, newValue)
            _Codes = newValue
            updateLWState()
        }

    var csvid: Int?
        get() = _csvid
        set(newValue) {
            _csvid = newValue
            updateLWState()
        }

    var Discipline: String?
        get() = _Discipline
        set(newValue) {
            checkLength("Discipline", 10, newValue)
            _Discipline = newValue
            updateLWState()
        }

    var epiid: Int?
        get() = _epiid
        set(newValue) {
            _epiid = newValue
            updateLWState()
        }

    var orderid: String?
        get() = _orderid
        set(newValue) {
            checkLength("orderid", 30, newValue)
            _orderid = newValue
            updateLWState()
        }

    var OwnedByEpiid: Int?
        get() = _OwnedByEpiid
        set(newvalue) {
            _OwnedByEpiid = newvalue
            updateLWState()
        }

    var ProcessID: Int?
        get() = _ProcessID
        set(newValue) {
            _ProcessID = newValue
            updateLWState()
        }

    /**
     * scid is exposed through this getter/setter pair rather than a property, and the setter still
     * marks the state the same way.
     */
    fun getscid(): Int? {
        return _scid
    }

    fun setscid(newvalue: Int?) {
        _scid = newvalue
        updateLWState()
    }

    /**
     * The property is named ReassessmentTypeId but is backed by _ReassessmentTypeID.
     */
    var ReassessmentTypeId: Int?
        get() = _ReassessmentTypeID
        set(newvalue) {
            _ReassessmentTypeID = newvalue
            updateLWState()
        }

    var ScheduledCsvid: Int?
        get() = _ScheduledCsvid
        set(newValue) {
            _ScheduledCsvid = newValue
            updateLWState()
        }

    var TimeStamp: HDateTime?
        get() = _TimeStamp
        set(newValue) {
            _TimeStamp = newValue
            updateLWState()
        }

    var transtype: Char?
        get() = _transtype
        set(newValue) {
            _transtype = newValue
            updateLWState()
        }

    var VisitStatus: Char?
        get() = _VisitStatus
        set(newValue) {
            _VisitStatus = newValue
            updateLWState()
        }

    var isFreqBasedPlotted: Boolean
        get() = mIsFreqBasedPlotted
        set(newValue) {
            mIsFreqBasedPlotted = newValue
            updateLWState()
        }

    var IsPrnVisit: Boolean
        get() = _isPrnVisit
        set(newValue) {
            _isPrnVisit = newValue
            updateLWState()
        }

	/**
	 * Reports whether the entry carries a pending add, delete or update, regardless of whether the
	 * database already holds it.
	 */
	fun hasChanges(): Boolean {
		// Once the object is marked deleted, it reports no changes whatever transtype says.
		if(lwState == LWBase.LWStates.DELETED) return false
		// The transtype code is mapped to a TransactionType; results other than Add, Delete and
		// Update count as unchanged.
		return when(TransactionType.transTypeDBStringToEnum(transtype)) {
			TransactionType.Add,
			TransactionType.Delete,
			TransactionType.Update -> true
			else -> false
		}
	}

	// A deleted row needs saving only if it already exists in the database; an added row only if it does not yet.
	fun hasChangesToSaveToDatabase(): Boolean {
		// ROWID is read once into a local val so the null checks and comparisons below apply to a
		// single value.
		val rowid = ROWID
		// For example, a deleted entry with rowid 5 returns true, while one with rowid null or 0
		// returns false.
		if(lwState == LWBase.LWStates.DELETED) return rowid != null && rowid > 0
		return when(TransactionType.transTypeDBStringToEnum(transtype)) {
			// For example, an Add with rowid null or -1 returns true, but an Add with rowid 12
			// returns false.
			TransactionType.Add -> rowid == null || rowid <= 0
			// Delete and Update return true whatever the rowid is.
			TransactionType.Delete,
			TransactionType.Update -> true
			else -> false
		}
	}
}
