/*
 * Maps rows of the PointCare table to PointCare objects and writes objects back according to their
 * state. fillFromCursor reads one row by column name, and fillListFromCursor drains a whole result
 * through it and then closes the result. saveLW picks an insert, update or delete from the
 * object's state and then marks it UNCHANGED, while saveLWList runs saveLW over a list and
 * afterwards drops the deleted objects from that list. deleteAll empties the table through the
 * instance's database.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PointCare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PointCareQuery extends BaseQuery
{
    public PointCareQuery(IDatabase db) { super(db); }

    /**
     * Reads whatever row the cursor is on, so the caller must already have moved it onto a row; it
     * does not advance the cursor itself.
     */
    public static PointCare fillFromCursor(IQueryResult qr)
    {
        PointCare lw = new PointCare(qr.getIntAt("ROWID")
                ,qr.getIntAt("agentid")
                ,qr.getIntAt("calendarvalidations")
                ,qr.getIntAt("careplan")
                ,qr.getDoubleAt("databasesize")
                ,qr.getStringAt("devicemodel")
                ,qr.getStringAt("deviceserialnumber")
                ,qr.getDateTimeAt("fdbdidate")
                ,qr.getDateTimeAt("fdbpemdate")
                ,qr.getIntAt("groupid")
                ,qr.getStringAt("modemname")
                ,qr.getStringAt("modemphonenumber")
                ,qr.getStringAt("osversion")
                ,qr.getDateTimeAt("pointcareinstalldate")
                ,qr.getStringAt("pointcareversion")
                ,qr.getIntAt("requiredcompletion")
                ,qr.getIntAt("schemaversion")
                ,qr.getCharAt("VisitStatus")
                );
        // Freshly loaded objects match the database, so they are marked UNCHANGED and saveLW
        // issues no statement for them unless their state is later changed.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<PointCare> fillListFromCursor(IQueryResult qr)
    {
        // The row count is only the starting capacity; the list actually grows once per successful
        // moveNext, and the result is closed here, so the caller must not read qr afterwards.
        List<PointCare> list = new ArrayList<PointCare>(qr.getRowCount());
        while (qr.moveNext()) list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }

    private static final String InsertPointCare = " INSERT INTO PointCare ( agentid,calendarvalidations,careplan,databasesize,devicemodel,deviceserialnumber,fdbdidate,fdbpemdate,groupid,modemname,modemphonenumber,osversion,pointcareinstalldate,pointcareversion,requiredcompletion,schemaversion,VisitStatus) VALUES (@agentid,@calendarvalidations,@careplan,@databasesize,@devicemodel,@deviceserialnumber,@fdbdidate,@fdbpemdate,@groupid,@modemname,@modemphonenumber,@osversion,@pointcareinstalldate,@pointcareversion,@requiredcompletion,@schemaversion,@VisitStatus)";

    private static final String UpdatePointCare = " UPDATE PointCare SET agentid = @agentid,calendarvalidations = @calendarvalidations,careplan = @careplan,databasesize = @databasesize,devicemodel = @devicemodel,deviceserialnumber = @deviceserialnumber,fdbdidate = @fdbdidate,fdbpemdate = @fdbpemdate,groupid = @groupid,modemname = @modemname,modemphonenumber = @modemphonenumber,osversion = @osversion,pointcareinstalldate = @pointcareinstalldate,pointcareversion = @pointcareversion,requiredcompletion = @requiredcompletion,schemaversion = @schemaversion,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";

    public static void saveLW(IDatabase db, PointCare lw)
    {
        PointCareQuery query = new PointCareQuery(db);
        switch (lw.getLWState())
        {
            // NEW objects are inserted, and the id the database returns becomes the object's
            // ROWID.
            case NEW:
                final HashMap<String,Object> insertParams = new HashMap<String, Object>();
                insertParams.put("@agentid",lw.getagentid());
insertParams.put("@calendarvalidations",lw.getcalendarvalidations());
insertParams.put("@careplan",lw.getcareplan());
insertParams.put("@databasesize",lw.getdatabasesize());
insertParams.put("@devicemodel",lw.getdevicemodel());
insertParams.put("@deviceserialnumber",lw.getdeviceserialnumber());
insertParams.put("@fdbdidate",lw.getfdbdidate());
insertParams.put("@fdbpemdate",lw.getfdbpemdate());
insertParams.put("@groupid",lw.getgroupid());
insertParams.put("@modemname",lw.getmodemname());
insertParams.put("@modemphonenumber",lw.getmodemphonenumber());
insertParams.put("@osversion",lw.getosversion());
insertParams.put("@pointcareinstalldate",lw.getpointcareinstalldate());
insertParams.put("@pointcareversion",lw.getpointcareversion());
insertParams.put("@requiredcompletion",lw.getrequiredcompletion());
insertParams.put("@schemaversion",lw.getschemaversion());
insertParams.put("@VisitStatus",lw.getVisitStatus());

                // Storing the new id lets a later CHANGED or DELETED save target this row, since
                // both of those branches match on ROWID.
                lw.setROWID((int)query.insertRow(InsertPointCare, insertParams));
                break;

            // CHANGED objects rewrite every column of their row, not only the fields that changed.
            case CHANGED:
                final HashMap<String,Object> updateParams = new HashMap<String, Object>();
                updateParams.put("@agentid",lw.getagentid());
updateParams.put("@calendarvalidations",lw.getcalendarvalidations());
updateParams.put("@careplan",lw.getcareplan());
updateParams.put("@databasesize",lw.getdatabasesize());
updateParams.put("@devicemodel",lw.getdevicemodel());
updateParams.put("@deviceserialnumber",lw.getdeviceserialnumber());
updateParams.put("@fdbdidate",lw.getfdbdidate());
updateParams.put("@fdbpemdate",lw.getfdbpemdate());
updateParams.put("@groupid",lw.getgroupid());
updateParams.put("@modemname",lw.getmodemname());
updateParams.put("@modemphonenumber",lw.getmodemphonenumber());
updateParams.put("@osversion",lw.getosversion());
updateParams.put("@pointcareinstalldate",lw.getpointcareinstalldate());
updateParams.put("@pointcareversion",lw.getpointcareversion());
updateParams.put("@requiredcompletion",lw.getrequiredcompletion());
updateParams.put("@schemaversion",lw.getschemaversion());
updateParams.put("@VisitStatus",lw.getVisitStatus());
// Without @ROWID the WHERE clause of UpdatePointCare would have nothing to match against.
updateParams.put("@ROWID",lw.getROWID());

                query.updateRow(UpdatePointCare, updateParams);
                break;

            // DELETED objects are removed by ROWID; the object itself stays in memory.
            case DELETED:
                query.deleteRow(lw.getROWID(), "PointCare");
                break;
        }
        // The state is reset after every branch, and also for any state the switch does not list,
        // so saving the same object twice does not repeat the insert, update or delete.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db,List<PointCare> lwList)
    {
        // Deleted objects are collected and removed after the loop, because removing from lwList
        // inside the enhanced for loop would break its iterator (ConcurrentModificationException
        // for the standard collections).
        List<PointCare> deleteList = new ArrayList<PointCare>();
        for (final PointCare lw : lwList)
        {
            // The state is checked before saveLW is called, because saveLW resets it to UNCHANGED.
            if(lw.getLWState() == LWBase.LWStates.DELETED)
            {
                deleteList.add(lw);
            }
            saveLW(db, lw);
        }

        for (int i = 0; i < deleteList.size(); i++)
        {
            // remove(Object) drops the first equal element; for example, a list [A as NEW, B as
            // DELETED] inserts A, deletes B's row and ends as [A].
            lwList.remove(deleteList.get(i));
        }
    }

    /**
     * Deletes all rows from table -- use carefully.
     */
    public void deleteAll() {
        _db.execNonQuery(_db.createQuery("DELETE FROM PointCare"));
    }
}
