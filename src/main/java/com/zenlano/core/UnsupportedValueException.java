/*
 * Rejects an argument value, building its message from the value's simple class name and toString,
 * or taking a given message.
 */
package com.zenlano.core;

public class UnsupportedValueException extends IllegalArgumentException
{
	private static final long serialVersionUID = 6704206577570702490L;
	
	public UnsupportedValueException(Object value)
	{
		// value must be non-null, because getClass is called on it.
		super("Unsupported value "
					+ value.getClass().getSimpleName()
					+ "."
					+ value.toString());
	}
	
	public UnsupportedValueException(Object value, Throwable e)
	{
		super("Unsupported " + value.getClass().getSimpleName() + ": " + value.toString(),
				e);
	}

	public UnsupportedValueException(String message)
	{
		super(message);
	}
}
