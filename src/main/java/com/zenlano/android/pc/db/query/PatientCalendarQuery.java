/*
 * Maps PatientCalendar table rows to PatientCalendar objects and back, and runs the counting and
 * date lookups that other code needs about an episode's calendar. Loads read rows through a fixed
 * column list into objects marked UNCHANGED; saves look at each object's LW state and pick insert,
 * update by ROWID or delete, then mark it UNCHANGED again. Most count methods share one pattern: a
 * non-null start of episode whose time is zeroed, an optional inclusive end bound, and rows whose
 * transtype is the delete code left out. Statement text is built here and values are bound as
 * named @ parameters, except for a few literals and one spliced discipline list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Instance methods run on the _db handed to the constructor, while the static save and delete
 * helpers take the database as an argument, so they can be used without an instance.
 */
public final class PatientCalendarQuery extends TransactionBaseTable
{

    /**
     * Because this is an inner join, calendar rows whose scId matches no ServiceCodes row drop out
     * of every query built on it, including loadPatientCalendarByPatientId. Calendar rows are not
     * affected.
     */
    private static final String PATIENT_CALENDAR_SERVICE_CODES_JOIN =
            " PatientCalendar AS pc inner join ServiceCodes AS sc ON pc.scId = sc.svcCodeId ";

    /**
     * Adds Disciplines on top of the service code join, so a row also needs its discipline code to
     * exist in Disciplines to be counted.
     */
    private static final String PATIENT_CALENDAR_SERVICE_CODES_DISCIPLINES_JOIN =
            " PatientCalendar AS pc inner join ServiceCodes AS sc ON pc.scId = sc.svcCodeId " +
                    " inner join Disciplines AS d ON d.dsc_code = pc.discipline ";

    /**
     * Joins through the mapping table. With COUNT(*), a calendar row whose service code maps to
     * several care plan services counts once for each mapping row that passes the filters.
     */
    private static final String PATIENT_CALENDAR_SERVICE_CODES_CARE_PLAN_SERVICES_JOIN =
            " PatientCalendar AS pc inner join ServiceCodes AS sc ON pc.scId = sc.svcCodeId " +
                    " INNER JOIN CarePlanServicesMapping AS cpsm ON sc.SvcCodeID = cpsm.scId " +
                    " INNER JOIN CarePlanServices AS cps ON cpsm.cpsId = cps.id ";

    /**
     * The @ names must match the keys built by getSchemaFieldsFromLW. ROWID is not written; the
     * value insertRow returns is stored back on the object in saveLW. IsPrnVisit is read by the
     * select but is not among these columns.
     */
    private static final String INSERT_PATIENT_CALENDAR =
            "INSERT INTO PatientCalendar (PatientID, AgentIDAssignedToVisit," +
                    "Billable,CalendarStatus,Codes,csvid,Discipline,epiid," +
                    "orderid,OwnedByEpiid,ProcessID,ReassessmentTypeID,scid," +
                    "ScheduledCsvid,TimeStamp,transtype,VisitStatus" +
                    ",IsFreqBasedPlotted)" +
                    " VALUES (@PatientID,@AgentIDAssignedToVisit,@Billable,@CalendarStatus" +
                    ",@Codes,@csvid,@Discipline,@epiid,@orderid,@OwnedByEpiid,@ProcessID" +
                    ",@ReassessmentTypeID, @scid, @ScheduledCsvid" +
                    ",@TimeStamp,@transtype,@VisitStatus,@IsFreqBasedPlotted)";

    private static final String UPDATE_PATIENT_CALENDAR =
            "UPDATE PatientCalendar SET PatientID = @PatientID, AgentIDAssignedToVisit=@AgentIDAssignedToVisit," +
                    "Billable=@Billable,CalendarStatus=@CalendarStatus,Codes=@Codes" +
                    ",csvid=@csvid,Discipline=@Discipline,epiid=@epiid,orderid=@orderid,OwnedByEpiid = @OwnedByEpiid" +
                    ",ProcessID=@ProcessID,ReassessmentTypeID=@ReassessmentTypeID" +
                    ", scid=@scid, ScheduledCsvid=@ScheduledCsvid" +
                    ",TimeStamp=@TimeStamp,transtype=@transtype,VisitStatus=@VisitStatus" +
                    ",IsFreqBasedPlotted=@IsFreqBasedPlotted" +
                    " WHERE ROWID=@ROWID";

