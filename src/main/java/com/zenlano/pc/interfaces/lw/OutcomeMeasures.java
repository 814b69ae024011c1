/*
 * Holds one outcome-measure row. Seven row values are fixed in the constructor and read back
 * through getters, with no setters. Two further parts are filled in later: an answer string
 * through setOutcome, and a list of M0Question objects that grows through addM0Question.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a lightweight wrapper for OutcomeMeasures.
 * 
 */
public class OutcomeMeasures extends LWBase
{
	public static final Integer ANY_EMERGENT_CARE_PROVIDED = 58;
	
    private String _outcome;  // Keeps the Outcome Answer
    /**
     * Starts as an empty list, never null, so addM0Question can append at once; order of adding is
     * kept and duplicates are not rejected.
     */
    private List<M0Question> _m0Questions = new ArrayList<M0Question>();
    private Integer _ROWID;
	private Character _active;
	private Integer _categoryid;
	private String _description;
	private Integer _outmid;
	private Character _ispubliclyreported;
	private Character _clientprocessingrequired;
	/**
	 * Sets only the seven row values; _outcome stays null until setOutcome is called.
	 */
	public OutcomeMeasures(Integer cROWID ,Character cactive ,Integer ccategoryid ,String cdescription ,Integer coutmid ,Character cispubliclyreported ,Character cclientprocessingrequired)
	{
		_ROWID = cROWID;
		_active = cactive;
		_categoryid = ccategoryid;
		_description = cdescription;
		_outmid = coutmid;
		_ispubliclyreported = cispubliclyreported;
		_clientprocessingrequired = cclientprocessingrequired;
	}
	public Integer getROWID()
	{
		return _ROWID;
	}
	public Character getactive()
	{
		return _active;
	}
	public Integer getcategoryid()
	{
		return _categoryid;
	}
	public String getdescription()
	{
		return _description;
	}
	public Integer getoutmid()
	{
		return _outmid;
	}
	public Character getispubliclyreported()
	{
		return _ispubliclyreported;
	}
	public Character getclientprocessingrequired()
	{
		return _clientprocessingrequired;
	}

    public String getOutcome() { return _outcome; }
    public void setOutcome(String value) { _outcome = value; } 
    
    /**
     * Returns the list itself, so anything a caller adds or removes changes this object.
     */
    public List<M0Question> getM0Questions() { return _m0Questions; }
    public void addM0Question(M0Question question)
    {
    	_m0Questions.add(question);
    }


	
}
