package com.zenlano.interfaces;

/**
 * Source of a wound care description.
 */
public interface IWoundCareDesc
{
	/**
	 * @return the wound care description.
	 */
	public String getWoundCareDescription();
}
