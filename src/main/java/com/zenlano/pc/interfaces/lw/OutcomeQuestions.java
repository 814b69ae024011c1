/*
 * Holds five values for one question row, all set once in the constructor and read through
 * getters; with no setters, a changed value needs a new instance.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 *  This class is a lightweight wrapper for OutcomeQuestions.
 * 
 */
public class OutcomeQuestions extends LWBase
{
	
	
	
    private String _modesc;
	private String _monumber;
	private Integer _outmid;
	private Integer _questionid;
	private Integer _omid;
	/**
	 * Parameter order ends questionid then omid, so callers must pass those two Integers in that
	 * order.
	 */
	public OutcomeQuestions(String cmodesc ,String cmonumber ,Integer coutmid ,Integer cquestionid ,Integer comid)
	{
		_modesc = cmodesc;
		_monumber = cmonumber;
		_outmid = coutmid;
		_questionid = cquestionid;
		_omid = comid;
	}
	public String getmodesc()
	{
		return _modesc;
	}
	public String getmonumber()
	{
		return _monumber;
	}
	public Integer getoutmid()
	{
		return _outmid;
	}
	public Integer getomid()
	{
		return _omid;
	}
	public Integer getquestionid()
	{
		return _questionid;
	}
	
    
    
}
