/*
 * Maps rows of the PatientGoals table to PatientGoals objects and back. fillFromCursor reads one
 * row and marks it UNCHANGED, and fillListFromCursor drains and closes a whole result. saveLW
 * chooses INSERT, UPDATE or delete from the object's LW state and then resets the state to
 * UNCHANGED. saveLWList also removes deleted objects from the caller's list. The loaders filter by
 * patient, csvid or a date, the AndComments variants pair goals with comments from
 * PatientGoalCommentsQuery, and the savePatientGoalAndComments overloads run a goal save and a
 * comment save between one beginTransaction and commitTransaction.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientGoalComments;
import com.zenlano.pc.interfaces.lw.PatientGoals;
import com.zenlano.pc.interfaces.lw.PatientGoalsJoinPatientGoalComments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class PatientGoalsQuery extends BaseQuery
{

public PatientGoalsQuery(IDatabase db)
{
	super(db);
}

public static PatientGoals fillFromCursor(IQueryResult qr)
{
	PatientGoals lw = new PatientGoals(
	qr.getLongAt(  "ROWID" ) ,
	qr.getIntAt(  "csvid" ) ,
		qr.getDateTimeAt(  "EffectiveFrom" ) ,
		qr.getDateTimeAt(  "EffectiveTo" ) ,
	qr.getStringAt(  "goaltext" ) ,
	qr.getIntAt(  "patientid" ) ,
	qr.getIntAt(  "ProcessID" ) ,
	qr.getCharAt(  "transtype" ) ,
	qr.getCharAt(  "VisitStatus" ) ,
	qr.getStringAt(  "enteredby" ) ,
	qr.getIntAt(  "PatientGoalTextID" ) 
	);
	// Rows just read match the database, so a later saveLW on this object writes nothing unless
	// its state is changed first.
	lw.setLWState( LWBase.LWStates.UNCHANGED );
	return lw;
}

/**
 * Reads from the cursor's current position to its end, presized with getRowCount, and closes the
 * result, so the caller must not reuse it; no rows gives an empty list.
 */
protected static List<PatientGoals> fillListFromCursor(IQueryResult qr)
{
	List<PatientGoals> lwList = new ArrayList<PatientGoals>(qr.getRowCount());
	while( qr.moveNext() )
	{
		lwList.add(fillFromCursor(qr));
	}
	qr.close();
	return lwList;
}

/**
 * The trailing space after the alias lets callers append a WHERE clause directly;
 * loadPreviousPatientGoal relies on it because its clause starts with no space.
 */
private static final String SelectPatientGoals = 
"SELECT PG.ROWID,PG.csvid,PG.EffectiveFrom,PG.EffectiveTo,PG.goaltext," 
+"PG.patientid,PG.ProcessID,PG.transtype,PG.VisitStatus,PG.enteredby,PG.PatientGoalTextID "
+"FROM PatientGoals PG "
;

/**
 * ROWID is left out so the database assigns it; saveLW stores the value insertRow returns.
 */
private static final String InsertPatientGoals = 
"INSERT INTO PatientGoals (csvid,EffectiveFrom,EffectiveTo,goaltext,patientid,ProcessID,transtype," +
	   					  "VisitStatus,enteredby,PatientGoalTextID) " +
"VALUES (@csvid,@EffectiveFrom,@EffectiveTo,@goaltext,@patientid,@ProcessID," +
		"@transtype,@VisitStatus,@enteredby,@PatientGoalTextID)";

private static final String UpdatePatientGoals = 
"UPDATE PatientGoals " +
"SET csvid=@csvid,EffectiveFrom=@EffectiveFrom,EffectiveTo=@EffectiveTo,goaltext=@goaltext," +
"patientid=@patientid,ProcessID=@ProcessID,transtype=@transtype,VisitStatus=@VisitStatus," +
"enteredby=@enteredby,PatientGoalTextID=@PatientGoalTextID " +
"WHERE ROWID=@ROWID";

private static HashMap<String, Object> getSchemaFieldsFromLW(PatientGoals lw)
{
	HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("@csvid", lw.getCsvid()) ;
		parameters.put("@EffectiveFrom", lw.getEffectiveFrom()) ;
		parameters.put("@EffectiveTo", lw.getEffectiveTo()) ;
		parameters.put("@goaltext", lw.getGoaltext()) ;
		parameters.put("@patientid", lw.getPatientid()) ;
		parameters.put("@ProcessID", lw.getProcessID()) ;
		parameters.put("@transtype", lw.getTranstype()) ;
		parameters.put("@VisitStatus", lw.getVisitStatus()) ;
		parameters.put("@enteredby", lw.getEnteredBy()) ;
		parameters.put("@PatientGoalTextID", lw.getPatientGoalTextID()) ;
	return parameters;

}

