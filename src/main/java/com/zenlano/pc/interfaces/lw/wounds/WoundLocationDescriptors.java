/*
 * Holds one row of wound location descriptor data as boxed fields, one per table column, with
 * change tracking inherited from LWBase. Every setter stores its value and then passes
 * LWStates.CHANGED to setLWState. The two string setters first hand the field name, its limit and
 * the new length to checkLength.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.core.LWBase;

public class WoundLocationDescriptors extends LWBase
{
	// The private member variables for each table column

	private Character  _Active;
	private String  _Description;
	private String  _ShortDescription;
	private Integer  _WoundLocationID;

	public WoundLocationDescriptors() { }

	public WoundLocationDescriptors(Character cActive, 
									String cDescription, 
									String cShortDescription, 
									Integer cWoundLocationID)
	{
		_Active = cActive;
		_Description = cDescription;
		_ShortDescription = cShortDescription;
		_WoundLocationID = cWoundLocationID;
	}

	public Character getActive()
	{
		return _Active;
	}
	public void setActive(Character newvalue)
	{
		_Active = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public String getDescription()
	{
		return _Description;
	}
	public void setDescription(String newvalue)
	{
		if (newvalue != null)
		{
			// A null value skips the length check and is stored as is; a 60-character value goes
			// to checkLength against the 50 limit.
			checkLength("Description", 50, newvalue.length());
		}
		_Description = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public String getShortDescription()
	{
		return _ShortDescription;
	}
	public void setShortDescription(String newvalue)
	{
		if (newvalue != null)
		{
			checkLength("ShortDescription", 25, newvalue.length());
		}
		_ShortDescription = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public Integer getWoundLocationID()
	{
		return _WoundLocationID;
	}
	public void setWoundLocationID(Integer newvalue)
	{
		_WoundLocationID = newvalue;
		setLWState(LWStates.CHANGED);
	}
	
	@Override
	public String toString()
	{
		// Returns the description unchanged, so an object with no description yields null here.
		return _Description;
	}

}
