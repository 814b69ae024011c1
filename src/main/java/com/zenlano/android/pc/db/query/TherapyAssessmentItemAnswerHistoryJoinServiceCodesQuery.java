/*
 * Loads therapy assessment item answer history rows together with the service code each row refers
 * to, and turns every joined result row into one
 * TherapyAssessmentItemAnswerHistoryJoinServiceCodes object. Both loaders build the same join
 * text, add a WHERE clause and bind named parameters. They then hand the executed result to
 * fillListFromCursor, which walks the cursor, calls fillFromCursor for each row and closes the
 * cursor. fillFromCursor reads columns by their alias, so the aliases in every SELECT copy and the
 * names it reads must stay in step. loadByEpiid runs on the database given to the constructor,
 * while loadByTaiid is static and takes the database as an argument.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemAnswerHistoryJoinServiceCodes;

import java.util.ArrayList;
import java.util.List;

public final class TherapyAssessmentItemAnswerHistoryJoinServiceCodesQuery extends BaseQuery
{
    /**
     * The inner join on SC.SvcCodeID = TAIAH.scid drops any history row whose scid matches no
     * service code, and a history row matching two service codes would come back twice. The two
     * ROWID columns get the distinct aliases TAIAHROWID and SCROWID because both tables have a
     * ROWID and fillFromCursor must tell them apart. Every other column is unqualified, so each
     * name must exist in only one of the two tables, or the database rejects the statement as
     * ambiguous.
     */
    public static final String SelectTherapyAssessmentItemAnswerHistoryJoinServiceCodes = "SELECT " +
        "TAIAH.ROWID AS TAIAHROWID," + 
        "agid AS agid," + 
        "carryover AS carryover," + 
        "cevid AS cevid," + 
        "comments AS comments," + 
        "ltgcomments AS ltgcomments," + 
        "epiid AS epiid," + 
        "goalid AS goalid," + 
        "ltgoalid AS ltgoalid," + 
        "stgdate AS stgdate," + 
        "ltgdate AS ltgdate," + 
        "scid AS scid," + 
        "statusid AS statusid," + 
        "taiid AS taiid," + 
        "takenbyassistant AS takenbyassistant," + 
        "visitdate AS visitdate," + 
        "SC.ROWID AS SCROWID," + 
        "active AS active," + 
        "Billable AS Billable," + 
        "DCSCID AS DCSCID," + 
        "DeathSCID AS DeathSCID," + 
        "Description AS Description," + 
        "Discipline AS Discipline," + 
        "MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes," + 
        "payable AS payable," + 
        "PHESCID AS PHESCID," + 
        "PointCareFormat AS PointCareFormat," + 
        "productivitypoints AS productivitypoints," + 
        "SCICSCID AS SCICSCID," + 
        "sctid AS sctid," + 
        "SvcCode AS SvcCode," + 
        "SvcCodeID AS SvcCodeID," + 
        "TransferSCID AS TransferSCID," + 
        "VisitType AS VisitType " + 
        "FROM TherapyAssessmentItemAnswerHistory as TAIAH  inner join ServiceCodes as SC on  SC.[SvcCodeID] = TAIAH.[scid]";
    
    /**
     * Passes the database on to BaseQuery; loadByEpiid later reaches it through the inherited _db
     * field.
     */
    public TherapyAssessmentItemAnswerHistoryJoinServiceCodesQuery(IDatabase db)
    { super(db); }
    
    /**
     * Builds one object from the row the cursor is currently on and neither advances nor closes
     * the cursor, so the caller must already have moved onto a row, as fillListFromCursor does
     * with moveNext.
     */
    public static TherapyAssessmentItemAnswerHistoryJoinServiceCodes fillFromCursor(IQueryResult qr)
    {
        // The arguments are positional and must follow the constructor's parameter order. The
        // reader chosen for each column fixes its Java type: getCharAt for character columns such
        // as carryover, active and Billable, getDateAt for stgdate and ltgdate, getDateTimeAt for
        // visitdate and getDoubleAt for productivitypoints. Renaming an alias in the SELECT text
        // without changing the name read here breaks the lookup.
        TherapyAssessmentItemAnswerHistoryJoinServiceCodes ret = new TherapyAssessmentItemAnswerHistoryJoinServiceCodes(qr.getIntAt("TAIAHROWID"), 
                                                                                                                        qr.getIntAt("agid"), 
                                                                                                                        qr.getCharAt("carryover"), 
                                                                                                                        qr.getIntAt("cevid"), 
                                                                                                                        qr.getStringAt("comments"), 
                                                                                                                        qr.getStringAt("ltgcomments"), 
                                                                                                                        qr.getIntAt("epiid"), 
                                                                                                                        qr.getIntAt("goalid"), 
                                                                                                                        qr.getIntAt("ltgoalid"), 
                                                                                                                        qr.getDateAt("stgdate"), 
                                                                                                                        qr.getDateAt("ltgdate"), 
                                                                                                                        qr.getIntAt("scid"), 
                                                                                                                        qr.getIntAt("statusid"), 
                                                                                                                        qr.getIntAt("taiid"), 
                                                                                                                        qr.getCharAt("takenbyassistant"), 
                                                                                                                        qr.getDateTimeAt("visitdate"), 
                                                                                                                        qr.getIntAt("SCROWID"), 
                                                                                                                        qr.getCharAt("active"), 
                                                                                                                        qr.getCharAt("Billable"), 
                                                                                                                        qr.getIntAt("DCSCID"), 
                                                                                                                        qr.getIntAt("DeathSCID"), 
                                                                                                                        qr.getStringAt("Description"), 
                                                                                                                        qr.getStringAt("Discipline"), 
                                                                                                                        qr.getIntAt("MinExpectedInHomeInMinutes"), 
                                                                                                                        qr.getCharAt("payable"), 
                                                                                                                        qr.getIntAt("PHESCID"), 
                                                                                                                        qr.getStringAt("PointCareFormat"), 
                                                                                                                        qr.getDoubleAt("productivitypoints"), 
                                                                                                                        qr.getIntAt("SCICSCID"), 
                                                                                                                        qr.getIntAt("sctid"), 
                                                                                                                        qr.getStringAt("SvcCode"), 
                                                                                                                        qr.getIntAt("SvcCodeID"), 
                                                                                                                        qr.getIntAt("TransferSCID"), 
                                                                                                                        qr.getStringAt("VisitType"));
        // Marks the object as matching its stored row, since it was just read from the database
        // and nothing has changed it yet.
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    } 

    /**
     * Drains the whole cursor into a list in row order and then closes it, so the caller must not
     * use qr afterwards; an empty result gives an empty list.
     */
    public static List<TherapyAssessmentItemAnswerHistoryJoinServiceCodes> fillListFromCursor(IQueryResult qr)
    {
        // The row count only presizes the list; the loop below decides how many objects are
        // actually added.
        List<TherapyAssessmentItemAnswerHistoryJoinServiceCodes> ret = new ArrayList<TherapyAssessmentItemAnswerHistoryJoinServiceCodes>(qr.getRowCount());
        // Each moveNext steps to the next row and returns false once no row is left, so a result
        // with three rows gives three calls to fillFromCursor.
        while (qr.moveNext())
            ret.add(fillFromCursor(qr));
        // Closing here means fillListFromCursor owns the cursor it is given, which is why the
        // loaders pass execQuery's result straight in.
        qr.close();
        return ret;
    }
    
    /**
     * Returns every joined history row whose epiid equals the argument, in no set order because
     * the query has no ORDER BY.
     */
    public List<TherapyAssessmentItemAnswerHistoryJoinServiceCodes> loadByEpiid(int epiid)
    {
        // Repeats the text of SelectTherapyAssessmentItemAnswerHistoryJoinServiceCodes and appends
        // the filter, so a column change has to be made in this copy, in loadByTaiid's copy, in
        // the constant and in fillFromCursor. epiid is unqualified in the WHERE clause, which
        // works only while ServiceCodes has no epiid column.
        String sql = "SELECT " +
                     "TAIAH.ROWID AS TAIAHROWID," + 
                     "agid AS agid," + 
                     "carryover AS carryover," + 
                     "cevid AS cevid," + 
                     "comments AS comments," + 
                     "ltgcomments AS ltgcomments," + 
                     "epiid AS epiid," + 
                     "goalid AS goalid," + 
                     "ltgoalid AS ltgoalid," + 
                     "stgdate AS stgdate," + 
                     "ltgdate AS ltgdate," + 
                     "scid AS scid," + 
                     "statusid AS statusid," + 
                     "taiid AS taiid," + 
                     "takenbyassistant AS takenbyassistant," + 
                     "visitdate AS visitdate," + 
                     "SC.ROWID AS SCROWID," + 
                     "active AS active," + 
                     "Billable AS Billable," + 
                     "DCSCID AS DCSCID," + 
                     "DeathSCID AS DeathSCID," + 
                     "Description AS Description," + 
                     "Discipline AS Discipline," + 
                     "MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes," + 
                     "payable AS payable," + 
                     "PHESCID AS PHESCID," + 
                     "PointCareFormat AS PointCareFormat," + 
                     "productivitypoints AS productivitypoints," + 
                     "SCICSCID AS SCICSCID," + 
                     "sctid AS sctid," + 
                     "SvcCode AS SvcCode," + 
                     "SvcCodeID AS SvcCodeID," + 
                     "TransferSCID AS TransferSCID," + 
                     "VisitType AS VisitType " + 
                     "FROM TherapyAssessmentItemAnswerHistory as TAIAH  inner join ServiceCodes as SC on  SC.[SvcCodeID] = TAIAH.[scid]" + 
                     " where epiid = @epiid";
        
        IQuery q = _db.createQuery(sql);
        // The value is bound as a named parameter instead of being pasted into the SQL text, and
        // the name must match @epiid in the WHERE clause.
        q.addParameter("@epiid",epiid);
        return fillListFromCursor(_db.execQuery(q));
    }
    
    /**
     * Being static, this runs on the database passed in rather than on an instance's _db, and it
     * returns the history rows that match both epiid and taiid.
     */
    public static List<TherapyAssessmentItemAnswerHistoryJoinServiceCodes> loadByTaiid(IDatabase db, int epiid, int taiid)
    {
        // The ORDER BY on visitdate sorts ascending, so the first element of the returned list is
        // the earliest visit.
        String sql = "SELECT " +
                     "TAIAH.ROWID AS TAIAHROWID," + 
                     "agid AS agid," + 
                     "carryover AS carryover," + 
                     "cevid AS cevid," + 
                     "comments AS comments," + 
                     "ltgcomments AS ltgcomments," + 
                     "epiid AS epiid," + 
                     "goalid AS goalid," + 
                     "ltgoalid AS ltgoalid," + 
                     "stgdate AS stgdate," + 
                     "ltgdate AS ltgdate," + 
                     "scid AS scid," + 
                     "statusid AS statusid," + 
                     "taiid AS taiid," + 
                     "takenbyassistant AS takenbyassistant," + 
                     "visitdate AS visitdate," + 
                     "SC.ROWID AS SCROWID," + 
                     "active AS active," + 
                     "Billable AS Billable," + 
                     "DCSCID AS DCSCID," + 
                     "DeathSCID AS DeathSCID," + 
                     "Description AS Description," + 
                     "Discipline AS Discipline," + 
                     "MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes," + 
                     "payable AS payable," + 
                     "PHESCID AS PHESCID," + 
                     "PointCareFormat AS PointCareFormat," + 
                     "productivitypoints AS productivitypoints," + 
                     "SCICSCID AS SCICSCID," + 
                     "sctid AS sctid," + 
                     "SvcCode AS SvcCode," + 
                     "SvcCodeID AS SvcCodeID," + 
                     "TransferSCID AS TransferSCID," + 
                     "VisitType AS VisitType " + 
                     "FROM TherapyAssessmentItemAnswerHistory as TAIAH  inner join ServiceCodes as SC on  SC.[SvcCodeID] = TAIAH.[scid]" +  
                     " where (epiid = @epiid AND taiid = @taiid) order by visitdate";
        IQuery q = db.createQuery(sql);
        // Both names must match the @taiid and @epiid placeholders in the WHERE clause.
        q.addParameter("@taiid",taiid);
        q.addParameter("@epiid",epiid);
        // execQuery's result goes straight to fillListFromCursor, which reads every row and then
        // closes it.
        return fillListFromCursor(db.execQuery(q));
    }
}
