package com.zenlano.android.communications.json;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;

import java.util.Locale;

/**
 * Base runnable class for parsing JSON data.
 */
public abstract class JSONParserRunnable implements Runnable
{
    /**
     * Log tag shared by all parser runnables.
     */
    private static final String PROCESS = "Falcon";

    protected final JSONParserRequest _jsonParserRequest;


    //region Constructor

    public JSONParserRunnable(final JSONParserRequest jsonParserRequest)
    {
        _jsonParserRequest = jsonParserRequest;
    }

    //endregion


    //region Abstract Methods

    /**
     * Subclasses must implement this method to do the parsing.
     */
    protected abstract void runParser();

    //endregion


    //region Logic

    @Override
    public void run()
    {
        // Every exception from parsing is caught here so it cannot reach the handler thread's
        // looper and end the thread.
        try
        {
            final long startTime = System.currentTimeMillis();
            runParser();
            final long jsonParseTime = System.currentTimeMillis() - startTime;

            Logger.verbose(PROCESS, String.format(Locale.US,
                    "Total JSON parsing time for %s: %d ms.",
                    _jsonParserRequest.getJSONDataType().name(), jsonParseTime));
        }
        catch (final Exception e)
        {
            // Uses the default locale, unlike the timing message above.
            Logger.wtf(PROCESS, String.format("%s failed for %s.%n%s",
                    getClass().getSimpleName(), _jsonParserRequest.getJSONDataType().name(), e));

            // First the exception is recorded, then the session is stopped so GetJSON refuses
            // further downloads, and only then is the caller notified.
            _jsonParserRequest.getExceptionHandler().setException(e);
            _jsonParserRequest.getFalconSessionState().set_allowedToRun(false);
            _jsonParserRequest.getCallerInterface().onSessionAborted(e);
        }
    }

    //endregion

    //region Public methods

    /**
     * @return The database on which to perform writes.
     */
    public final IDatabase getDB()
    {
        return _jsonParserRequest.getDB();
    }

    //endregion
}
