/*
 * Moves Complaint rows between the database and Complaint entities. The SELECT left-joins the
 * agents table, so each loaded Complaint also carries a formatted worker name. fillFromCursor
 * turns one cursor row into an entity marked UNCHANGED, and fillListFromCursor reads a whole
 * cursor that way and then closes it. saveLW chooses INSERT, UPDATE or DELETE from the entity's
 * state and then resets it to UNCHANGED; saveLWList does this for a list and drops the deleted
 * items. The visit and episode loaders skip rows carrying the Unchanged transaction code, while
 * the patient history loader returns only those rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.Complaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DB Access for Entity 'Complaint'
 */
public final class ComplaintQuery extends BaseQuery
{
    /**
     * SELECT Query for the entity Complaint
     */
    public static final String SelectComplaint = "SELECT C.ROWID AS ROWID,C.Complaint AS Complaint,C.Complaintant AS Complaintant,C.ComplaintantTypeID AS ComplaintantTypeID,C.ComplaintID AS ComplaintID,C.csvid AS csvid,C.epiid AS epiid,C.IntervRes AS IntervRes,C.IntervResCodes AS IntervResCodes,C.Prevention AS Prevention,C.PreventionCodes AS PreventionCodes,C.VisitStatus AS VisitStatus,C.SourceID AS SourceID,C.DateEntered AS DateEntered,C.EncounterID AS EncounterID,C.TransType AS TransType,C.PatientID AS PatientID,C.IdentifyingWorkerID AS IdentifyingWorkerID, A.firstname AS AgentFirstName, A.lastname AS AgentLastName, A.signaturetitle AS AgentSignatureTitle FROM Complaint as C LEFT JOIN AGENTS A ON C.IdentifyingWorkerID = A.agentid ";

    /**
    * UPDATE Query for the entity Complaint
	*/
    public static final String UpdateComplaint = " UPDATE Complaint SET Complaint = @Complaint,Complaintant = @Complaintant,ComplaintantTypeID = @ComplaintantTypeID,ComplaintID = @ComplaintID,csvid = @csvid,epiid = @epiid,IntervRes = @IntervRes,IntervResCodes = @IntervResCodes,Prevention = @Prevention,PreventionCodes = @PreventionCodes,VisitStatus = @VisitStatus,SourceID = @SourceID,DateEntered = @DateEntered WHERE ROWID = @ROWID";

    /**
    * INSERT Query for the entity Complaint
	*/
    public static final String InsertComplaint = " INSERT INTO Complaint ( Complaint,Complaintant,ComplaintantTypeID,ComplaintID,csvid,epiid,IntervRes,IntervResCodes,Prevention,PreventionCodes,VisitStatus,SourceID,DateEntered,EncounterID,TransType) VALUES (@Complaint,@Complaintant,@ComplaintantTypeID,@ComplaintID,@csvid,@epiid,@IntervRes,@IntervResCodes,@Prevention,@PreventionCodes,@VisitStatus,@SourceID,@DateEntered,@EncounterID,@TransType)";

    /**
     * Create the ComplaintQuery
     * @param db
     *      The database to run the queries against
     */
    public ComplaintQuery(final IDatabase db) {
        super(db);
    }

