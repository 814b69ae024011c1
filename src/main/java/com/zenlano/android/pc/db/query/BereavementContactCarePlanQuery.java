/*
 * Loads, inserts, updates and deletes BereavementContactCarePlan rows, keyed by ROWID. Reads go
 * through loadByEpiid or loadByCsvid, which bind one parameter to the shared SELECT and map the
 * cursor with fillListFromCursor and fillFromCursor, leaving every object UNCHANGED. Writes go
 * through saveLW, which picks an INSERT, UPDATE or delete from the object's state and then resets
 * the state to UNCHANGED. saveLWList applies saveLW to a whole list and drops deleted entries from
 * it afterwards.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.BereavementContactCarePlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class  BereavementContactCarePlanQuery extends BaseQuery
{
    public static final String SelectBereavementContactCarePlan = "SELECT ROWID AS ROWID,bccid AS bccid,csvid AS csvid,details AS details,epiid AS epiid,VisitStatus AS VisitStatus FROM BereavementContactCarePlan as BCCP ";

    /**
     * Parameter names carry the @ prefix, so saveLW must put map keys spelled exactly this way.
     * ROWID is not listed; saveLW takes the new id from insertRow's return value.
     */
    public static final String InsertBereavementContactCarePlan = " INSERT INTO BereavementContactCarePlan ( bccid,csvid,details,epiid,VisitStatus) VALUES (@bccid,@csvid,@details,@epiid,@VisitStatus)";

    public static final String UpdateBereavementContactCarePlan = " UPDATE BereavementContactCarePlan SET bccid = @bccid,csvid = @csvid,details = @details,epiid = @epiid,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";


    public BereavementContactCarePlanQuery(IDatabase db)
    {
        super(db);
    }

    public static BereavementContactCarePlan fillFromCursor(IQueryResult curs)
    {
        BereavementContactCarePlan lw = new BereavementContactCarePlan(
           curs.getIntAt("ROWID"),
           curs.getIntAt("bccid"),
           curs.getIntAt("csvid"),
           curs.getStringAt("details"),
           curs.getIntAt("epiid"),
           curs.getCharAt("VisitStatus")
        );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<BereavementContactCarePlan> fillListFromCursor(IQueryResult curs)
    {
        List<BereavementContactCarePlan> list = new ArrayList<BereavementContactCarePlan>(curs.getRowCount());
        while (curs.moveNext())
        {
            list.add(fillFromCursor(curs));
        }
        curs.close();
        return list;
    }

    /**
    insert/update/delete the BereavementContactCarePlan object
     */
    public static void saveLW(IDatabase db, BereavementContactCarePlan lw)
    {
        // A plain BaseQuery on the passed database supplies insertRow, updateRow and deleteRow, so
        // no BereavementContactCarePlanQuery instance is needed.
        BaseQuery query = new BaseQuery(db);
        Map<String, Object> parameterMap;
        switch(lw.getLWState())
        {
            case NEW:
                parameterMap = new HashMap<String, Object>();
                parameterMap.put("@bccid", lw.getbccid());
                parameterMap.put("@csvid", lw.getcsvid());
                parameterMap.put("@details", lw.getdetails());
                parameterMap.put("@epiid", lw.getepiid());
                parameterMap.put("@VisitStatus", lw.getVisitStatus());
                long newID = query.insertRow(InsertBereavementContactCarePlan, parameterMap);
                // Stores the new row id on the object so later CHANGED or DELETED saves target
                // this row; the long id is narrowed to int for setROWID.
                lw.setROWID((int)newID);
                break;

            case CHANGED:
                parameterMap = new HashMap<String, Object>();
                parameterMap.put("@ROWID", lw.getROWID());
                parameterMap.put("@bccid", lw.getbccid());
                parameterMap.put("@csvid", lw.getcsvid());
                parameterMap.put("@details", lw.getdetails());
                parameterMap.put("@epiid", lw.getepiid());
                parameterMap.put("@VisitStatus", lw.getVisitStatus());
                query.updateRow(UpdateBereavementContactCarePlan, parameterMap);
                break;
            case DELETED:
                query.deleteRow(lw.getROWID(), "BereavementContactCarePlan");
                break;

            // UNCHANGED, or any other state, writes nothing.
            default:
                break;
        }
        // Runs for every state, so after a save the object counts as in sync with the table; a
        // DELETED object also ends up UNCHANGED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    // allows batch saving of each line within the list
    public static void saveLWList(IDatabase db, List<BereavementContactCarePlan> lwList)
    {
    	// Deleted items are collected before saveLW runs because saveLW resets their state to
    	// UNCHANGED, after which they could no longer be told apart.
    	List<BereavementContactCarePlan> deleteList = new ArrayList<BereavementContactCarePlan>();
        for (BereavementContactCarePlan lw : lwList) 
        {
        	if (lw.getLWState() == LWBase.LWStates.DELETED)
        		deleteList.add(lw);
            saveLW(db,lw);
        }
        // Removal waits until the loop ends because removing from lwList while the for-each walks
        // it would throw ConcurrentModificationException on the standard list types. Example: a
        // list of three whose second item is DELETED saves all three, then shrinks to two.
        for(int x=0;x<deleteList.size();x++)
        	lwList.remove(deleteList.get(x));
    }
    
    //Get all the BereavementContactCarePlan by Episode Id
    public List<BereavementContactCarePlan> loadByEpiid(int epiid)
    {
        // Returns every plan row for the episode, or an empty list if there are none; the cursor
        // is closed inside fillListFromCursor.
        StringBuilder sSQL = new StringBuilder()
			.append(SelectBereavementContactCarePlan)
			.append(" where epiid = @epiid");
    	IQuery sql = _db.createQuery(sSQL.toString());
        sql.addParameter("@epiid", epiid);
        return BereavementContactCarePlanQuery.fillListFromCursor(_db.execQuery(sql));
    }
    
    //Get all the BereavementContactCarePlan by csvid
    public List<BereavementContactCarePlan> loadByCsvid(int csvid)
    {
        // Same flow as loadByEpiid, but filtered on csvid instead.
        StringBuilder sSQL = new StringBuilder()
                .append(SelectBereavementContactCarePlan)
                .append(" where csvid = @csvid");
        IQuery sql = _db.createQuery(sSQL.toString());
        sql.addParameter("@csvid", csvid);
        return BereavementContactCarePlanQuery.fillListFromCursor(_db.execQuery(sql));
    }
    
}
