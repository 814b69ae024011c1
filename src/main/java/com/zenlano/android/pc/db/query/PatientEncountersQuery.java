/*
 * Maps rows of the PatientEncounters table, joined to Disciplines for the discipline code, to and
 * from PatientEncounters objects. Instance loaders append a WHERE clause to the shared SELECT,
 * bind parameters, and pass the cursor to fillListFromCursor, which builds one object per row
 * through fillFromCursor and then closes the cursor. The static saveLW uses each object's state to
 * choose an UPDATE, an INSERT or a delete, then marks the object unchanged. saveLWList does the
 * same for a whole list and drops the deleted entries from it. Loaded objects start UNCHANGED, so
 * only objects whose state is changed later are written.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientEncounters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientEncountersQuery extends BaseQuery {
	
	/**
	 * Base SELECT with no WHERE clause, which callers append. fillFromCursor reads each column
	 * back by its result name, so an alias changed here must also change there. The LEFT JOIN
	 * keeps encounters whose dscid matches no Disciplines row; DisciplineCode is null for those
	 * rows.
	 */
	public static final String SelectPatientEncounters =
			  "SELECT PE.ROWID AS ROWID"
			+ ", PE.encounterid AS encounterid"
			+ ", PE.epiid AS epiid"
			+ ", PE.date AS date"
			+ ", PE.starttime AS starttime"
			+ ", PE.endtime AS endtime"
			+ ", PE.billable AS billable"
			+ ", PE.details AS details"
			+ ", PE.SourceID"
			+ ", PE.DateEntered"
			+ ", PE.dscid"
			+ ", PE.EnteredBy"
			+ ", PE.Transtype"
			+ ", PE.LastModifiedBy"
			+ ", PE.Billed"
			+ ", D.dsc_code AS DisciplineCode"
			+ " FROM PatientEncounters as PE "
			+ "LEFT JOIN Disciplines D ON D.dsc_id = PE.dscid "
			;
	/**
	 * The placeholders are filled from the map built in the NEW case of saveLW. ROWID is left out,
	 * so the database assigns it, and the value returned by insertRow becomes the object's ROWID.
	 */
	public static final String InsertPatientEncounters =
			" INSERT INTO PatientEncounters"
			+ " ( encounterid,epiid,date,starttime,endtime,billable,details,SourceID,DateEntered,dscid,EnteredBy,Transtype, LastModifiedBy, Billed)"
			+ " VALUES (@encounterid,@epiid,@date,@starttime,@endtime,@billable,@details,@SourceID, @DateEntered, @dscid, @enteredby, @transtype, @lastmodifiedby, @billed)";
	/**
	 * Rewrites the row identified by ROWID, covering every inserted column except SourceID,
	 * DateEntered and dscid, which keep the values stored at insert time.
	 */
	public static final String UpdatePatientEncounters =
			" UPDATE PatientEncounters"
			+ " SET encounterid = @encounterid"
                    + ",epiid = @epiid"
                    + ",date = @date"
                    + ",starttime = @starttime"
                    + ",endtime = @endtime"
                    + ",billable = @billable"
                    + ",details = @details"
                    + ", EnteredBy = @enteredby"
                    + ", Transtype = @transtype"
                    + ", LastModifiedBy = @lastmodifiedby"
                    + ", billed = @billed"
                    + " WHERE ROWID = @ROWID";

    public PatientEncountersQuery(final IDatabase db)
    {
        super(db);
    }

    /**
     * Reads only the current row, so the caller must position the cursor first. The object is
     * marked UNCHANGED, so saving it straight after loading writes nothing.
     */
    public static PatientEncounters fillFromCursor(final IQueryResult cursor)
    {
        final PatientEncounters lw = new PatientEncounters(
                cursor.getIntAt("ROWID"),
                cursor.getIntAt("encounterid"),
                cursor.getIntAt("epiid"),
                cursor.getDateTimeAt("date"),
                cursor.getDateTimeAt("starttime"),
                cursor.getDateTimeAt("endtime"),
                cursor.getCharAt("billable"),
                cursor.getStringAt("details"),
                cursor.getIntAt("SourceID"),
                cursor.getDateTimeAt("DateEntered"),
                cursor.getIntAt("dscid"),
                cursor.getStringAt("EnteredBy"),
                cursor.getCharAt("Transtype"),
                cursor.getStringAt("DisciplineCode"),
                cursor.getStringAt("LastModifiedBy"),
                cursor.getCharAt("Billed")
                );

        lw.setLWState(LWBase.LWStates.UNCHANGED);

        return lw;
    }
    /**
     * Expects the cursor to sit before its first row, because moveNext is called before each read.
     * The cursor is closed when the loop ends, so the caller must not use it afterwards. An empty
     * result gives an empty list.
     */
    public static List<PatientEncounters> fillListFromCursor(final IQueryResult cursor)
    {
        final List<PatientEncounters> lwList = new ArrayList<PatientEncounters>(cursor.getRowCount());

        while(cursor.moveNext()) {
            lwList.add(fillFromCursor(cursor));
        }
        cursor.close();

        return lwList;
    }

    /**
     * Chooses the statement from the object's state. CHANGED updates by ROWID, NEW inserts and
     * stores the generated ROWID back on the object, and DELETED deletes by ROWID. Any other state
     * issues no statement.
     */
    public static void saveLW(final IDatabase db, final PatientEncounters lw)
    {
        final BaseQuery query = new BaseQuery(db);

        switch (lw.getLWState()) {
            case CHANGED:
                {
                    final HashMap<String,Object> parms = new HashMap<String, Object>();
                    parms.put("@ROWID", lw.getROWID());
                    parms.put("@encounterid", lw.getencounterid());
                    parms.put("@epiid", lw.getepiid());
                    parms.put("@date", lw.getdate());
                    parms.put("@starttime", lw.getstarttime());
                    parms.put("@endtime", lw.getendtime());
                    parms.put("@billable", lw.getbillable());
                    parms.put("@details", lw.getdetails());
                    parms.put("@enteredby", lw.getEnteredBy());
                    parms.put("@transtype", lw.gettranstype());
                    parms.put("@lastmodifiedby", lw.getLastModifiedBy());
                    parms.put("@billed", lw.getBilled());
                    query.updateRow(UpdatePatientEncounters, parms);
                }
                break;
            case NEW:
                {
                    final HashMap<String,Object> parms = new HashMap<String, Object>();
                    parms.put("@encounterid", lw.getencounterid());
                    parms.put("@epiid", lw.getepiid());
                    parms.put("@date", lw.getdate());
                    parms.put("@starttime", lw.getstarttime());
                    parms.put("@endtime", lw.getendtime());
                    parms.put("@billable", lw.getbillable());
                    parms.put("@details", lw.getdetails());
                    parms.put("@SourceID", lw.getsourceid());
                    parms.put("@DateEntered", lw.getDateEntered());
                    parms.put("@dscid", lw.getdscid());
                    parms.put("@enteredby", lw.getEnteredBy());
                    parms.put("@transtype", lw.gettranstype());
                    parms.put("@lastmodifiedby", lw.getLastModifiedBy());
                    parms.put("@billed", lw.getBilled());
                    // The id returned by insertRow is cast to int to fit the object's ROWID, so
                    // later saves of this object can target the new row.
                    lw.setROWID((int)query.insertRow(InsertPatientEncounters, parms));
                }
                break;
            case DELETED:
                query.deleteRow(lw.getROWID(), "PatientEncounters");
                break;
        }
        // Runs after every case, including DELETED. A second save of the same object therefore
        // writes nothing, and a deleted object no longer reports DELETED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Deleted entries are collected first and removed only after the loop, because removing from
     * lwList inside the for-each would throw ConcurrentModificationException. The state is checked
     * before saveLW runs, because saveLW resets it to UNCHANGED. lwList must be modifiable.
     */
    public static void saveLWList(final IDatabase db, final List<PatientEncounters> lwList) {
        final List<PatientEncounters> deleteList = new ArrayList<PatientEncounters>();
        for(final PatientEncounters lw : lwList){
            if(lw.getLWState() == LWBase.LWStates.DELETED){
                deleteList.add(lw);
            }
            saveLW(db, lw);
        }
        for(int i = 0; i < deleteList.size(); i++){
            // remove(Object) drops the first element equal to the deleted object.
            lwList.remove(deleteList.get(i));
        }
    }
	
	public List<PatientEncounters> loadByPatientEncountersEpiid(final int _epiid)
	{
		// Leaves out rows whose transtype equals TransactionType.Unchanged.Code. An epiid with no
		// other matching rows gives an empty list.
		final IQuery query = _db.createQuery(SelectPatientEncounters+" where epiid = @epiid and transtype != @unchanged");
		 query.addParameter("@epiid", _epiid);
                 query.addParameter("@unchanged", TransactionType.Unchanged.Code);
		 return fillListFromCursor(_db.execQuery( query));
	}

	public List<PatientEncounters> loadByNoEndingTime()
	{
		// Uses the same transtype filter as the epiid loader but has no episode restriction, so
		// matching rows from every episode are returned.
		final IQuery query = _db.createQuery(SelectPatientEncounters+" where enddate is null and transtype != @unchanged");
                 query.addParameter("@unchanged", TransactionType.Unchanged.Code);
		 return fillListFromCursor(_db.execQuery( query));
	}

    /**
     * Runs the full SELECT only to test whether any row matches, ignoring rows whose transtype is
     * the unchanged code. The result is closed before the flag is returned, so no cursor stays
     * open.
     */
    public boolean doesEncounterExist(final int _eid)
    {
	final IQuery query = _db.createQuery(SelectPatientEncounters+" where encounterid = @encounterID and transtype != @unchanged");
        query.addParameter("@encounterID", _eid);
        query.addParameter("@unchanged", TransactionType.Unchanged.Code);
		final IQueryResult result = _db.execSingleResult(query);

        final boolean exists = result.hasRows();
        result.close();
        return exists;
    }

    /**
     * Unlike the other loaders here, this one excludes rows carrying the delete code rather than
     * the unchanged code. Rows marked unchanged are therefore included.
     */
    public List<PatientEncounters> loadFromHistoricalAndOutOfVisitEncounters(final int _epiid)
    {
        final StringBuilder builder =new StringBuilder();

        builder.append(SelectPatientEncounters);

        builder.append(" WHERE PE.epiid = @epiid");

        builder.append(" AND PE.Transtype != @deleted ");

        final IQuery query = _db.createQuery(builder.toString());
        query.addParameter("@epiid", _epiid);
        query.addParameter("@deleted", TransactionType.Delete.Code);

        return fillListFromCursor(_db.execQuery( query));
    }
	
}
