/*
 * Lets callers get a display description from anatomical records such as AnatomicalLocations.
 */
package com.zenlano.pc.interfaces.lw.wounds;

public interface IAnatomical {
	
	public String getDescription();
}
