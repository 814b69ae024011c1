package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientSupplies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-access helper for the PatientSupplies table: maps result rows to PatientSupplies objects
 * and writes them back according to their LWState.
 */
public final class PatientSuppliesQuery extends BaseQuery {

	public PatientSuppliesQuery(IDatabase db){
		super(db);
	}
		
	/**
	 * Reads the current cursor row into a PatientSupplies. The column names must match the aliases
	 * in SelectPatientSupplies. The result is marked UNCHANGED so a later save writes nothing
	 * until it is edited.
	 */
	public static PatientSupplies fillFromCursor(IQueryResult cursor){
		PatientSupplies lw = new PatientSupplies(
			cursor.getIntAt("ROWID"),
			cursor.getIntAt("csvid"),
			cursor.getDateTimeAt("DCDate"),
			cursor.getIntAt("epiid"),
			cursor.getCharAt("NewSupply"),
			cursor.getStringAt("orderid"),
			cursor.getIntAt("ProcessID"),
			cursor.getIntAt("QuantityDelivered"),
			cursor.getIntAt("QuantityUsed"),
			cursor.getIntAt("SupplyID"),
			cursor.getIntAt("SupplyTypeID"),
			cursor.getCharAt("transtype"),
			cursor.getStringAt("UnlistedSupplies"),
			cursor.getCharAt("VisitStatus"),
			cursor.getDateTimeAt("VoidDate")
			);
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	/**
	 * Consumes the cursor from its current position to the end and always closes it, so the caller
	 * must not reuse it. An empty result yields an empty list, never null.
	 */
	public static List<PatientSupplies> fillListFromCursor(IQueryResult cursor){
		List<PatientSupplies> lwList = new ArrayList<PatientSupplies>(cursor.getRowCount());
		while(cursor.moveNext())
			lwList.add(fillFromCursor(cursor));
		
		cursor.close();
		return lwList;
	}
			
	/**
	 * Writes one item according to its LWState and then always marks it UNCHANGED, so calling it
	 * twice writes only once. Any other state, such as UNCHANGED, skips the database and only
	 * resets the state.
	 */
	public static void saveLW(IDatabase db, PatientSupplies lw){
		
		BaseQuery helper = new BaseQuery(db);
		
		switch(lw.getLWState()) {
			case NEW:
				HashMap<String, Object> values = new HashMap<String, Object>();
				values.put("@csvid",lw.getcsvid());
				values.put("@DCDate",lw.getDCDate());
				values.put("@epiid",lw.getepiid());
				values.put("@NewSupply",lw.getNewSupply());
				values.put("@orderid",lw.getorderid());
				values.put("@ProcessID",lw.getProcessID());
				values.put("@QuantityDelivered",lw.getQuantityDelivered());
				values.put("@QuantityUsed",lw.getQuantityUsed());
				values.put("@SupplyID",lw.getSupplyID());
				values.put("@SupplyTypeID",lw.getSupplyTypeID());
				values.put("@transtype",lw.gettranstype());
				values.put("@UnlistedSupplies",lw.getUnlistedSupplies());
				values.put("@VisitStatus",lw.getVisitStatus());
				values.put("@VoidDate",lw.getVoidDate());
				// The new ROWID returned by the insert is stored on the item so that a later
				// CHANGED or DELETED save targets the right row. The long is narrowed to int, so
				// ids above Integer.MAX_VALUE would wrap.
				lw.setROWID((int)helper.insertRow(InsertPatientSuppliesNew,values));
				break;
				
			case CHANGED:
				HashMap<String, Object> values2 = new HashMap<String, Object>();
				// ROWID is only used in the WHERE clause. The update never changes a row's
				// identity.
				values2.put("@ROWID",lw.getROWID());
				values2.put("@csvid",lw.getcsvid());
				values2.put("@DCDate",lw.getDCDate());
				values2.put("@epiid",lw.getepiid());
				values2.put("@NewSupply",lw.getNewSupply());
				values2.put("@orderid",lw.getorderid());
				values2.put("@ProcessID",lw.getProcessID());
				values2.put("@QuantityDelivered",lw.getQuantityDelivered());
				values2.put("@QuantityUsed",lw.getQuantityUsed());
				values2.put("@SupplyID",lw.getSupplyID());
				values2.put("@SupplyTypeID",lw.getSupplyTypeID());
				values2.put("@transtype",lw.gettranstype());
				values2.put("@UnlistedSupplies",lw.getUnlistedSupplies());
				values2.put("@VisitStatus",lw.getVisitStatus());
				values2.put("@VoidDate",lw.getVoidDate());
				helper.updateRow(UpdatePatientSuppliesNew, values2);
				break;
				
			case DELETED:
				// Deletes by ROWID alone. An item that was never inserted still carries whatever
				// ROWID it was built with.
				helper.deleteRow(lw.getROWID(),"PatientSupplies");
				break;
		}		
		
		lw.setLWState(LWBase.LWStates.UNCHANGED);		
	}
	
	/**
	 * Saves every item in order. Items that were DELETED are dropped from the caller's list only
	 * after the loop, because removing them inside the for-each would throw
	 * ConcurrentModificationException.
	 */
	public static void saveLWList(IDatabase db, List<PatientSupplies> lwList){
		List<PatientSupplies> removeList = new ArrayList<PatientSupplies>();
		for(PatientSupplies lw : lwList){
			
			// The state must be checked before saveLW, since saveLW resets every item to UNCHANGED
			// and the DELETED mark would be lost.
			if (lw.getLWState() == LWBase.LWStates.DELETED)
				removeList.add(lw);
			
			saveLW(db, lw);			
		}
			
		for(int i=0;i < removeList.size(); i++){
			// List.remove(Object) removes the first element that equals the item, so with
			// duplicates or a custom equals a different element than the saved one may go.
			lwList.remove(removeList.get(i));
		}		
	}	
	
	// SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS 
	public static final String SelectPatientSupplies = "SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS ";
	
	// INSERT INTO PatientSupplies ( csvid,DCDate,epiid,NewSupply,orderid,ProcessID,QuantityDelivered,QuantityUsed,SupplyID,SupplyTypeID,transtype,UnlistedSupplies,VisitStatus,VoidDate) VALUES (@csvid,@DCDate,@epiid,@NewSupply,@orderid,@ProcessID,@QuantityDelivered,@QuantityUsed,@SupplyID,@SupplyTypeID,@transtype,@UnlistedSupplies,@VisitStatus,@VoidDate)
	public static final String InsertPatientSuppliesNew = " INSERT INTO PatientSupplies ( csvid,DCDate,epiid,NewSupply,orderid,ProcessID,QuantityDelivered,QuantityUsed,SupplyID,SupplyTypeID,transtype,UnlistedSupplies,VisitStatus,VoidDate) VALUES (@csvid,@DCDate,@epiid,@NewSupply,@orderid,@ProcessID,@QuantityDelivered,@QuantityUsed,@SupplyID,@SupplyTypeID,@transtype,@UnlistedSupplies,@VisitStatus,@VoidDate)";
	
	// UPDATE PatientSupplies SET csvid = @csvid,DCDate = @DCDate,epiid = @epiid,NewSupply = @NewSupply,orderid = @orderid,ProcessID = @ProcessID,QuantityDelivered = @QuantityDelivered,QuantityUsed = @QuantityUsed,SupplyID = @SupplyID,SupplyTypeID = @SupplyTypeID,transtype = @transtype,UnlistedSupplies = @UnlistedSupplies,VisitStatus = @VisitStatus,VoidDate = @VoidDate WHERE ROWID = @ROWID
	public static final String UpdatePatientSuppliesNew = " UPDATE PatientSupplies SET csvid = @csvid,DCDate = @DCDate,epiid = @epiid,NewSupply = @NewSupply,orderid = @orderid,ProcessID = @ProcessID,QuantityDelivered = @QuantityDelivered,QuantityUsed = @QuantityUsed,SupplyID = @SupplyID,SupplyTypeID = @SupplyTypeID,transtype = @transtype,UnlistedSupplies = @UnlistedSupplies,VisitStatus = @VisitStatus,VoidDate = @VoidDate WHERE ROWID = @ROWID";
	
	public List<PatientSupplies> loadByEpiid(int epiid){		
		
		//SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS  where epiid = @epiid
		IQuery cmd = _db.createQuery(SelectPatientSupplies + " where epiid = @epiid");
		cmd.addParameter("@epiid",epiid);
		return fillListFromCursor(_db.execQuery(cmd));
	}

    public List<PatientSupplies> loadByCsvid(int csvid){

        //SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS  where csvid = @csvid
        IQuery cmd = _db.createQuery(SelectPatientSupplies + " where csvid = @csvid");
        cmd.addParameter("@csvid",csvid);
        return fillListFromCursor(_db.execQuery(cmd));
    }
	
	/**
	 * Returns the single row for the episode with SupplyTypeID 0 and NewSupply 'Y', or null when
	 * none exists. The boolean parameter does not change the query.
	 */
	public PatientSupplies loadNoSuppliesNew(int epiid, boolean isUsingNewSupplyForNoSupplyRecord) {
		//SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS  WHERE (epiid = @epiid) AND (SupplyTypeID = 0) AND (NewSupply = 'Y')
		IQuery cmd = _db.createQuery(SelectPatientSupplies + " WHERE (epiid = @epiid) AND (SupplyTypeID = 0) AND (NewSupply = 'Y')");
		
		cmd.addParameter("@epiid",epiid);
		
		IQueryResult cur = _db.execSingleResult(cmd);
		// Only the first row is read if several match.
		PatientSupplies ps =  cur.hasRows() ? fillFromCursor(cur):null;
		cur.close();
		return ps;		
	}

	
		/**
		 * Counterpart of loadNoSuppliesNew that matches rows whose NewSupply is not 'Y'. Under SQL
		 * comparison rules, a NULL NewSupply is not matched by either query.
		 */
		public PatientSupplies loadNoSuppliesNewOldSupply(int epiid, boolean isUsingNewSupplyForNoSupplyRecord) {
			//SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS  WHERE (epiid = @epiid) AND (SupplyTypeID = 0) AND (NewSupply <> 'Y')
			IQuery cmd = _db.createQuery(SelectPatientSupplies + " WHERE (epiid = @epiid) AND (SupplyTypeID = 0) AND (NewSupply <> 'Y')");
			
			cmd.addParameter("@epiid",epiid);
			
			IQueryResult cur = _db.execSingleResult(cmd);
			PatientSupplies ps =  cur.hasRows() ? fillFromCursor(cur):null;
			cur.close();
			return ps;		
		}

	// SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS  WHERE (epiid = @epiid) AND (SupplyID = 0)
	public PatientSupplies loadNoSuppliesOld(int epiid) {
		IQuery cmd = _db.createQuery(SelectPatientSupplies + " WHERE (epiid = @epiid) AND (SupplyID = 0)");
		
		cmd.addParameter("@epiid",epiid);
		
		IQueryResult cur = _db.execSingleResult(cmd);
		PatientSupplies ps =  cur.hasRows() ? fillFromCursor(cur):null;
		cur.close();
		return ps;		
	}
	
	
	/**
	 * Rows with a non-zero SupplyTypeID, which leaves out the SupplyTypeID 0 rows that
	 * loadNoSuppliesNew reads.
	 */
	public List<PatientSupplies> loadByEpiidNew(int epiid){		
		//SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS  where (epiid = @epiid) AND (SupplyTypeID <> 0)
		IQuery cmd = _db.createQuery(SelectPatientSupplies + " where (epiid = @epiid) AND (SupplyTypeID <> 0)");
		cmd.addParameter("@epiid",epiid);
		return fillListFromCursor(_db.execQuery(cmd));
	}
	
	/**
	 * Rows whose SupplyID is -1.
	 */
	public List<PatientSupplies> loadByEpiidUnlisted(int epiid){		
		//SELECT ROWID AS ROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,SupplyTypeID AS SupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate FROM PatientSupplies as PS  where (epiid = @epiid) AND (SupplyID = -1)
		IQuery cmd = _db.createQuery(SelectPatientSupplies + " where (epiid = @epiid) AND (SupplyID = -1)"); 
		cmd.addParameter("@epiid",epiid);
		return fillListFromCursor(_db.execQuery(cmd));
	}
	
	private static String DeletePatientSupplies =	"DELETE FROM PatientSupplies WHERE (epiid = @epiid) AND (transtype = 'A')";
	
	/**
	 * Removes only the episode's rows whose transtype is 'A'. All other rows stay.
	 */
	public void deletePatientSuppliesTypeAdd(int epiid) {
		IQuery cmd = _db.createQuery(DeletePatientSupplies);
		// DELETE FROM PatientSupplies WHERE (epiid = @epiid) AND (transtype = 'A')
		cmd.addParameter("@epiid", epiid);
		_db.execNonQuery(cmd);
	}
	
	/**
	 * The whole list is bound to a single IN parameter. Whether it expands to several values
	 * depends on IDatabase's parameter handling.
	 */
	public void  deleteBy(int epiid, List<Integer> processids){
        IQuery cmd = _db.createQuery("DELETE FROM PatientSupplies WHERE (epiid = @epiid) AND (processid IN (@processids))");
        cmd.addParameter("@epiid", epiid);
        cmd.addParameter("@processids",processids);
        _db.execNonQuery(cmd);


	}

	/**
	 * Undoes the pending changes tied to one order. Rows added under the order (Add code) are
	 * removed outright, and rows marked for deletion under it go back to Unchanged with csvid and
	 * orderid cleared.
	 */
	public void revertRecords(final String orderID)
	{
		// The delete must run before the update. The update only matches Delete-coded rows, so
		// Add-coded rows would otherwise survive the revert untouched.
		IQuery cmd = _db.createQuery("DELETE FROM PatientSupplies WHERE orderid=@orderID AND transtype=@transTypeAdd");
		cmd.addParameter("@orderID", orderID);
		cmd.addParameter("@transTypeAdd", TransactionType.Add.Code);
		_db.execNonQuery(cmd);

		// Setting orderid to null here detaches the row, so a second revert of the same order
		// finds nothing to change.
		cmd = _db.createQuery("UPDATE PatientSupplies SET csvid=null, orderid=null, transtype=@transTypeUnchanged WHERE orderid=@orderID AND transtype=@transTypeDelete");
		cmd.addParameter("@orderID", orderID);
		cmd.addParameter("@transTypeDelete", TransactionType.Delete.Code);
		cmd.addParameter("@transTypeUnchanged", TransactionType.Unchanged.Code);
		_db.execNonQuery(cmd);
	}

}
