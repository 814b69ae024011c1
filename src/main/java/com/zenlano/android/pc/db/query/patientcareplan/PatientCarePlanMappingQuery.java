/*
 * Stores the mapping rows that link a patient and an admission to care plan problems, goals and
 * interventions by their pointCare ids. Loads return UNCHANGED objects, and saveLWList dispatches
 * each object by its LW state. An insert first deletes rows for the same patient and problem whose
 * goal or intervention id is empty or equal, so the new row replaces partial or duplicate
 * mappings. An update goes by ROWID when the row id is valid, and otherwise by the four-id key.
 * Bulk deletes take lists of ids, and deleteByPatientId removes a patient's care plan data from
 * all the related tables in dependency order.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PatientCarePlanMappingQuery extends BaseQuery
{
    /**
     * Callers append their own WHERE clause. fillFromCursor reads columns from this result by
     * name.
     */
    private static final String SELECT_PATIENT_CARE_PLAN_MAPPING =  "SELECT ROWID,  patientId, admissionId, carePlanId,  goalId, pointCareGoalId,  interventionId, pointCareInterventionId,  problemId, pointCareProblemId,  transType  FROM PatientCarePlanMapping PCPM ";

    private static final String INSERT_PATIENT_CENTERED_CARE_PLAN_MAPPING =
            "INSERT INTO PatientCarePlanMapping (pointCareGoalId, pointCareInterventionId, patientid, pointCareProblemId, admissionId, transtype, carePlanID) " +
            "VALUES (@pointCareGoalId, @pointCareInterventionId, @patientid, @pointCareProblemId, @admissionId, @transtype, @carePlanId)";

    /**
     * The LEFT JOIN repeats a mapping row once per discipline of its intervention. Only PCM
     * columns are selected, so DISTINCT folds those copies back into one row.
     */
    private static final String SELECT_PATIENT_CARE_PLAN_MAPPING_DISCIPLINE =
    "SELECT DISTINCT PCM.ROWID, PCM.pointCareGoalId, PCM.pointCareInterventionId, PCM.patientid, PCM.pointCareProblemId, PCM.admissionId, PCM.transtype, PCM.carePlanId " +
    "FROM PatientCarePlanMapping PCM " +
    " LEFT JOIN PatientCarePlanInterventionDisciplineMapping DISC ON " +
    " PCM.pointCareInterventionId = DISC.pointCareInterventionId  ";



    private final static String UPDATE_PATIENT_CENTERED_CARE_PLAN_MAPPING = "UPDATE PatientCarePlanMapping SET transtype=@transtype, pointCareGoalId=@pointCareGoalId, pointCareInterventionId=@pointCareInterventionId, patientid=@patientid, pointCareProblemId=@pointCareProblemId, admissionId=@admissionId, carePlanId=@carePlanId WHERE ROWID=@ROWID";
    /**
     * Ends in WHERE, so callers append the condition; executeCommonDeleteQuery adds an IN list.
     */
    private static final String DELETE_PATIENT_CENTERED_CARE_PLAN_MAPPING = "DELETE FROM PatientCarePlanMapping WHERE ";

    private static final String POINTCARE_GOAL_ID = "@pointCareGoalId";
    private static final String POINTCARE_PROBLEM_ID = "@pointCareProblemId";
    private static final String PATIENT_ID_PARAM = "@patientid";
    private static final String ADMISSION_ID_PARAM = "@admissionId";
    private static final String DISCIPLINE_ID_PARAM = "@discid";



    public PatientCarePlanMappingQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Builds one object from the current cursor row and marks it UNCHANGED, so a later save writes
     * nothing unless the object is modified.
     */
    private static PatientCarePlanMapping fillFromCursor(final IQueryResult qr)
    {
        final PatientCarePlanMapping pcpm = new PatientCarePlanMapping(qr.getLongAt("ROWID"),
                qr.getStringAt("pointCareGoalId"),
                qr.getStringAt("pointCareInterventionId"),
                qr.getIntAt("patientid"),
                qr.getStringAt("pointCareProblemId"),
                qr.getIntAt("admissionId"),
                qr.getCharAt("transtype"),
                qr.getIntAt("carePlanId")
            );

        pcpm.setLWState(LWBase.LWStates.UNCHANGED);
        return pcpm;
    }


    /**
     * The list is sized from the row count, and the finally block closes the cursor even if
     * reading a row throws.
     */
    private static List<PatientCarePlanMapping> fillListFromCursor(IQueryResult qr)
    {
        final List<PatientCarePlanMapping> items = new ArrayList<PatientCarePlanMapping>(qr.getRowCount());
        try
        {
            while(qr.moveNext())
            {
                final PatientCarePlanMapping pcpm = fillFromCursor(qr);
                items.add(pcpm);
            }
        }
        finally
        {
            qr.close();
        }
        return items;
    }
    
    private static HashMap<String, Object> getSchemaFieldsFromLW(final PatientCarePlanMapping lw)
    {
        final HashMap<String, Object> schemaMap = new HashMap<String, Object>();
        schemaMap.put("@pointCareProblemId", lw.getPointCareProblemId());
        schemaMap.put("@pointCareGoalId", lw.getPointCareGoalId());
        schemaMap.put("@pointCareInterventionId", lw.getPointCareInterventionId());
        schemaMap.put("@patientid", lw.getPatientId());
        schemaMap.put("@admissionId", lw.getAdmissionId());
        schemaMap.put("@transtype", lw.getTransType());
        schemaMap.put("@carePlanId", lw.getCarePlanId());

        return schemaMap;
    }
    
    /**
     * NEW goes through insert, which also deletes overlapping rows. CHANGED goes through update,
     * which picks between a ROWID update and a key-based update. Every state ends as UNCHANGED
     * afterwards.
     */
    private void saveLW(final PatientCarePlanMapping lw)
    {
        switch(lw.getLWState())
        {
            case NEW:
            {
                insert(lw);
            }
            break;
            case CHANGED:
            {
                update(lw);
            }
            break;
            case DELETED:
            {
                deleteRow(_db, lw.getRowId(), "PatientCarePlanMapping");
            }
            break;
            case UNCHANGED:
                break;
            default:
                break;
        }
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    /**
     * The list must be modifiable, and removing deleted items relies on equals.
     */
    public void saveLWList(final List<PatientCarePlanMapping> lwList)
    {
        final List<PatientCarePlanMapping> deletedList = new ArrayList<PatientCarePlanMapping>();
        for (final PatientCarePlanMapping lw : lwList) {
            if (lw.getLWState() == LWBase.LWStates.DELETED) {
                deletedList.add(lw);
            }
            saveLW(lw);
        }

        // we've already acted on all of the deleted rows in the saveLW() method above.
        // So now we need to remove them from lwList
        for(final PatientCarePlanMapping lw : deletedList)
        {
            lwList.remove(lw);
        }

    }

    public List<PatientCarePlanMapping> loadByAdmissionId(final int admissionId)
    {
        // Results are not filtered by discipline; see loadByAdmissionIdAndDisciplineId for that.
        final IQuery query = _db.createQuery(SELECT_PATIENT_CARE_PLAN_MAPPING + " WHERE  admissionId = " + ADMISSION_ID_PARAM);
        query.addParameter(ADMISSION_ID_PARAM, admissionId);
        final IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }

    /**
     * Keeps mappings whose intervention is mapped to discipline discid. It also keeps rows with no
     * intervention id or no goal id, such as problem-level or goal-level mappings, which have no
     * discipline to match.
     */
    public List<PatientCarePlanMapping> loadByAdmissionIdAndDisciplineId(int admissionId , int discid)
    {
    
        final IQuery query = _db.createQuery(SELECT_PATIENT_CARE_PLAN_MAPPING_DISCIPLINE +
                " WHERE PCM.admissionId = " + ADMISSION_ID_PARAM +
                " AND (DISC.disciplineid = " + DISCIPLINE_ID_PARAM +
                " OR PCM.pointCareInterventionId IS NULL OR PCM.pointcaregoalid IS NULL)");
        query.addParameter(ADMISSION_ID_PARAM, admissionId);
        query.addParameter(DISCIPLINE_ID_PARAM, discid);
    
        final IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }

    /**
     * The ids are joined into the SQL text by Utilities.joinToSqlString rather than bound as
     * parameters. The column name is inserted directly, and only the three fixed names below are
     * passed. For goals the statement reads DELETE FROM PatientCarePlanMapping WHERE
     * pointCareGoalId IN (joined ids).
     */
    private void executeCommonDeleteQuery(String whereClauseField, List<String> objectIds)
    {
        final String joinedText = Utilities.joinToSqlString(objectIds);

        final String sql = DELETE_PATIENT_CENTERED_CARE_PLAN_MAPPING + String.format("%s IN (%s)", whereClauseField, joinedText);

        final IQuery query = _db.createQuery(sql);
        _db.execNonQuery(query);
    }

    public void deleteByInterventionIds(List<String> deletedInterventionIds)
    {
        this.executeCommonDeleteQuery("pointCareInterventionId", deletedInterventionIds);
    }

    public void deleteByGoalIds(List<String> deletedGoalIds)
    {
        this.executeCommonDeleteQuery("pointCareGoalId", deletedGoalIds);
    }

    public void deleteByProblemIds(List<String> deletedProblemIds)
    {
        this.executeCommonDeleteQuery("pointCareProblemId", deletedProblemIds);
    }

    /**
     * Returns true when at least one mapping row references the patient.
     */
    public boolean hasPatientId(int patientId)
    {
        final IQuery query = _db.createQuery("select count(patientId) from PatientCarePlanMapping where patientId = " + PATIENT_ID_PARAM);
        query.addParameter(PATIENT_ID_PARAM, patientId);
        return (_db.execIntScalar(query).intValue() > 0);
    }

    /**
     * The order matters. Every statement before the last selects its ids from the patient's
     * mapping rows, so the mapping rows are deleted last. Deleting them first would leave the
     * subqueries empty and strand the related rows. Intervention children are removed before
     * interventions, and goal documentation before goals. Each statement runs as a separate call,
     * with no transaction shown here.
     */
    public void deleteByPatientId(int patientId)
    {
        List<String> queries = Arrays.asList(
                // start parent level 1
                "delete from PatientCarePlanInterventionDisciplineMapping where pointCareInterventionId in (select pointCareInterventionId from PatientCarePlanMapping where patientId = @patientId)",
                "delete from PatientCarePlanInterventionsDocumentation where pointCareInterventionId in (select pointCareInterventionId from PatientCarePlanMapping where patientId = @patientId)",
                "delete from PatientCarePlanInterventions where pointCareInterventionId in (select pointCareInterventionId from PatientCarePlanMapping where patientId = @patientId)",
                // end parent level 1

                // start parent level 2
                "delete from PatientCarePlanGoalsDocumentation where pointCareGoalId in (select pointCareGoalId from PatientCarePlanMapping where patientId = @patientId)",
                "delete from PatientCarePlanGoals where pointCareGoalId in (select pointCareGoalId from PatientCarePlanMapping where patientId = @patientId)",
                // end parent level 2

                // start parent level 3
                "delete from PatientCarePlanProblems where pointCareProblemId in (select pointCareProblemId from PatientCarePlanMapping where patientId = @patientId)",
                // end parent level 3

                // start root
                "delete from PatientCarePlanMapping where patientId = @patientId"
                // end root
        );

        for (String s : queries) {
            IQuery query = _db.createQuery(s);
            query.addParameter("@patientId", patientId);
            _db.execNonQuery(query);
        }
    }

    /**
     * With a valid row id the whole row is rewritten by ROWID. Otherwise only the mutable columns
     * are changed, on rows matched by the four-id key.
     */
    private void update(PatientCarePlanMapping lw)
    {
        if (Utilities.isValidID(lw.getRowId()))
        {
            updateByRowId(lw);
        }
        else
        {
            updateMutableColumns(lw);
        }
    }

    private void updateByRowId(PatientCarePlanMapping lw)
    {
        final HashMap<String, Object> schemaMap = getSchemaFieldsFromLW(lw);
        schemaMap.put("@ROWID", lw.getRowId());
        updateRow(_db, UPDATE_PATIENT_CENTERED_CARE_PLAN_MAPPING, schemaMap);
    }

    /**
     * Only transType and admissionId change, on rows matching patient, problem, goal and
     * intervention ids exactly. A null goal or intervention id in the object matches no row,
     * because an SQL equals comparison with NULL is never true.
     */
    private void updateMutableColumns(PatientCarePlanMapping lw)
    {
        final IQuery query = _db.createQuery("update PatientCarePlanMapping " +
                " set transType = @transType " +
                " , admissionId = " + ADMISSION_ID_PARAM + " " +
                " where patientId = @patientId " +
                " and pointCareProblemId = " + POINTCARE_PROBLEM_ID + " " +
                " and pointCareGoalId = " + POINTCARE_GOAL_ID + " " +
                " and pointCareInterventionId = @pointcareInterventionId ");

        query.addParameter("@transType", lw.getTransType());
        query.addParameter(ADMISSION_ID_PARAM, lw.getAdmissionId());
        query.addParameter("@patientId", lw.getPatientId());
        query.addParameter(POINTCARE_PROBLEM_ID, lw.getPointCareProblemId());
        query.addParameter(POINTCARE_GOAL_ID, lw.getPointCareGoalId());
        query.addParameter("@pointcareInterventionId", lw.getPointCareInterventionId());

        _db.execNonQuery(query);
    }

    /**
     * The overlapping partial rows are deleted before the insert. The generated row id is then
     * stored on the object, so later updates can go by ROWID.
     */
    private void insert(PatientCarePlanMapping lw)
    {
        deleteExistingRowsWithPartialKeysBeforeInserting(lw);

        long newRowID = insertRow(_db, INSERT_PATIENT_CENTERED_CARE_PLAN_MAPPING, getSchemaFieldsFromLW(lw));
        lw.setRowId(newRowID);
    }

    private void deleteExistingRowsWithPartialKeysBeforeInserting(PatientCarePlanMapping lw)
    {
        if (lw.getLWState() != LWBase.LWStates.NEW)
        {
            throw new IllegalStateException();
        }

        // ifnull maps both a NULL column and a NULL parameter to an empty string, so the IN list
        // treats a missing id and an empty id the same way.
        final IQuery query = _db.createQuery("delete from PatientCarePlanMapping " +
                " where patientId = @patientId " +
                " and pointCareProblemId = " + POINTCARE_PROBLEM_ID + " " +
                " and ifnull(pointCareGoalId, '') in ( '', ifnull(" + POINTCARE_GOAL_ID + ", '') ) " +
                " and ifnull(pointCareInterventionId, '') in ( '', ifnull(@pointcareInterventionId, '') ) ");

        query.addParameter("@patientId", lw.getPatientId());
        query.addParameter(POINTCARE_PROBLEM_ID, lw.getPointCareProblemId());
        query.addParameter(POINTCARE_GOAL_ID, lw.getPointCareGoalId());
        query.addParameter("@pointcareInterventionId", lw.getPointCareInterventionId());

        _db.execNonQuery(query);
    }

}
