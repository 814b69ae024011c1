package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.PatientVisitSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for handling all CRUD operations associated with the local PatientVisitSchedule table
 */
public final class PatientVisitScheduleQuery extends BaseQuery
{
    
    /**
     * Constructor for the query object
     * @param db - IDatabase interface used to address the database.
     */    
    public PatientVisitScheduleQuery(IDatabase db)
    {
        // The base class keeps the handle as _db, which the instance load and delete methods use.
        super(db);
    }
    
    //SQL Standard string builders to handle CRUD
    public static final String SelectPatientVisitSchedule    = 
          "SELECT ROWID AS ROWID,csvid AS csvid,Frequency AS Frequency,orderid AS orderid,VisitStatus AS VisitStatus"
        + " FROM PatientVisitSchedule as PVS ";

    /**
     * ROWID is left out so the database assigns it; saveLW reads it back from insertRow.
     */
    public static final String InsertPatientVisitSchedule   = 
    " INSERT INTO PatientVisitSchedule ( csvid,Frequency,orderid,VisitStatus) VALUES (@csvid,@Frequency,@orderid,@VisitStatus)";

    public static final String UpdatePatientVisitSchedule    = 
     " UPDATE PatientVisitSchedule SET csvid = @csvid,Frequency = @Frequency,orderid = @orderid,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";    
        
    
    /**
     * Maps the current row of the result to a PatientVisitSchedule object,
     * reading each value by its column name.
     * 
     * @param result - Encapsulated forward only readable DataTable object.
     */
    public static PatientVisitSchedule fillFromCursor(IQueryResult result)
    {
        // Values are read by the column aliases of SelectPatientVisitSchedule, so those names must
        // stay in step.
        PatientVisitSchedule patientVisitScheduleReturn =  new PatientVisitSchedule(
                    result.getIntAt("ROWID"),
                    result.getIntAt("csvid"),
                    result.getStringAt("Frequency"),
                    result.getStringAt("orderid"),
                    result.getCharAt("VisitStatus"));
                        
        patientVisitScheduleReturn.setLWState(LWBase.LWStates.UNCHANGED);
        return patientVisitScheduleReturn;
    }    
    
