/*
 * Holds one wound type row with descriptive text, an ID, a sort position and a wound class.
 * Setters store the value and pass LWStates.CHANGED to setLWState. Length limits of 150 for
 * Description and 25 for ShortDescription and WoundClass are checked only for non-null values. The
 * wound class drives isUlcer, and toString shows the description.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.core.LWBase;

public class WoundTypes extends LWBase
{
	// The private member variables for each table column

	private Character  _Active;
	private Character  _AllowFreeText;
	private String  _Description;
	private Integer  _ID;
	private String  _ReferenceText;
	private String  _ShortDescription;
	/**
	 * Set only through the constructor; the class exposes a getter for it but no setter.
	 */
	private Integer  _SortOrder;
	private String  _WoundClass;

	public WoundTypes() { }

	public WoundTypes(Character cActive, 
					  Character cAllowFreeText, 
					  String cDescription, 
					  Integer cID, 
					  String cReferenceText, 
					  String cShortDescription,
					  Integer cSortOrder, 
					  String cWoundClass)
	{
		_Active = cActive;
		_AllowFreeText = cAllowFreeText;
		_Description = cDescription;
		_ID = cID;
		_ReferenceText = cReferenceText;
		_ShortDescription = cShortDescription;
		_SortOrder = cSortOrder;
		_WoundClass = cWoundClass;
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
			checkLength("Description", 150, newvalue.length());
		}
		_Description = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public Integer getID()
	{
		return _ID;
	}
	public void setID(Integer newvalue)
	{
		_ID = newvalue;
		setLWState(LWStates.CHANGED);
	}

	public String getReferenceText()
	{
		return _ReferenceText;
	}
	public void setReferenceText(String newvalue)
	{
		// ReferenceText is stored without any length check, unlike the other string setters here.
		_ReferenceText = newvalue;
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

	public Integer getSortOrder()
	{
		return _SortOrder;
	}

	public String getWoundClass()
	{
		return _WoundClass;
	}
	public void setWoundClass(String newvalue)
	{
		if (newvalue != null)
		{
			checkLength("WoundClass", 25, newvalue.length());
		}
		_WoundClass = newvalue;
		setLWState(LWStates.CHANGED);
	}

	@Override
	public String toString()
	{
	    // Goes through getDescription, so a null description yields null from toString.
	    return getDescription();
	}
	
	// Pressure ulcers have wound class "P"
	public boolean isUlcer()
	{
		// The literal comes first, so a null wound class gives false instead of throwing; a
		// lowercase "p" also counts as an ulcer.
		return "P".equalsIgnoreCase(_WoundClass);
	}
}
