/*
 * Serializable value that carries a care plan's mapping, problem, goal and intervention lists
 * together, so kotlinx.serialization can encode and decode them as one unit.
 */
package com.zenlano.android.pc.datasource

import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoals
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanMapping
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so kotlinx.serialization treats all four lists as required and
 * decoding fails if any key is absent.
 */
@Serializable
internal data class ScratchpadEntry(
    val mapping: List<PatientCarePlanMapping>,
    val problems: List<PatientCarePlanProblems>,
    val goals: List<PatientCarePlanGoals>,
    val interventions: List<PatientCarePlanInterventions>
)
