/*
 * Maps VisitTriggers rows to and from VisitTrigger objects. loadByVisitTriggerCsvid selects by
 * csvid and turns each row into an UNCHANGED object through fillFromCursor. saveLW picks an
 * insert, a ROWID-keyed update or a delete from the object's LW state and then marks it UNCHANGED.
 * saveLWList applies saveLW to each item of a list and removes the deleted entries afterwards.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VisitTrigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VisitTriggerQuery extends BaseQuery
{

    
		/**
		 * Every column is aliased to its own name so that fillFromCursor can read it by that name;
		 * the trailing space lets a WHERE clause be appended.
		 */
		public static final String SelectVisitTrigger = 				
				"SELECT " + 
				"ROWID AS ROWID," + 
				"csvid AS csvid," + 
				"QuestionID AS QuestionID," + 
				"value AS value," + 
				"variablename AS variablename," + 
				"VisitStatus AS VisitStatus " + 
				"FROM VisitTriggers as VT ";

		/**
		 * ROWID is not inserted; saveLW stores the id returned by insertRow on the object.
		 */
		public static final String InsertVisitTrigger = 				
			" INSERT INTO VisitTriggers (" + 
			" csvid,QuestionID,value,variablename,VisitStatus)" + 
			" VALUES (@csvid,@QuestionID,@value,@variablename,@VisitStatus)";

		public static final String UpdateVisitTrigger = 				
			" UPDATE VisitTriggers SET" + 
			" csvid = @csvid," + 
			"QuestionID = @QuestionID," + 
			"value = @value," + 
			"variablename = @variablename," + 
			"VisitStatus = @VisitStatus" + 
			" WHERE ROWID = @ROWID";
    
    
    
    public VisitTriggerQuery(IDatabase db)
    {
        super(db);
    }

    public List<VisitTrigger> loadByVisitTriggerCsvid(int csvid){
        // Returns every trigger with this csvid, or an empty list when none match.
        IQuery query = _db.createQuery(SelectVisitTrigger + " where csvid = @csvid");
        query.addParameter("@csvid",csvid);
        return fillListFromCursor(_db.execQuery(query));
    }


    // ===============================STATICS=======================================
    /**
     * Fills a VisitTriggers object from the current record of this cursor
     */
    public static VisitTrigger fillFromCursor(IQueryResult qr)
    {
		VisitTrigger vt = new VisitTrigger(qr.getIntAt("ROWID"),
										   qr.getIntAt("csvid"),
										   qr.getIntAt("QuestionID"),
										   qr.getStringAt("value"),
										   qr.getStringAt("variablename"),
										   qr.getStringAt("VisitStatus") 
										   );
		// While UNCHANGED, the object makes saveLW issue no SQL until its state is changed.
		vt.setLWState(LWBase.LWStates.UNCHANGED);

        return vt;
    }
    
    public static List<VisitTrigger> fillListFromCursor(IQueryResult qr)
    {
        // The list is presized to the row count, rows are added in cursor order, and the result is
        // closed after the loop.
        List<VisitTrigger> list = new ArrayList<VisitTrigger>(qr.getRowCount());
 
        while(qr.moveNext()){
        	VisitTrigger vt = fillFromCursor(qr);
            list.add(vt);
        }
        qr.close();
        return list;
    }
    
    public static void saveLW(IDatabase db, VisitTrigger lw)
    {
               // Wraps the given database in a BaseQuery instance so that this static method can
               // use the instance insertRow, updateRow and deleteRow helpers.
               BaseQuery query = new BaseQuery(db);
               HashMap<String,Object> map;
               switch(lw.getLWState())
               {
                   case NEW:
                       map = new HashMap<String,Object>();
                       map.put("@csvid", lw.getcsvid());
                       map.put("@QuestionID", lw.getQuestionID());
                       map.put("@value", lw.getvalue());
                       map.put("@variablename", lw.getvariablename());
                       map.put("@VisitStatus", lw.getVisitStatus());
                       // The id returned by insertRow is cast to int to match the object's ROWID
                       // setter.
                       lw.setROWID((int)query.insertRow(InsertVisitTrigger, map));
                       break;
                       
                   case CHANGED:

                       map = new HashMap<String,Object>();
                       // Same fields as the insert, plus @ROWID to select the row that is
                       // rewritten.
                       map.put("@ROWID", lw.getROWID());
                       map.put("@csvid", lw.getcsvid());
                       map.put("@QuestionID", lw.getQuestionID());
                       map.put("@value", lw.getvalue());
                       map.put("@variablename", lw.getvariablename());
                       map.put("@VisitStatus", lw.getVisitStatus());
                       query.updateRow(UpdateVisitTrigger, map);
                       break;
                       
                   case DELETED:
                       // Removes the row with this ROWID from the VisitTriggers table.
                       query.deleteRow(lw.getROWID(), "VisitTriggers");
                       break;

                   // Nothing to do for UNCHANGED
               }
               
               // Reached for every state, so after saving a NEW, CHANGED or DELETED object it
               // reports UNCHANGED.
               lw.setLWState(LWBase.LWStates.UNCHANGED);

    }


	public static void saveLWList(IDatabase db, List<VisitTrigger> lwList) {

		// Deleted objects are collected before saveLW resets their state; afterwards they would
		// look UNCHANGED.
		List<VisitTrigger> deletedRecords = new ArrayList<VisitTrigger>();

		for(VisitTrigger lw : lwList) {
			// Handle deleted rows later
			if (lw.getLWState() == LWBase.LWStates.DELETED)
			{
				deletedRecords.add(lw);
			}

			VisitTriggerQuery.saveLW(db, lw);
		}

		// Remove the deleted objects from the list,
		// so the caller doesn't get into an inconsistent state.
		for(int i = 0; i < deletedRecords.size(); i++) {
			// Each call drops the first list element equal to the deleted object.
			lwList.remove(deletedRecords.get(i));
		}
		
	}

    
}
