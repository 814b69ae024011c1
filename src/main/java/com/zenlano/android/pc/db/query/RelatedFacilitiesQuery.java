/*
 * Maps the RelatedFacilities table to RelatedFacilities records. The three SQL strings share one
 * column set, and the fill methods turn query-result rows into records marked UNCHANGED. saveLW
 * writes a record back by choosing an insert, update or delete from its LW state, and saveLWList
 * applies saveLW to a whole list and then drops the deleted records from it. The instance loaders
 * append a where clause to SelectRelatedFacilities, bind the value as a named parameter, and pass
 * the result through the fill methods.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.RelatedFacilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RelatedFacilitiesQuery extends BaseQuery
{
    // This class contains static string constants for the query statements for
    // the tables:
    //   RelatedFacilities

    public static final String SelectRelatedFacilities = "SELECT ROWID AS ROWID,"+
"city AS city,"+
"contactname AS contactname,"+
"csvid AS csvid,"+
"epiid AS epiid,"+
"faid AS faid,"+
"fax AS fax,"+
"id AS id,"+
"phonenumber AS phonenumber,"+
"state AS state,"+
"street AS street,"+
"transtype AS transtype,"+
"visitstatus AS visitstatus,"+
"zip AS zip"+
" FROM RelatedFacilities as RF ";
    
    public static final String InsertRelatedFacilities = " INSERT INTO RelatedFacilities ( "+
"city"+
",contactname"+
",csvid"+
",epiid"+
",faid"+
",fax"+
",id"+
",phonenumber"+
",state"+
",street"+
",transtype"+
",visitstatus"+
",zip"+
") VALUES (@city,@contactname,@csvid,@epiid,@faid,@fax,@id,@phonenumber,@state,@street,@transtype,@visitstatus,@zip)";

    /**
     * Rewrites every column, id included, of the single row chosen by ROWID, so the record must
     * already carry its ROWID, as set by fillFromCursor or by the NEW branch of saveLW.
     */
    public static final String UpdateRelatedFacilities = " UPDATE RelatedFacilities SET "+
"city = @city"+
",contactname = @contactname"+
",csvid = @csvid"+
",epiid = @epiid"+
",faid = @faid"+
",fax = @fax"+
",id = @id"+
",phonenumber = @phonenumber"+
",state = @state"+
",street = @street"+
",transtype = @transtype"+
",visitstatus = @visitstatus"+
",zip = @zip"+
" WHERE ROWID = @ROWID";

    // Constructor
    public RelatedFacilitiesQuery(IDatabase database)
    {
        super(database);
    }
    
    // Methods

    // Use this to package a complete record.
    public static RelatedFacilities fillFromCursor(IQueryResult resultCursor)
    {
        // Reads the row the cursor currently points at. The arguments are positional, so their
        // order must follow the RelatedFacilities constructor, with transtype and visitstatus read
        // as chars.
        RelatedFacilities table = new RelatedFacilities(				resultCursor.getIntAt("ROWID")
							,resultCursor.getStringAt("city")
							,resultCursor.getStringAt("contactname")
							,resultCursor.getIntAt("csvid")
							,resultCursor.getIntAt("epiid")
							,resultCursor.getIntAt("faid")
							,resultCursor.getStringAt("fax")
							,resultCursor.getIntAt("id")
							,resultCursor.getStringAt("phonenumber")
							,resultCursor.getStringAt("state")
							,resultCursor.getStringAt("street")
							,resultCursor.getCharAt("transtype")
							,resultCursor.getCharAt("visitstatus")
							,resultCursor.getStringAt("zip")
                                );
        // A freshly loaded record matches its row, so marking it UNCHANGED keeps saveLW from
        // writing it back until its state is changed.
        table.setLWState(LWBase.LWStates.UNCHANGED);
        return table;

    }
    
    // Use this to package all records into a list.
    public static List<RelatedFacilities> fillListFromCursor(IQueryResult resultCursor)
    {
        // The row count only presizes the list, and an empty result still yields an empty list.
        List<RelatedFacilities> items = new ArrayList<RelatedFacilities>(resultCursor.getRowCount());
        while (resultCursor.moveNext())
        {
            items.add(RelatedFacilitiesQuery.fillFromCursor(resultCursor));
        }
        // The cursor is closed here, so callers must not use it after this returns; it stays open
        // if fillFromCursor throws.
        resultCursor.close();
        return items;
    }

