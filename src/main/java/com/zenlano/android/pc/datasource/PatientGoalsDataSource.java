package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PatientGoalCommentsQuery;
import com.zenlano.android.pc.db.query.PatientGoalsQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.PatientGoalComments;
import com.zenlano.pc.interfaces.lw.PatientGoals;
import com.zenlano.pc.interfaces.lw.PatientGoalsJoinPatientGoalComments;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.List;

/**
 * Patient Goals Datasource
 * Loads and saves patient goals and their comments.
 *
 */
public class PatientGoalsDataSource extends BaseDataSource
{
	/**
	 * Built in a field initialiser, which runs after super(ds), so getDB() returns the shared
	 * database.
	 */
	private PatientGoalsQuery _query = new PatientGoalsQuery(getDB());
	
	public PatientGoalsDataSource(BaseDataSource ds){
		super(ds);
	}
				
	/**
	 * Load the current patient goal, if it exists <br/>
	 * 
	 * @param patientid <br/>
	 * @param date <br/>
	 * @return A PatientGoal, or Null if one does not exist
	 */
	public PatientGoalsJoinPatientGoalComments getCurrentPatientGoal(int patientid, HDateTime date)
	{
		return _query.loadCurrentPatientGoalAndComments(patientid, date);
	}

	/**
	 * Load the previous patient goal, if it exists <br/>
	 * 
	 * @param patientid <br/>
	 * @param date <br/>
	 * @return A PatientGoal, or Null if one does not exist
	 */
	public PatientGoalsJoinPatientGoalComments getPreviousPatientGoal(int patientid, HDateTime date)
	{
		return _query.loadPreviousPatientGoalAndComments(patientid, date);
	}

	/**
	 * Load all the patientgoals (most recent entry first) and all linked comments if they exist.<br/>
	 * 
	 * @param patientid <br/>
	 * @return A list containing 0 or more goal/comment pairs
	 */
	public List<PatientGoalsJoinPatientGoalComments> getAllPatientGoalsAndComments(int patientid)
	{
		return _query.loadAllPatientGoalsAndComments(patientid);
	}
	
	/**
	 * Get all patientgoals (most recent entry first) associated with one GoalRowID - and all linked comments if they exist <br/>
	 * 
	 * @param patientid 
	 * @param goalRowID linked new/old pairs
	 * @param useRowLimit uses the current row limit, if it exists
	 * @return a list containing 0 or more goal/comment pairs
	 */
	public List<PatientGoalsJoinPatientGoalComments> getAllPatientGoalsAndCommentsByGoalRowID(int patientid, long goalRowID, boolean useRowLimit)
	{
		return _query.loadAllPatientGoalsAndCommentsByGoalRowID(patientid, goalRowID, useRowLimit);
	}
	
	/**
	 * Given a joined object, save the items back to the db
	 * 
	 * @param goalAndComments
	 */
	public void savePatientGoalAndComments(PatientGoalsJoinPatientGoalComments goalAndComments)
	{
		// Only the active comments are saved; inactive comments in the joined object are not
		// written.
		savePatientGoalAndComments(goalAndComments.getPatientGoal(), goalAndComments.getActiveComments());
	}
	
	/**
	 * The overloads below allow any mix of single or list goals and comments; each passes straight
	 * to the query.
	 */
	public void savePatientGoalAndComments(PatientGoals goal, PatientGoalComments comments)
	{
		_query.savePatientGoalAndComments(goal, comments);
	}
	public void savePatientGoalAndComments(List<PatientGoals> goals, PatientGoalComments comments)
	{
		_query.savePatientGoalAndComments(goals, comments);
	}
	
	public void savePatientGoalAndComments(PatientGoals goal, List<PatientGoalComments> comments)
	{
		_query.savePatientGoalAndComments(goal, comments);
	}

	public void savePatientGoalAndComments(List<PatientGoals> goals, List<PatientGoalComments> comments)
	{
		_query.savePatientGoalAndComments(goals, comments);
	}

	/**
	 * Save ONE set of comments
	 * 
	 * @param comment
	 */
	public void savePatientGoalComments(PatientGoalComments comment)
	{
		// Static save on the shared database; it does not go through _query.
		PatientGoalCommentsQuery.saveLW(getDB(), comment);
	}

	/**
	 * Loads a Service Code
	 * 
	 * @param serviceCodeID
	 * @return ServiceCodes LW object, or null if record was not found
	 */
	public ServiceCodes getServiceCode(int serviceCodeID) {
		// A new query object is built per call; returns null when the id is not found.
		return new ServiceCodesQuery(getDB()).loadByServiceCodeID(serviceCodeID);
	}

	
}