/**
 * CHANGED updates by ROWID, NEW inserts and takes the new ROWID, DELETED deletes by ROWID, and
 * other states write nothing.
 */
public static void saveLW(IDatabase db, PatientGoals lw)
{
	switch(lw.getLWState())
	{
	case CHANGED:
		HashMap<String, Object> updateParameters = getSchemaFieldsFromLW( lw );
		updateParameters.put("@ROWID", lw.getROWID() );
		BaseQuery.updateRow(db, UpdatePatientGoals, updateParameters);
		break;
	case NEW:
		HashMap<String, Object> insertParameters = getSchemaFieldsFromLW( lw );
		lw.setROWID( BaseQuery.insertRow(db, InsertPatientGoals, insertParameters));
		break;
	case DELETED:
		BaseQuery.deleteRow(db, lw.getROWID(),"PatientGoals");
		break;
	case UNCHANGED:
		break;
	default:
		break;
	}
	// Runs for every state, so a DELETED object reads UNCHANGED afterwards; saveLWList therefore
	// checks the state before calling here.
	lw.setLWState(LWBase.LWStates.UNCHANGED);
}

public static void saveLWList(IDatabase db, List<PatientGoals> lwList)
{
	List<PatientGoals> deletable = new ArrayList<PatientGoals>();
	for( PatientGoals lw : lwList )
	{
		// Must be tested before saveLW, which resets the state to UNCHANGED.
		if( lw.getLWState() == LWBase.LWStates.DELETED )
			deletable.add(lw);
		PatientGoalsQuery.saveLW(db, lw);
	}
	// Removal happens after the loop because removing from lwList inside the for-each would throw
	// ConcurrentModificationException.
	for( PatientGoals d : deletable )
	{
		lwList.remove(d);
	}
}
	
public List<PatientGoals> loadByPatientGoalsPatientID(int patientid)
{
	// No ORDER BY, so the order of the goals is whatever the database returns.
	IQuery query = this._db.createQuery(SelectPatientGoals +  " WHERE patientid=@patientid");
	query.addParameter("@patientid", patientid);
	IQueryResult res =this._db.execQuery(query);
	return this.fillListFromCursor(res);
}

public List<PatientGoals> loadByPatientGoalsCsvid(int csvid)
{
	IQuery query = this._db.createQuery(SelectPatientGoals +  " WHERE csvid=@csvid");
	query.addParameter("@csvid", csvid);
	IQueryResult res =this._db.execQuery(query);
	return this.fillListFromCursor(res);
}

/**
 * Finds the goal in effect on date. With date 10 Mar, a goal from 1 Mar to 10 Mar is excluded
 * because effectiveto must be strictly later, while a goal from 1 Mar with no end matches. The
 * same date is bound once for each of two placeholders.
 */
public PatientGoals loadCurrentPatientGoal(int patientid, HDateTime date)
{
	String sql = SelectPatientGoals + " WHERE PG.patientid=@patientid AND PG.effectivefrom <= @date and (PG.effectiveto IS NULL OR PG.effectiveto > @date1) ORDER BY PG.effectivefrom";
	IQuery query = this._db.createQuery( sql );
	query.addParameter("@patientid", patientid);
	query.addParameter("@date", date);
	query.addParameter("@date1", date);
	IQueryResult res = this._db.execQuery(query);
	List<PatientGoals> lwList = this.fillListFromCursor(res);
	if ( !lwList.isEmpty() )
	{
		int count = lwList.size();
		// Several matches are logged as an error, and the earliest effectivefrom wins because of
		// the ascending ORDER BY.
		if (count > 1)
		{
			Logger.error (this.getClass().toString(), String.format ("Rowcount greater then 1 on loadCurrentPatientGoal: %s Rows Returned", count));
		}
		return lwList.get(0);
	}
	return null;
}

/**
 * effectiveto <= date is the complement of loadCurrentPatientGoal's strict test, so a goal ending
 * exactly on date counts as previous. A NULL effectiveto fails the SQL comparison, so open goals
 * never match. LIMIT 1 yields at most one row, and null is returned when nothing matches.
 */
