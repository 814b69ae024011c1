/*
 * Reads rows of PatientCalendar joined to ServiceCodes (calendar Codes matched to SvcCode) into
 * PatientCalendarJoinServiceCodes objects, and writes the calendar half of those objects back.
 * Each load method adds a where clause to the shared select and binds its values as parameters. It
 * then hands the result cursor to fillListFromCursor, which builds one object per row through
 * fillFromCursor and closes the cursor. saveLW picks insert, update or delete from the object's
 * state and then marks it UNCHANGED. saveLWList does the same over a list and drops deleted
 * entries. Only PatientCalendar columns are ever written; service-code fields are read-only here.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientCalendarJoinServiceCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientCalendarJoinServiceCodesQuery extends BaseQuery
{
    /**
     * Both tables have ROWID and Discipline, so the select aliases them with PC and SC prefixes,
     * and fillFromCursor reads by these aliases; renaming one means changing the other. Billable
     * takes the calendar row's value and falls back to the service code's only when the calendar
     * value is NULL. Because this is an inner join, calendar rows whose Codes has no matching
     * SvcCode are never returned.
     */
    public final static String SelectPatientCalendarJoinServiceCodes = "SELECT PC.ROWID AS PCROWID,Codes AS Codes,csvid AS csvid,PC.Discipline AS PCDiscipline,epiid AS epiid,orderid AS orderid,ProcessID AS ProcessID,TimeStamp AS TimeStamp,transtype AS transtype,VisitStatus AS VisitStatus,SC.ROWID AS SCROWID,active AS active,COALESCE(PC.Billable,SC.Billable) AS Billable,DCSCID AS DCSCID,DeathSCID AS DeathSCID,Description AS Description,SC.Discipline AS SCDiscipline,MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes,payable AS payable,PHESCID AS PHESCID,PointCareFormat AS PointCareFormat,productivitypoints AS productivitypoints,SCICSCID AS SCICSCID,sctid AS sctid,SvcCode AS SvcCode,SvcCodeID AS SvcCodeID,TransferSCID AS TransferSCID,VisitType AS VisitType" +
            " FROM PatientCalendar as PC  inner join ServiceCodes as SC on  Codes = SvcCode";
    /**
     * The PC_Discipline and PC_ROWID placeholders must match the keys saveLW puts in its argument
     * map; ROWID is not inserted, the new value comes back from insertRow.
     */
    public final static String InsertPatientCalendarJoinServiceCodes = " INSERT INTO PatientCalendar ( Codes,csvid,Discipline,epiid,orderid,ProcessID,TimeStamp,transtype,VisitStatus) VALUES (@Codes,@csvid,@PC_Discipline,@epiid,@orderid,@ProcessID,@TimeStamp,@transtype,@VisitStatus)";
    public final static String UpdatePatientCalendarJoinServiceCodes = " UPDATE PatientCalendar SET Codes = @Codes,csvid = @csvid,Discipline = @PC_Discipline,epiid = @epiid,orderid = @orderid,ProcessID = @ProcessID,TimeStamp = @TimeStamp,transtype = @transtype,VisitStatus = @VisitStatus WHERE ROWID = @PC_ROWID";

    /**
     * Reads only the row the cursor is currently on, so the caller must already have moved onto a
     * row. The constructor arguments are positional and must stay in this order. The object is
     * marked UNCHANGED so that a later saveLW with no edits writes nothing.
     */
    public static PatientCalendarJoinServiceCodes fillFromCursor(IQueryResult cursor)
    {
        PatientCalendarJoinServiceCodes patientcalendarjoinservicecodes = new PatientCalendarJoinServiceCodes(
                cursor.getIntAt("PCROWID"),
                cursor.getStringAt("Codes"),
                cursor.getIntAt("csvid"),
                cursor.getStringAt("PCDiscipline"),
                cursor.getIntAt("epiid"),
                cursor.getStringAt("orderid"),
                cursor.getIntAt("ProcessID"),
                cursor.getDateTimeAt("TimeStamp"),
                cursor.getCharAt("transtype"),
                cursor.getCharAt("VisitStatus"),
                cursor.getIntAt("SCROWID"),
                cursor.getCharAt("active"),
                cursor.getCharAt("Billable"),
                cursor.getIntAt("DCSCID"),
                cursor.getIntAt("DeathSCID"),
                cursor.getStringAt("Description"),
                cursor.getStringAt("SCDiscipline"),
                cursor.getIntAt("MinExpectedInHomeInMinutes"),
                cursor.getCharAt("payable"),
                cursor.getIntAt("PHESCID"),
                cursor.getStringAt("PointCareFormat"),
                cursor.getDoubleAt("productivitypoints"),
                cursor.getIntAt("SCICSCID"),
                cursor.getIntAt("sctid"),
                cursor.getStringAt("SvcCode"),
                cursor.getIntAt("SvcCodeID"),
                cursor.getIntAt("TransferSCID"),
                cursor.getStringAt("VisitType"));

        patientcalendarjoinservicecodes.setLWState(LWBase.LWStates.UNCHANGED);
        return patientcalendarjoinservicecodes;
    }

    public static List<PatientCalendarJoinServiceCodes> fillListFromCursor(IQueryResult cursor)
    {
        // The row count only sizes the list up front; rows are added as moveNext walks the cursor.
        List<PatientCalendarJoinServiceCodes> patientcalendarjoinservicecodesList = new ArrayList<PatientCalendarJoinServiceCodes>(cursor.getRowCount());
        while (cursor.moveNext())
            patientcalendarjoinservicecodesList.add(fillFromCursor(cursor));
        // The cursor is closed here once every row is read, so callers must not use it afterwards.
        cursor.close();
        return patientcalendarjoinservicecodesList;
    }

    public PatientCalendarJoinServiceCodesQuery(final IDatabase database)
    {
        super(database);
    }

    public List<PatientCalendarJoinServiceCodes> loadByPatientCalendarJoinServiceCodesEpiid(final int epiid)
    {
        // The episode id is bound as a parameter rather than concatenated into the SQL text.
        IQuery query = _db.createQuery(SelectPatientCalendarJoinServiceCodes + " where epiid = @epiid");
        query.addParameter("@epiid",epiid);
        return fillListFromCursor(_db.execQuery(query));
    }

    public List<PatientCalendarJoinServiceCodes> loadByPatientCalendarJoinServiceCodesCsvid(final int csvid)
    {
        IQuery query = _db.createQuery(SelectPatientCalendarJoinServiceCodes + " where csvid = @csvid");
        query.addParameter("@csvid",csvid);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Loads the episode's Patient Calendar entries joined with their service codes of the given
     * visit format; date and useOrderId do not narrow the select.
     *
     * @param epiid
     * @param visitFormat
     * @param date
     * @param useOrderId
     * @return a list of joined patient calendar entries.
     */
    public List<PatientCalendarJoinServiceCodes> loadByVisitDateAndFormat(final int epiid, final VisitFormat visitFormat, final HDateTime date, final boolean useOrderId)
    {
        // The += below builds a new string, so the shared select constant is left unchanged for
        // other callers.
        String query = SelectPatientCalendarJoinServiceCodes.toString();

        // Only the episode and the service code's PointCareFormat narrow the rows; date and
        // useOrderId are not used in the query.
        query += " where epiid=@epiid AND PointCareFormat = @visitFormat";

        IQuery qry = _db.createQuery(query);
        qry.addParameter("@epiid",epiid);
        qry.addParameter("@visitFormat",visitFormat.Code);

        return fillListFromCursor(_db.execQuery(qry));
    }

    /**
     * Counts calendar rows for one episode and discipline that are not marked with the delete
     * transaction code and whose TimeStamp is on or after soeDate. It queries PatientCalendar
     * alone, so unlike the load methods it also counts rows with no matching service code. soeDate
     * must not be null, since getTime is called on it.
     */
    public int countVisitsByDiscipline(final int epiid, final String disciplineCode, final HDateTime soeDate)
    {
        String query = "SELECT COUNT(*) FROM PatientCalendar WHERE (epiid = @epiid) AND (Discipline=@discipline) AND (transtype != @transtype) AND (TimeStamp >= @soedate)";

        IQuery qry = _db.createQuery(query);
        qry.addParameter("@epiid", epiid);
        qry.addParameter("@discipline", disciplineCode);
        qry.addParameter("@transtype", TransactionType.Delete.Code);
        qry.addParameter("@soedate", soeDate.getTime());

        return _db.execIntScalar(qry);

    }

    /**
     * For NEW, inserts the calendar columns and stores the generated ROWID in PC_ROWID, so later
     * saves update that same row. For CHANGED, updates the row by PC_ROWID. For DELETED, deletes
     * the PatientCalendar row by PC_ROWID. Any other state writes nothing.
     */
    public static void saveLW(final IDatabase database, final PatientCalendarJoinServiceCodes lw)
    {
        BaseQuery baseQuery = new BaseQuery(database);
        switch (lw.getLWState())
        {
            case NEW:
                HashMap<String, Object> queryArgs = new HashMap<String, Object>();
                queryArgs.put("@Codes",lw.getCodes());
                queryArgs.put("@csvid",lw.getcsvid());
                queryArgs.put("@PC_Discipline",lw.getPC_Discipline());
                queryArgs.put("@epiid",lw.getepiid());
                queryArgs.put("@orderid",lw.getorderid());
                queryArgs.put("@ProcessID",lw.getProcessID());
                queryArgs.put("@TimeStamp",lw.getTimeStamp());
                queryArgs.put("@transtype",lw.gettranstype());
                queryArgs.put("@VisitStatus",lw.getVisitStatus());
                // insertRow's returned row id is narrowed to int before being stored on the
                // object.
                lw.setPC_ROWID((int)baseQuery.insertRow(InsertPatientCalendarJoinServiceCodes, queryArgs));
                break;
            case CHANGED:
                queryArgs = new HashMap<String, Object>();
                queryArgs.put("@PC_ROWID",lw.getPC_ROWID());
                queryArgs.put("@Codes",lw.getCodes());
                queryArgs.put("@csvid",lw.getcsvid());
                queryArgs.put("@PC_Discipline",lw.getPC_Discipline());
                queryArgs.put("@epiid",lw.getepiid());
                queryArgs.put("@orderid",lw.getorderid());
                queryArgs.put("@ProcessID",lw.getProcessID());
                queryArgs.put("@TimeStamp",lw.getTimeStamp());
                queryArgs.put("@transtype",lw.gettranstype());
                queryArgs.put("@VisitStatus",lw.getVisitStatus());
                baseQuery.updateRow(UpdatePatientCalendarJoinServiceCodes, queryArgs);
                break;
            case DELETED:
                baseQuery.deleteRow(lw.getPC_ROWID(), "PatientCalendar");
                break;
            default:
                break;
        }
        // Runs for every state, including after a delete, so the object's DELETED flag is gone
        // once this returns.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(final IDatabase database, final List<PatientCalendarJoinServiceCodes> lwList)
    {
        // Deleted items are collected before saveLW is called, because saveLW resets their state
        // to UNCHANGED. They are removed only after the loop, since removing from the list inside
        // the for-each would throw ConcurrentModificationException. The list passed in must
        // therefore be modifiable.
        List<PatientCalendarJoinServiceCodes> removeList = new ArrayList<PatientCalendarJoinServiceCodes>();
        for (PatientCalendarJoinServiceCodes lw : lwList)
        {
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                removeList.add(lw);
            saveLW(database, lw);
        }
        for (int loop=0; loop < removeList.size(); loop++)
            lwList.remove(removeList.get(loop));
    }

}
