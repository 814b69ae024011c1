/*
 * Reads rows of the MedErrors table into MedErrors objects and writes them back according to each
 * object's LW state. Each load appends a WHERE clause to one shared SELECT, binds @-named
 * parameters, and passes the result to fillListFromCursor, which maps every row through
 * fillFromCursor and then closes the result. saveLW picks an insert, update or delete from the
 * object's state and then marks the object UNCHANGED. saveLWList runs saveLW over a list and
 * afterwards removes the entries that were deleted. getNextID derives the next ErrorID from the
 * largest stored ErrorID.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.MedErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MedErrorsQuery extends BaseQuery 
{
	/**
	 * Every alias equals its column name, and fillFromCursor reads columns by these exact names,
	 * so renaming an alias here requires the same change there. The text ends with a space, so
	 * callers can append " WHERE ..." directly.
	 */
	private static final String SelectMedErrors = 
        "SELECT ROWID AS ROWID," +
        "csvid AS csvid," +
        "epiid AS epiid," +
        "Description AS Description," +
        "DiscBy AS DiscBy," +
        "DiscDate AS DiscDate," +
        "ErrorID AS ErrorID," +
        "FamilyNotif AS FamilyNotif," +
        "FDANotif AS FDANotif," +
        "OccDate AS OccDate," +
        "Outcome AS Outcome," +
        "PhysNotif AS PhysNotif," +
        "SuperNotif AS SuperNotif," +
        "Types AS Types," +
        "VisitStatus AS VisitStatus, " +
        "dateEntered AS dateEntered, " +
        "sourceID AS sourceID, " + 
        "encounterID AS encounterID, " + 
        "TransType AS TransType, " +
        "processID AS processID, " +
        "patientID AS patientID " +
        "FROM MedErrors as ME ";

	/**
	 * getNextID appends its own WHERE clause to this, so it has no filter of its own.
	 */
	private static final String GetMaxErrorID = 
	    "SELECT MAX(ErrorID) AS MaxErrorID FROM MedErrors";

	/**
	 * ROWID is left out and takes the value returned by insertRow instead; processID and patientID
	 * are also not written by this insert.
	 */
	private static final String InsertMedErrors = 
        " INSERT INTO MedErrors ( csvid,epiid,Description,DiscBy,DiscDate,ErrorID,FamilyNotif,FDANotif,OccDate,Outcome,PhysNotif,SuperNotif,Types,VisitStatus,dateEntered,sourceID,encounterID,TransType) " +
        "VALUES (@csvid,@epiid,@Description,@DiscBy,@DiscDate,@ErrorID,@FamilyNotif,@FDANotif,@OccDate,@Outcome,@PhysNotif,@SuperNotif,@Types,@VisitStatus,@dateEntered, @sourceID, @encounterID, @TransType)";
	
	/**
	 * dateEntered, encounterID, TransType, processID and patientID are not in the SET list, so a
	 * CHANGED save leaves their stored values as they were; only the row whose ROWID matches is
	 * touched.
	 */
	private static final String UpdateMedErrors = 
        " UPDATE MedErrors SET "+
        "csvid = @csvid," +
        "epiid = @epiid," +
        "Description = @Description," +
        "DiscBy = @DiscBy," +
        "DiscDate = @DiscDate," +
        "ErrorID = @ErrorID," +
        "FamilyNotif = @FamilyNotif," +
        "FDANotif = @FDANotif," +
        "OccDate = @OccDate," +
        "Outcome = @Outcome," +
        "PhysNotif = @PhysNotif," +
        "SuperNotif = @SuperNotif," +
        "Types = @Types," +
        "VisitStatus = @VisitStatus, " + 
        "sourceID = @sourceID " +
        "WHERE ROWID = @ROWID";

	private final static String Epiid = "@epiid";
	private final static String TransType = "@TransType";
	
	public MedErrorsQuery(IDatabase p_workingDB) 
	{
		super(p_workingDB);
	}

	/**
	 * The caller must already have positioned the cursor on a row, either through moveNext or
	 * through a single-result query. Arguments are positional, so their order must match the
	 * MedErrors constructor exactly. The object is marked UNCHANGED so that saving it straight
	 * after a load writes nothing.
	 */
	public static MedErrors fillFromCursor(IQueryResult qr)
	{
        MedErrors retval = new MedErrors(
            qr.getIntAt("ROWID"),
            qr.getIntAt("csvid"),
            qr.getIntAt("epiid"),
            qr.getStringAt("Description"),
            qr.getStringAt("DiscBy"),
            qr.getDateTimeAt("DiscDate"),
            qr.getIntAt("ErrorID"),
            qr.getCharAt("FamilyNotif"),
            qr.getCharAt("FDANotif"),
            qr.getDateTimeAt("OccDate"),
            qr.getStringAt("Outcome"),
            qr.getCharAt("PhysNotif"),
            qr.getCharAt("SuperNotif"),
            qr.getStringAt("Types"),
            qr.getCharAt("VisitStatus"),
            qr.getDateTimeAt("dateEntered"),
            qr.getIntAt("sourceID"),
            qr.getIntAt("encounterID"),
            qr.getCharAt("TransType"),
            qr.getStringAt("processID"),
            qr.getIntAt("patientID")
        );
        retval.setLWState(LWBase.LWStates.UNCHANGED);
        return retval;
	}
	
	/**
	 * The list is presized from getRowCount, and an empty result gives an empty list; qr is closed
	 * here, so the caller must not use it afterwards.
	 */
	public static List<MedErrors> fillListFromCursor(IQueryResult qr)
    {
        List<MedErrors> retlist = new ArrayList<MedErrors>(qr.getRowCount());
        while (qr.moveNext())
            retlist.add(fillFromCursor(qr));
        qr.close();        
        return retlist;        
    }
	
	/**
	 * Static, so it builds its own BaseQuery on db rather than using an instance's _db; a state
	 * outside the four handled cases falls through the switch and writes nothing.
	 */
	public static void saveLW(IDatabase db, MedErrors medErrors) 
	{
	    BaseQuery query = new BaseQuery(db);

	    switch (medErrors.getLWState())
        {
	        case NEW:
	            HashMap<String,Object> insertParams = new HashMap<String,Object>();
	            insertParams.put("@csvid",medErrors.getcsvid());
	            insertParams.put("@epiid",medErrors.getEpiid());
	            insertParams.put("@Description",medErrors.getDescription());
	            insertParams.put("@DiscBy",medErrors.getDiscBy());
	            insertParams.put("@DiscDate",medErrors.getDiscDate());
	            insertParams.put("@ErrorID",medErrors.getErrorID());
	            insertParams.put("@FamilyNotif",medErrors.getFamilyNotif());
	            insertParams.put("@FDANotif",medErrors.getFDANotif());
	            insertParams.put("@OccDate",medErrors.getOccDate());
	            insertParams.put("@Outcome",medErrors.getOutcome());
	            insertParams.put("@PhysNotif",medErrors.getPhysNotif());
	            insertParams.put("@SuperNotif",medErrors.getSuperNotif());
	            insertParams.put("@Types",medErrors.getTypes());
	            insertParams.put("@VisitStatus",medErrors.getVisitStatus());
                insertParams.put("@dateEntered",medErrors.getDateEntered());
	            insertParams.put("@sourceID",medErrors.getSourceID());
	            insertParams.put("@encounterID",medErrors.getEncounterID());
                insertParams.put("@TransType",medErrors.getTransType());
	            // The id returned by insertRow is narrowed to int and stored as ROWID, so a later
	            // CHANGED or DELETED save on this object targets the new row.
	            medErrors.setROWID((int)query.insertRow(InsertMedErrors, insertParams));
	            break;
	        case UNCHANGED:
	            break;
	        case CHANGED:
	            HashMap<String,Object> updateParams = new HashMap<String,Object>();
	            // @ROWID binds only the WHERE clause of the update; it is not a SET column.
	            updateParams.put("@ROWID",medErrors.getROWID());
	            updateParams.put("@csvid",medErrors.getcsvid());
	            updateParams.put("@epiid",medErrors.getEpiid());
	            updateParams.put("@Description",medErrors.getDescription());
	            updateParams.put("@DiscBy",medErrors.getDiscBy());
	            updateParams.put("@DiscDate",medErrors.getDiscDate());
	            updateParams.put("@ErrorID",medErrors.getErrorID());
	            updateParams.put("@FamilyNotif",medErrors.getFamilyNotif());
	            updateParams.put("@FDANotif",medErrors.getFDANotif());
	            updateParams.put("@OccDate",medErrors.getOccDate());
	            updateParams.put("@Outcome",medErrors.getOutcome());
	            updateParams.put("@PhysNotif",medErrors.getPhysNotif());
	            updateParams.put("@SuperNotif",medErrors.getSuperNotif());
	            updateParams.put("@Types",medErrors.getTypes());
	            updateParams.put("@VisitStatus",medErrors.getVisitStatus());
                updateParams.put("@sourceID",medErrors.getSourceID());
	            query.updateRow(UpdateMedErrors, updateParams);        
	            break;
	        case DELETED:
	            query.deleteRow(medErrors.getROWID(), "MedErrors");
	            break;
        }
		// Runs after every branch, including DELETED, so a deleted object leaves here marked
		// UNCHANGED; saving it again does nothing.
		medErrors.setLWState(LWBase.LWStates.UNCHANGED);
		
	}
	
	/**
	 * Deleted entries are collected before saveLW runs, because saveLW resets the state to
	 * UNCHANGED and a later check would miss them. They are removed after the loop because
	 * removing inside a for-each over the same list would throw ConcurrentModificationException.
	 * Each remove drops the first matching entry. For example, if the list holds [NEW, DELETED,
	 * CHANGED], it comes back with two entries, both UNCHANGED.
	 */
	public static void saveLWList(IDatabase db, List<MedErrors> medErrorsList)
    {
        List<MedErrors> deletedObjects = new ArrayList<MedErrors>();
        for (MedErrors medErrors : medErrorsList)
        {
	        if (medErrors.getLWState() == LWBase.LWStates.DELETED)
	        	deletedObjects.add(medErrors);

        	saveLW(db, medErrors);
        }

        for (int i = 0; i < deletedObjects.size(); ++i)
            medErrorsList.remove(deletedObjects.get(i));
    }	

	public List<MedErrors> loadByEpiid(int _epiid)
    {
        // This excludes rows whose TransType equals the Unchanged code, while
        // loadHistoricalByPatientID selects only those rows, so the two loads split the table on
        // that one code.
        IQuery query = _db.createQuery(SelectMedErrors + " WHERE epiid = @epiid AND TransType <> @TransType");
        query.addParameter(Epiid, _epiid);
        query.addParameter(TransType, TransactionType.Unchanged.Code);        
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    } 
	
    public static List<MedErrors> loadHistoricalByPatientID(IDatabase db, int patientid)
    {
        IQuery query = db.createQuery(SelectMedErrors + " WHERE patientID = @patientID AND TransType = @TransType");
        query.addParameter("@patientID", patientid);
        query.addParameter(TransType, TransactionType.Unchanged.Code);        
        IQueryResult qr = db.execQuery(query);
        return fillListFromCursor(qr);
    }        
			
	/**
	 * When no row qualifies, MAX yields NULL, maxID stays 0 and the result is 1; with a maximum of
	 * 7 the result is 8. Rows carrying the Unchanged TransType code are not counted.
	 */
	public Integer getNextID()
	{
	    int maxID = 0;
	    
	    IQuery query = _db.createQuery(GetMaxErrorID + " WHERE TransType <> @TransType");
	    query.addParameter(TransType, TransactionType.Unchanged.Code);
	    IQueryResult qr = _db.execSingleResult(query);
	    
	    // The null check comes before assignment to the int, so a NULL maximum does not fail on
	    // unboxing.
	    if (qr.getIntAt("MaxErrorID") != null)
            maxID = qr.getIntAt("MaxErrorID");
	    
	    qr.close();
	    
		return maxID + 1;
	}

	public List<MedErrors> loadByEncounterID(int encounterid) 
	{
		// There is no TransType filter here, unlike loadByEpiid, so rows of every TransType for
		// the encounter are returned.
		IQuery query = _db.createQuery(SelectMedErrors + " WHERE encounterid = @encounterid");
        query.addParameter("@encounterid", encounterid);
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
	}

	/**
	 * This uses the same filter as loadByEncounterID but only asks whether any row came back; the
	 * result is closed before returning.
	 */
	public boolean doesMedErrorExistByEncounterID(int encounterID)
	{
	    IQuery query = _db.createQuery(SelectMedErrors + " WHERE encounterid = @encounterid");
	    query.addParameter("@encounterid", encounterID);
	    IQueryResult qr = _db.execSingleResult(query);
	    
	    boolean hasRows = qr.hasRows();
	    qr.close();
	    
	    return hasRows;	    
	}
}
