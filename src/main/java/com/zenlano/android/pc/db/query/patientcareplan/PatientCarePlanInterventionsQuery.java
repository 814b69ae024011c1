/*
 * Loads and saves care plan interventions for an admission. Reads go through the mapping table and
 * the discipline tables. Each load method adds a WHERE clause to the shared select and passes the
 * cursor to fillListFromCursor, which builds the objects, attaches each one's documentation and
 * disciplines through the sibling query classes, and closes the cursor. saveLWList saves each
 * intervention's child rows before the intervention itself, then removes the child rows of deleted
 * items and drops those items from the caller's list. Every object that is loaded or saved ends in
 * the UNCHANGED state.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientCarePlanInterventionsQuery extends BaseQuery
{
    /**
     * The inner JOIN keeps only interventions that have at least one mapping row. The LEFT JOINs
     * keep interventions that have no discipline, with a null dsc_code. DISTINCT collapses only
     * identical rows, so an intervention mapped to two disciplines still comes back as two rows
     * with different dsc_code values. Callers append their own WHERE clause.
     */
    private final static String SELECT_PATIENT_CARE_PLAN_INTERVENTION_BY_DISCIPLINE =
            "SELECT DISTINCT  PCPI.ROWID, PCPI.interventionid, PCPI.pointCareInterventionID, PCPI.patientsetid,  PCPI.description, PCPI.transactiondate, PCPI.transtype, " +
            " PCPI.templateinterventionsetid, PCPI.status, dsc.dsc_code, PCPI.synced " +
            " FROM PatientCarePlanInterventions PCPI " +
            " JOIN PatientCarePlanMapping PCM ON PCM.pointCareInterventionID = PCPI.pointCareInterventionID " +
            " LEFT JOIN PatientCarePlanInterventionDisciplineMapping DISC ON PCM.pointCareInterventionId = DISC.pointCareInterventionId " +
            "  LEFT JOIN Disciplines dsc ON DISC.disciplineid = dsc.dsc_id ";

    private final static String INSERT_PATIENT_CENTERED_CARE_PLAN_INTERVENTIONS =
            "INSERT INTO PatientCarePlanInterventions (interventionid, pointCareInterventionID, patientsetid, description, transactiondate, transtype, templateinterventionsetid, status, synced) " +
                    "VALUES (@interventionid, @pointCareInterventionId, @patientsetid, @description, @transactiondate, @transtype, @templateinterventionsetid, @status, @synced)";
    private final static String UPDATE_PATIENT_CENTERED_CARE_PLAN_INTERVENTIONS =
            "UPDATE PatientCarePlanInterventions SET interventionid=@interventionid, pointCareInterventionID=@pointCareInterventionId, " +
                    "patientsetid=@patientsetid, description=@description, transactiondate=@transactiondate, transtype=@transtype, " +
                    "templateinterventionsetid=@templateinterventionsetid, status=@status, synced=@synced " +
                    "WHERE ROWID=@ROWID" ;

    private static final String ADMISSION_ID_PARAM = "@admissionId";

    public PatientCarePlanInterventionsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Column names must match the aliases selected in the shared query, and dsc_code exists only
     * because of the Disciplines join. The object is marked UNCHANGED so that saving it writes
     * nothing until it is modified.
     */
    public static PatientCarePlanInterventions fillFromCursor(final IQueryResult qr)
    {
        final PatientCarePlanInterventions pcpi =
            new PatientCarePlanInterventions(qr.getLongAt("ROWID"),
                qr.getIntAt("interventionid"),
                qr.getStringAt("pointCareInterventionID"),
                qr.getIntAt("patientsetid"),
                qr.getStringAt("description"),
                qr.getDateTimeAt("transactiondate"),
                qr.getCharAt("transtype"),
                qr.getIntAt("templateinterventionsetid"),
                qr.getIntAt("status"),
                qr.getStringAt("dsc_code"),
                qr.getCharAt("synced")
            );
        pcpi.setLWState(LWBase.LWStates.UNCHANGED);
        return pcpi;
    }


    /**
     * Each row runs two more queries keyed on pointCareInterventionId, and csvId is used only by
     * the documentation load. The finally block closes the cursor even if one of those child loads
     * throws.
     */
    static List<PatientCarePlanInterventions> fillListFromCursor(IQueryResult qr, IDatabase db, int csvId)
    {
        final List<PatientCarePlanInterventions> items;
        try
        {
            items = new ArrayList<PatientCarePlanInterventions>(qr.getRowCount());
            while(qr.moveNext())
            {
                final PatientCarePlanInterventions pcpi = fillFromCursor(qr);

                pcpi.setInterventionDocumentations(
                    PatientCarePlanInterventionsDocumentationQuery.loadByPointCareInterventionIdAndCsvId(pcpi.getPointCareInterventionId(), csvId, db));

                pcpi.setDisciplines(
                        PatientCarePlanInterventionDisciplineMappingQuery.getDisciplinesByPointcareID(pcpi.getPointCareInterventionId(), db));

                // The state is set again after the child lists are attached, so the object leaves
                // as UNCHANGED whatever those setters do.
                pcpi.setLWState(LWBase.LWStates.UNCHANGED);
                items.add(pcpi);
            }
        }
        finally
        {
            qr.close();
        }
        return items;
    }

    private static HashMap<String, Object> getSchemaFieldsFromLW(final PatientCarePlanInterventions lw)
    {
        final HashMap<String, Object> schemaMap = new HashMap<String, Object>();
        schemaMap.put("@interventionid", lw.getInterventionId());
        schemaMap.put("@pointCareInterventionId", lw.getPointCareInterventionId());
        schemaMap.put("@patientsetid", lw.getPatientSetId());
        schemaMap.put("@description", lw.getDescription());
        schemaMap.put("@transactiondate", lw.getTransactionDate());
        schemaMap.put("@transtype", lw.getTransType());
        schemaMap.put("@templateinterventionsetid", lw.getTemplateInterventionSetId());
        schemaMap.put("@status", lw.getStatus());
        schemaMap.put("@synced", lw.getSynced());
        return schemaMap;
    }

    /**
     * NEW inserts a row and stores the generated row id. CHANGED and DELETED both rely on the row
     * id already being set. Afterwards the state becomes UNCHANGED in every case, including
     * DELETED, so a second save of the same object writes nothing.
     */
    public void saveLW(final PatientCarePlanInterventions lw)
    {
        switch(lw.getLWState())
        {
            case NEW:
                final long newRowID = insertRow(_db, INSERT_PATIENT_CENTERED_CARE_PLAN_INTERVENTIONS, getSchemaFieldsFromLW(lw));
                lw.setRowId(newRowID);
                break;
            case CHANGED:
                final HashMap<String, Object> changedSchemaMap = getSchemaFieldsFromLW(lw);
                changedSchemaMap.put("@ROWID", lw.getRowId());
                updateRow(_db, UPDATE_PATIENT_CENTERED_CARE_PLAN_INTERVENTIONS, changedSchemaMap);
                break;
            case DELETED:
                deleteRow(_db, lw.getRowId(), "PatientCarePlanInterventions");
                break;
            case UNCHANGED:
                break;
            default:
                break;
        }
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * The child saves must run before saveLW, because they receive the parent's current state, and
     * saveLW resets it to UNCHANGED. Deleted items are collected and removed after the loop,
     * because removing inside the for-each would throw ConcurrentModificationException. The list
     * must therefore be modifiable.
     */
    public void saveLWList(final List<PatientCarePlanInterventions> lwList)
    {
        final List<PatientCarePlanInterventions> deletedList = new ArrayList<PatientCarePlanInterventions>();
        for (final PatientCarePlanInterventions lw : lwList)
        {
            if(lw.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedList.add(lw);
            }

            PatientCarePlanInterventionsDocumentationQuery.saveLWList(_db, lw.getInterventionDocumentations());
            PatientCarePlanInterventionDisciplineMappingQuery.save(_db,
                    lw.getDisciplines(),
                    lw.getPointCareInterventionId(),
                    lw.getLWState(),
                    lw.getTransType());
            saveLW(lw);
        }

        for(final PatientCarePlanInterventions lw : deletedList)
        {
            // A deleted intervention's documentation and discipline rows are deleted by its
            // pointCare id. The item is then removed from the caller's list, which relies on
            // equals.
            PatientCarePlanInterventionsDocumentationQuery.deleteByPointCareInterventionId(lw.getPointCareInterventionId(), _db);
            PatientCarePlanInterventionDisciplineMappingQuery.deleteByPointCareInterventionID(lw.getPointCareInterventionId(), _db);
            lwList.remove(lw);
        }
    }
    
    /**
     * The parameter order is csvId and then admissionId, which is the reverse of the discipline
     * variant below.
     */
    public List<PatientCarePlanInterventions> loadInterventionsByAdmissionIdAndCsvId(int csvId, int admissionId)
    {
        final IQuery query = _db.createQuery(SELECT_PATIENT_CARE_PLAN_INTERVENTION_BY_DISCIPLINE +
                " WHERE PCM.admissionId = " + ADMISSION_ID_PARAM);
        query.addParameter(ADMISSION_ID_PARAM, admissionId);
        final IQueryResult qr = _db.execQuery(query);
    
        return fillListFromCursor(qr, _db , csvId);
    }
    
    /**
     * Matches interventions mapped to discipline discid, plus interventions with no discipline
     * mapping at all, where the LEFT JOIN leaves DISC columns null.
     */
    public List<PatientCarePlanInterventions> loadInterventionsByAdmissionIdAndDisciplineIdAndCsvId(int admissionId, int discid , int csvId)
    {
        final IQuery query = _db.createQuery(SELECT_PATIENT_CARE_PLAN_INTERVENTION_BY_DISCIPLINE +
                " WHERE PCM.admissionId = " + ADMISSION_ID_PARAM +
                " AND (DISC.disciplineid = @discid OR DISC.pointCareInterventionId IS NULL)");
        query.addParameter(ADMISSION_ID_PARAM, admissionId);
        query.addParameter("@discid", discid);
        final IQueryResult qr = _db.execQuery(query);
    
        return fillListFromCursor(qr, _db, csvId);
    }

    /**
     * Gives every intervention linked to the admission through the mapping table the same
     * transaction date. Objects already loaded in memory keep their old value and state.
     */
    public void updateTransactionDateTime(int admissionId, HDateTime newTransactionTime)
    {
        final String sql = "UPDATE PatientCarePlanInterventions SET transactiondate = @transactiondate" +
                " WHERE pointCareInterventionId IN (select pointCareInterventionId FROM PatientCarePlanMapping WHERE admissionId = @admissionId) ";

        final IQuery query = _db.createQuery(sql);
        query.addParameter(ADMISSION_ID_PARAM, admissionId);
        query.addParameter("@transactiondate", newTransactionTime);
        _db.execNonQuery(query);
    }
}
