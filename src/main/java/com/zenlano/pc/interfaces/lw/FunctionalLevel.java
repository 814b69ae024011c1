/*
 * Read-only record of a functional level: an active flag, a level name, and minimum and maximum
 * bounds for both score and visits. The constructor sets all seven values once and only getters
 * are exposed, so an instance keeps its constructed values and never calls updateLWState().
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class FunctionalLevel extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private String _Level;
	private Integer _MaxScore;
	private Integer _MaxVisits;
	private Integer _MinScore;
	private Integer _MinVisits;
	
	/**
	 * Arguments run max score, max visits, min score, min visits; all four are Integer, so a call
	 * that swaps them compiles and stores the bounds in the wrong fields.
	 */
	public FunctionalLevel(Integer cROWID,Character cactive,String cLevel,Integer cMaxScore,Integer cMaxVisits,Integer cMinScore,Integer cMinVisits)
    {
       super();
       
       _ROWID = cROWID;
       _active = cactive;
       _Level = cLevel;
       _MaxScore = cMaxScore;
       _MaxVisits = cMaxVisits;
       _MinScore = cMinScore;
       _MinVisits = cMinVisits;
    }
	
	public Integer getROWID()
    {
    	return _ROWID;
    }
	
	public Character getactive()
    {
    	return _active;
    }
	
	public String getLevel()
    {
    	return _Level;
    }
	
	public Integer getMaxScore()
    {
    	return _MaxScore;
    }
	
	public Integer getMaxVisits()
    {
    	return _MaxVisits;
    }
	
	public Integer getMinScore()
    {
    	return _MinScore;
    }
	
	public Integer getMinVisits()
    {
    	return _MinVisits;
    }
}
