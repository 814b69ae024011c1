/*
 * Maps PatientAllergies rows, inner-joined to their Allergies entries, to
 * PatientAllergiesJoinAllergies objects, and writes changes back to the PatientAllergies table
 * only. The load methods build SQL from the shared select text plus a where clause and pass the
 * results through fillListFromCursor. saveLW and saveLWList pick an insert, update or delete from
 * each object's state. The "no known allergies" methods work directly on the rows with AllergyID 0
 * of an episode, split by ProcessID: -1 marks a locally added row, any other value one that
 * callers treat as existing. eraseNoKnownAllergies and saveNoKnownAllergies first look the row up
 * through PatientAllergiesQuery, then either void it through setVoidDateNoKnownAllergies or
 * replace the local row.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientAllergies;
import com.zenlano.pc.interfaces.lw.PatientAllergiesJoinAllergies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PatientAllergiesJoinAllergiesQuery
 * Table: PatientAllergies
 * 
 */
public final class PatientAllergiesJoinAllergiesQuery extends BaseQuery 
{
    /**
     * The column aliases (PAROWID, AROWID, Aactive and so on) are the names fillFromCursor reads,
     * so renaming one here means renaming it there too. Because the join is an inner join, a
     * PatientAllergies row whose AllergyID has no matching Allergies row is left out of every load
     * in this class.
     */
    public static final String SelectPatientAllergiesJoinAllergies = "SELECT PA.ROWID AS PAROWID,PA.AllergyID AS PAAllergyID,csvid AS csvid,epiid AS epiid,ProcessID AS ProcessID,transtype AS transtype,UnlistedAllergies AS UnlistedAllergies,VisitStatus AS VisitStatus,VoidDate AS VoidDate,A.ROWID AS AROWID,A.active AS Aactive,A.AllergyID AS AAllergyID,A.Description AS ADescription FROM PatientAllergies as PA  inner join Allergies as A on  PA.AllergyID = A.AllergyID";
    /**
     * Only PatientAllergies columns are written; the Allergies half of the joined object is never
     * saved. ROWID is left out so the database assigns it, and saveLW stores the new value
     * afterwards.
     */
    public static final String InsertPatientAllergiesJoinAllergies    = " INSERT INTO PatientAllergies ( AllergyID,csvid,epiid,ProcessID,transtype,UnlistedAllergies,VisitStatus,VoidDate) VALUES (@PA_AllergyID,@csvid,@epiid,@ProcessID,@transtype,@UnlistedAllergies,@VisitStatus,@VoidDate)";
    public static final String UpdatePatientAllergiesJoinAllergies    = " UPDATE PatientAllergies SET AllergyID = @PA_AllergyID,csvid = @csvid,epiid = @epiid,ProcessID = @ProcessID,transtype = @transtype,UnlistedAllergies = @UnlistedAllergies,VisitStatus = @VisitStatus,VoidDate = @VoidDate WHERE ROWID = @PA_ROWID";


    public PatientAllergiesJoinAllergiesQuery(final IDatabase db) {
        super(db);
    }

