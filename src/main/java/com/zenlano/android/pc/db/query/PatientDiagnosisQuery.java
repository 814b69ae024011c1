/*
 * Maps rows of the PatientDiagnosis table to and from PatientDiagnosis objects, with each row
 * joined to Diagnoses for its code details. Each loader appends a WHERE clause to
 * SelectClientICDCodes, binds named parameters on a query from the inherited _db, and passes the
 * result to fillListFromCursor. That method builds each object as UNCHANGED and closes the cursor.
 * Writes go through saveLW, which picks UPDATE, INSERT or delete from the object's state and then
 * resets it to UNCHANGED. SaveClientICDCodes replaces an episode's codes of one type inside a
 * transaction: it deletes them all and reinserts the given list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientDiagnosisQuery extends BaseQuery
{
    public PatientDiagnosisQuery(IDatabase db)
    {
        super(db);
    }
    
    private final static String CSV_ID = "@csvid",
                                DIAG_ID = "@DiagID",
                                EPI_ID = "@epiid",
                                IS_DIAG = "@IsDiag",
                                NEEDS_APPROVAL = "@needsapproval",
                                ONSET = "@Onset",
                                PROCESS_ID = "@ProcessID",
                                SEQ = "@Seq",
                                SEVERITY = "@Severity",
                                TIMESTAMP = "@Timestamp",
                                TRANS_TYPE = "@transtype",
                                TREAT = "@Treat",
                                ROW_ID = "@ROWID",
                                VISIT_STATUS = "@VisitStatus",
                                ICD_CODE = "@ICDCode",
                                ICD_VERSION_ID = "@ICDVersionID",
                                IS_RELATED_TO_HOSPICE_TERMINAL_ILLNESS = "@isRelatedToHospiceTerminalIllness",
                                ICD_TYPE = "@ICDType";

    /**
     * Base select for patient diagnoses joined with the details of their ICD codes.
     * Callers need to add a WHERE statement. 
     */
    public final static String SelectClientICDCodes = " SELECT " + 
                                                        "PD.ROWID AS " + ROW_ID.replace("@", "") + "," +
                                                        "csvid AS " + CSV_ID.replace("@", "") + "," +
                                                        "PD.DiagID AS " + DIAG_ID.replace("@", "") + "," +
                                                        "epiid AS " + EPI_ID.replace("@", "") + "," +
                                                        "IsDiag AS " + IS_DIAG.replace("@", "") + "," +
                                                        "needsapproval AS " + NEEDS_APPROVAL.replace("@", "") + "," +
                                                        "Onset AS " + ONSET.replace("@", "") + "," +
                                                        "ProcessID AS " + PROCESS_ID.replace("@", "") + "," +
                                                        "Seq AS " + SEQ.replace("@", "") + "," +
                                                        "Severity AS " + SEVERITY.replace("@", "") + "," +
                                                        "Timestamp AS " + TIMESTAMP.replace("@", "") + "," +
                                                        "transtype AS " + TRANS_TYPE.replace("@", "") + "," +
                                                        "Treat AS " + TREAT.replace("@", "") + "," +
                                                        "VisitStatus AS " + VISIT_STATUS.replace("@", "") + ", " +
                                                        "PD.ICDVersionID AS " + ICD_VERSION_ID.replace("@", "") + ", " +
                                                        "PD.ICDCode AS " + ICD_CODE.replace("@", "") + ", " +
                                                        "PD.ICDType AS " + ICD_TYPE.replace("@", "") + ", " +
                                                        "PD.isRelatedToHospiceTerminalIllness AS " + IS_RELATED_TO_HOSPICE_TERMINAL_ILLNESS.replace("@",   "") + ", " +
                                                        "D.Description AS " + "ICDDescription" + ", " +
                                                        "D.active AS " + "ICDCodeActive" + ", " +
                                                        "D.PrimaryFlag AS " + "ICDPrimaryFlag" + ", " +
                                                        "D.diagnosticgroup as " + "DiagnosticGroupID" + ", " +
                                                        "D.clinicalGrouping as " + "clinicalGrouping" + ", " +
                                                        "D.AtRiskForReHospitalization AS icdAtRiskForReHosp " +
                                                        " FROM PatientDiagnosis PD " +
                                                        "INNER JOIN Diagnoses D ON D.ICDCode = PD.ICDCode AND D.ICDVersionID = PD.ICDVersionID AND PD.ICDType = D.Type ";
    
    /**
     * ROWID is left out so the database assigns it, and saveLW keeps the id returned by insertRow;
     * the placeholders here must match the keys the NEW branch of saveLW puts in its map.
     */
    public final static String InsertClientICDCodes =      " INSERT INTO PatientDiagnosis "+
                                                        "( csvid,DiagID,epiid,IsDiag,needsapproval,Onset,ProcessID,Seq,Severity,Timestamp,transtype,Treat,ICDCode, ICDType, ICDVersionID, VisitStatus, isRelatedToHospiceTerminalIllness) VALUES " +
                                                        "(@csvid,@DiagID,@epiid,@IsDiag,@needsapproval,@Onset,@ProcessID,@Seq,@Severity,@Timestamp,@transtype,@Treat,@ICDCode,@ICDType,@ICDVersionID,@VisitStatus,@isRelatedToHospiceTerminalIllness)";
    
    public final static String UpdateClientICDCodes =       " UPDATE PatientDiagnosis SET "+
                                                        "csvid = @csvid,"+
                                                        "DiagID = @DiagID,"+
                                                        "epiid = @epiid,"+
                                                        "IsDiag = @IsDiag,"+
                                                        "needsapproval = @needsapproval,"+
                                                        "Onset = @Onset,"+
                                                        "ProcessID = @ProcessID,"+
                                                        "Seq = @Seq,"+
                                                        "Severity = @Severity,"+
                                                        "Timestamp = @Timestamp,"+
                                                        "transtype = @transtype,"+
                                                        "Treat = @Treat, "+
                                                        "ICDCode = @ICDCode, "+
                                                        "ICDType = @ICDType, "+
                                                        "ICDVersionID = @ICDVersionID, "+
                                                        "VisitStatus = @VisitStatus, "+
                                                        "isRelatedToHospiceTerminalIllness = @isRelatedToHospiceTerminalIllness " +
                                                        "WHERE ROWID = @ROWID";
    
    
    /**
     * Reads the current cursor row by the aliases of SelectClientICDCodes, so any query passed in
     * must select those aliases, including the Diagnoses columns such as ICDDescription and
     * icdAtRiskForReHosp. The object is marked UNCHANGED because it matches the stored row.
     */
    public PatientDiagnosis fillFromCursor(IQueryResult queryResult)
    {
        PatientDiagnosis obj = new PatientDiagnosis(queryResult.getIntAt("ROWID"),
                                queryResult.getIntAt("csvid"),
                                queryResult.getIntAt("DiagID"),
                                queryResult.getIntAt("epiid"),
                                queryResult.getIntAt("IsDiag"),
                                queryResult.getCharAt("needsapproval"),
                                queryResult.getCharAt("Onset"),
                                queryResult.getIntAt("ProcessID"),
                                queryResult.getIntAt("Seq"),
                                queryResult.getIntAt("Severity"),
                                queryResult.getDateTimeAt("Timestamp"),
                                queryResult.getCharAt("transtype"),
                                queryResult.getIntAt("Treat"),
                                queryResult.getCharAt("VisitStatus"),
                                queryResult.getStringAt("ICDCode"),
                                queryResult.getIntAt("ICDVersionID"),
                                queryResult.getCharAt("ICDType"),
                                queryResult.getStringAt("ICDDescription"),
                                queryResult.getCharAt("ICDPrimaryFlag"),
                                queryResult.getCharAsBooleanAt("ICDCodeActive"),
                                queryResult.getIntAt("DiagnosticGroupID"),
                                queryResult.getStringAt("clinicalGrouping"), 
                                queryResult.getCharAsBooleanAt("icdAtRiskForReHosp"),
                                queryResult.getCharAt("isRelatedToHospiceTerminalIllness")
                                );
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj; 
    }
    
    /**
     * Sizes the list from getRowCount, builds one object per remaining row and closes the result
     * afterward, so the caller must not read that result again.
     */
    public List<PatientDiagnosis> fillListFromCursor(IQueryResult queryResult)
    {
        List<PatientDiagnosis> retVal = new ArrayList<PatientDiagnosis>(
                queryResult.getRowCount());
        
        while (queryResult.moveNext())
            retVal.add(fillFromCursor(queryResult));
        
        queryResult.close();
        
        return retVal;
    }
    
    /**
     * Writes one object by its state: CHANGED updates by ROWID, NEW inserts, DELETED removes the
     * row by ROWID, and any other state writes nothing. The state is set to UNCHANGED in every
     * case, so a second save of the same object without further changes does nothing.
     */
    public void saveLW(IDatabase _localDB, PatientDiagnosis LW)
    {
        // Read before the switch, so this getter runs for every state, including DELETED and
        // UNCHANGED, though only the update and insert use the value.
        Character isRelatedToHospiceTerminalIllness = LW.getRelatedToHospiceTerminalIllness().DatabaseValue;
        
        // Writes go to the database passed in, which need not be this query's own _db.
        BaseQuery bq = new BaseQuery(_localDB);
        switch (LW.getLWState())
        {
            case CHANGED:
                {
                    HashMap<String, Object> parameters = new HashMap<String, Object>();
                    
                    // ROWID is bound only for the update, where it selects the row; the insert
                    // lets the database assign it.
                    parameters.put(ROW_ID, LW.getROWID());
                    parameters.put(CSV_ID, LW.getcsvid());
                    parameters.put(DIAG_ID, LW.getDiagID());
                    parameters.put(EPI_ID, LW.getEpiId());
                    parameters.put(IS_DIAG, LW.getIsDiag());
                    parameters.put(NEEDS_APPROVAL, LW.getNeedsApproval());
                    parameters.put(ONSET, LW.getOnset());
                    parameters.put(PROCESS_ID, LW.getProcessID());
                    parameters.put(SEQ, LW.getSeq());
                    parameters.put(SEVERITY, LW.getSeverity());
                    parameters.put(TIMESTAMP, LW.getTimestamp());
                    parameters.put(TRANS_TYPE, LW.getTransType());
                    parameters.put(TREAT, LW.getTreat());
                    parameters.put(ICD_CODE, LW.getICDCode());
                    parameters.put(ICD_TYPE, LW.getICDType());
                    parameters.put(ICD_VERSION_ID, LW.getICDVersion());
                    parameters.put(VISIT_STATUS, LW.getVisitStatus());
                    parameters.put(IS_RELATED_TO_HOSPICE_TERMINAL_ILLNESS, isRelatedToHospiceTerminalIllness);
                    
                    bq.updateRow(UpdateClientICDCodes, parameters);
                }
                break;
                
            case NEW:
                {
                    HashMap<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put(CSV_ID, LW.getcsvid());
                    parameters.put(DIAG_ID, LW.getDiagID());
                    parameters.put(EPI_ID, LW.getEpiId());
                    parameters.put(IS_DIAG, LW.getIsDiag());
                    parameters.put(NEEDS_APPROVAL, LW.getNeedsApproval());
                    parameters.put(ONSET, LW.getOnset());
                    parameters.put(PROCESS_ID, LW.getProcessID());
                    parameters.put(SEQ, LW.getSeq());
                    parameters.put(SEVERITY, LW.getSeverity());
                    parameters.put(TIMESTAMP, LW.getTimestamp());
                    parameters.put(TRANS_TYPE, LW.getTransType());
                    parameters.put(TREAT, LW.getTreat());
                    parameters.put(ICD_CODE, LW.getICDCode());
                    parameters.put(ICD_TYPE, LW.getICDType());
                    parameters.put(ICD_VERSION_ID, LW.getICDVersion());
                    parameters.put(VISIT_STATUS, LW.getVisitStatus());
                    parameters.put(IS_RELATED_TO_HOSPICE_TERMINAL_ILLNESS, isRelatedToHospiceTerminalIllness);
                    // The value insertRow returns is cast to int and kept as the object's ROWID,
                    // so later CHANGED or DELETED saves reach the inserted row.
                    int rowId = (int) bq.insertRow(InsertClientICDCodes, parameters);
                    LW.setROWID(rowId);
                }
                break;
                
            case DELETED:
                {
                    // Only the row is removed; the object stays in memory, and saveLWList drops it
                    // from the caller's list.
                    bq.deleteRow(LW.getROWID(), "PatientDiagnosis" );
                }
                break;
                
            default:
                break;
        }
        
        LW.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    /**
     * Saves every object to this query's _db. Deleted objects are collected before saveLW runs,
     * because saveLW resets their state to UNCHANGED. They leave the caller's list only after the
     * loop, because removing entries during the for-each would break the iteration.
     */
    public void saveLWList(List<PatientDiagnosis> LWList)
    {
        List<PatientDiagnosis> deleteFromCollection = new ArrayList<PatientDiagnosis>();

        for (PatientDiagnosis obj : LWList)
        {
            if (obj.getLWState() == LWBase.LWStates.DELETED)
                deleteFromCollection.add(obj);

            saveLW(_db, obj);
        }

        // Remove the deleted items from the list
        for (int counter = 0; counter < deleteFromCollection.size(); counter++)
            LWList.remove(deleteFromCollection.get(counter));
    }


	public List<PatientDiagnosis> loadClientICDCodesByEpiid(int epi_id, ICDVersions icdVersion, ICDTypes icdType)
	{
		String query = String.format(SelectClientICDCodes + 
		                "where (PD." + EPI_ID.replace("@", "") + " = %s) AND " +
		                "(PD." + ICD_TYPE.replace("@", "") + " = %s) AND " +
		                "(PD." + ICD_VERSION_ID.replace("@", "") + " = %s) AND " +
		                "(PD." + TRANS_TYPE.replace("@", "") + " != %s) " +
		                "ORDER BY PD." + SEQ.replace("@", ""), 
				EPI_ID, ICD_TYPE, ICD_VERSION_ID, TRANS_TYPE);
		
		IQuery cmd = _db.createQuery(query);
        			
		cmd.addParameter(EPI_ID, epi_id);
		// The type and version are bound through their Code and ID fields, the forms stored in
		// PatientDiagnosis.
		cmd.addParameter(ICD_TYPE, icdType.Code);
		cmd.addParameter(ICD_VERSION_ID, icdVersion.ID);
		cmd.addParameter(TRANS_TYPE, TransactionType.Delete.Code);
		
		return fillListFromCursor(_db.execQuery(cmd));
	}
	
	/**
	 * Loads the non-deleted diagnostic codes of the episode whose Seq# is at least 10 and a multiple of 10.
	 * ICD Version and ICD Type are not checked here.
	 */
	public List<PatientDiagnosis> loadDiagsForDiseaseStateManagement(int epi_id)
	{
	    // After formatting, %% becomes a single %, the SQL remainder operator. Seq 10 and 20 pass,
	    // 15 fails the remainder test, and 0 fails the >= 10 test. Only rows with IsDiag = 1 come
	    // back, in no set order.
	    String query = String.format(SelectClientICDCodes + 
                "WHERE PD." + EPI_ID.replace("@", "") + " = %s AND " + 
                "PD." + IS_DIAG.replace("@", "") + " = 1 AND " + 
                "PD." + TRANS_TYPE.replace("@", "") + " != 'D' AND " + 
                "PD." + SEQ.replace("@", "") + " >= 10 AND " +
                "(PD." + SEQ.replace("@", "") + " %% 10)=0", 
                EPI_ID);
	    
	    IQuery cmd = _db.createQuery(query);

	    cmd.addParameter(EPI_ID, epi_id);
	    
	    return fillListFromCursor(_db.execQuery(cmd));
	}
	
	/**
	 * Deletes every PatientDiagnosis row of the episode whose IsDiag matches the type, across all
	 * ICD versions. DIAGNOSTIC maps to IsDiag 1 and PROCEDURE to 0. A null or any other type
	 * throws before anything is deleted.
	 */
	private void removeAllICDCodesEpiid(int epiid,
            ICDTypes icdType)
    {
	    if (icdType == null)
	        throw new RuntimeException ("icdType cannot be null");
	    
	    final int isDiag;
	    switch (icdType)
	    {
	        case DIAGNOSTIC:
	            isDiag = 1;
	            break;
	        case PROCEDURE:
	            isDiag = 0;
	            break;
	        default:
	            throw new RuntimeException ("Unsupported ICDTypes Code: " + icdType.Code);
	    }
	    
	    // Formats to "(epiId = @epiid) AND (IsDiag = @IsDiag)", with both names bound just below.
	    final String query = String.format("DELETE FROM PatientDiagnosis WHERE (epiId = %s) AND " + 
	                                                                        "(" + IS_DIAG.replace("@", "") + " = %s)",
	                                       EPI_ID,
	                                       IS_DIAG);
	    
	    final IQuery cmd = _db.createQuery(query);
      
	    cmd.addParameter(EPI_ID,
                         epiid);
        cmd.addParameter(IS_DIAG,
                         isDiag);
          
        _db.execNonQuery(cmd);
    }
	
	/**
	 * Replaces the episode's stored codes of one type with the given list and returns true on
	 * success, or false after any exception. A null list is treated as empty, so the call then
	 * only deletes.
	 */
	public boolean SaveClientICDCodes(int epiid,
			int csvId, 
	        List<PatientDiagnosis> clientICDCodes,
	        ICDTypes icdType)
	{
		if(clientICDCodes == null)
			clientICDCodes = new ArrayList<PatientDiagnosis>();
		
		boolean retVal = true;
		try {
			for(PatientDiagnosis diagnosis : clientICDCodes)
			{
				// Each entry is stamped with the given csvid and episode and forced to NEW, so
				// saveLWList inserts it as a fresh row even if it was loaded from the database;
				// this matches the delete of all old rows below.
				diagnosis.setcsvid(csvId);
				diagnosis.setEpiId(epiid);
				diagnosis.setLWStateForced(LWBase.LWStates.NEW);
			}
		
			// The delete and the inserts share one transaction, so a failure part way is rolled
			// back and the old rows remain.
			_db.beginTransaction();
			
			// Old rows go first; saveLWList then inserts through _db, the same database that holds
			// the transaction.
			this.removeAllICDCodesEpiid(epiid, icdType);
			this.saveLWList(clientICDCodes);
			
			_db.commitTransaction();
		}
		catch (Exception e)
		{
			// The exception is logged under the class's simple name and not rethrown; the caller
			// sees only the false result.
			Logger.error(this.getClass().getSimpleName(), e);
			retVal = false;
			
			// The check covers failures thrown before beginTransaction, such as in the stamping
			// loop, when there is nothing to roll back.
			if (_db.inTransaction())
                _db.rollbackTransaction();
		}
		
		return retVal;
	}
	
	/**
	 * Returns the episode's diagnoses (IsDiag = 1) of one ICD version that have Treat = 1, a
	 * needsapproval other than 'Y' and a transtype other than the delete code. Seq must also be a
	 * multiple of 10 that is at least 10. A NULL needsapproval fails the != 'Y' test under SQL
	 * comparison rules, so such rows are left out.
	 */
	public List<PatientDiagnosis> loadApprovedClientParentDiagnosesMarkedAsTreated(
	        int epi_id,
	        ICDVersions icdVersion)
	{
        final String query;
        final IQuery cmd;
	    
	    query = String.format(
                SelectClientICDCodes + 
                "WHERE (PD." + EPI_ID.replace("@", "") + " = %s) AND " +
                      "(PD." + NEEDS_APPROVAL.replace("@", "") + " != 'Y') AND " +
                      "(PD." + TRANS_TYPE.replace("@", "") + " != %s) AND " +
                      "(PD." + ICD_VERSION_ID.replace("@", "") + " = %s) AND " +
                      "(PD." + IS_DIAG.replace("@", "") + "=1) AND " +
                      "(PD." + TREAT.replace("@", "") + "=1) AND " +
                      "(PD." + SEQ.replace("@", "") + " >= 10) AND " +
                      "((PD." + SEQ.replace("@", "") + " %% 10)=0)",
                EPI_ID,
                TRANS_TYPE,
                ICD_VERSION_ID);
                
                
	    cmd = _db.createQuery(query);
	    
	    cmd.addParameter(EPI_ID,
                         epi_id);
        cmd.addParameter(TRANS_TYPE,
                         TransactionType.Delete.Code);
        cmd.addParameter(ICD_VERSION_ID,
                         icdVersion.ID);
	    
	    return fillListFromCursor(_db.execQuery(cmd));
	}
}
