/*
 * Selects care plan rows to upload during sync, then cleans up local care plan tables for the
 * patients whose rows were sent. Each selectRowsForUpload call adds the distinct patient ids
 * matched by that table's fragment in uploadQueries to patientsAffectedBySyncUp and returns the
 * matching rows. performPostUploadDeletes then acts on the accumulated set only once per instance,
 * so every table must be selected before it is first called. A row is eligible when its mapping
 * transType is Add or Update and the patient's header lockId is negative, or equals the patient's
 * csvid while the visit is not Paused or Incomplete. Statements are built as raw SQL strings, with
 * id sets rendered as parenthesised lists.
 */
package com.zenlano.android.pc.db.query.patientcareplan

import com.zenlano.android.pc.datasource.PatientCarePlanDataSource
import com.zenlano.core.Utilities
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.IQueryResult
import com.zenlano.pc.constants.PatientCarePlanStatus
import com.zenlano.pc.constants.TransactionType
import com.zenlano.pc.constants.VisitStatus

/**
 * Runs the SQL needed around uploading and downloading patient care plan data during sync.
 */
class HospiceCarePlanSynchronizer(private val db: IDatabase) {

    /**
     * Later calls return without doing anything, even when they are made once per uploaded table.
     */
    private var calledPerformPostUploadDeletes = false

    /**
     * Never cleared, so it holds the union of patients from every table selected so far.
     */
    private val patientsAffectedBySyncUp = mutableSetOf<Int>()

    /**
     * Filled only when locks are cleared, from sqlForClearableLocksMappingTable.
     */
    private val patientsWithClearableLock = mutableSetOf<Int>()

    /**
     * Patient ids are recorded before the rows are opened. Nothing here closes the returned
     * result.
     */
    fun selectRowsForUpload(tableName: String): IQueryResult {
        populatePatientsAffectedBySyncUp(tableName)

        return openResultSetOfAllColumnsOfAllRowsToSyncUp(tableName)
    }

    /**
     * Each step reads patientsAffectedBySyncUp as it stood at the first call. Tables selected
     * after that are not reflected, because the guard skips any later runs.
     */
    fun performPostUploadDeletes(tableName: String) {
        if (!calledPerformPostUploadDeletes) {
            calledPerformPostUploadDeletes = true

            deleteCarePlansThatAreNoLongerInUseExceptForThoseJustSyncedUp()
            deleteResolvedCarePlanItemsJustSyncedUp()
            setSyncedFlagOnRowsJustSyncedUp()
            clearModifiedFlagsOfRowsJustSyncedUp()
            deleteRevisionHistoryOfCarePlansJustSyncedUp()
            clearLockIdsForAnyClearableLocks()
        }
    }

    fun performPreDownloadDeletes(tableName: String) {
    }

    /**
     * tableName must be a key of uploadQueries. Each stored fragment starts with from, so
     * prefixing a select list yields a full query.
     */
    private fun populatePatientsAffectedBySyncUp(tableName: String) {
        val sqlQueryToPopulatePatientsAffectedBySyncUp =
            "select distinct PatientCarePlanMapping.patientId " +
            uploadQueries[tableName]

        db.query(sqlQueryToPopulatePatientsAffectedBySyncUp) { patientsAffectedBySyncUp.add(it.getIntAt(0)) }
    }

    /**
     * Collects every header patient except those whose lockId equals their csvid while the visit
     * is Paused or Incomplete.
     */
    private fun populatePatientsWithClearableLock() {
        val sqlQueryToPopulatePatientsWithClearableLock =
            "select distinct PatientCarePlanHeader.patientId " +
            sqlForClearableLocksMappingTable

        db.query(sqlQueryToPopulatePatientsWithClearableLock) { patientsWithClearableLock.add(it.getIntAt(0)) }
    }

    /**
     * Uses the same from/where fragment as the patient-id query, so the returned rows belong to
     * the patients just recorded.
     */
    private fun openResultSetOfAllColumnsOfAllRowsToSyncUp(tableName: String): IQueryResult =
        db.execRawQuery("select distinct $tableName.* ${uploadQueries[tableName]}")

    /**
     * Removes care plan data for patients who are neither in the uploaded set nor on a Paused or
     * Incomplete visit. The child tables go first because their ids are found through
     * PatientCarePlanMapping, which is deleted afterwards along with the header.
     */
    private fun deleteCarePlansThatAreNoLongerInUseExceptForThoseJustSyncedUp() {
        val patientsAffectedBySyncUp = patientsAffectedBySyncUp.asSqlList()
        val notInReady = "(select patientId from Patients1 where visitStatus in $notReadyStatusCodes)"
        val where = "patientId not in $patientsAffectedBySyncUp and patientId not in $notInReady "

        for ((table, idColumn) in joins) {
            val mappingForPatients = "select $idColumn from PatientCarePlanMapping where $where"
            val sql = "delete from $table where $idColumn in ($mappingForPatients)"
            db.execNonQueryRaw(sql)
        }

        db.execNonQueryRaw("delete from PatientCarePlanMapping where $where")
        db.execNonQueryRaw("delete from PatientCarePlanHeader where $where")
    }

