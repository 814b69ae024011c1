/*
 * Maps rows of the CarePlanTasks table to CarePlanTasks objects and writes them back according to
 * each object's LW state. Loaded rows start as UNCHANGED. saveLW then inserts, updates or deletes
 * a row based on that state and resets it afterwards. The task-list loader joins tasks with their
 * services and categories, and it runs a further care plan lookup per row to build
 * CarePlanTasksInfo entries.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlan;
import com.zenlano.pc.interfaces.lw.CarePlanTasks;
import com.zenlano.pc.interfaces.lw.CarePlanTasksInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CarePlanTasksQuery extends BaseQuery
{
    public CarePlanTasksQuery(IDatabase db)
    {
        super(db);
    }
    
    public static CarePlanTasks fillFromCursor(IQueryResult qr)
    {
        // ROWID is read as a long and the other ids as ints; each column name must match the
        // select list in SelectCarePlanTasks.
        CarePlanTasks lw = new CarePlanTasks(qr.getLongAt("ROWID"), 
            qr.getCharAt("completed"),qr.getIntAt("cpserviceid"),qr.getIntAt("csvid"),
            qr.getDateTimeAt("date"),qr.getStringAt("note"),qr.getCharAt("VisitStatus"));
        // A freshly loaded row is marked UNCHANGED so saveLW leaves it alone until a caller
        // changes its state.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    protected static List<CarePlanTasks> fillListFromCursor(IQueryResult qr)
    {
        // The capacity is preset from the row count. The loop consumes the cursor and then closes
        // it, so callers must not read qr afterwards.
        List<CarePlanTasks> items = new ArrayList<CarePlanTasks>(qr.getRowCount());
        
        while( qr.moveNext())
            items.add(fillFromCursor(qr));
        
        qr.close();
        
        return items;
    }

    /**
     * Each @ name here must match a key built by getSchemaFieldsFromLW; ROWID is left out so the
     * database assigns it.
     */
    private static final String InsertCarePlanTasks = "INSERT INTO CarePlanTasks (completed,cpserviceid,csvid,date,note,VisitStatus) VALUES (@completed,@cpserviceid,@csvid,@date,@note,@VisitStatus)";
    private static final String UpdateCarePlanTasks = "UPDATE CarePlanTasks SET completed=@completed,cpserviceid=@cpserviceid,csvid=@csvid,date=@date,note=@note,VisitStatus=@VisitStatus WHERE ROWID=@ROWID";
    /**
     * The statement ends with the CPT alias and a space so callers can append a WHERE clause
     * directly.
     */
    private static final String SelectCarePlanTasks = "SELECT ROWID,completed,cpserviceid,csvid,date,note,VisitStatus FROM CarePlanTasks CPT ";
    
    private static HashMap<String, Object> getSchemaFieldsFromLW(CarePlanTasks lw)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("@completed", lw.getCompleted());
        map.put("@cpserviceid", lw.getCpserviceid());
        map.put("@csvid", lw.getCsvid());
        map.put("@date", lw.getDate());
        map.put("@note", lw.getNote());
        map.put("@VisitStatus", lw.getVisitStatus());
        return map;
    }
    
    public static void saveLW(IDatabase db, CarePlanTasks lw)
    {
        switch(lw.getLWState())
        {
            case DELETED:
                deleteRow(db, lw.getROWID(), "CarePlanTasks");
                break;
            case NEW:
                // The ROWID returned by insertRow is stored back so later CHANGED or DELETED saves
                // reach the same row.
                lw.setROWID(insertRow(db, InsertCarePlanTasks, getSchemaFieldsFromLW(lw)));
                break;
            case CHANGED:
                HashMap<String, Object> map = getSchemaFieldsFromLW(lw);
                map.put("@ROWID", lw.getROWID());
                updateRow(db, UpdateCarePlanTasks, map);
                break;
            case UNCHANGED:
            default:
                break;
        }
        
        // The state is reset in every case, including DELETED, so saving the same object twice
        // does not repeat the write.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    public static void saveLWList(IDatabase db, List<CarePlanTasks> lwList)
    {
        List<CarePlanTasks> lwToRemove = new ArrayList<CarePlanTasks>();
        for (CarePlanTasks lw : lwList)
        {
            // This check must run before saveLW, because saveLW resets the state to UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                lwToRemove.add(lw);
            
            saveLW(db, lw);
        }
        
        // Removal happens after the loop, since removing from lwList inside the for-each would
        // throw ConcurrentModificationException.
        for (CarePlanTasks lw : lwToRemove)
        {
            lwList.remove(lw);
        }
    }
    
    public List<CarePlanTasks> loadByCsvid(int csvid)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectCarePlanTasks).append(" where csvid = @csvid");
        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@csvid", csvid);
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }
    
    public List<CarePlanTasksInfo> loadActiveByCsvidForTaskList(int epiid, int csvid, List<Integer> serviceList)
    {
        List<CarePlanTasksInfo> tasks = new ArrayList<CarePlanTasksInfo>();

        if (serviceList.size() == 0)
        {
            // this means none of the service are "active" so no tasks
            return tasks;
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("t.cpserviceid, ");
        sb.append("t.date, ");
        sb.append("t.note, ");
        sb.append("t.completed, ");
        sb.append("s.description, ");
        sb.append("s.additionalinstructions, ");
        sb.append("s.catid, ");
        sb.append("s.datacode, ");
        sb.append("s.daterequired ");
        sb.append("FROM ");
        // The join with CarePlanCategories only filters out inactive categories and supplies the
        // first sort key; none of its columns are selected.
        sb.append("(CarePlanTasks t ");
        sb.append("JOIN CarePlanServices s ");
        sb.append("ON (t.cpserviceid = s.id)) ");
        sb.append("JOIN CarePlanCategories c ");
        sb.append("ON (s.catid = c.id) ");
        sb.append("WHERE (t.csvid=@csvid ");
        sb.append("AND t.cpserviceid IN (@svcList) ");
        sb.append("AND s.active='Y' ");
        sb.append("AND c.active='Y') ");
        sb.append("ORDER BY c.sortorder ASC, s.sortorder ASC");
        
        IQuery query = _db.createQuery(sb.toString());
        // The whole serviceList is bound to the single @svcList placeholder inside IN.
        query.addParameter("@svcList", serviceList);
        query.addParameter("@csvid", csvid);
        
        IQueryResult result = _db.execQuery(query);
        
        CarePlanQuery carePlanQuery = new CarePlanQuery(_db);
        CarePlan carePlan;
        
        if (null != result && result.hasRows())
        {
            while (result.moveNext())
            {
                int cpserviceid = result.getIntAt("cpserviceid");
                HDateTime date = result.getDateTimeAt("date");
                String note = result.getStringAt("note");
                // The completed char is turned into a String because
                // completedStringToCompletedStatus takes a String.
                String completedStr = String.valueOf(result.getCharAt("completed"));
                CarePlanTasksInfo.CompletedStatus completed = CarePlanTasksInfo.completedStringToCompletedStatus(completedStr);
                String description = result.getStringAt("description");
                String additional = result.getStringAt("additionalinstructions");
                int catid = result.getIntAt("catid");
                String data = result.getStringAt("datacode");
                Character daterequired = result.getCharAt("daterequired");
                
                // One extra care plan query runs per task row, scoped by epiid and the row's
                // cpserviceid.
                carePlan = carePlanQuery.loadByCarePlanServiceId(epiid, cpserviceid);
                String frequency = "";
                String details = "";
                
                // With no matching care plan, frequency and details stay empty strings rather than
                // null.
                if (carePlan != null)
                {
                    frequency = carePlan.getfrequency();
                    details   = carePlan.getdetails();
                }
                
                CarePlanTasksInfo task = new CarePlanTasksInfo(cpserviceid, date, catid,
                        completed, frequency, details, description, additional, note, 
                        data, daterequired);
                
                tasks.add(task);
            }
        }
        
        // The result is closed only when execQuery returned one; the method returns the list it
        // built so far, which is empty when there were no rows.
        if (result != null)
            result.close();
        
        return tasks;
    }
    
    public static void removeAllByCsvid(IDatabase db, int csvid)
    {
        // This deletes every task of the visit in one statement, using the passed db rather than
        // an instance connection.
        IQuery query = db.createQuery("DELETE FROM CarePlanTasks WHERE (csvid=@csvid)");
        query.addParameter("@csvid", csvid);
        db.execNonQuery(query);
    }
}
