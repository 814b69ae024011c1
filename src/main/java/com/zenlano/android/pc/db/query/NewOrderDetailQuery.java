/*
 * Persists and loads order detail rows in the NewOrderDetail table as NewOrderDetail objects,
 * without the treatment code join. fillFromCursor maps one row by the aliases of the SELECT,
 * fillListFromCursor maps all rows and closes the cursor, and saveLW turns an object's LW state
 * into an insert, update or delete before marking it UNCHANGED. saveLWList saves a whole list and
 * then removes deleted entries, while the static delete methods remove rows by csvid or order id
 * without touching objects in memory.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.NewOrderDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NewOrderDetailQuery extends BaseQuery
{

    public NewOrderDetailQuery(IDatabase database)
    {
        super(database);
    }
    
    public static final String InsertNewOrderDetail = " INSERT INTO NewOrderDetail ( csvid,goaltext,orderid,OrderText,TcId,Treat,VisitStatus) VALUES (@csvid,@goaltext,@orderid,@OrderText,@TcId,@Treat,@VisitStatus)";
    public static final String SelectNewOrderDetail = "SELECT ROWID AS ROWID,csvid AS csvid,goaltext AS goaltext,orderid AS orderid,OrderText AS OrderText,TcId AS TcId,Treat AS Treat,VisitStatus AS VisitStatus FROM NewOrderDetail as NOD ";
    public static final String UpdateNewOrderDetail = " UPDATE NewOrderDetail SET csvid = @csvid,goaltext = @goaltext,orderid = @orderid,OrderText = @OrderText,TcId = @TcId,Treat = @Treat,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";
	
    public static NewOrderDetail fillFromCursor(IQueryResult cursor)
    {
        NewOrderDetail higw = new NewOrderDetail(cursor.getIntAt("ROWID"),cursor.getIntAt("csvid"),cursor.getStringAt("goaltext"),cursor.getStringAt("orderid"),cursor.getStringAt("OrderText"),cursor.getIntAt("TcId"),cursor.getIntAt("Treat"),cursor.getCharAt("VisitStatus"));
        // A freshly read object is UNCHANGED, so saveLW does nothing for it until its state is set
        // to NEW, CHANGED or DELETED.
        higw.setLWState(LWBase.LWStates.UNCHANGED);
        return higw;
    }
    
    public static List<NewOrderDetail> fillListFromCursor(IQueryResult cursor)
    {
        ArrayList<NewOrderDetail> list = new ArrayList<NewOrderDetail>(cursor.getRowCount());
        while (cursor.moveNext())
            list.add(fillFromCursor(cursor));

        // The cursor is closed once every row has been read; an empty result gives an empty list.
        cursor.close();
        return list;
    }
    
    public static void saveLW(IDatabase database, NewOrderDetail lw)
    {
        BaseQuery query = new BaseQuery(database);
        
        switch(lw.getLWState())
        {
            case NEW:
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("@csvid",lw.getcsvid());
                parameters.put("@goaltext",lw.getgoaltext());
                parameters.put("@orderid",lw.getorderid());
                parameters.put("@OrderText",lw.getOrderText());
                parameters.put("@TcId",lw.getTcId());
                parameters.put("@Treat",lw.getTreat());
                parameters.put("@VisitStatus",lw.getVisitStatus());
                
                // The id returned by insertRow is cast to int and kept on the object, which lets
                // later update and delete saves find the row by ROWID.
                int ROWID = (int)query.insertRow(InsertNewOrderDetail,parameters);
                lw.setROWID(ROWID);                                
                break;
                
            case CHANGED:
                HashMap<String, Object> parametersUpd = new HashMap<String, Object>();
                parametersUpd.put("@ROWID",lw.getROWID());
                parametersUpd.put("@csvid",lw.getcsvid());
                parametersUpd.put("@goaltext",lw.getgoaltext());
                parametersUpd.put("@orderid",lw.getorderid());
                parametersUpd.put("@OrderText",lw.getOrderText());
                parametersUpd.put("@TcId",lw.getTcId());
                parametersUpd.put("@Treat",lw.getTreat());
                parametersUpd.put("@VisitStatus",lw.getVisitStatus());
                
                // The update matches only on ROWID, so every column is overwritten with the
                // object's current values.
                query.updateRow(UpdateNewOrderDetail,parametersUpd);
                break;
                
            case DELETED:
                query.deleteRow(lw.getROWID(), "NewOrderDetail");
                break;

            default:
                break;
        }
        
        // The state goes back to UNCHANGED whichever branch ran, so saving twice does not repeat a
        // write.
        lw.setLWState(LWBase.LWStates.UNCHANGED);  
    }
    
    static public void saveLWList(IDatabase database, List<NewOrderDetail> list)
    {
    	// Deleted items must be noted before saveLW is called, since saveLW clears their DELETED
    	// state.
    	List<NewOrderDetail> deletelist = new ArrayList<NewOrderDetail>();
    	for(NewOrderDetail lw: list)
        {
            if (lw.getLWState() == LWBase.LWStates.DELETED)
            	deletelist.add(lw);
            saveLW(database,lw);
        }
        // now remove the newOrderDetails marked for delete
        for (int i = 0; i < deletelist.size(); i++)
        {
        	// Items are removed after the loop so the list is not altered during iteration. Each
        	// remove drops the first equal element, and the list has to allow removal.
        	list.remove(deletelist.get(i));
        }
    }
    
   
    public List<NewOrderDetail> loadByCsvid(int co_csvid)
	{
        final String query = "SELECT ROWID AS ROWID,csvid AS csvid,goaltext AS goaltext,orderid AS orderid,OrderText AS OrderText,TcId AS TcId,Treat AS Treat,VisitStatus AS VisitStatus FROM NewOrderDetail as NOD  where csvid = @csvid";

        IQuery q = _db.createQuery(query);
        q.addParameter("@csvid",co_csvid);

        return fillListFromCursor(_db.execQuery(q));
	}
	
    
    public static void deleteByCsvid(IDatabase database, final int csvid)
    {
    	// Deletes every row with this csvid, whatever state any loaded objects are in.
    	final String query = "DELETE FROM NewOrderDetail WHERE csvid = @csvid";

        IQuery q = database.createQuery(query);
        q.addParameter("@csvid", csvid);

        database.execNonQuery(q);
    	}
    
    
    public static void deleteByOrderId(IDatabase database, final String orderid)
    {
    	final String query = "DELETE FROM NewOrderDetail WHERE (orderid = @orderid)";

        IQuery q = database.createQuery(query);
        q.addParameter("@orderid", orderid);

        database.execNonQuery(q);
    }
    
    
    public List<NewOrderDetail> loadByOutOfVisitOrderId(String orderid){
    	// This selects the same rows as a lookup by order id: every row whose orderid equals the
    	// argument is returned.
    	final String query = "SELECT ROWID AS ROWID,csvid AS csvid,goaltext AS goaltext,orderid AS orderid,OrderText AS OrderText,TcId AS TcId,Treat AS Treat,VisitStatus AS VisitStatus FROM NewOrderDetail as NOD  where orderid = @orderid";

        IQuery q = _db.createQuery(query);
        q.addParameter("@orderid", orderid);

        return fillListFromCursor(_db.execQuery(q));
    }
	
   
}
