/*
 * Reads and writes rows of the MedErrorNotifications table as MedErrorNotifications objects. The
 * instance loaders append a WHERE clause to SelectMedErrorNotifications and pass the cursor to
 * fillListFromCursor, which builds UNCHANGED objects and closes the cursor. The static saveLW and
 * saveLWList insert, update or delete according to each object's LW state and then mark it
 * UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.MedErrorNotifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MedErrorNotificationsQuery extends BaseQuery
{
    public MedErrorNotificationsQuery(IDatabase database)
    {
    	super(database);
    }
    
    /**
     * Columns are not qualified with the MEN alias, so this text is only used with WHERE clauses
     * on this table; callers append after the trailing space.
     */
    public static final String SelectMedErrorNotifications = "SELECT ROWID AS ROWID,csvid AS csvid,ErrorID AS ErrorID,Name AS Name,Timestamp AS Timestamp,VisitStatus AS VisitStatus FROM MedErrorNotifications as MEN ";
    public static final String InsertMedErrorNotifications = " INSERT INTO MedErrorNotifications ( csvid,ErrorID,Name,Timestamp,VisitStatus) VALUES (@csvid,@ErrorID,@Name,@Timestamp,@VisitStatus)";
    /**
     * Rewrites every stored column for the row matched by ROWID.
     */
    public static final String UpdateMedErrorNotifications = " UPDATE MedErrorNotifications SET csvid = @csvid,ErrorID = @ErrorID,Name = @Name,Timestamp = @Timestamp,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";
        
    public static MedErrorNotifications fillFromCursor(IQueryResult cursor)
    {
         // Argument order must match the MedErrorNotifications constructor; Timestamp is read as a
         // date-time value.
         MedErrorNotifications lw = new MedErrorNotifications(cursor.getIntAt("ROWID"),cursor.getIntAt("csvid"),cursor.getIntAt("ErrorID"),cursor.getStringAt("Name"),cursor.getDateTimeAt("Timestamp"),cursor.getCharAt("VisitStatus"));
         lw.setLWState(LWBase.LWStates.UNCHANGED);
         return lw;
    }
    
    /**
     * Consumes and closes the cursor; a result with no rows yields an empty list.
     */
    public static List<MedErrorNotifications> fillListFromCursor(IQueryResult cursor)
    {
        List<MedErrorNotifications> list = new ArrayList<MedErrorNotifications>(cursor.getRowCount());
        
        while( cursor.moveNext() )
        {
             MedErrorNotifications lw = fillFromCursor(cursor);
            list.add(lw);
        }
        
        // Done with the cursor.. no need to wait for garbage collection here.
        cursor.close();
        
        return list;
    }
    
    
    /**
     * CHANGED and DELETED objects need a ROWID that was set by a load or an earlier insert; states
     * other than NEW, CHANGED and DELETED write nothing.
     */
    public static void saveLW(IDatabase db,MedErrorNotifications lw)
    {
        BaseQuery saveDatabase = new BaseQuery(db);
        
        switch (lw.getLWState())
        {
            case NEW:
                {
                    HashMap<String,Object> pairs = new HashMap<String,Object>();
                    
                    pairs.put("@csvid",lw.getcsvid());
                    pairs.put("@ErrorID",lw.getErrorID());
                    pairs.put("@Name",lw.getName());
                    pairs.put("@Timestamp",lw.getTimestamp());
                    pairs.put("@VisitStatus",lw.getVisitStatus());
                    // Stores the new row's id so that later updates and deletes find the row.
                    lw.setROWID( (int)saveDatabase.insertRow(InsertMedErrorNotifications, pairs));
                }
                break;
        
                case CHANGED:
                {
                    HashMap<String,Object> pairs = new HashMap<String,Object>();
                    
                    pairs.put("@ROWID",lw.getROWID());
                    pairs.put("@csvid",lw.getcsvid());
                    pairs.put("@ErrorID",lw.getErrorID());
                    pairs.put("@Name",lw.getName());
                    pairs.put("@Timestamp",lw.getTimestamp());
                    pairs.put("@VisitStatus",lw.getVisitStatus());
                    
                    saveDatabase.updateRow(UpdateMedErrorNotifications, pairs);
                }
                break;
        
                case DELETED:
                
                    saveDatabase.deleteRow(lw.getROWID(), "MedErrorNotifications");
               
                    break;
                default: break;
        }
        
        // Set after every branch, so saving the same object twice writes only once.
        lw.setLWState( LWBase.LWStates.UNCHANGED );
    }
    
    public static void saveLWList(IDatabase db, List<MedErrorNotifications> list)
    {
        List<MedErrorNotifications> removeList = new ArrayList<MedErrorNotifications>();
        for(MedErrorNotifications lw : list)
        {
            // Collected before saveLW resets the state, since afterwards deleted entries look the
            // same as unchanged ones.
            if(lw.getLWState() == LWBase.LWStates.DELETED)
            removeList.add(lw);
            
            saveLW(db,lw);
        }
        // Done after the loop because removing during the for-each would throw
        // ConcurrentModificationException.
        for(int i=0;i< removeList.size();i++)
        list.remove(removeList.get(i));
    }

    
    /**
     * Returns all notifications with the given csvid, or an empty list.
     */
    public List<MedErrorNotifications> loadByCsvid(int csvid)
    {
    	IQuery query = _db.createQuery(SelectMedErrorNotifications + " where csvid = @csvid");
    	query.addParameter("@csvid", csvid);
    	return MedErrorNotificationsQuery.fillListFromCursor(_db.execQuery(query));
    			
    }    
    
    
    public List<MedErrorNotifications> loadByErrorID(int ErrorID)
    {
    	IQuery query = _db.createQuery(SelectMedErrorNotifications + " WHERE ErrorID = @ErrorID");
    	query.addParameter("@ErrorID", ErrorID);
    	return MedErrorNotificationsQuery.fillListFromCursor(_db.execQuery(query));
    }

	/**
	 * Removes all notifications for the error in one statement; already loaded objects are not
	 * updated.
	 */
	public void deleteNotificationByErrorID(int errorID) {
		IQuery query = _db.createQuery("DELETE FROM MedErrorNotifications WHERE ErrorID = @ErrorID");
    	query.addParameter("@ErrorID", errorID);
    	_db.execNonQuery(query);
	}

}
