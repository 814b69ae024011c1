/*
 * Holds one flag entry: an episode id, a flag name and a string value, plus a ROWID. The empty
 * constructor with setters builds new entries, and the four-argument constructor restores stored
 * ones. Each setter calls updateLWState after assigning.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class EpisodeFlags extends LWBase
{
	/**
	 * A flag name constant whose text matches its own identifier.
	 */
	public static final String EnableMedicationAdministrationRecordForHospice = "EnableMedicationAdministrationRecordForHospice";

	private Integer _ROWID;
	private Integer _epiid;
	private String _flag;
	private String _value;

	public EpisodeFlags()
	{
	}

	public EpisodeFlags(Integer cROWID, Integer cepiid, 
			 			String cflag, String cvalue)
	{
		_ROWID = cROWID;
		_epiid = cepiid;
		_flag = cflag;
		_value = cvalue;
	}

	public Integer getROWID() 
	{
		return _ROWID;
	}
	public void setROWID(Integer newvalue)
	{
		_ROWID = newvalue;
		updateLWState();
	}

	public Integer getepiid() 
	{
		return _epiid;
	}
	public void setepiid(Integer newvalue)
	{
		_epiid = newvalue;
		updateLWState();
	}

	public String getflag() 
	{
		return _flag;
	}
	public void setflag(String newvalue)
	{
		_flag = newvalue;
		updateLWState();
	}

	public String getvalue() 
	{
		return _value;
	}
	public void setvalue(String newvalue)
	{
		_value = newvalue;
		updateLWState();
	}
}
