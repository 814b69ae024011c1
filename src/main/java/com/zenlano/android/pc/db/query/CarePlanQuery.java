/*
 * Reads and writes rows of the CarePlan table as CarePlan objects. Each load builds a statement
 * from SelectCarePlan plus a where clause, binds named parameters, and hands the cursor to
 * fillListFromCursor or fillFromCursor. Writes work the other way: callers set an object's state,
 * then saveLW or saveLWList pick an insert, update or delete from that state and reset it to
 * UNCHANGED. The instance methods use the database given to the constructor, while the static save
 * and remove methods take their own.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class handles querying generated CarePlan
 */
public final class CarePlanQuery extends BaseQuery {

    public CarePlanQuery(IDatabase db) {super(db);}

    /**
     * Each column is aliased to its own name because fillFromCursor reads values by these exact
     * labels. A new column has to be added here, to the insert and update statements, and to
     * fillFromCursor together.
     */
    public static final String SelectCarePlan =
            "SELECT ROWID AS ROWID," +
                    "cpserviceid AS cpserviceid," +
                    "csvid AS csvid," +
                    "details AS details," +
                    "epiid AS epiid," +
                    "frequency AS frequency," +
                    "VisitStatus AS VisitStatus," +
                    " careplanheaderid AS careplanheaderid" +
    " FROM CarePlan as CP ";

    public static final String InsertCarePlan =
            " INSERT INTO CarePlan ( cpserviceid,csvid,details,epiid,frequency,VisitStatus,careplanheaderid) VALUES (@cpserviceid,@csvid,@details,@epiid,@frequency,@VisitStatus,@careplanheaderid)";

    public static final String UpdateCarePlan =
            " UPDATE CarePlan SET cpserviceid = @cpserviceid," +
                    "csvid = @csvid," +
                    "details = @details," +
                    "epiid = @epiid," +
                    "frequency = @frequency," +
                    "VisitStatus = @VisitStatus," +
                    "careplanheaderid = @careplanheaderid" +
            " WHERE ROWID = @ROWID";

