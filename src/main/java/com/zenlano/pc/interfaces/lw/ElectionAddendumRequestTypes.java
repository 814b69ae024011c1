/*
 * Holds one read-only type entry (a ROWID, an id and a name), set once in final fields by the
 * constructor and exposed only through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class ElectionAddendumRequestTypes extends LWBase
{
	private final Long mROWID;
	private final Integer mId;
	private final String mName;
	
	public ElectionAddendumRequestTypes(Long cROWID, Integer cid, 
			 			String cname)
	{
		mROWID = cROWID;
		mId = cid;
		mName = cname;
	}

	public Long getROWID() 
	{
		return mROWID;
	}

	public Integer getId() 
	{
		return mId;
	}

	public String getName() 
	{
		return mName;
	}
}
