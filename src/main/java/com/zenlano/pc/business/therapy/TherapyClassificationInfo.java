/*
 * Groups therapy categories under one classification and keeps them sorted by sequence number as
 * they are added.
 */
package com.zenlano.pc.business.therapy;

import java.util.ArrayList;
import java.util.List;

public final class TherapyClassificationInfo {

	public final List<TherapyCategoryInfo> _categories = new ArrayList<TherapyCategoryInfo>();
	public final int CLSID;

	public TherapyClassificationInfo(final int clsid)
	{
		CLSID = clsid;
	}
	
    public TherapyCategoryInfo findCategory(int catid)
    {
    	for(TherapyCategoryInfo catInfo : _categories)
    	{
    		if (catInfo.CATID == catid)
    			return catInfo;
    	}
    	
    	return null; 
    }
    
    
    public String getClassificationName()
    {
    	// Takes the name from the first category, so an empty list throws
    	// IndexOutOfBoundsException.
    	return _categories.get(0).getClassificationDescription();
    }
    
    // Inserts the category ordered by its sequence number
    public void addCategory(TherapyCategoryInfo aNewCategory)
    {
    	// Inserts before the first category with a larger seqno, so equal seqnos keep their
    	// arrival order: adding 3 to 1, 3, 5 puts it at index 2. A null seqno throws on unboxing.
    	// Returning right after the insert stops the loop from iterating the changed list.
    	if(!_categories.isEmpty())
        {
        	int i = 0;
        	for(TherapyCategoryInfo simpleCategory : _categories)
        	{
        		if(simpleCategory.getSeqno() > aNewCategory.getSeqno())
	           	{
		           	_categories.add(i, aNewCategory);
		           	return;
	           	}
	        	i++;
        	}
        	_categories.add(i, aNewCategory);
        }
        else
        {
        	_categories.add(aNewCategory);
        } 
    }
}
