/*
 * Holds one read-only exception entry: an Integer ROWID, a description, an exception id and a
 * service line type id. All four are assigned once in the constructor and exposed only through
 * getters, so a change of value means building a new instance.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ElectronicFormExceptions extends LWBase
{
	private Integer _ROWID;
	private String _ExceptionDescription;
	private Integer _ExceptionID;
	private Integer _ServiceLineTypeID;
	
	public ElectronicFormExceptions(Integer cROWID, String cExceptionDescription, 
			 			Integer cExceptionID, Integer cServiceLineTypeID)
	{
		_ROWID = cROWID;
		_ExceptionDescription = cExceptionDescription;
		_ExceptionID = cExceptionID;
		_ServiceLineTypeID = cServiceLineTypeID;
	}

	public Integer getROWID() 
	{
		return _ROWID;
	}

	public String getExceptionDescription() 
	{
		return _ExceptionDescription;
	}

	public Integer getExceptionID() 
	{
		return _ExceptionID;
	}

	public Integer getServiceLineTypeID() 
	{
		return _ServiceLineTypeID;
	}
}