    /**
     * ROWID, Billable and Discipline carry the PC prefix because ServiceCodes also has Billable
     * and Discipline columns (the count queries use sc.billable and sc.Discipline). The aliases
     * returned must match the names that fillFromCursor reads. Callers append their own WHERE
     * after the join.
     */
    private static final String SELECT_PATIENT_CALENDAR =
            "SELECT PC.ROWID, PatientID, AgentIDAssignedToVisit," +
                    "PC.Billable,CalendarStatus,Codes,csvid,PC.Discipline,epiid,orderid,OwnedByEpiid," +
                    "ProcessID,ReassessmentTypeID,ScheduledCsvid,scid,TimeStamp,transtype,VisitStatus" +
                    ", IsPrnVisit, IsFreqBasedPlotted" +
                    " FROM " + PATIENT_CALENDAR_SERVICE_CODES_JOIN;

    /**
     * The billable test checks the service code's flag, not the calendar row's own Billable
     * column. Both timestamp bounds are inclusive.
     */
    private static final String SELECT_COUNT_BILLABLE_VISITS_WITH_EOE =
            "SELECT COUNT(*) FROM " + PATIENT_CALENDAR_SERVICE_CODES_JOIN +
                    "WHERE (epiid = @epiid) AND (timestamp >= @soedate) AND (sc.billable = 'Y')" +
                    " AND (transtype != @delete)AND (timestamp <= @eoedate)";

    /**
     * Ends on a plain condition, like its sibling, so countBillableVisitsForDisciplines can append
     * another AND clause to either string.
     */
    private static final String SELECT_COUNT_BILLABLE_VISITS_NULL_EOE =
            "SELECT COUNT(*) FROM " + PATIENT_CALENDAR_SERVICE_CODES_JOIN +
                    "WHERE (epiid = @epiid) AND (timestamp >= @soedate) AND (sc.billable = 'Y')" +
                    " AND (transtype != @delete)";

    /**
     * The table name passed here is used by the base class.
     */
    public PatientCalendarQuery(final IDatabase db)
    {
        super(db, "PatientCalendar");
    }

