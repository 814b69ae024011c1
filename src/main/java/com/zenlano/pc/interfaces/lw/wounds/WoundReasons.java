/*
 * Holds one wound reason row: several flags stored as Character, a description, a reason ID, a
 * reason type string and a status value. Each setter records the value and passes LWStates.CHANGED
 * to setLWState. Description and WoundReasonType both go through checkLength with a limit of 50
 * before being stored, but only when the new value is non-null.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.core.LWBase;

public class WoundReasons extends LWBase
{
	// The private member variables for each table column

	private Character  _Active;
	private Character  _AllowFreeText;
	private String  _Description;
	private Character  _NotifyPhysician;
	private Integer  _ReasonID;
	/**
	 * Stored as free text rather than as a WoundReasonTypes constant; WoundReasonTypes.isType can
	 * compare its display text against this value ignoring case.
	 */
	private String  _WoundReasonType;
	private Character  _WoundStatusID;

	public WoundReasons() { }

	public WoundReasons(Character cActive, 
						Character cAllowFreeText, 
						String cDescription, 
						Character cNotifyPhysician, 
						Integer cReasonID, 
						String cWoundReasonType, 
						Character cWoundStatusID)
	{
		_Active = cActive;
		_AllowFreeText = cAllowFreeText;
		_Description = cDescription;
		_NotifyPhysician = cNotifyPhysician;
		_ReasonID = cReasonID;
		_WoundReasonType = cWoundReasonType;
		_WoundStatusID = cWoundStatusID;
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

	public Character getAllowFreeText()
	{
		return _AllowFreeText;
	}
	public void setAllowFreeText(Character newvalue)
	{
		_AllowFreeText = newvalue;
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
			checkLength("Description", 50, newvalue.length());
		}
		_Description = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public Character getNotifyPhysician()
	{
		return _NotifyPhysician;
	}
	public void setNotifyPhysician(Character newvalue)
	{
		_NotifyPhysician = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public Integer getReasonID()
	{
		return _ReasonID;
	}
	public void setReasonID(Integer newvalue)
	{
		_ReasonID = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public String getWoundReasonType()
	{
		return _WoundReasonType;
	}
	public void setWoundReasonType(String newvalue)
	{
		if (newvalue != null)
		{
			// A null type bypasses this check and is stored as is, so the 50 limit applies only to
			// real strings.
			checkLength("WoundReasonType", 50, newvalue.length());
		}
		_WoundReasonType = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public Character getWoundStatusID()
	{
		return _WoundStatusID;
	}
	public void setWoundStatusID(Character newvalue)
	{
		_WoundStatusID = newvalue;
		setLWState(LWStates.CHANGED);
	}

	@Override
	public String toString()
	{
		// Substitutes an empty string for a missing description, so list displays never receive
		// null from this method, unlike WoundLocationDescriptors.toString.
		return _Description != null ? _Description : "";
	}
}