    /**
     * Reads the row the cursor is on without moving it. The result is marked UNCHANGED, so a later
     * saveLW writes nothing until the caller changes its state.
     */
    public static CarePlan fillFromCursor(IQueryResult cursor)
    {
        CarePlan lw = new CarePlan(
                cursor.getIntAt("ROWID"),
                cursor.getIntAt("cpserviceid"),
                cursor.getIntAt("csvid"),
                cursor.getStringAt("details"),
                cursor.getIntAt("epiid"),
                cursor.getStringAt("frequency"),
                cursor.getCharAt("VisitStatus"),
                cursor.getStringAt("careplanheaderid"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<CarePlan> fillListFromCursor(IQueryResult cursor)
    {
        // Presizes the list to the row count, and moveNext runs before each read. The cursor is
        // closed once it is exhausted, so callers must not use it afterwards.
        List<CarePlan> lwlist = new ArrayList<CarePlan>(cursor.getRowCount());

        while(cursor.moveNext())
        {
            lwlist.add(CarePlanQuery.fillFromCursor(cursor));
        }

        cursor.close();
        return lwlist;
    }

    /**
     * Picks the statement from the object's state. NEW inserts and stores the returned row id,
     * cast to int, back on the object; CHANGED updates the row matched by ROWID; DELETED removes
     * that row. Any other state writes nothing. Every path ends with the state set to UNCHANGED,
     * so a second call right after does nothing.
     */
    public static void saveLW(IDatabase db, CarePlan lw)
    {
        BaseQuery _bq = new BaseQuery(db);

        switch(lw.getLWState())
        {
            case NEW:
                Map<String, Object> insertParams = new HashMap<String, Object>();

                insertParams.put("@cpserviceid", lw.getcpserviceid());
                insertParams.put("@csvid", lw.getcsvid());
                insertParams.put("@details", lw.getdetails());
                insertParams.put("@epiid", lw.getepiid());
                insertParams.put("@frequency", lw.getfrequency());
                insertParams.put("@VisitStatus", lw.getVisitStatus());
                insertParams.put("@careplanheaderid", lw.getCarePlanHeaderID());

                lw.setROWID((int) _bq.insertRow(InsertCarePlan, insertParams));
                break;
            case CHANGED:
                Map<String, Object> updateParams = new HashMap<String, Object>();
                updateParams.put("@ROWID",lw.getROWID());
                updateParams.put("@cpserviceid", lw.getcpserviceid());
                updateParams.put("@csvid", lw.getcsvid());
                updateParams.put("@details", lw.getdetails());
                updateParams.put("@epiid", lw.getepiid());
                updateParams.put("@frequency", lw.getfrequency());
                updateParams.put("@VisitStatus", lw.getVisitStatus());
                updateParams.put("@careplanheaderid", lw.getCarePlanHeaderID());

                _bq.updateRow(UpdateCarePlan, updateParams);
                break;
            case DELETED:
                _bq.deleteRow(lw.getROWID(),"CarePlan");
                break;
        }
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }


    /**
     * Saves every object in list order, then removes the deleted ones from the caller's list.
     * Removal waits until after the for-each because removing during it would disturb the
     * iteration. For example, with three objects where the second is DELETED, all three are saved
     * and the list ends with the first and third.
     */
    public static void saveLWList(IDatabase db, List<CarePlan> lwlist)
    {
        List<CarePlan> _list = new ArrayList<CarePlan>();
        for(CarePlan lw : lwlist)
        {
            if(lw.getLWState() == LWBase.LWStates.DELETED)
                _list.add(lw);
            saveLW(db,lw);
        }

        for (int i = 0; i < _list.size(); i++) {
            lwlist.remove(_list.get(i));
        }
    }


    public List<CarePlan> loadByCarePlanEpiid(int epiid)
    {
        // normal load all query
        StringBuilder sb = new StringBuilder(SelectCarePlan);

        // apply where clause
        sb.append(" where epiid = @epiid");

        IQuery query = _db.createQuery(sb.toString());

        query.addParameter("@epiid",epiid);

        return fillListFromCursor(_db.execQuery(query));
    }

    public List<CarePlan> loadByCarePlanCsvid(int csvid)
    {
        // normal load all query
        StringBuilder sb = new StringBuilder(SelectCarePlan);

        // apply where clause
        sb.append(" where csvid = @csvid");

        IQuery query = _db.createQuery(sb.toString());

        query.addParameter("@csvid",csvid);

        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Returns the CarePlan matching both epiid and cpserviceid, or null when none matches. The
     * cursor is closed on both paths.
     */
    public CarePlan loadByCarePlanServiceId(int epiid,int cpserviceid)
    {
        CarePlan carePlan = null;

        StringBuilder sb = new StringBuilder(SelectCarePlan);

        // apply where clause
        sb.append(" where epiid=@epiid AND cpserviceid=@cpserviceid");

        IQuery query = _db.createQuery(sb.toString());

        query.addParameter("@epiid",epiid);
        query.addParameter("@cpserviceid",cpserviceid);

        IQueryResult cursor = _db.execSingleResult(query);

        if (cursor.hasRows())
            carePlan = fillFromCursor(cursor);

        cursor.close();

        return carePlan;
    }

    /**
     * Selects a constant rather than columns because only the presence of a row matters. Returns
     * true when at least one CarePlan row has this epiid.
     */
    public boolean carePlanExists(int epiid)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT 1 FROM CarePlan WHERE epiid=@epiid");

        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@epiid",epiid);

        IQueryResult cursor = _db.execSingleResult(query);

        boolean retVal = cursor.hasRows();

        cursor.close();
        return retVal;
    }

    /**
     * Deletes every CarePlan row for the epiid in one statement without loading any objects, so
     * CarePlan objects already in memory keep their old state.
     */
    public static void removeAllByEpiid(IDatabase db, int epiid)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM CarePlan WHERE (epiid=@epiid)");

        IQuery query = db.createQuery(sb.toString());
        query.addParameter("@epiid",epiid);
        db.execNonQuery(query);
    }

}
