/*
 * Maps PatientMedUnderstanding table rows to lightweight objects and writes those objects back
 * according to their change state. fillFromCursor builds one object from the current cursor row
 * and marks it UNCHANGED, and fillListFromCursor runs it over the whole cursor and then closes the
 * cursor. saveLW inserts, updates or deletes a single object depending on its state and then
 * resets it to UNCHANGED. saveLWList calls saveLW for each object in a list and afterwards removes
 * the deleted objects from that list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientMedUnderstanding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper query class to handle conversions between the LightweightBase type and the table.
 */
public final class PatientMedUnderstandingQuery extends BaseQuery
{
	/**
	 * Reads each column by name from the row the cursor currently points to, so the caller must
	 * already have moved the cursor onto a row. Values are passed to the PatientMedUnderstanding
	 * constructor by position, in its parameter order. Many neighbouring arguments share a type,
	 * so swapping two of them would still compile.
	 */
	public static PatientMedUnderstanding fillFromCursor(IQueryResult cursor)
	{
		PatientMedUnderstanding lw = new PatientMedUnderstanding(
			 cursor.getIntAt("ROWID")
			,cursor.getCharAt("action")
			,cursor.getIntAt("csvid")
			,cursor.getIntAt("epiid")
			,cursor.getIntAt("PatientID")
			,cursor.getIntAt("MedID")
			,cursor.getIntAt("medidsource")
			,cursor.getCharAt("medidstatus")
			,cursor.getStringAt("orderid")
			,cursor.getIntAt("PatientOrderMedID")
			,cursor.getIntAt("ProcessID")
			,cursor.getCharAt("purpose")
			,cursor.getCharAt("sideeffect")
			,cursor.getCharAt("transtype")
			,cursor.getCharAt("VisitStatus")
			,cursor.getStringAt("understandingnotes")
			,cursor.getIntAt("servicecodeid")
			,cursor.getIntAt("ordertypeid")
			,cursor.getDateTimeAt("visitdate")
			,cursor.getDateTimeAt("orderdate")
			,cursor.getDateTimeAt("dateentered")
			,cursor.getStringAt("enteredby")
            ,cursor.getLongAt("PatientMedID")
            ,cursor.getIntAt("ExternalMedID")
		);
		// A freshly loaded object matches its stored row, so it starts UNCHANGED, and saveLW
		// writes nothing for it until its state changes.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

    /**
     * Returns one object per remaining row, in cursor order. If there are no rows the list is
     * empty. The row count is used only to size the list up front.
     */
    public static List<PatientMedUnderstanding> fillListFromCursor(IQueryResult cursor)
	{
		List<PatientMedUnderstanding> list = new ArrayList<PatientMedUnderstanding>(
				cursor.getRowCount());
		while (cursor.moveNext())
		{
			list.add(fillFromCursor(cursor));
		}
		// Closes the cursor it was handed, so the caller must not read from it after the list is
		// returned.
		cursor.close();
		return list;
	}

	public PatientMedUnderstandingQuery(IDatabase database)
	{
		super(database);
	}

	static final String InsertPatientMedUnderstanding = " INSERT INTO PatientMedUnderstanding ( action,csvid,epiid,PatientID,MedID,medidsource,medidstatus,orderid,PatientOrderMedID,ProcessID,purpose,sideeffect,transtype,VisitStatus,understandingnotes,servicecodeid,ordertypeid,visitdate,orderdate,dateentered,enteredby,PatientMedID,ExternalMedID) VALUES (@action,@csvid,@epiid,@PatientID,@MedID,@medidsource,@medidstatus,@orderid,@patientOrderMedID,@ProcessID,@purpose,@sideeffect,@transtype,@VisitStatus,@understandingnotes,@servicecodeid,@ordertypeid,@visitdate,@orderdate,@dateentered,@enteredby,@PatientMedID,@ExternalMedID)";
	static final String UpdatePatientMedUnderstanding = " UPDATE PatientMedUnderstanding SET action = @action,csvid = @csvid,epiid = @epiid, PatientID = @PatientID, MedID = @MedID,medidsource = @medidsource,medidstatus = @medidstatus,orderid = @orderid,PatientOrderMedID = @patientOrderMedID,ProcessID = @ProcessID,purpose = @purpose,sideeffect = @sideeffect,transtype = @transtype,VisitStatus = @visitstatus,understandingnotes = @understandingnotes,servicecodeid = @servicecodeid,ordertypeid = @ordertypeid,visitdate = @visitdate,orderdate = @orderdate,dateentered = @dateentered,enteredby = @enteredby,PatientMedID = @PatientMedID,ExternalMedID = @ExternalMedID WHERE ROWID = @ROWID";

	/**
	 * Chooses the write from the object's state. NEW inserts a row, CHANGED overwrites the row
	 * with the object's ROWID, DELETED removes that row, and any other state, UNCHANGED included,
	 * writes nothing. Whichever branch runs, the object ends up UNCHANGED, even after a delete.
	 */
	public static void saveLW(IDatabase db,PatientMedUnderstanding lightweightbase){
	  // A plain BaseQuery over the given database runs the statements, so this static method needs
	  // no PatientMedUnderstandingQuery instance.
	  BaseQuery dbAdapter = new BaseQuery(db);

	  switch (lightweightbase.getLWState()){
	  case NEW:
		    // The keys are the placeholder names of InsertPatientMedUnderstanding. There is no
		    // @ROWID key because the row does not exist yet.
		    HashMap<String,Object> insertValues = new HashMap<String,Object>();
		    insertValues.put("@action", lightweightbase.getaction());
		    insertValues.put("@csvid", lightweightbase.getcsvid());
		    insertValues.put("@epiid", lightweightbase.getepiid());
		    insertValues.put("@PatientID", lightweightbase.getPatientID());
		    insertValues.put("@MedID", lightweightbase.getMedID());
		    insertValues.put("@medidsource", lightweightbase.getmedidsource());
		    insertValues.put("@medidstatus", lightweightbase.getmedidstatus());
		    insertValues.put("@orderid", lightweightbase.getorderid());
		    insertValues.put("@patientOrderMedID", lightweightbase.getPatientOrderMedID());
		    insertValues.put("@ProcessID", lightweightbase.getProcessID());
		    insertValues.put("@purpose", lightweightbase.getpurpose());
		    insertValues.put("@sideeffect", lightweightbase.getsideeffect());
		    insertValues.put("@transtype", lightweightbase.gettranstype());
		    insertValues.put("@VisitStatus", lightweightbase.getVisitStatus());
		    insertValues.put("@understandingnotes", lightweightbase.getUnderstandingNotes());
		    insertValues.put("@servicecodeid", lightweightbase.getServiceCodeID());
		    insertValues.put("@ordertypeid", lightweightbase.getOrderTypeID());
		    insertValues.put("@visitdate", lightweightbase.getVisitDate());
		    insertValues.put("@orderdate", lightweightbase.getOrderDate());
		    insertValues.put("@dateentered",lightweightbase.getDateEntered());
		    insertValues.put("@enteredby",lightweightbase.getEnteredBy());
		    insertValues.put("@PatientMedID", lightweightbase.getPatientMedID());
		    insertValues.put("@ExternalMedID", lightweightbase.getExternalMedID());

		    long rowid = dbAdapter.insertRow(InsertPatientMedUnderstanding, insertValues);

		    // insertRow returns the id of the new row, which is narrowed to int and stored so that
		    // a later CHANGED or DELETED save can find this row.
		    lightweightbase.setROWID((int) rowid);
	    break;

	  case CHANGED:
		  // Holds the same values as the insert plus @ROWID, which picks the single row that the
		  // WHERE clause updates.
		  HashMap<String,Object> updateValues = new HashMap<String,Object>();
		    updateValues.put("@action", lightweightbase.getaction());
		    updateValues.put("@csvid", lightweightbase.getcsvid());
		    updateValues.put("@epiid", lightweightbase.getepiid());
		    updateValues.put("@PatientID", lightweightbase.getPatientID());
		    updateValues.put("@MedID", lightweightbase.getMedID());
		    updateValues.put("@medidsource", lightweightbase.getmedidsource());
		    updateValues.put("@medidstatus", lightweightbase.getmedidstatus());
		    updateValues.put("@orderid", lightweightbase.getorderid());
		    updateValues.put("@patientOrderMedID", lightweightbase.getPatientOrderMedID());
		    updateValues.put("@ProcessID", lightweightbase.getProcessID());
		    updateValues.put("@purpose", lightweightbase.getpurpose());
		    updateValues.put("@sideeffect", lightweightbase.getsideeffect());
		    updateValues.put("@transtype", lightweightbase.gettranstype());
		    updateValues.put("@visitstatus", lightweightbase.getVisitStatus());
		    updateValues.put("@ROWID", lightweightbase.getROWID());
		    updateValues.put("@understandingnotes", lightweightbase.getUnderstandingNotes());
		    updateValues.put("@servicecodeid", lightweightbase.getServiceCodeID());
		    updateValues.put("@ordertypeid", lightweightbase.getOrderTypeID());
		    updateValues.put("@visitdate", lightweightbase.getVisitDate());
		    updateValues.put("@orderdate", lightweightbase.getOrderDate());
		    updateValues.put("@dateentered",lightweightbase.getDateEntered());
		    updateValues.put("@enteredby",lightweightbase.getEnteredBy());
		    updateValues.put("@PatientMedID", lightweightbase.getPatientMedID());
		    updateValues.put("@ExternalMedID", lightweightbase.getExternalMedID());

		    dbAdapter.updateRow(UpdatePatientMedUnderstanding, updateValues);
	    break;

	  case DELETED:
		  // Only the ROWID and the table name are used; the object's other fields play no part in
		  // the delete.
		  dbAdapter.deleteRow(lightweightbase.getROWID(), "PatientMedUnderstanding");
	    break;

	  default:
	  }
	  lightweightbase.setLWState(LWBase.LWStates.UNCHANGED);
	}

	/**
	 * Saves each object in list order, then removes the ones that were DELETED. Afterwards the
	 * list holds only objects still in the table, all of them UNCHANGED. The list passed in is
	 * modified in place.
	 */
	public static void saveLWList(IDatabase db,List<PatientMedUnderstanding> lwList){
	  List<PatientMedUnderstanding> deleteList = new ArrayList<PatientMedUnderstanding>();

	  for (PatientMedUnderstanding lightweightbase : lwList){
		  // The state must be checked before saveLW runs, because saveLW resets it to UNCHANGED
		  // and a deleted object could then no longer be told apart.
		  if (lightweightbase.getLWState() == LWBase.LWStates.DELETED)
			  deleteList.add(lightweightbase);
	    PatientMedUnderstandingQuery.saveLW(db,lightweightbase);
	  }

	  // Removal waits until after the loop because removing from lwList inside the for-each would
	  // break its iteration; ArrayList's iterator, for example, throws
	  // ConcurrentModificationException. remove(Object) drops the first element that equals each
	  // deleted object.
	  for (int i = 0; i < deleteList.size(); i++){
	    lwList.remove(deleteList.get(i));
	  }
	}
}