/**
 * This method updates the database with the interface passed in.  
 * It will examine the state of the interface, and generate the appropriate SQL statments.
 * */
	public static void saveLW(IDatabase database, RelatedFacilities lw)
    {
        // A plain BaseQuery on the given database runs the writes, so saveLW can stay static and
        // needs no RelatedFacilitiesQuery instance.
        final BaseQuery query = new BaseQuery(database);
        
        switch (lw.getLWState())
		{
			case NEW:
				Map<String, Object> newParams = new HashMap<String, Object>();
                    newParams.put("@city", lw.getcity());
                    newParams.put("@contactname", lw.getcontactname());
                    newParams.put("@csvid", lw.getcsvid());
                    newParams.put("@epiid", lw.getepiid());
                    newParams.put("@faid", lw.getfaid());
                    newParams.put("@fax", lw.getfax());
                    newParams.put("@id", lw.getid());
                    newParams.put("@phonenumber", lw.getphonenumber());
                    newParams.put("@state", lw.getstate());
                    newParams.put("@street", lw.getstreet());
                    newParams.put("@transtype", lw.gettranstype());
                    newParams.put("@visitstatus", lw.getvisitstatus());
                    newParams.put("@zip", lw.getzip());
                    // The value insertRow returns is narrowed to int and stored as the record's
                    // ROWID, which later CHANGED or DELETED saves key on.
                    lw.setROWID((int)query.insertRow(InsertRelatedFacilities, newParams));
                    break;
				
				case CHANGED:
				    Map<String, Object> updateParams = new HashMap<String, Object>();
                    // @ROWID feeds only the WHERE clause of UpdateRelatedFacilities; the other
                    // keys are the new column values.
                    updateParams.put("@ROWID", lw.getROWID());
                    updateParams.put("@city", lw.getcity());
                    updateParams.put("@contactname", lw.getcontactname());
                    updateParams.put("@csvid", lw.getcsvid());
                    updateParams.put("@epiid", lw.getepiid());
                    updateParams.put("@faid", lw.getfaid());
                    updateParams.put("@fax", lw.getfax());
                    updateParams.put("@id", lw.getid());
                    updateParams.put("@phonenumber", lw.getphonenumber());
                    updateParams.put("@state", lw.getstate());
                    updateParams.put("@street", lw.getstreet());
                    updateParams.put("@transtype", lw.gettranstype());
                    updateParams.put("@visitstatus", lw.getvisitstatus());
                    updateParams.put("@zip", lw.getzip());

                    query.updateRow(UpdateRelatedFacilities, updateParams);
                    break;
				
				case DELETED:
                    // Deletes by ROWID and table name only, and the field values are ignored.
                    query.deleteRow(lw.getROWID(), "RelatedFacilities");
                    break;
				
				// UNCHANGED records, and any other state, send no SQL.
				default:
                    break;
        }
        // Runs after every branch, deleted records included, so saving the same record twice
        // writes at most once. If a write throws, this line is skipped and the state is kept.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }


/**
 * This method updates the database with the interface passed in.  
 * It will examine the state of the interface, and generate the appropriate SQL.
 * NOTE: When a record is deleted from the database, we remove it from the
 * passed in list.
 * */
    public static void saveLWList(IDatabase database, List<RelatedFacilities> items)
    {
        // Deleted records are gathered while saving so they can be taken out of items after the
        // loop.
        List<RelatedFacilities> deletedList = new ArrayList<RelatedFacilities>();
        // Make sure that we iterate once and do the deletes second, otherwise
        // we get concurrent modification exceptions.
        for (RelatedFacilities table: items)
        {
            if (table.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedList.add(table);
            }
            // Every record is saved whatever its state. saveLW resets each one to UNCHANGED, so
            // the DELETED check has to come before this call.
            RelatedFacilitiesQuery.saveLW(database, table);
        }

        // Here's the delete part.
        for (int i = 0; i < deletedList.size(); i++) items.remove(deletedList.get(i));
    }

    
	/**
	  * Loads the records with the given epiid
	  */
	public List<RelatedFacilities> loadByEpiid(int epiid)
	{
		// The value is bound as @epiid rather than spliced into the SQL text, and no match gives
		// an empty list.
		IQuery query = _db.createQuery(SelectRelatedFacilities + " where epiid = @epiid");
		query.addParameter("@epiid", epiid);
		return fillListFromCursor(_db.execQuery(query));
	}

	/**
	  * Loads the records with the given csvid
	  */
	public List<RelatedFacilities> loadByCsvid(int csvid)
	{
		IQuery query = _db.createQuery(SelectRelatedFacilities + " where csvid = @csvid");
		query.addParameter("@csvid", csvid);
		return fillListFromCursor(_db.execQuery(query));
	}



	/**
	  * Loads the record with the given id, or null if there is none
	  */
	public RelatedFacilities loadByID(Integer rf_id)
	{
		// Unlike the list loaders, this reads one row right after hasRows with no moveNext. It
		// closes the result itself because fillFromCursor does not.
		IQuery query = _db.createQuery(SelectRelatedFacilities + " where id = @id");
		query.addParameter("@id", rf_id);
        IQueryResult result = _db.execSingleResult(query);
		RelatedFacilities facility = result.hasRows()? fillFromCursor(result) : null;
        result.close();
	    return facility;
	}

    public boolean atLeastOneExists(int episodeID)
    {
		// Rows carrying the delete transaction code are skipped, so a facility pending deletion
		// does not count. Under SQL rules, a row whose transtype is NULL also fails the <> test
		// and is skipped.
		IQuery query = _db.createQuery(SelectRelatedFacilities + " where (epiid = @epiid) AND (transtype <> @tt)");
		query.addParameter("@epiid", episodeID);
        query.addParameter("@tt", TransactionType.Delete.Code);
        IQueryResult result = _db.execSingleResult(query);
        // Only the presence of a row is checked, and its columns are never read.
        boolean ret = result.hasRows();
        result.close();
        return ret;
    }
}
