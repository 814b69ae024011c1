package com.zenlano.android.communications;

/**
 * Thrown when the valet service cannot find the agency.
 */
public class ValetCouldNotFindAgencyException extends Exception {
	/**
	 * Fixed serialVersionUID, so the serialized form stays compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -4904224193838997700L;
}
