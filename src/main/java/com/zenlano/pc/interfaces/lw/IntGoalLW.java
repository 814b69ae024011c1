/*
 * Immutable goal entry holding a sequence, a care ID and a description, set once by the
 * constructor.
 */
package com.zenlano.pc.interfaces.lw;

public class IntGoalLW
{
	private final Integer _CareID;
	private final String _Description;
	private final Integer _Seq;

	
	/**
	 * Takes cSeq first, before cCareID and cDescription, which differs from the field order.
	 */
	public IntGoalLW(final Integer cSeq,
			         final Integer cCareID,
					 final String cDescription)
	{
    			_CareID=cCareID; 
	    		_Description=cDescription;
		    	_Seq=cSeq;
	}

	public Integer getCareID(){return _CareID;}
	public String getDescription(){return _Description;}
	public Integer getSeq(){return _Seq;}
	
}
