/*
 * Reads and writes CarePlanHeader rows and tests whether an episode has headers of two kinds.
 * saveLW builds a parameter map from the header's getters and runs an insert, update or delete
 * through a BaseQuery wrapping the given database. It chooses the statement by LW state and then
 * resets the state to UNCHANGED. The static helpers take the database directly: one deletes every
 * header of an episode, and two test for rows whose csvid is above zero or exactly -1.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CarePlanHeaderQuery extends BaseQuery{

	public CarePlanHeaderQuery(IDatabase db)
	{
		super(db);
	}
	
	public static final String SelectCarePlan = "SELECT ROWID AS ROWID,careplanheaderid AS careplanheaderid,csvid AS csvid,epiid AS epiid,VisitStatus AS VisitStatus, dateentered as dateentered FROM CarePlanHeader as CPH ";
	
	/**
	 * The column names match the aliases in SelectCarePlan; each header built here starts
	 * UNCHANGED, so saving it before any edit writes nothing.
	 */
	public static CarePlanHeader fillFromCursor(final IQueryResult r)
	{
		final CarePlanHeader result = new CarePlanHeader
		( 
				/* ROWID  								*/ r.getIntAt("ROWID"),
				/* careplanheaderid  					*/ r.getStringAt("careplanheaderid"),
				/* epiid 								*/ r.getIntAt("epiid"),
				/* csvid 								*/ r.getIntAt("csvid"),
				/* dateentered 							*/ r.getDateTimeAt("dateentered"),
				/* VisitStatus 							*/ r.getCharAt("VisitStatus")
		);
		
		result.setLWState(LWBase.LWStates.UNCHANGED);
		
		return result;
		
	}
	
	public static List<CarePlanHeader> fillListFromCursor(final IQueryResult r)
	{
		final List<CarePlanHeader> result = new ArrayList<CarePlanHeader>(r.getRowCount());
		
		while (r.moveNext())
     		result.add(CarePlanHeaderQuery.fillFromCursor(r));
		
	    r.close();

		return result;
	}
	
	public static final  String InsertCarePlan = " INSERT INTO CarePlanHeader ( careplanheaderid,csvid,epiid,VisitStatus,dateentered) " +
												 "VALUES (@careplanheaderid,@csvid,@epiid,@VisitStatus,@dateentered)";		
	
	public static final String UpdateCarePlan = " UPDATE CarePlanHeader " +
											    "SET careplanheaderid = @careplanheaderid,csvid = @csvid,epiid = @epiid,VisitStatus = @VisitStatus,dateentered = @dateentered " +
											    "WHERE ROWID = @ROWID";
	
	public static void saveLW(final IDatabase db,final CarePlanHeader  lw)
	{
		// A short-lived BaseQuery gives this static method the instance insert, update and delete
		// helpers for the passed database.
		final BaseQuery query = new BaseQuery(db);
		
		switch (lw.getLWState())
		{
			case NEW:
				final HashMap<String, Object> d = new HashMap<String, Object>();
				
				d.put("@careplanheaderid",lw.getCarePlanHeaderId());
				d.put("@epiid",lw.getEpiid());
				d.put("@csvid",lw.getCsvid());
				d.put("@VisitStatus",lw.getVisitStatus());
				d.put("@dateentered",lw.getEnteredDate());
				
				// Keeps the inserted row's id, cast to int, so later updates and deletes of this
				// header match that row.
				lw.setROWID((int) query.insertRow(InsertCarePlan,d));
				
				break;
				
			case CHANGED:
				final HashMap<String, Object> d1 = new HashMap<String, Object>();
				
				d1.put("@ROWID",lw.getROWID());
				d1.put("@careplanheaderid",lw.getCarePlanHeaderId());
				d1.put("@epiid",lw.getEpiid());
				d1.put("@csvid",lw.getCsvid());
				d1.put("@VisitStatus",lw.getVisitStatus());
				d1.put("@dateentered",lw.getEnteredDate());
				// The map holds every column plus @ROWID, one entry per placeholder in
				// UpdateCarePlan.
				query.updateRow(UpdateCarePlan,d1);
				
				break;
				
			case DELETED:
				query.deleteRow(lw.getROWID(),"CarePlanHeader");
				break;
		}
				
		// Reached for every state, so a header saved as NEW or DELETED is treated as unchanged
		// afterwards.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}

    public static void removeAllByEpiid(IDatabase database,
                                        int epiid)
    {
        final IQuery query = database.createQuery("DELETE FROM CarePlanHeader WHERE (epiid=@epiid)");

        query.addParameter("@epiid", epiid);

        database.execNonQuery(query);
    }
    
    public static boolean hasCarePlanInVisit(final IDatabase database,
    								         int epiid)
    {
    // Only rows with a positive csvid count here, so rows stored with csvid -1 are ignored.
    final IQuery query = database.createQuery(
    SelectCarePlan + " WHERE CPH.epiid = @epiid AND CPH.csvid > 0");
    
    query.addParameter("@epiid", epiid);
    
    final IQueryResult result = database.execQuery(query);

    // Only whether a row exists matters; the cursor is closed before returning.
    final boolean hasRows = result.hasRows();
    
    result.close();
    
    return hasRows;
    }
    
    public static boolean hasCarePlanOutOfVisit(final IDatabase database,
    								         	int epiid)
    {
	    // Counterpart of hasCarePlanInVisit: only csvid exactly -1 counts, so a row with csvid 0
	    // satisfies neither method.
	    final IQuery query = database.createQuery(
	    		SelectCarePlan + " WHERE CPH.epiid = @epiid AND CPH.csvid = -1");
	    
	    query.addParameter("@epiid", epiid);
	    
	    final IQueryResult result = database.execQuery(query);
	
	    final boolean hasRows = result.hasRows();
	    
	    result.close();
	    
	    return hasRows;
    }
}
