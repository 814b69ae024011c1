/*
 * Maps Occurrence rows to and from Occurrence objects on top of BaseQuery. Reads build a statement
 * from the SelectOccurrence text plus a WHERE clause and bind parameters. They then pass the
 * result to fillListFromCursor, which turns each row into an object through fillFromCursor and
 * closes the result. Writes go through saveLW, which picks INSERT, UPDATE or delete from the
 * object's LWState and then marks it UNCHANGED; saveLWList applies this to a whole list.
 * getSeveritySummary runs a separate aggregate query that counts a patient's occurrences per
 * severity.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.Occurrence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class OccurrenceQuery extends BaseQuery {
    /**
     * Each @ placeholder here must have a matching key in the map built by saveLW's NEW branch, so
     * adding a column means changing the column list, the VALUES list and that map together.
     */
    public static final String InsertOccurrence = " INSERT INTO Occurrence ( " +
            "csvid," +
            "epiid, " +
            "Description," +
            "EmpPresentID," +
            "EquipmentInvolved," +
            "Involvement," +
            "Location," +
            "NatureID," +
            "OccDate," +
            "PhysNotifiedDate," +
            "PhysResponse," +
            "PropertyInvolved," +
            "VisitStatus," +
            "Witnesses, " +
            "SourceID, " +
            "DateEntered, " +
            "EncounterID, " +
            "TransType,"+
            "SeverityID,"+
            "PatientID"+
            ") VALUES (" +
            "@csvid, " +
            "@epiid, " +
            "@Description," +
            "@EmpPresentID," +
            "@EquipmentInvolved," +
            "@Involvement," +
            "@Location," +
            "@NatureID," +
            "@OccDate," +
            "@PhysNotifiedDate," +
            "@PhysResponse," +
            "@PropertyInvolved," +
            "@VisitStatus," +
            "@Witnesses, " +
            "@SourceID, " +
            "@DateEntered, " +
            "@EncounterID, " +
            "@TransType, "+
            "@SeverityID,"+
            "@PatientID"+
            ")";
            
    /**
     * The LEFT JOIN keeps occurrences whose EmpPresentID matches no agent; for those rows the
     * three Agent columns are null and are passed to the worker-name formatter as they are.
     * Callers append their own WHERE clause directly after the join, so this text must stay a bare
     * FROM/JOIN ending.
     */
    public static final String SelectOccurrence = "SELECT " +
            "O.ROWID AS ROWID," +
            "O.csvid AS csvid," +
            "O.epiid AS epiid, " +
            "O.Description AS Description," +
            "O.EmpPresentID AS EmpPresentID," +
            "O.EquipmentInvolved AS EquipmentInvolved," +
            "O.Involvement AS Involvement," +
            "O.Location AS Location," +
            "O.NatureID AS NatureID," +
            "O.OccDate AS OccDate," +
            "O.PhysNotifiedDate AS PhysNotifiedDate," +
            "O.PhysResponse AS PhysResponse," +
            "O.PropertyInvolved AS PropertyInvolved," +
            "O.VisitStatus AS VisitStatus," +
            "O.Witnesses AS Witnesses, " +
            "O.SourceID, " +
            "O.DateEntered, " +
            "O.EncounterID, " +
            "O.TransType, " +
            "O.ProcessID, "+
            "O.PatientID, "+
            "O.SeverityID, "+
            "A.firstname AS AgentFirstName, " +
            "A.lastname AS AgentLastName, " +
            "A.signaturetitle AS AgentSignatureTitle " +
            "FROM Occurrence as O " +
            "LEFT JOIN AGENTS A ON O.EmpPresentID = A.agentid " ;
    
    /**
     * Builds one row per severity with that patient's count, using IFNULL to turn severities with
     * no matches into 0, and adds an "Unknown Severity" row that counts occurrences whose
     * severityid is null and sorts with sequence 10000. Both halves only count occurrences whose
     * nature has typeid 1. For example, severity A at sequence 1 with three matches, severity B at
     * sequence 2 with none and two rows without a severity give (A,3), (B,0) and (Unknown
     * Severity,2).
     */
    public static final String SelectSummaryOccurrence =
            "SELECT name,totalcount,sequence FROM("+
            "SELECT os.name as Name , IFNULL(totalcount ,0) as totalcount,sequence FROM occurrenceseverity os "+
            "LEFT JOIN  " +
                "(SELECT COUNT(*) as totalcount, severityid "+
                "FROM occurrence o JOIN nature n on n.natureid = o.natureid "+
                "where n.typeid = 1 AND patientid = @patientid "+
                "GROUP BY severityid) oc "+
                "ON os.id = oc.severityid "+
            "   UNION "+
            "select \"Unknown Severity\",count(*),10000 FROM occurrence o JOIN nature n on n.natureid = o.natureid "+
            "where n.typeid = 1 and patientid = @patientid and severityid is null) "+
            "ORDER BY sequence";

    /**
     * Rewrites only the editable columns; SourceID, DateEntered, EncounterID, TransType and
     * PatientID keep the values written at insert time. The row is found by ROWID, so the object
     * must carry the id that was stored on insert.
     */
    public static final String UpdateOccurrence = " UPDATE Occurrence SET " +
            "csvid = @csvid," +
            "epiid = @epiid, " +
            "Description = @Description," +
            "EmpPresentID = @EmpPresentID," +
            "EquipmentInvolved = @EquipmentInvolved," +
            "Involvement = @Involvement," +
            "Location = @Location," +
            "NatureID = @NatureID," +
            "OccDate = @OccDate," +
            "PhysNotifiedDate = @PhysNotifiedDate," +
            "PhysResponse = @PhysResponse," +
            "PropertyInvolved = @PropertyInvolved," +
            "VisitStatus = @VisitStatus," +
            "Witnesses = @Witnesses, " +
            "SeverityID = @SeverityID "+
            "WHERE ROWID = @ROWID";
    
    public OccurrenceQuery(IDatabase db) {
        super(db);
    }

    public static Occurrence fillFromCursor(IQueryResult qr)
    {
        // The agent name comes from the joined AGENTS aliases, so fillFromCursor only works on
        // results that expose the same column names as SelectOccurrence.
        String agentName = Utilities.getFormattedWorkerName(qr.getStringAt("AgentFirstName"),
                                                            qr.getStringAt("AgentLastName"),
                                                            qr.getStringAt("AgentSignatureTitle"));
        
        Occurrence lw = new Occurrence(qr.getIntAt ("ROWID"),qr.getIntAt ("csvid"), qr.getIntAt ("epiid"), qr.getStringAt ("Description"), qr.getIntAt ("EmpPresentID"), agentName , qr.getCharAt ("EquipmentInvolved"), qr.getStringAt ("Involvement"), qr.getStringAt ("Location"), qr.getIntAt ("NatureID"), qr.getDateTimeAt ("OccDate"), qr.getDateTimeAt ("PhysNotifiedDate"), qr.getStringAt ("PhysResponse"), qr.getCharAt ("PropertyInvolved"), qr.getCharAt ("VisitStatus"), qr.getStringAt ("Witnesses"), qr.getIntAt ("SourceID"), qr.getDateTimeAt ("DateEntered"), qr.getIntAt ("EncounterID"), qr.getCharAt ("TransType"), qr.getIntAt("ProcessID"), qr.getIntAt("PatientID"),qr.getIntAt("SeverityID"));
        // A freshly loaded object is marked UNCHANGED, so saveLW writes nothing for it unless its
        // state is changed later.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        
        return lw;
    }
    
    
    public static List<Occurrence> fillListFromCursor(IQueryResult qr)
    {
        // The list is presized from the row count, and the result is closed here once all rows are
        // read, so callers must not use it again.
        List<Occurrence> list = new ArrayList<Occurrence>(qr.getRowCount());
        while (qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();
        
        return list;
    }
    
    public static void saveLW(IDatabase db, Occurrence lw)
    {
        BaseQuery q = new BaseQuery(db);
        
        // Any state without a case here, such as UNCHANGED, issues no statement but still reaches
        // the state reset at the end.
        switch (lw.getLWState() )
        {
            case NEW:
                
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("@csvid",lw.getcsvid());
                map.put("@epiid",lw.getepiid());
                map.put("@Description",lw.getDescription());
                map.put("@EmpPresentID",lw.getEmpPresentID());
                map.put("@EquipmentInvolved",lw.getEquipmentInvolved());
                map.put("@Involvement",lw.getInvolvement());
                map.put("@Location",lw.getLocation());
                map.put("@NatureID",lw.getNatureID());
                map.put("@OccDate",lw.getOccDate());
                map.put("@PhysNotifiedDate",lw.getPhysNotifiedDate());
                map.put("@PhysResponse",lw.getPhysResponse());
                map.put("@PropertyInvolved",lw.getPropertyInvolved());
                map.put("@VisitStatus",lw.getVisitStatus());
                map.put("@Witnesses",lw.getWitnesses());
                map.put("@SourceID",lw.getsourceid());
                map.put("@DateEntered",lw.getDateEntered());
                map.put("@EncounterID",lw.getEncounterID());
                map.put("@TransType",lw.getTransType());
                map.put("@SeverityID",lw.getSeverityID());
                map.put("@PatientID",lw.getPatientID());
                
                // insertRow returns a long row id, which is narrowed to int and stored so that a
                // later CHANGED or DELETED save can address the same row.
                lw.setROWID( (int)q.insertRow(InsertOccurrence, map));
                
                break;
                
            case CHANGED:
                
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                // ROWID is the only key the UPDATE uses to find its row.
                map2.put("@ROWID",lw.getROWID());
                map2.put("@csvid",lw.getcsvid());
                map2.put("@epiid",lw.getepiid());
                map2.put("@Description",lw.getDescription());
                map2.put("@EmpPresentID",lw.getEmpPresentID());
                map2.put("@EquipmentInvolved",lw.getEquipmentInvolved());
                map2.put("@Involvement",lw.getInvolvement());
                map2.put("@Location",lw.getLocation());
                map2.put("@NatureID",lw.getNatureID());
                map2.put("@OccDate",lw.getOccDate());
                map2.put("@PhysNotifiedDate",lw.getPhysNotifiedDate());
                map2.put("@PhysResponse",lw.getPhysResponse());
                map2.put("@PropertyInvolved",lw.getPropertyInvolved());
                map2.put("@VisitStatus",lw.getVisitStatus());
                map2.put("@Witnesses",lw.getWitnesses());
                map2.put("@SeverityID",lw.getSeverityID());
                
                q.updateRow(UpdateOccurrence, map2);
                
                break;
                
            case DELETED:
                
                // The row is deleted by id alone; none of the other fields are read.
                q.deleteRow(lw.getROWID(), "Occurrence");
                
                break;
        }
        
        // This runs for every state, including DELETED, so after the save the object no longer
        // shows that it was deleted.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    public static void saveLWList(IDatabase db,List<Occurrence> list)
    {
        List<Occurrence> deletedList = new ArrayList<Occurrence>();
        
        for (Occurrence lw : list) {
            // The DELETED check must come before saveLW, because saveLW resets the state to
            // UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                deletedList.add(lw);
            saveLW(db, lw);
        }
        
        // Deleted objects are removed only after the for-each loop, because removing from the list
        // while iterating it would throw ConcurrentModificationException.
        for(int i =0; i < deletedList.size();i ++) 
            list.remove(deletedList.get(i));
    }
    
    public List<Occurrence> loadByCsvid(int csvid)
    {
        // Rows whose TransType equals the Unchanged code are left out, so only rows with another
        // transaction type are returned.
        IQuery q = _db.createQuery(SelectOccurrence + " WHERE csvid = @csvid AND TransType <> @TransType");
        
        q.addParameter("@csvid", csvid);
        q.addParameter("@TransType", TransactionType.Unchanged.Code);        
        return fillListFromCursor(_db.execQuery(q));
    }
    
    public List<Occurrence> loadByEpiid(int epiid)
    {
        // Uses the same TransType exclusion as loadByCsvid, keyed on epiid instead.
        IQuery q = _db.createQuery(SelectOccurrence + " WHERE epiid = @epiid AND TransType <> @TransType");
        
        q.addParameter("@epiid", epiid);
        q.addParameter("@TransType", TransactionType.Unchanged.Code);


        return fillListFromCursor(_db.execQuery(q));
    }
    
    public static List<Occurrence> loadHistoricalFallsOnlyByPatientID(IDatabase db, int patientID) {
        // Unlike the other loaders, this applies no TransType filter, so it returns the patient's
        // matching rows whatever their transaction type.
        IQuery q = db.createQuery(SelectOccurrence + " WHERE patientID = @patientID AND O.NatureID IN (Select NatureID FROM Nature WHERE TypeID = 1)"); // only the Falls Category
        
        q.addParameter("@patientID", patientID);
        
        return fillListFromCursor(db.execQuery(q));
    }

    public static List<Occurrence> loadHistoricalByPatientID(IDatabase db, int patientID) {
        // Keeps only rows whose TransType equals the Unchanged code, the complement of the filter
        // in loadByCsvid and loadByEpiid.
        IQuery q = db.createQuery(SelectOccurrence + " WHERE patientID = @patientID AND TransType = @TransType"); // Unchanged
        
        q.addParameter("@patientID", patientID);
        q.addParameter("@TransType", TransactionType.Unchanged.Code);
        
        return fillListFromCursor(db.execQuery(q));
    }

    public boolean doesOccurrenceExistByEncounterID(int encounterID) {
        // Matches rows of any TransType; only whether a row exists is checked, and no column is
        // read.
        IQuery q = _db.createQuery(SelectOccurrence + " WHERE encounterid = @encounterid");
        
        q.addParameter("@encounterid", encounterID);
        
        IQueryResult qr = _db.execSingleResult(q);
        
        boolean rv = qr.hasRows();
        
        qr.close();
        
        return rv;
    }
    
    /**
     * Returns one String[] per summary row, with the count as text at index 0 and the severity
     * name at index 1, in the query's sequence order.
     */
    public static List<String[]> getSeveritySummary(IDatabase db,Integer patientid)
    {
        List<String[]> summaryList = new ArrayList<String[]>() ;
        IQueryResult qr = null;

        try
        {
            IQuery query = db.createQuery(SelectSummaryOccurrence) ;
            query.addParameter("@patientid", patientid);
            qr = db.execQuery(query);

            // Each row's integer count is converted with toString before being stored next to the
            // name.
            while(qr.moveNext())
                summaryList.add(new String[]{ qr.getIntAt("TotalCount").toString() ,
                        qr.getStringAt("Name")}
                );
        }
        finally
        {
            qr.close();
        }
        return summaryList;
    }
}
