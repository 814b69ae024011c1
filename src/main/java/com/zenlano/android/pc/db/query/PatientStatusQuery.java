package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.PatientStatus;

import java.util.ArrayList;
import java.util.List;

public final class PatientStatusQuery extends BaseQuery
{
	
	
	public final static String SelectPatientStatus =
		"SELECT " +
		  "ROWID AS ROWID," + 
		  "AcceptSync AS AcceptSync," +
		  "csvid AS csvid," +
		  "VisitStatus AS VisitStatus" +
		  " FROM PatientStatus as PS ";

	/**
	 * Enum Class to enumerate the different possible states of a visit
	 * with respect to accepting and syncing
	 */
	public enum VisitAcceptState
	{
		/**
		 * Not yet accepted
		 */
		Pend(0),
		/**
		 * Accepted but not synced yet
		 */
		AcceptedNotSynced(1),
		/**
		 * Accepted and synced
		 */
		AcceptedSynced(2);
		
		protected int ID;
		
		/**
		 * Lookup the state based on the ID
		 * @param ID
		 * @return VisitAcceptState if found, else null
		 */
		public static VisitAcceptState getVisitAcceptState(int ID)
		{
			for (VisitAcceptState state : VisitAcceptState.values())
			{
				if (state.ID == ID)
					return state;
			}
			
			// Returns null for an ID outside 0..2. Callers decoding the stored AcceptSync value
			// must handle that case.
			return null;
		}
		
		private VisitAcceptState(int ID)
		{
			this.ID = ID;
		}
		
	}
	
	
	public PatientStatusQuery(final IDatabase db)
	{
		super(db);
	}
	
	public static PatientStatus fillFromCursor(IQueryResult cursor)
	{
        PatientStatus ps = new PatientStatus(
        		cursor.getIntAt("ROWID"),
        		cursor.getIntAt("AcceptSync"),
        		cursor.getIntAt("csvid"),
        		cursor.getCharAt("VisitStatus")
                        );
        
        // The object mirrors a stored row, so it starts out UNCHANGED and nothing is pending
        // write.
        ps.setLWState(LWBase.LWStates.UNCHANGED);
        return ps;
	}
	
	/**
	 * Fill a list from the cursor (and close it)
	 */
	 public static List<PatientStatus> fillListFromCursor(IQueryResult cursor)
	 {
	     // The row count is only an initial capacity hint; the loop adds whatever rows the cursor
	     // actually yields.
	     final List<PatientStatus> psList = new ArrayList<PatientStatus>(cursor.getRowCount());
	
	     while (cursor.moveNext())
	     {
	    	 psList.add(fillFromCursor(cursor));
	     }
	
	     // The cursor is closed here, so the caller must not use it afterwards.
	     cursor.close();
	     return psList;
	 }
	
	/**
	 * Fetch the PatientStatus row for the given csvid
	 * @param patientStatuscsvid
	 * @return PatientStatus if found, else null
	 */
	public PatientStatus loadByPatientStatusCsvid(int patientStatuscsvid)
	{
		final IQuery queryPS = _db.createQuery(SelectPatientStatus + " where csvid = @csvid");
		queryPS.addParameter("@csvid", patientStatuscsvid);
		IQueryResult cursor = _db.execSingleResult(queryPS);

		PatientStatus ps = null;
		
		// At most one row is read. If several rows share the csvid, only the first one returned is
		// used.
		if(cursor.hasRows())
		{
			ps = fillFromCursor(cursor);
		}
		cursor.close();
		
		return ps;
	}
	
	/**
	 * Set the AcceptSync field to AcceptedNotSynced for the given csvid
	 * 
	 * @param visitcsvid
	 */
	public void setAcceptedNotSyncForVisit(int visitcsvid)
	{
		final IQuery queryPS = _db.createQuery("UPDATE PatientStatus SET AcceptSync = @syncstatus WHERE (csvid = @csvid)");
		// Only AcceptSync is changed, to 1. If no row exists for the csvid, nothing is updated and
		// no row is created.
		queryPS.addParameter("@syncstatus", VisitAcceptState.AcceptedNotSynced.ID);
		queryPS.addParameter("@csvid", visitcsvid);
		_db.execNonQuery(queryPS);
	}
	
