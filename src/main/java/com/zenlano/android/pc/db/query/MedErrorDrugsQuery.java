/*
 * Reads and writes rows of the MedErrorDrugs table and maps them to MedErrorDrugs objects. Each
 * load appends a clause to the shared SelectMedErrorDrugs text and hands the result cursor to
 * fillListFromCursor. That method builds one object per row through fillFromCursor, marks each
 * UNCHANGED, and then closes the cursor. Saving goes the other way: saveLW chooses an insert,
 * update or delete from the object's LW state and then marks it UNCHANGED. saveLWList does the
 * same for a whole list and drops the deleted entries from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.MedErrorDrugs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MedErrorDrugsQuery extends BaseQuery
{
    private static final String ErrorId = "@ErrorID";
	
    public MedErrorDrugsQuery(IDatabase database)
    {
    	super(database);
    }
    
    /**
     * Columns carry the MED alias, which loadHistorical relies on when it joins MedErrors; callers
     * append their own JOIN or WHERE after the trailing space.
     */
    private static final String SelectMedErrorDrugs =  "SELECT MED.ROWID AS ROWID,MED.csvid AS csvid,"
						                             + "MED.ErrorID AS ErrorID,MED.MedID AS MedID,"
						                             + "MED.medidsource AS medidsource,MED.MedDesc,"
						                             + "MED.VisitStatus AS VisitStatus,"
						                             + "MED.TransType AS TransType,MED.MedErrorsProcessID AS MedErrorsProcessID,"
						                             + "MED.epiid AS epiid,MED.ExternalMedID AS ExternalMedID,MED.IsHazardous AS IsHazardous "
						                             + "FROM MedErrorDrugs as MED ";
    
    /**
     * ROWID and MedErrorsProcessID are not supplied here; saveLW takes the new ROWID from
     * insertRow.
     */
    private static final String InsertMedErrorDrugs = " INSERT INTO MedErrorDrugs ( csvid,ErrorID,MedID,medidsource,MedDesc,VisitStatus,TransType,epiid,ExternalMedID,IsHazardous) VALUES (@csvid,@ErrorID,@MedID,@medidsource,@MedDesc,@VisitStatus,@TransType,@epiid,@ExternalMedID,@IsHazardous)";
    
    /**
     * TransType and MedErrorsProcessID are not set, so an update keeps whatever those columns
     * already hold; the row is matched by ROWID alone.
     */
    private static final String UpdateMedErrorDrugs = " UPDATE MedErrorDrugs SET csvid = @csvid,ErrorID = @ErrorID,MedID = @MedID,medidsource = @medidsource,MedDesc = @MedDesc, VisitStatus = @VisitStatus,epiid = @epiid,ExternalMedID = @ExternalMedID,IsHazardous = @IsHazardous WHERE ROWID = @ROWID";
        
    public static MedErrorDrugs fillFromCursor(IQueryResult cursor)
    {
         // Reads the cursor's current row; the argument order must match the MedErrorDrugs
         // constructor, and IsHazardous is read back as a boolean from the flag that saveLW writes
         // with boolean2DBFlag.
         MedErrorDrugs lw = new MedErrorDrugs(cursor.getIntAt("ROWID"),cursor.getIntAt("csvid"),cursor.getIntAt("ErrorID"),cursor.getIntAt("MedID"),cursor.getIntAt("medidsource"),cursor.getStringAt("MedDesc"),cursor.getCharAt("VisitStatus"),cursor.getCharAt("TransType"),cursor.getStringAt("MedErrorsProcessID"),cursor.getIntAt("epiid"),cursor.getIntAt("ExternalMedID"),cursor.getCharAsBooleanAt("IsHazardous"));
         // A freshly loaded object matches its row, so saveLW does nothing for it until its state
         // changes.
         lw.setLWState(LWBase.LWStates.UNCHANGED);
         return lw;
    }
    
   
    /**
     * Consumes and closes the cursor, so callers must not read from it afterwards; a result with
     * no rows gives an empty list.
     */
    public static List<MedErrorDrugs> fillListFromCursor(IQueryResult cursor)
    {
        List<MedErrorDrugs> list = new ArrayList<MedErrorDrugs>(cursor.getRowCount());
        
        while( cursor.moveNext() )
        {
             MedErrorDrugs lw = fillFromCursor(cursor);
            list.add(lw);
        }
        
        // Done with the cursor.. no need to wait for garbage collection here.
        cursor.close();
        
        return list;
    }
    
    public List<MedErrorDrugs> loadByErrorID(int ErrorID)
    {
    	// No join here, so the unqualified ErrorID refers only to MedErrorDrugs; this runs on the
    	// instance's database and gives an empty list when nothing matches.
    	IQuery query = _db.createQuery(SelectMedErrorDrugs + " WHERE ErrorID = @ErrorID");
    	query.addParameter(ErrorId, ErrorID);
    	return MedErrorDrugsQuery.fillListFromCursor(_db.execQuery(query));
    }

    public static List<MedErrorDrugs> loadHistorical(IDatabase db, int patientiD)
    {
        // Links each drug to its MedErrors row by process ID, and keeps only that patient's drugs
        // whose TransType equals the Unchanged transaction code.
        final String sql = SelectMedErrorDrugs + " JOIN MedErrors ME ON MED.MedErrorsProcessID = ME.processID WHERE ME.patientID = @PatientID AND MED.TransType = @TransType";
        
        IQuery query = db.createQuery(sql);
        query.addParameter("@PatientID", patientiD);
        query.addParameter("@TransType", TransactionType.Unchanged.Code);
        
        IQueryResult cursor = db.execQuery(query);
        
        return MedErrorDrugsQuery.fillListFromCursor(cursor);
    }
    
    
    /**
     * Static, so it works with any database handle; CHANGED and DELETED objects need a ROWID that
     * was set by a load or an earlier insert.
     */
    public static void saveLW(IDatabase db,MedErrorDrugs lw)
    {
        BaseQuery saveDatabase = new BaseQuery(db);
        
        switch (lw.getLWState())
        {
            case NEW:
                {
                    HashMap<String,Object> pairs = new HashMap<String,Object>();
                    
                    pairs.put("@csvid",lw.getcsvid());
                    pairs.put("@ErrorID",lw.getErrorID());
                    pairs.put("@MedID",lw.getMedicationID());
                    pairs.put("@medidsource",lw.getMedIDSource());
                    pairs.put("@MedDesc",lw.getMedicationName());
                    pairs.put("@VisitStatus",lw.getVisitStatus());
                    pairs.put("@TransType",lw.getTransType());
                    pairs.put("@epiid",lw.getEpiid());
                    pairs.put("@ExternalMedID",lw.getExternalMedID());
                    pairs.put("@IsHazardous", Utilities.boolean2DBFlag(lw.getIsHazardous()));
                    // Keeps the new row's id on the object so later updates and deletes find the
                    // row.
                    lw.setROWID( (int)saveDatabase.insertRow(InsertMedErrorDrugs, pairs));
                }
                break;
        
                case CHANGED:
                {
                    HashMap<String, Object> pairs = new HashMap<String, Object>();
                    pairs.put("@ROWID", lw.getROWID());
                    pairs.put("@csvid", lw.getcsvid());
                    pairs.put("@ErrorID", lw.getErrorID());
                    pairs.put("@MedID", lw.getMedicationID());
                    pairs.put("@medidsource", lw.getMedIDSource());
                    pairs.put("@MedDesc", lw.getMedicationName());
                    pairs.put("@VisitStatus", lw.getVisitStatus());
                    pairs.put("@epiid", lw.getEpiid());
                    pairs.put("@ExternalMedID", lw.getExternalMedID());
                    pairs.put("@IsHazardous", Utilities.boolean2DBFlag(lw.getIsHazardous()));
                    saveDatabase.updateRow(UpdateMedErrorDrugs, pairs);
                }
                break;
        
                case DELETED:
                
                    saveDatabase.deleteRow(lw.getROWID(), "MedErrorDrugs");
               
                    break;
                default: break;
        }
        
        // Runs after every branch, including default, so a saved object is always UNCHANGED and
        // saving it again does nothing.
        lw.setLWState( LWBase.LWStates.UNCHANGED );
    }
    
    public static void saveLWList(IDatabase db, List<MedErrorDrugs> list)
    {
        List<MedErrorDrugs> removeList = new ArrayList<MedErrorDrugs>();
        for(MedErrorDrugs lw : list)
        {
            // Deleted entries are noted before saveLW resets their state to UNCHANGED, after which
            // they could no longer be told apart.
            if(lw.getLWState() == LWBase.LWStates.DELETED)
            removeList.add(lw);
            
            saveLW(db,lw);
        }
        // Removal waits until after the loop because changing the list inside the for-each would
        // throw ConcurrentModificationException.
        for(int i=0;i< removeList.size();i++)
        list.remove(removeList.get(i));
    }

	/**
	 * Removes every drug row for the error in one statement; objects already loaded keep their
	 * state and are not updated.
	 */
	public void deleteMedErrorDrugByErrorID(int ErrorID) {
		IQuery query = _db.createQuery("DELETE FROM MedErrorDrugs WHERE ErrorID = @ErrorID");
    	query.addParameter(ErrorId, ErrorID);
    	_db.execNonQuery(query);
	}
}
