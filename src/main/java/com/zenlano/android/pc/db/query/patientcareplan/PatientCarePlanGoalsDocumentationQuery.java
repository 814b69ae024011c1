/*
 * Stores per-visit documentation of care-plan goals, keyed by goal id and csvid. Rows come back
 * through fillFromCursor, which reads only the first row and returns null when none match. The
 * static save methods take the database as an argument, so goal saving can call them with its own
 * connection. Saving a NEW object first deletes any row with the same goal id and csvid, so each
 * pair keeps one row. updateCompletionDateTime changes completion times in bulk by linking goals
 * to an admission through the mapping table.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoalsDocumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatientCarePlanGoalsDocumentationQuery extends BaseQuery
{
    private final static String CSVID_WHERE = " WHERE csvid = ";
    private final static String CSVID_PARAM = "@csvid";
    private final static String POINTCARE_GOAL_ID_PARAM = "@pointCareGoalId";
    private final static String ADMISSIONID_PARAM = "@admissionId";
    private final static String SELECT_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION = 
                    "SELECT ROWID, agid, completionTime, csvid, pointCareGoalId, statusReason, transtype FROM PatientCarePlanGoalsDocumentation PCPGD ";

    private final static String INSERT_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION =
        "INSERT INTO PatientCarePlanGoalsDocumentation (agid, completionTime, csvid, pointCareGoalId, statusReason, transtype) " +
        		"VALUES (@agid, @completionTime, @csvid, @pointCareGoalId, @statusReason, @transtype)";

    private final static String UPDATE_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION =
        "UPDATE PatientCarePlanGoalsDocumentation SET agid = @agid, completionTime = @completionTime, csvid = @csvid, " +
        "pointCareGoalId = @pointCareGoalId, statusReason = @statusReason, transtype = @transtype WHERE ROWID=@ROWID";

    /**
     * Ends at "admissionId = " so that ADMISSIONID_PARAM can be appended after it as the bound
     * parameter.
     */
    private final static String UPDATE_GOAL_COMPLETION_TIME_SUBQUERY = 
                    "select pointCareGoalId From PatientCarePlanMapping where admissionId = ";
    
    private final static String UPDATE_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION_COMPLETION_TIME = 
                    "UPDATE PatientCarePlanGoalsDocumentation SET completionTime = @completionTime";
    
    private final static String DELETE_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION = 
                    "DELETE FROM PatientCarePlanGoalsDocumentation ";

    public PatientCarePlanGoalsDocumentationQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * Unlike the other fillFromCursor methods, this one positions the cursor itself and reads only
     * the first row. Extra matches are ignored.
     */
    public static PatientCarePlanGoalsDocumentation fillFromCursor(IQueryResult cursor)
    {
        // Stays null when the result is empty, and callers take that null to mean the goal has no
        // saved documentation.
        PatientCarePlanGoalsDocumentation obj = null; 
        try
        {
            if(cursor.moveToFirst())
            {
                obj = new PatientCarePlanGoalsDocumentation(cursor.getLongAt("ROWID"),
                                                            cursor.getIntAt("agid"),
                                                            cursor.getDateTimeAt("completionTime"),
                                                            cursor.getIntAt("csvid"),
                                                            cursor.getStringAt("pointCareGoalId"),
                                                            cursor.getStringAt("statusReason"),
                                                            cursor.getCharAt("transtype"));
                obj.setLWState(LWBase.LWStates.UNCHANGED);
            }
        }
        finally
        {
            // The finally block closes the cursor even when the read fails, so a caller never gets
            // it back open.
            cursor.close();
        }
        return obj;
    }

    private static Map<String, Object> getSchemaFieldsFromLW(PatientCarePlanGoalsDocumentation obj)
    {
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("@agid", obj.getAgId());
        parms.put("@completionTime", obj.getCompletionTime());
        parms.put("@csvid", obj.getCsvId());
        parms.put("@pointCareGoalId", obj.getPointCareGoalId());
        parms.put("@statusReason", obj.getStatusReason());
        parms.put("@transtype", obj.getTransType());
        return parms;
    }
    
    /**
     * Static and given the database, so PatientCarePlanGoalsQuery can save documentation attached
     * to goals with its own database.
     */
    public static void saveLW(IDatabase db, final PatientCarePlanGoalsDocumentation obj)
    {
        switch (obj.getLWState())
        {
            case DELETED:
                deleteRow(db, obj.getRowId(), "PatientCarePlanGoalsDocumentation");
                break;
 
            case NEW:
                // Removes earlier rows for this goal id under this csvid before inserting, so a
                // new save leaves at most one documentation row per goal and visit.
                deleteByPointCareGoalIdAndCsvId(obj.getPointCareGoalId(), obj.getCsvId(), db);
                long rowId = insertRow(db, INSERT_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION, getSchemaFieldsFromLW(obj));
                obj.setRowId(rowId);
                break;

            case CHANGED:
                Map<String, Object> parms = getSchemaFieldsFromLW(obj);
                parms.put("@ROWID", obj.getRowId());
                updateRow(db, UPDATE_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION, parms);
                break;
        }
        // Every state, DELETED included, ends as UNCHANGED.
        obj.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, final List<PatientCarePlanGoalsDocumentation> list)
    {
        List<PatientCarePlanGoalsDocumentation> deleteList = new ArrayList<PatientCarePlanGoalsDocumentation>();
        for (PatientCarePlanGoalsDocumentation obj : list)
        {
            // Deletions must be recorded before saveLW, because it resets the state and DELETED
            // could no longer be seen afterwards.
            if (obj.getLWState() == LWBase.LWStates.DELETED)
            {
                deleteList.add(obj);
            }
            saveLW(db, obj);
        }
        // Removal waits until the loop is done, because changing the list during the for-each
        // would break that iteration.
        for (PatientCarePlanGoalsDocumentation obj : deleteList)
        {
            list.remove(obj);
        }
    }
    
    /**
     * Returns null when no row has this goal id and csvid, and the first match when there are
     * several.
     */
    static PatientCarePlanGoalsDocumentation loadByPointCareGoalIdAndCsvId(String pointCareGoalId, final int csvId, final IDatabase db)
    {
        IQuery query = db.createQuery(SELECT_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION + 
                                          " WHERE pointCareGoalId = @pointCareGoalId AND csvid = @csvid");
        query.addParameter(POINTCARE_GOAL_ID_PARAM, pointCareGoalId);
        query.addParameter(CSVID_PARAM, csvId);
        final IQueryResult result = db.execQuery(query);
        return fillFromCursor(result);
    }
    
    /**
     * Matches on goal id alone, so it deletes documentation for that goal under every csvid.
     */
    static void deleteByPointCareGoalId(String pointCareGoalId, final IDatabase db)
    {
        IQuery deleteQuery = db.createQuery(DELETE_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION + " WHERE " + 
                                                "pointCareGoalId = @pointCareGoalId");
        deleteQuery.addParameter(POINTCARE_GOAL_ID_PARAM, pointCareGoalId);
        db.execNonQuery(deleteQuery);
    }
    
    /**
     * Private, because saveLW uses it only to clear the pair before an insert.
     */
    private static void deleteByPointCareGoalIdAndCsvId(String pointCareGoalId, final int csvId, final IDatabase db)
    {
        IQuery deleteQuery = db.createQuery(DELETE_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION + " WHERE " + 
                                                "pointCareGoalId = @pointCareGoalId AND csvid = @csvid");
        deleteQuery.addParameter(POINTCARE_GOAL_ID_PARAM, pointCareGoalId);
        deleteQuery.addParameter(CSVID_PARAM, csvId);
        db.execNonQuery(deleteQuery);
    }
    
    public void updateCompletionDateTime(final int admissionId, final int csvId, final HDateTime completionTime)
    {
        IQuery updateTableQuery = 
                   _db.createQuery(UPDATE_PATIENT_CARE_PLAN_GOALS_DOCUMENTATION_COMPLETION_TIME +
                                       CSVID_WHERE + CSVID_PARAM + " AND " +
                                       "pointCareGoalId" + 
                                       //Update completion time of goals within this admission
                                       " in (" + UPDATE_GOAL_COMPLETION_TIME_SUBQUERY + ADMISSIONID_PARAM + ")");
        updateTableQuery.addParameter(CSVID_PARAM, csvId);
        updateTableQuery.addParameter(ADMISSIONID_PARAM, admissionId);
        updateTableQuery.addParameter("@completionTime", completionTime);
        _db.execNonQuery(updateTableQuery);
    }
}
