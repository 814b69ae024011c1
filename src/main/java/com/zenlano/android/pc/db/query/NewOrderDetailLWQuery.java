/*
 * Persists and loads order detail rows in the NewOrderDetail table as NewOrderDetailLW objects,
 * which also carry the matching treatment code. Loaders build a query on the database handle, and
 * fillListFromCursor maps each row through fillFromCursor and closes the cursor. saveLW writes one
 * object according to its LW state and then marks it UNCHANGED; saveLWList applies that to a whole
 * list and drops deleted entries from it. The text columns use parameter names with a NOD_ prefix,
 * and these must match between the statements and the maps built in saveLW.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.NewOrderDetailLW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NewOrderDetailLWQuery extends BaseQuery
{
    
    public NewOrderDetailLWQuery(IDatabase database)
    {
        super(database);
    }
    
    public static final String InsertNewOrderDetailLW = " INSERT INTO NewOrderDetail ( csvid,goaltext,orderid,OrderText,TcId,Treat,VisitStatus) VALUES (@csvid,@NOD_goaltext,@orderid,@NOD_OrderText,@TcId,@Treat,@VisitStatus)";
    /**
     * The left outer join keeps detail rows whose TcId has no treatment code, and TcCode then
     * comes back null.
     */
    public static final String SelectNewOrderDetailLW = "SELECT NOD.ROWID AS NODROWID,csvid AS csvid,NOD.goaltext AS NODgoaltext,orderid AS orderid,NOD.OrderText AS NODOrderText,TcId AS TcId,Treat AS Treat,VisitStatus AS VisitStatus,TcCode AS TcCode FROM NewOrderDetail as NOD LEFT OUTER join TreatmentCodes as TC on  TcId = tc_id";
    public static final String UpdateNewOrderDetailLW = " UPDATE NewOrderDetail SET csvid = @csvid,goaltext = @NOD_goaltext,orderid = @orderid,OrderText = @NOD_OrderText,TcId = @TcId,Treat = @Treat,VisitStatus = @VisitStatus WHERE ROWID = @NOD_ROWID";
	
    public static NewOrderDetailLW fillFromCursor(IQueryResult cursor)
    {
        // Columns are read by the aliases of the SELECT statements, such as NODROWID and
        // NODgoaltext, so a loader query that renames a column breaks this mapping.
        NewOrderDetailLW higw = new NewOrderDetailLW(cursor.getIntAt("NODROWID"),cursor.getIntAt("csvid"),cursor.getStringAt("NODgoaltext"),cursor.getStringAt("orderid"),cursor.getStringAt("NODOrderText"),cursor.getIntAt("TcId"),cursor.getIntAt("Treat"),cursor.getCharAt("VisitStatus"),cursor.getStringAt("TcCode"));
        higw.setLWState(LWBase.LWStates.UNCHANGED);
        return higw;
    }
    
    public static List<NewOrderDetailLW> fillListFromCursor(IQueryResult cursor)
    {
        ArrayList<NewOrderDetailLW> list = new ArrayList<NewOrderDetailLW>(cursor.getRowCount());
        while (cursor.moveNext())
            list.add(fillFromCursor(cursor));

        cursor.close();
        return list;
    }
    
    public static void saveLW(IDatabase database, NewOrderDetailLW lw)
    {
        BaseQuery query = new BaseQuery(database);
        
        // Each state needs a different statement; any other state, such as UNCHANGED, writes
        // nothing.
        switch(lw.getLWState())
        {
            case NEW:
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("@csvid",lw.getcsvid());
                parameters.put("@NOD_goaltext",lw.getNOD_goaltext());
                parameters.put("@orderid",lw.getorderid());
                parameters.put("@NOD_OrderText",lw.getNOD_OrderText());
                parameters.put("@TcId",lw.getTcId());
                parameters.put("@Treat",lw.getTreat());
                parameters.put("@VisitStatus",lw.getVisitStatus());
                
                // The new row id returned by insertRow is narrowed to int and stored, so a later
                // CHANGED or DELETED save can target this row.
                int NOD_ROWID = (int)query.insertRow(InsertNewOrderDetailLW,parameters);
                lw.setNOD_ROWID(NOD_ROWID);                                
                break;
                
            case CHANGED:
                HashMap<String, Object> parametersUpd = new HashMap<String, Object>();
                parametersUpd.put("@NOD_ROWID",lw.getNOD_ROWID());
                parametersUpd.put("@csvid",lw.getcsvid());
                parametersUpd.put("@NOD_goaltext",lw.getNOD_goaltext());
                parametersUpd.put("@orderid",lw.getorderid());
                parametersUpd.put("@NOD_OrderText",lw.getNOD_OrderText());
                parametersUpd.put("@TcId",lw.getTcId());
                parametersUpd.put("@Treat",lw.getTreat());
                parametersUpd.put("@VisitStatus",lw.getVisitStatus());
                
                query.updateRow(UpdateNewOrderDetailLW,parametersUpd);
                break;
                
            case DELETED:
                // Deletion uses the row id set at load or insert time.
                query.deleteRow(lw.getNOD_ROWID(), "NewOrderDetail");
                break;

            default:
                break;
        }
        
        // The state is reset after every branch, including delete, so a second save of the same
        // object writes nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);  
    }
   
    
    static public void saveLWList(IDatabase database, List<NewOrderDetailLW> list)
    {
    	// Deleted entries are collected before saveLW runs, because saveLW resets their state to
    	// UNCHANGED and they could no longer be told apart afterwards.
    	List<NewOrderDetailLW> deletelist = new ArrayList<NewOrderDetailLW>();
    	for(NewOrderDetailLW lw: list)
        {
            if (lw.getLWState() == LWBase.LWStates.DELETED)
            	deletelist.add(lw);
            saveLW(database,lw);
        }
        // now remove the newOrderDetails marked for delete
        for (int i = 0; i < deletelist.size(); i++)
        {
        	// Removal waits until the loop ends, since changing the list inside its for-each would
        	// throw ConcurrentModificationException. Each remove uses equals and takes out the
        	// first match, and the list must allow removal.
        	list.remove(deletelist.get(i));
        }
    }
    
   
    public List<NewOrderDetailLW> loadByNewOrderDetailLWCsvid(int co_csvid)
	{
        final String query = "SELECT NOD.ROWID AS NODROWID,csvid AS csvid,NOD.goaltext AS NODgoaltext,orderid AS orderid,NOD.OrderText AS NODOrderText,TcId AS TcId,Treat AS Treat,VisitStatus AS VisitStatus,TcCode AS TcCode FROM NewOrderDetail as NOD LEFT OUTER join TreatmentCodes as TC on  TcId = tc_id where csvid = @csvid";

        IQuery q = _db.createQuery(query);
        q.addParameter("@csvid",co_csvid);

        return fillListFromCursor(_db.execQuery(q));
	}
    
   
    public List<NewOrderDetailLW> loadByNewOrderDetailLWOrderID(String dr_orderid)
	{
        final String query = "SELECT NOD.ROWID AS NODROWID,csvid AS csvid,NOD.goaltext AS NODgoaltext,orderid AS orderid,NOD.OrderText AS NODOrderText,TcId AS TcId,Treat AS Treat,VisitStatus AS VisitStatus,TcCode AS TcCode FROM NewOrderDetail as NOD LEFT OUTER join TreatmentCodes as TC on  TcId = tc_id where orderid = @orderid";

        IQuery q = _db.createQuery(query);
        q.addParameter("@orderid",dr_orderid);

        return fillListFromCursor(_db.execQuery(q));
	}
	

    public void deleteByOrderID(String dr_orderid)
    {
    
    	// Removes all rows with this order id directly in the database; objects already loaded
    	// keep their states and are not updated.
    	final String query = "DELETE FROM NewOrderDetail where orderid = @orderid";

        IQuery q = _db.createQuery(query);
        q.addParameter("@orderid", dr_orderid);

        _db.execNonQuery(q);
    }
	
   
}
