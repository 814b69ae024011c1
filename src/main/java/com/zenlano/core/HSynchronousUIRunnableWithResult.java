package com.zenlano.core;

/***********************************************************************************
 * An HSynchronousUIRunnableWithResult is an HSynchronousUIRunnable that returns a 
 * result type of T.  You must be accessing this class on both the business thread
 * and UI thread in a controlled manner in order to use the result, and by default 
 * the result value will be null.
 * 
 ***********************************************************************************/

public abstract class HSynchronousUIRunnableWithResult<T> extends HSynchronousUIRunnable
{
	/** the result **/
	private T _result = null;
	
	/** 
	 * @return the result. 
	 */
	public T getResult()
	{
		// Not synchronized; read it after the run has finished, under the same lock, to see the
		// value set.
		return _result;
	}
	
	/**
	 * Set the result.
	 * @param value the result to set.
	 */
	public void setResult(T value)
	{
		_result = value;
	}

}
