/*
 * Reads and writes PatientPathways rows, which are keyed by visit (csvid) and also carry an
 * episode, a discipline and a process. Loads append a WHERE clause to SelectPatientPathways and
 * build objects through fillListFromCursor and fillFromCursor. saveLW uses a BaseQuery over the
 * given database to insert, update or delete according to the LW state, and then marks the object
 * unchanged. setPathway replaces a visit's pathway by deleting its rows that carry the add
 * transaction code before inserting a new one.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientPathways;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Query for the PatientPathways table for setting and getting pathways of a visit.
 */
@SuppressWarnings("UnusedDeclaration")
public final class PatientPathwaysQuery extends BaseQuery
{

    public PatientPathwaysQuery(final IDatabase db)
    {
        super(db);
    }

    /**
     * Each column is aliased to its own name, so fillFromCursor can read it by name. The PP alias
     * is referenced by the WHERE clause in getCurrentNDPForClient.
     */
    public static final String SelectPatientPathways = "SELECT ROWID AS ROWID,csvid AS csvid,PathwayID AS PathwayID,VisitStatus AS VisitStatus, ProcessID AS ProcessID, EpiID AS EpiID, CevID AS CevID, Discipline AS Discipline, ScID AS ScID, FormID AS FormID, Transtype as Transtype FROM PatientPathways as PP ";  //Callers append the WHERE clause

    /**
     * ROWID is left out; insertRow returns it and saveLW stores it on the object.
     */
    public static final String InsertPatientPathways = " INSERT INTO PatientPathways ( csvid,PathwayID,VisitStatus,ProcessID,EpiID,CevID,Discipline,ScID,FormID,Transtype) VALUES (@csvid,@PathwayID,@VisitStatus, @ProcessID, @EpiID, @CevID, @Discipline, @ScID, @FormID, @Transtype)";

    public static final String UpdatePatientPathways = " UPDATE PatientPathways SET csvid = @csvid,PathwayID = @PathwayID,VisitStatus = @VisitStatus, ProcessID = @ProcessID, EpiID = @EpiID, CevID = @CevID, Discipline = @Discipline, ScID = @ScID, FormID = @FormID, Transtype = @Transtype WHERE ROWID = @ROWID";

    //==========================================================================================================
    // METHODS
    //==========================================================================================================

    public static PatientPathways fillFromCursor(final IQueryResult qr)
    {
        // Column names must match the aliases in SelectPatientPathways, and the arguments follow
        // the constructor's order.
        final PatientPathways item = new PatientPathways(
        qr.getIntAt("ROWID")
        ,qr.getIntAt("csvid")
        ,qr.getIntAt("PathwayID")
        ,qr.getCharAt("VisitStatus")
        ,qr.getIntAt("ProcessID")
        ,qr.getIntAt("EpiID")
        ,qr.getIntAt("CevID")
        ,qr.getStringAt("Discipline")
        ,qr.getIntAt("ScID")
        ,qr.getIntAt("FormID")
        ,qr.getCharAt("Transtype")
        );

        item.setLWState(LWBase.LWStates.UNCHANGED);
        return  item;
    }

