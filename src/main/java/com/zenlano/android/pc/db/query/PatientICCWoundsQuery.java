/*
 * Maps PatientICCWounds table rows to and from PatientICCWounds records, using fixed SELECT,
 * INSERT and UPDATE statements with @-named parameters. Loaders build a query from the shared
 * SELECT plus a WHERE clause, run it, and pass the result to fillListFromCursor, which turns each
 * row into a record marked UNCHANGED. Callers edit records and set their LW state; saveLW or
 * saveLWList then insert, update or delete each record by that state and reset it to UNCHANGED.
 * deleteWound combines both paths: it loads a visit's wounds, marks one deleted, closes the gap in
 * WoundNumber and saves the list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatientICCWoundsQuery
    extends
        BaseQuery
{

	/**
	 * Base SELECT shared by every loader; it ends with the alias and a trailing space so a WHERE
	 * clause can be appended directly.
	 */
	private final static String SelectPatientICCWounds = ""
		+ "SELECT "
		+ "ROWID,"
		 + "AnatomicalLocation,"
		 + "CareNotProvidedReasonID,"
		 + "CareNotProvidedReasonOther,"
		 + "CareProvidedTemplate,"
		 + "CareProvidedText,"
		 + "csvid,"
		 + "DateAssessed,"
		 + "epiid,"
		 + "GroupID,"
		 + "NewOrderID,"
		 + "NoOrderChange,"
		 + "NotAssessedReasonID,"
		 + "NotAssessedReasonOther,"
		 + "OnsetDate,"
		 + "OrderDescription,"
		 + "VisitStatus,"
		 + "watscore,"
		 + "WoundActive,"
		 + "WoundActiveOriginal,"
		 + "WoundID,"
		 + "WoundLocationID,"
		 + "WoundNumber,"
		 + "WoundReasonID,"
		 + "WoundTypeID,"
		 + "WoundTypeIDOriginal,"
		 + "WoundTypeOther "
		 + "FROM PatientICCWounds PICCW ";
	
	/**
	 * Column list and @-parameter list must stay in the same order and match the keys built by
	 * getSchemaFieldsFromLW; ROWID is not inserted.
	 */
	private final static String InsertPatientICCWounds = "INSERT INTO PatientICCWounds ("
		 + "AnatomicalLocation,"
		 + "CareNotProvidedReasonID,"
		 + "CareNotProvidedReasonOther,"
		 + "CareProvidedTemplate,"
		 + "CareProvidedText,"
		 + "csvid,"
		 + "DateAssessed,"
		 + "epiid,"
		 + "GroupID,"
		 + "NewOrderID,"
		 + "NoOrderChange,"
		 + "NotAssessedReasonID,"
		 + "NotAssessedReasonOther,"
		 + "OnsetDate,"
		 + "OrderDescription,"
		 + "VisitStatus,"
		 + "watscore,"
		 + "WoundActive,"
		 + "WoundActiveOriginal,"
		 + "WoundID,"
		 + "WoundLocationID,"
		 + "WoundNumber,"
		 + "WoundReasonID,"
		 + "WoundTypeID,"
		 + "WoundTypeIDOriginal,"
		 + "WoundTypeOther"
		 + ") VALUES ("
		 + "@AnatomicalLocation,"
		 + "@CareNotProvidedReasonID,"
		 + "@CareNotProvidedReasonOther,"
		 + "@CareProvidedTemplate,"
		 + "@CareProvidedText,"
		 + "@csvid,"
		 + "@DateAssessed,"
		 + "@epiid,"
		 + "@GroupID,"
		 + "@NewOrderID,"
		 + "@NoOrderChange,"
		 + "@NotAssessedReasonID,"
		 + "@NotAssessedReasonOther,"
		 + "@OnsetDate,"
		 + "@OrderDescription,"
		 + "@VisitStatus,"
		 + "@watscore,"
		 + "@WoundActive,"
		 + "@WoundActiveOriginal,"
		 + "@WoundID,"
		 + "@WoundLocationID,"
		 + "@WoundNumber,"
		 + "@WoundReasonID,"
		 + "@WoundTypeID,"
		 + "@WoundTypeIDOriginal,"
		 + "@WoundTypeOther"
		 + ") ";
	
	private final static String UpdatePatientICCWounds = "UPDATE PatientICCWounds SET "
		 + "AnatomicalLocation=@AnatomicalLocation,"
		 + "CareNotProvidedReasonID=@CareNotProvidedReasonID,"
		 + "CareNotProvidedReasonOther=@CareNotProvidedReasonOther,"
		 + "CareProvidedTemplate=@CareProvidedTemplate,"
		 + "CareProvidedText=@CareProvidedText,"
		 + "csvid=@csvid,"
		 + "DateAssessed=@DateAssessed,"
		 + "epiid=@epiid,"
		 + "GroupID=@GroupID,"
		 + "NewOrderID=@NewOrderID,"
		 + "NoOrderChange=@NoOrderChange,"
		 + "NotAssessedReasonID=@NotAssessedReasonID,"
		 + "NotAssessedReasonOther=@NotAssessedReasonOther,"
		 + "OnsetDate=@OnsetDate,"
		 + "OrderDescription=@OrderDescription,"
		 + "VisitStatus=@VisitStatus,"
		 + "watscore=@watscore,"
		 + "WoundActive=@WoundActive,"
		 + "WoundActiveOriginal=@WoundActiveOriginal,"
		 + "WoundID=@WoundID,"
		 + "WoundLocationID=@WoundLocationID,"
		 + "WoundNumber=@WoundNumber,"
		 + "WoundReasonID=@WoundReasonID,"
		 + "WoundTypeID=@WoundTypeID,"
		 + "WoundTypeIDOriginal=@WoundTypeIDOriginal,"
		 + "WoundTypeOther=@WoundTypeOther "
		 + "WHERE ROWID=@ROWID ";
	
	public PatientICCWoundsQuery(IDatabase p_db)
	{
		super(p_db);
	}
	
	/**
	 * Reads the current row of an already-positioned result, so the caller must have moved onto a
	 * row with moveNext. The record is marked UNCHANGED so a later save does not write it back
	 * unless it is edited.
	 */
	public static PatientICCWounds fillFromCursor(IQueryResult p_queryResult)
	{
		PatientICCWounds rec = new PatientICCWounds(
			 p_queryResult.getLongAt("ROWID"),
			 p_queryResult.getIntAt("AnatomicalLocation"),
			 p_queryResult.getIntAt("CareNotProvidedReasonID"),
			 p_queryResult.getStringAt("CareNotProvidedReasonOther"),
			 p_queryResult.getStringAt("CareProvidedTemplate"),
			 p_queryResult.getStringAt("CareProvidedText"),
			 p_queryResult.getIntAt("csvid"),
			 p_queryResult.getDateTimeAt("DateAssessed"),
			 p_queryResult.getIntAt("epiid"),
			 p_queryResult.getIntAt("GroupID"),
			 p_queryResult.getStringAt("NewOrderID"),
			 p_queryResult.getCharAt("NoOrderChange"),
			 p_queryResult.getIntAt("NotAssessedReasonID"),
			 p_queryResult.getStringAt("NotAssessedReasonOther"),
			 p_queryResult.getDateTimeAt("OnsetDate"),
			 p_queryResult.getStringAt("OrderDescription"),
			 p_queryResult.getCharAt("VisitStatus"),
			 p_queryResult.getIntAt("watscore"),
			 p_queryResult.getCharAt("WoundActive"),
			 p_queryResult.getCharAt("WoundActiveOriginal"),
			 p_queryResult.getIntAt("WoundID"),
			 p_queryResult.getStringAt("WoundLocationID"),
			 p_queryResult.getIntAt("WoundNumber"),
			 p_queryResult.getIntAt("WoundReasonID"),
			 p_queryResult.getIntAt("WoundTypeID"),
			 p_queryResult.getIntAt("WoundTypeIDOriginal"),
			 p_queryResult.getStringAt("WoundTypeOther")
		);
		
		rec.setLWState(PatientICCWounds.LWStates.UNCHANGED);
		return rec;
	}
	
	/**
	 * Presizes the list to the row count, reads every remaining row, then closes the result, so
	 * the result cannot be reused afterwards.
	 */
	public static List<PatientICCWounds> fillListFromCursor(IQueryResult p_queryResult)
	{
		List<PatientICCWounds> list = new ArrayList<PatientICCWounds>(p_queryResult.getRowCount());
		while(p_queryResult.moveNext())
			list.add(fillFromCursor(p_queryResult));
		
		p_queryResult.close();
		return list;
	}
	
	/**
	 * Builds the parameter map shared by the insert and update statements, one entry per writable
	 * column.
	 */
	private static HashMap<String, Object> getSchemaFieldsFromLW(PatientICCWounds p_lw)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
	
		params.put("@AnatomicalLocation", p_lw.getAnatomicalLocation());
		params.put("@CareNotProvidedReasonID", p_lw.getCareNotProvidedReasonID());
		params.put("@CareNotProvidedReasonOther", p_lw.getCareNotProvidedReasonOther());
		params.put("@CareProvidedTemplate", p_lw.getCareProvidedTemplate());
		params.put("@CareProvidedText", p_lw.getCareProvidedText());
		params.put("@csvid", p_lw.getcsvid());
		params.put("@DateAssessed", p_lw.getDateAssessed());
		params.put("@epiid", p_lw.getepiid());
		params.put("@GroupID", p_lw.getGroupID());
		params.put("@NewOrderID", p_lw.getNewOrderID());
		params.put("@NoOrderChange", p_lw.getNoOrderChange());
		params.put("@NotAssessedReasonID", p_lw.getNotAssessedReasonID());
		params.put("@NotAssessedReasonOther", p_lw.getNotAssessedReasonOther());
		params.put("@OnsetDate", p_lw.getOnsetDate());
		params.put("@OrderDescription", p_lw.getOrderDescription());
		params.put("@VisitStatus", p_lw.getVisitStatus());
		params.put("@watscore", p_lw.getwatscore());
		params.put("@WoundActive", p_lw.getWoundActive());
		params.put("@WoundActiveOriginal", p_lw.getWoundActiveOriginal());
		params.put("@WoundID", p_lw.getWoundID());
		params.put("@WoundLocationID", p_lw.getWoundLocationID());
		params.put("@WoundNumber", p_lw.getWoundNumber());
		params.put("@WoundReasonID", p_lw.getWoundReasonID());
		params.put("@WoundTypeID", p_lw.getWoundTypeID());
		params.put("@WoundTypeIDOriginal", p_lw.getWoundTypeIDOriginal());
		params.put("@WoundTypeOther", p_lw.getWoundTypeOther());
		return params;
	}

	/**
	 * Dispatches on the record's LW state: NEW inserts and stores the value returned by insertRow
	 * as the record's ROWID, CHANGED updates by ROWID, and DELETED passes the ROWID and table name
	 * to deleteRow. Any other state writes nothing. The state is reset to UNCHANGED in every case,
	 * including after a delete.
	 */
	public static void saveLW(IDatabase db, PatientICCWounds lw)
	{
		switch(lw.getLWState())
		{
			case NEW:
				lw.setROWID(insertRow(db, InsertPatientICCWounds, getSchemaFieldsFromLW(lw)));
				break;
			case CHANGED:
				HashMap<String, Object> params = getSchemaFieldsFromLW(lw);
				params.put("@ROWID", lw.getROWID());
				updateRow(db, UpdatePatientICCWounds, params);
				break;
			case DELETED:
				deleteRow(db, lw.getROWID(), "PatientICCWounds");
				break;
		}
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}
	
	/**
	 * Deleted records are gathered and removed only after the loop, because removing from lwList
	 * while iterating over it would throw ConcurrentModificationException.
	 */
	public static void saveLWList(IDatabase db, List<PatientICCWounds> lwList)
	{
		List<PatientICCWounds> deletedRecords = new ArrayList<PatientICCWounds>();
		for (PatientICCWounds lw : lwList)
		{
			if (lw.getLWState() == LWBase.LWStates.DELETED)
				deletedRecords.add(lw);
			saveLW(db, lw);
		}
		
		for(int i=0; i<deletedRecords.size(); ++i)
			lwList.remove(deletedRecords.get(i));
	}
	
 	public List<PatientICCWounds> loadByPatientICCWoundsCsvid(int value)
	{	   	   
		// -1 means no visit id, so an empty list is returned without querying.
		if ( value == -1)
			return new ArrayList<PatientICCWounds>();
        
        // Orders a visit's wounds by WoundNumber, which deleteWound relies on to find the wounds
        // that follow a removed one.
        String strQuery = SelectPatientICCWounds +
			" where csvid = @csvid ORDER BY WoundNumber";
    
        IQuery query = _db.createQuery(strQuery);
    
        query.addParameter("@csvid", value);
        
        return fillListFromCursor(_db.execQuery(query));
        
	}
	
	
 	public List<PatientICCWounds> loadByPatientICCWoundsEpiid(int value)
	{	   	   
		if ( value == -1)
			return new ArrayList<PatientICCWounds>();
        
        // Sorts by DateAssessed ascending and, within the same date, by WoundNumber descending.
        String strQuery = SelectPatientICCWounds +
			" where epiid = @epiid ORDER BY DateAssessed, WoundNumber DESC";
    
        IQuery query = _db.createQuery(strQuery);
    
        query.addParameter("@epiid", value);
        
        return fillListFromCursor(_db.execQuery(query));
        
	}

    /**
     * Returns the smallest negative WoundID in the episode, for example -3 when the episode has
     * WoundIDs -1, -3 and 5.
     */
    public Integer getNewWoundIDForEpiid(int epiid)
    {
        final Integer minWoundID;
        IQuery query = _db.createQuery("SELECT MIN(WoundID) FROM PatientICCWounds WHERE epiid = @epiid AND WoundID < 0");
        query.addParameter("@epiid",epiid);
        minWoundID = _db.execIntScalar(query);
        return minWoundID;
    }

    public Integer getHighestWoundNumberForEpiid(int epiid)
    {
        final Integer woundNumber;
        // IFNULL turns the NULL that MAX gives for an episode with no wounds into 0, so numbers 1,
        // 2 and 4 give 4 and no rows give 0.
        IQuery query =_db.createQuery("SELECT IFNULL(MAX(WoundNumber),0) FROM PatientICCWounds WHERE epiid = @epiid ");
        query.addParameter("@epiid",epiid);
        woundNumber = _db.execIntScalar(query);
        return woundNumber;
    }

    /**
     * Deletes one wound from a visit and renumbers the rest. For example, with WoundNumbers 1, 2
     * and 3, deleting number 2 makes number 3 become 2. The change is written through saveLWList.
     */
    public void deleteWound(int csvid, int woundID_toDelete)
    {
        List<PatientICCWounds> list = loadByPatientICCWoundsCsvid(csvid);

        PatientICCWounds wound_toDelete = null;

        for(PatientICCWounds w: list)
        {
            // Stops at the first match, so only one wound is marked DELETED even if several share
            // the WoundID.
            if (w.getWoundID() == woundID_toDelete)
            {
                wound_toDelete = w;
                w.setLWState(PatientICCWounds.LWStates.DELETED);
                break;
            }
        }

        if (wound_toDelete != null) // found the wound; renumber the ones after it
        {
            int removedWoundNumber = wound_toDelete.getWoundNumber();
            for(PatientICCWounds w: list)
            {
                // Strictly greater excludes the deleted wound itself, so its own number is left as
                // it was.
                if (w.getWoundNumber() > removedWoundNumber)
                {
                    w.setWoundNumber(w.getWoundNumber()-1);
                }
            }
            // Writes each record according to its LW state and drops the deleted one from the
            // list.
            saveLWList(_db, list);
        }
        else
        {
            // When no wound matches, nothing is saved and only an error is logged.
            Logger.error(this.getClass().getSimpleName(), "Failed to find and delete wound " + woundID_toDelete);
        }
    }
}
