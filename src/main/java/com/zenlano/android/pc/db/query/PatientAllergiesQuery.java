/*
 * Maps rows of the PatientAllergies table, including SourceID, DateEntered and encounterid, to
 * PatientAllergies objects and writes them back. The loads add a where clause to the shared select
 * text and turn the cursor into objects through fillFromCursor. Saves pick an insert, update or
 * delete from each object's state, as in the joined query class. Further helpers look up the
 * single "no known allergies" row of an episode, delete its rows that have transtype Add, and
 * check whether a row exists for a given unlisted allergy or encounter.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientAllergies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PatientAllergiesQuery
 * Table: PatientAllergies
 * 
 */
public final class PatientAllergiesQuery extends BaseQuery 
{
    /**
     * The aliases repeat the column names, and fillFromCursor reads by these names. There is no
     * join, so rows are returned whatever their AllergyID.
     */
    public static final String SelectPatientAllergies = "SELECT ROWID AS ROWID,AllergyID AS AllergyID,csvid AS csvid,epiid AS epiid,ProcessID AS ProcessID,transtype AS transtype,UnlistedAllergies AS UnlistedAllergies,VisitStatus AS VisitStatus,VoidDate AS VoidDate,SourceID AS SourceID,DateEntered AS DateEntered,encounterid AS encounterid FROM PatientAllergies as PA ";
    public static final String InsertPatientAllergies    = " INSERT INTO PatientAllergies ( AllergyID,csvid,epiid,ProcessID,transtype,UnlistedAllergies,VisitStatus,VoidDate,SourceID,DateEntered,encounterid) VALUES (@AllergyID,@csvid,@epiid,@ProcessID,@transtype,@UnlistedAllergies,@VisitStatus,@VoidDate,@SourceID,@DateEntered,@encounterid)";
    public static final String UpdatePatientAllergies    = " UPDATE PatientAllergies SET AllergyID = @AllergyID,csvid = @csvid,epiid = @epiid,ProcessID = @ProcessID,transtype = @transtype,UnlistedAllergies = @UnlistedAllergies,VisitStatus = @VisitStatus,VoidDate = @VoidDate,SourceID = @SourceID,DateEntered = @DateEntered,encounterid = @encounterid WHERE ROWID = @ROWID";


    public PatientAllergiesQuery(final IDatabase db) {
        super(db);
    }

