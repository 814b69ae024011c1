/*
 * Reads and writes rows of the PointCareInfo table, each a variable name, its value and a visit
 * status. Each object carries an LW state: saveLW turns that state into an insert, update or
 * delete, then resets it to UNCHANGED. saveLWList applies this to a whole list and drops the
 * deleted entries. The instance methods empty the table or add a name/value pair stamped as a
 * complete visit.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.PointCareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contains the queries for the PointCareInfo table 
 * Use a seperate object for each "row" returned contained 
 * in a list. 
 */
public final class PointCareInfoQuery extends BaseQuery
{

    public PointCareInfoQuery(final IDatabase db) {
        super(db);
    }

    /**
     * Maps only the current row, so the query must return columns named ROWID, value, variablename
     * and VisitStatus.
     */
    public static PointCareInfo fillFromCursor(final IQueryResult dbRow) {
        PointCareInfo obj = new PointCareInfo(
            dbRow.getIntAt("ROWID"),     // int ROWID
            dbRow.getStringAt("value"),     // String value
            dbRow.getStringAt("variablename"),     // String variablename
            dbRow.getCharAt("VisitStatus")     // char VisitStatus
        );
        obj.setLWState(LWBase.LWStates.UNCHANGED); 
        return obj;
    }  

    public static List<PointCareInfo> fillListFromCursor(final IQueryResult dbResult) {
        final List<PointCareInfo> list = new ArrayList<PointCareInfo>(dbResult.getRowCount());
    
        while(dbResult.moveNext()) list.add(fillFromCursor(dbResult));

        dbResult.close();
    
        return list;
    }

    private final static String InsertPointCareInfo = "INSERT INTO PointCareInfo (" + 
        "value," + 
        "variablename," + 
        "VisitStatus" + 
        ") VALUES (" + 
        "@variablevalue," + 
        "@variablename," + 
        "@VisitStatus" + 
        ")";

    private final static String UpdatePointCareInfo = "UPDATE PointCareInfo SET " + 
        "value=@variablevalue," + 
        "variablename=@variablename," + 
        "VisitStatus=@VisitStatus " + 
        "WHERE ROWID=@ROWID";

    public static void saveLW(final IDatabase writeableDb, final PointCareInfo lw) {

        // The method is static, so it takes the writable database as a parameter and wraps it in a
        // new BaseQuery to reach the insert, update and delete helpers.
        final BaseQuery saveQuery = new BaseQuery(writeableDb);

        switch (lw.getLWState()) {
            case NEW:
            {
                final HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("@variablevalue", lw.getvalue());
                params.put("@variablename", lw.getvariablename());
                params.put("@VisitStatus", lw.getVisitStatus());
                // Stores the new row id on the object, narrowed from long to int, so a later
                // CHANGED or DELETED save can address the row.
                lw.setROWID((int)saveQuery.insertRow(InsertPointCareInfo,params));
                break;
            }
            case CHANGED:
            {
                final HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("@variablevalue", lw.getvalue());
                params.put("@variablename", lw.getvariablename());
                params.put("@VisitStatus", lw.getVisitStatus());                
                params.put("@ROWID", lw.getROWID());
                // Writes all three columns back to the row whose ROWID the object holds.
                saveQuery.updateRow(UpdatePointCareInfo,params);
                break;
            }
            case DELETED:
            {
                saveQuery.deleteRow(lw.getROWID(), "PointCareInfo");
                break;
            }
            default:
                break; // do nothing if unchanged, or any other states not recognized
        }
        // Deleted objects end up UNCHANGED as well, so a caller can no longer tell them apart
        // after saving.
        lw.setLWState(LWBase.LWStates.UNCHANGED); // always mark the item as unchanged after saving
    }

    // Saves every item, then removes the deleted ones from the list
    public static void saveLWList(final IDatabase writeableDb, List<PointCareInfo> lwList) {
        
        // Deleted items are noted before saveLW resets their state. They are removed only after
        // the loop, because removing from lwList inside the for-each can throw a
        // ConcurrentModificationException.
        final List<PointCareInfo> removeList = new ArrayList<PointCareInfo>();
        
        // populate a list of any removed items
        for (final PointCareInfo listItem: lwList){
            if (listItem.getLWState() == LWBase.LWStates.DELETED) removeList.add(listItem);
            saveLW(writeableDb, listItem);
        }
        
        // clean up the main list by removing any deleted members after everything else is saved
        for (int i=0; i< removeList.size(); i++){
            final PointCareInfo item = removeList.get(i);
            lwList.remove(item);
        }
    }
	
	public void deleteAll()
	{
        _db.execNonQuery(_db.createQuery("DELETE FROM PointCareInfo"));
	}
	
	public void insertEntry(final String name, final String value)
	{
		// Adds a new row without checking for an existing entry with the same name, and always
		// stamps it with the Complete visit status code.
		final IQuery insQuery = _db.createQuery(InsertPointCareInfo);
        insQuery.addParameter("@variablevalue", value);
        insQuery.addParameter("@variablename", name);
        insQuery.addParameter("@VisitStatus", VisitStatus.Complete.Code);
        _db.execNonQuery(insQuery);
	}

}
