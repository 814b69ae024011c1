/*
 * Maps rows of the PatientCLIALabTests table to PatientCLIALabTests objects and writes them back
 * according to each object's LW state. The load methods append a WHERE clause to the shared
 * SELECT, bind their parameter and pass the result to fillListFromCursor, which builds each object
 * through fillFromCursor and closes the reader. saveLW turns a NEW object into an INSERT, a
 * CHANGED one into an UPDATE by ROWID and a DELETED one into a row delete, then marks it
 * UNCHANGED; saveLWList does this for a whole list and drops the deleted objects from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCLIALabTests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientCLIALabTestsQuery extends BaseQuery
{
    public PatientCLIALabTestsQuery(IDatabase db)
    {
        super(db);
    }
    
	/**
	 * The trailing space matters, since the load methods append their WHERE clauses directly and
	 * the epiid-without-csvid query adds its clause with no leading space. fillFromCursor reads
	 * columns by these alias names, so renaming an alias breaks the mapping.
	 */
	public static final String SelectPatientCLIALabTests = "SELECT ROWID AS ROWID,csvid AS csvid,dxcode AS dxcode,epiid AS epiid,quantity AS quantity,testdate AS testdate,testid AS testid,transtype AS transtype,VisitStatus AS VisitStatus, workerid as workerid FROM PatientCLIALabTests as PCLIALT ";
    /**
     * ROWID is left out so the database assigns it; saveLW stores the value returned by insertRow
     * back on the object.
     */
    public static final String InsertPatientCLIALabTests = " INSERT INTO PatientCLIALabTests ( csvid,dxcode,epiid,quantity,testdate,testid,transtype,VisitStatus,workerid) VALUES (@csvid,@dxcode,@epiid,@quantity,@testdate,@testid,@transtype,@VisitStatus,@workerid)";
    public static final String UpdatePatientCLIALabTests = " UPDATE PatientCLIALabTests SET csvid = @csvid,dxcode = @dxcode,epiid = @epiid,quantity = @quantity,testdate = @testdate,testid = @testid,transtype = @transtype,VisitStatus = @VisitStatus, workerid = @workerid WHERE ROWID = @ROWID";

	public static PatientCLIALabTests fillFromCursor(final IQueryResult reader)
	{
	    // Columns are read by name rather than position, so only the aliases must match, not their
	    // order in the SELECT.
	    final PatientCLIALabTests item = new PatientCLIALabTests(
	            reader.getIntAt("ROWID"),
	            reader.getIntAt("csvid"),
	            reader.getIntAt("dxcode"),
	            reader.getIntAt("epiid"),
	            reader.getIntAt("quantity"),
	            reader.getDateTimeAt("testdate"),
	            reader.getIntAt("testid"),
	            reader.getCharAt("transtype"),
	            reader.getCharAt("VisitStatus"),
	            reader.getIntAt("workerid"));
	    // A freshly loaded object matches its row, so marking it UNCHANGED keeps saveLW from
	    // writing it again until its state is changed.
	    item.setLWState(LWBase.LWStates.UNCHANGED);
	    return item;
	}


    public static List<PatientCLIALabTests> fillListFromCursor(final IQueryResult reader)
    {
        final List<PatientCLIALabTests> cripList = new ArrayList<PatientCLIALabTests>(reader.getRowCount());
        while (reader.moveNext())
        {
            cripList.add(PatientCLIALabTestsQuery.fillFromCursor(reader));
        }
        // The reader is closed here, so callers must not read from it after this returns.
        reader.close();
        return cripList;
    }
    
    /**
     * Saves to the database based on the LW state
     */
    public static void saveLW(IDatabase db, PatientCLIALabTests item)
    {
        final BaseQuery updateQuery = new BaseQuery(db);
        // A state other than NEW, CHANGED or DELETED, such as UNCHANGED, matches no case and makes
        // no database call.
        switch (item.getLWState())
        {
            case NEW:
            {
                final HashMap<String, Object> newParameters = new HashMap<String, Object>();
                newParameters.put("@csvid", item.getcsvid());
                newParameters.put("@dxcode", item.getdxcode());
                newParameters.put("@epiid", item.getepiid());
                newParameters.put("@quantity", item.getquantity());
                newParameters.put("@testdate", item.gettestdate());
                newParameters.put("@testid", item.gettestid());
                newParameters.put("@transtype", item.gettranstype());
                newParameters.put("@VisitStatus", item.getVisitStatus());
                newParameters.put("@workerid", item.getworkerid());
                // insertRow's result is narrowed to int to become the object's ROWID, so later
                // CHANGED or DELETED saves address the row just created.
                item.setROWID((int)updateQuery.insertRow(InsertPatientCLIALabTests, newParameters));
                break;
            }

            case CHANGED:
            {
                final HashMap<String, Object> changeParameters = new HashMap<String, Object>();
                changeParameters.put("@ROWID", item.getROWID());
                changeParameters.put("@csvid", item.getcsvid());
                changeParameters.put("@dxcode", item.getdxcode());
                changeParameters.put("@epiid", item.getepiid());
                changeParameters.put("@quantity", item.getquantity());
                changeParameters.put("@testdate", item.gettestdate());
                changeParameters.put("@testid", item.gettestid());
                changeParameters.put("@transtype", item.gettranstype());
                changeParameters.put("@VisitStatus", item.getVisitStatus());
                changeParameters.put("@workerid", item.getworkerid());
                updateQuery.updateRow(UpdatePatientCLIALabTests, changeParameters);
                break;
            }

            case DELETED:
                updateQuery.deleteRow(item.getROWID(), "PatientCLIALabTests");
                break;
        }

        // Reset after every branch, DELETED included, so saving the same object again does
        // nothing.
        item.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Saves a list based on each item's LWState
     */
    public static void saveLWList(IDatabase db, List<PatientCLIALabTests> items)
    {    	
        // Deleted items are collected before saving because saveLW resets each state to UNCHANGED,
        // after which they can no longer be told apart; removing them inside the for-each loop
        // would also change the list while it is being iterated.
        List<PatientCLIALabTests> deletedItems = new ArrayList<>();
        
        for(PatientCLIALabTests item : items)
        {
        	if(item.getLWState() == LWBase.LWStates.DELETED)
        	{
        		deletedItems.add(item);
        	}
        	saveLW(db, item);
        }
        
        for(int i = 0; i < deletedItems.size(); i++)
        {
        	// remove(Object) drops the first element equal to the deleted item, so the caller's
        	// list keeps only the surviving rows.
        	items.remove(deletedItems.get(i));
        }
    }
    
    public List<PatientCLIALabTests> loadByPatientCLIALabTestsEpiid(int epiid)
    {
        final String sql = SelectPatientCLIALabTests +
        		" where epiid = @epiid";

        final IQuery query = _db.createQuery(sql);
        query.addParameter("@epiid", epiid);

        final IQueryResult reader = _db.execQuery(query);
        return fillListFromCursor(reader);
    }	
    
	public List<PatientCLIALabTests> loadByPatientCLIALabTestsCsvid(int csvid)
	{
	    final String sql = SelectPatientCLIALabTests +
	                       " where csvid = @csvid OR csvid = -1";

	    final IQuery query = _db.createQuery(sql);
	    query.addParameter("@csvid", csvid);
	    
	    final IQueryResult reader = _db.execQuery(query);
	    return fillListFromCursor(reader);
	}
	
	public List<PatientCLIALabTests> loadByPatientCLIALabTestsEpiidWhereNoCsvid(int epiid)
	{
	    // Only rows not yet tied to a csvid are returned, oldest test date first.
	    final String sql = SelectPatientCLIALabTests +
	                       "WHERE epiid = @epiid AND csvid IS NULL ORDER BY testdate ASC";
	    
	    final IQuery query = _db.createQuery(sql);
	    query.addParameter("@epiid", epiid);
	    
	    final IQueryResult reader = _db.execQuery(query);
	    return fillListFromCursor(reader);
	}	
	    
}