	/**
	 * Replace the PatientStatus row for the Visit denoted by visitcsvid
	 * with an accepted row having the given AcceptSync state
	 * 
	 * @param visitcsvid
	 * @param newState
	 */
	public void setAcceptedStatus(int visitcsvid, VisitAcceptState newState)
	{
        // Delete-then-insert leaves exactly one row for the csvid. Without the delete, a visit
        // that already had a row would end up with two, and loadByPatientStatusCsvid would read
        // only one of them. The two statements run separately, so a failed insert leaves the visit
        // with no row.
        final IQuery queryPS1 = _db.createQuery("DELETE FROM PatientStatus WHERE (csvid = @csvid)");
        queryPS1.addParameter("@csvid", visitcsvid);
        _db.execNonQuery(queryPS1);
        
        final IQuery queryPS = _db.createQuery("INSERT INTO PatientStatus (csvid, VisitStatus, AcceptSync) VALUES (@csvid,'A',@state)");
        queryPS.addParameter("@csvid", visitcsvid);
        queryPS.addParameter("@state", newState.ID);
        _db.execNonQuery(queryPS);
	}
	
	/**
	 * Replace the PatientStatus rows for all of the given visit csvid's
	 * with accepted rows having the given AcceptSync state
	 * @param list
	 * @param syncState
	 */
	public void setAcceptedStatusForVisits(int[] list, VisitAcceptState syncState)
	{
        // The whole array is bound to one IN parameter. Every listed csvid loses its old row
        // before any new one is written. An empty array deletes nothing and inserts nothing.
        final IQuery queryPS1 = _db.createQuery("DELETE FROM PatientStatus WHERE csvid IN (@csvidList)");
        queryPS1.addParameter("@csvidList", list);
        _db.execNonQuery(queryPS1);
        
        for(int i : list)
        {
            // The ROWID is passed as null because the database assigns it on insert. VisitStatus
            // is always the Accepted code, whatever the visit had before.
            PatientStatus ps = new PatientStatus(null, syncState.ID, i, VisitStatus.Accepted.Code);
            insert(ps);
        }

	}
	
	private void insert(PatientStatus ps)
	{
        final IQuery queryPS = _db.createQuery("INSERT INTO PatientStatus (csvid,VisitStatus,AcceptSync) VALUES (@csvid, @visitstatus, @state)");
        queryPS.addParameter("@csvid", ps.getcsvid());
        queryPS.addParameter("@visitstatus", ps.getVisitStatus());
        queryPS.addParameter("@state", ps.getAcceptSync());
        _db.execInsert(queryPS);
	}

	/**
	 * Rebuild the PatientStatus table from Patients1: visits in status 'A' are
	 * marked as accepted but not synced, visits in 'C', 'U' or 'S' as synced
	 */
	public void recoverPatientStatusData() {

		 // Every existing row is cleared first, so the table ends up holding only what is derived
		 // from Patients1. Visits in any status other than A, C, U or S get no row at all.
		 final IQuery queryDeletePS = _db.createQuery("DELETE FROM PatientStatus");
		 _db.execNonQuery(queryDeletePS);

		 // Visits in 'A' go in as AcceptedNotSynced, so they are still treated as waiting to sync.
		 // Their VisitStatus is copied from Patients1 unchanged.
		 final IQuery queryA = _db.createQuery("INSERT INTO PatientStatus(csvid, VisitStatus, AcceptSync) SELECT P1.csvid,P1.VisitStatus,@syncstate FROM Patients1 "
				 + "AS P1 WHERE VisitStatus IN ('A')");
		 queryA.addParameter("@syncstate", VisitAcceptState.AcceptedNotSynced.ID);
		 _db.execNonQuery(queryA);
		 
		 // Visits in 'C', 'U' or 'S' go in as AcceptedSynced, keeping their own VisitStatus.
		 final IQuery queryElse = _db.createQuery("INSERT INTO PatientStatus(csvid, VisitStatus, AcceptSync) SELECT P1.csvid,P1.VisitStatus,@syncstate FROM Patients1 "
				 + "AS P1 WHERE VisitStatus IN ('C','U','S')");
		 queryElse.addParameter("@syncstate", VisitAcceptState.AcceptedSynced.ID);
		 _db.execNonQuery(queryElse);

	}
}
