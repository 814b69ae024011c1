package com.zenlano.android.communications.json;

import android.os.Handler;
import android.os.HandlerThread;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IExceptionHandler;

/**
 * Runs parsing on one background looper thread, so queued requests are parsed one at a time in the
 * order they were posted.
 */
public abstract class JSONParserThread implements IExceptionHandler
{
    //region Fields
    private HandlerThread _jsonHandlerThread = new HandlerThread("JSONHandlerThread");
    private Handler _jsonHandler;
    private Exception _exception;
    //endregion
    //region Constructor
    protected JSONParserThread()
    {
        // The thread must be started before getLooper() so that a looper exists for the handler.
        _jsonHandlerThread.start();
        _jsonHandler = new Handler(_jsonHandlerThread.getLooper());
    }
    //endregion
    //region Abstract Methods
    /**
     * Get the appropriate runnable for the specific JSON type
     * @param jsonParserRequest The request to parse.
     * @return The runnable that parses the request.
     */
    public abstract JSONParserRunnable getJSONRunnable(JSONParserRequest jsonParserRequest);
    //endregion
    //region Logic
    public void processJSON(final JSONParserRequest jsonParserRequest)
    {
        // Posting after finish() has no effect, because the looper no longer accepts messages.
        _jsonHandler.post(getJSONRunnable(jsonParserRequest));
    }

    public void finish()
    {
        // Runnables already queued still run before the looper stops; waitForFinish blocks until
        // they do.
        _jsonHandlerThread.quitSafely();
    }

    public void waitForFinish()
    {
        // The loop keeps joining until the thread has actually ended, even when a join is
        // interrupted.
        while(_jsonHandlerThread.isAlive())
        {
            try
            {
                _jsonHandlerThread.join();
            }
            catch(InterruptedException e)
            {
                Logger.warning("Falcon", "Thread interrupted in waitForFinish()");
                // Restore interrupted state.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public Exception getException()
    {
        // Not thread safe.
        return _exception;
    }

    /**
     * Called from the parser thread when a runnable fails; the last call wins.
     */
    @Override
    public void setException(Exception exception)
    {
        _exception = exception;
    }
    //endregion
}
