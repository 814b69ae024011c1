package com.zenlano.core;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IAlarmNotificationListener;

/**
 * This is a "time alarm" class that monitors for local device date changes.
 * 
 * The class will constantly run in it's own monitor thread until the this.destroy() method is explicitly invoked.
 * 
 * When a date change is detected, the class posts a LOCALDATE_CHANGED notification for the listener
 * to the assigned BusinessThread.
 */
public final class HAlarmLocalDateChange
{
	private enum ThreadState
	{
		INITIALIZING, // 0
		RUNNING, // 1
		PAUSED, // 2
		STOPPING, // 3
		STOPPED, // 4
	}
		
	/** Interval between date change checks. **/
	private final static int POLLING_INTERVAL_MS = 1000;
	
	/** Holds the current thread state. */
	volatile private ThreadState _threadState = ThreadState.INITIALIZING;
	
	/** Synchronize the monitor loop thread in order to avoid thread state collisions. **/
	private final Object _lock = new Object();
	
	/** The current reference date to compare against. */
	private HDateTime _refDate = new HDateTime();
	
	/** This is the classes managed thread. */
	final private Thread _dateWatcherThread = new Thread(new Runnable()
	{
	  public void run()
	  {
	    watcherLoop();
	  }
	}, "DateChangeAlarm");
	
	private IAlarmNotificationListener _listener;
    private BusinessThread _businessThread;
	
	/**
	 * Standard constructor. Starts the monitor thread.
	 * 
	 * @param listener - target listener to be notified when the local date changes.
	 * @param businessThread - The BusinessThread the notification is posted to.
	 */
	public HAlarmLocalDateChange(IAlarmNotificationListener listener, BusinessThread businessThread)
	{
		_listener = listener;
		_businessThread = businessThread;
		// The thread starts from the constructor, so listener and business thread must be set
		// before it.
		_dateWatcherThread.start();
	}

	/**
	 * Stops the monitor thread.
	 * - Reentrant safe.
	 * */
	final public void destroy()
	{
		// The check and the write are made under the lock, so the monitor thread's start-up
		// cannot overwrite them.
		synchronized (_lock)
		{
			if((_threadState != ThreadState.STOPPED) && (_threadState != ThreadState.STOPPING))
			{
				_threadState = ThreadState.STOPPING;
				_dateWatcherThread.interrupt();
			}
		}
	}

	/**
	 * Pause this Alarm monitor and place the thread in wait state.
	 * - Reentrant safe.
	 * */
	final public void pause()
	{
		synchronized (_lock)
		{
			if((_threadState != ThreadState.STOPPING) && (_threadState != ThreadState.STOPPED))
			{
				_threadState = ThreadState.PAUSED;
				// The interrupt wakes the timed wait so the loop sees PAUSED and enters the untimed
				// wait.
				_dateWatcherThread.interrupt();
			}
		}
	}

	/**
	 * Resumes the thread processing from a paused state. If this Alarm
	 * is not currently paused, this will cause the currently running
	 * thread to immediately check the date again.
	 * - Reentrant safe.
	 * */
	final public void resume()
	{
		if((_threadState != ThreadState.STOPPING) && (_threadState != ThreadState.STOPPED))
		{
			_threadState = ThreadState.RUNNING;
			// From PAUSED this ends the untimed wait; while running it forces an immediate date
			// check.
			_dateWatcherThread.interrupt();
		}
	}

	/** 
	 * Causes this Alarm to be terminated when it is garbage collected,
	 * stopping its monitor thread.
	 * */
	@Override
	protected final void finalize() throws Throwable
	{
	    destroy();
	}
	
	/**
	 * This method is the actual working horse for the instantiated thread
	 * which is specifically created for this class.  Basicly, this thread
	 * checks for any change in the current date and posts a notification
	 * to the waiting BusinessThread.  It then updates the 
	 * reference date value and continues to loop...
	 */
	final private void watcherLoop()
	{
		// Only moves out of INITIALIZING, so a pause() or destroy() made before the thread
		// started is kept.
		synchronized (_lock)
		{
			if (_threadState == ThreadState.INITIALIZING)
			{
				_threadState = ThreadState.RUNNING;
			}
		}
		
		while (_threadState != ThreadState.STOPPING)
		{
			try
			{
				synchronized (_lock)
				{
					if (_threadState == ThreadState.PAUSED)
					{
						// Only an interrupt from pause, resume or destroy ends this wait; nothing
						// calls notify.
						_lock.wait(); // Thread .interrupt will break me out of this lock.
						continue;
					}

					// Get todays...right now date/time to compare to the reference date
					final HDateTime now = new HDateTime();
					
					if(!now.isSameDayAs(_refDate))
					{
						Logger.info("DateChange", "Local date changed from " + HDateTime.DateFormat_MD.format(_refDate) + " to " + HDateTime.DateFormat_MD.format(now));
						
						// the reference date has just changed, so the next change is measured from now
						_refDate = now;
						
						// simple runnable container for firing the alarm event to the target thread's destination handler
						_businessThread.post(new Runnable()
						{
							public void run()
							{
								// Runs later on the business thread and receives the captured
								// moment of detection.
								_listener.onAlarmNotification(IAlarmNotificationListener.AlarmType.LOCALDATE_CHANGED, now);
							}
						});
					}
					// don't kill the processor doing this CPU-cycle eating task
					_lock.wait(POLLING_INTERVAL_MS);
				}
			}
			catch (InterruptedException e)
			{
			} // Exit checking thread state again.
		}
		// Clean up thread state to STOPPED finality.
		_threadState = ThreadState.STOPPED;
	}
}
