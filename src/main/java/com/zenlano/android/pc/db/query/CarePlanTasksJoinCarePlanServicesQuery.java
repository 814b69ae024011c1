/*
 * Reads care plan tasks joined to their service and that service's category, and writes the task
 * columns back. Loads pass a cursor shaped by SelectCarePlanTasks to fillListFromCursor, which
 * closes it and marks each object UNCHANGED. saveLW and saveLWList then insert, update or delete
 * the CarePlanTasks row according to each object's state. Only completed, cpserviceid and note are
 * written; the service and category fields come from the join and are not stored.
 * getHHADisciplineTaskCount counts tasks with its own query.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanJoinCarePlanServicesTasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class handles querying generated CarePlanTasksJoinCarePlanServices
 */
public final class CarePlanTasksJoinCarePlanServicesQuery extends BaseQuery {

    public CarePlanTasksJoinCarePlanServicesQuery(IDatabase db) {super(db);}

    /**
     * Joins three tables: a task's cpserviceid matches a service id, and that service's catid
     * matches a category id. The task ROWID is aliased CPTROWID, and the two description columns
     * get distinct aliases because both tables have one.
     */
    public static final String SelectCarePlanTasks =
            "SELECT CPT.ROWID AS CPTROWID," +
                    "completed AS completed," +
                    "cpserviceid AS cpserviceid," +
                    "note AS note," +
                    "additionalinstructions AS additionalinstructions," +
                    "catid AS catid," +
                    "datacode AS datacode," +
                    "CPS.description AS CPSdescription," +
                    "CPC.description AS CPCdescription," +
                    "headertext AS headertext" +
                    " FROM CarePlanTasks as CPT  inner join CarePlanServices as CPS on  CPT.[cpserviceid] = CPS.[id] inner join CarePlanCategories as CPC on  CPS.[catid] = CPC.[id]";

    public static final String InsertCarePlanTasks =
            " INSERT INTO CarePlanTasks ( completed,cpserviceid,note) VALUES (@completed,@cpserviceid,@note)";

    public static final String UpdateCarePlanTasks =
            " UPDATE CarePlanTasks SET completed = @completed," +
                    "cpserviceid = @cpserviceid," +
                    "note = @note" +
                    " WHERE ROWID = @CPT_ROWID";

    /**
     * Reads the current row without moving the cursor and marks the object UNCHANGED.
     */
    public static CarePlanJoinCarePlanServicesTasks fillFromCursor(IQueryResult cursor)
    {
        CarePlanJoinCarePlanServicesTasks lw = new CarePlanJoinCarePlanServicesTasks(
                cursor.getIntAt("CPTROWID"),
                cursor.getCharAt("completed"),
                cursor.getIntAt("cpserviceid"),
                cursor.getStringAt("note"),
                cursor.getStringAt("additionalinstructions"),
                cursor.getIntAt("catid"),
                cursor.getStringAt("datacode"),
                cursor.getStringAt("CPSdescription"),
                cursor.getStringAt("CPCdescription"),
                cursor.getStringAt("headertext"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * The cursor is closed after the loop, so callers must not reuse it.
     */
    public static List<CarePlanJoinCarePlanServicesTasks> fillListFromCursor(IQueryResult cursor)
    {
        List<CarePlanJoinCarePlanServicesTasks> lwlist = new ArrayList<CarePlanJoinCarePlanServicesTasks>(cursor.getRowCount());

        while(cursor.moveNext())
        {
            lwlist.add(CarePlanTasksJoinCarePlanServicesQuery.fillFromCursor(cursor));
        }

        cursor.close();
        return lwlist;
    }

    /**
     * Chooses the statement from the object's state. NEW inserts and stores the new row id, cast
     * to int, through setCPT_ROWID; CHANGED updates the row matched by that id; DELETED removes it
     * from CarePlanTasks. Other states write nothing. Every path leaves the object UNCHANGED.
     */
    public static void saveLW(IDatabase db, CarePlanJoinCarePlanServicesTasks lw)
    {
        BaseQuery _bq = new BaseQuery(db);

        switch(lw.getLWState())
        {
            case NEW:
                Map<String, Object> insertParams = new HashMap<String, Object>();

                insertParams.put("@completed", lw.getcompleted());
                insertParams.put("@cpserviceid", lw.getcpserviceid());
                insertParams.put("@note", lw.getnote());

                lw.setCPT_ROWID((int) _bq.insertRow(InsertCarePlanTasks, insertParams));
                break;
            case CHANGED:
                Map<String, Object> updateParams = new HashMap<String, Object>();
                updateParams.put("@CPT_ROWID", lw.getCPT_ROWID());
                updateParams.put("@completed", lw.getcompleted());
                updateParams.put("@cpserviceid", lw.getcpserviceid());
                updateParams.put("@note", lw.getnote());

                _bq.updateRow(UpdateCarePlanTasks, updateParams);
                break;
            case DELETED:
                _bq.deleteRow(lw.getCPT_ROWID(),"CarePlanTasks");
                break;
        }
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }


    /**
     * Saves each object in list order and collects the deleted ones. They are removed from the
     * caller's list only after the for-each has finished, because removing during it would disturb
     * the iteration.
     */
    public static void saveLWList(IDatabase db, List<CarePlanJoinCarePlanServicesTasks> lwlist)
    {
        List<CarePlanJoinCarePlanServicesTasks> _list = new ArrayList<CarePlanJoinCarePlanServicesTasks>();
        for(CarePlanJoinCarePlanServicesTasks lw : lwlist)
        {
            if(lw.getLWState() == LWBase.LWStates.DELETED)
                _list.add(lw);
            saveLW(db,lw);
        }

        for (int i = 0; i < _list.size(); i++) {
            lwlist.remove(_list.get(i));
        }
    }

    /**
     * Filters on csvid, a CarePlanTasks column that the select list does not return. Only tasks
     * whose service and category rows both exist appear, because all the joins are inner joins.
     */
    public List<CarePlanJoinCarePlanServicesTasks> loadByCarePlanTasksCsvid(int csvid)
    {
        // normal load all query
        StringBuilder sb = new StringBuilder(SelectCarePlanTasks);

        // apply where clause
        sb.append(" where csvid = @csvid");

        IQuery query = _db.createQuery(sb.toString());

        query.addParameter("@csvid",csvid);

        return fillListFromCursor(_db.execQuery(query));
    }


    /**
     * Counts tasks for the csvid whose service is mapped to the given scid; a task counts once for
     * each matching mapping row. COUNT(*) returns a row even when nothing matches, giving 0, and
     * retVal also stays 0 if no row comes back. For example, two tasks with one mapping each to
     * scid 12 give 2.
     */
    public int getHHADisciplineTaskCount(int csvid, int serviceCodeID)
    {
        int retVal = 0;

        String query = "SELECT COUNT(*) FROM CarePlanTasks cpt JOIN CarePlanServicesMapping cpsm ON" +
                " (cpt.cpserviceid = cpsm.cpsid)" +
                " WHERE (cpsm.scid = @scid)" +
                " AND (cpt.csvid=@csvid)";

        IQuery cmd = _db.createQuery(query);
        cmd.addParameter("@scid", serviceCodeID);
        cmd.addParameter("@csvid",csvid);
        IQueryResult cr = _db.execSingleResult(cmd);

        if(cr.hasRows())
            retVal = cr.getIntAt(0);

        cr.close();
        return retVal;
    }
}
