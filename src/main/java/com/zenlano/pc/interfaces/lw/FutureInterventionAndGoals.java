/*
 * Plain holder that pairs an intervention id and text with a goal id and text, plus a visits
 * string. Unlike the other records here, its setters only assign the field and never call
 * updateLWState(). The five-argument constructor fills every field through those setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class FutureInterventionAndGoals extends LWBase
{
	
	private Integer _goalid;
	private String _goaltext;
	/**
	 * A primitive int, so it reads 0 after the no-argument constructor, while the Integer _goalid
	 * stays null until it is set.
	 */
	private int _interventionid;
	private String _interventiontext;
	private String _visits;
	
	/**
	 * The body is empty; the implicit super() call still runs, and all fields keep their defaults.
	 */
	public FutureInterventionAndGoals()
	{
		
	}
	
	public FutureInterventionAndGoals(String cvisits, int cinterventionId,String cinterventiontext,int cgoalid,String cgoaltext)
	{
		
	   super();
	   
	   set_visits(cvisits);
	   set_interventionId(cinterventionId);
	   set_interventiontext(cinterventiontext);
	   // The int goal id is autoboxed to Integer by set_goalId, so a goal id set through this
	   // constructor is never null.
	   set_goalId(cgoalid);
	   set_goaltext(cgoaltext);
	}

	public int get_interventionId() {
		return _interventionid;
	}

	public void set_interventionId(int _interventionId) {
		this._interventionid = _interventionId;
	}

	public String get_interventiontext() {
		return _interventiontext;
	}

	public void set_interventiontext(String _interventiontext) {
		this._interventiontext = _interventiontext;
	}

	public String get_visits() {
		return _visits;
	}

	public void set_visits(String _visits) {
		this._visits = _visits;
	}

	public Integer get_goalId() {
		return _goalid;
	}

	public void set_goalId(Integer _goalId) {
		this._goalid = _goalId;
	}

	public String get_goaltext() {
		return _goaltext;
	}

	public void set_goaltext(String _goaltext) {
		this._goaltext = _goaltext;
	}
}
