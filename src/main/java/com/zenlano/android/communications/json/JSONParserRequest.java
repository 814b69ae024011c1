/*
 * Holds one JSON payload and its data type, together with the exception handler, session state and
 * caller callback, all fixed at construction.
 */
package com.zenlano.android.communications.json;

import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IExceptionHandler;

/**
 * JSON parsing request.
 */
public class JSONParserRequest
{
    private final JSONDataType _jsonDataType;
    private final String _json;
    private final IExceptionHandler _exceptionHandler;
    private final IFalconSessionCaller _callerInterface;
    private final IFalconSessionState _falconSessionState;
    /**
     * The only mutable field: it stays null until setDB is called, so getDB returns null before
     * then.
     */
    private IDatabase _db;

    /**
     * Stores each argument as given, with no null checks; the database is supplied separately
     * through setDB.
     */
    public JSONParserRequest(
            final IExceptionHandler exceptionHandler,
            final IFalconSessionState falconSessionState,
            final IFalconSessionCaller callerInterface,
            final JSONDataType jsonDataType,
            final String json)
    {
        _exceptionHandler = exceptionHandler;
        _falconSessionState = falconSessionState;
        _callerInterface = callerInterface;
        _jsonDataType = jsonDataType;
        _json = json;
    }

    /**
     * A failing JSONParserRunnable uses this to clear the session's allowed-to-run flag.
     */
    public IFalconSessionState getFalconSessionState()
    {
        return _falconSessionState;
    }

    public IFalconSessionCaller getCallerInterface()
    {
        return _callerInterface;
    }

    public JSONDataType getJSONDataType()
    {
        return _jsonDataType;
    }

    public String getJSON()
    {
        return _json;
    }

    public IExceptionHandler getExceptionHandler()
    {
        return _exceptionHandler;
    }

    public IDatabase getDB()
    {
        return _db;
    }

    /**
     * Replaces any database set earlier; passing null clears it.
     */
    public void setDB(final IDatabase db)
    {
        _db = db;
    }
}
