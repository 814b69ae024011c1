/*
 * Loads and saves a patient's care-plan goals, each joined with its saved documentation for one
 * visit. The two loads select goals by admission, through PatientCarePlanMapping, and one also
 * filters by discipline. Both pass their cursor to fillListFromCursor, which runs one more lookup
 * per goal for the documentation under the given csvid. Saving a list saves each goal's
 * documentation before the goal itself. When a goal is deleted, all of its documentation is also
 * deleted, under every csvid.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientCarePlanGoalsQuery extends BaseQuery
{
    private final static String ADMISSION_ID_PARAM = "@admissionId";
    
    /**
     * Starts with a JOIN, so it must follow the FROM clause, with the table alias, directly.
     */
    private final static String ADMISSION_ID_WHERE = " JOIN PatientCarePlanMapping m ON m.pointCareGoalId = pcpg.pointCareGoalId WHERE m.admissionId = @admissionId";
    
    private final static String SELECT_PATIENT_CENTERED_CARE_PLAN_GOALS = 
        "SELECT DISTINCT  PCPG.ROWID, PCPG.goalid, PCPG.pointCareGoalId, PCPG.patientsetid, PCPG.description, "
        + " PCPG.transactiondate, PCPG.transtype, PCPG.templategoalsetid, PCPG.processid, PCPG.status, PCPG.synced "
        + " FROM PatientCarePlanGoals PCPG ";
    
    /**
     * The LEFT JOIN keeps mapping rows that have no intervention-discipline link; the WHERE added
     * in loadGoalByAdmissionIdAndDisciplineId depends on this.
     */
    private final static String SELECT_PATIENT_CENTERED_CARE_PLAN_GOALS_BY_DISCIPLINE_ID = 
        "SELECT DISTINCT  PCPG.ROWID, PCPG.goalid, PCPG.pointCareGoalId, PCPG.patientsetid, PCPG.description, "
        + " PCPG.transactiondate, PCPG.transtype, PCPG.templategoalsetid, PCPG.processid, PCPG.status, PCPG.synced "
        + " FROM PatientCarePlanGoals PCPG "  
        + " JOIN PatientCarePlanMapping PCM ON PCM.pointCareGoalID = PCPG.pointCareGoalID " 
        + " LEFT JOIN PatientCarePlanInterventionDisciplineMapping DISC ON PCM.pointCareInterventionId = DISC.pointCareInterventionId ";

    private final static String INSERT_PATIENT_CENTERED_CARE_PLAN_GOALS =
        "INSERT INTO PatientCarePlanGoals (goalid, pointCareGoalId, patientsetid, description, transactiondate, "
        + "transtype, templategoalsetid, processid, status, synced) VALUES (@goalid, @pointCareGoalId, @patientsetid, "
        + "@description, @transactiondate, @transtype, @templategoalsetid, @processid, @status, @synced)";

    private final static String UPDATE_PATIENT_CENTERED_CARE_PLAN_GOALS =
        "UPDATE PatientCarePlanGoals SET goalid=@goalid, pointCareGoalId=@pointCareGoalId, "
        + "patientsetid=@patientsetid, description=@description, transactiondate=@transactiondate, "
        + "transtype=@transtype, templategoalsetid=@templategoalsetid, processid=@processid, "
        + "status=@status, synced=@synced WHERE ROWID=@ROWID";
    
    public PatientCarePlanGoalsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads only the current row and does not move the cursor. The documentation is not read here;
     * fillListFromCursor adds it.
     */
    public static PatientCarePlanGoals fillFromCursor(IQueryResult cursor)
    {
        PatientCarePlanGoals obj = new PatientCarePlanGoals(
            cursor.getLongAt("ROWID"),
            cursor.getIntAt("goalid"), 
            cursor.getStringAt("pointCareGoalId"),
            cursor.getIntAt("patientsetid"),
            cursor.getStringAt("description"), 
            cursor.getDateTimeAt("transactiondate"),
            cursor.getCharAt("transtype"),
            cursor.getIntAt("templategoalsetid"),
            cursor.getIntAt("processid"),
            cursor.getIntAt("status"), 
            null,
            cursor.getCharAt("synced")
            );

        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    /**
     * csvid does not filter the goals; it only chooses which visit's documentation is attached to
     * each goal.
     */
    protected static List<PatientCarePlanGoals> fillListFromCursor(IQueryResult qr, IDatabase db, int csvid)
    {
        List<PatientCarePlanGoals> list = null;
        try
        {
            int totalRows = qr.getRowCount();
            list = new ArrayList<PatientCarePlanGoals>(totalRows);
            while (qr.moveNext())
            {
                PatientCarePlanGoals obj = fillFromCursor(qr);
                //If the documentation is already saved, add it
                obj.setGoalDocumentation(PatientCarePlanGoalsDocumentationQuery.loadByPointCareGoalIdAndCsvId(obj.getPointCareGoalId(), csvid, db));
                list.add(obj);
            }
        }
        finally
        {
            // Closing in finally releases the cursor even when one of the documentation lookups
            // throws.
            qr.close();
        }
        return list;
    }

    private static HashMap<String, Object> getSchemaFieldsFromLW(PatientCarePlanGoals obj)
    {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("@goalid", obj.getGoalId());
        parms.put("@pointCareGoalId", obj.getPointCareGoalId());
        parms.put("@patientsetid", obj.getPatientSetId());
        parms.put("@description", obj.getDescription());
        parms.put("@transactiondate", obj.getTransactionDate());
        parms.put("@transtype", obj.getTransType());
        parms.put("@templategoalsetid", obj.getTemplateGoalSetId());
        parms.put("@processid", obj.getProcessId());
        parms.put("@status", obj.getStatus());
        parms.put("@synced", obj.getSynced());
        return parms;
    }

    public void saveLW(final PatientCarePlanGoals obj)
    {
        switch (obj.getLWState())
        {
            case DELETED:
                deleteRow(_db, obj.getRowId(), "PatientCarePlanGoals");
                break;

            case NEW:
                long rowId = insertRow(_db, INSERT_PATIENT_CENTERED_CARE_PLAN_GOALS, getSchemaFieldsFromLW(obj));
                obj.setRowId(rowId);
                break;

            case CHANGED:
                HashMap<String, Object> parms = getSchemaFieldsFromLW(obj);
                parms.put("@ROWID", obj.getRowId());
                updateRow(_db, UPDATE_PATIENT_CENTERED_CARE_PLAN_GOALS, parms);
                break;
        }
        // Every state, DELETED included, ends as UNCHANGED, so a second save does nothing.
        obj.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public void saveLWList(final List<PatientCarePlanGoals> list)
    {
        List<PatientCarePlanGoals> deleteList = new ArrayList<PatientCarePlanGoals>();
        for (PatientCarePlanGoals obj : list)
        {
            // Recorded before saveLW runs, because saveLW resets the state and the deletion could
            // no longer be found afterwards.
            if (obj.getLWState() == LWBase.LWStates.DELETED)
            {
                deleteList.add(obj);
            }
            // Documentation is saved using its own state, before the goal and whatever the goal's
            // state is. A deleted goal's documentation is therefore written first and then removed
            // in the second pass.
            if(obj.getGoalDocumentation() != null)
            {
                PatientCarePlanGoalsDocumentationQuery.saveLW(_db, obj.getGoalDocumentation());
            }
            saveLW(obj);
        }
        for (PatientCarePlanGoals obj : deleteList)
        {
            //When it is deleted, go ahead and delete its goal documentation
            PatientCarePlanGoalsDocumentationQuery.deleteByPointCareGoalId(obj.getPointCareGoalId(), _db);
            list.remove(obj);
        }
    }

    /**
     * DISTINCT keeps one row per goal even when the goal is mapped to the admission more than
     * once. csvId is used only for the documentation lookup.
     */
    public List<PatientCarePlanGoals> loadGoalsByAdmissionId(final int csvId, final int admissionId)
    {
        IQuery so = _db.createQuery(SELECT_PATIENT_CENTERED_CARE_PLAN_GOALS + " " +
                                    ADMISSION_ID_WHERE
                                    );
        
        so.addParameter(ADMISSION_ID_PARAM, admissionId);
        
        return fillListFromCursor(_db.execQuery(so), _db, csvId);
    }

    public List<PatientCarePlanGoals> loadGoalByAdmissionIdAndDisciplineId(int admissionId, int disciplineId, int csvId)
    {
        // A goal is kept when any of its mappings reaches an intervention of this discipline, or
        // when a mapping has no intervention at all. For example, with discipline 3, a goal mapped
        // to no intervention is kept, and so is one whose intervention links to discipline 3. A
        // goal whose only intervention links to discipline 5, or to no discipline, is dropped.
        IQuery so = _db.createQuery(SELECT_PATIENT_CENTERED_CARE_PLAN_GOALS_BY_DISCIPLINE_ID + 
                                    " WHERE pcm.admissionId = @admissionId AND (DISC.disciplineid = @discID OR PCM.pointCareInterventionId IS NULL)" 
                                    );
        
        so.addParameter(ADMISSION_ID_PARAM, admissionId);
        so.addParameter("@discID", disciplineId);
        return fillListFromCursor(_db.execQuery(so), _db, csvId);
    }
    
    /**
     * Sets the same transaction date on every goal mapped to the admission, whatever csvid or
     * state the goal has.
     */
    public void updateTransactionDateTime(final int admissionId, final HDateTime transactionDate)
    {
        IQuery updateTableQuery = 
                _db.createQuery("UPDATE PatientCarePlanGoals SET transactiondate = @transactiondate " +

                                    //Updating the records for pointcaregoalid that has a specified admissionid in the mapping table
                                    " WHERE pointCareGoalId IN (select pointCareGoalId from PatientCarePlanMapping where " +
                                    "admissionId = @admissionId) " 
                                    );
        updateTableQuery.addParameter(ADMISSION_ID_PARAM, admissionId);
        updateTableQuery.addParameter("@transactiondate", transactionDate);
        _db.execNonQuery(updateTableQuery);
    }
}
