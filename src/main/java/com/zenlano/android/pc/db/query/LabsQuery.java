/*
 * Loads and saves Labs rows, which tie lab orders to an infection record through InfectionID and
 * InfectionProcessID and carry a transaction type. The loaders append WHERE or JOIN clauses to
 * SelectLabs and map the rows through fillListFromCursor and fillFromCursor. saveLW writes one
 * object back according to its state, and saveLWList does the same for a list. deleteByInfectionID
 * removes rows in bulk without touching object state. loadByLabsCsvid and loadHistorical keep only
 * rows whose TransType equals TransactionType.Unchanged.Code.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.Labs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Business Domain Object Relational Mapper (ORM)
 * This class is designed to manage the proper serialization and deserialization of
 * Labs objects.
 */
public final class LabsQuery extends BaseQuery
{
    public LabsQuery(IDatabase db)
    {
        super(db);
    }

    
   
    /**
     * 
     * @param cursor
     * @return Labs
     */
    public  static Labs fillFromCursor(IQueryResult cursor)
    {
        
        // Values are read by the aliases in SelectLabs, so any column added there must also be
        // read here.
        Labs lw = new Labs(
      cursor.getIntAt("ROWID"),
cursor.getIntAt("csvid"),
cursor.getDateTimeAt("OrderDate"),
cursor.getStringAt("Results"),
cursor.getStringAt("Test"),
cursor.getIntAt("TypeID"),
cursor.getCharAt("VisitStatus"), 
cursor.getIntAt("InfectionID"), 
cursor.getCharAt("TransType"), 
cursor.getStringAt("InfectionProcessID"), 
cursor.getIntAt("epiid")
);
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<Labs> fillListFromCursor(IQueryResult query)
    {
        List<Labs> list =  new ArrayList<Labs>(query.getRowCount());
        while (query.moveNext())
             list.add(LabsQuery.fillFromCursor(query));

        query.close();
        return list;
    }

    public static void saveLW(IDatabase db, Labs lw)
    {
        BaseQuery q = new BaseQuery(db);
        Map<String, Object> args;
        switch (lw.getLWState())
        {
            case NEW:
                args = new HashMap<String, Object>();
                args.put("@csvid",      lw.getcsvid());
				args.put("@OrderDate",      lw.getOrderDate());
				args.put("@Results",      lw.getResults());
				args.put("@Test",      lw.getTest());
				args.put("@TypeID",      lw.getTypeID());
				args.put("@VisitStatus",      lw.getVisitStatus());
				// The insert writes InfectionID, TransType and epiid but not InfectionProcessID,
				// so that column gets whatever the table supplies for a new row.
				args.put("@InfectionID", lw.getInfectionID()); 
		        args.put("@TransType", lw.getTransType()); 
		        args.put("@epiid", lw.getEpiid());
                // The id returned by insertRow is cast to int and stored, so the object can be
                // updated or deleted later.
                lw.setROWID((int)q.insertRow(InsertLabs, args));
                break;

            case CHANGED:
                args = new HashMap<String, Object>();
                args.put("@ROWID",      lw.getROWID());
                args.put("@csvid",      lw.getcsvid());
				args.put("@OrderDate",      lw.getOrderDate());
				args.put("@Results",      lw.getResults());
				args.put("@Test",      lw.getTest());
				args.put("@TypeID",      lw.getTypeID());
				args.put("@VisitStatus",      lw.getVisitStatus());
				// The update sets InfectionID and epiid but leaves the stored TransType and
				// InfectionProcessID as they are.
				args.put("@InfectionID", lw.getInfectionID()); 
				args.put("@epiid", lw.getEpiid());
                q.updateRow(UpdateLabs, args);
                break;

            case DELETED:
                q.deleteRow(lw.getROWID(), "Labs");
                break;

            default:
                // do nothing
                break;
        }
        // Every branch reaches this line, including default, so the object ends UNCHANGED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    public static void saveLWList(IDatabase db, List<Labs> list)
    {
        List<Labs> deletedList = new ArrayList<Labs>();
        for (Labs lw : list)
        {
            // The state is read before saveLW runs, because saveLW resets it to UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedList.add(lw);
            }
            saveLW(db, lw);
        }
        // Deleted entries are removed only after the for-each ends, so the iterator is never
        // invalidated by a removal.
        for (int i=0; i<deletedList.size(); i++)
        {
            list.remove(deletedList.get(i));
        }
    }

    /**
     * Every column is qualified with L, which keeps the names unambiguous when loadHistorical
     * joins InfectionReport, and the trailing space lets clauses be appended directly.
     */
    public static final String SelectLabs = 
        "SELECT L.ROWID AS ROWID,L.csvid AS csvid,L.OrderDate AS OrderDate,L.Results AS Results,L.Test AS Test,L.TypeID AS TypeID,L.VisitStatus AS VisitStatus, " +
        "L.InfectionID AS InfectionID, L.TransType AS TransType, L.InfectionProcessID AS InfectionProcessID, L.epiid AS epiid FROM Labs as L ";

    public static final String DeleteLabs = "DELETE FROM Labs";

    public static final String InsertLabs =
        " INSERT INTO Labs ( csvid,OrderDate,Results,Test,TypeID,VisitStatus,InfectionID,TransType,epiid) VALUES (@csvid,@OrderDate,@Results,@Test,@TypeID,@VisitStatus,@InfectionID,@TransType,@epiid)";

    public static final String UpdateLabs =
       " UPDATE Labs SET csvid = @csvid,OrderDate = @OrderDate,Results = @Results,Test = @Test,TypeID = @TypeID,VisitStatus = @VisitStatus," +
       " InfectionID = @InfectionID, epiid = @epiid WHERE ROWID = @ROWID"; 

    

    public List<Labs> loadByLabsCsvid(int csvid)
    {
        String sql = SelectLabs + 
            " where csvid = @csvid AND TransType = @TransType";
        
        IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid", csvid);
        // Only rows with the unchanged transaction code are returned; rows for the same csvid with
        // other TransType codes are left out.
        query.addParameter("@TransType", TransactionType.Unchanged.Code);
        return  LabsQuery.fillListFromCursor(_db.execQuery(query));
    }
    
    public List<Labs> loadByInfectionID(int infectionID)
    {
        // There is no TransType filter here, so every row for the infection comes back.
        String sql = SelectLabs + 
            " WHERE InfectionID = @InfectionID";
        
        IQuery query = _db.createQuery(sql);
        query.addParameter("@InfectionID", infectionID);
        return  LabsQuery.fillListFromCursor(_db.execQuery(query));
    }
    
    public static void deleteByInfectionID(int infectionID, IDatabase db)
    {
        // The rows are deleted directly with execNonQuery, and any Labs objects already loaded for
        // this infection keep their current state.
        String sql = DeleteLabs + 
                    " WHERE InfectionID = @InfectionID";
        
        IQuery query = db.createQuery(sql);
        query.addParameter("@InfectionID", infectionID);
        db.execNonQuery(query);
    }
    
	public static List<Labs> loadHistorical(IDatabase db, int patientID) 
	{	    	    
		// Labs are linked to the patient through InfectionReport by matching InfectionProcessID to
		// processID, so the inner JOIN drops any lab that has no matching report.
		String sql = SelectLabs + 
	            " JOIN InfectionReport IR ON L.InfectionProcessID = IR.processID WHERE IR.patientID = @PatientID " +
	            "AND L.TransType = @TransType";
		
        IQuery query = db.createQuery(sql);
        query.addParameter("@PatientID", patientID);
        query.addParameter("@TransType", TransactionType.Unchanged.Code);
        return  LabsQuery.fillListFromCursor(db.execQuery(query));
	}
}
