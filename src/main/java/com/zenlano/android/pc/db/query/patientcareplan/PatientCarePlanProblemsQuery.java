/*
 * Reads and writes PatientCarePlanProblems rows through the database handle `_db` held by the
 * superclass. Each loader appends join and filter fragments to one shared SELECT, binds named
 * parameters, and turns each cursor row into a PatientCarePlanProblems object marked UNCHANGED.
 * Saving picks insert, update or delete from each object's state and then resets that state to
 * UNCHANGED. The list save also removes deleted objects from the caller's list. Other methods set
 * the transaction date for an admission's problems and check which disciplines have mapped
 * interventions for a patient.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientCarePlanProblemsQuery extends BaseQuery {

    /**
     * ROWID is selected so that saveLW can later update or delete by it. DISTINCT collapses the
     * duplicate problem rows that the mapping joins produce when one problem has several mappings.
     */
    private static final String SELECT_PATIENT_CENTERED_CARE_PLAN_PROBLEMS = "" +
            "SELECT DISTINCT " +
            "PCPP.ROWID, PCPP.problemid, PCPP.pointCareProblemId, PCPP.patientsetid, " +
            " PCPP.description, PCPP.transactiondate, PCPP.transtype, " +
            " PCPP.templateproblemsetid, PCPP.processid, PCPP.status, PCPP.synced " +
            " FROM PatientCarePlanProblems PCPP ";

    public PatientCarePlanProblemsQuery(final IDatabase database) {
        super(database);
    }

    private static final String ADMISSION_ID_PARAM = "@admissionId";
    private static final String PATIENT_ID_PARAM = "@patientid";

    /**
     * The inner join keeps only problems that have at least one mapping. The left join keeps
     * mappings with no discipline row, and their DISC columns are then null. The fragment ends in
     * a space, so callers can append a WHERE clause directly.
     */
    private static final String MAPPINGS_JOIN = " JOIN PatientCarePlanMapping PCM ON PCM.pointCareProblemID = PCPP.pointCareProblemID " +
            " LEFT JOIN PatientCarePlanInterventionDisciplineMapping DISC ON PCM.pointCareInterventionId = DISC.pointCareInterventionId ";
    /**
     * Joins through its own alias m, so it can follow the base SELECT without the discipline
     * joins.
     */
    private static final String ADMISSION_ID_WHERE = " JOIN PatientCarePlanMapping m ON m.pointCareProblemId = pcpp.pointCareProblemId WHERE m.admissionId = " + ADMISSION_ID_PARAM;

    private static final String SELECT_PATIENT_CARE_PLAN_BY_DISCIPLINE = SELECT_PATIENT_CENTERED_CARE_PLAN_PROBLEMS + MAPPINGS_JOIN;
    /**
     * Reads only discipline ids over the same joins. The caller must supply the WHERE clause.
     */
    private static final String SELECT_DISTINCT_DISCIPLINES = "SELECT DISTINCT DISC.disciplineid FROM PatientCarePlanProblems PCPP " + MAPPINGS_JOIN;

    /**
     * Column names must match those in the SELECT list. Marking the object UNCHANGED means saving
     * it without edits writes nothing.
     */
    private static PatientCarePlanProblems fillFromCursor(final IQueryResult cursor) {
        final PatientCarePlanProblems lw = new PatientCarePlanProblems(
                cursor.getLongAt("ROWID"),
                cursor.getIntAt("problemid"),
                cursor.getStringAt("pointCareProblemId"),
                cursor.getIntAt("patientsetid"),
                cursor.getStringAt("description"),
                cursor.getDateTimeAt("transactiondate"),
                cursor.getCharAt("transtype"),
                cursor.getIntAt("templateproblemsetid"),
                cursor.getIntAt("status"),
                cursor.getCharAt("synced")
        );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * The list is presized to the row count. The cursor is closed in the finally block even if
     * mapping a row throws.
     */
    private static List<PatientCarePlanProblems> fillListFromCursor(final IQueryResult cursor) {
        try {
            final List<PatientCarePlanProblems> lws = new ArrayList<PatientCarePlanProblems>(cursor.getRowCount());
            while (cursor.moveNext()) {
                lws.add(fillFromCursor(cursor));
            }
            return lws;
        } finally {
            cursor.close();
        }

    }

    private static final String INSERT_PATIENT_CENTERED_CARE_PLAN_PROBLEMS = "INSERT INTO PatientCarePlanProblems (problemid, pointCareProblemId, patientsetid, description, transactiondate, transtype, templateproblemsetid, status, synced) VALUES (@problemid, @pointCareProblemId, @patientsetid, @description, @transactiondate, @transtype, @templateproblemsetid, @status, @synced)";
    private static final String UPDATE_PATIENT_CENTERED_CARE_PLAN_PROBLEMS = "UPDATE PatientCarePlanProblems SET problemid=@problemid, pointCareProblemId=@pointCareProblemId, patientsetid=@patientsetid, description=@description, transactiondate=@transactiondate, transtype=@transtype, templateproblemsetid=@templateproblemsetid, status=@status, synced=@synced WHERE ROWID=@ROWID";


    /**
     * Keys must match the @ placeholders in both the INSERT and UPDATE text. ROWID is left out
     * because an insert gets a new one; saveLW adds it for updates.
     */
    private static HashMap<String,Object> getSchemaFieldsFromLW(final PatientCarePlanProblems lw) {
        final HashMap<String, Object> fields = new HashMap<String, Object>();
        fields.put("@problemid", lw.getProblemId());
        fields.put("@pointCareProblemId", lw.getPointCareProblemId());
        fields.put("@patientsetid", lw.getPatientSetId());
        fields.put("@description", lw.getDescription());
        fields.put("@transactiondate", lw.getTransactionDate());
        fields.put("@transtype", lw.getTransType());
        fields.put("@templateproblemsetid", lw.getTemplateProblemSetId());
        fields.put("@status", lw.getStatus());
        fields.put("@synced", lw.getSynced());
        return fields;
    }


    public void saveLW(final PatientCarePlanProblems lw) {
        switch(lw.getLWState()) {
            case NEW:
                lw.setRowId(insertRow(_db, INSERT_PATIENT_CENTERED_CARE_PLAN_PROBLEMS, getSchemaFieldsFromLW(lw)));
                break;

            case CHANGED:
                final HashMap<String, Object> fields = getSchemaFieldsFromLW(lw);
                fields.put("@ROWID", lw.getRowId());
                updateRow(_db, UPDATE_PATIENT_CENTERED_CARE_PLAN_PROBLEMS, fields);
                break;

            case DELETED:
                deleteRow(_db, lw.getRowId(), "PatientCarePlanProblems");
                break;

            default:
                break;
        }
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Deleted items are gathered before saving because saveLW resets every state to UNCHANGED, and
     * afterwards they could no longer be told apart. Removal waits until after the save loop so
     * the list is not changed while it is being iterated. The caller's list must therefore be
     * modifiable.
     */
    public void saveLWList(final List<PatientCarePlanProblems> lwList) {
        // Collect the deleted items so they can be removed from the list after saving
        final List<PatientCarePlanProblems> toDelete = new ArrayList<PatientCarePlanProblems>();
        for(final PatientCarePlanProblems lw : lwList)
           if (lw.getLWState() == LWBase.LWStates.DELETED)
               toDelete.add(lw);

        // Now write through
        for(final PatientCarePlanProblems lw : lwList )     {
            saveLW(lw);
        }

        // Now remove deleted children
        for(final PatientCarePlanProblems finishedDeleted : toDelete)
            lwList.remove(finishedDeleted);
    }

    public List<PatientCarePlanProblems> loadProblemsByAdmissionId(final int admissionId) {
        // Returns every problem mapped to the admission, with one row per problem because of
        // DISTINCT.
        final IQuery statement = _db.createQuery(SELECT_PATIENT_CENTERED_CARE_PLAN_PROBLEMS + ADMISSION_ID_WHERE);
        statement.addParameter(ADMISSION_ID_PARAM, admissionId);

        return fillListFromCursor(_db.execQuery(statement));
    }

    public List<PatientCarePlanProblems> loadProblemsByAdmissionIdAndDisciplineId(final int admissionId, final int disciplineId) {
        final String ad_discipline = "DISC";
        // A mapping passes if its discipline matches, if it has no intervention, or if it has no
        // goal. With disciplineId 3, a mapping whose intervention belongs to discipline 5 is
        // excluded when it has a goal and included when its goal is null.
        final IQuery statement = _db.createQuery(SELECT_PATIENT_CARE_PLAN_BY_DISCIPLINE + " WHERE pcm.admissionId = " + ADMISSION_ID_PARAM +
                " AND (" + ad_discipline + ".disciplineid = @discID OR PCM.pointCareInterventionId IS NULL OR PCM.pointcareGoalID IS NULL)");
        statement.addParameter(ADMISSION_ID_PARAM, admissionId);
        statement.addParameter("@discID", disciplineId);

        return fillListFromCursor(_db.execQuery(statement));
    }

    public void updateTransactionDateTime(final int admissionId, final HDateTime transactionDate) {
        // Sets the same date on every problem whose pointCareProblemId is mapped to the admission.
        String sql = "UPDATE PatientCarePlanProblems SET transactiondate = @transactiondate " +
            " WHERE pointCareProblemId IN " +
            "(select pointCareProblemId FROM PatientCarePlanMapping WHERE admissionId = " + ADMISSION_ID_PARAM + ") ";


        final IQuery statement = _db.createQuery(sql);
        statement.addParameter(ADMISSION_ID_PARAM, admissionId);
        statement.addParameter("@transactiondate", transactionDate);

        _db.execNonQuery(statement);
    }

    public boolean doesDisciplineHaveInterventionsForPatient(final int patientId, final int disciplineId) {
        // A disciplineId of zero or less turns off the discipline filter. Passing 0 therefore asks
        // whether the patient has any mapped problem at all.
        final IQuery statement = _db.createQuery(SELECT_PATIENT_CARE_PLAN_BY_DISCIPLINE +
            " WHERE pcm.patientid = " + PATIENT_ID_PARAM +
            " AND (@discid <= 0 OR disciplineid = @discid)");
        statement.addParameter(PATIENT_ID_PARAM, patientId);
        statement.addParameter("@discid", disciplineId);

        // A null result counts as no rows. Try-with-resources closes a non-null result after the
        // check.
        try (final IQueryResult result = _db.execSingleResult(statement)){
            return result != null && result.hasRows();
        }
    }

    public boolean doDisciplinesHaveInterventionsForPatient(final int patientId, final List<Integer> disciplinesToBeChecked) {
        // True when at least one of the listed discipline ids is found for the patient.
        return !getValidDisciplineIdsForPatientInterventions(patientId, disciplinesToBeChecked).isEmpty();
    }

    public List<Integer> getValidDisciplineIdsForPatientInterventions(final int patientId, final List<Integer> disciplinesToBeChecked) {
        final List<Integer> validDisciplineIds = new ArrayList<>();
        IQueryResult result = null;
        // The discipline ids are joined into the SQL text itself rather than bound as parameters.
        // Only the patient id is bound. The string starts with "WHERE" and relies on the trailing
        // space of MAPPINGS_JOIN.
        final IQuery statement = _db.createQuery(SELECT_DISTINCT_DISCIPLINES +
                "WHERE pcm.patientid = " + PATIENT_ID_PARAM +
                " AND " + String.format("disciplineid IN (%s)", Utilities.join(disciplinesToBeChecked)));
        statement.addParameter(PATIENT_ID_PARAM, patientId);

        try {
            result = _db.execQuery(statement);
            // Each row is one distinct discipline id drawn from those requested, in the order the
            // database returns them.
            while(result.moveNext()) {
                validDisciplineIds.add(result.getIntAt("disciplineid"));
            }
            return validDisciplineIds;
        } finally {
            // If execQuery throws, result stays null and there is nothing to close.
            if (result != null) {
               result.close();
            }
        }
    }
}
