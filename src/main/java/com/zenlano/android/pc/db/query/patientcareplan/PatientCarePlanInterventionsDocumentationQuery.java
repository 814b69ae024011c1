/*
 * Persists documentation rows that tie a care plan intervention and discipline to a csvid, with a
 * response, a completion time and a wasProvided flag. Static saveLW chooses between insert, update
 * by ROWID and delete from the object's own state, then marks the object UNCHANGED. saveLWList
 * runs saveLW over a caller's list and drops the deleted objects from that list afterwards. Loads
 * go through fillListFromCursor, which maps each row with fillFromCursor and closes the cursor in
 * a finally block. The instance methods use the constructor's _db to test whether any intervention
 * was provided for a csvid and to set completion times for an admission's interventions.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventionsDocumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientCarePlanInterventionsDocumentationQuery extends BaseQuery
{
    public PatientCarePlanInterventionsDocumentationQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * The SELECT lists no transtype column, and fillFromCursor reads only the columns named here,
     * so a column added to one must be added to the other.
     */
    private static final String SELECT_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION =
        "SELECT " +
        "ROWID, " +
        "agid, " +
        "completionTime, " +
        "csvid, " +
        "response, " +
        "disciplineid, " +
        "pointCareInterventionId, " +
        "wasProvided " +
        "FROM PatientCarePlanInterventionsDocumentation PCPID ";

    private static final String INSERT_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION =
        "INSERT INTO PatientCarePlanInterventionsDocumentation (" +
        "agid, " +
        "completionTime, " +
        "csvid, " +
        "response, " +
        "disciplineid, " +
        "pointCareInterventionId, " +
        "wasProvided, " +
        "transtype" +
        ") " +
        "VALUES (" +
        "@agid, " +
        "@completionTime, " +
        "@csvid, " +
        "@response, " +
        "@disciplineid, " +
        "@pointCareInterventionId, " +
        "@wasProvided, " +
        "@transtype" +
        ")";

    private static final String UPDATE_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION =
        "UPDATE PatientCarePlanInterventionsDocumentation SET " +
        "agid = @agid, " +
        "completionTime = @completionTime, " +
        "csvid = @csvid, " +
        "response = @response, " +
        "disciplineid = @disciplineid, " +
        "pointCareInterventionId = @pointCareInterventionId, " +
        "wasProvided = @wasProvided, " +
        "transtype = @transtype " +
        "WHERE ROWID=@ROWID";

    private static final String POINTCARE_INTERVENTION_ID_PARAM = "@pointCareInterventionId";
    private static final String CSVID_PARAM = "@csvid";
    private static final String CSVID_WHERE = " WHERE csvid = ";

    private static final String ADMISSIONID_PARAM = "@patientid";
    /**
     * Ends with "= " so the caller can append the parameter name and wrap the whole select in an
     * IN clause.
     */
    private static final String UPDATE_INTERVENTION_COMPLETION_TIME_SUBQUERY = "select pointCareInterventionId From PatientCarePlanMapping where admissionId = ";
    private static final String UPDATE_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION_COMPLETION_TIME =
            "UPDATE PatientCarePlanInterventionsDocumentation SET " + 
            "completionTime = @completionTime";

    private static final String DELETE_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION = "DELETE FROM PatientCarePlanInterventionsDocumentation ";

     
   // region Load
   private static PatientCarePlanInterventionsDocumentation fillFromCursor( IQueryResult qr)
   {
       // Constructor order is ROWID, agid, completionTime, csvid, response, discipline,
       // intervention id, wasProvided; loaded objects start UNCHANGED.
       PatientCarePlanInterventionsDocumentation ir = new PatientCarePlanInterventionsDocumentation(
               qr.getLongAt("ROWID"),
               qr.getIntAt("agid"), 
               qr.getDateTimeAt("completionTime"), 
               qr.getIntAt("csvid"), 
               qr.getStringAt("response"), 
               qr.getIntAt("disciplineid"),
               qr.getStringAt("pointCareInterventionId"),
               qr.getCharAt("wasProvided"));

       ir.setLWState(LWBase.LWStates.UNCHANGED);
       return ir;
   }

	private static List<PatientCarePlanInterventionsDocumentation> fillListFromCursor(IQueryResult qr)
    {
    	List<PatientCarePlanInterventionsDocumentation> lwList;
        try
        {
        	// The finally closes the cursor even when a row fails to map, and the list is returned
        	// only if filling finished.
        	lwList = new ArrayList<PatientCarePlanInterventionsDocumentation>(qr.getRowCount());

            while (qr.moveNext())
            {
                lwList.add(fillFromCursor(qr));
            }
        }
        finally
        {
            qr.close();
        }
        return lwList;
    }
    // #endregion

    private static HashMap<String, Object> getSchemaFieldsFromLW(PatientCarePlanInterventionsDocumentation intDoc)
    {
        HashMap<String, Object> fields = new HashMap<String, Object>();

        fields.put("@agid", intDoc.getAgId());
        fields.put("@completionTime", intDoc.getCompletionTime());
        fields.put(CSVID_PARAM, intDoc.getCsvId());
        fields.put("@response", intDoc.getResponse());
        fields.put("@transtype", intDoc.getTransType());
        fields.put("@disciplineid", intDoc.getDisciplineId());
        fields.put(POINTCARE_INTERVENTION_ID_PARAM, intDoc.getPointCareInterventionId());
        fields.put("@wasProvided", intDoc.getWasProvided());

        return fields;
    }

    
    
    public static void saveLW(IDatabase db, PatientCarePlanInterventionsDocumentation intDoc)
    {
        switch (intDoc.getLWState())
        {
            case NEW:
                // insertRow returns the new row id, which is stored so that later CHANGED or
                // DELETED saves can address this row.
                intDoc.setRowId(insertRow(db, INSERT_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION, getSchemaFieldsFromLW(intDoc)));
                break;
                
            case CHANGED:
            {
                HashMap<String, Object> fields = getSchemaFieldsFromLW(intDoc);

                // The UPDATE needs every insert field plus the row id for its WHERE clause.
                fields.put("@ROWID", intDoc.getRowId());
                updateRow(db, UPDATE_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION, fields);
                break;
            }
                
            case DELETED:
                deleteRow(db, intDoc.getRowId(), "PatientCarePlanInterventionsDocumentation");
                break;
                
            case UNCHANGED:
                default:
                break;
        }

        // Reset after every branch, so a repeated save of the same object writes nothing.
        intDoc.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Given an entire list of PatientCarePlanInterventionsDocumentation
     * do a bulk load save.
     * 
     * @param db The IDatabase to use
     * @param intDocs A list of PatientCarePlanInterventionsDocumentation LWs to save 
     */
    public static void saveLWList(IDatabase db, List<PatientCarePlanInterventionsDocumentation> intDocs)
    {
        // Deleted objects are collected here and removed after the loop, because removing them
        // from intDocs inside the for-each loop would disturb its iteration.
        List<PatientCarePlanInterventionsDocumentation> recentlyDeletedIntDocs = new ArrayList<PatientCarePlanInterventionsDocumentation>();
        if (Utilities.isNullOrEmpty(intDocs))
        {
            return; 
        }

        // As LW need to be saved/updated, marked it for removal
        for (PatientCarePlanInterventionsDocumentation intDoc : intDocs)
        {
            // The state must be read before saveLW, which resets every object to UNCHANGED and
            // would hide the deletion.
            if (intDoc.getLWState() == LWBase.LWStates.DELETED)
            {
                recentlyDeletedIntDocs.add(intDoc);
            }

            PatientCarePlanInterventionsDocumentationQuery.saveLW(db, intDoc);
        }

        // From the list of LW, remove those that need to be deleted
        for (PatientCarePlanInterventionsDocumentation intDoc : recentlyDeletedIntDocs)
        {
            // The caller's list is changed in place, so it must support remove; the objects left
            // in it are now all UNCHANGED.
            intDocs.remove(intDoc);
        }
    }

    // #region Queries
    
    static List<PatientCarePlanInterventionsDocumentation> loadByPointCareInterventionIdAndCsvId(final String pointCareInterventionId, int csvId, IDatabase db)
    {
        // Returns every documentation row for this intervention and csvid, or an empty list when
        // none match.
        IQuery query = db.createQuery(
        		SELECT_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION +
        		" WHERE pointCareInterventionId = " + POINTCARE_INTERVENTION_ID_PARAM +
        		" AND csvid = " + CSVID_PARAM);
        
        query.addParameter(POINTCARE_INTERVENTION_ID_PARAM, pointCareInterventionId);
        query.addParameter(CSVID_PARAM, csvId);
        
        return fillListFromCursor(db.execQuery(query));
    }

    static void deleteByPointCareInterventionId(String pointCareInterventionId, IDatabase db)
    {
        IQuery query = db.createQuery(
        		DELETE_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION +
        		" WHERE pointCareInterventionId = " + POINTCARE_INTERVENTION_ID_PARAM);

        query.addParameter(POINTCARE_INTERVENTION_ID_PARAM, pointCareInterventionId);
        
        // Removes all documentation rows of the intervention, across every csvid and discipline.
        db.execQuery(query);
    }
 
    public boolean wasSingleInterventionProvidedPerVisit(int csvId, IDatabase db)
    {
    	boolean result = false;
		IQuery query = _db.createQuery(
        		SELECT_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION +
        		CSVID_WHERE + CSVID_PARAM +
                 " AND wasProvided = 'Y'");

        query.addParameter(CSVID_PARAM, csvId);
        // A null result counts as no match; for example, csvid 12 with one row whose wasProvided
        // is 'Y' returns true, and with only 'N' rows it returns false.
        IQueryResult qr = db.execSingleResult(query);
    	if (qr != null)
    	{
    		try
    		{
	    		if (qr.hasRows())
	    		{
	    			result = true;
	    		}
    		}
    		finally
    		{
    			// Closed in the finally so the cursor is released even if hasRows throws.
    			qr.close();
    		}
    	}
    	return result;
    }

    public void updateCompletionDateTime(int admissionId, int csvId, HDateTime completionTime)
    {
        // Sets completionTime on the csvid's rows whose intervention appears in
        // PatientCarePlanMapping for this admission; rows of other admissions with the same csvid
        // stay unchanged.
        IQuery query = _db.createQuery(UPDATE_PATIENT_CARE_PLAN_INTERVENTIONS_DOCUMENTATION_COMPLETION_TIME +
                CSVID_WHERE + CSVID_PARAM + " AND pointCareInterventionId in (" +
                UPDATE_INTERVENTION_COMPLETION_TIME_SUBQUERY + ADMISSIONID_PARAM + ")");

        query.addParameter(CSVID_PARAM, csvId);
        query.addParameter(ADMISSIONID_PARAM, admissionId);
        query.addParameter("@completionTime", completionTime);

        _db.execNonQuery(query);
    }
    
    // #endregion
}
