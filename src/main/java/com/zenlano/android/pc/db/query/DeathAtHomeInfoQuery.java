/*
 * Maps DeathAtHomeInfo rows to objects and back. fillFromCursor builds one object from the current
 * row by column name, and fillListFromCursor walks a whole result the same way. saveLW chooses
 * insert, update or delete from the object's LW state, then sets the object back to UNCHANGED.
 * getSchemaFieldsFromLW supplies the @-named values that the insert and update statements expect.
 * The two instance loaders query by epiid or csvid and return the filled object, or null when the
 * single result has no rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.DeathAtHomeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A class to define all the queries for a particular
 * business object in one place.
 *
 */
public final class DeathAtHomeInfoQuery extends BaseQuery
{
    public DeathAtHomeInfoQuery(IDatabase database)
    {
        super(database);
    }
	
	 /**
     * Fills one <code>DeathAtHomeInfo</code> object from the current cursor item
     * and returns it.
     */
    public static DeathAtHomeInfo fillFromCursor(IQueryResult queryResult)
    {
        DeathAtHomeInfo Obj = new DeathAtHomeInfo(
                queryResult.getLongAt("ROWID"),
                queryResult.getIntAt("conditionid"), 
                queryResult.getIntAt("csvid"), 
                queryResult.getDateTimeAt("datetimeofdeath"), 
                queryResult.getDateAt("dischargedate"), 
                queryResult.getIntAt("epiid"), 
                queryResult.getIntAt("reasonid"), 
                queryResult.getIntAt("statusid"), 
                queryResult.getCharAt("visitstatus"));
       
        // Marked UNCHANGED so that saveLW does no database work for a freshly loaded object unless
        // its state is changed afterwards.
        Obj.setLWState(LWBase.LWStates.UNCHANGED);
        return Obj;
    }
    
    protected static List<DeathAtHomeInfo> fillListFromCursor(IQueryResult queryResult)
    {
        // The row count only presizes the list; rows are read until moveNext returns false, and
        // the result is closed here, so callers must not use it afterwards.
        List<DeathAtHomeInfo> list = new ArrayList<DeathAtHomeInfo>(queryResult.getRowCount());
        
        while(queryResult.moveNext())
        {
            list.add(fillFromCursor(queryResult));
        }
        
        queryResult.close();
        return list;
    }

    // **************************************************
    // ************ Save / Insert / Update Methods *******
    // **************************************************
    private static final String InsertDeathAtHomeInfo =
      "INSERT INTO DeathAtHomeInfo (conditionid,csvid,datetimeofdeath,dischargedate,epiid,reasonid,statusid,visitstatus)" +
      " VALUES (@conditionid,@csvid,@datetimeofdeath,@dischargedate,@epiid,@reasonid,@statusid,@visitstatus)";

    /**
     * Every column is overwritten and the row is found by ROWID, so the object needs the ROWID it
     * got from an earlier insert or load.
     */
    private static final String UpdateDeathAtHomeInfo = 
        "UPDATE DeathAtHomeInfo SET conditionid=@conditionid,csvid=@csvid,datetimeofdeath=@datetimeofdeath,dischargedate=@dischargedate,epiid=@epiid,reasonid=@reasonid,statusid=@statusid,visitstatus=@visitstatus" +
        " WHERE ROWID=@ROWID";

    /**
     * Keys carry the @ prefix to match the placeholders in the insert and update strings. ROWID is
     * left out so the same map serves the insert, and saveLW adds it only for the update.
     */
    private static HashMap<String,Object> getSchemaFieldsFromLW(DeathAtHomeInfo deathAtHomeInfo)
    {
         HashMap<String, Object> schemaMap = new HashMap<String, Object>();
         
         schemaMap.put("@conditionid",deathAtHomeInfo.getConditionid());
	     schemaMap.put("@csvid",deathAtHomeInfo.getCsvid());
	     schemaMap.put("@datetimeofdeath",deathAtHomeInfo.getDatetimeofdeath());
	     schemaMap.put("@dischargedate",deathAtHomeInfo.getDischargedate());
	     schemaMap.put("@epiid",deathAtHomeInfo.getEpiid());
	     schemaMap.put("@reasonid",deathAtHomeInfo.getReasonid());
	     schemaMap.put("@statusid",deathAtHomeInfo.getStatusid()); 
	     schemaMap.put("@visitstatus",deathAtHomeInfo.getVisitstatus());
	 
	 
         return schemaMap;
    }
        