public PatientGoals loadPreviousPatientGoal(int patientid, HDateTime date)
{
	// the most recently ended processed goal (not an add) whose effective to date is on or before the given date
	String sql = SelectPatientGoals + "WHERE PG.ProcessID IS NOT NULL AND PG.transtype <> 'A' AND PG.patientid=@patientid AND PG.effectivefrom <= @date and PG.effectiveto <= @date1 ORDER BY PG.effectiveto desc LIMIT 1";

	IQuery query = this._db.createQuery( sql );
	query.addParameter("@patientid", patientid);
	query.addParameter("@date", date);
	query.addParameter("@date1", date);
	IQueryResult res = this._db.execQuery(query);
	List<PatientGoals> lwList = this.fillListFromCursor(res);
	if ( !lwList.isEmpty() )
	{
		return lwList.get(0);
	}
	return null;
}

/**
 * Returns a pair even when no goal is current; both parts are then null, and no comment query
 * runs.
 */
public PatientGoalsJoinPatientGoalComments loadCurrentPatientGoalAndComments(int patientid, HDateTime date)
{
	PatientGoals pgdata = loadCurrentPatientGoal (patientid, date);
	List<PatientGoalComments> pgcdata = 
	                 pgdata != null ? new PatientGoalCommentsQuery (_db).loadPatientGoalComments(pgdata) : null;
	return new PatientGoalsJoinPatientGoalComments (pgdata,	pgcdata);
	
}

/**
 * Same as loadCurrentPatientGoalAndComments but built on loadPreviousPatientGoal, with both parts
 * null when no previous goal exists.
 */
public PatientGoalsJoinPatientGoalComments loadPreviousPatientGoalAndComments(int patientid, HDateTime date)
{
	PatientGoals pgdata = loadPreviousPatientGoal (patientid, date);
	List<PatientGoalComments> pgcdata = 
	                 pgdata != null ? new PatientGoalCommentsQuery (_db).loadPatientGoalComments(pgdata) : null;
	return new PatientGoalsJoinPatientGoalComments (pgdata,	pgcdata);
	
}

/**
 * Runs one comment query per goal, in the unsorted order of loadByPatientGoalsPatientID; no goals
 * gives an empty list.
 */
public List<PatientGoalsJoinPatientGoalComments> loadAllPatientGoalsAndComments(int patientid)
{
	// load the patient goal data
	List<PatientGoals> pgGoals = loadByPatientGoalsPatientID (patientid);
	
	// create the return list, sized to the number of goals found
	List<PatientGoalsJoinPatientGoalComments> pgoalsAndComments = new ArrayList<PatientGoalsJoinPatientGoalComments>(pgGoals.size());
	
	// create the patient goal comment query
	PatientGoalCommentsQuery pgcq = new PatientGoalCommentsQuery( this._db );
	// loop through the patient goals
	for (PatientGoals pgdata : pgGoals)
	{
		// load the comments for the patient goal
		List<PatientGoalComments> pgcdata = pgcq.loadPatientGoalComments(pgdata);
		// pair the goal with its comments
		pgoalsAndComments.add(new PatientGoalsJoinPatientGoalComments (pgdata, pgcdata));
	}	
	
	return pgoalsAndComments;
}

/*
 * Returns all of the goals for the patient, most recent first.
 * Comments are loaded only for the selected goal; when goalRowID is NOGOALROWID
 * the most recent goal is the selected one.
*/
public List<PatientGoalsJoinPatientGoalComments> loadAllPatientGoalsAndCommentsByGoalRowID
 (int patientid, long goalRowID, boolean useRowLimit)
{
	// load the patient goal data
	List<PatientGoals> pgGoals = loadByPatientGoalsPatientID (patientid);
	
	// Make sure the goals are sorted most recent first
	sortGoalsByDateEnteredInDescendingOrder(pgGoals);

	// Create the empty list that will hold the goals with their comments.
	List<PatientGoalsJoinPatientGoalComments> pgoalsAndComments = 
		                                      new ArrayList<PatientGoalsJoinPatientGoalComments>();
	
	// No goals...just return the empty container
	if (pgGoals.size() == 0)
	{
		return pgoalsAndComments;
	}
	
	// After the sort, index 0 holds the goal with the latest effective from date, so that goal
	// becomes the selected one.
	if (goalRowID == NOGOALROWID)
	{
		// no goal selected, use the most recent one
		goalRowID = pgGoals.get(0).getROWID();
	}

	// create the patient goal comment query
	PatientGoalCommentsQuery pgcq = new PatientGoalCommentsQuery( this._db );
	// loop through the patient goals
	for (PatientGoals pgdata : pgGoals)
	{
		// Unselected goals get an empty list rather than null. If goalRowID matches no goal, every
		// goal is paired with an empty list.
		List<PatientGoalComments> pgcdata = new ArrayList<PatientGoalComments>();
		
		// load the comments only for the selected data
		if (pgdata.getROWID() == goalRowID)
		{
			// useRowLimit is passed straight to the comment query.
			pgcdata = pgcq.loadPatientGoalComments (pgdata, useRowLimit);
		}
		
		// pair the goal with its comments
		pgoalsAndComments.add( 
		                       new PatientGoalsJoinPatientGoalComments (pgdata, pgcdata) );
	}	
	
	return pgoalsAndComments;
}

