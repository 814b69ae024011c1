package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pairs a patient goal with its comments.
 */
public class PatientGoalsJoinPatientGoalComments
{
    /**
     * Sentinel meaning "no limit"; returned whenever no limit has been set.
     */
    public static final int DEFAULTRETURNALLGOALSANDCOMMENTS = -1;
    
    private PatientGoals _patientgoal;
    private List<PatientGoalComments> _patientgoalcomments;
    
    /**
     * Static, so the limit is shared by every instance, and null means unset.
     */
    public static Integer _goalAndCommentsDetailLimit;
    
    /**
     * Overrides the limit applied when showing goals and comments details.
     * 
     * @param limit
     *              an integer greater than zero, or -1 to return all goals and comments
     */
    public static void setGoalAndCommentDetailLimit(Integer limit)
    {
        // Takes null, which reads back as -1; no range check is made here.
        _goalAndCommentsDetailLimit = limit;
    }
    
    /**
     * Returns the current setting for limiting the number of goal, goal-comments pairs
     * that can be shown
     * @return
     *          -1 if no limit is set and all goals and comments are to be shown, or 
     *           the number of elements to show 
     */
    public static int getGoalAndCommentDetailLimit()
    {
        // A null limit maps to -1, so callers always get a primitive int and never null.
        return (_goalAndCommentsDetailLimit == null) ? DEFAULTRETURNALLGOALSANDCOMMENTS : _goalAndCommentsDetailLimit;
    }
    
	/**
	 * Keeps the caller's list itself, so sorting here reorders that same list.
	 */
	public PatientGoalsJoinPatientGoalComments(PatientGoals goal, List<PatientGoalComments> comments)
	{
		_patientgoal = goal;
		_patientgoalcomments = comments;
	}
	
	public PatientGoals getPatientGoal()
	{
		return _patientgoal;
	}
	
	public List<PatientGoalComments> getPatientGoalComments()
	{
		return _patientgoalcomments;
	}
	
	public void sortCommentsByDateEnteredInDescendingOrder()
	{   
	    // Sort in descending order by date, so the most recent date is on top
        if ((null != _patientgoalcomments) && (_patientgoalcomments.size() > 0))
        {
            // Sorts in place; throws if any comment has a null entry date.
            Collections.sort(_patientgoalcomments, new Comparator<PatientGoalComments>() {
                @Override
                public int compare(PatientGoalComments item1, PatientGoalComments item2)
                {
                    int result = item1.getDateEntered().compareTo(item2.getDateEntered());
                    // Inverts the comparison so newer dates come first, for example dates 1 and 2
                    // give result -1, which becomes 1 and puts date 2 ahead.
                    return (result == 0) ? 0 : (result > 0) ? -1 : 1;
                }
            });
        }
	}
	
	/**
	 * Returns a list of historical comments, i.e. ones that we didn't capture.
	 * @return returns a list of historical comments that were NOT created in PointCare
	 */
	public ArrayList<PatientGoalComments> getHistoricalComments()
	{
	    ArrayList<PatientGoalComments> historicalComments = new ArrayList<PatientGoalComments>();
	    
	    // A null or empty list yields an empty result, never null.
	    if(!Utilities.isNullOrEmpty(_patientgoalcomments))
	    {
	        for(PatientGoalComments comment : _patientgoalcomments)
	        {
	            if(!comment.isCreatedInPointCare())
	            {
	                historicalComments.add(comment);
	            }
	        }
	    }
	    
	    return historicalComments;
	}
	
	/**
	 * Returns the active comment, or NULL if one does not exist
	 * @return returns the active comment, or NULL if one does not exist
	 */
	public PatientGoalComments getActiveComments()
	{
	    // Returns only the first comment created in PointCare, in current list order, so calling
	    // the sort first changes which comment is returned.
	    if(!Utilities.isNullOrEmpty(_patientgoalcomments))
	    {
	        for(PatientGoalComments comment : _patientgoalcomments)
	        {
	            if(comment.isCreatedInPointCare())
	            {
	                return comment;
	            }
	        }
	    }
	    
	    return null;
	}
}
