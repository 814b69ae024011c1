/*
 * Loads, saves and rolls back a patient's care plan, which is spread over mapping, problem, goal,
 * intervention, documentation and header tables, through one query helper per table, all built on
 * the same inherited _db. savePlanIfNotFound, savePatientCarePlan, restartVisit and
 * saveHeaderIfNotFound wrap their steps in executeInTransaction so the related tables are written
 * as one unit. Each save also appends a JSON snapshot of mapping, problems, goals and
 * interventions to the scratchpad. The snapshot is keyed by the ScratchpadEntry simple name and
 * the patient id as text, and restartVisit reads it back to rebuild the tables.
 */
package com.zenlano.android.pc.datasource

import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.db.query.ScratchpadQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanGoalsDocumentationQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanGoalsQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanHeaderQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanInterventionsDocumentationQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanInterventionsQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanMappingQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanProblemsQuery
import com.zenlano.core.Utilities
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlan
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanHeader
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PatientCarePlanDataSource : BaseDataSource {

    /**
     * Every helper is created from _db in both constructors, so they all share the database handle
     * the superclass holds.
     */
    private val mProblemsQuery: PatientCarePlanProblemsQuery
    private val mGoalsQuery: PatientCarePlanGoalsQuery
    private val mGoalsDocumentationQuery: PatientCarePlanGoalsDocumentationQuery
    private val mInterventionsQuery: PatientCarePlanInterventionsQuery
    private val mMappingQuery: PatientCarePlanMappingQuery

    private val mInterventionDocumentationQuery: PatientCarePlanInterventionsDocumentationQuery

    private val mScratchpad: ScratchpadQuery
    private val mHeaderQuery: PatientCarePlanHeaderQuery

    /**
     * Kotlin runs super(ds) before this body, so _db is already set by the superclass when each
     * helper receives it.
     */
    constructor(ds: BaseDataSource) : super(ds) {
        mProblemsQuery = PatientCarePlanProblemsQuery(_db)
        mGoalsQuery = PatientCarePlanGoalsQuery(_db)
        mGoalsDocumentationQuery = PatientCarePlanGoalsDocumentationQuery(_db)
        mInterventionsQuery = PatientCarePlanInterventionsQuery(_db)
        mMappingQuery = PatientCarePlanMappingQuery(_db)
        mInterventionDocumentationQuery =
            PatientCarePlanInterventionsDocumentationQuery(_db)
        mScratchpad = ScratchpadQuery(_db)
        mHeaderQuery = PatientCarePlanHeaderQuery(_db)
    }

    /**
     * Builds the same helper set as the other constructor; a helper added to one constructor must
     * be added to the other, or that val stays unassigned and the code will not compile.
     */
    constructor(db: IDatabase, app: IApplication) : super(db, app) {
        mProblemsQuery = PatientCarePlanProblemsQuery(_db)
        mGoalsQuery = PatientCarePlanGoalsQuery(_db)
        mGoalsDocumentationQuery = PatientCarePlanGoalsDocumentationQuery(_db)
        mInterventionsQuery = PatientCarePlanInterventionsQuery(_db)
        mMappingQuery = PatientCarePlanMappingQuery(_db)
        mInterventionDocumentationQuery =
            PatientCarePlanInterventionsDocumentationQuery(_db)
        mScratchpad = ScratchpadQuery(_db)
        mHeaderQuery = PatientCarePlanHeaderQuery(_db)
    }

    /**
     * Mapping and problems are filtered by admission and discipline, goals and interventions also
     * by visitId as a third key, and the lock id comes from the header by admission alone. The
     * argument order must match the PatientCarePlan constructor: patient, mapping, problems,
     * goals, interventions, lock id.
     */
    fun loadAndBuildPatientCarePlan(
        patientId: Int,
        disciplineId: Int,
        visitId: Int,
        admissionId: Int
    ): PatientCarePlan {
        return PatientCarePlan(
            patientId,
            mMappingQuery.loadByAdmissionIdAndDisciplineId(admissionId, disciplineId),
            mProblemsQuery.loadProblemsByAdmissionIdAndDisciplineId(admissionId, disciplineId),
            mGoalsQuery.loadGoalByAdmissionIdAndDisciplineId(admissionId, disciplineId, visitId),
            mInterventionsQuery.loadInterventionsByAdmissionIdAndDisciplineIdAndCsvId(
                admissionId,
                disciplineId,
                visitId
            ),
            mHeaderQuery.loadLockIdByAdmissionId(admissionId)
        )
    }

    /**
     * The same plan with no discipline filter; visitId is passed first to the goals query, and it
     * is passed as the csvId to loadPatientCarePlanInterventions.
     */
    fun loadAndBuildPatientCarePlanAllDisciplines(
        patientId: Int,
        visitId: Int,
        admissionId: Int
    ): PatientCarePlan {

        return PatientCarePlan(
            patientId,
            mMappingQuery.loadByAdmissionId(admissionId),
            mProblemsQuery.loadProblemsByAdmissionId(admissionId),
            mGoalsQuery.loadGoalsByAdmissionId(visitId, admissionId),
            loadPatientCarePlanInterventions(visitId, admissionId),
            mHeaderQuery.loadLockIdByAdmissionId(admissionId)
        )
    }

    /**
     * The csv id goes first and the admission id second, in the order the interventions query
     * takes them.
     */
    fun loadPatientCarePlanInterventions(
        csvId: Int,
        admissionId: Int
    ): List<PatientCarePlanInterventions> {
        return mInterventionsQuery.loadInterventionsByAdmissionIdAndCsvId(
            csvId,
            admissionId
        )
    }

    /**
     * The synced flags are set on the plan's own objects before saving, so the caller's plan is
     * changed too. The snapshot is stored under context 0, the same slot that savePatientCarePlan
     * fills with visitId.
     */
    fun savePlanIfNotFound(plan: PatientCarePlan) {
        executeInTransaction {
            // When the mapping query already reports this patient, nothing is written, not even
            // the snapshot, so a repeat call saves the plan only once.
            if (!mMappingQuery.hasPatientId(plan.patientId)) {
                for (problems in plan.problems) {
                    problems.synced = Utilities.boolean2DBFlagChar(true)
                }
                for (goals in plan.goals) {
                    goals.setSynced(Utilities.boolean2DBFlagChar(true))
                }
                for (interventions in plan.interventions) {
                    interventions.synced = Utilities.boolean2DBFlagChar(true)
                }
                mMappingQuery.saveLWList(plan.mapping);
                mProblemsQuery.saveLWList(plan.problems);
                mGoalsQuery.saveLWList(plan.goals);
                mInterventionsQuery.saveLWList(plan.interventions);

                // Context 0 is outside the visitId that restartVisit clears, so this baseline
                // survives a restart unless that visitId is itself 0.
                mScratchpad.insertNewVersion(
                    0,
                    plan.patientId.toString(),
                    ScratchpadEntry::class.simpleName.toString(),
                    Json.encodeToString(
                        ScratchpadEntry(
                            plan.mapping,
                            plan.problems,
                            plan.goals,
                            plan.interventions
                        )
                    )
                );
            }
        }
    }

    fun savePatientCarePlan(
        visitId: Int,
        plan: PatientCarePlan,
        deletedProblemIds: List<String>,
        deletedGoalIds: List<String>,
        deletedInterventionIds: List<String>,
        admissionId: Int
    ) {
        // Mapping rows for the deleted intervention, goal and problem ids are removed before the
        // new mapping is saved, so links to dropped items do not remain after the save.
        executeInTransaction {
            mMappingQuery.deleteByInterventionIds(deletedInterventionIds);
            mMappingQuery.deleteByGoalIds(deletedGoalIds);
            mMappingQuery.deleteByProblemIds(deletedProblemIds);
            mMappingQuery.saveLWList(plan.mapping);
            mProblemsQuery.saveLWList(plan.problems);
            mGoalsQuery.saveLWList(plan.goals);
            mInterventionsQuery.saveLWList(plan.interventions);
            // The header is created only when missing for the admission, and the lock is then
            // written separately.
            saveHeaderIfNotFound(
                PatientCarePlanHeader(
                    mRowId = null,
                    mPatientCarePlanId = plan.carePlanId,
                    mPatientId = plan.patientId,
                    mAdmissionID = admissionId,
                    mLockId = null
                )
            );
            // This runs after saveHeaderIfNotFound, so a header row created just above for this
            // admission is already there to take the lock id.
            mHeaderQuery.saveLockIdByAdmissionId(plan.lockId, admissionId);

            // This snapshot is stored under visitId, so a later restartVisit for the same visit
            // can remove it with deleteContext.
            mScratchpad.insertNewVersion(
                visitId,
                plan.patientId.toString(),
                ScratchpadEntry::class.simpleName.toString(),
                Json.encodeToString(
                    ScratchpadEntry(
                        plan.mapping,
                        plan.problems,
                        plan.goals,
                        plan.interventions
                    )
                )
            )
        }
    }

    /**
     * The tables are rolled back to the newest snapshot left after this visit's context is
     * cleared. Example: patient 5 has a baseline at context 0 and two saves at visit 12.
     * restartVisit(5, 12, a) sees a snapshot, clears context 12, deletes patient 5's mapping rows
     * and clears the lock. It then re-reads the latest version, the baseline, and saves its lists
     * back. With no snapshot at all, nothing changes.
     */
    fun restartVisit(patientId: Int, visitId: Int, admissionId: Int?) {
        executeInTransaction {
            val scratchpadString = mScratchpad.getLatestVersion(
                ScratchpadEntry::class.simpleName.toString(),
                patientId.toString()
            )
            // This first read only decides whether anything was ever saved for the patient, and
            // its contents are not used. A malformed stored string makes decodeFromString throw
            // out of this block.
            val scratchpad = scratchpadString?.let { Json.decodeFromString<ScratchpadEntry>(it) }
            if (scratchpad != null) {
                mScratchpad.deleteContext(visitId)
                mMappingQuery.deleteByPatientId(patientId)
                // The lock id is cleared for the admission here whether or not an earlier revision
                // is found below; with no admission found, 0 is used as in saveHeaderIfNotFound.
                mHeaderQuery.saveLockIdByAdmissionId(null, admissionId ?: 0)

                // The same key is read again after deleteContext, so the result can differ from
                // the first read.
                val lastValid = mScratchpad.getLatestVersion(
                    ScratchpadEntry::class.simpleName.toString(),
                    patientId.toString()
                )
                val lastValidScratchpad =
                    lastValid?.let { Json.decodeFromString<ScratchpadEntry>(it) }
                // When no version remains, the mapping rows stay deleted and nothing is restored.
                // Problems, goals and interventions are never deleted here; a found version only
                // writes them back through saveLWList.
                if (lastValidScratchpad != null) {
                    mMappingQuery.saveLWList(lastValidScratchpad.mapping)
                    mProblemsQuery.saveLWList(lastValidScratchpad.problems)
                    mGoalsQuery.saveLWList(lastValidScratchpad.goals)
                    mInterventionsQuery.saveLWList(lastValidScratchpad.interventions)
                }
            }
        }
    }

    /**
     * This runs outside executeInTransaction. Problems, goals and interventions are stamped by
     * admission alone, while the two documentation tables are stamped by admission and csvId.
     */
    fun setTransactionDateTime(admissionId: Int, csvId: Int, time: HDateTime) {
        mProblemsQuery.updateTransactionDateTime(admissionId, time)
        mGoalsQuery.updateTransactionDateTime(admissionId, time)
        mGoalsDocumentationQuery.updateCompletionDateTime(admissionId, csvId, time)
        mInterventionsQuery.updateTransactionDateTime(admissionId, time)
        mInterventionDocumentationQuery.updateCompletionDateTime(admissionId, csvId, time)
    }

    fun doesPatientCarePlanDataExistForPatientIdAndDisciplineId(
        patientId: Int,
        disciplineId: Int
    ): Boolean {
        // The answer comes straight from the problems query, even though the check concerns
        // interventions for one discipline.
        return mProblemsQuery.doesDisciplineHaveInterventionsForPatient(patientId, disciplineId)
    }

    fun doesPatientCarePlanDataExistForPatientIdAndDisciplineIds(
        patientId: Int,
        disciplineIds: List<Int>
    ): Boolean {
        // Same check across several disciplines, again delegated unchanged to the problems query.
        return mProblemsQuery.doDisciplinesHaveInterventionsForPatient(patientId, disciplineIds)
    }

    fun getValidDisciplineIdsForPatientInterventions(patientId: Int, disciplineIds: List<Int>): List<Int> {
        // Passes the candidate discipline ids to the problems query and returns its list as is.
        return mProblemsQuery.getValidDisciplineIdsForPatientInterventions(patientId, disciplineIds)
    }

    fun wasSingleInterventionProvidedPerVisit(csvId: Int): Boolean {
        // The helper already holds _db, and it is passed again here as an explicit argument.
        return mInterventionDocumentationQuery.wasSingleInterventionProvidedPerVisit(csvId, _db)
    }

    /**
     * A header with a null admissionID is checked against admission 0 but still saved with a null
     * admission, so it is looked up under 0 each time it is checked.
     */
    fun saveHeaderIfNotFound(header: PatientCarePlanHeader) =
        executeInTransaction {
            if (!mHeaderQuery.patientCarePlanExistsForAdmissionId(header.admissionID ?: 0)) {
                mHeaderQuery.saveHeader(header);
            }
        }

    companion object {
        /**
         * Patient ids become strings to match how the inserts key their snapshots, for example [3,
         * 14] becomes ["3", "14"]. Only a database is needed, so this can run without a data
         * source instance.
         */
        fun forgetRevisionsForPatients(db: IDatabase, patientIds: Iterable<Int>) {
            return ScratchpadQuery(db).deleteKeys(
                ScratchpadEntry::class.simpleName.toString(),
                patientIds.map { i -> i.toString() }
            )
        }
    }
}
