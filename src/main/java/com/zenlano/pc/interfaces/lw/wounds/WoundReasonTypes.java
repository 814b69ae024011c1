/*
 * Enumerates wound reason categories, each paired with the fixed display text it is matched
 * against.
 */
package com.zenlano.pc.interfaces.lw.wounds;

public enum WoundReasonTypes
{
	AddWound("ADD WOUND"),
	CARE_NOT_PROVIDED("CARE NOT PROVIDED"),
	CONTINUING_CARE("CONTINUING CARE"),
	INACTIVATE_WOUND("INACTIVATE WOUND"),
	NOT_ASSESSED("ASSESSMENT NOT COMPLETED"),
	REACTIVATE_WOUND("REACTIVATE WOUND"),
	RESTAGE_PRESSURE_ULCER("RESTAGE PRESSURE ULCER");
	
	private final String _text;
	
	private WoundReasonTypes(final String text)
	{
		_text = text;
	}
	
	public String getText()
	{
		return _text;
	}
	
	public boolean isType(final String type)
	{
		// The comparison ignores case, so "add wound" matches AddWound; a null argument gives
		// false.
		return _text.equalsIgnoreCase(type);
	}
	
}
