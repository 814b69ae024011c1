package com.zenlano.android.pc.db.query.patientcareplan

import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.IQueryResult
import com.zenlano.pc.constants.TransactionType
import com.zenlano.pc.constants.VisitStatus

private val notReady = listOf(VisitStatus.Paused, VisitStatus.Incomplete)
internal val notReadyStatusCodes: String = notReady.asSqlList { quote(it.Code) }
private val modified = listOf(TransactionType.Add, TransactionType.Update)
internal val modifiedStatusCodes: String = modified.asSqlList { quote(it.Code) }

/**
 * A mapping row is uploaded when its header is unlocked (lockId below zero) or locked by the
 * patient's current visit and that visit is neither paused nor incomplete; only added or updated
 * rows qualify.
 */
private val sqlForUploadingMappingTable = "PatientCarePlanMapping" to "from PatientCarePlanMapping left join Patients1 on Patients1.patientId = PatientCarePlanMapping.patientId left join PatientCarePlanHeader on PatientCarePlanHeader.patientId = PatientCarePlanMapping.patientId where (PatientCarePlanHeader.lockId < 0 or (Patients1.visitStatus not in $notReadyStatusCodes and PatientCarePlanHeader.lockId = Patients1.csvid)) and PatientCarePlanMapping.transType in $modifiedStatusCodes"
/**
 * Clearable headers are all except those locked by a patient's current visit that is still paused
 * or incomplete.
 */
internal val sqlForClearableLocksMappingTable = "from PatientCarePlanHeader where PatientCarePlanHeader.patientId not in (select PatientCarePlanHeader.patientId from PatientCarePlanHeader join Patients1 on PatientCarePlanHeader.patientId = Patients1.patientId where PatientCarePlanHeader.lockId = Patients1.csvid and Patients1.visitStatus in $notReadyStatusCodes)"

internal val joins = mapOf("PatientCarePlanProblems" to "pointCareProblemId",
		"PatientCarePlanGoals" to "pointCareGoalId",
		"PatientCarePlanGoalsDocumentation" to "pointCareGoalId",
		"PatientCarePlanInterventions" to "pointCareInterventionId",
		"PatientCarePlanInterventionDisciplineMapping" to "pointCareInterventionId",
		"PatientCarePlanInterventionsDocumentation" to "pointCareInterventionId")

private val problemSetTables = mapOf("PatientCarePlanProblems" to "pointCareProblemId",
		"PatientCarePlanGoals" to "pointCareGoalId",
		"PatientCarePlanInterventions" to "pointCareInterventionId",
		"PatientCarePlanInterventionDisciplineMapping" to "pointCareInterventionId")
private val documentationTables = mapOf("PatientCarePlanGoalsDocumentation" to "pointCareGoalId",
		"PatientCarePlanInterventionsDocumentation" to "pointCareInterventionId")

internal val syncFlagTables =
		mapOf("PatientCarePlanProblems" to "pointCareProblemId",
				"PatientCarePlanGoals" to "pointCareGoalId",
				"PatientCarePlanInterventions" to "pointCareInterventionId")

/**
 * Only mapping rows with both a goal id and an intervention id are uploaded for the problem set
 * tables.
 */
private fun sqlForUploadingMappedProblemSetTables(table: String, key: String): Pair<String, String> = table to "from $table inner join PatientCarePlanMapping on PatientCarePlanMapping.$key = $table.$key left join Patients1 on Patients1.patientId = PatientCarePlanMapping.patientId left join PatientCarePlanHeader on PatientCarePlanHeader.patientId = PatientCarePlanMapping.patientId where (PatientCarePlanHeader.lockId < 0 or (Patients1.visitStatus not in $notReadyStatusCodes and PatientCarePlanHeader.lockId = Patients1.csvid)) and PatientCarePlanMapping.transType in $modifiedStatusCodes and NOT (PatientCarePlanMapping.pointCareGoalId IS NULL OR PatientCarePlanMapping.pointCareInterventionId IS NULL)"

/**
 * Documentation rows are uploaded only once they have a completion time.
 */
private fun sqlForUploadingMappedDocumentationTables(table: String, key: String): Pair<String, String> = table to "from $table inner join PatientCarePlanMapping on PatientCarePlanMapping.$key = $table.$key left join Patients1 on Patients1.patientId = PatientCarePlanMapping.patientId left join PatientCarePlanHeader on PatientCarePlanHeader.patientId = PatientCarePlanMapping.patientId where (PatientCarePlanHeader.lockId < 0 or (Patients1.visitStatus not in $notReadyStatusCodes and PatientCarePlanHeader.lockId = Patients1.csvid)) and PatientCarePlanMapping.transType in $modifiedStatusCodes and $table.completionTime IS NOT NULL "

/**
 * Keyed by table name; the mapping table's entry is added last, so the map holds one upload query
 * per problem set table, documentation table and the mapping table itself.
 */
internal val uploadQueries: Map<String, String> =
		(problemSetTables.map { (key, value) -> sqlForUploadingMappedProblemSetTables(key, value) } +
				documentationTables.map { (key, value) -> sqlForUploadingMappedDocumentationTables(key, value) } +
				sqlForUploadingMappingTable)
				.toMap()

/**
 * Renders a list such as ('A', 'B') for use after SQL "in".
 */
private fun <T> Iterable<T>.asSqlList(transform: ((T) -> CharSequence)? = null): String =
		joinToString(", ", "(", ")", transform = transform)

/**
 * Wraps the value in single quotes without escaping, so it must not contain a quote itself.
 */
private fun quote(value: Any?): String = "'$value'"

internal fun IDatabase.query(sql: String, parseRow: (IQueryResult) -> Any) {
	// The result is closed by use even if parseRow throws.
	this.execRawQuery(sql).use { while (it.moveNext()) parseRow(it) }
}