    /**
     * Resolved goals and interventions of uploaded patients are located through the mapping. Their
     * ids are gathered before any delete, because the same step removes the mapping rows used to
     * find them.
     */
    private fun deleteResolvedCarePlanItemsJustSyncedUp() {
        val where = "pcpm.patientId in ${patientsAffectedBySyncUp.asSqlList()}" +
        " and status = ${PatientCarePlanStatus.Resolved.ID}"

        val pointCareGoalIdsJustSyncedUp = mutableSetOf<String>()
        db.query(
            "select pcpg.pointCareGoalId from PatientCarePlanGoals pcpg join PatientCarePlanMapping pcpm " +
            "ON pcpg.pointCareGoalId = pcpm.pointCareGoalId " +
            "where $where"
        ) { pointCareGoalIdsJustSyncedUp.add(it.getStringAt(0)) }
        // Ids are strings, so each one is single-quoted; goals g1 and g2 render as ('g1', 'g2').
        val goalIdsToDelete = pointCareGoalIdsJustSyncedUp.asSqlList { quote(it) }

        val pointCareInterventionIdsJustSyncedUp = mutableSetOf<String>()
        db.query(
            "select pcpi.pointCareInterventionId from PatientCarePlanInterventions pcpi join PatientCarePlanMapping pcpm " +
            "on pcpi.pointCareInterventionId = pcpm.pointCareInterventionId " +
            "where $where"
        ) { pointCareInterventionIdsJustSyncedUp.add(it.getStringAt(0)) }
        val interventionIdsToDelete = pointCareInterventionIdsJustSyncedUp.asSqlList { quote(it) }

        // The id lists are fixed before these run, so the order of the item and mapping deletes
        // does not change which rows go.
        deleteResolvedCarePlanItems("PatientCarePlanGoals", "pointCareGoalId", goalIdsToDelete)
        deleteResolvedCarePlanItems("PatientCarePlanMapping", "pointCareGoalId", goalIdsToDelete)
        deleteResolvedCarePlanItems("PatientCarePlanInterventions", "pointCareInterventionId", interventionIdsToDelete)
        deleteResolvedCarePlanItems("PatientCarePlanMapping", "pointCareInterventionId", interventionIdsToDelete)
    }

    private fun deleteResolvedCarePlanItems(tableName: String, idColumn: String, ids: String) {
        db.execNonQueryRaw("delete from $tableName where $idColumn in $ids")
    }

    /**
     * Only the three tables in syncFlagTables get the synced flag; the documentation and
     * discipline mapping tables are left unchanged.
     */
    private fun setSyncedFlagOnRowsJustSyncedUp() {
        val where = " patientId  in ${patientsAffectedBySyncUp.asSqlList()} "

        for ((table, idColumn) in syncFlagTables) {
            val mappingForPatients = "select $idColumn from PatientCarePlanMapping where $where"
            val sql = "update $table set synced = '${Utilities.boolean2DBFlagChar(true)}' " +
            "where $idColumn in ($mappingForPatients)"
            db.execNonQueryRaw(sql)
        }
    }

    /**
     * Resets Add and Update rows of uploaded patients to Unchanged. The upload fragments require a
     * modified mapping transType, so these patients are not sent again until edited.
     */
    private fun clearModifiedFlagsOfRowsJustSyncedUp() {
        val where = " patientId  in ${patientsAffectedBySyncUp.asSqlList()} "

        for ((table, idColumn) in joins) {
            val mappingForPatients = "select $idColumn from PatientCarePlanMapping where $where"
            val sql = "update $table set transType = '${TransactionType.Unchanged.Code}' where transType in $modifiedStatusCodes " +
            "and $idColumn in ($mappingForPatients)"
            db.execNonQueryRaw(sql)
        }

        db.execNonQueryRaw(
            "update PatientCarePlanMapping set " +
            "transType = '${TransactionType.Unchanged.Code}' " +
            "where transType in $modifiedStatusCodes and $where"
        )
    }

    /**
     * The set is filled here, after the stale-plan deletes, so headers removed earlier are not
     * considered. Every listed header then has its lockId set to null.
     */
    private fun clearLockIdsForAnyClearableLocks() {
        populatePatientsWithClearableLock()

        val where = " patientId in ${patientsWithClearableLock.asSqlList()} "

        db.execNonQueryRaw("update PatientCarePlanHeader set lockId = null where $where")
    }

    /**
     * Uses the same uploaded patient set as the other post-upload steps.
     */
    private fun deleteRevisionHistoryOfCarePlansJustSyncedUp() {
        PatientCarePlanDataSource.forgetRevisionsForPatients(db, patientsAffectedBySyncUp)
    }

}

