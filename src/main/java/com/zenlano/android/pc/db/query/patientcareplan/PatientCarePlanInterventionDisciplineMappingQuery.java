/*
 * Stores which disciplines are linked to a care plan intervention, one
 * PatientCarePlanInterventionDisciplineMapping row per discipline, through static methods that
 * take the IDatabase explicitly. save is the list-level entry point. It turns a CHANGED request
 * into delete-all-then-insert and deletes matching rows itself for DELETED. Otherwise it builds
 * one mapping object per discipline and passes it to saveLW, which inserts, updates or deletes by
 * state and then marks the object UNCHANGED. Reads go the other way: getDisciplinesByPointcareID
 * runs the SELECT, and getDisciplines collects the disciplineid column and closes the cursor when
 * done.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCarePlanInterventionDisciplineMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientCarePlanInterventionDisciplineMappingQuery extends BaseQuery
{
    public PatientCarePlanInterventionDisciplineMappingQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * ROWID is selected explicitly because fillFromCursor reads it to fill the object's row id.
     */
    private static final String SELECT_PATIENT_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING =
        "SELECT " +
        "ROWID, " +
        "disciplineid, " +
        "pointCareInterventionId, " +
        "transtype " +
        "FROM PatientCarePlanInterventionDisciplineMapping PCPIDM ";

    private static final String INSERT_PATIENT_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING =
        "INSERT INTO PatientCarePlanInterventionDisciplineMapping (" + 
        "disciplineid, " +
        "pointCareInterventionId, " +
        "transtype" +
        ") " +
        "VALUES (" +
        "@disciplineid, " +
        "@pointCareInterventionId, " + 
        "@transtype" +
        ")";

    private static final String DELETE_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING = "DELETE FROM PatientCarePlanInterventionDisciplineMapping";

    /**
     * Matches on pointCareInterventionId alone, so one update rewrites disciplineid and transtype
     * on every mapping row of that intervention.
     */
    private static final String UPDATE_PATIENT_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING =
        "UPDATE PatientCarePlanInterventionDisciplineMapping SET " +
        "disciplineid=@disciplineid, " + 
        "transtype=@transtype " + 
        "WHERE pointCareInterventionId=@pointCareInterventionId";

    private static final String POINTCARE_INTERVENTION_ID_PARAM = "@pointCareInterventionId";
    
    // #region Load
    static PatientCarePlanInterventionDisciplineMapping fillFromCursor(IQueryResult qr)
    {
        // Constructor order is ROWID, discipline, intervention id, transtype, matching the columns
        // of the SELECT above.
        PatientCarePlanInterventionDisciplineMapping pl = new PatientCarePlanInterventionDisciplineMapping(
                qr.getLongAt("ROWID"),
                qr.getIntAt("disciplineid"),
                qr.getStringAt("pointCareInterventionId"),
                qr.getCharAt("transtype") );

        // A freshly loaded object mirrors its stored row, so it starts UNCHANGED and saving it
        // without edits writes nothing.
        pl.setLWState(LWBase.LWStates.UNCHANGED);

        return pl;
    }
    // #endregion

    // #region Mapping
    private static HashMap<String, Object> getSchemaFieldsFromLW(PatientCarePlanInterventionDisciplineMapping lw)
    {
        HashMap<String, Object> fields = new HashMap<String, Object>();

        fields.put("@disciplineid", lw.getDisciplineId());
        fields.put(POINTCARE_INTERVENTION_ID_PARAM, lw.getPointCareInterventionId());
        fields.put("@transtype", lw.getTransType());

        return fields;
    }

    /**
     * Saves a single mapping record according to the given state.
     * @param db
     * @param lw
     * @param state
     */
    public static void saveLW(IDatabase db, PatientCarePlanInterventionDisciplineMapping lw, LWBase.LWStates state)
    {
        switch (state)
        {
            case NEW:
                // insertRow returns the new row id, which is kept on the object so a later DELETED
                // save can find the row.
                lw.setROWID(insertRow(db, INSERT_PATIENT_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING, getSchemaFieldsFromLW(lw)));
                break;

            case CHANGED:
            {
                // Holds the same three keys as getSchemaFieldsFromLW; here the intervention id is
                // the WHERE value rather than a column being set.
                HashMap<String, Object> fields = new HashMap<String, Object>();

                fields.put(POINTCARE_INTERVENTION_ID_PARAM, lw.getPointCareInterventionId());
                fields.put("@disciplineid", lw.getDisciplineId());
                fields.put("@transtype", lw.getTransType());
                updateRow(db, UPDATE_PATIENT_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING, fields);
                break;
            }
            case DELETED:
                // DELETED uses the object's ROWID.
                deleteRow(db, lw.getROWID(), "PatientCarePlanInterventionDisciplineMapping");
                break;
            case UNCHANGED:
                default:
                // do nothing
                break;
        }

        // Reset after every branch, including UNCHANGED, so the object no longer carries a pending
        // change.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    // #endregion
    
    /**
     * Saves one mapping per discipline for the given intervention, using the given state.
     * @param db
     * @param discList
     * @param pointCareInterventionID
     * @param state
     * @param transtype
     */
    public static void save(IDatabase db, List<Integer> discList, String pointCareInterventionID, LWBase.LWStates state,
            Character transtype)
    {
        // Example: discList [3, 7] with CHANGED first removes all rows of the intervention, then
        // inserts two NEW rows with disciplines 3 and 7; an empty list with CHANGED leaves the
        // intervention with no mappings at all.
        if (state == LWBase.LWStates.CHANGED)
        {
            // The list replaces the intervention's mappings: existing rows are removed and each
            // discipline is inserted again.
            deleteByPointCareInterventionID(pointCareInterventionID, db);
            // Switching to NEW sends every discipline below through the insert branch of saveLW
            // instead of its update branch.
            state = LWBase.LWStates.NEW;
        }

        for(Integer disc: discList)
        {
            // The object is built with a null ROWID because it comes from the caller's discipline
            // list, not from a loaded row.
            PatientCarePlanInterventionDisciplineMapping lw = new PatientCarePlanInterventionDisciplineMapping(null, disc, pointCareInterventionID, transtype);
            if (state == LWBase.LWStates.DELETED)
            {
                // Without a ROWID the row is matched by intervention and discipline.
                IQuery query = db.createQuery(DELETE_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING + " WHERE pointCareInterventionId=" + POINTCARE_INTERVENTION_ID_PARAM + " AND disciplineid=@disciplineid");
                query.addParameter(POINTCARE_INTERVENTION_ID_PARAM, pointCareInterventionID);
                query.addParameter("@disciplineid", disc);
                db.execNonQuery(query);
                lw.setLWState(LWBase.LWStates.UNCHANGED);
                continue;
            }
            // For NEW each discipline becomes an inserted row; for UNCHANGED, saveLW writes
            // nothing.
            saveLW(db, lw, state );
        }
    }
    
    // #region Load
    protected static List<PatientCarePlanInterventionDisciplineMapping> fillListFromCursor( IQueryResult qr)
    {
        try
        {
            // Sizing by getRowCount avoids regrowing the list, and the finally closes the cursor
            // even when mapping a row throws.
            List<PatientCarePlanInterventionDisciplineMapping> lwList = new ArrayList<PatientCarePlanInterventionDisciplineMapping>(qr.getRowCount());

            while (qr.moveNext())
            {
                lwList.add(fillFromCursor(qr));
            }

            return lwList;
        }
        finally
        {
            qr.close();
        }
    }
    
    private static List<Integer> getDisciplines( IQueryResult qr)
    {
        try
        {
            List<Integer> lwList = new ArrayList<Integer>(qr.getRowCount());

            while (qr.moveNext())
            {
                // Only disciplineid is read; the other selected columns are ignored here.
                lwList.add(qr.getIntAt("disciplineid"));
            }

            return lwList;
        }
        finally
        {
            qr.close();
        }
    }

    // #endregion

    public static List<Integer> getDisciplinesByPointcareID(String pointCareInterventionID, IDatabase db)
    {
        IQuery query = db.createQuery(SELECT_PATIENT_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING + " WHERE pointCareInterventionId=" + POINTCARE_INTERVENTION_ID_PARAM);
        query.addParameter(POINTCARE_INTERVENTION_ID_PARAM, pointCareInterventionID);
        
        // Returns an empty list when the intervention has no mappings.
        return getDisciplines(db.execQuery(query));
    }
    
    /**
     * Deletes the mappings of the given intervention.
     */
    public static void deleteByPointCareInterventionID(String pointCareInterventionID, IDatabase db)
    {
        // Removes every mapping row with this intervention id, whatever its discipline; save
        // relies on this before it re-inserts.
        IQuery query = db.createQuery(DELETE_CARE_PLAN_INTERVENTION_DISCIPLINE_MAPPING + " WHERE pointCareInterventionId=" + POINTCARE_INTERVENTION_ID_PARAM );
        query.addParameter(POINTCARE_INTERVENTION_ID_PARAM, pointCareInterventionID);
        db.execQuery(query);
        
    }
}
