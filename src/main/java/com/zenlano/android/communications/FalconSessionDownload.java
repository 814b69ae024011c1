package com.zenlano.android.communications;

import android.accounts.AuthenticatorException;

import com.zenlano.android.communications.json.HttpJSONUtils;
import com.zenlano.android.communications.json.JSONDataType;
import com.zenlano.android.communications.json.JSONParserRequest;
import com.zenlano.android.communications.json.JSONParserThread;
import com.zenlano.android.communications.messages.Messages;
import com.zenlano.android.communications.token.HttpTokenUtils;
import com.zenlano.android.communications.token.TokenClient;
import com.zenlano.android.communications.token.TokenType;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IFalconTableDataHandler;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITokenCustomHandler;

import java.io.InvalidObjectException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Runs one download session: table data is handed to a ParseThread, JSON tables to an optional
 * JSONParserThread, and both are drained before returning.
 */
public final class FalconSessionDownload extends FalconSessionBase
{
    private final ParseThread mParsingThread;
    private final IFalconSessionCaller mCallerInterface;
    private final List<String> mTables;
    private final String mStartAfterTable;
    private final int mSchemaNumber;
    private final boolean mReadOnlyEnabled;

    private final JSONParserThread mJsonParserThread;

    private final TokenClient mTokenClient;

    /** Supplies the application settings to the {@link com.zenlano.interfaces.ITokenCustomHandler}
     * pre-token-request validation in {@link FalconSessionDownload#processTables(String)}.
     */
    private final IFalconSessionCaller mFalconSessionCaller;

    public FalconSessionDownload(IFalconSessionState falconSessionState,
                                 IFalconSessionCaller callerInterface,
                                 ISchema schema,
                                 int schemaNumber,
                                 IFalconTableDataHandler callback,
                                 List<String> tables,
                                 String startAfterTable,
                                 boolean readOnlyEnabled,
                                 JSONParserThread jsonParserThread,
                                 TokenClient tokenClient)
    {
        super(falconSessionState);

        mTables = tables;
        mParsingThread = new ParseThread(falconSessionState, callerInterface, schema, callback,
                false);
        mCallerInterface = callerInterface;
        mStartAfterTable = startAfterTable;
        mSchemaNumber = schemaNumber;
        mReadOnlyEnabled = readOnlyEnabled;

        mJsonParserThread = jsonParserThread; // nullable.

        mTokenClient = tokenClient;

        mFalconSessionCaller = callerInterface;

    }

    /**
     * Order matters: the parse thread must be started before tables are fetched, since
     * downloadTable feeds it while rows arrive.
     */
    public void executeDownloadSession() throws Exception
    {
        Logger.info("Beg_Sync", "Downloading");
        mCallerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.DOWNLOADING);

