/*
 * Wraps one therapy category's joined row together with the therapy items filed under it, and
 * answers questions about those items as a group. Item-level checks and commits are delegated to
 * each TherapyItemInfo in list order. A static switch shared by all instances decides whether
 * long-term goal fields count toward changes.
 */
package com.zenlano.pc.business.therapy;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.TherapyCategoriesJoinTherapyClassifications;

import java.util.ArrayList;

/**
 * Contains all of the information for a therapy category
 * 
 */
public final class TherapyCategoryInfo {

	private final TherapyCategoriesJoinTherapyClassifications _info;
	public final int CATID;
	/**
	 * Static, so setUseSTGLTG changes the behaviour of every instance at once, including those
	 * already built.
	 */
	private static boolean _useSTGLTG;
	
	public TherapyCategoryInfo(final TherapyCategoriesJoinTherapyClassifications catInfo,
			final int catid)
	{
		CATID = catid;
		_info = catInfo;
	}
	
    /**
     * The "SEQNO" column in the database for this category
     * @return - The ordered position of this category.
     */
    public Integer getSeqno()
    {
    	return _info.getTCseqno();
    }
    
    /**
     * Gets the category description
     */
    public String getCategoryDescription() { return _info.getTCdescription(); }
    	
	
    /**
     * Returns the classification of the therapy category
     * @return - The classification description
     */
    public String getClassificationDescription()
    {
    	return _info.getTCLdescription();
    }

    public boolean promptForLTG()
    {
    	// Converts the prompt column with Utilities.toBoolean; the ternary returns that same
    	// value.
    	return (Utilities.toBoolean(_info.getTCpromptstgltg())) ? true : false;
    }
	
    public boolean hasSettableGoals()
    {
    	for(TherapyItemInfo this_ti : _therapyItems)
    	{
    		if (this_ti.canAgentSetGoal())
    			return true;
    	}
    	
    	return false;
    }
    
	public TherapyItemInfo findTherapyItem(int taiid)
	{
		for(TherapyItemInfo this_ti : _therapyItems)
		{
			if(this_ti.getID() == taiid)
				return this_ti;
		}
		
		return null;
	}
	
	public boolean hasSettableCarryover()
	{
    	for(TherapyItemInfo this_ti : _therapyItems)
    	{
    		if (this_ti.allowCarryoverDecision())
    			return true;
    	}
    	
    	return false;
	}
	
	/**
	 * Each item counts at most once, as soon as any enabled check hits. A carryover status other
	 * than NONE counts even when all three flags are false. With _useSTGLTG on, long-term goals,
	 * goal dates and long-term comments also count.
	 */
	public int countChangedItems(boolean checkGoals, boolean checkStatus, boolean checkComment)
	{
		int counter = 0;
		for(TherapyItemInfo this_ti : _therapyItems)
		{
			 if ((checkGoals && (_useSTGLTG ? (this_ti.hasCurrentGoal() || this_ti.hasCurrentLTGGoal()) : this_ti.hasCurrentGoal())) ||
					 (_useSTGLTG && checkGoals && (this_ti.hasCurrentSTGDate() || this_ti.hasCurrentLTGDate())) ||
					 (checkStatus && this_ti.getCurrentStatus() != null) ||
					 (checkComment && (_useSTGLTG ? (this_ti.hasCurrentComments() || this_ti.hasCurrentLTGComments()): this_ti.hasCurrentComments())) ||
				 (this_ti.getCarryoverStatus() != TherapyItemInfo.CarryoverStatus.NONE))
				 counter++;
		}
		
		 return counter;
	}
	
	/**
	 * Writes only dirty items; clean ones are skipped.
	 */
	public void commitToDB(PCState pcstate)
	{
		for(TherapyItemInfo this_ti : _therapyItems)
		{
			if (this_ti.isDirty())
				this_ti.commitToDB(pcstate);
		}
	}
	    
	/**
	 * Public and filled by outside code; the searches above walk it in insertion order and return
	 * the first match.
	 */
	public final ArrayList<TherapyItemInfo> _therapyItems = new ArrayList<TherapyItemInfo>();

	public static void setUseSTGLTG(final boolean value)
	{
		_useSTGLTG = value;
	}
	
}
