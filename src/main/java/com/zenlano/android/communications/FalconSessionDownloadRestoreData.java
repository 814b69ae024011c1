/*
 * Downloads the restore data of one earlier communication session, table by table, and empties
 * those tables on request. Each table download is handed to a ParseThread that is started before
 * the loop and consumes the data in the background. Before returning, the method waits for that
 * thread to drain its queue. On a runtime failure the thread is stopped, and its own exception, if
 * any, is thrown in place of the one caught. deleteRestoreTables clears the same table list with
 * one batch of DELETE statements.
 */
package com.zenlano.android.communications;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IFalconTableDataHandler;
import com.zenlano.interfaces.ISchema;

import java.util.List;

public final class FalconSessionDownloadRestoreData extends FalconSessionBase
{
    private final ParseThread _parsingThread;
    private final IFalconSessionCaller _callerInterface;
    private final List<String> _tables;
    private final int _schemaNumber;

    public FalconSessionDownloadRestoreData(IFalconSessionState falconSessionState,
                                            IFalconSessionCaller callerInterface,
                                            ISchema schema,
                                            int schemaNumber,
                                            IFalconTableDataHandler callback,
                                            List<String> tables)
    {
        super(falconSessionState);

        _tables = tables;
        // Unlike the regular download session, which passes false here, this parse thread is built
        // with the final flag set to true.
        _parsingThread = new ParseThread(falconSessionState, callerInterface, schema, callback,
                true);
        _callerInterface = callerInterface;
        _schemaNumber = schemaNumber;
    }

    public void executeDownloadRestoreDataSession(int sessionNumToDownload) throws Exception
    {
        Logger.info("Beg_Sync", "Downloading Restore Tables for session ID " + sessionNumToDownload);
        _callerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.DOWNLOADING);

        try
        {
            // The session-level download request is made before the parse thread starts, so a
            // failure here reaches the catch with the thread only initialised.
            _falconSessionState.downloadSession();

            _parsingThread.init();
            _parsingThread.start();

            for (String table : _tables)
            {
                _falconSessionState.checkForUserAbort();

                _falconSessionState.downloadRestoreData(_schemaNumber, _parsingThread, table, sessionNumToDownload);

                _falconSessionState.checkForUserAbort();
            }

            _callerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.DOWNLOAD_COMMIT);
            // The thread is told to stop once its queue is empty before the wait, so rows already
            // queued are still processed and the wait can return.
            _parsingThread.setStopOnEmptyQueue();
            _parsingThread.waitForFinish();
        }
        catch (RuntimeException e)
        {
            _parsingThread.stopParsing();
            _parsingThread.waitForFinish();

            // An exception recorded by the parse thread explains the failure better than the one
            // caught here, so it is thrown first when present.
            Exception endUserException = _parsingThread.getException();
            if (endUserException != null)
            {
                throw endUserException;
            }

            // otherwise rethrow the runtime exception and let clients catch that.
            throw e;
        }
        finally
        {
            Logger.info("End_Sync", "");
        }
    }

    public void deleteRestoreTables(IDatabase db)
    {
        // For tables "A" and "B" this builds "DELETE FROM A; DELETE FROM B; ", and an empty list
        // sends an empty string to execRawMultiple.
        StringBuilder sb = new StringBuilder();
        for (String t : _tables)
        {
            sb.append("DELETE FROM ").append(t).append("; ");
        }

        db.execRawMultiple(sb.toString());
    }

}