    /**
     * Fills an Complaint with the current Row from the cursor
     * @param cursor
     *      The result (IQueryResult)
     * @return
     *      The Complaint
     */
    public static Complaint fillFromCursor(final IQueryResult cursor)
    {
        // The agent columns come from the LEFT JOIN, so a complaint with no matching agent row
        // yields no agent values here; the name is built first so it can be passed as the
        // constructor's last argument.
        String agentName = Utilities.getFormattedWorkerName(cursor.getStringAt("AgentFirstName"),
        		cursor.getStringAt("AgentLastName"),
        		cursor.getStringAt("AgentSignatureTitle"));
    	// Arguments follow the constructor's parameter order, not the SELECT's column order.
    	// PatientID and IdentifyingWorkerID are only read: neither the INSERT nor the UPDATE
    	// writes them.
    	Complaint e = new Complaint(
        (int)cursor.getIntAt("ROWID"),
        cursor.getStringAt("Complaint"),
        cursor.getStringAt("Complaintant"),
        (int)cursor.getIntAt("ComplaintantTypeID"),
        (int)cursor.getIntAt("ComplaintID"),
        (int)cursor.getIntAt("csvid"),
        (int)cursor.getIntAt("epiid"),
        cursor.getStringAt("IntervRes"),
        cursor.getStringAt("IntervResCodes"),
        cursor.getStringAt("Prevention"),
        cursor.getStringAt("PreventionCodes"),
        (char)cursor.getCharAt("VisitStatus"),
        (int)cursor.getIntAt("SourceID"),
        cursor.getDateTimeAt("DateEntered"),
        (int)cursor.getIntAt("EncounterID"),
        (char)cursor.getCharAt("TransType"),
        (int)cursor.getIntAt("PatientID"),
        (int)cursor.getIntAt("IdentifyingWorkerID"),
        agentName        
        );
        // Marking the fresh entity UNCHANGED makes a later saveLW skip it until the entity is
        // edited.
        e.setLWState(LWBase.LWStates.UNCHANGED);
        return e;
    }
    
    /**
     * Reads every remaining row and then closes the cursor, so callers must not reuse it. An empty
     * result gives an empty list, and the capacity is sized from the row count.
     */
    public static List<Complaint> fillListFromCursor(final IQueryResult cursor) {
    	List<Complaint> list = new ArrayList<Complaint>(cursor.getRowCount());

        while(cursor.moveNext()) {
        	list.add(ComplaintQuery.fillFromCursor(cursor));
        }

        cursor.close();
        return list;    	
    }

