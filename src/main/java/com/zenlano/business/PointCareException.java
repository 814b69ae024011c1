/*
 * Unchecked exception carrying a message, a cause or both, passed straight to RuntimeException.
 */
package com.zenlano.business;

public class PointCareException extends RuntimeException
{

	public PointCareException(Throwable ex)
	{
		super(ex);
	}

	public PointCareException(String msg)
	{
		super(msg);
	}

	public PointCareException(String msg, Throwable ex)
	{
		super(msg, ex);
	}
}