    /**
     * Reads the current row of the cursor by alias and does not advance it, so the caller must
     * already have moved onto a row. The object is marked UNCHANGED so that a later save makes no
     * database call until something changes it.
     */
    public static PatientAllergiesJoinAllergies fillFromCursor(final IQueryResult result) {
        final PatientAllergiesJoinAllergies lw = new PatientAllergiesJoinAllergies(
                result.getIntAt("PAROWID"),
                result.getIntAt("PAAllergyID"),
                result.getIntAt("csvid"),
                result.getIntAt("epiid"),
                result.getIntAt("ProcessID"),
                result.getCharAt("transtype"),
                result.getStringAt("UnlistedAllergies"),
                result.getCharAt("VisitStatus"),
                result.getDateTimeAt("VoidDate"),
                result.getIntAt("AROWID"),
                result.getCharAt("Aactive"),
                result.getIntAt("AAllergyID"),
                result.getStringAt("ADescription"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<PatientAllergiesJoinAllergies> fillListFromCursor(final IQueryResult result) {
        // The list is sized from the row count up front. The cursor is closed here after the last
        // row, so callers must not use the result again.
        final List<PatientAllergiesJoinAllergies> list = new ArrayList<PatientAllergiesJoinAllergies>(result.getRowCount());
        while(result.moveNext()){
            list.add(fillFromCursor(result));
        }
        result.close();
        return list;
    }

    public static void saveLW(
            final IDatabase db,
            final PatientAllergiesJoinAllergies lw) {
        final BaseQuery q = new BaseQuery(db);
        final Map<String,Object> map = new HashMap<String,Object>();
        // There is no default branch, so an UNCHANGED object makes no database call and only has
        // its state set again below.
        switch (lw.getLWState()) {
            case CHANGED:
                map.put("@PA_ROWID",lw.getPA_ROWID());
                map.put("@PA_AllergyID",lw.getPA_AllergyID());
                map.put("@csvid",lw.getcsvid());
                map.put("@epiid",lw.getepiid());
                map.put("@ProcessID",lw.getProcessID());
                map.put("@transtype",lw.gettranstype());
                map.put("@UnlistedAllergies",lw.getUnlistedAllergies());
                map.put("@VisitStatus",lw.getVisitStatus());
                map.put("@VoidDate",lw.getVoidDate());
                q.updateRow(UpdatePatientAllergiesJoinAllergies, map);
                break;
            case DELETED:
                q.deleteRow(lw.getPA_ROWID(),"PatientAllergies");
                break;
            case NEW:
                map.put("@PA_AllergyID",lw.getPA_AllergyID());
                map.put("@csvid",lw.getcsvid());
                map.put("@epiid",lw.getepiid());
                map.put("@ProcessID",lw.getProcessID());
                map.put("@transtype",lw.gettranstype());
                map.put("@UnlistedAllergies",lw.getUnlistedAllergies());
                map.put("@VisitStatus",lw.getVisitStatus());
                map.put("@VoidDate",lw.getVoidDate());
                // insertRow's return value is narrowed to int to become the new row id. Without
                // setPA_ROWID, a later CHANGED save of the same object would update the wrong row.
                final int newId = (int)q.insertRow(InsertPatientAllergiesJoinAllergies, map);
                lw.setPA_ROWID(newId);
                break;
        }
        // Reached after each branch, so a saved object counts as unchanged whether it was updated,
        // deleted or inserted.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(
            final IDatabase db,
            final List<PatientAllergiesJoinAllergies> lw)
    {
        // Deleted objects are gathered first and removed from the list only after the loop,
        // because removing from the list while the for-each is still iterating would throw a
        // ConcurrentModificationException.
        final List<PatientAllergiesJoinAllergies> deletedList = new ArrayList<PatientAllergiesJoinAllergies>();
        for (final PatientAllergiesJoinAllergies r : lw) {
            if (r.getLWState() == LWBase.LWStates.DELETED)
                deletedList.add(r);
            // Every object is passed to saveLW, deleted or not; saveLW is what removes the
            // database row.
            saveLW(db, r);
        }

        // Removes the deleted objects from the caller's list, which changes the caller's list;
        // each removal uses the object's equals.
        for (int i = 0; i < deletedList.size(); i++)
            lw.remove(deletedList.get(i));
    }

    public List<PatientAllergiesJoinAllergies> loadByEpiid(
            final int epiid) {
        // Only this episode load sorts its rows (by UnlistedAllergies); loadByCsvid returns them
        // in whatever order the database gives.
        String orderBy = " ORDER BY UnlistedAllergies";
        final IQuery q = _db.createQuery(SelectPatientAllergiesJoinAllergies +  " where epiid = @epiid" + orderBy);
        q.addParameter("@epiid",epiid);
        return fillListFromCursor(_db.execQuery(q));
    }

    public List<PatientAllergiesJoinAllergies> loadByCsvid(
            final int csvid) {
        final IQuery q = _db.createQuery(SelectPatientAllergiesJoinAllergies + " where csvid = @csvid");
        q.addParameter("@csvid",csvid);
        return fillListFromCursor(_db.execQuery(q));

    }

    public List<PatientAllergiesJoinAllergies> loadNoKnownAllergies(final int epiid) {
        // AllergyID 0 marks the "no known allergies" row. Because of the inner join, such a row is
        // returned only if Allergies also holds an entry with AllergyID 0.
        final IQuery q = _db.createQuery(SelectPatientAllergiesJoinAllergies + " WHERE (epiid = @epiid) AND (PAAllergyID = 0)");
        q.addParameter("@epiid",epiid);
        return fillListFromCursor(_db.execQuery(q));
    }

    /**
     * Voids an existing "no known allergies" entry; a locally added one
     * (ProcessID -1) is deleted instead.
     */
    public void eraseNoKnownAllergies(
            final int epiid,
            final int csvid,
            final HDateTime currentVisitDate,
            final int encounterID,
            final HDateTime dateEntered,
            final int sourceID)
    {
        // Only the row that execSingleResult returns is checked, and that decides which branch
        // runs. If it is null, the delete branch runs; with no row to match, the delete then has
        // no effect.
        final PatientAllergies oPA = new PatientAllergiesQuery(_db).loadNoKnownAllergies(epiid);
        if (oPA != null && oPA.getProcessID() != -1) {
            // false makes setVoidDateNoKnownAllergies use currentVisitDate as the void date.
            setVoidDateNoKnownAllergies(
                    false,
                    epiid,
                    csvid,
                    currentVisitDate,
                    encounterID,
                    dateEntered,
                    sourceID);
        } else {
            // Only local rows (ProcessID -1) are deleted; rows with any other ProcessID are never
            // touched by this statement.
            final IQuery deleteNoKnownAlgsQ = _db.createQuery("DELETE FROM PatientAllergies WHERE (epiid = @epiid) AND (AllergyID = 0) AND (ProcessID = -1)");
            deleteNoKnownAlgsQ.addParameter("@epiid",epiid);
            _db.execNonQuery(deleteNoKnownAlgsQ);
        }
    }

    public void setVoidDateNoKnownAllergies(
            final boolean remove,
            final int epiid,
            final int csvid,
            final HDateTime currentVisitDate,
            final int encounterID,
            final HDateTime dateEntered,
            final int sourceID)
    {
        // With remove false, the void date is the visit date; eraseNoKnownAllergies takes this
        // path.
        HDateTime voidDate = currentVisitDate;
        TransactionType  ttType = TransactionType.Update;

        // the allergy gets a void date instead of being deleted
        if (remove) {
            // saveNoKnownAllergies passes true and so stores this fixed date instead of the visit
            // date.
            voidDate = new HDateTime(1900,0,1);
        }
        else {
            // Both the erase path and the remove path mark the row as an Update.
            ttType = TransactionType.Update;
        }

        final IQuery q1 = _db.createQuery("SELECT csvid FROM PatientAllergies " +
                "WHERE (epiid = @epiid) AND (AllergyID = 0) AND (ProcessID != -1) ");
        q1.addParameter("@epiid",epiid);
        int oldCsvid = 0;
        // A null scalar means no row matched; oldCsvid then stays 0 and the caller's csvid is
        // used.
        final Integer scalarCsvId = _db.execIntScalar(q1);
        if (scalarCsvId != null)
            oldCsvid = scalarCsvId;
        // Keeps the row's existing csvid unless it is 0. For example, old 12 and new 57 give 12,
        // while old 0 and new 57 give 57.
        final int useCsvid = useValidCsvid(oldCsvid, csvid);


        // The update hits every row of the episode with AllergyID 0 and ProcessID other than -1,
        // not just one.
        final IQuery q = _db.createQuery("UPDATE PatientAllergies " +
                "SET " +
                "csvid = @csvid, " +
                "VoidDate=@vdate, " +
                "transtype=@ttype, " +
                "encounterid=@encounterid, " +
                "DateEntered=@dateEntered, " +
                "SourceID=@sourceID " +
                "WHERE " +
                "(epiid = @epiid) AND (AllergyID = 0) AND (ProcessID != -1) ");
        q.addParameter("@epiid",epiid);
        q.addParameter("@csvid",useCsvid);
        q.addParameter("@vdate",voidDate);
        q.addParameter("@ttype", ttType.Code );
        q.addParameter("@encounterid",encounterID);
        q.addParameter("@dateEntered",dateEntered);
        q.addParameter("@sourceID",sourceID);
        _db.execNonQuery(q);

    }

    public boolean saveNoKnownAllergies(
            final int epiid,
            final int csvid,
            final HDateTime visitDate,
            final int encounterID,
            final HDateTime dateEntered,
            final int sourceID)
    {
        final PatientAllergiesQuery patAllergiesQuery = new PatientAllergiesQuery(_db);
        final PatientAllergies oPA = patAllergiesQuery.loadNoKnownAllergies(epiid);

        // The same test as in eraseNoKnownAllergies: an existing row is updated in place, and
        // otherwise the local row is rebuilt.
        if (oPA != null && oPA.getProcessID() != -1) {
            setVoidDateNoKnownAllergies(
                    true,
                    epiid,
                    csvid,
                    visitDate,
                    encounterID,
                    dateEntered,
                    sourceID);
        } else {

                // The old values are read before the delete below, so that the csvid and visit
                // status of the local row carry over to the row inserted in its place.
                final IQuery selectOldValuesQ = _db.createQuery("SELECT csvid, visitstatus FROM PatientAllergies " +
                        "WHERE (epiid = @epiid) AND (AllergyID = 0) AND (ProcessID = -1)");
                selectOldValuesQ.addParameter("@epiid",epiid);
                IQueryResult rs = _db.execQuery(selectOldValuesQ);
                int oldCsvId = 0;
                // Stays NUL when no local row exists; useValidVisitStatus then turns it into a
                // space before the insert.
                char oldVisitStatus = '\0';
                if (rs.hasRows() && rs.moveNext()) {
                    oldCsvId = rs.getIntAt(0);
                    oldVisitStatus = rs.getCharAt(1);
                }
                rs.close();


                // Deleting before inserting leaves one local row for the episode, not a growing
                // number of them.
                final IQuery deleteOldQ = _db.createQuery("DELETE FROM PatientAllergies WHERE (epiid = @epiid) AND (AllergyID = 0) AND (ProcessID = -1)");
                deleteOldQ.addParameter("@epiid",epiid);
                _db.execNonQuery(deleteOldQ);


                // If there was no local row, oldCsvId is 0 and the caller's csvid is stored.
                final int useCsvid = useValidCsvid(oldCsvId, csvid);
                final char oldVisitStatus2 = useValidVisitStatus(oldVisitStatus);
                final int defaultProcessID = -1;
                final int noKnownAllergyID = 0;
                // The new row is a local row (ProcessID -1, AllergyID 0) with transtype Add, which
                // is the kind of row PatientAllergiesQuery.removeAllByEpiid deletes.
                final IQuery insertQ = _db.createQuery(
                        "INSERT INTO PatientAllergies (epiid, csvid, VisitStatus, ProcessID, AllergyID, transtype, encounterid, DateEntered, SourceID) VALUES " +
                        "(@epiid,@csvid,@VisitStatus,@ProcessID,@AllergyID,@ttype,@encounterid,@dateEntered,@sourceID)");
                insertQ.addParameter("@epiid",epiid);
                insertQ.addParameter("@csvid",useCsvid);
                insertQ.addParameter("@VisitStatus",oldVisitStatus2);
                insertQ.addParameter("@ProcessID",defaultProcessID);
                insertQ.addParameter("@AllergyID",noKnownAllergyID);
                insertQ.addParameter("@ttype",TransactionType.Add.Code);
                insertQ.addParameter("@encounterid",encounterID);
                insertQ.addParameter("@dateEntered",dateEntered);
                insertQ.addParameter("@sourceID",sourceID);
                _db.execNonQuery(insertQ);
        }
        // Returns true on both paths; a failure would come from the database calls, not from this
        // value.
        return true;
    }

    /**
     * Loads the unlisted allergies (AllergyID -1) of the episode.
     */
    public List<PatientAllergiesJoinAllergies> loadPatientUnlistedAllergiesEpiid(final int epiid) {
        // AllergyID -1 marks free-text allergies, whose name is in UnlistedAllergies; the inner
        // join still requires a matching Allergies row for -1.
        final IQuery q = _db.createQuery(SelectPatientAllergiesJoinAllergies
                + " where (epiid = @epiid AND PAAllergyID = -1) ORDER BY UnlistedAllergies");
        q.addParameter("@epiid",epiid);
        return fillListFromCursor(_db.execQuery(q));

    }

    /**
     * Returns oldCsvId unless it is 0, in which case newCsvId is returned even if it is also 0.
     */
    private int useValidCsvid(final int oldCsvId, final int newCsvId) {
        int retVal = oldCsvId;
        if (oldCsvId == 0) {
            retVal = newCsvId;
        }
        return retVal;
    }

    /**
     * Returns the given visit status, or a space if it is the NUL character.
     */
    private char useValidVisitStatus(final char character) {
        char result = character;

        // Only NUL is replaced, with 32, the space character; every other character passes through
        // unchanged.
        if (character == 0) {
            // make this a space character
            result = 32;
        }

        return result;
    }


}
