/*
 * Reads and writes the VisitClock table, where each row records one timed event for a visit
 * identified by csvid. The static fillFromCursor, fillListFromCursor, saveLW and saveLWList map
 * rows to VisitClock objects and persist them according to each object's LWState. The instance
 * methods run targeted SQL through the database given to the constructor. The boolean checks and
 * time lookups read events by csvid and event code, while the insert, replace and delete methods
 * change rows directly without building VisitClock objects. Several queries skip the 'J' and 'K'
 * codes, which are the same codes deleteDriveTimeEvents removes.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.interfaces.lw.VisitClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VisitClockQuery extends BaseQuery
{
    /* SELECT Statements */

    public static final String SelectVisitClock = "SELECT ROWID AS ROWID," +
                                                          "csvid AS csvid," +
                                                          "Event AS Event," +
                                                          "EventTime AS EventTime," +
                                                          "EventTimeOriginal AS EventTimeOriginal," +
                                                          "VisitStatus AS VisitStatus " +
                                                          "FROM VisitClock as VC ";

    /* INSERT Statements */

    public static final String InsertVisitClock = " INSERT INTO VisitClock ( " +
                                                          "csvid," +
                                                          "Event," +
                                                          "EventTime," +
                                                          "EventTimeOriginal," +
                                                          "VisitStatus" +
                                                          ") VALUES" +
                                                          " (@csvid,@Event,@EventTime,@EventTimeOriginal,@VisitStatus)";

    /* UPDATE Statements */

    public static final String UpdateVisitClock = " UPDATE VisitClock SET " +
                                                          "csvid = @csvid," +
                                                          "Event = @Event," +
                                                          "EventTime = @EventTime," +
                                                          "EventTimeOriginal = @EventTimeOriginal," +
                                                          "VisitStatus = @VisitStatus" +
                                                          " WHERE ROWID = @ROWID";

    /**
     * Builds one VisitClock from the row the cursor is on now and does not move the cursor, so
     * callers must position it first. The object is marked UNCHANGED, so a later saveLW writes
     * nothing for it until its state is changed.
     */
    public static VisitClock fillFromCursor(final IQueryResult qr)
    {
        VisitClock lw = new VisitClock(qr.getIntAt("ROWID"),qr.getIntAt("csvid"),qr.getCharAt("Event"),qr.getDateTimeAt("EventTime"),qr.getDateTimeAt("EventTimeOriginal"),qr.getCharAt("VisitStatus"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);

        return lw;
    }

    public static List<VisitClock> fillListFromCursor(final IQueryResult qr)
    {
        // The row count only sizes the list. Rows are read until moveNext returns false, so an
        // empty result gives an empty list. The result is closed here, so the caller must not use
        // it afterwards.
        List<VisitClock> list = new ArrayList<VisitClock>(qr.getRowCount());

        while (qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();

        return list;
    }

    /**
     * Chooses the statement from the object's LWState: NEW inserts, CHANGED updates by ROWID,
     * DELETED deletes by ROWID, and any other state writes nothing. After whichever branch runs,
     * the state is set to UNCHANGED.
     */
    public static void saveLW(final IDatabase db, final VisitClock lw)
    {
        final BaseQuery base = new BaseQuery(db);

        switch (lw.getLWState())
        {
        case NEW:
            final HashMap<String, Object> parmsInsert = new HashMap<String, Object>();

            parmsInsert.put("@csvid", lw.getcsvid());
            parmsInsert.put("@Event", lw.getEvent());
            parmsInsert.put("@EventTime", lw.getEventTime());
            parmsInsert.put("@EventTimeOriginal", lw.getEventTimeOriginal());
            parmsInsert.put("@VisitStatus", lw.getVisitStatus());

            // The row id returned by the insert is stored on the object so that later CHANGED or
            // DELETED saves can address this row.
            lw.setROWID((int) base.insertRow(InsertVisitClock, parmsInsert));
            break;

        case CHANGED:
            final HashMap<String, Object> parmsUpdate = new HashMap<String, Object>();

            parmsUpdate.put("@ROWID", lw.getROWID());
            parmsUpdate.put("@csvid", lw.getcsvid());
            parmsUpdate.put("@Event", lw.getEvent());
            parmsUpdate.put("@EventTime", lw.getEventTime());
            parmsUpdate.put("@EventTimeOriginal", lw.getEventTimeOriginal());
            parmsUpdate.put("@VisitStatus", lw.getVisitStatus());

            base.updateRow(UpdateVisitClock, parmsUpdate);
            break;
        case DELETED:
            base.deleteRow(lw.getROWID(), "VisitClock");
            break;
        }
        // This runs after every branch, so a deleted object also becomes UNCHANGED and saving it a
        // second time does nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Saves each object in list order, then removes the deleted ones from the caller's list, which
     * this method mutates.
     */
    public static void saveLWList(final IDatabase db, final List<VisitClock> lwlist)
    {
        final List<VisitClock> deleteList = new ArrayList<VisitClock>();

        for (final VisitClock lw : lwlist)
        {
            // The DELETED check has to come before saveLW, because saveLW resets the state to
            // UNCHANGED and the object could no longer be recognised afterwards. Removal is put
            // off until after the loop so the list is not changed while it is being iterated.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                deleteList.add(lw);
            saveLW(db, lw);
        }

        for (int i=0;i< deleteList.size();i++)
            lwlist.remove(deleteList.get(i));
    }

    // load by csvid
    public List<VisitClock> loadByVisitClockCsvid(int criteria)
    {
        // Returns every event row for the csvid in ascending EventTime order, or an empty list
        // when there are none.
        final String sql = SelectVisitClock+ " where csvid = @csvid ORDER BY EventTime ASC";
        final IQuery q = _db.createQuery(sql);
        q.addParameter("@csvid", criteria);

        return fillListFromCursor(_db.execQuery(q));
    }

    /**
     * The instance queries below use _db, inherited from BaseQuery. The static fill and save
     * methods take their database as an argument instead.
     */
    public VisitClockQuery(final IDatabase db)
    {
        super(db);
    }


    /**
     * True when at least one row for the csvid has Event 'C' or 'S'. LIMIT 1 stops at the first
     * match because only existence matters.
     */
    public boolean hasCompleteOrIncompleteEvent(final int csvid)
    {
        boolean result = false;
        String sql = "SELECT ROWID FROM VisitClock WHERE csvid = @csvid AND Event IN ('C','S') LIMIT 1";
        final IQuery qry = _db.createQuery(sql);
        qry.addParameter("@csvid", csvid);

        IQueryResult qr = _db.execSingleResult(qry);

        if (qr.hasRows())
            result = true;

        qr.close();

        return result;
    }

    /**
     * True if at least one row has this csvid and the event's Code; several rows for the same pair
     * still give true.
     */
    public boolean eventExists(final int csvid, final VisitClockEvent event)
    {
        boolean exists = false;

        String sql = "SELECT * FROM VisitClock WHERE (csvid = @csvid) AND (Event = @event)";

        final IQuery qry = _db.createQuery(sql);
        qry.addParameter("@csvid", csvid);
        qry.addParameter("@event", event.Code);

        IQueryResult qr = _db.execSingleResult(qry);

        if (qr.hasRows())
            exists = true;

        qr.close();

        return exists;
    }

    /**
     * Takes the latest event by EventTime, ignoring 'J' and 'K' rows, and reports whether
     * VisitClockEvent.isStartEventType accepts its code. With no remaining rows it returns false.
     * Example: rows B at 9:00 and K at 9:30 leave the B row, so the answer depends on B.
     */
    public boolean lastEventIsINEvent(final int csvid)
    {
        String sql = SelectVisitClock + " WHERE (csvid = @csvid) " +
                                        "AND Event NOT IN ('J','K') " +
                                        "ORDER BY EventTime DESC" ;

        final IQuery qry = _db.createQuery(sql);
        qry.addParameter("@csvid", csvid);
        final IQueryResult qr = _db.execSingleResult(qry);

        if (qr.hasRows())
        {
            VisitClock vc = fillFromCursor(qr);
            qr.close();
            return VisitClockEvent.isStartEventType(vc.getEvent());
        }

        qr.close();
        return false;
    }

    /**
     * Uses the same latest-event lookup as lastEventIsINEvent but tests the code with
     * isEndEventType. Returns false when the csvid has no rows outside 'J' and 'K'.
     */
    public boolean lastEventIsEndEvent(final int csvid)
    {
        String sql = SelectVisitClock + " WHERE (csvid = @csvid) " +
                                        "AND Event NOT IN ('J','K') " +
                                        "ORDER BY EventTime DESC" ;

        final IQuery qry = _db.createQuery(sql);
        qry.addParameter("@csvid", csvid);
        final IQueryResult qr = _db.execSingleResult(qry);
        boolean result = false;

        if (qr.hasRows())
        {
            VisitClock vc = fillFromCursor(qr);
            qr.close();
            return VisitClockEvent.isEndEventType(vc.getEvent());
        }

        qr.close();
        return result;
    }

    /**
     * Returns the EventTime of a row that matches the csvid and event, or null when none does. The
     * query has no ORDER BY, so if several rows match, which one is read is up to the database.
     */
    public HDateTime getEventTime(final int csvid, final VisitClockEvent event)
    {
        HDateTime time = null;

        String sql = "SELECT EventTime FROM VisitClock WHERE (csvid = @csvid) AND (Event = @event)";

        final IQuery qry = _db.createQuery(sql);
        qry.addParameter("@csvid", csvid);
        qry.addParameter("@event", event.Code);

        IQueryResult qr = _db.execSingleResult(qry);

        if (qr.hasRows())
        {
            time = qr.getDateTimeAt(0);
            qr.close();
            return time;
        }

        qr.close();
        return null;
    }

    /**
     * Return the EventTime for the selected Visit, Event ordered by EventTime ascending or descending (orderASC)
     *
     * @param csvid
     * @param event
     * @param orderASC true for the earliest EventTime, false for the latest
     * @return the EventTime, or null if there is no such event
     */
    public HDateTime getOrderedEventTimeByVisitAndEvent(final int csvid, final VisitClockEvent event, boolean orderASC)
    {
        String sql = "SELECT EventTime FROM VisitClock WHERE (csvid = @csvid) AND (Event = @event) ORDER BY EventTime " + (orderASC ? "ASC" : "DESC");
        final IQuery qry = _db.createQuery(sql);
        qry.addParameter("@csvid", csvid);
        qry.addParameter("@event", event.Code);

        IQueryResult qr = null;
        // The finally block closes the result on both returns and on an exception. qr stays null
        // if execSingleResult itself throws, which is why the null check is there.
        try
        {
            qr = _db.execSingleResult(qry);

            if (qr.hasRows())
                return qr.getDateTimeAt(0);
            else
                return null;
        }
        finally
        {
            if (qr != null) qr.close();
        }
    }

    /**
     * Stores the same time in EventTime and EventTimeOriginal and leaves VisitStatus out of the
     * insert. A null timestamp is replaced by a freshly constructed HDateTime.
     */
    public void insertEvent(final int csvid,final VisitClockEvent event,final HDateTime timestamp)
    {
        final String sql = "INSERT INTO VisitClock (csvid, Event, EventTime, EventTimeOriginal) VALUES (@csvid,@event,@now,@now)";

        final IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid",csvid);
        query.addParameter("@event",event.Code);
        query.addParameter("@now", timestamp == null ? new HDateTime() : timestamp);
        _db.execNonQuery(query);

        Logger.info("VisitClock", String.format("Adding VisitClock event '%s' for csvid %d (%s)", event.Code, csvid, HDateTime.DateFormat_MDY_HMS.format(timestamp)));
    }

    /**
     * Puts the event on the visit date but at the current clock time, and keeps the current time
     * itself as EventTimeOriginal. Example: visit date D and now 14:05:37.250 give EventTime D
     * 14:05:37.250 when captureVisitTimeSeconds is true. When it is false they give D
     * 14:05:00.000, and EventTimeOriginal is truncated the same way.
     */
    public void insertEventForLateVisit(final int csvid,final VisitClockEvent event, final HDateTime visitdate, final boolean captureVisitTimeSeconds)
    {
        // the specified visitdate may not include the current time
        // so we need to use the visit date along with the current time

        HDateTime now = new HDateTime();
        HDateTime when;
        HDateTime currentTime;

        // Both branches take the hours and minutes from now; this flag only decides whether
        // seconds and milliseconds are kept.
        if (captureVisitTimeSeconds)
        {
            // keep all the times
            currentTime = now;
            when = visitdate.setTimePart(now.getHours(), now.getMinutes(), now.getSeconds(), now.getMilliseconds());
        }
        else
        {
            // set seconds and milliseconds to zero
            currentTime = now.setMilliseconds(0).setSeconds(0);
            when = visitdate.setTimePart(now.getHours(), now.getMinutes(), 0, 0);
        }

        // events other than begin and driving must not be placed at or before the begin event

        if (event != VisitClockEvent.Begin && event != VisitClockEvent.StartDriving && event != VisitClockEvent.StopDriving)
        {
            // Looks up the stored Begin time for this csvid; when there is no Begin row, nothing
            // is adjusted.
            final HDateTime begin = getEventTime(csvid, VisitClockEvent.Begin);
            if (begin != null)
            {
                // compareTo >= 0 means Begin is at or after when, so an event that lands exactly
                // on the Begin time is moved too. add(5, 1) is applied once, with no second
                // comparison afterwards.
                if (begin.compareTo(when) >= 0)
                    // begin time >= when so shift the when date forward
                    when = when.add(5, 1);
            }
        }

        final String insertSql = "INSERT INTO VisitClock (csvid, Event, EventTime, EventTimeOriginal) VALUES (@csvid,@event,@timestamp,@now)";

        final IQuery query = _db.createQuery(insertSql);
        query.addParameter("@csvid",csvid);
        query.addParameter("@event",event.Code);
        // EventTime gets the adjusted when and EventTimeOriginal gets currentTime, so the two
        // columns can differ.
        query.addParameter("@timestamp", when.getTime());
        query.addParameter("@now", currentTime.getTime());
        _db.execNonQuery(query);

        Logger.info("VisitClock", String.format("Adding VisitClock event '%s' for csvid %d", event.Code, csvid));
    }

    /**
     * Renames every row for the csvid that has oldEvent's code to newEvent's code and keeps their
     * times. Nothing changes if no row matches.
     */
    public void replaceExistingEvent(int csvid, final VisitClockEvent oldEvent, final VisitClockEvent newEvent)
    {
        final String sql = "UPDATE VisitClock SET Event=@newevent WHERE (csvid = @csvid) AND (Event = @oldevent)";

        IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid",csvid);
        query.addParameter("@newevent",newEvent.Code);
        query.addParameter("@oldevent",oldEvent.Code);

        _db.execNonQuery(query);
    }

    /**
     * Removes all 'J' and 'K' rows for the csvid, which are the codes that lastEventIsINEvent and
     * lastEventIsEndEvent ignore.
     */
    public void deleteDriveTimeEvents(final int csvid)
    {
        final String sql = "DELETE FROM VisitClock WHERE Csvid = @csvid AND EVENT IN ('J','K')";
        final IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid",csvid);
        _db.execNonQuery(query);
    }

    /**
     * Deletes every row for the csvid and event, then inserts one row with eventDate in both
     * EventTime and EventTimeOriginal. Once both statements succeed, the pair has exactly one row,
     * however many it had before.
     */
    public void setTimeOfEvent(int csvid,final VisitClockEvent event, final HDateTime eventDate)
    {
        final String sql = "DELETE FROM VisitClock WHERE (csvid = @csvid) AND (Event = @event)";
        final IQuery query1 = _db.createQuery(sql);
        query1.addParameter("@csvid",csvid);
        query1.addParameter("@event",event.Code);
        _db.execNonQuery(query1);
        final IQuery query2 = _db.createQuery("INSERT INTO VisitClock (csvid, Event, EventTime, EventTimeOriginal) VALUES (@csvid,@event,@timestamp,@timestamp1)");
        query2.addParameter("@csvid",csvid);
        query2.addParameter("@event",event.Code);
        query2.addParameter("@timestamp",eventDate.getTime());
        query2.addParameter("@timestamp1",eventDate.getTime());
        _db.execNonQuery(query2);

        Logger.info("VisitClock", String.format("Setting VisitClock event '%c' for csvid %d", event.Code, csvid));
    }

    // csvid : VisitClock[]
    public Map<Integer, List<VisitClock>> loadBy(final List<Integer> csvids)
    {
        // Utilities.join combines the ids, and String.format splices the result into the IN clause
        // rather than binding it as a parameter.
        final String sql = SelectVisitClock + " WHERE csvid IN (%s) ORDER BY csvid, EventTime";
        final String formattedSql = String.format(sql, Utilities.join(csvids));

        final IQuery q = _db.createQuery(formattedSql);
        final List<VisitClock> clocks = fillListFromCursor(_db.execQuery(q));

        final Map<Integer, List<VisitClock> > map = new HashMap<Integer, List<VisitClock> >();
        // Groups the rows by csvid. Because the query orders by csvid and then EventTime, each
        // list is in time order. Example: rows (3, 9:00), (3, 9:10), (7, 8:00) give {3: [9:00,
        // 9:10], 7: [8:00]}. Ids that have no rows get no key.
        for (final VisitClock clock : clocks)
        {
            List<VisitClock> list = map.get(clock.getcsvid());
            if (list == null)
            {
                list = new ArrayList<VisitClock>();
                map.put(clock.getcsvid(), list);
            }
            list.add(clock);
        }

        return map;
    }


    /**
     * With deleteAll, every row for the csvid is removed. Otherwise rows with 'B', 'C', 'J' or 'K'
     * are kept and all other events are deleted.
     */
    public void deleteTimeForLateVisit(final int csvid, final boolean deleteAll)
    {
        String sql = null;
        if (deleteAll)
            sql = "DELETE FROM VISITCLOCK WHERE csVID = @csvid";
        else
            sql = "DELETE FROM VISITCLOCK WHERE csVID = @csvid and event not in ('B','C','J','K')";

        final IQuery qry = _db.createQuery(sql);
        qry.addParameter("@csvid", csvid);

        _db.execNonQuery(qry);
    }

    /**
     * Scans the rows whose EventTime equals eventTime exactly and returns the first one that
     * isFinalEventType accepts, closing the result before returning. Returns null when no row
     * qualifies.
     */
    public VisitClock loadEndEventByEventTime(final Integer csvid, final HDateTime eventTime)
    {
        String sql = SelectVisitClock + " WHERE csvid = @csvid and EventTime = @eventTime";
        final IQuery qry = _db.createQuery(sql);
        qry.addParameter("@csvid", csvid);
        qry.addParameter("@eventTime", eventTime);

        final IQueryResult qr = _db.execQuery(qry);
        VisitClock vc = null;
        while(qr.moveNext())
        {
            vc = fillFromCursor(qr);

            if(VisitClockEvent.isFinalEventType(vc.getEvent()))
            {
                qr.close();
                return vc;
            }
        }
        qr.close();

        return null;
    }


}
