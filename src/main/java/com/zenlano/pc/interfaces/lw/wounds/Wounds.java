/*
 * Holds one patient wound record, combining wound identity (ID, number, type, location, active
 * flag) with the linked order's details and dates, and exposes part of it through IWound. Setters
 * store the value and then call updateLWState. The IWound getters for wound ID and wound number
 * turn a null value into 0. Discipline and WoundTypeOther are length-checked before storing when
 * non-null.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;

public class Wounds extends LWBase implements IWound
{
	// The private member variables for each table column

	private Integer  _ROWID;
	private Integer  _AnatomicalLocation;
	private HDateTime  _ApprovedDate;
	private String  _Discipline;
	/**
	 * Kept apart from _OrderEpiid, so the wound and its order each carry their own value.
	 */
	private Integer  _epiid;
	private HDateTime  _OnsetDate;
	private HDateTime  _OrderDate;
	private String	_OrderDescription;
	private String	_CareProvidedTemplate;
	private Integer  _OrderID;
	private Integer  _OrderEpiid;
	private Integer  _OrderType;
	private Character  _WoundActive;
	private Integer  _WoundID;
	private Integer  _WoundNumber;
	/**
	 * A String here, whereas WoundLocationDescriptors stores its location ID as Integer, so
	 * matching the two needs a conversion.
	 */
	private String  _WoundLocationID;
	private Integer  _WoundTypeID;
	private String  _WoundTypeOther;

	public Wounds() { }

	public Wounds(Integer cROWID,
			  Integer cAnatomicalLocation, 
			  HDateTime cApprovedDate, 
			  String cDiscipline, 
			  Integer cepiid, 
			  HDateTime cOnsetDate, 
			  HDateTime cOrderDate, 
			  String cOrderDescription, 
			  String cCareProvidedTemplate,
			  Integer cOrderID, 
			  Integer cOrderEpiid,
			  Integer cOrderType, 
			  Character cWoundActive, 
			  Integer cWoundID, 
			  Integer cWoundNumber, 
			  String cWoundLocationID, 
			  Integer cWoundTypeID, 
			  String cWoundTypeOther)
	{
		_ROWID = cROWID;
		_AnatomicalLocation = cAnatomicalLocation;
		_ApprovedDate = cApprovedDate;
		_Discipline = cDiscipline;
		_epiid = cepiid;
		_OnsetDate = cOnsetDate;
		_OrderDate = cOrderDate;
		_OrderDescription = cOrderDescription;
		_CareProvidedTemplate = cCareProvidedTemplate;
		_OrderID = cOrderID;
		_OrderEpiid = cOrderEpiid;
		_OrderType = cOrderType;
		_WoundActive = cWoundActive;
		_WoundID = cWoundID;
		_WoundNumber = cWoundNumber;	
		_WoundLocationID = cWoundLocationID;	
		_WoundTypeID = cWoundTypeID;	
		_WoundTypeOther = cWoundTypeOther;
	}

	public Integer getROWID()
	{
		return _ROWID;
	}
	public void setROWID(Integer newvalue)
	{
		_ROWID = newvalue;
		// These setters call updateLWState rather than passing LWStates.CHANGED to setLWState as
		// the other wound classes do.
		updateLWState();
	}

	// Defined at the IWound interface
	@Override
	public Integer getAnatomicalLocation()
	{
		return _AnatomicalLocation;
	}
	public void setAnatomicalLocation(Integer newvalue)
	{
		_AnatomicalLocation = newvalue;
		updateLWState();
	}

	public HDateTime getApprovedDate()
	{
		return _ApprovedDate;
	}
	public void setApprovedDate(HDateTime newvalue)
	{
		_ApprovedDate = newvalue;
		updateLWState();
	}

	public String getDiscipline()
	{
		return _Discipline;
	}
	public void setDiscipline(String newvalue)
	{
		if (newvalue != null)
		{
			// Discipline is limited to 4 characters; a null value skips the check.
			checkLength("Discipline", 4, newvalue.length());
		}
		_Discipline = newvalue;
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

	// Defined at the IWound interface
	@Override
	public HDateTime getOnsetDate()
	{
		return _OnsetDate;
	}

	public void setOnsetDate(HDateTime newvalue)
	{
		_OnsetDate = newvalue;
		updateLWState();
	}

	public HDateTime getOrderDate()
	{
		return _OrderDate;
	}
	public void setOrderDate(HDateTime newvalue)
	{
		_OrderDate = newvalue;
		updateLWState();
	}

	public String getCareProvidedTemplate()
	{
		return _CareProvidedTemplate;
	}
	public void setCareProvidedTemplate(String newvalue)
	{
		_CareProvidedTemplate = newvalue;
		updateLWState();
	}
	
	public String getOrderDescription()
	{
		return _OrderDescription;
	}
	public void setOrderDescription(String newvalue)
	{
		_OrderDescription = newvalue;
		updateLWState();
	}

	public Integer getOrderID()
	{
		return _OrderID;
	}
	public void setOrderID(Integer newvalue)
	{
		_OrderID = newvalue;
		updateLWState();
	}

	// Order assignment by string is ignored.
	public void setOrderID(String newOrderID)
	{
	}

	public Integer getOrderType()
	{
		return _OrderType;
	}
	public void setOrderType(Integer newvalue)
	{
		_OrderType = newvalue;
		updateLWState();
	}

	public Character getWoundActive()
	{
		return _WoundActive;
	}
	public void setWoundActive(Character newvalue)
	{
		_WoundActive = newvalue;
		updateLWState();
	}

	/**
	 * The setter takes an Integer that may be null, while getWoundID below returns a primitive
	 * int.
	 */
	public void setWoundID(Integer newvalue)
	{
		_WoundID = newvalue;
		updateLWState();
	}

	// Defined at the IWound interface
	@Override
	public String getWoundLocationID()
	{
		return _WoundLocationID;
	}
	public void setWoundLocationID(String newvalue)
	{
		_WoundLocationID = newvalue;
		updateLWState();
	}

	@Override
	public Integer getWoundTypeID()
	{
		return _WoundTypeID;
	}
	public void setWoundTypeID(Integer newvalue)
	{
		_WoundTypeID = newvalue;
		updateLWState();
	}

	@Override
	public String getWoundTypeOther()
	{
		return _WoundTypeOther;
	}
	public void setWoundTypeOther(String newvalue)
	{
		if (newvalue != null)
		{
			// Checked against 50 characters only when the value is non-null.
			checkLength("WoundTypeOther", 50, newvalue.length());
		}
		_WoundTypeOther = newvalue;
		updateLWState();
	}

	public Integer getOrderEpiid()
	{
		return _OrderEpiid;
	}

	public void setOrderEpiid(Integer orderEpiid)
	{
		_OrderEpiid = orderEpiid;
	}

	/**
	 * This method returns the wound ID of an existing wound, or 0 if none is set.
	 */
	@Override
	public int getWoundID()
	{
		// The null test comes before unboxing; without it, a missing ID would throw
		// NullPointerException when converted to int.
		return _WoundID != null ? _WoundID : 0;
	}

	/**
	 * This method returns true if a wound is active
	 */
	@Override
	public boolean isWoundActive()
	{
		// Delegates the Character-to-boolean mapping to Utilities.toBoolean, so the accepted
		// active codes are defined there.
		return Utilities.toBoolean(_WoundActive);
	}

	/**
	 * This method returns the wound number for a wound, or 0 if none is set.
	 */
	@Override
	public int getWoundNumber()
	{
		// Uses the same null-before-unboxing guard as getWoundID: a stored 3 returns 3, and a null
		// number returns 0.
		return (_WoundNumber != null ? _WoundNumber : 0);
	}

	/**
	 * This method returns the order ID as a string.
	 */
	public String getNewOrderID()
	{
		// String concatenation turns an order ID of 42 into "42" and a null ID into the text
		// "null", not an empty string.
		return "" + getOrderID();
	}

	/**
	 * @return always false; this wound cannot be changed.
	 */
	@Override
	public boolean canBeChanged()
	{
		return false;
	}
}
