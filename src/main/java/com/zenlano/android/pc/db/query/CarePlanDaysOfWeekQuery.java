/*
 * Reads CarePlanDaysOfWeek rows into CarePlanDaysOfWeek objects and writes them back according to
 * their LW state. Each object read from a cursor starts UNCHANGED. saveLW then inserts, updates or
 * deletes the row by that state and resets the state to UNCHANGED. saveLWList runs saveLW over a
 * list and afterwards drops the deleted entries from it. The instance methods use the
 * constructor's database to load or delete every row for one episode id.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanDaysOfWeek;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a wrapper for all care plan days of week queries.
 */
public final class CarePlanDaysOfWeekQuery extends BaseQuery 
{
    public CarePlanDaysOfWeekQuery(IDatabase db) 
    {
        super(db);
    }

    /**
     * Ends with a space so a WHERE clause can be appended directly; its column names are the ones
     * fillFromCursor reads.
     */
    private static final String SELECT_SQL_FRAGMENT = 
        "SELECT ROWID, cpserviceid, csvid, DaysOfWeekId, epiid, VisitStatus FROM CarePlanDaysOfWeek CPDOW ";

    public static CarePlanDaysOfWeek fillFromCursor(final IQueryResult r)
    {
    	CarePlanDaysOfWeek cmd = new CarePlanDaysOfWeek(r.getLongAt("ROWID"),
    													r.getIntAt("cpserviceid"),
    													r.getIntAt("csvid"),
    													r.getIntAt("DaysOfWeekId"),
    													r.getIntAt("epiid"),
    													r.getCharAt("VisitStatus"));
    	// The new object matches its row, so saveLW on it hits no case of the switch and issues no
    	// SQL.
    	cmd.setLWState(LWBase.LWStates.UNCHANGED);
    	
    	return cmd;
    }

    protected static List<CarePlanDaysOfWeek> fillListFromCursor(final IQueryResult r)
    {
    	// The finally block closes the cursor even if reading a row throws; the row count only
    	// sets the list's starting capacity.
    	try
    	{
	    	final int rowCount = r.getRowCount();
	    	final List<CarePlanDaysOfWeek> list = new ArrayList<CarePlanDaysOfWeek>(rowCount);
	    	
	    	while (r.moveNext())
	    	{
	    		list.add(fillFromCursor(r));
	    	}
	    	
	    	return list;
    	}
    	finally
    	{
    		r.close();
    	}
    }    
    
    private static final String INSERT_SQL_STATEMENT =
    	"INSERT INTO CarePlanDaysOfWeek (cpserviceid, csvid, DaysOfWeekId, epiid, VisitStatus) " +
    	"VALUES (@cpserviceid, @csvid, @DaysOfWeekId, @epiid, @VisitStatus)";
    private static final String UPDATE_SQL_STATEMENT =
		"UPDATE CarePlanDaysOfWeek " +
		"SET cpserviceid=@cpserviceid, csvid=@csvid, " +
		"DaysOfWeekId=@DaysOfWeekId, epiid=@epiid, VisitStatus=@VisitStatus " +
		"WHERE ROWID=@ROWID";
		
	public static void saveLW(final IDatabase db, final CarePlanDaysOfWeek dow)
	{
		switch (dow.getLWState())
		{
			case NEW:
				{
					final Map<String, Object> d = getSchemaFieldsFromLW(dow);
					// Stores the value insertRow returns as the row id, so later CHANGED or
					// DELETED saves target this row.
					dow.setROWID(insertRow(db,INSERT_SQL_STATEMENT,d));
				}
				break;
				
			case CHANGED:
				{
					final Map<String, Object> d = getSchemaFieldsFromLW(dow);
					// ROWID is added only for updates, since the UPDATE's WHERE clause needs it
					// and the INSERT has no such placeholder.
					d.put("@ROWID", dow.getROWID());
					updateRow(db,UPDATE_SQL_STATEMENT,d);
				}
				break;
				
			case DELETED:
				deleteRow(db,dow.getROWID(),"CarePlanDaysOfWeek");
				break;
		}
				
		// Runs for every state, DELETED included, so saving the same object a second time does
		// nothing.
		dow.setLWState(LWBase.LWStates.UNCHANGED);
	}

    private static Map<String, Object> getSchemaFieldsFromLW(final CarePlanDaysOfWeek dow) 
    {
        final Map<String, Object> d = new HashMap<String, Object>();
        d.put("@cpserviceid", dow.getCpserviceid());
        d.put("@csvid", dow.getCsvid());
        d.put("@DaysOfWeekId", dow.getDaysOfWeekId());
        d.put("@epiid", dow.getEpiid());
        d.put("@VisitStatus", dow.getVisitStatus());
        return d;
    }
    
	public static void saveLWList(final IDatabase db,final List<CarePlanDaysOfWeek> list)
	{
	    final List<CarePlanDaysOfWeek> markedForDelete = new ArrayList<CarePlanDaysOfWeek>();
	    
		// Deleted items are collected first because saveLW resets their state, and removing them
		// inside this for-each would change the list while it is being iterated.
		for (CarePlanDaysOfWeek dow : list)
		{
		    if (dow.getLWState() == LWBase.LWStates.DELETED)
		    {
		        markedForDelete.add(dow);
		    }
		    
			saveLW(db,dow);
		}
		
		for (CarePlanDaysOfWeek dow : markedForDelete)
		{
		    // Now we have to remove from memory
		    list.remove(dow);
		}
	}
	
	public List<CarePlanDaysOfWeek> loadByCarePlanDaysOfWeek(final int epiid)
    {
	    final IQuery query = _db.createQuery(
			SELECT_SQL_FRAGMENT + " WHERE epiid=@epiid");

	    addEpisodeIdParam(query, epiid);
	
	    return CarePlanDaysOfWeekQuery.fillListFromCursor(_db.execQuery(query));
    }

    public void deleteCarePlanDaysOfWeek(final int epiid)
    {
        IQuery query = _db.createQuery("DELETE FROM CarePlanDaysOfWeek WHERE epiid=@epiid");

        addEpisodeIdParam(query, epiid);

        _db.execNonQuery(query);
    }

    private void addEpisodeIdParam(IQuery query, int epiid)
    {
        query.addParameter("@epiid", epiid);
    }
}