    /**
     * Saves one <code>DeathAtHomeInfo</code> object
     * 
     * @param database
     * @param deathAtHomeInfo
     */
    public static void saveLW(IDatabase database, DeathAtHomeInfo deathAtHomeInfo)
    {
        HashMap<String, Object> schemaFields;
        
        // NEW stores the ROWID that insertRow returns. CHANGED updates by ROWID. DELETED removes
        // the row by ROWID from the DeathAtHomeInfo table. UNCHANGED, or any other state, touches
        // nothing.
        switch(deathAtHomeInfo.getLWState())
        {
            case NEW:
                deathAtHomeInfo.setROWID(insertRow(database, InsertDeathAtHomeInfo, getSchemaFieldsFromLW(deathAtHomeInfo)));
                break;
                
            case CHANGED:
                schemaFields = getSchemaFieldsFromLW(deathAtHomeInfo);
                schemaFields.put("@ROWID", deathAtHomeInfo.getROWID());
                
                updateRow(database, UpdateDeathAtHomeInfo, schemaFields);
                break;
                
            case DELETED:
                deleteRow(database, deathAtHomeInfo.getROWID(), "DeathAtHomeInfo");
                break;
            
            case UNCHANGED:
            default:
                break;
        }
        
        // Every path ends in UNCHANGED, so saving the same object twice without changing it writes
        // only once.
        deathAtHomeInfo.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Updates a list of <code>DeathAtHomeInfo</code> objects into the database
     * 
     * @param database
     * @param deathAtHomeInfoList
     */
    public static void saveLWList(IDatabase database, List<DeathAtHomeInfo> deathAtHomeInfoList)
    {
        List<DeathAtHomeInfo> deletedItems = new ArrayList<DeathAtHomeInfo>();
        
        for(DeathAtHomeInfo deathAtHomeInfo : deathAtHomeInfoList)
        {
            // This check has to run before saveLW, because saveLW resets the state to UNCHANGED
            // and a deleted item could no longer be recognised afterwards.
            if (deathAtHomeInfo.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedItems.add(deathAtHomeInfo);
            }
            
            saveLW(database, deathAtHomeInfo);
        }
        
        //remove all deleted
        for(DeathAtHomeInfo removedItem : deletedItems)
        {
            // Deleted items are collected first and removed only after the loop, so the list is
            // not changed while the for-each is walking it. List.remove drops the first element
            // equal to the item.
            deathAtHomeInfoList.remove(removedItem);
        }
    }

  
    //**************************************************
    //***Select queries**************************************
    //**************************************************
    private static final String SelectDeathAtHomeInfo = 
        "SELECT ROWID,conditionid,csvid,datetimeofdeath,dischargedate,epiid,reasonid,statusid,visitstatus FROM DeathAtHomeInfo DAHI ";

    public DeathAtHomeInfo loadByDeathAtHomeInfoEpiid(int epiid)
    {
        String query = SelectDeathAtHomeInfo +
                " WHERE epiid=@epiid";
    
        IQuery q = _db.createQuery(query);
        
        q.addParameter("@epiid", epiid);

        // The single result is read straight away, with no moveNext call before fillFromCursor.
        IQueryResult qr = _db.execSingleResult(q);
        
        //We need to check if qr has rows because SingleResult will return a query result even if there are no rows
        if (qr.hasRows())
        {
            // The object is filled before close because fillFromCursor reads from the still-open
            // result.
            DeathAtHomeInfo info = fillFromCursor(qr);
            qr.close();
            return info;
        }
        
        //If we have no rows, close the qr and return null
        qr.close();
        return null;
    }

        public DeathAtHomeInfo loadByDeathAtHomeInfoCsvid(int csvid)
    {
        String query = SelectDeathAtHomeInfo +
                " WHERE csvid=@csvid";
    
        IQuery q = _db.createQuery(query);
        
        q.addParameter("@csvid", csvid);

        IQueryResult qr = _db.execSingleResult(q);
        // The finally block closes the result whether a row is returned, null is returned, or
        // fillFromCursor throws.
        try
        {
            //We need to check it has rows because SingleResult will return a query even if there
            //are no rows
            if (qr.hasRows())
            {
                return fillFromCursor(qr);
            }
            
            return null;
        }
        finally
        {
            qr.close();
        }
    }
}
