/*
 * Rebuilds and serves the TempAgentTimeTracker table, a working copy of time slips that merges
 * rows copied from AgentTimeTracker with rows built on the device from non-visit time records and
 * from the visit clock events of in-progress visits. populateTable drives the rebuild inside one
 * transaction: it empties the table, copies the server rows, appends the device rows, and can then
 * split entries that cross midnight into one piece per day. Rows move between the database and
 * TempAgentTimeTracker objects through fillFromCursor, which marks them UNCHANGED, and saveLW,
 * which inserts, updates or deletes each one according to its state. Device-built rows get
 * placeholder sid and tsid values from two counters, which are seeded from the current database
 * maximum on first use and reset by clearVariables at the start and end of each rebuild.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.NonVisitTimeStatuses;
import com.zenlano.pc.constants.SyncProcessedFlags;
import com.zenlano.pc.constants.TimeSlipTypes;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.interfaces.lw.InProgressVisitInfo;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.TempAgentTimeTracker;
import com.zenlano.pc.interfaces.lw.VisitClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instances hold the database handle inherited from BaseQuery, the two fake-id counters and the
 * non-payable flag; the static fill and save methods need only a database passed in.
 */
public final class TempAgentTimeTrackerQuery extends BaseQuery
{
    /**
     * includeNonPayableTime decides whether insertNonVisitTimeDataOnDevice also copies non-visit
     * entries whose payable flag is false; when it is false, only payable entries become rows.
     */
    public TempAgentTimeTrackerQuery(IDatabase db,boolean includeNonPayableTime)
    {
		super(db);
        _includeNonPayableTime = includeNonPayableTime;
    }
	/**
	 * The column names read here are the aliases produced by SelectTempAgentTimeTracker
	 * (TATTROWID, TATTdescription, TATTtstid, TSTdescription and the rest), so any result passed
	 * in must select with those aliases; the last three values come from the left-joined
	 * servicecodes row and are null when no service code matches.
	 */
	public static TempAgentTimeTracker fillFromCursor(IQueryResult rs)
    {
        TempAgentTimeTracker lw = new TempAgentTimeTracker(
            rs.getIntAt ("TATTROWID"),
            rs.getCharAt ("approvalforNVT"),
            rs.getIntAt ("csvid"),
            rs.getStringAt ("TATTdescription"),
            rs.getIntAt ("epiid"),
            rs.getCharAt ("error"),
            rs.getCharAt ("isSpan"),
            rs.getDoubleAt ("mileage"),
            rs.getIntAt ("nvtdeclinedid"),
            rs.getCharAt ("nvtpaybyqty"),
            rs.getDoubleAt ("nvtqty"),
            rs.getIntAt ("nvttypeid"),
            rs.getCharAt ("payable"),
            rs.getCharAt ("processed"),
            rs.getDoubleAt ("productivitypoints"),
            rs.getIntAt ("sid"),
            rs.getStringAt ("spanDesc"),
            rs.getDateTimeAt ("start"),
            rs.getDateTimeAt ("stop"),
            rs.getDoubleAt ("tripfees"),
            rs.getIntAt ("tsid"),
            rs.getIntAt ("TATTtstid"),
            rs.getStringAt ("TSTdescription"),
            rs.getStringAt ("svccode"),  // service code
            rs.getStringAt ("visittype"), // visit type
            rs.getStringAt ("scdescription")); // service code description
        // Marks the freshly read row as matching the database, so saveLW writes nothing for it
        // until its state changes; fixSpanInTimeSlips also relies on this state to tell loaded
        // rows from the pieces it appends.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    public static java.util.List<TempAgentTimeTracker> fillListFromCursor(IQueryResult rs)
    {
        // The list is presized with the reported row count. The cursor is consumed by moveNext and
        // closed before returning, so callers must not reuse it.
        java.util.List<TempAgentTimeTracker> lws =
            new java.util.ArrayList<TempAgentTimeTracker>(rs.getRowCount());
        while(rs.moveNext())
            lws.add(fillFromCursor(rs));
        rs.close();
        return lws;
    }
    /**
     * Writes one row according to its LW state: NEW inserts it and stores the returned rowid,
     * CHANGED updates it by TATT_ROWID, DELETED removes it by TATT_ROWID, and UNCHANGED writes
     * nothing.
     */
    public static void saveLW(IDatabase db,
          TempAgentTimeTracker lw)
    {
        BaseQuery bq = new BaseQuery(db);
        switch (lw.getLWState())
        {
            case NEW:
                // The keys must match the @ placeholders of InsertTempAgentTimeTracker; TATT_ROWID
                // is left out because the database assigns it on insert.
                java.util.HashMap<String, Object> parms = new java.util.HashMap<String, Object>();
                parms.put ("@approvalforNVT", lw.getapprovalforNVT());
                parms.put ("@csvid", lw.getcsvid());
                parms.put ("@TATT_description", lw.getTATT_description());
                parms.put ("@epiid", lw.getepiid());
                parms.put ("@error", lw.geterror());
                parms.put ("@isSpan", lw.getisSpan());
                parms.put ("@mileage", lw.getmileage());
                parms.put ("@nvtdeclinedid", lw.getnvtdeclinedid());
                parms.put ("@nvtpaybyqty", lw.getnvtpaybyqty());
                parms.put ("@nvtqty", lw.getnvtqty());
                parms.put ("@nvttypeid", lw.getnvttypeid());
                parms.put ("@payable", lw.getpayable());
                parms.put ("@processed", lw.getprocessed());  
                parms.put ("@productivitypoints", lw.getproductivitypoints());
                parms.put ("@sid", lw.getsid());
                parms.put ("@spanDesc", lw.getspanDesc());
                parms.put ("@start", lw.getstart());
                parms.put ("@stop", lw.getstop());
                parms.put ("@tripfees", lw.gettripfees());
                parms.put ("@tsid", lw.gettsid());
                parms.put ("@TATT_tstid", lw.getTATT_tstid());
                parms.put ("@svccode", lw.getsvccode());
                parms.put ("@visittype", lw.getvisitType());
                parms.put ("@scdescription", lw.getscdescription());
                long rowid = bq.insertRow(InsertTempAgentTimeTracker, parms);
                // The long rowid is narrowed to int and kept on the object, so later CHANGED or
                // DELETED saves can address the new row.
                lw.setTATT_ROWID((int)rowid);
                break;
            case CHANGED:
                // The same parameters as the insert plus @TATT_ROWID, which the WHERE clause of
                // UpdateTempAgentTimeTracker uses to pick the row to overwrite.
                java.util.HashMap<String, Object> parms2 = new java.util.HashMap<String, Object>();
                parms2.put ("@TATT_ROWID", lw.getTATT_ROWID());
                parms2.put ("@approvalforNVT", lw.getapprovalforNVT());
                parms2.put ("@csvid", lw.getcsvid());
                parms2.put ("@TATT_description", lw.getTATT_description());
                parms2.put ("@epiid", lw.getepiid());
                parms2.put ("@error", lw.geterror());
                parms2.put ("@isSpan", lw.getisSpan());
                parms2.put ("@mileage", lw.getmileage());
                parms2.put ("@nvtdeclinedid", lw.getnvtdeclinedid());
                parms2.put ("@nvtpaybyqty", lw.getnvtpaybyqty());
                parms2.put ("@nvtqty", lw.getnvtqty());
                parms2.put ("@nvttypeid", lw.getnvttypeid());
                parms2.put ("@payable", lw.getpayable());
                parms2.put ("@processed", lw.getprocessed());
                parms2.put ("@productivitypoints", lw.getproductivitypoints());
                parms2.put ("@sid", lw.getsid());
                parms2.put ("@spanDesc", lw.getspanDesc());
                parms2.put ("@start", lw.getstart());
                parms2.put ("@stop", lw.getstop()); 
                parms2.put ("@tripfees", lw.gettripfees());
                parms2.put ("@tsid", lw.gettsid());
                parms2.put ("@TATT_tstid", lw.getTATT_tstid());
                parms2.put ("@svccode", lw.getsvccode());
                parms2.put ("@visittype", lw.getvisitType());
                parms2.put ("@scdescription", lw.getscdescription());
                bq.updateRow(UpdateTempAgentTimeTracker, parms2);
                break;
            case DELETED:
                // Only the rowid and the table name are passed; no other field of the object is
                // used for a delete.
                bq.deleteRow(lw.getTATT_ROWID(), "TempAgentTimeTracker");
                break;
        }
        // Reached after every case, including UNCHANGED, so saving the same object a second time
        // writes nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    /**
     * Saves each row in list order, then removes the deleted ones from the caller's list in place,
     * so the list afterwards matches what is left in the table.
     */
    public static void saveLWList(IDatabase db,
       java.util.List<TempAgentTimeTracker> lwlist)
    {
        // Deleted rows are collected and removed only after the loop, because removing from lwlist
        // while the for-each iterates over it would throw ConcurrentModificationException.
        java.util.List<TempAgentTimeTracker> pendingDelete =
                new java.util.ArrayList<TempAgentTimeTracker>();
        for(TempAgentTimeTracker lw : lwlist)
        {
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                pendingDelete.add(lw);
            TempAgentTimeTrackerQuery.saveLW(db, lw);
        }
        for (int i=0; i<pendingDelete.size(); i++)
        {
            // remove(Object) drops the first element equal to each pending entry.
            lwlist.remove(pendingDelete.get(i));
        }
    }
	// ===== Start Query Methods =====
    public java.util.List<TempAgentTimeTracker> loadAllTempAgentTimeTracker()
    {
        // Returns every row, except that the inner join in SelectTempAgentTimeTracker leaves out
        // any row whose tstid has no TimeSlipTypes entry; the same holds for every load method
        // here.
        IQuery query = _db.createQuery(SelectTempAgentTimeTracker);
        return fillListFromCursor(_db.execQuery(query));
    }
    /**
     * Filters on the epiid column; an id with no rows yields an empty list.
     */
    public java.util.List<TempAgentTimeTracker> loadByTempAgentTimeTrackerEpiid
            (int epiid)
    {
        IQuery query = _db.createQuery (SelectTempAgentTimeTracker +
            " where epiid = @epiid");
        query.addParameter("@epiid", epiid);
        return fillListFromCursor(_db.execQuery(query));
    }
    public java.util.List<TempAgentTimeTracker> loadByTempAgentTimeTrackerCsvid
            (int csvid)
    {
        IQuery query = _db.createQuery (SelectTempAgentTimeTracker +
            " where csvid = @csvid");
        query.addParameter("@csvid", csvid);
        return fillListFromCursor(_db.execQuery(query));
    }
    /**
     * Only rows with a start strictly earlier than dt are returned, and a NULL start never
     * satisfies the comparison. Sorting by start, then stop, then tstid keeps the list in time
     * order with a fixed tie-break.
     */
    public java.util.List<TempAgentTimeTracker> loadAllTimeSlipsBefore(HDateTime dt)
    {
        IQuery query = _db.createQuery(SelectTempAgentTimeTracker +
                                        " WHERE (TATT.start < @datetime) " +
                                        "ORDER BY TATT.start, TATT.stop, TATT.tstid");
        query.addParameter("@datetime", dt);   
        return fillListFromCursor(_db.execQuery(query));
    }
    public java.util.List<TempAgentTimeTracker> loadByDateExcludingTimeSlipsHavingError(HDateTime dt)
    {
        // dtMin and dtMax bound a half-open day: for a dt at 15:20, the range runs from that day's
        // 00:00 inclusive to the next day's 00:00 exclusive, so a row starting exactly at the next
        // midnight belongs to the next day.
        HDateTime dtMin = dt.setTimePartZero();
        HDateTime dtMax = dt.add(5, 1).setTimePartZero(); // next day
        // error <> 'Y' also drops rows whose error column is NULL, since a comparison with NULL is
        // not true in SQL.
        IQuery query = _db.createQuery(SelectTempAgentTimeTracker +
                                        " WHERE (TATT.start >= @mindate) AND (TATT.start < @maxdate) AND (TATT.error <> 'Y') " +
                                        "ORDER BY TATT.start, TATT.stop, TATT.tstid");
        query.addParameter("@mindate", dtMin.getTime());
        query.addParameter("@maxdate", dtMax.getTime());
        return fillListFromCursor(_db.execQuery(query));
    }
    /**
     * Used by fixSpanInTimeSlips, so rows flagged with an error are never split into per-day
     * pieces.
     */
    public java.util.List<TempAgentTimeTracker> loadAllExcludingTimeSlipsHavingError()
    {
        IQuery query = _db.createQuery(SelectTempAgentTimeTracker +
                                        " WHERE (TATT.error <> 'Y') " +
                                        "ORDER BY TATT.start, TATT.stop, TATT.tstid");
        return fillListFromCursor(_db.execQuery(query));
    }
    /**
     * The order matters. Server rows are copied before the device rows, so generateFakeSID, which
     * reads MAX(sid) from this table, starts above them. Span fixing runs last, so it also sees
     * the device rows. All steps share one transaction, which is committed only after the last
     * step.
     */
    public void populateTable(boolean fixSpanInTimeSlips)
    {
        // Resetting the counters makes the first generated id of this run be reseeded from the
        // current maximum instead of continuing from an earlier run.
        clearVariables();
        _db.beginTransaction();
        // The table is emptied first, so no row from an earlier rebuild survives.
        IQuery q = _db.createQuery(DeleteAll);
        _db.execNonQuery(q);
        insertTimeSlipDataFromServer();
        insertNonVisitTimeDataOnDevice();
        insertVisitClockDataOnDevice();
        if (fixSpanInTimeSlips)
            fixSpanInTimeSlips();
        _db.commitTransaction();
        // Clears the counters again, so a later call on this instance does not reuse ids seeded
        // during this run.
        clearVariables();
    }
    /**
     * -1 is the value that generateFakeSID and generateFakeTSID read as not yet seeded.
     */
    protected void clearVariables()
    {
        _fakeSID = -1;
        _fakeTSID = -1;
    }    
    /**
     * Splits each eligible entry whose stop falls on a later day than its start. The original row
     * is cut at 23:59:59 of its start day, and one new row is appended for each following day.
     * Each new row runs from midnight to the end of its day, or to the original stop time on the
     * last day. The whole list is then passed to saveLWList.
     */
    protected void fixSpanInTimeSlips()
    {
        java.util.List<TempAgentTimeTracker> all = loadAllExcludingTimeSlipsHavingError();
        if (all.size() == 0)
            return; // nothing to do
        // all.size() is read on every pass and the new pieces are appended to all, so the loop
        // also visits them; the state check below then skips them because they are NEW.
        for(int i = 0; i < all.size(); i++)
        {            
            TempAgentTimeTracker current = all.get(i);
            HDateTime start = current.getstart();
            HDateTime stop  = current.getstop();
            // Rows with a missing time, such as unpaired visit clock rows, cannot be measured
            // across days and are left as they are.
            if( 
               (start == null) || 
               (stop == null)
              )
               continue; // cannot do anything!
            // Midnight of the start day is the base for the day count and the date from which the
            // first split is built.
            HDateTime start_MIDNIGHT = start.setTimePartZero(); // midnight of the start date
            stop.setTimePartZero();
            // An entry is split only when none of these hold: it was declined, it has a null tsid
            // or the -1 tsid, its start equals its stop, or it is not UNCHANGED. The last test
            // keeps the loop from re-splitting pieces it appended itself.
            if (
                !(
                 ((current.getapprovalforNVT() != null) && (current.getapprovalforNVT().equals(NonVisitTimeStatuses.Decline.Code))) ||
                 ((current.gettsid() == null) || (current.gettsid() == -1)) ||
                 ((current.getstart().equals(current.getstop()))) ||
                 (current.getLWState() != LWBase.LWStates.UNCHANGED)
                 )
               )
            {
                // The count is taken against midnight of the start day, not against start itself.
                int dayDiff = current.getstop().diffDays(start_MIDNIGHT);
                if (dayDiff > 0) // means starts and ends on different days
                {
                    // The original row's new stop is 23:59:59.000 on its start date; the pieces
                    // created below end at 23:59:59.999 instead.
                    HDateTime split = new HDateTime(start.getYear(), start.getMonth(), start.getDate()).setTimePart(23,59,59,0);
                    current.setstart(start);
                    current.setstop(split);
                    current.setisSpan('Y');                        
                    // The top piece is labelled with the date it now ends on, which is its own
                    // start date.
                    String spanColNameTop = "Span to " + HDateTime.DateFormat_MD.format(split);                                               
                    current.setspanDesc(spanColNameTop);
                    // Worked example with dayDiff 2, start 22:00 on day D and stop 02:00 on day
                    // D+2. The original becomes 22:00 to 23:59:59 on D. j=0 adds D+1 00:00 to
                    // 23:59:59.999, labelled from D. j=1 adds D+2 00:00 to 02:00, labelled from
                    // D+1, because 23:59:59.999 would pass the stop. Each label uses start before
                    // it advances, so every piece names the day before it.
                    for(int j = 0; j < dayDiff; j++)
                    {
                         // Create a new item to be added to the main list which
                         // should cover the midnight boundary. The last such item
                         // may have the midnight boundary not set, based on
                         // time slip stop time!
                         String spanColNameBotton = "Span from " + HDateTime.DateFormat_MD.format(start);
                         start = start.add(5, 1); // next day
                         start = start.setTimePartZero();
                         // Each piece ends at the last millisecond of its day unless that is later
                         // than stop; in that case the next line keeps st's date and takes only
                         // the time of day from stop.
                         HDateTime st = start.setTimePart(23, 59, 59, 999);
                         if (st.compareTo(stop) > 0)
                             st = st.setTimePart(stop.getHours(), stop.getMinutes(), stop.getSeconds(), stop.getMilliseconds());
                         // A new piece copies the original's ids, approval, payable, processed and
                         // service fields. It gets no rowid, error 'N', isSpan 'Y', and zero
                         // mileage, productivity points and trip fees, so those amounts stay on
                         // the original row only. It keeps the original sid but receives its own
                         // fake tsid.
                         TempAgentTimeTracker lw = new TempAgentTimeTracker(
                                                  null,
                                                  current.getapprovalforNVT(),
                                                  current.getcsvid(),
                                                  current.getTATT_description(),
                                                  current.getepiid(),
                                                  'N',
                                                  'Y',
                                                  0.0,
                                                  current.getnvtdeclinedid(),
                                                  current.getnvtpaybyqty(),
                                                  current.getnvtqty(),
                                                  current.getnvttypeid(),
                                                  current.getpayable(),
                                                  current.getprocessed(),
                                                  0.0,
                                                  current.getsid(),
                                                  spanColNameBotton,
                                                  start,
                                                  st,
                                                  0.0,
                                                  generateFakeTSID(),
                                                  current.getTATT_tstid(),
                                                  current.getTST_description(),
                                                  current.getsvccode(), 
                                                  current.getvisitType(),
                                                  current.getscdescription());
                            // NEW makes saveLWList insert the piece and makes the outer loop skip
                            // it when reached.
                            lw.setLWState(LWBase.LWStates.NEW);
                            all.add(all.size(), lw);
                    }
                }
            }            
        }
        // Saves the whole list: NEW pieces are inserted, and rows still marked UNCHANGED are not
        // written.
        saveLWList(_db,all);
    }
    protected void insertTimeSlipDataFromServer()
    {
        // Copies every AgentTimeTracker row as it is, except that isSpan is set to 'N' and
        // spanDesc to ''.
        IQuery q = _db.createQuery(InsertFromAgentTimeTracker);
        _db.execNonQuery(q);
    }
    /**
     * Turns each selected NonVisitTime entry into a NEW row and inserts them all with one
     * saveLWList call; nothing is written when no entry qualifies.
     */
    protected void insertNonVisitTimeDataOnDevice()
    {
        List<NonVisitTime> all = (new NonVisitTimeQuery(_db)).loadNonVisitTime();
        List<TempAgentTimeTracker> lws = new ArrayList<TempAgentTimeTracker>(all.size());
        for(NonVisitTime item : all)
        {
            if (_includeNonPayableTime ||
                 Utilities.toBoolean(item.getNVT_Payable()))
            {
                // Mileage is the odometer difference only when both readings exist; for example,
                // 1215.0 minus 1200.5 gives 14.5. Otherwise it stays 0.
                double odo = 0;
                if ((item.getstartodo() != null) &&
                     (item.getendodo() != null))
                    odo = item.getendodo() - item.getstartodo();
                // The error flag is 'Y' when either the start or end time is missing. Ids that do
                // not apply to non-visit time are -1, a null quantity becomes 0.0, each entry gets
                // its own fake sid and tsid, and the service fields are null, so the left join in
                // SelectTempAgentTimeTracker finds no service code for these rows.
                TempAgentTimeTracker lw = new TempAgentTimeTracker(
                                          null,
                                          NonVisitTimeStatuses.Open.Code,
                                          -1,
                                          item.getNVT_Description(),
                                          -1,
                                         (item.getstarttime() != null && item.getendtime() != null) ? 'N' : 'Y',
                                          'N',
                                          odo,
                                          -1,
                                          item.getNVT_IsPayByQty(),
                                          item.getQuantity() != null ? item.getQuantity().doubleValue() : 0.0, // quantity
                                          item.gettypeid(),
                                          item.getNVT_Payable(),
                                          SyncProcessedFlags.OnDevice.Code,
                                          item.getNVT_Productivitypoints(),
                                          generateFakeSID(),
                                          "",
                                          item.getstarttime(),
                                          item.getendtime(),
                                          item.gettripfees(),
                                          generateFakeTSID(),
                                          TimeSlipTypes.NonVisitTime.ID,
                                          TimeSlipTypes.NonVisitTime.Description,
                                          null,
                                          null,
                                          null);
                   lw.setLWState(LWBase.LWStates.NEW);
                   lws.add(lw);
            }
        }
        if (lws.size() > 0)
            saveLWList(_db,lws);
    }
    /**
     * Fetches the clock events of all in-progress visits with a single loadBy call over their
     * csvids, then builds and saves the rows visit by visit, each visit's rows in its own
     * saveLWList call.
     */
    protected void insertVisitClockDataOnDevice()
    {
        List<InProgressVisitInfo> inProgressVisits = (new Patients1Query(_db)).loadAllInProgressVisitsHavingVisitClock();
        List<Integer> csvids = new ArrayList<Integer>(inProgressVisits.size());
        for(InProgressVisitInfo item : inProgressVisits)
            csvids.add(item.CsvID);
        Map<Integer,List<VisitClock>> visitClockDataForInProgressVisits = (new VisitClockQuery(_db)).loadBy(csvids) ;
        for(InProgressVisitInfo item : inProgressVisits)
        {
            // The map is keyed by csvid, so this picks the events belonging to the current visit.
            List<VisitClock> vcList = visitClockDataForInProgressVisits.get(item.CsvID);
            List<TempAgentTimeTracker> tatts = buildTimeSlipRowsForVisitClockDataFromVisit(item,vcList);
            if ((tatts != null) && (tatts.size() > 0))
                saveLWList(_db,tatts);
        }
    }    
    /**
     * Converts one visit's clock events into time slip rows: an optional travel row from the
     * driving events, then in-home or documentation rows formed by pairing each start event with
     * the next stop event in list order. An unpaired event becomes a row with the missing time
     * left null and error 'Y'. All rows of the visit share one fake sid, and each row gets its own
     * fake tsid.
     */
    protected List<TempAgentTimeTracker> buildTimeSlipRowsForVisitClockDataFromVisit(final InProgressVisitInfo ipv,
                                                                                      final List<VisitClock> vcList)
    {
        List<VisitClock> workList = new ArrayList<VisitClock>();
        int fakeSid = generateFakeSID();
        VisitClock travelStart = null;
        VisitClock travelStop = null;
        // Driving events are taken out of the sequence, and if several of one kind exist, the last
        // one seen wins. All other events keep their relative order in workList.
        for(VisitClock vc : vcList)
        {
            if (vc.getEvent().equals(VisitClockEvent.StartDriving.Code))
                travelStart = vc;
            else if (vc.getEvent().equals(VisitClockEvent.StopDriving.Code))
                travelStop = vc;
            else
                workList.add(vc);
        }
        List<TempAgentTimeTracker> list = new ArrayList<TempAgentTimeTracker>();
        // A travel row is made when either driving event exists. Its error flag is set when one of
        // the two is missing, and it alone carries the visit's mileage and trip fees.
        if ((travelStart != null) || (travelStop != null))
        {
            TempAgentTimeTracker lw = new TempAgentTimeTracker(
                    null,// ROWID
                    NonVisitTimeStatuses.Approved.Code, // approvalforNVT
                    ipv.CsvID, // csvid
                    ipv.Description, // description
                    ipv.EpiID, // epiid
                    Utilities.boolean2DBFlagChar((travelStart == null || travelStop == null)), // missing start or stop?
                    'N', // isSpan
                    ipv.Mileage, // mileage
                    -1, // nvtdeclinedid
                    'N', // nvtpaybyqty
                    0.0d, // nvtqty
                    null, // nvttypeid
                    Utilities.boolean2DBFlagChar(ipv.Payable), // payable
                    SyncProcessedFlags.OnDevice.Code, // processed
                    0.0d, // productivitypoints
                    fakeSid, // sid
                    "", // Extra information to the grid: spanDesc
                    travelStart != null ? travelStart.getEventTime() : null, // start
                    travelStop != null ? travelStop.getEventTime() : null, // stop
                    ipv.TripFees, // tripfees
                    generateFakeTSID(), // fake generated tsid
                    TimeSlipTypes.Travel.ID, // tstid
                    TimeSlipTypes.Travel.Description, // time slip type description
                    ipv.Svccode, // service code
                    ipv.VisitType, // visit type
                    ipv.SCdescription); // service code description
            lw.setLWState(LWBase.LWStates.NEW);
            list.add(lw);
        }
        if (workList.size() == 0) // no in-home or documentation events
            return list;        
        // A single remaining event has nothing to pair with, so it becomes one row holding only
        // its start or only its stop time, with error 'Y'.
        if (workList.size() == 1)
        {
            VisitClock vc = workList.get(0);
            if (VisitClockEvent.isStartEventType(vc.getEvent()))
            {
                TempAgentTimeTracker lw = new TempAgentTimeTracker(
                     null,
                     NonVisitTimeStatuses.Approved.Code,
                     ipv.CsvID,
                     ipv.Description,
                     ipv.EpiID,
                     'Y',// error: stop missing
                     'N',
                     0.0d,
                     -1,
                     'N',
                     0.0d,
                     null, // NVT type ID
                     Utilities.boolean2DBFlagChar(ipv.Payable),
                     SyncProcessedFlags.OnDevice.Code,
                     0.0d, // prod pts
                     fakeSid,
                     "",
                     vc.getEventTime(),
                     null, // stop
                     0.0d, // tripfees
                     generateFakeTSID(), // fake generated tsid
                     TimeSlipTypes.InHome.ID,
                     TimeSlipTypes.InHome.Description,
                     ipv.Svccode, // service code
                     ipv.VisitType, // visit type
                     ipv.SCdescription); // service code description
                lw.setLWState(LWBase.LWStates.NEW);
                list.add(lw);
            }
            else
            {
                TempAgentTimeTracker lw = new TempAgentTimeTracker(
                     null,
                     NonVisitTimeStatuses.Approved.Code,
                     ipv.CsvID,
                     ipv.Description,
                     ipv.EpiID,
                     'Y',// error: start missing
                     'N',
                     0.0d,
                     -1,
                     'N',
                     0.0d,
                     null, // NVT type ID
                     Utilities.boolean2DBFlagChar(ipv.Payable),
                     SyncProcessedFlags.OnDevice.Code,
                     0.0d, // prod pts
                     fakeSid,
                     "",
                     null,
                     vc.getEventTime(), // stop
                     0.0d, // tripfees
                     generateFakeTSID(), // fake generated tsid
                     TimeSlipTypes.InHome.ID,
                     TimeSlipTypes.InHome.Description,
                     ipv.Svccode, // service code
                     ipv.VisitType, // visit type
                     ipv.SCdescription); // service code description
                lw.setLWState(LWBase.LWStates.NEW);
                list.add(lw);              
            }
            return list;
        }
        HDateTime startR = null;
        // check the first item of the ordered list if it is a start type
        VisitClock vc = workList.get(0);
        // The size check is always true here, since sizes 0 and 1 were handled above. The first
        // event is kept as the pending start only when it is a start type. A first stop is
        // handled by the loop, which then begins at index 0.
        if ((workList.size() > 0) && (VisitClockEvent.isStartEventType(vc.getEvent())))
            startR = vc.getEventTime();

        // Loop through the items of the VisitClock
        boolean docStopped = false;
        // The loop starts at 1 when the first event is already the pending start, so that event is
        // not handled twice; startR carries the pending start time between iterations.
        for(int i = (startR != null ? 1 : 0); i < workList.size(); i++)
        {
            vc = workList.get(i);
            if (VisitClockEvent.isStartEventType(vc.getEvent()))
            {
                // A start following an unpaired start: save the previous start
                // as an entry without a stop time.
                if (startR != null)
                {
                    TempAgentTimeTracker lw = new TempAgentTimeTracker(
                         null,
                         NonVisitTimeStatuses.Approved.Code,
                         ipv.CsvID,
                         ipv.Description,
                         ipv.EpiID,
                        'Y',// error: stop missing
                        'N',
                         0.0d,
                         -1,
                        'N',
                         0.0d,
                         null, // NVT type ID
                         Utilities.boolean2DBFlagChar(ipv.Payable),
                         SyncProcessedFlags.OnDevice.Code,
                         0.0d, // prod pts
                         fakeSid,
                         "",
                         startR,
                         null,
                         0.0d, // tripfees
                         generateFakeTSID(), // fake generated tsid
                         (docStopped ? TimeSlipTypes.Documentation.ID : TimeSlipTypes.InHome.ID),
                         (docStopped ? TimeSlipTypes.Documentation.Description : TimeSlipTypes.InHome.Description),
                         ipv.Svccode, // service code
                         ipv.VisitType, // visit type
                         ipv.SCdescription); // service code description
                    lw.setLWState(LWBase.LWStates.NEW);
                    list.add(lw);
                }
                startR = vc.getEventTime(); // next start to be paired up
            }
            else // stop event
            {
                // Entries after the first incomplete stop are recorded as documentation time.
                int tatt_tstid = (docStopped ? TimeSlipTypes.Documentation.ID : TimeSlipTypes.InHome.ID);
                String tatt_description = (docStopped ? TimeSlipTypes.Documentation.Description : TimeSlipTypes.InHome.Description);
                if (startR == null)
                {
                    // A stop without a preceding start: record it with the stop time only.
                    TempAgentTimeTracker lw = new TempAgentTimeTracker(
                             null,
                             NonVisitTimeStatuses.Approved.Code,
                             ipv.CsvID,
                             ipv.Description,
                             ipv.EpiID,
                             'Y',// error: start missing
                             'N',// not a span
                             0.0d,
                             -1,
                             'N',
                             0.0d,
                             null, // NVT type ID
                             Utilities.boolean2DBFlagChar(ipv.Payable),
                             SyncProcessedFlags.OnDevice.Code,
                             0.0d, // prod pts
                             fakeSid,
                             "",
                             null,
                             vc.getEventTime(),
                             0.0d, // tripfees
                             generateFakeTSID(), // fake generated tsid
                             tatt_tstid,
                             tatt_description,
                             ipv.Svccode, // service code
                             ipv.VisitType, // visit type
                             ipv.SCdescription); // service code description
                    lw.setLWState(LWBase.LWStates.NEW);
                    list.add(lw);
                }
                else
                {
                    TempAgentTimeTracker lw = new TempAgentTimeTracker(
                             null,
                             NonVisitTimeStatuses.Approved.Code,
                             ipv.CsvID,
                             ipv.Description,
                             ipv.EpiID,
                             'N',// start given
                             'N',// not a span
                             0.0d,
                             -1,
                             'N',
                             0.0d,
                             null, // NVT type ID
                             Utilities.boolean2DBFlagChar(ipv.Payable),
                             SyncProcessedFlags.OnDevice.Code,
                             0.0d, // prod pts
                             fakeSid,
                             "",
                             startR,
                             vc.getEventTime(),
                             0.0d, // tripfees
                             generateFakeTSID(), // fake generated tsid
                             tatt_tstid,
                             tatt_description,
                             ipv.Svccode, // service code
                             ipv.VisitType, // visit type
                             ipv.SCdescription); // service code description
                    lw.setLWState(LWBase.LWStates.NEW);
                    list.add(lw);                    
                }
                // docStopped is set once and never cleared. Because the type was chosen above, the
                // Incomplete stop that sets it still closes an in-home row, and only later rows
                // become documentation. Example: Start 9:00, Incomplete 9:30, Start 9:40, Stop
                // 10:00 gives an in-home row from 9:00 to 9:30 and a documentation row from 9:40
                // to 10:00.
                if (!docStopped)
                    docStopped = vc.getEvent().equals(VisitClockEvent.Incomplete.Code); 
                // Clearing the pending start means a second stop in a row produces a stop-only row
                // with error 'Y'.
                startR = null;
            }
        }

        // A start event left without a matching stop.
        if (startR != null)
        {
            // The leftover start takes its type from docStopped in the same way as the rows built
            // inside the loop.
            int tatt_tstid = (docStopped ? TimeSlipTypes.Documentation.ID : TimeSlipTypes.InHome.ID);
            String tatt_description = (docStopped ? TimeSlipTypes.Documentation.Description : TimeSlipTypes.InHome.Description);
            TempAgentTimeTracker lw = new TempAgentTimeTracker(
                     null,
                     NonVisitTimeStatuses.Approved.Code,
                     ipv.CsvID,
                     ipv.Description,
                     ipv.EpiID,
                     'Y',// error: stop missing
                     'N',
                     0.0d,
                     -1,
                     'N',
                     0.0d,
                     null, // NVT type ID
                     Utilities.boolean2DBFlagChar(ipv.Payable),
                     SyncProcessedFlags.OnDevice.Code,
                     0.0d, // prod pts
                     fakeSid,
                     "",
                     startR,
                     null,
                     0.0d, // tripfees
                     generateFakeTSID(), // fake generated tsid
                     tatt_tstid,
                     tatt_description,
                     ipv.Svccode, // service code
                     ipv.VisitType, // visit type
                     ipv.SCdescription); // service code description
            lw.setLWState(LWBase.LWStates.NEW);
            list.add(lw);
        }

        if (list.size() > 0)
        {
            // special handling in order to show productivity points on just one in-home time span (say the first)
            // for each visit clock generated time span based on visit clock events.
            if (list.size() == 1)
            {
                TempAgentTimeTracker lw = list.get(0);
                lw.setproductivitypoints(ipv.ProductivityPoints);
            }
            else
            {
                // With several rows, only the first in-home row gets the points, so any travel or
                // documentation row before it gets none; every other row keeps the 0.0 it was
                // built with.
                boolean productivityAssigned = false;
                for (TempAgentTimeTracker lw : list)
                {
                    if (lw.getTATT_tstid() == TimeSlipTypes.InHome.ID)
                    {
                        lw.setproductivitypoints(ipv.ProductivityPoints);
                        productivityAssigned = true;
                        break;
                    }
                }                
                // If no row is in-home, for example travel plus documentation only, the first row
                // in the list takes the points; that is the travel row when one exists.
                if (!productivityAssigned)
                {
                    TempAgentTimeTracker lw = list.get(0);
                    lw.setproductivitypoints(ipv.ProductivityPoints);
                }
            }
        }
        return list;
    }
    /**
     * Returns consecutive placeholder tsids above the largest tsid in AgentTimeTracker: with MAX
     * 250, the calls return 251, 252 and so on. The maximum is read only on the first call after a
     * reset; later calls just increment the field.
     */
    protected int generateFakeTSID()
    {
        // No fake TSID generated yet?
        if (_fakeTSID == -1)
        {
            // Let's get the current MAX(tsid) from AgentTimeTracker and use that as a base to start generating
            // and tracking fake TSIDs for the current work session!
            IQuery q = _db.createQuery("SELECT MAX(tsid) FROM AgentTimeTracker");
            Integer returnedInt = _db.execIntScalar(q);
            // When AgentTimeTracker has no rows, MAX returns null, the counter stays -1, and the
            // first id returned is 0.
            if (returnedInt != null)
                _fakeTSID = returnedInt.intValue();
        }
        return ++_fakeTSID;
    }
    /**
     * Works like generateFakeTSID but seeds from TempAgentTimeTracker, so during populateTable the
     * base already includes the sids of the copied server rows.
     */
    protected int generateFakeSID()
    {
        // No fake SID generated yet?
        if (_fakeSID == -1)
        {
            // Let's get the current MAX(sid) from TempAgentTimeTracker and use that as a base to start generating
            // and tracking fake SIDs for the current work session!
            IQuery q = _db.createQuery("SELECT MAX(sid) FROM TempAgentTimeTracker");
            Integer returnedInt = _db.execIntScalar(q);
            if (returnedInt != null)
                _fakeSID = returnedInt.intValue();
        }
        return ++_fakeSID;
    }
    /**
     * Returns the row with the latest stop time, or null when the query returns no row; the result
     * is closed in both cases.
     */
    public TempAgentTimeTracker loadMostRecentEvent()
    {
        // LIMIT 1 keeps only the first row after sorting by stop in descending order.
        IQuery q = _db.createQuery(SelectTempAgentTimeTracker + " ORDER BY stop DESC LIMIT 1");
        IQueryResult qr = _db.execQuery(q);
        TempAgentTimeTracker rec = null;
        if (qr.moveNext())
            rec = fillFromCursor(qr);
        qr.close();
        return rec;        
    }
    // ===== Start SQL Statements =====
	private static final String SelectTempAgentTimeTracker =
        "SELECT" +
        " TATT.ROWID" + " AS " + "TATTROWID" + "," +
        "approvalforNVT" + " AS " + "approvalforNVT" + "," +
        "csvid" + " AS " + "csvid" + "," +
        "TATT.description" + " AS " + "TATTdescription" + "," +
        "epiid" + " AS " + "epiid" + "," +
        "error" + " AS " + "error" + "," +        
        "isSpan" + " AS " + "isSpan" + "," +
        "mileage" + " AS " + "mileage" + "," +
        "nvtdeclinedid" + " AS " + "nvtdeclinedid" + "," +
        "nvtpaybyqty" + " AS " + "nvtpaybyqty" + "," +
        "nvtqty" + " AS " + "nvtqty" + "," +
        " nvttypeid" + " AS " + "nvttypeid" + "," +        
        "TATT.payable" + " AS " + "payable" + "," +        
        "processed" + " AS " + "processed" + "," +
        "TATT.productivitypoints" + " AS " + "productivitypoints" + "," +       
        "sid" + " AS " + "sid" + "," +
        "spanDesc" + " AS " + "spanDesc" + "," +
        "start" + " AS " + "start" + "," +
        "stop" + " AS " + "stop" + "," +
        "tripfees" + " AS " + "tripfees" + "," +
        "tsid" + " AS " + "tsid" + "," +
        "TATT.tstid" + " AS " + "TATTtstid" + "," +
        "TST.description" + " AS " + "TSTdescription" + "," +
        " SC.SvcCode as svccode, SC.VisitType as visittype, SC.Description as scdescription" +
      " FROM TempAgentTimeTracker as TATT " +
      " inner join TimeSlipTypes as TST on " +
        " TATT.[tstid] = TST.[tstid]" +
      " left join servicecodes as SC on TATT.svccode=SC.SvcCode";
	/**
	 * The placeholders must match the keys saveLW puts for CHANGED rows; every stored column
	 * except ROWID is overwritten.
	 */
	private static final String UpdateTempAgentTimeTracker =
		" UPDATE TempAgentTimeTracker SET " +
        "approvalforNVT = @approvalforNVT," +
        "csvid = @csvid," +
        "description = @TATT_description," +
        "epiid = @epiid," +
        "error = @error," +
        "isSpan = @isSpan," +
        "mileage = @mileage," +
        "nvtdeclinedid = @nvtdeclinedid," +
        "nvtpaybyqty = @nvtpaybyqty," +
        "nvtqty = @nvtqty," +
        " nvttypeid =@nvttypeid," +        
        " payable = @payable," +
        "processed = @processed," +        
        "productivitypoints = @productivitypoints," +
        "sid = @sid," +
        "spanDesc = @spanDesc," +
        "start = @start," +
        "stop = @stop," +
        "tripfees = @tripfees," +
        "tsid = @tsid," +
        "tstid = @TATT_tstid," +
        " svccode=@svccode," +
        " visittype=@visittype," +
        " scdescription=@scdescription " +
      " WHERE ROWID = @TATT_ROWID";
	/**
	 * The column list and the VALUES list are matched by position, so both must keep the same
	 * order, and the placeholder names must match the keys saveLW puts for NEW rows.
	 */
	private static final String InsertTempAgentTimeTracker =
		" INSERT INTO TempAgentTimeTracker ( " +
        "approvalforNVT," +
        "csvid," +
        "description," +
        "epiid," +
        "error," +
        "isSpan," +
        "mileage," +
        "nvtdeclinedid," +
        "nvtpaybyqty," +               
        "nvtqty," +
        "nvttypeid," +
        "payable," +
        "processed," +
        "productivitypoints," +
        "sid," +
        "spanDesc," +
        "start," +
        "stop," +
        "tripfees," +
        "tsid," +
        "tstid," +
        "svccode," +
        " visittype," +
        " scdescription"
      + ") VALUES (" +
        "@approvalforNVT," +
        "@csvid," +
        "@TATT_description," +
        "@epiid," +
        "@error," +
        "@isSpan," +
        "@mileage," +
        "@nvtdeclinedid," +
        "@nvtpaybyqty," +
        "@nvtqty," +
        "@nvttypeid," +                
        "@payable," +
        "@processed," +
        "@productivitypoints," +
        "@sid," +
        "@spanDesc," +
        "@start," +
        "@stop," +
        "@tripfees," +
        "@tsid," +
        "@TATT_tstid, @svccode, @visittype, "+
               "@scdescription"
       + ")";
    /**
     * Used by populateTable to empty the table at the start of each rebuild.
     */
    private final String DeleteAll = "DELETE FROM TempAgentTimeTracker";
    /**
     * The column list and the SELECT list are matched by position. isSpan is fixed to 'N' and
     * spanDesc to '', so every copied row starts unsplit until fixSpanInTimeSlips runs.
     */
    private final String InsertFromAgentTimeTracker = "INSERT INTO TempAgentTimeTracker " +
        "(tsid, sid, csvid, epiid, tstid, start, stop, productivitypoints, mileage, tripfees, " +
       "description, error, processed, approvalforNVT, isSpan, spanDesc, nvtdeclinedid, payable, " +
       "nvtqty, nvttypeid, nvtpaybyqty, svccode, visittype, scdescription)" +
       "SELECT tsid, sid, csvid, epiid, " +
       "tstid, start, stop, productivitypoints, mileage, " +
       "tripfees, description, " +
       "error, processed, approvalfornvt, 'N','',nvtdeclinedid,payable," +
       "nvtqty,nvttypeid,nvtpaybyqty,svccode,visittype,scdescription" +
       " FROM AgentTimeTracker";
    /**
     * -1 means not yet seeded; otherwise the field holds the last tsid handed out.
     */
    private int _fakeTSID = -1;
    /**
     * -1 means not yet seeded; otherwise the field holds the last sid handed out.
     */
    private int _fakeSID = -1;
    /**
     * Replaced by the constructor argument; read only by insertNonVisitTimeDataOnDevice.
     */
    private boolean _includeNonPayableTime = false;
}