    /**
     * Reads all rows then closes the result; the caller gets an empty list when nothing matches.
     */
    public static List<PatientVisitSchedule> fillListFromCursor(IQueryResult result)
    {
    	List<PatientVisitSchedule> ret= new ArrayList<PatientVisitSchedule>(result.getRowCount());

    	while(result.moveNext())
    	{
    	    ret.add(fillFromCursor(result));
    	}
    	result.close();
    	return ret;
    }
    

    
    /**
     * This method saves a single PatientVisitSchedule light weight object to the local database
     * @param patientVisitScheduleLW object to save to local db
     */
    public static void saveLW(IDatabase doc, PatientVisitSchedule patientVisitScheduleLW)
    {
    	// Only NEW, CHANGED and DELETED write to the database; any other state just falls through
    	// to the reset below.
    	BaseQuery query = new BaseQuery(doc);

        switch (patientVisitScheduleLW.getLWState())
        {
           case  NEW:
               final Map<String,Object> parameters2 = new HashMap<String,Object> ();
               parameters2.put("@csvid",patientVisitScheduleLW.getcsvid());
               parameters2.put("@Frequency",patientVisitScheduleLW.getFrequency());
               parameters2.put("@orderid",patientVisitScheduleLW.getorderid());
               parameters2.put("@VisitStatus",patientVisitScheduleLW.getVisitStatus());
                
               //Insert the light weight object into the database and update it with the new rowID
               patientVisitScheduleLW.setROWID((int)query.insertRow(InsertPatientVisitSchedule,parameters2));
                
               break;
    
           case CHANGED:
    
               final Map<String,Object> parameters3 = new HashMap<String,Object> ();
               parameters3.put("@ROWID",patientVisitScheduleLW.getROWID());
               parameters3.put("@csvid",patientVisitScheduleLW.getcsvid());
               parameters3.put("@Frequency",patientVisitScheduleLW.getFrequency());
               parameters3.put("@orderid",patientVisitScheduleLW.getorderid());
               parameters3.put("@VisitStatus",patientVisitScheduleLW.getVisitStatus());
 
               query.updateRow(UpdatePatientVisitSchedule,parameters3);
               
               break;
    
           case DELETED:
               query.deleteRow(patientVisitScheduleLW.getROWID(), "PatientVisitSchedule");
               break;
        }
        // Reset after every save so the same object is not written again by a repeated call.
        patientVisitScheduleLW.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    /**
     * This method saves a list of PatientVisitSchedule light weight objects to the local database
     * @param list objects to save to local db
     */
    public static void saveLWList(IDatabase doc, List<PatientVisitSchedule> list)
    {
        //Collect the deleted rows so they can be removed from the list after the saveLW() calls.
        List<PatientVisitSchedule> toRemove = new ArrayList<PatientVisitSchedule>();
        
        // Deleted entries are recorded before saveLW, which sets them to UNCHANGED, then dropped
        // from the list afterwards.
        for (PatientVisitSchedule po : list)
        {
            if (po.getLWState() == LWBase.LWStates.DELETED)
                toRemove.add(po);
                
            saveLW(doc,po);
        }
            
        //Remove the deleted rows from the original list arg
        for (int i = 0; i < toRemove.size(); i++)
            list.remove(toRemove.get(i));
    }    
        
    public List<PatientVisitSchedule> loadByPatientVisitScheduleCsvid(int newcsvid)
    {
    	IQuery query = _db.createQuery(SelectPatientVisitSchedule + " where " + "csvid = @csvid" );

        query.addParameter("@csvid", newcsvid);
        return fillListFromCursor( _db.execQuery(query) );
    }

    /**
     * Save the information for the PatientVisitSchedule object
     * @param isInVisit      Whether the schedule is saved from within a visit
     * @param csvID          The visit's csvid
     * @param orderID        The order ID
     * @param schedulePeriod The Schedule Period
     */

    public void saveVisitSchedule(boolean isInVisit, int csvID, String orderID, String schedulePeriod)
    {
    	// Delete the previously saved rows for this visit or order
        deleteVisitSchedule(isInVisit, csvID, orderID);   	
    	
    	// Outside a visit the schedule belongs to the order, not a visit, so csvid is stored as
    	// -1; this happens after the delete, which still uses the real csvid only in the in-visit
    	// case.
    	if (!isInVisit)
    		csvID = -1;
    	
        // Within a visit the status stays null; otherwise the schedule is marked complete.
        Character visitStatus = isInVisit ? null : VisitStatus.Complete.Code;
        
        // A freshly built object is expected to be in the NEW state so saveLW inserts it; the old
        // rows were already removed above, so one row remains per visit or order.
        final PatientVisitSchedule lw = new PatientVisitSchedule();
        lw.setcsvid(csvID);
        lw.setFrequency(schedulePeriod);
        lw.setorderid(orderID);
        lw.setVisitStatus(visitStatus);
        saveLW(_db, lw);
      }

    /**
     * Within a visit only that visit's rows go, narrowed by order when one is given; otherwise
     * every row for the order is deleted whatever its csvid.
     */
    public void deleteVisitSchedule(boolean isInVisit, int csvID, String orderID)
    {
     	if (isInVisit)
      		deleteCsvIDRows(orderID, csvID);
    	else
    		deleteOrderIDRows(orderID);	
      }
    
    private void deleteOrderIDRows(String orderID)
    {
    	// With a null orderID this comparison matches nothing in SQL, so no rows are deleted.
    	String sql = "DELETE FROM PatientVisitSchedule WHERE (orderid = @orderID)";
    	IQuery query = _db.createQuery(sql);
        query.addParameter("@orderID", orderID);
    	_db.execNonQuery(query);
    }
    
    private void deleteCsvIDRows(String orderID, int csvID)
    {
    	boolean countAddParas = false;
    	// A null or empty orderID removes every row for the visit; otherwise only that order's
    	// rows for the visit.
    	String sql = "DELETE FROM PatientVisitSchedule WHERE (csvid = @csvid) ";
    	if (orderID != null && !orderID.equals("")) 
    	{
        	sql += "AND (orderid = @orderID)";
        	countAddParas = true;
        }
    	
    	IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid", csvID);
        // The order parameter is bound only when the clause that names it was appended.
        if (countAddParas)
        	query.addParameter("@orderID", orderID);
    	_db.execNonQuery(query);
    }
}