private val notReady = listOf(VisitStatus.Paused, VisitStatus.Incomplete)
/**
 * Built once at load as a quoted, parenthesised list of the Paused and Incomplete codes, for use
 * in in and not in clauses.
 */
internal val notReadyStatusCodes: String = notReady.asSqlList { quote(it.Code) }
private val modified = listOf(TransactionType.Add, TransactionType.Update)
/**
 * The Add and Update codes in the same list form, matched against transType to find modified rows.
 */
internal val modifiedStatusCodes: String = modified.asSqlList { quote(it.Code) }

/**
 * A missing header or a null lockId makes both lock tests false, so rows for such patients are
 * never uploaded.
 */
private val sqlForUploadingMappingTable = "PatientCarePlanMapping" to "from PatientCarePlanMapping left join Patients1 on Patients1.patientId = PatientCarePlanMapping.patientId left join PatientCarePlanHeader on PatientCarePlanHeader.patientId = PatientCarePlanMapping.patientId where (PatientCarePlanHeader.lockId < 0 or (Patients1.visitStatus not in $notReadyStatusCodes and PatientCarePlanHeader.lockId = Patients1.csvid)) and PatientCarePlanMapping.transType in $modifiedStatusCodes"
/**
 * Because the subquery uses an inner join, a header whose patient has no Patients1 row is never
 * excluded and always counts as clearable.
 */
internal val sqlForClearableLocksMappingTable = "from PatientCarePlanHeader where PatientCarePlanHeader.patientId not in (select PatientCarePlanHeader.patientId from PatientCarePlanHeader join Patients1 on PatientCarePlanHeader.patientId = Patients1.patientId where PatientCarePlanHeader.lockId = Patients1.csvid and Patients1.visitStatus in $notReadyStatusCodes)"

/**
 * Maps each child table to the column linking it to PatientCarePlanMapping; used for stale deletes
 * and for clearing modified flags.
 */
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
 * Also requires the mapping row to have both a goal id and an intervention id.
 */
private fun sqlForUploadingMappedProblemSetTables(table: String, key: String): Pair<String, String> = table to "from $table inner join PatientCarePlanMapping on PatientCarePlanMapping.$key = $table.$key left join Patients1 on Patients1.patientId = PatientCarePlanMapping.patientId left join PatientCarePlanHeader on PatientCarePlanHeader.patientId = PatientCarePlanMapping.patientId where (PatientCarePlanHeader.lockId < 0 or (Patients1.visitStatus not in $notReadyStatusCodes and PatientCarePlanHeader.lockId = Patients1.csvid)) and PatientCarePlanMapping.transType in $modifiedStatusCodes and NOT (PatientCarePlanMapping.pointCareGoalId IS NULL OR PatientCarePlanMapping.pointCareInterventionId IS NULL)"

/**
 * Documentation rows are uploaded only once completionTime is set.
 */
private fun sqlForUploadingMappedDocumentationTables(table: String, key: String): Pair<String, String> = table to "from $table inner join PatientCarePlanMapping on PatientCarePlanMapping.$key = $table.$key left join Patients1 on Patients1.patientId = PatientCarePlanMapping.patientId left join PatientCarePlanHeader on PatientCarePlanHeader.patientId = PatientCarePlanMapping.patientId where (PatientCarePlanHeader.lockId < 0 or (Patients1.visitStatus not in $notReadyStatusCodes and PatientCarePlanHeader.lockId = Patients1.csvid)) and PatientCarePlanMapping.transType in $modifiedStatusCodes and $table.completionTime IS NOT NULL "

/**
 * Gives seven entries: four problem-set tables, two documentation tables and the mapping table.
 * The keys are distinct, so none is overwritten by toMap.
 */
internal val uploadQueries: Map<String, String> =
		(problemSetTables.map { (key, value) -> sqlForUploadingMappedProblemSetTables(key, value) } +
				documentationTables.map { (key, value) -> sqlForUploadingMappedDocumentationTables(key, value) } +
				sqlForUploadingMappingTable)
				.toMap()

/**
 * Without a transform each element's toString is used. An empty iterable renders as ().
 */
private fun <T> Iterable<T>.asSqlList(transform: ((T) -> CharSequence)? = null): String =
		joinToString(", ", "(", ")", transform = transform)

/**
 * The value is placed between single quotes as-is; a null becomes 'null'.
 */
private fun quote(value: Any?): String = "'$value'"

/**
 * Calls parseRow once per row in order and ignores its return value. use closes the result even if
 * parseRow throws.
 */
internal fun IDatabase.query(sql: String, parseRow: (IQueryResult) -> Any) {
	this.execRawQuery(sql).use { while (it.moveNext()) parseRow(it) }
}
