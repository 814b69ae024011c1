package com.zenlano.core;

/***********************************************************************************
 * An HSynchronousUIRunnable is a Runnable that is intended to be run synchronously on the UI 
 * thread while the business thread WAITS for completion.  so you should implement this
 * class in a way that you can get in and out quickly.  Do not make calls to web services,
 * for example.  It will run in such a way that the business thread is free to make
 * some UI updates (and likely will).  Do not call functions that call HSynchronousUIRunnable,
 * as you will likely cause a deadlock.
 * 
 ***********************************************************************************/

public abstract class HSynchronousUIRunnable implements Runnable
{
	// indicates if the HSynchronousUIRunnable was run.
	private boolean _runnableFinished = false;
	
	/**
	 * This method runs the HSynchronousUIRunnable, then Runs notify() so whatever
	 * was waiting can finish.
	 */
	@Override
	final public synchronized void run()
	{
		try
		{
			// run() holds this object's lock, so a waiter synchronizing on it blocks until
			// runThis() returns.
			runThis();
		}
		finally
		{
			// Set in finally so a waiter is released even if runThis() throws.
			_runnableFinished = true;
			notify();
		}
	}
	
	/**
	 * The method to implement the actual run.
	 */
	public abstract void runThis();
	
	/**
	 * @return true if the runnable has run
	 */
	final public boolean isRunnableFinished()
	{
	    // Not synchronized and the field is not volatile; read it while holding this object's lock
	    // to see the update.
	    return _runnableFinished;
	}
}