    /**
     * Reads whichever row the cursor is on without moving it. loadNoKnownAllergies relies on this
     * and calls it right after execSingleResult.
     */
    public static PatientAllergies fillFromCursor(final IQueryResult result) {
        final PatientAllergies lw = new PatientAllergies(
                result.getIntAt("ROWID"),
                result.getIntAt("AllergyID"),
                result.getIntAt("csvid"),
                result.getIntAt("epiid"),
                result.getIntAt("ProcessID"),
                result.getCharAt("transtype"),
                result.getStringAt("UnlistedAllergies"),
                result.getCharAt("VisitStatus"),
                result.getDateTimeAt("VoidDate"),
                result.getIntAt("SourceID"),
                result.getDateTimeAt("DateEntered"),
                result.getIntAt("encounterid"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<PatientAllergies> fillListFromCursor(final IQueryResult result) {
        // Takes over the cursor: it reads every row and then closes it.
        final List<PatientAllergies> list = new ArrayList<PatientAllergies>(result.getRowCount());
        while(result.moveNext()){
            list.add(fillFromCursor(result));
        }
        result.close();
        return list;
    }

    public static void saveLW(
            final IDatabase db,
            final PatientAllergies lw) {
        final BaseQuery q = new BaseQuery(db);
        final Map<String,Object> map = new HashMap<String,Object>();
        // An UNCHANGED object matches no case, so nothing is written for it.
        switch (lw.getLWState()) {
            case CHANGED:
                map.put("@ROWID",lw.getROWID());
                map.put("@AllergyID",lw.getAllergyID());
                map.put("@csvid",lw.getcsvid());
                map.put("@epiid",lw.getepiid());
                map.put("@ProcessID",lw.getProcessID());
                map.put("@transtype",lw.gettranstype());
                map.put("@UnlistedAllergies",lw.getUnlistedAllergies());
                map.put("@VisitStatus",lw.getVisitStatus());
                map.put("@VoidDate",lw.getVoidDate());
                map.put("@SourceID",lw.getSourceID());
                map.put("@DateEntered",lw.getDateEntered());
                map.put("@encounterid",lw.getencounterid());
                q.updateRow(UpdatePatientAllergies, map);
                break;
            case DELETED:
                q.deleteRow(lw.getROWID(),"PatientAllergies");
                break;
            case NEW:
                map.put("@AllergyID",lw.getAllergyID());
                map.put("@csvid",lw.getcsvid());
                map.put("@epiid",lw.getepiid());
                map.put("@ProcessID",lw.getProcessID());
                map.put("@transtype",lw.gettranstype());
                map.put("@UnlistedAllergies",lw.getUnlistedAllergies());
                map.put("@VisitStatus",lw.getVisitStatus());
                map.put("@VoidDate",lw.getVoidDate());
                map.put("@SourceID",lw.getSourceID());
                map.put("@DateEntered",lw.getDateEntered());
                map.put("@encounterid",lw.getencounterid());
                // The id returned by insertRow is narrowed to int and stored, so later updates and
                // deletes target the inserted row.
                final int newId = (int)q.insertRow(InsertPatientAllergies, map);
                lw.setROWID(newId);
                break;
        }
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(
            final IDatabase db,
            final List<PatientAllergies> lw)
    {
        // Deleted objects are removed from the list only after the loop, to avoid a
        // ConcurrentModificationException while iterating.
        final List<PatientAllergies> deletedList = new ArrayList<PatientAllergies>();
        for (final PatientAllergies r : lw) {
            if (r.getLWState() == LWBase.LWStates.DELETED)
                deletedList.add(r);
            saveLW(db, r);
        }

        for (int i = 0; i < deletedList.size(); i++)
            lw.remove(deletedList.get(i));
    }

    public List<PatientAllergies> loadByPatientAllergiesEpiid(
            final int epiid) {
        final IQuery q = _db.createQuery(SelectPatientAllergies + " where epiid = @epiid");
        q.addParameter("@epiid",epiid);
        return fillListFromCursor(_db.execQuery(q));
    }

    public List<PatientAllergies> loadByPatientAllergiesCsvid(
            final int  csvid) {
        final IQuery q = _db.createQuery(SelectPatientAllergies + " where csvid = @csvid");
        q.addParameter("@csvid",csvid);
        return fillListFromCursor(_db.execQuery(q));
    }

    public PatientAllergies loadNoKnownAllergies(final int epiid) {
        final IQuery q = _db.createQuery(SelectPatientAllergies + " WHERE (epiid = @epiid) AND (AllergyID = 0)");
        q.addParameter("@epiid",epiid);
        // hasRows alone decides between an object and null; if several rows match, only the one in
        // the single result is returned.
        final IQueryResult rs = _db.execSingleResult(q);
        final PatientAllergies lw = rs.hasRows() ? fillFromCursor(rs) : null;
        rs.close();
        return lw;
    }

    public static void removeAllByEpiid(final IDatabase db, final int currentVisitEpiid) {
        // Deletes every row of the episode whose transtype is the Add code, whatever its
        // AllergyID, including the local rows that saveNoKnownAllergies inserts.
        final IQuery deleteNoKnownAlgsQ = db.createQuery("DELETE FROM PatientAllergies WHERE (epiid = @epiid) AND (transtype = @tt)");
        deleteNoKnownAlgsQ.addParameter("@epiid",currentVisitEpiid);
        deleteNoKnownAlgsQ.addParameter("@tt",TransactionType.Add.Code);
        db.execNonQuery(deleteNoKnownAlgsQ);
    }

    public boolean hasUnlistedAllergy(int epiid, String unlistedAllergy){
        // Only free-text rows (AllergyID -1) are checked, and the name must match exactly.
        final IQuery q = _db.createQuery("SELECT 1 FROM PatientAllergies WHERE epiid=@epiid AND AllergyID=-1 AND UnlistedAllergies=@allergyName");
        q.addParameter("@epiid", epiid);
        q.addParameter("@allergyName", unlistedAllergy);
        // The scalar is null only when no row matched, so any matching row gives true.
        return _db.execIntScalar(q) != null;
    }

    public boolean doesAllergyExistByEncounterID(int encounterID)
    {
        final IQuery q = _db.createQuery(SelectPatientAllergies + " WHERE encounterid = @encounterid");
        q.addParameter("@encounterid",encounterID);
        // Only whether a row exists is used; the row's columns are never read before the result is
        // closed.
        final IQueryResult rs = _db.execSingleResult(q);
        boolean hasRows = rs.hasRows();
        rs.close();
        return hasRows;
    }
}
