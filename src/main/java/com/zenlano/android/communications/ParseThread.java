/*
 * Runs a background consumer that takes file packets from a bounded queue and parses each one with
 * a fresh ParseFalconTable, which passes rows to the shared table data handler. Producers call
 * addToPacketQueue, which blocks while more than MAX_PACKETS are waiting. This thread blocks while
 * the queue is empty. Queue access and wakeups all go through the _packetQueue monitor.
 * setStopOnEmptyQueue lets the thread exit once the queue drains, stopParsing clears the queue and
 * halts it, and waitForFinish joins it. A parse failure is stored, reported to the caller as an
 * abort, and ends the loop.
 */
package com.zenlano.android.communications;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IFalconTableDataHandler;
import com.zenlano.interfaces.ISchema;

import java.util.LinkedList;
import java.util.Locale;

/**
 * thread to parse queued file packets into data tables
 */
public final class ParseThread extends Thread implements Thread.UncaughtExceptionHandler
{
	private final LinkedList<FilePacketBase> _packetQueue = new LinkedList<FilePacketBase>();
	/**
	 * Producers wait only while size exceeds 8, so up to 9 packets can be queued.
	 */
	private static final int MAX_PACKETS = 8;
	
	/**
	 * Set once producing is done. It lets an empty queue end the loop instead of blocking.
	 */
	private volatile boolean _stopOnEmptyQueue = false;
	private Exception _exception = null;
	private long _totalProcessingTime = 0;
	private long _totalInsertTime  = 0;
	private long _totalWaitTimeQueueEmpty = 0;
	private long _totalWaitTimeQueueFull = 0;
	private long _totalPayloadBytes = 0;
	
	/**
	 * Local stop switch. Parsing continues only while both this flag and the session's
	 * allowed-to-run flag are true.
	 */
	private boolean _allowedToRun = true;
	
	// shared callback interface
	private final IFalconTableDataHandler _dataHandler;
	private final ISchema _schema;
	private final IFalconSessionState _falconSessionState;
	private final IFalconSessionCaller _callerInterface;
	private final boolean _receiveExplicitNulls;
	
	ParseThread(IFalconSessionState falconSessionState, final IFalconSessionCaller callerInterface, final ISchema schema, final IFalconTableDataHandler tableDataHandler, boolean receiveExplicitNulls)
	{
		super("Parsing Thread");
		
		// Errors that escape run go to uncaughtException below.
		this.setUncaughtExceptionHandler(this);


		_dataHandler = tableDataHandler;
		_schema = schema;
		_falconSessionState = falconSessionState;
		_callerInterface = callerInterface;
		_receiveExplicitNulls = receiveExplicitNulls;
	}

	/**
	 * Clears the stop flags and stored exception so run loops again, and zeroes most of the totals
	 * logged at the end; _totalPayloadBytes is not zeroed.
	 */
	public void init()
	{
		// reset variables
		_allowedToRun = true;
		_stopOnEmptyQueue = false;
		_exception = null;
		_totalProcessingTime = 0;
		_totalInsertTime  = 0;
		_totalWaitTimeQueueEmpty = 0;
		_totalWaitTimeQueueFull = 0;
	}
	
	public Exception getException()
	{
		return _exception;
	}
	
	/**
	 * The caller blocks until there is room. If parsing was stopped in the meantime, the packet is
	 * dropped without being queued.
	 */
	public void addToPacketQueue(FilePacketBase packet)
	{
		synchronized (_packetQueue) 
		{
			// make sure queue isn't too big!
			waitForPacketQueueToHaveRoom();
			if (!isAllowedToRun())
				return;
			
			_packetQueue.addLast(packet);
			_packetQueue.notifyAll();
		}
	}
	
	private void waitForPacketQueueToHaveRoom()
	{
		// Runs with _packetQueue held. wait releases the monitor so the parser can remove packets,
		// and size is checked again after each wakeup.
		while (_packetQueue.size() > MAX_PACKETS) // queue full, wait
		{
			if (!isAllowedToRun())
				break;
			
			// wait until queue has room
			long startTime = System.currentTimeMillis();

			// This synchronized block re-enters the monitor already held by addToPacketQueue,
			// which Java allows.
			try { synchronized (_packetQueue) { _packetQueue.wait();  } } 
			catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
			
			_totalWaitTimeQueueFull += System.currentTimeMillis() - startTime;
		}
	}
	
	/**
	 * notifyAll wakes a parser blocked on an empty queue so it can see the stop request.
	 */
	void setStopOnEmptyQueue() 
	{
		synchronized (_packetQueue) 
		{
			_stopOnEmptyQueue = true; 
			_packetQueue.notifyAll();
		}
	}
	
	private boolean isAllowedToRun()
	{
	  return (_falconSessionState.get_allowedToRun() && _allowedToRun);  
	}
	