    public static List<PatientPathways> fillListFromCursor(final IQueryResult qr)
    {
        // The result is read until moveNext fails and is then closed, so an empty result gives an
        // empty list.
        final List<PatientPathways> list = new ArrayList<PatientPathways>(qr.getRowCount());
        while (qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }


    public static void saveLW(final IDatabase db, final PatientPathways lw)
    {
        // The static method has no instance of its own, so it wraps the given database in a
        // BaseQuery to reach insertRow, updateRow and deleteRow.
        final BaseQuery query = new BaseQuery(db);
        switch (lw.getLWState()) {
        case NEW: {
        final HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("@csvid", lw.getcsvid());
            map.put("@PathwayID", lw.getPathwayID());
            map.put("@VisitStatus", lw.getVisitStatus());
            map.put("@ProcessID", lw.getProcessID());
            map.put("@EpiID", lw.getEpiID());
            map.put("@CevID", lw.getCevID());
            map.put("@Discipline", lw.getDiscipline());
            map.put("@ScID", lw.getScID());
            map.put("@FormID", lw.getFormID());
            map.put("@Transtype", lw.getTranstype());

            // The row id returned by insertRow is cast to int to match the object's ROWID setter.
            final int newRowID = (int)query.insertRow(InsertPatientPathways, map);
            lw.setROWID(newRowID);
            break;
            }
        case CHANGED:
        {
            final HashMap<String, Object> map = new HashMap<String, Object>();
            // @ROWID is only needed here, because it identifies the row in the UPDATE's WHERE
            // clause.
            map.put("@ROWID", lw.getROWID());
            map.put("@csvid", lw.getcsvid());
            map.put("@PathwayID", lw.getPathwayID());
            map.put("@VisitStatus", lw.getVisitStatus());
            map.put("@ProcessID", lw.getProcessID());
            map.put("@EpiID", lw.getEpiID());
            map.put("@CevID", lw.getCevID());
            map.put("@Discipline", lw.getDiscipline());
            map.put("@ScID", lw.getScID());
            map.put("@FormID", lw.getFormID());
            map.put("@Transtype", lw.getTranstype());

            query.updateRow(UpdatePatientPathways, map);
            break;
        }
        case DELETED:
            query.deleteRow(lw.getROWID(), "PatientPathways");
            break;
        default:
            break;
        }
        // The state is reset after every branch, so saving a deleted object again does nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(final IDatabase db, final List<PatientPathways> lwList)
    {
        final List<PatientPathways> deleteList = new ArrayList<PatientPathways>();
        for (PatientPathways lw : lwList)
        {
            // This check must come before saveLW, which resets the state to UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                deleteList.add(lw);

            saveLW(db, lw);
        }

        // Deleted objects are removed only after the save loop has finished.
        for (int i = 0; i < deleteList.size(); i++)
            lwList.remove(deleteList.get(i));
    }


    public List<PatientPathways> loadByPatientPathwaysCsvid(final int csvid)
    {
        //Get all rows from PatientPathways for a csvid
        final IQuery q = _db.createQuery(SelectPatientPathways + " where csvid = @csvid");
        q.addParameter("@csvid", csvid);
        // No transtype filter is applied, so rows of every transaction type come back.
        return fillListFromCursor(_db.execQuery(q));
    }

    public int countNumberOfDistinctInterventions(final int csvid, final String discipline)
    {
        // Counts each intervention once per visit. It joins pathways and treated codes (Treat = 1)
        // of the visit to interventions of the given discipline that match both the pathway and
        // the treatment code, and leaves out rows whose Transtype is 'S'. For example, two treated
        // codes that map to the same intervention give a count of 1.
        final String sqlDistinctInterventions = "SELECT COUNT(DISTINCT NDPI.InterventionID) FROM PatientPathways AS PP, PatientTreatmentCodes AS PTC, NDPInterventions AS NDPI " +
                "WHERE (PP.csvid = @csvid) AND (PP.csvid = PTC.csvid) AND (PTC.Treat = 1) AND (NDPI.Discipline = @discipline) AND (NDPI.PathwayID = PP.PathwayID) AND " +
                "(NDPI.TreatmentCodeID = PTC.tc_id) AND (PP.Transtype != 'S') AND (PTC.Transtype != 'S')";

        final IQuery q = _db.createQuery(sqlDistinctInterventions);
        q.addParameter("@csvid", csvid);
        q.addParameter("@discipline", discipline);

        return _db.execIntScalar(q);
    }

    public void  deletePathway(final int csvid)
    {
        // Only rows that carry the add transaction code are removed; rows of the visit with other
        // codes stay.
        final IQuery q = _db.createQuery("DELETE FROM PatientPathways WHERE csvid=@csvid AND transtype = @transtypeadd");
        q.addParameter("@csvid", csvid);
        q.addParameter("@transtypeadd", TransactionType.Add.Code);
        _db.execNonQuery(q);
    }

    public void setPathway(final int csvid, final int pathwayID)
    {
        // Deleting first means repeated calls replace the visit's added pathway instead of piling
        // up rows. Columns other than csvid, PathwayID and Transtype are left to the table's
        // defaults.
        deletePathway(csvid);

        final IQuery q = _db.createQuery("INSERT INTO PatientPathways (csvid, PathwayID, Transtype) VALUES (@csvid, @pathwayID, @transtypeadd)");
        q.addParameter("@csvid", csvid);
        q.addParameter("@pathwayID", pathwayID);
        q.addParameter("@transtypeadd", TransactionType.Add.Code);
        _db.execNonQuery(q);

    }

    public PatientPathways getCurrentNDPForClient(final int epiid, final String disciplinecode)
    {
        final IQuery q = _db.createQuery(SelectPatientPathways +
                " WHERE PP.epiid = @epiid AND PP.discipline = @disciplinecode ORDER BY PP.processid");
        q.addParameter("@epiid", epiid);
        q.addParameter("@disciplinecode", disciplinecode);
        final IQueryResult qr = _db.execQuery(q);
        // Returns the row with the lowest processid for the episode and discipline, or null when
        // none match. The result is closed in either case.
        final PatientPathways lw = qr.moveNext() ? fillFromCursor(qr) : null;
        qr.close();
        return lw;
    }
}