// Sort the goals most recent first: by effective from, then effective to, then ROWID, all descending.
private void sortGoalsByDateEnteredInDescendingOrder(List<PatientGoals> pgGoals)
{
	// check that there's something to sort
    if (pgGoals == null || pgGoals.size() <= 0)
    {
        return;
    }

    // do the actual sorting
    Collections.sort(pgGoals, new Comparator<PatientGoals>() 
	{
		// Reverses natural order: returning 1 when item1 is earlier puts it after item2. With
		// item1 from 1 Mar and item2 from 5 Mar, compareTo is negative, 1 is returned, and the 5
		// Mar goal comes first.
		@Override
		public int compare(PatientGoals item1, PatientGoals item2)
		{
			// compare dates, put most recent first, (effectivefrom), 

            int compare = item1.getEffectiveFrom().compareTo(item2.getEffectiveFrom());
            if ( compare == 0 )
            {
                // a missing effective to date counts as today
                HDateTime et1 = item1.getEffectiveTo() == null ? new HDateTime().setTimePartZero() : item1.getEffectiveTo();
                HDateTime et2 = item2.getEffectiveTo() == null ? new HDateTime().setTimePartZero() : item2.getEffectiveTo();
                compare = et1.compareTo( et2 );
                if ( compare == 0 )
                {
                	// fall back to the ROWID
                	compare = item1.getROWID().compareTo(item2.getROWID());
                    if (compare == 0)
                    {
                        return 0;
                    }
                    if (compare <= 0) 
                    {
                        return 1;	// higher ROWID first
                    }
                    else 
                    {
                        return -1;
                    }
                }
                else if (compare <= 0)
                {
                	return 1;	// later effective to date first
                }
                else
                {
                    return -1;
                }
            } 

            // compare cannot be zero here because the tie case returned above, so <= 0 means item1
            // is strictly earlier.
            if (compare <= 0) 
            {
                return 1;	// later effective from date first
            }

            return -1;
		}
    });
}

public void savePatientGoalAndComments(PatientGoals pgData, PatientGoalComments pgcData)
{
	// The goal is saved before the comment in the same transaction, so a NEW goal has its ROWID
	// assigned before the comment is written. A null comment is skipped and the goal is still
	// committed.
	_db.beginTransaction();

	PatientGoalsQuery.saveLW(_db, pgData);
	if (pgcData != null) PatientGoalCommentsQuery.saveLW(this._db, pgcData); 
	
	_db.commitTransaction();
}

public void savePatientGoalAndComments(List<PatientGoals> pgData, PatientGoalComments pgcData)
{
	_db.beginTransaction();
	// The list form also removes deleted goals from pgData.
	PatientGoalsQuery.saveLWList(_db, pgData);
	if (pgcData != null) PatientGoalCommentsQuery.saveLW(this._db, pgcData); 
	_db.commitTransaction();
}

public void savePatientGoalAndComments(PatientGoals pgData, List<PatientGoalComments> pgcData)
{
	_db.beginTransaction();
	PatientGoalsQuery.saveLW(_db, pgData);
	if (pgcData != null) PatientGoalCommentsQuery.saveLWList(this._db, pgcData); 
	_db.commitTransaction();
}

public void savePatientGoalAndComments(List<PatientGoals> pgData, List<PatientGoalComments> pgcData)
{
	_db.beginTransaction();
	PatientGoalsQuery.saveLWList(_db, pgData);
	if (pgcData != null) PatientGoalCommentsQuery.saveLWList(this._db, pgcData); 
	_db.commitTransaction();
}

/**
 * The value -1 marks that no goal is selected in loadAllPatientGoalsAndCommentsByGoalRowID.
 */
private int NOGOALROWID = -1;

}
