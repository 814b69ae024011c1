/*
 * Maps PatientMedsReview rows to and from PatientMedsReview objects. Loading appends a csvid
 * filter to SelectPatientMedsReview and runs it on the instance's _db. Each cursor row then
 * becomes an object marked UNCHANGED. Saving is static and takes the database as an argument.
 * saveLW picks an insert, update or delete from an object's LW state and then marks it UNCHANGED.
 * saveLWList applies saveLW to a whole list and then drops the deleted objects from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientMedsReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientMedsReviewQuery extends BaseQuery {

    public PatientMedsReviewQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the current cursor row by column name, so these names must match the aliases in
     * SelectPatientMedsReview. The caller must already have moved the cursor onto a row. The
     * object is marked UNCHANGED so that saving an untouched loaded row writes nothing.
     */
    public static PatientMedsReview fillFromCursor(IQueryResult iresult)
    {
        PatientMedsReview patientMedsReview = new PatientMedsReview(
        iresult.getIntAt("ROWID"),
        iresult.getIntAt("csvid"),
        iresult.getDateTimeAt("ReviewDate"),
        iresult.getCharAt("VisitStatus"));
        patientMedsReview.setLWState(LWBase.LWStates.UNCHANGED);
        return patientMedsReview;
    }

    public static List<PatientMedsReview> fillListFromCursor(IQueryResult iresult)
    {
        // The list is presized to the result's row count, and the cursor is closed once moveNext
        // reports no more rows.
        List<PatientMedsReview> patientMedsReviewList = new ArrayList<PatientMedsReview>(iresult.getRowCount());
        while (iresult.moveNext())
            patientMedsReviewList.add(fillFromCursor(iresult));
        iresult.close();
        return patientMedsReviewList;
    }

    public static final String InsertPatientMedsReview ="" +
        " INSERT INTO PatientMedsReview ( " +
        "csvid,ReviewDate,VisitStatus) " +
        "VALUES (@csvid,@ReviewDate,@VisitStatus)";
    public static final String UpdatePatientMedsReview = "" +
        " UPDATE PatientMedsReview SET "+
        "csvid = @csvid,"+
        "ReviewDate = @ReviewDate,"+
        "VisitStatus = @VisitStatus "+
        "WHERE ROWID = @ROWID";
    public static void saveLW(IDatabase db, PatientMedsReview lw)
    {
        BaseQuery query = new BaseQuery(db);
        switch (lw.getLWState())
        {
            case NEW:
                HashMap<String,Object>insertParms = new HashMap<String, Object>();
                insertParms.put("@csvid",lw.getcsvid());
                insertParms.put("@ReviewDate",lw.getReviewDate());
                insertParms.put("@VisitStatus",lw.getVisitStatus());
                // The key returned by the insert is narrowed to int and stored, so later CHANGED
                // or DELETED saves of this same object target the new row.
                lw.setROWID((int)query.insertRow(InsertPatientMedsReview, insertParms));
                break;
            case CHANGED:
                HashMap<String,Object>updateParms = new HashMap<String, Object>();
                updateParms.put("@ROWID",lw.getROWID());
                updateParms.put("@csvid",lw.getcsvid());
                updateParms.put("@ReviewDate",lw.getReviewDate());
                updateParms.put("@VisitStatus",lw.getVisitStatus());
                query.updateRow(UpdatePatientMedsReview, updateParms);
                break;
            case DELETED:
                query.deleteRow(lw.getROWID(),"PatientMedsReview");
                break;
            default:
                break;
        }
        // This line runs for every state, including DELETED, so saving the same object twice
        // performs its write only once.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    public static void saveLWList(IDatabase db, List<PatientMedsReview> lwList)
    {
        List<PatientMedsReview> purgeList = new ArrayList<PatientMedsReview>();
        for (PatientMedsReview lw : lwList)
        {
            // The state must be tested before saveLW is called, because saveLW resets it to
            // UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                purgeList.add(lw);
            saveLW(db, lw);
        }

        // Deleted objects are removed only after the first loop ends, because changing lwList
        // while the for-each is iterating it is not allowed by standard list iterators.
        for (int j = 0; j < purgeList.size(); j++)
            lwList.remove(purgeList.get(j));
    }

    public static final String SelectPatientMedsReview = "" +
        "SELECT " +
        "ROWID AS ROWID," +
        "csvid AS csvid," +
        "ReviewDate AS ReviewDate," +
        "VisitStatus AS VisitStatus FROM PatientMedsReview as PMR ";

    /// <summary>
    /// Returns a PatientMedsReview list that matches the given criteria.
    /// </summary>
    public List<PatientMedsReview> loadByPatientMedsReviewCsvid(int csvid)
    {
        // The csvid value is bound as a parameter. The appended clause starts with a space so it
        // stays separate from the PMR table alias.
        IQuery qq = _db.createQuery(SelectPatientMedsReview+" where csvid = @csvid");
        qq.addParameter("@csvid",csvid);

        return fillListFromCursor(_db.execQuery(qq));
    }

}