    /**
     * Reads the row the cursor is on now, so the caller must already have advanced it with
     * moveNext. The state is set to UNCHANGED after construction, so a later saveLW writes nothing
     * for this object until its state changes.
     */
    public static PatientCalendar fillFromCursor(IQueryResult cursor)
    {
        PatientCalendar lw =  new PatientCalendar(cursor.getLongAt("ROWID")
                ,cursor.getIntAt("PatientID")
                ,cursor.getIntAt("AgentIDAssignedToVisit")
                ,cursor.getCharAt ("Billable")
                ,cursor.getCharAt ("CalendarStatus")
                ,cursor.getStringAt("Codes")
                ,cursor.getIntAt("csvid")
                ,cursor.getStringAt("Discipline")
                ,cursor.getIntAt("epiid")
                ,cursor.getStringAt("orderid")
                ,cursor.getIntAt("OwnedByEpiid")
                ,cursor.getIntAt("ProcessID")
                ,cursor.getIntAt("ReassessmentTypeID")
                ,cursor.getIntAt("scid")
                ,cursor.getIntAt("ScheduledCsvid")
                ,cursor.getDateTimeAt("TimeStamp")
                ,cursor.getCharAt ("transtype")
                ,cursor.getCharAt ("VisitStatus")
                ,cursor.getCharAsBooleanAt ("IsPrnVisit")
                ,cursor.getCharAsBooleanAt ("IsFreqBasedPlotted")
        );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * The row count is only a capacity hint for the list. The cursor is closed here, so callers
     * must not use it after this returns.
     */
    protected static List<PatientCalendar> fillListFromCursor(IQueryResult cursor)
    {
        final List<PatientCalendar> ret = new ArrayList<PatientCalendar> (cursor.getRowCount());
        while (cursor.moveNext()) ret.add(fillFromCursor(cursor));
        cursor.close();
        return ret;
    }

    /**
     * Each key is an @ placeholder shared by the insert and update statements. Only
     * IsFreqBasedPlotted is converted, through boolean2DBFlag; every other value is bound as its
     * getter returns it.
     */
    private static HashMap<String, Object> getSchemaFieldsFromLW (final PatientCalendar lw)
    {
        final HashMap<String,Object> map = new HashMap<String,Object>();
        map.put ("@PatientID", lw.getPatientID());
        map.put ("@AgentIDAssignedToVisit", lw.getAgentIDAssignedToVisit());
        map.put ("@Billable", lw.getBillable());
        map.put ("@CalendarStatus", lw.getCalendarStatus());
        map.put ("@Codes", lw.getCodes());
        map.put ("@csvid", lw.getCsvid());
        map.put ("@Discipline", lw.getDiscipline());
        map.put ("@epiid", lw.getEpiid());
        map.put ("@orderid", lw.getOrderid());
        map.put ("@OwnedByEpiid", lw.getOwnedByEpiid());
        map.put ("@ProcessID", lw.getProcessID());
        map.put ("@ReassessmentTypeID", lw.getReassessmentTypeId());
        map.put ("@scid", lw.getscid());
        map.put ("@ScheduledCsvid", lw.getScheduledCsvid());
        map.put ("@TimeStamp", lw.getTimeStamp());
        map.put ("@transtype", lw.getTranstype());
        map.put ("@VisitStatus", lw.getVisitStatus());
        map.put ("@IsFreqBasedPlotted", Utilities.boolean2DBFlag(lw.isFreqBasedPlotted()));

        return map;
    }

    public static void saveLW(final IDatabase db
            , final PatientCalendar lw)
    {
        // NEW inserts and records the new ROWID, CHANGED updates the row with the matching ROWID,
        // and DELETED removes that row. Any other state writes nothing.
        switch (lw.getLWState())
        {
            case NEW:
                lw.setROWID(insertRow(db,INSERT_PATIENT_CALENDAR,getSchemaFieldsFromLW(lw)));
                break;

            case CHANGED:
                final HashMap<String,Object> fields = getSchemaFieldsFromLW(lw);
                fields.put ("@ROWID", lw.getROWID());
                updateRow(db,UPDATE_PATIENT_CALENDAR,fields);
                break;

            case DELETED:
                deleteRow(db,lw.getROWID(),"PatientCalendar");
                break;

            default:
                break;
        }

        // Reached for every state, DELETED included, so saving the same object again will not
        // repeat the insert or delete.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * The object stays in the caller's list after saveLW because it is never removed from the
     * table side alone; this overload also takes deleted entries out of the passed list.
     */
    public static void saveLWList(final IDatabase db
            , final List<PatientCalendar> lwList)
    {
        final List<PatientCalendar> deletedLWList = new ArrayList<PatientCalendar>();
        for (final PatientCalendar lw : lwList)
        {
            // The DELETED check has to come before saveLW, because saveLW resets every state to
            // UNCHANGED and deleted entries could not be recognised afterwards.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedLWList.add(lw);
            }

            saveLW (db,lw);
        }

        // Removal waits until the loop ends, because removing from lwList while the for-each
        // iterates over it would throw ConcurrentModificationException.
        for (final PatientCalendar lw : deletedLWList) lwList.remove(lw);
    }

    /**
     * Puts newOrderID on every entry that is not deleted and whose timestamp isBetween soe and
     * eoe, then saves clones of all entries through the two-argument overload. A null newOrderID
     * leaves order ids alone.
     */
    public static void saveLWList(final IDatabase db
            , final List<PatientCalendar> lwList
            , final String newOrderID
            , final HDateTime soe
            , final HDateTime eoe )
    {
        final List<PatientCalendar> cloneList = new ArrayList<PatientCalendar>();

        for (final PatientCalendar lw : lwList)
        {
            final HDateTime ts = lw.getTimeStamp();

            // The null test comes first, so when newOrderID is null the timestamp is never read
            // and entries with a null TimeStamp are not touched.
            if (newOrderID != null &&
                    lw.getLWState() != LWBase.LWStates.DELETED &&
                    ts.isBetween(soe,eoe))
            {
                lw.setOrderid(newOrderID);
            }

            // Deleted and out-of-range entries are cloned as well, so their deletes and updates
            // are still written by the save below.
            cloneList.add ((PatientCalendar)lw.clone());
        }

        // The removal of deleted entries happens on cloneList, which is local, so lwList keeps
        // every entry it had.
        saveLWList(db,cloneList);
    }


    /* *************************************************************** */
    /* ********************      Query Methods        **************** */
    /* *************************************************************** */

    public List<PatientCalendar> loadPatientCalendarByPatientId(int patientID)
    {
        // Returns the patient's rows with transtype other than the literal 'D', oldest first. Rows
        // with no matching service code are absent because of the inner join.
        final String sql = SELECT_PATIENT_CALENDAR +
                " where PC.PatientID = @paid AND PC.TransType <> 'D' ORDER BY PC.TimeStamp";

        IQuery query = _db.createQuery(sql);
        query.addParameter("@paid", patientID);

        return PatientCalendarQuery.fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Three separate statements, and their order matters. Each one after the first still selects
     * by orderid, so clearing orderid first would leave the added rows in place and the
     * soft-deleted rows still marked deleted. No transaction is opened here, so if a later step
     * fails, the earlier ones stay applied.
     */
    public void revertRecords(final String orderID)
    {
        //Delete the services that were added for this order.
        final String deleteQuery =
                "DELETE FROM PatientCalendar" +
                        " WHERE orderid=@orderID AND transtype=@transTypeAdd";
        // The same query variable is reused for each statement. Every statement binds its own
        // parameters again.
        IQuery query = _db.createQuery(deleteQuery);
        query.addParameter("@orderID", orderID);
        query.addParameter("@transTypeAdd", TransactionType.Add.Code);
        _db.execNonQuery(query);

        //Revert any care plan services that were soft-deleted.
        final String revertPlotLinkQuery =
                "UPDATE PatientCalendar" +
                        " SET csvid=null, orderid=null, transtype=@transTypeUnchanged" +
                        " WHERE orderid=@orderID AND transtype=@transTypeDelete";
        // Rows soft-deleted under this order go back to unchanged, and their csvid and orderid
        // links are cleared together.
        query = _db.createQuery(revertPlotLinkQuery);
        query.addParameter("@orderID", orderID);
        query.addParameter("@transTypeDelete", TransactionType.Delete.Code);
        query.addParameter("@transTypeUnchanged", TransactionType.Unchanged.Code);
        _db.execNonQuery(query);

        //Disassociate the order from any remaining linked records
        final String clearAssociatedOrderIds =
                "UPDATE PatientCalendar" +
                        " SET orderid=null WHERE orderid=@orderID";
        // Whatever is still tied to the order at this point was not an add or a delete for it.
        // Only its orderid is cleared, and the row is kept.
        query = _db.createQuery(clearAssociatedOrderIds);
        query.addParameter("@orderID", orderID);
        _db.execNonQuery(query);
    }

    /**
     * Works like revertRecords, but only on rows with this csvid that have no order. It has no
     * final unlinking step, and csvid is kept, since it is the selection key.
     */
    public void revertRecordsByCsvid(final int csvid)
    {
        //Delete the services that were added for this csvid without an order.
        final String deleteQuery =
                "DELETE FROM PatientCalendar" +
                        " WHERE csvid=@csvid AND orderid is null AND transtype=@transTypeAdd";

        IQuery query = _db.createQuery(deleteQuery);
        query.addParameter("@csvid", csvid);
        query.addParameter("@transTypeAdd", TransactionType.Add.Code);
        _db.execNonQuery(query);

        //Revert any care plan services that were soft-deleted.
        final String revertPlotLinkQuery =
                "UPDATE PatientCalendar" +
                        " SET orderid=null, transtype=@transTypeUnchanged" +
                        " WHERE csvid=@csvid AND orderid is null" +
                        " AND transtype=@transTypeDelete";

        query = _db.createQuery(revertPlotLinkQuery);
        query.addParameter("@csvid", csvid);
        query.addParameter("@transTypeUnchanged", TransactionType.Unchanged.Code);
        query.addParameter("@transTypeDelete", TransactionType.Delete.Code);
        _db.execNonQuery(query);
    }

    /**
     * Counts straight from PatientCalendar with no join, so rows without a matching service code
     * are counted here, unlike the join-based counts. The -1 result means the scalar came back
     * null.
     */
    public int countVisitsByDiscipline (int epiid
            , String disciplinecode
            , HDateTime soe
            , HDateTime eoe ) {

        if (soe == null)
            throw new RuntimeException("Start of Episode cannot be null");

        // Zeroing the time makes the lower bound the start of soe's day. For example, an soe at
        // 10:30 still counts a 08:00 visit on that same day. The end bound below keeps its time of
        // day.
        final HDateTime soedate = soe.setTimePartZero();

        IQuery query = null;

        if (eoe == null) {
            query = _db.createQuery("SELECT COUNT(*) FROM PatientCalendar" +
                    " WHERE (epiid = @epiid) AND (Discipline = @disciplinecode) AND (transtype != @delete) " +
                    "AND (TimeStamp >= @soedate) ");

            query.addParameter("@epiid", epiid);
            query.addParameter("@disciplinecode", disciplinecode);
            query.addParameter("@delete", TransactionType.Delete.Code);
            query.addParameter("@soedate", soedate.getTime());
        }
        else {
            query = _db.createQuery("SELECT COUNT(*) FROM PatientCalendar" +
                    " WHERE (epiid = @epiid) AND (Discipline = @disciplinecode) AND (transtype != @delete) " +
                    "AND (TimeStamp >= @soedate) AND (TimeStamp <= @eoe)");

            query.addParameter("@epiid", epiid);
            query.addParameter("@disciplinecode", disciplinecode);
            query.addParameter("@delete", TransactionType.Delete.Code);
            query.addParameter("@soedate", soedate.getTime());
            query.addParameter("@eoe", eoe.getTime());
        }

        Integer count = _db.execIntScalar(query);

        // A result of -1 tells the caller that no value was returned, which is different from a
        // real count of zero.
        return (count == null) ? -1 : count.intValue();
    }

    /**
     * Counts all visits for the provided epiid and discipline EXCEPT
     * those whose service code has point care format R.
     */
    public int countVisitsByDisciplineMinusMedTreatments(int epiid
            , String disciplinecode
            , HDateTime soe
            , HDateTime eoedate )
    {
        if (soe == null)
            throw new RuntimeException("Start of Episode cannot be null");

        final HDateTime soedate = soe.setTimePartZero();

        IQuery query = null;

        if (eoedate == null)
        {
            // A row whose service code has a NULL PointCareFormat is also left out, because `!=
            // 'R'` is not true for NULL in SQL.
            query = _db.createQuery("SELECT COUNT(*) FROM " +
                    PATIENT_CALENDAR_SERVICE_CODES_JOIN +
                    " WHERE (epiid = @epiid) AND (pc.Discipline = @disciplinecode) AND " +
                    "(transtype != @delete) AND (TimeStamp >= @soedate) AND (sc.PointCareFormat != 'R')");

            query.addParameter("@epiid", epiid);
            query.addParameter("@disciplinecode", disciplinecode);
            query.addParameter("@delete", TransactionType.Delete.Code);
            query.addParameter("@soedate", soedate.getTime());
        }
        else
        {
            query = _db.createQuery("SELECT COUNT(*) FROM " +
                    PATIENT_CALENDAR_SERVICE_CODES_JOIN +
                    " WHERE (epiid = @epiid) AND (pc.Discipline = @disciplinecode) " +
                    "AND (transtype != @delete) AND (TimeStamp >= @soedate)" +
                    " AND (TimeStamp <= @eoedate)AND (sc.PointCareFormat != 'R')");

            query.addParameter("@epiid", epiid);
            query.addParameter("@disciplinecode", disciplinecode);
            query.addParameter("@delete", TransactionType.Delete.Code);
            query.addParameter("@soedate", soedate.getTime());
            query.addParameter("@eoedate", eoedate.getTime());
        }

        // Like countVisitsByDiscipline, a null scalar comes back as -1.
        Integer count = _db.execIntScalar(query);

        return (count == null) ? -1 : count.intValue();
    }


    /*
     * Counts billable, non-deleted visits from the start of episode,
     * bounded by the end of episode when one is given.
     */
    public int countBillableVisits(int epiid, HDateTime soe, HDateTime eoe)
    {
        // The plain billable count uses the two constant statements without extra filters.
        return countBillableVisits(epiid, soe, eoe, SELECT_COUNT_BILLABLE_VISITS_NULL_EOE, SELECT_COUNT_BILLABLE_VISITS_WITH_EOE);
    }

    private int countBillableVisits(int epiid, HDateTime soe, HDateTime eoe, String nullEOEQuery, String withEOEQuery)
    {
        if (soe == null)
            throw new RuntimeException("Start of Episode cannot be null");

        final HDateTime soedate = soe.setTimePartZero();

        IQuery query;

        if(eoe == null){
            query = _db.createQuery(nullEOEQuery);
            query.addParameter("@epiid", epiid);
            query.addParameter("@soedate", soedate.getTime());
            query.addParameter("@delete", TransactionType.Delete.Code);
        }
        else{
            query = _db.createQuery(withEOEQuery);
            query.addParameter("@epiid", epiid);
            query.addParameter("@soedate", soedate.getTime());
            query.addParameter("@eoedate",eoe.getTime());
            query.addParameter("@delete", TransactionType.Delete.Code);
        }

        Integer count = _db.execIntScalar(query);

        return (count == null) ? -1 : count.intValue();
    }

    /**
     * The codes are spliced into the SQL text as rendered by joinToSqlString and are not bound as
     * parameters. The filter applies to the service code's discipline (sc.Discipline), not to the
     * calendar row's. The same clause is added to both statements so either branch picks it up.
     */
    public int countBillableVisitsForDisciplines(final int epiid, final HDateTime soe, final HDateTime eoe, final String [] disciplineCodeList)
    {
        final StringBuilder sb = new StringBuilder("(");
        sb.append(Utilities.joinToSqlString(disciplineCodeList)).append(")");

        final String filterString = " AND sc.Discipline IN " + sb.toString();

        return countBillableVisits(epiid, soe, eoe,
                SELECT_COUNT_BILLABLE_VISITS_NULL_EOE + filterString,
                SELECT_COUNT_BILLABLE_VISITS_WITH_EOE + filterString);
    }

    /**
     * Counts non-deleted visits for a discipline whose service code maps to one of
     * the PointCareFormat values 'L', 'M', 'P', '1', '7' or 'T2'.
     *
     * @return the count, or 0 when none is returned
     */
    public int countAddOnVisitsByDiscipline(int epiid, String DisciplineCode,
                                            HDateTime soe, HDateTime eoe) {

        // Unlike its siblings, this method does not zero soe's time. It binds soe.getTime()
        // directly, so a visit earlier on soe's own day than soe's time of day is not counted. A
        // null scalar gives 0 here, not -1.
        if (soe == null)
            throw new RuntimeException("Start of Episode cannot be null");


        IQuery query = null;

        if (eoe == null) {

            // This statement uses the three-table join, so a row must also match a Disciplines
            // entry to be counted.
            String sql =
                    "SELECT COUNT(*) FROM " + PATIENT_CALENDAR_SERVICE_CODES_DISCIPLINES_JOIN +
                            " WHERE (PC.epiid = @epiid) AND (PC.Discipline = @disciplinecode) AND TimeStamp >= @soedate" +
                            " AND (transtype != @delete) AND SC.PointCareFormat IN ('L', 'M', 'P', '1', '7', 'T2')";
            query = _db.createQuery(sql);

            query.addParameter("@epiid", epiid);
            query.addParameter("@disciplinecode", DisciplineCode);
            query.addParameter("@soedate", soe.getTime());
            query.addParameter("@delete", TransactionType.Delete.Code);
        } else {

            String sql =
                    "SELECT COUNT(*) FROM " + PATIENT_CALENDAR_SERVICE_CODES_DISCIPLINES_JOIN +
                            " WHERE (PC.epiid = @epiid) AND (PC.Discipline = @disciplinecode) AND TimeStamp >= @soedate AND TimeStamp <= @eoedate" +
                            " AND (transtype != @delete) AND SC.PointCareFormat IN ('L', 'M', 'P', '1', '7', 'T2')";
            query = _db.createQuery(sql);

            query.addParameter("@epiid", epiid);
            query.addParameter("@disciplinecode", DisciplineCode);
            query.addParameter("@soedate", soe.getTime());
            query.addParameter("@eoedate", eoe.getTime());
            query.addParameter("@delete", TransactionType.Delete.Code);
        }

        Integer count = _db.execIntScalar(query);

        return (count == null) ? 0 : count.intValue();

    }


    public int countTherapyAddOnvisits(int epiid, HDateTime soe,
                                       HDateTime eoe) {

        /*
         * Counts non-deleted PT, OT and ST visits whose service code has one of
         * the add-on point care formats.
         */

        if (soe == null)
            throw new RuntimeException("Start of Episode cannot be null");

        final HDateTime soedate = soe.setTimePartZero();

        IQuery query = null;

        if (eoe == null) {
            query = _db.createQuery("SELECT COUNT(*) FROM " +
                    PATIENT_CALENDAR_SERVICE_CODES_JOIN +
                    "WHERE (epiid = @epiid) AND (transtype != @transtype) AND (TimeStamp >= @soedate)" +
                    " AND sc.pointcareformat IN ('L', 'M', 'P', '1', '7', 'T2') AND sc.discipline IN ('PT','OT','ST')");

            query.addParameter("@epiid", epiid);
            query.addParameter("@transtype", TransactionType.Delete.Code);
            query.addParameter("@soedate", soedate.getTime());
        } else {
            query = _db.createQuery("SELECT COUNT(*) FROM " +
                    PATIENT_CALENDAR_SERVICE_CODES_JOIN +
                    "WHERE (epiid = @epiid) AND (transtype != @transtype) AND (TimeStamp >= @soedate) AND (TimeStamp <= @eoedate)" +
                    " AND sc.pointcareformat IN ('L', 'M', 'P', '1', '7', 'T2') AND sc.discipline IN ('PT','OT','ST')");

            query.addParameter("@epiid", epiid);
            query.addParameter("@transtype", TransactionType.Delete.Code);
            query.addParameter("@soedate", soedate.getTime());
            query.addParameter("@eoedate", eoe.getTime());
        }

        // A null scalar returns -1, the same as countVisitsByDiscipline.
        Integer count = _db.execIntScalar(query);

        return (count == null) ? -1 : count.intValue();
    }

    /**
     * Counts the non-deleted HHA visits whose service code is mapped to an
     * active care plan service. Returns 0 when no count is returned.
     */
    public int countHHAVisitsWithAssociatedCarePlanServices(final int epiid
            , final HDateTime soe, final HDateTime eoe )
    {
        // Zeroes the start of episode like the other counts. The discipline is always fixed to the
        // HHA code, whatever the caller needs.
        if (soe == null)
            throw new RuntimeException("Start of Episode cannot be null");

        final HDateTime soedate = soe.setTimePartZero();

        IQuery query = null;

        if (eoe == null) {
            // Only active care plan services pass the filter, and a visit linked to several active
            // services adds one for each of them.
            query = _db.createQuery("SELECT COUNT(*) FROM " +
                    PATIENT_CALENDAR_SERVICE_CODES_CARE_PLAN_SERVICES_JOIN +
                    "WHERE (pc.epiid = @epiid) AND (pc.Discipline = @disciplinecode) " +
                    "AND (pc.transtype != @delete) AND (pc.TimeStamp >= @soedate) " +
                    "AND (cps.active = 'Y') ");

            query.addParameter("@epiid", epiid);
            query.addParameter("@disciplinecode", DisciplineCodes.HHA.Code);
            query.addParameter("@delete", TransactionType.Delete.Code);
            query.addParameter("@soedate", soedate.getTime());
        }
        else {
            // The end bound is passed unchanged, as in the sibling counts, so the time of day on
            // eoe decides how much of the last day is included.
            query = _db.createQuery("SELECT COUNT(*) FROM " +
                    PATIENT_CALENDAR_SERVICE_CODES_CARE_PLAN_SERVICES_JOIN +
                    "WHERE (pc.epiid = @epiid) AND (pc.Discipline = @disciplinecode) " +
                    "AND (pc.transtype != @delete) AND (pc.TimeStamp >= @soedate) " +
                    "AND (pc.TimeStamp <= @eoe) AND (cps.active = 'Y') ");

            query.addParameter("@epiid", epiid);
            query.addParameter("@disciplinecode", DisciplineCodes.HHA.Code);
            query.addParameter("@delete", TransactionType.Delete.Code);
            query.addParameter("@soedate", soedate.getTime());
            query.addParameter("@eoe", eoe.getTime());
        }

        Integer count = _db.execIntScalar(query);

        return (count == null) ? 0 : count.intValue();
    }

    /**
     * Returns each distinct service code id that this discipline uses in the episode's range. The
     * list has no defined order, because the statement has no ORDER BY. Unlike the counts, it
     * binds the HDateTime objects themselves rather than getTime(), and it excludes the literal
     * 'D' instead of binding the delete code.
     */
    public List<Integer> makeServiceCodeListByDiscipline(String discipline, int epiid, HDateTime soe, HDateTime eoe)
    {
        if (soe == null) throw new RuntimeException("Start of Episode cannot be null");
        final HDateTime soedate = soe.setTimePartZero();

        IQuery query;
        if (eoe == null)
        {
            query = _db.createQuery("SELECT DISTINCT sc.SvcCodeID FROM " +
                    PATIENT_CALENDAR_SERVICE_CODES_JOIN +
                    "WHERE (pc.epiid = @epiid) AND (pc.Discipline=@discipline) AND (pc.transtype != 'D') AND (pc.TimeStamp >= @soedate)");
            query.addParameter("@epiid", epiid);
            query.addParameter("@discipline", discipline);
            query.addParameter("@soedate", soedate);
        }
        else
        {
            query = _db.createQuery("SELECT DISTINCT sc.SvcCodeID FROM " +
                    PATIENT_CALENDAR_SERVICE_CODES_JOIN +
                    "WHERE (pc.epiid = @epiid) AND (pc.Discipline=@discipline) AND (pc.transtype != 'D') AND (pc.TimeStamp >= @soedate)" +
                    " AND (pc.TimeStamp <= @eoedate)");
            query.addParameter("@epiid", epiid);
            query.addParameter("@discipline", discipline);
            query.addParameter("@soedate", soedate);
            query.addParameter("@eoedate", eoe);
        }

        IQueryResult cursor = _db.execQuery(query);
        final List<Integer> srvcCdIDs = new ArrayList<Integer>();
        while (cursor.moveNext()) srvcCdIDs.add(cursor.getIntAt(0));
        cursor.close();

        return srvcCdIDs;
    }

    /**
     * Soft-deletes every matching row by setting its transtype to the delete code. The rows stay
     * in the table, and the count and load filters skip them. There is no upper bound, so every
     * visit from soe onward is marked. soe is bound as given, without zeroing its time. A null db
     * returns without doing anything.
     */
    public static void deleteVisitsByDiscipline (IDatabase db, String disc, int epiid, HDateTime soe) {

        if (db == null) return;

        IQuery q = db.createQuery("UPDATE PatientCalendar" +
                " SET transtype = @deleted WHERE (epiid = @epiid) AND (Discipline=@disc) AND (TimeStamp >= @soe)");

        q.addParameter("@deleted", TransactionType.Delete.Code);
        q.addParameter("@epiid", epiid);
        q.addParameter("@disc", disc);
        q.addParameter("@soe", soe);

        db.execNonQuery(q);
    }

    /**
     * The descending order makes the single row read the latest visit that has an SOC format. The
     * date comes back with its time zeroed, or as null when no such visit exists.
     */
    public HDateTime getSOCVisitDate(int epiid){
        final IQuery q = _db.createQuery("SELECT pc.TimeStamp FROM" +
                " " + PATIENT_CALENDAR_SERVICE_CODES_JOIN + " WHERE pc.epiid = @epiid AND pc.Transtype != 'D' AND sc.PointCareFormat IN (@socPCFormats) ORDER BY pc.TimeStamp DESC");
        q.addParameter("@epiid", epiid);
        q.addParameter("@socPCFormats", Arrays.asList(VisitFormat.SOC_FORMATS));

        final IQueryResult cursor = _db.execSingleResult(q);
        final HDateTime socVisitDate = cursor.hasRows() ? cursor.getDateTimeAt(0) : null;
        cursor.close();

        return socVisitDate != null ? socVisitDate.setTimePartZero() : null;
    }

    /**
     * The ascending order makes this the earliest initiation-format visit date.
     */
    public HDateTime getMinInitiationVisitDate(int epiid){
        return getInitiationVisitDate(epiid, false);
    }
    /**
     * The descending order makes this the latest initiation-format visit date.
     */
    public HDateTime getMaxInitiationVisitDate(int epiid){
        return getInitiationVisitDate(epiid, true);
    }
    /**
     * When descending is false, no direction is added, and SQL then sorts ascending. Only the
     * first row is read before the cursor is closed. The date is returned with its time zeroed, or
     * null when there are no rows.
     */
    private HDateTime getInitiationVisitDate(int epiid, boolean descending){
        final IQuery q = _db.createQuery("SELECT pc.TimeStamp FROM" +
                " " + PATIENT_CALENDAR_SERVICE_CODES_JOIN + " WHERE pc.epiid = @epiid AND pc.Transtype != 'D' " +
                "AND sc.PointCareFormat IN (@initiationPCFormats) ORDER BY pc.TimeStamp " + (descending ? "DESC" : ""));
        q.addParameter("@epiid", epiid);
        q.addParameter("@initiationPCFormats", Arrays.asList(VisitFormat.INITIATION_FORMATS));

        final IQueryResult cursor = _db.execQuery(q);
        final HDateTime initiationVisitDate = cursor.moveNext() ? cursor.getDateTimeAt(0) : null;
        cursor.close();

        return initiationVisitDate != null ? initiationVisitDate.setTimePartZero() : null;
    }
}
