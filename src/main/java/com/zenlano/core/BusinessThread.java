/*
 * Runs posted Runnables one at a time, in the order they were posted, on this thread. post appends
 * a task and wakes the loop. _processing reports whether work is queued or running. stopThread
 * clears _running and posts an empty task, so the loop wakes and exits. Uncaught exceptions are
 * logged and then reported through the application.
 */
package com.zenlano.core;

import com.zenlano.interfaces.IApplication;

import java.util.LinkedList;

public final class BusinessThread extends Thread implements Thread.UncaughtExceptionHandler {

	private static final boolean STACKTRACE = false;
	private final LinkedList<BusinessPost> _queue = new LinkedList<BusinessPost>();
	/**
	 * Volatile because the poster and the worker both write it, and isProcessing reads it from
	 * other threads.
	 */
	private volatile boolean _processing = false;
    private volatile boolean _running = true;
    private final IApplication _app;
	
	private static final class BusinessPost {
		public final Runnable _run;
		public String _stack;

		public BusinessPost(final Runnable run) {
			_run = run;
		}
	}

    public BusinessThread(IApplication app) {
        super();
		_app = app;
        setUncaughtExceptionHandler(this);
    }
	
    public boolean isProcessing() {
        return _processing;
    }
    
    public void post(Runnable run) {
        synchronized (_queue) {
            _queue.addLast(new BusinessPost(run));
    		// Set at post time so isProcessing is already true before the worker dequeues the
    		// task.
    		_processing = true;
            _queue.notify();
        }
    }
    
    public void run() {
        try {
            while (true) {
            	BusinessPost post = null;
                synchronized (_queue) {
                    // Re-checks the queue after each wake-up, and interrupts are ignored, so only
                    // a posted task ends the wait.
                    while (_queue.isEmpty()) {
                        try {
                            _processing = false;
                            _queue.wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                    
                    _processing = true;
                    post = _queue.removeFirst();
                } // sync
                
                // Checked after dequeuing, so the empty task from stopThread ends the loop; any
                // tasks still queued are dropped.
                if (_running == false) {
                    break;
                }
                // Runs outside the lock so post never blocks on a running task; an exception here
                // ends the thread and reaches uncaughtException.
                post._run.run();
            }
        }
        finally {
        	_processing = false;
        }
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.wtf("Uncaught Business", ex);
		_app.showUnCaughtExceptionErrorMessage(ex);
	}

    public void stopThread() {
        _running = false;
        post(new Runnable() { public void run() { } });
        try { 
        	// Waits at most 3 seconds for the worker to finish its current task and exit.
        	this.join(3000);
        }
        catch (InterruptedException ie) {
        	Logger.warning("BusinessThread", ie);
        }
    }
}