    /**
     * Saves the Complaint according to its LW state (INSERT, UPDATE or DELETE)
     * @param lw
     *      The Complaint to save
     */
    public static void saveLW(final IDatabase db, final Complaint lw) {
        // A plain BaseQuery is built from the given database because this static method has no
        // instance _db.
        BaseQuery saver = new BaseQuery(db);

        switch (lw.getLWState())
        {
        // ROWID is left out of the INSERT so the database assigns it. The returned row id is
        // stored on the entity so later CHANGED or DELETED saves target that row.
        case NEW:
            {
                HashMap<String, Object> pd = new HashMap<String, Object>();
                pd.put("@Complaint", lw.getComplaint());
                pd.put("@Complaintant", lw.getComplaintant());
                pd.put("@ComplaintantTypeID", lw.getComplaintantTypeID());
                pd.put("@ComplaintID", lw.getComplaintID());
                pd.put("@csvid", lw.getcsvid());
                pd.put("@epiid", lw.getEpiid());
                pd.put("@IntervRes", lw.getIntervRes());
                pd.put("@IntervResCodes", lw.getIntervResCodes());
                pd.put("@Prevention", lw.getPrevention());
                pd.put("@PreventionCodes", lw.getPreventionCodes());
                pd.put("@VisitStatus", lw.getVisitStatus());
                pd.put("@SourceID", lw.getSourceID());
                pd.put("@DateEntered", lw.getDateEntered());
                pd.put("@EncounterID", lw.getEncounterID());
                pd.put("@TransType", lw.getTransType());
                lw.setROWID((int) saver.insertRow(InsertComplaint, pd));
            }
            break;

        // The map keys must match the @names in UpdateComplaint. EncounterID and TransType are not
        // in its SET clause, so an update keeps their stored values.
        case CHANGED:
            {
                HashMap<String, Object> pd = new HashMap<String, Object>();
                pd.put("@ROWID", lw.getROWID());
                pd.put("@Complaint", lw.getComplaint());
                pd.put("@Complaintant", lw.getComplaintant());
                pd.put("@ComplaintantTypeID", lw.getComplaintantTypeID());
                pd.put("@ComplaintID", lw.getComplaintID());
                pd.put("@csvid", lw.getcsvid());
                pd.put("@epiid", lw.getEpiid());
                pd.put("@IntervRes", lw.getIntervRes());
                pd.put("@IntervResCodes", lw.getIntervResCodes());
                pd.put("@Prevention", lw.getPrevention());
                pd.put("@PreventionCodes", lw.getPreventionCodes());
                pd.put("@VisitStatus", lw.getVisitStatus());
                pd.put("@SourceID", lw.getSourceID());
                pd.put("@DateEntered", lw.getDateEntered());

                saver.updateRow(UpdateComplaint, pd);
            }
            break;

        case DELETED:
            // Deletion uses only ROWID, so an entity whose ROWID was never set by a load or insert
            // matches no intended row.
            saver.deleteRow(lw.getROWID(), "Complaint");
            break;

        default:
            //Intentionally ignored this state
            break;
        }

        // Runs after every branch, DELETED included, so saving the same entity again without a new
        // state change does nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Calls SaveLW on each of the entities on the list.
     * Note:
     *  If an item is DELETED it is removed from the list.
     * @param list
     *      The list
     */
    public static void saveLWList(final IDatabase db, final List<Complaint> list)
    {
        // Deleted items are collected and removed after the loop because removing from the list
        // during the for-each would throw ConcurrentModificationException. The state is checked
        // before saveLW, which resets it to UNCHANGED.
        List<Complaint> itemsToRemove = new ArrayList<Complaint>();
        for(Complaint e : list)
        {
            // remember the item so later we can remove it if its deleted
            if (e.getLWState() == LWBase.LWStates.DELETED)
                itemsToRemove.add(e);

            ComplaintQuery.saveLW(db, e);
        }

        // remove all the items that were deleted
        for (int i=0;i<itemsToRemove.size();i++)
        {
            // remove(Object) drops the first element equal to the saved item, so the list shrinks
            // by one element per deleted entry.
            list.remove(itemsToRemove.get(i));
        }
    }

    /**
     * Get the Complaints for the visit whose TransType is not Unchanged
     * @param csvid
     *      The key
     * @return
     *      The Complaints for the visit
     */
    public List<Complaint> loadByCsvid(final int csvid)
    {
        // Returns the visit's rows whose TransType differs from the Unchanged code;
        // loadHistoricalByPatientID returns the opposite set for a patient.
        IQuery q = _db.createQuery(SelectComplaint + " WHERE csvid = @csvid AND TransType <> @TransType");
        q.addParameter("@csvid", csvid);
        q.addParameter("@TransType", TransactionType.Unchanged.Code);
        
        return fillListFromCursor(_db.execQuery(q));
    }

    /**
     * Get the Complaints for the episode whose TransType is not Unchanged
     * @param epiid
     *      The key
     * @return
     *      The Complaints for the episode
     */
    public List<Complaint> loadByEpiid(final int epiid)
    {
        // Same filter as loadByCsvid but keyed on the episode, so one complaint may appear in both
        // results.
        IQuery q = _db.createQuery(SelectComplaint + " WHERE epiid = @epiid AND TransType <> @TransType");
        q.addParameter("@epiid", epiid);
        q.addParameter("@TransType", TransactionType.Unchanged.Code);
        return fillListFromCursor(_db.execQuery(q));
    }

    
    /**
     * Loads historical (Unchanged TransType) Complaints by PatientID.
     */
    public static List<Complaint> loadHistoricalByPatientID(final IDatabase db, final int patientID)
    {
        // Static, so the database is passed in rather than taken from _db; only rows carrying the
        // Unchanged transaction code are returned.
        IQuery q = db.createQuery(SelectComplaint + " WHERE patientID = @patientID AND TransType = @TransType");
        q.addParameter("@patientID", patientID);
        q.addParameter("@TransType", TransactionType.Unchanged.Code);
        return fillListFromCursor(db.execQuery(q));
    }
    
    public boolean doesComplaintExistByEncounterID(final int encounterID)
    {
        IQuery q = _db.createQuery(SelectComplaint + " WHERE encounterid = @encounterid");
        q.addParameter("@encounterid", encounterID);
        
        // Only whether any row exists matters. The result is closed before returning so the cursor
        // is released whichever way the check goes.
        IQueryResult result = _db.execSingleResult(q);
        boolean hasRows = result.hasRows();
        result.close();
        return hasRows;
    }    
}
