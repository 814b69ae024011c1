/*
 * Maps rows of the NonvisitTime table, joined to its type table, to NonVisitTime objects and
 * writes them back. Loads go through fillListFromCursor, which builds each object with
 * fillFromCursor and marks it UNCHANGED. saveLW picks an insert, update or delete from the
 * object's LW state and then resets that state to UNCHANGED, so a caller edits objects, flags
 * them, and hands them to saveLWList. The remaining methods look up service lines, destination
 * addresses and a record by its times, which callers use to fill or find a record.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.NonVisitDestinationType;
import com.zenlano.pc.interfaces.lw.NonVisitTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NonVisitTimeQuery extends BaseQuery
{
    // Queries
    public final static String SelectNonVisitTime = "SELECT NT.ROWID AS ROWID," +
    		"branchcode AS branchcode,city AS city,NT.description AS description,endodo AS endodo,endtime AS endtime," +
    		"facilityID AS facilityID,facilityname AS facilityname,facilitytype AS facilitytype," +
    		"mileagepaymethod AS mileagepaymethod,Quantity AS Quantity,servicelineid AS servicelineid," +
    		"startodo AS startodo,starttime AS starttime,state AS state,street AS street," +
            "tripfees AS tripfees,typeid AS typeid,zip AS zip, NVT.description AS NVTDescription, NVT.ispaybyqty AS NVTIsPaybyQty, NVT.payable AS NVTPayable, NVT.productivitypoints AS NVTProductivitypoints" + " FROM "+"NonvisitTime as NT JOIN NonvisitTimeTypes as NVT ON NVT.id = NT.typeid";

    /**
     * Only service lines linked through AgentServiceLines with Active = 'Y' are returned; id and
     * description are the names loadAgentServiceLines reads.
     */
    public final static String SelectserviceLines = "SELECT ASL.servicelineid AS id, SL.description AS description FROM AgentServiceLines ASL"
                                                        + " INNER JOIN ServiceLines SL ON ASL.servicelineid = SL.id"
                                                        + " WHERE ASL.Active = 'Y'";

    public final static String SelectNonVisitTimeTypes = "SELECT id, description FROM NonvisitTimeTypes";
    
    public final static String InsertNonVisitTime = " INSERT INTO NonvisitTime ( branchcode,city,description,endodo,endtime,facilityID,facilityname,facilitytype,mileagepaymethod,Quantity,servicelineid,startodo,starttime,state,street,tripfees,typeid,zip) VALUES (@branchcode,@city,@description,@endodo,@endtime,@facilityID,@facilityname,@facilitytype,@mileagepaymethod,@Quantity,@servicelineid,@startodo,@starttime,@state,@street,@tripfees,@typeid,@zip)";
    /**
     * Overwrites every column of the row whose ROWID matches, so the object must already carry its
     * id from a load or an earlier insert.
     */
    public final static String UpdateNonVisitTime = " UPDATE NonvisitTime SET branchcode = @branchcode,city = @city,description = @description,endodo = @endodo,endtime = @endtime,facilityID = @facilityID,facilityname = @facilityname,facilitytype = @facilitytype,mileagepaymethod = @mileagepaymethod,Quantity = @Quantity,servicelineid = @servicelineid,startodo = @startodo,starttime = @starttime,state = @state,street = @street,tripfees = @tripfees,typeid = @typeid,zip = @zip WHERE ROWID = @ROWID";

    
    public NonVisitTimeQuery(IDatabase db)
    {
        super(db);
    }

    // Filling
    public static NonVisitTime fillFromCursor(IQueryResult cursor)
    {
        // Columns are read by their aliases in SelectNonVisitTime, so any query passed here must
        // use the same aliases; the last four values come from the joined type row and saveLW
        // never writes them back.
        NonVisitTime ret = new NonVisitTime(
                cursor.getIntAt("ROWID"),
                cursor.getStringAt("branchcode"),
                cursor.getStringAt("city"),
                cursor.getStringAt("description"),
                cursor.getIntAt("endodo"),
                cursor.getDateTimeAt("endtime"),
                cursor.getStringAt("facilityID"),
                cursor.getStringAt("facilityname"),
                cursor.getIntAt("facilitytype"),
                cursor.getStringAt("mileagepaymethod"),
                cursor.getDoubleAt("Quantity"),
                cursor.getIntAt("servicelineid"),
                cursor.getIntAt("startodo"),
                cursor.getDateTimeAt("starttime"),
                cursor.getStringAt("state"),
                cursor.getStringAt("street"),
                cursor.getDoubleAt("tripfees"),
                cursor.getIntAt("typeid"),
                cursor.getStringAt("zip"),
                (cursor.getStringAt("NVTDescription")),
                (cursor.getCharAt("NVTIsPaybyQty")),
                (cursor.getCharAt("NVTPayable")),
                cursor.getDoubleAt("NVTProductivitypoints")
        );
        // A freshly loaded object matches its row, so saveLW will not write it until its state is
        // changed.
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    }
    
    public static List<NonVisitTime> fillListFromCursor(IQueryResult results)
    {
        // Sized from the row count so the list need not grow while filling; an empty result gives
        // an empty list, and the cursor is closed here so callers must not read it afterwards.
        List<NonVisitTime> ret = new ArrayList<NonVisitTime>(
                results.getRowCount());
        while (results.moveNext())
            ret.add(fillFromCursor(results));

        results.close();
        return ret;        
    }

    // Saving
    public static void saveLW(IDatabase db,NonVisitTime lw) 
    {
        BaseQuery query = new BaseQuery(db);
        // Only NEW, CHANGED and DELETED issue SQL; any other state does nothing in the switch but
        // still reaches the reset below.
        switch (lw.getLWState())
        {
            case NEW: 
                HashMap<String,Object> insertParameterValues = new HashMap<String,Object>();
                insertParameterValues.put("@branchcode", lw.getbranchcode());
                insertParameterValues.put("@city", lw.getcity());
                insertParameterValues.put("@description", lw.getdescription());
                insertParameterValues.put("@endodo", lw.getendodo());
                insertParameterValues.put("@endtime", lw.getendtime());
                insertParameterValues.put("@facilityID", lw.getfacilityID());
                insertParameterValues.put("@facilityname", lw.getfacilityname());
                insertParameterValues.put("@facilitytype", lw.getfacilitytype());
                insertParameterValues.put("@mileagepaymethod", lw.getmileagepaymethod());
                insertParameterValues.put("@Quantity", lw.getQuantity());
                insertParameterValues.put("@servicelineid", lw.getservicelineid());
                insertParameterValues.put("@startodo", lw.getstartodo());
                insertParameterValues.put("@starttime", lw.getstarttime());
                insertParameterValues.put("@state", lw.getstate());
                insertParameterValues.put("@street", lw.getstreet());
                insertParameterValues.put("@tripfees", lw.gettripfees());
                insertParameterValues.put("@typeid", lw.gettypeid());
                insertParameterValues.put("@zip", lw.getzip());

                // The id returned by insertRow is narrowed to int and stored, so later updates and
                // deletes of this object target the new row.
                int id = (int)query.insertRow(InsertNonVisitTime, insertParameterValues);
                lw.setROWID(id);
                break;
            case CHANGED:
            	HashMap<String,Object> parameterValues = new HashMap<String,Object>();
                    
                parameterValues.put("@ROWID", lw.getROWID());
                parameterValues.put("@branchcode", lw.getbranchcode());
                parameterValues.put("@city", lw.getcity());
                parameterValues.put("@description", lw.getdescription());
                parameterValues.put("@endodo", lw.getendodo());
                parameterValues.put("@endtime", lw.getendtime());
                parameterValues.put("@facilityID", lw.getfacilityID());
                parameterValues.put("@facilityname", lw.getfacilityname());
                parameterValues.put("@facilitytype", lw.getfacilitytype());
                parameterValues.put("@mileagepaymethod", lw.getmileagepaymethod());
                parameterValues.put("@Quantity", lw.getQuantity());
                parameterValues.put("@servicelineid", lw.getservicelineid());
                parameterValues.put("@startodo", lw.getstartodo());
                parameterValues.put("@starttime", lw.getstarttime());
                parameterValues.put("@state", lw.getstate());
                parameterValues.put("@street", lw.getstreet());
                parameterValues.put("@tripfees", lw.gettripfees());
                parameterValues.put("@typeid", lw.gettypeid());
                parameterValues.put("@zip", lw.getzip());
                
                query.updateRow(UpdateNonVisitTime, parameterValues);
                break;
            case DELETED:
                // Deletes by ROWID from NonvisitTime; the object itself stays in memory, and
                // saveLWList is what drops it from its list.
                query.deleteRow(lw.getROWID(), "NonvisitTime");
                break;
        }
        // Reset after every branch, so saving the same object twice without new edits issues no
        // second write; a deleted object also ends up UNCHANGED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);   
    }
    
    public static void saveLWList(IDatabase db,List<NonVisitTime> nonvisittime)
    {
        // Deleted items are collected before saveLW runs because saveLW resets their state to
        // UNCHANGED, after which they could no longer be told apart.
        List<NonVisitTime> deleted = new ArrayList<NonVisitTime>();
        for (NonVisitTime nvt : nonvisittime)
        {
            if( nvt.getLWState()== LWBase.LWStates.DELETED )
                deleted.add(nvt);
            saveLW(db,nvt);
        }
        // Removal waits until the loop is done, since removing from the list while the for-each is
        // iterating it would break that iteration.
        for(int i = 0; i < deleted.size();i++)
            nonvisittime.remove(deleted.get(i));
    }
    
    public List<NonVisitTime> loadNonVisitTime() 
    {
        // Returns every record, with no filter and no ORDER BY, so the order is whatever the
        // database yields.
        return fillListFromCursor(_db.execQuery(_db.createQuery(SelectNonVisitTime)));
    }
    
    public HashMap<Integer, String> loadAgentServiceLines()
    {
        // Keyed by service line id; if the join yields the same id twice, the later description
        // replaces the earlier one.
        HashMap<Integer, String> serviceLines  = new HashMap<Integer, String>();
        IQueryResult result = _db.execQuery(_db.createQuery(SelectserviceLines));
        while(result.moveNext())   
            serviceLines.put(result.getIntAt("id"), result.getStringAt("description"));
        
        result.close();
        return serviceLines;
    }

    /**
     * Fills the facility and address fields of nonVisitTime for the chosen destination: for a
     * branch office droveToId is the branch code, while for a worker's home the row is picked by
     * agentId and droveToId is not used.
     */
    public void getDroveToInfoFor(String droveToId, int droveToTypeId, int agentId, NonVisitTime nonVisitTime){
    	
    	IQuery sql = null;
    	
    	if (droveToTypeId == NonVisitDestinationType.BRANCH_OFFICE.Code)
    	{
    		sql = _db.createQuery("SELECT Name, Street, City, State, Zip FROM Branches WHERE code = @code");
    		sql.addParameter("@code", droveToId);
    		// facilityID is set before the lookup, so it is kept even when no branch row matches.
    		nonVisitTime.setfacilityID(droveToId);

    	}
    	else if (droveToTypeId == NonVisitDestinationType.WORKER_HOME.Code)
    	{
    		sql = _db.createQuery("SELECT FullName, Street, City, State, Zip FROM Agents WHERE AgentId = @id");
    		sql.addParameter("@id", agentId);
    		nonVisitTime.setfacilityID(String.valueOf(agentId));
    		
    	}
    	
    	// For any other destination type sql stays null and nonVisitTime is left untouched.
    	if (sql != null){
    		IQueryResult result = _db.execSingleResult(sql);
    		// When no row matches, the name and address fields keep whatever values they had.
    		if(result.hasRows()) {
    		   // Columns are read by position, so both SELECTs must keep the order name, street,
    		   // city, state, zip; Name and FullName both land in facilityname.
    		   nonVisitTime.setfacilityname(result.getStringAt(0));
   		       nonVisitTime.setstreet(result.getStringAt(1));
   		       nonVisitTime.setcity(result.getStringAt(2));
   		       nonVisitTime.setstate(result.getStringAt(3));
   		       nonVisitTime.setzip(result.getStringAt(4));
   		    }
   		
   		    result.close();
    	}
    }
    
    public NonVisitTime loadByTime(HDateTime startTime, HDateTime endTime)
    {
    	// Both times must match exactly; if several records share them only the first row returned
    	// is used, and null comes back when none match.
    	IQuery query = _db.createQuery(SelectNonVisitTime	+ " WHERE starttime = @starttime and endtime = @endtime");
    	query.addParameter("@starttime", startTime);
    	query.addParameter("@endtime", endTime);

    	NonVisitTime ret = null;
    	IQueryResult result = _db.execQuery(query);
    	if(result.moveNext())
    		ret = fillFromCursor(result);
    	result.close();
    	return ret;
    }    
}
