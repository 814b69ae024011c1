/*
 * Holds one serializable record of documentation for a care-plan goal, keeping each value in a
 * private field that is read and written through a matching property. Every setter stores the new
 * value and then calls updateLWState from LWBase, and the two string setters first pass the value
 * to checkLength with a limit. Completion time is serialized with HDateTimeAsLongSerializer.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan

import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsLongSerializer
import kotlinx.serialization.Serializable

@Serializable
data class PatientCarePlanGoalsDocumentation constructor(
  private var mRowId: Long? = null,

  private var mAgId: Int? = null,

  @Serializable(with = HDateTimeAsLongSerializer::class)
  private var mCompletionTime: HDateTime? = null,

  private var mCsvId: Int? = null,

  private var mPointCareGoalId: String? = null,

  private var mStatusReason: String? = null,

  private var mTransType: Char? = null
) : LWBase() {
  /**
   * Values given to either constructor go straight into the fields, so they skip checkLength and
   * updateLWState; rowId, completionTime and statusReason start as null here.
   */
  constructor(
    agId: Int?,
    csvId: Int?,
    pointCareGoalId: String?,
    transType: Char?
  ) : this(
    null,
    agId,
    null,
    csvId,
    pointCareGoalId,
    null,
    transType
  )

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

  var pointCareGoalId: String?
    get() = mPointCareGoalId
    set(newValue) {
      checkLength("pointCareGoalId", 36, newValue)
      mPointCareGoalId = newValue
      updateLWState()
    }

  var statusReason: String?
    get() = mStatusReason
    set(newValue) {
      // statusReason is checked against a 1000-character limit, against 36 for pointCareGoalId.
      checkLength("statusReason", 1000, newValue)
      mStatusReason = newValue
      updateLWState()
    }

  var transType: Char?
    get() = mTransType
    set(newValue) {
      mTransType = newValue
      updateLWState()
    }
}
