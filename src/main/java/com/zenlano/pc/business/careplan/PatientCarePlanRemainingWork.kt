/*
 * Splits a care plan into problems that were resolved earlier and the work still open. Resolved
 * interventions without documentation are dropped. Goals are partitioned into those resolved
 * without documentation and the rest. The resolved goal ids then decide which resolved problems
 * are set apart, and everything else goes into a new PatientCarePlan along with the original
 * mapping and lock id.
 */
package com.zenlano.pc.business.careplan

import com.zenlano.core.Utilities
import com.zenlano.pc.constants.PatientCarePlanStatus
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlan
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoals
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems

class PatientCarePlanRemainingWork(plan: PatientCarePlan) {

    val problemsThatWereResolvedPreviously: List<PatientCarePlanProblems>
    val remainingWork: PatientCarePlan

    init {
        // Resolved interventions are kept only when they carry documentation
        val alteredInterventions : List<PatientCarePlanInterventions> =
            plan.interventions
                .filter {
                    (it.getStatus() == null
                            || it.getStatus() != PatientCarePlanStatus.Resolved.ID
                            || !Utilities.isNullOrEmpty(it.interventionDocumentations))
                }

        // first: resolved goals without documentation, second: goals still to work on
        val pairGoals =
            plan.goals.partition {
                // A resolved goal that has documentation stays in the remaining work.
                it.getStatus() == PatientCarePlanStatus.Resolved.ID
                        && it.goalDocumentation == null
            }

        val alteredGoals : List<PatientCarePlanGoals> = pairGoals.second
        val resolvedGoalIds = pairGoals.first.map { it.getPointCareGoalId() ?: "" }.toSet()

        // A resolved problem counts as previously resolved when all its mapped goals are resolved
        val pairProblems =
            plan.problems.partition {
            (it.status == PatientCarePlanStatus.Resolved.ID
            && resolvedGoalIds.containsAll(plan.mapping
                                                .filter { mapping ->
                                                    mapping.pointCareProblemId ==
                                                            it.pointCareProblemId }
                                                .map { mapping -> mapping.pointCareGoalId ?: "" })) }
        // Take a resolved problem mapped to goals A and B: it lands here only if both goals were
        // resolved without documentation, and if B is still open it stays in remaining work. A
        // resolved problem with no mapping rows also lands here, because containsAll of an empty
        // list is true.
        problemsThatWereResolvedPreviously = pairProblems.first
        // The mapping list is passed through unfiltered, so it can still reference problems and
        // goals that were removed from the other lists.
        remainingWork  = PatientCarePlan(
                plan.patientId,
                plan.mapping,
            pairProblems.second,
                alteredGoals,
                alteredInterventions,
                plan.lockId)
    }
}
