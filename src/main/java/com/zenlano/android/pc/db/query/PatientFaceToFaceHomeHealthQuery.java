/*
 * Maps rows of PatientFaceToFaceHomeHealth, joined to Physician for the physician's first and last
 * name, to and from PatientFaceToFaceHomeHealth objects. The two loaders append a WHERE on epiid
 * or csvid to the shared SELECT and pass the cursor to fillListFromCursor, which builds each
 * object through fillFromCursor and closes the cursor. saveLW writes one object according to its
 * state and resets it to UNCHANGED. saveLWList applies that to a list and removes the deleted
 * entries. Neither loader filters on transtype, so rows of any transtype are returned.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientFaceToFaceHomeHealth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientFaceToFaceHomeHealthQuery extends BaseQuery {
	
	/**
	 * Several columns have no table prefix and resolve to PFTFHH only while Physician has no
	 * column with the same name; otherwise SQL rejects them as ambiguous. The LEFT OUTER JOIN
	 * keeps rows whose PhysicianOfficeId matches no Physician, with FirstName and LastName null
	 * for those rows.
	 */
	public static final String SelectPatientFaceToFaceHomeHealth =
			  "SELECT PFTFHH.ROWID AS ROWID"
			+ ",comments AS comments"
			+ ",CompletedAndSignedOnPaper AS CompletedAndSignedOnPaper"
			+ ",csvid AS csvid"
			+ ",PFTFHH.DateEntered AS DateEntered"
			+ ",EncounterDate AS EncounterDate"
			+ ",epiid AS epiid"
			+ ",LastUpdated AS LastUpdated"
			+ ",PFTFHH.patientid AS patientid"
			+ ",PhysicianOfficeId AS PhysicianOfficeId"
			+ ",processid AS processid"
			+ ",transtype AS transtype"
			+ ",VisitStatus AS VisitStatus"
			+ ",PFTFHH.WorkerId AS WorkerId"
                        + ", P.FirstName AS FirstName"
                        + ", P.LastName AS LastName"
			+ " FROM PatientFaceToFaceHomeHealth as PFTFHH "
                        + "LEFT OUTER JOIN Physician as P ON P.PhysicianID = PFTFHH.PhysicianOfficeId ";
	/**
	 * FirstName and LastName come only from the join and are never written. ROWID is assigned by
	 * the database, and the value returned by insertRow is stored on the object.
	 */
	public static final String InsertPatientFaceToFaceHomeHealth =
			" INSERT INTO PatientFaceToFaceHomeHealth"
			+ " ( comments,CompletedAndSignedOnPaper,csvid,DateEntered,EncounterDate,epiid,LastUpdated,patientid,PhysicianOfficeId,processid,transtype,VisitStatus,WorkerId)"
			+ " VALUES (@comments,@CompletedAndSignedOnPaper,@csvid,@DateEntered,@EncounterDate,@epiid,@LastUpdated,@patientid,@PhysicianOfficeId,@processid,@transtype,@VisitStatus,@WorkerId)";
	/**
	 * Rewrites, by ROWID, the same thirteen stored columns that the insert writes, including
	 * DateEntered and transtype.
	 */
	public static final String UpdatePatientFaceToFaceHomeHealth =
			" UPDATE PatientFaceToFaceHomeHealth"
			+ " SET comments = @comments"
                    + ",CompletedAndSignedOnPaper = @CompletedAndSignedOnPaper"
                    + ",csvid = @csvid"
                    + ",DateEntered = @DateEntered"
                    + ",EncounterDate = @EncounterDate"
                    + ",epiid = @epiid"
                    + ",LastUpdated = @LastUpdated"
                    + ",patientid = @patientid"
                    + ",PhysicianOfficeId = @PhysicianOfficeId"
                    + ",processid = @processid"
                    + ",transtype = @transtype"
                    + ",VisitStatus = @VisitStatus"
                    + ",WorkerId = @WorkerId"
                    + " WHERE ROWID = @ROWID";

    public PatientFaceToFaceHomeHealthQuery(final IDatabase db)
    {
        super(db);
    }

    /**
     * Arguments follow the constructor's parameter order, with the joined physician names passed
     * last. The object is marked UNCHANGED, so saving it straight after loading writes nothing.
     */
    public static PatientFaceToFaceHomeHealth fillFromCursor(final IQueryResult cursor)
    {
        final PatientFaceToFaceHomeHealth lw = new PatientFaceToFaceHomeHealth(
                cursor.getIntAt("ROWID"),
                cursor.getStringAt("comments"),
                cursor.getCharAt("CompletedAndSignedOnPaper"),
                cursor.getIntAt("csvid"),
                cursor.getDateTimeAt("DateEntered"),
                cursor.getDateTimeAt("EncounterDate"),
                cursor.getIntAt("epiid"),
                cursor.getDateTimeAt("LastUpdated"),
                cursor.getIntAt("patientid"),
                cursor.getIntAt("PhysicianOfficeId"),
                cursor.getIntAt("processid"),
                cursor.getCharAt("transtype"),
                cursor.getCharAt("VisitStatus"),
                cursor.getIntAt("WorkerId"),
                cursor.getStringAt("FirstName"),
                cursor.getStringAt("LastName")
                );

        lw.setLWState(LWBase.LWStates.UNCHANGED);

        return lw;
    }
    /**
     * Expects the cursor before its first row, because moveNext is called before each read. The
     * cursor is closed afterwards, so callers must not reuse it, and an empty result gives an
     * empty list.
     */
    public static List<PatientFaceToFaceHomeHealth> fillListFromCursor(final IQueryResult cursor)
    {
        final List<PatientFaceToFaceHomeHealth> lwList = new ArrayList<PatientFaceToFaceHomeHealth>(cursor.getRowCount());

        while(cursor.moveNext()) {
            lwList.add(fillFromCursor(cursor));
        }
        cursor.close();

        return lwList;
    }

    /**
     * CHANGED updates by ROWID, NEW inserts and keeps the generated ROWID, and DELETED deletes by
     * ROWID from this table. Any other state issues no statement.
     */
    public static void saveLW(final IDatabase db, final PatientFaceToFaceHomeHealth lw)
    {
        final BaseQuery query = new BaseQuery(db);

        switch (lw.getLWState()) {
            case CHANGED:
                {
                    final HashMap<String,Object> parms = new HashMap<String, Object>();
                    parms.put("@ROWID", lw.getROWID());
                    parms.put("@comments", lw.getcomments());
                    parms.put("@CompletedAndSignedOnPaper", lw.getCompletedAndSignedOnPaper());
                    parms.put("@csvid", lw.getcsvid());
                    parms.put("@DateEntered", lw.getDateEntered());
                    parms.put("@EncounterDate", lw.getEncounterDate());
                    parms.put("@epiid", lw.getepiid());
                    parms.put("@LastUpdated", lw.getLastUpdated());
                    parms.put("@patientid", lw.getpatientid());
                    parms.put("@PhysicianOfficeId", lw.getPhysicianOfficeId());
                    parms.put("@processid", lw.getprocessid());
                    parms.put("@transtype", lw.gettranstype());
                    parms.put("@VisitStatus", lw.getVisitStatus());
                    parms.put("@WorkerId", lw.getWorkerId());
                    query.updateRow(UpdatePatientFaceToFaceHomeHealth, parms);
                }
                break;
            case NEW:
                {
                    final HashMap<String,Object> parms = new HashMap<String, Object>();
                    parms.put("@comments", lw.getcomments());
                    parms.put("@CompletedAndSignedOnPaper", lw.getCompletedAndSignedOnPaper());
                    parms.put("@csvid", lw.getcsvid());
                    parms.put("@DateEntered", lw.getDateEntered());
                    parms.put("@EncounterDate", lw.getEncounterDate());
                    parms.put("@epiid", lw.getepiid());
                    parms.put("@LastUpdated", lw.getLastUpdated());
                    parms.put("@patientid", lw.getpatientid());
                    parms.put("@PhysicianOfficeId", lw.getPhysicianOfficeId());
                    parms.put("@processid", lw.getprocessid());
                    parms.put("@transtype", lw.gettranstype());
                    parms.put("@VisitStatus", lw.getVisitStatus());
                    parms.put("@WorkerId", lw.getWorkerId());
                    // The id returned by insertRow is cast to int and stored, so later CHANGED or
                    // DELETED saves reach the inserted row.
                    lw.setROWID((int)query.insertRow(InsertPatientFaceToFaceHomeHealth, parms));
                }
                break;
            case DELETED:
                query.deleteRow(lw.getROWID(), "PatientFaceToFaceHomeHealth");
                break;
        }
        // Runs after every case, including DELETED. Saving the same object again therefore writes
        // nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Deleted entries are removed only after the loop, because changing lwList during the for-each
     * would throw ConcurrentModificationException. The state is tested before saveLW resets it.
     * lwList must be modifiable.
     */
    public static void saveLWList(final IDatabase db, final List<PatientFaceToFaceHomeHealth> lwList) {
        final List<PatientFaceToFaceHomeHealth> deleteList = new ArrayList<PatientFaceToFaceHomeHealth>();
        for(final PatientFaceToFaceHomeHealth lw : lwList){
            if(lw.getLWState() == LWBase.LWStates.DELETED){
                deleteList.add(lw);
            }
            saveLW(db, lw);
        }
        for(int i = 0; i < deleteList.size(); i++){
            lwList.remove(deleteList.get(i));
        }
    }
	
	/**
	 * Returns every row of the episode, whatever its transtype. An unmatched epiid gives an empty
	 * list.
	 */
	public List<PatientFaceToFaceHomeHealth> loadByPatientFaceToFaceHomeHealthEpiid(final int _epiid)
	{
		final IQuery query = _db.createQuery(SelectPatientFaceToFaceHomeHealth+" where epiid = @epiid");
		 query.addParameter("@epiid", _epiid);
		 return fillListFromCursor(_db.execQuery( query));
	}
	
	/**
	 * Same as the epiid loader but keyed on csvid. It returns all matching rows and includes every
	 * transtype.
	 */
	public List<PatientFaceToFaceHomeHealth> loadByPatientFaceToFaceHomeHealthCsvid(final int _csvid)
	{
		final IQuery query = _db.createQuery(SelectPatientFaceToFaceHomeHealth+" where csvid = @csvid");
		 query.addParameter("@csvid", _csvid);
		 return fillListFromCursor(_db.execQuery( query));
	}
	
}
