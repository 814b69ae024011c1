/*
 * Immutable record linking a functional score entry, identified by id and row id, to a visit range
 * and a therapy maximum, with an active flag and a description. Every field is final and assigned
 * once in the constructor, so the values cannot change after construction.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class FunctionalScoreForVisitUtilization extends LWBase
{
	private final Long _ROWID;
	private final Character _active;
	private final String _description;
	private final Integer _id;
	private final Integer _maxvisits;
	private final Integer _minvisits;
	private final Integer _therapymax;
	
	/**
	 * The row id is a Long while the other ids are Integer, and maxvisits comes before minvisits,
	 * so passing the two visit bounds in the reverse order compiles and swaps them.
	 */
	public FunctionalScoreForVisitUtilization(Long cROWID,Character cactive,String cdescription,Integer cid,Integer cmaxvisits,Integer cminvisits,Integer ctherapymax)
    {
       super();
       
       _ROWID = cROWID;
       _active = cactive;
       _description = cdescription;
       _id = cid;
       _maxvisits = cmaxvisits;
       _minvisits = cminvisits;
       _therapymax = ctherapymax;
    }
   
	public Long getROWID()
    {
    	return _ROWID;
    }
	
	public Character getactive()
    {
    	return _active;
    }
	
	public String getdescription()
    {
    	return _description;
    }
	
	public Integer getid()
    {
    	return _id;
    }
	
	public Integer getmaxvisits()
    {
    	return _maxvisits;
    }
	
	public Integer getminvisits()
    {
    	return _minvisits;
    }
	
	public Integer gettherapymax()
    {
    	return _therapymax;
    }
}