        try
        {
            _falconSessionState.downloadSession();

            mParsingThread.init();
            mParsingThread.start();
            String url = FilePacketBase.buildFalconURL(_falconSessionState);
            processTables(url);

            // done, notify completion and start commit
            mCallerInterface.onUpdateProgress(100);
            mCallerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.DOWNLOAD_COMMIT);
            // The parse thread is only told to stop once its queue is empty after every table was
            // queued, so no queued data is dropped before commit.
            mParsingThread.setStopOnEmptyQueue();
            mParsingThread.waitForFinish();
            if (mJsonParserThread != null) { mJsonParserThread.finish() ; }

        }
        catch (Exception ex)
        {
            // we know here, something went wrong. We need to shut down, and finish things.

            mParsingThread.stopParsing();
            // stopParsing ends the thread early; waiting here ensures getException reads a settled
            // value.
            mParsingThread.waitForFinish();
            if (mJsonParserThread != null) { mJsonParserThread.finish() ; }

            // An exception raised on the parse thread is preferred over the one seen here, which
            // is often just its after-effect; an abort is not rethrown from the child so the
            // original abort reaches the caller.
            Exception childException = mParsingThread.getException();

            // If the parsethread incurred an unexpected exception, propagate it.
            if (childException != null && !(childException instanceof FalconAbortedException))
            {
                throw childException;
            }

            // Same rule for the JSON parser thread, which is checked only after the parse thread.
            childException = (mJsonParserThread != null ? mJsonParserThread.getException() : null);
            // If the jsonParseThread incurred an unexpected exception, propagate it.
            if (childException != null && !(childException instanceof FalconAbortedException))
            {
                throw childException;
            }

            // the session incurred an unexpected exception, propagate it.
            throw ex;
        }
        finally
        {
            // mJsonParserThread may have pending jobs at this point. Let it finish.
            if (mJsonParserThread != null) { mJsonParserThread.waitForFinish(); }

            Logger.info("End_Sync", "");
        }
    }

    /**
     * Walks mTables in order, skipping every table up to and including mStartAfterTable (compared
     * ignoring case), and reports progress after each table, skipped ones included.
     */
    private void processTables(String url)
            throws Exception
    {
        // if no start table, assume the first thing is good to continue at.
        boolean continueWithThis = mStartAfterTable == null;
        // Counts every table visited, so progress reaches 100 at the last table; with 4 tables the
        // steps are 25, 50, 75, 100.
        int loopCount = 0;

        // Kept across tables; reused when no new token is requested.
        String tokenToUse = null;

        // Abort is checked before each table, so a user abort stops the loop between tables with
        // FalconAbortedException.
        for (String table : mTables)
        {
            // did someone try to abort the session?
            _falconSessionState.checkForUserAbort();

            if (continueWithThis) {
                // JSONDataType registered for the current table, or null if there is none.
                JSONDataType jsonDataType = JSONDataType.getFromTableName(table);

                // legacy processing. If jsonDataType is null, it is legacy by default.
                if (jsonDataType == null || jsonDataType.legacyProcessing)
                    _falconSessionState.downloadTable(mParsingThread,table, mSchemaNumber, mReadOnlyEnabled);

                // json processing.
                if (jsonDataType != null && jsonDataType.downloadAllowed)
                {
                    // If a handler exists and its validation fails, no new token is requested and
                    // the token from an earlier table, or null, is sent instead.
                    TokenType tokenType = JSONDataType.getFromTableName(table).tokenType;
                    ITokenCustomHandler handler = tokenType == null ? null : tokenType.getCustomHandler();

                    if (handler == null ? true : handler.preTokenRequestValidation(mFalconSessionCaller.getApplication().getSettings())) {
                        //Do a token request.
                        try {

                            // Without a token type or token client the previous token stays in
                            // use.
                            if (tokenType != null && mTokenClient != null){
                                URL key = new URL(mTokenClient.getTokenURL(tokenType));
                                tokenToUse = mTokenClient.getAccessToken(tokenType, new HttpTokenUtils(key.openConnection()), _falconSessionState.get_serverCode());
                            }
                        }
                        catch (Exception e) {
                            // Any failure getting the token ends the whole download as an
                            // AuthenticatorException carrying only the message.
                            throw new AuthenticatorException(e.getMessage());
                        }
                    }
                    else {
                        Logger.info("TokenClient", "token authorization not enabled");
                    }

                    // Actual request.
                    processJSON(url, jsonDataType, tokenToUse);
                }

                _falconSessionState.checkForUserAbort();

            } else {
                // passed the last continue
                continueWithThis = mStartAfterTable.equalsIgnoreCase(table);
            }

            ++loopCount;
            // The multiply happens first so integer division does not floor to zero; this cannot
            // overflow for realistic table counts.
            int percent_done = ((loopCount * 100) / mTables.size());
            mCallerInterface.onUpdateProgress(percent_done);
        }
    }

    // Refer to usage at processTables().
    private void processJSON(String url, JSONDataType jsonDataType, String tokenToUse) throws FalconEndUserException
    {
        // An empty or null response means nothing to parse and the table is skipped silently.
        String jsonString = HttpJSONUtils.GetJSON(_falconSessionState, url, getHeadersForJSONRequest(jsonDataType, tokenToUse), jsonDataType);

        if (Utilities.isNullOrEmpty(jsonString)) { return; }

        // A JSON table without a parser thread is logged, thrown only in debug builds, and
        // otherwise skipped.
        if (mJsonParserThread == null) {
            Logger.errorThrowInDebug("processJSON", new InvalidObjectException("_jsonParseThread is null."));
            return;
        }

        // Delegate parsing the json to parseThread, and proceed with next downloads.
        mJsonParserThread.processJSON(new JSONParserRequest(mJsonParserThread, _falconSessionState, mCallerInterface, jsonDataType, jsonString));
    }

    /**
     * Builds the request headers for a JSON download.
     *  @param jsonDataType the data type being requested
     *  @param tokenToUse user auth token; the header is omitted when null or empty
     */
    private Map<String, String> getHeadersForJSONRequest(JSONDataType jsonDataType, String tokenToUse)
    {
        // The base headers map is written into directly, so whatever getBaseHeaders returns gets
        // these entries.
        Map<String, String> headerParams = _falconSessionState.getBaseHeaders();

        headerParams.put(FalconSessionInfoBase.HTTP_HEADER_VERSION, String.valueOf(_falconSessionState.getFalconVersion()));
        headerParams.put(FalconSessionInfoBase.HTTP_HEADER_SEND_COUNT, String.valueOf(1));
        headerParams.put(FalconSessionInfoBase.HTTP_HEADER_MSG_ID, String.valueOf(Messages.DownloadJSONRequest.getCode()));
        headerParams.put(FalconSessionInfoBase.HTTP_HEADER_ENCODING, String.valueOf(0));
        headerParams.put(FalconSessionInfoBase.HTTP_HEADER_DOWNLOAD_JSON_DATA_TYPE, jsonDataType.name());

        // An empty token is treated like no token and the header is left out.
        if (!Utilities.isNullOrEmpty(tokenToUse))
        {
            headerParams.put(FalconSessionInfoBase.HTTP_HEADER_USER_AUTH_TOKEN, tokenToUse);
        }

        if (mReadOnlyEnabled) {
            headerParams.put(FalconSessionInfoBase.HTTP_HEADER_READONLY_ENABLED, "1");
        }

        return headerParams;
    }
}
