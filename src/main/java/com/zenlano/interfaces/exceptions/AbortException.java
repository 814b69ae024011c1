/*
 * Checked exception with only a default constructor and a fixed serialization ID.
 */
package com.zenlano.interfaces.exceptions;

public class AbortException extends Exception
{
	private static final long serialVersionUID = 8196075976952237829L;

}