	/**
	 * Get next packet from the queue
	 * @return next packet, or null if the queue is empty and stopping was requested, or parsing is not allowed to run
	 */
	private FilePacketBase getNextPacketFromQueue()
	{
			synchronized (_packetQueue) 
			{
				// make sure queue isn't empty
				while (_packetQueue.isEmpty() && !_stopOnEmptyQueue)
				{
					if (!isAllowedToRun())
						return null;
					
					long startTime = System.currentTimeMillis();
					// wait until queue has something
					try {_packetQueue.wait();} catch (InterruptedException ex) { Thread.currentThread().interrupt(); /* restore interrupted status */ }
					_totalWaitTimeQueueEmpty += System.currentTimeMillis() - startTime; 
				}
				
				// Null when stopping with a drained queue or when parsing is disallowed; null ends
				// run.
				if (_packetQueue.isEmpty() || !isAllowedToRun())
					return null;
				
				FilePacketBase data = _packetQueue.removeFirst();
				// Wakes producers waiting for room now that a slot is free.
				_packetQueue.notifyAll();

				return data;
			}
	}
	
	void stopParsing()
	{
		synchronized (_packetQueue) 
		{
		  // Remaining packets are cleared unparsed. The interrupt below breaks the thread out of a
		  // wait.
		  _allowedToRun = false;
			_packetQueue.clear(); // clear remaining packet files
			_packetQueue.notifyAll();
		}
		
		this.interrupt();
	}
	
	void waitForFinish()
	{
		// wait for thread to die
		while (this.isAlive())
		{
			// Loops because an interrupt ends join early; the interrupt flag is restored after
			// logging.
			try{ this.join(); } catch (InterruptedException ex) {  Logger.warning("Falcon", "Thread interrupted in waitForFinish()"); Thread.currentThread().interrupt(); /* restore interrupted status */ }
		}
	}
	
	private void reportException(Exception ex)
	{
		_exception = ex;
		// Stores the exception for getException, then tells the caller the session aborted.
		_callerInterface.onSessionAborted(_exception);
	}
	
	public void run()
	{
		ParseFalconTable parseFalconTable;

		for (;;)
		{
			if (!isAllowedToRun())
			{
				break;
			}

			FilePacketBase packet = getNextPacketFromQueue();
			if (packet == null)
				break;

			try
			{
				parseFalconTable = createParseFalconTable(packet);
				long startTime = System.currentTimeMillis();

				// Reads the whole payload and passes rows to the data handler. It does nothing
				// when the header RowCount is 0 or less.
				parseFalconTable.parse();

				long parseTime = System.currentTimeMillis() - startTime;
				_totalProcessingTime += parseTime;
       			// Insert time falls within the parse time measured here, so the log reports
       			// reading and parsing as the difference.
       			_totalInsertTime += parseFalconTable.getTotalInsertTime();
       			_totalPayloadBytes += packet.getIncomingPayloadLength();
			}
			catch (Exception ex)
			{
			  reportException(ex);
			  // The first failure ends the loop, and later queued packets stay unparsed.
			  _allowedToRun = false;
			} 
			finally 
			{
				// Runs on success and on failure, so the packet file is deleted and the outgoing
				// payload cleared even when parse throws.
				packet.deletePacketFile();
				packet.setOutgoingPayload(null);
			}
		}
		
		// Divides by 1024, so the value is in kilobytes; for example, 2,048,000 bytes gives
		// 2000.0.
		double totalMBytes = _totalPayloadBytes / 1024.0;
		
    double insertTimeSeconds = _totalInsertTime / 1000.0;
    double totalTimeSeconds = _totalProcessingTime / 1000.0;
    
    double totalInsertThroughput = 0;
    double totalThroughput = 0;
    
    // Both rates stay 0 when no insert time was recorded. For example, 2000 kilobytes over 4.0 s
    // of insert time gives 500.0 k/s.
    if (insertTimeSeconds > 0)
    {
      totalInsertThroughput = totalMBytes / insertTimeSeconds;
      totalThroughput = totalMBytes / totalTimeSeconds;
    }
		
    // Reading&Parsing is processing minus insert time; for example, 5000 ms with 4000 ms inserting
    // logs 1000ms.
    Logger.info("Falcon", String.format(Locale.US, "Parse thread stopped. Processing=%dms = (%dms Reading&Parsing + %dms Inserting), EmptyQ=%dms, FullQ=%dms, " +
    		"Average Insert Rate=%.1f k/s, Average Processing Rate=%.1f k/s", 
    		_totalProcessingTime, _totalProcessingTime-_totalInsertTime, _totalInsertTime, _totalWaitTimeQueueEmpty, _totalWaitTimeQueueFull, 
    		totalInsertThroughput, totalThroughput));

	}



	private ParseFalconTable createParseFalconTable(FilePacketBase packet)
	{
		return new ParseFalconTable(packet, _schema, _dataHandler, _falconSessionState, _receiveExplicitNulls);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.wtf("Falcon", ex);
		_falconSessionState.set_allowedToRun(false);
		_callerInterface.onSessionAborted(ex);
	}
}
