/*
 * Uploads device table data through a session state. The constructor records table names in the
 * same order as the table info. executeUploadSession opens the upload session before its
 * transaction starts. Per table it then selects rows, converts them with column codes from
 * getColumnTypes, sends them, and reports progress. Only after completing the session and running
 * cleanup and deletes does it commit.
 */
package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.result.UploadSessionCompleteResultBase;
import com.zenlano.core.Client;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISyncHelper;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle Uploading all the Device data to the Falcon Server.
 * <p>
 * The upload runs inside a database transaction.  The rows of each table are read and pushed to the Falcon Server,
 * then the post-upload cleanup is performed and the transaction is committed.  If anything fails, the transaction
 * is rolled back.
 * </p>
 */
public final class FalconSessionUpload extends FalconSessionBase
{
    //----------------
    // PRIVATE MEMBERS
    //----------------    
	private final IDatabase _db;
	/**
	 * Receives the current-task changes, progress percentages and the post-upload hook.
	 */
	private final IFalconSessionCaller _callerInterface;
	private final ISyncHelper _syncHelper;
	private final List<ITableInfo> _tableInfo;
	private final int _schemaNumber;
	private final List<String> _tableNames;

	public FalconSessionUpload(IFalconSessionState falconSessionState,
	                           IDatabase appDB,
	                           IFalconSessionCaller callerInterface,
	                           ISyncHelper syncHelper,
	                           int schemaNumber,
	                           List<ITableInfo> tableInfo)
	{
		super(falconSessionState);
		_db = appDB;
		_callerInterface = callerInterface;
		_syncHelper = syncHelper;
		_tableInfo = tableInfo;
		_schemaNumber = schemaNumber;

		// Kept separately so uploadSessionBegin can announce every table before any data is sent.
		_tableNames = new ArrayList<String>(tableInfo.size());
		for (ITableInfo t : tableInfo)
		{
			_tableNames.add(t.getTableName());
		}
	}
	
    public UploadSessionCompleteResultBase executeUploadSession() throws Exception
	{
	    return executeUploadSession(false);
	}

    public UploadSessionCompleteResultBase executeUploadSession(boolean isOnlineBackup) throws Exception
	{	
	    Logger.info("Beg_Sync",
	                isOnlineBackup ? "Uploading with Online Backup"
	                              : "Uploading without Online Backup");
	    
		_callerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.UPLOADING);
		// Called outside the try, so a failure here propagates before any transaction is begun and
		// nothing is rolled back.
		_falconSessionState.uploadSessionBegin(_tableNames);

    	UploadSessionCompleteResultBase completeResult = null;
    	
		try
		{
		    _db.beginTransaction();
            int tableIndex = 0;
            for (ITableInfo tableInfo : _tableInfo)
            {   
                // Checked at the start of every table, so an abort can only take effect between
                // tables; if it throws, the catch rolls back the whole upload.
                _falconSessionState.checkForUserAbort();

                IQueryResult queryForCompletedData;
                IQueryResult queryForIncompleteData = null;
                String tableName = tableInfo.getTableName(); 

                // Completed rows may carry explicit nulls when the client constant equals RSL or
                // the table asks for them; incomplete rows below always may.
                boolean allowExplicitNullsToBeSent = Client.Client == HCHBApplications.RSL || tableInfo.sendExplicitNulls();

                queryForCompletedData = _syncHelper.selectRowsForUpload(tableInfo);

                if (isOnlineBackup)
                    queryForIncompleteData = _syncHelper.selectRowsForUploadIncomplete(tableInfo);

                // Column codes are derived only from the completed-data query, and incomplete rows
                // are built with the same list, so both queries must return matching columns.
                final List<CommunicationColumn> columnTypes = getColumnTypes(queryForCompletedData.getColumnNames(), tableInfo);

                final List<FalconRow> rows = createRows(queryForCompletedData, columnTypes, tableInfo, allowExplicitNullsToBeSent);

                if (queryForIncompleteData != null)
                      rows.addAll(createRows(queryForIncompleteData, columnTypes, tableInfo, true));

                //Patients1 is always sent, even when it has no rows
                if (!rows.isEmpty() || tableName.equalsIgnoreCase("Patients1"))
                {
                    Logger.verbose("Sync", tableName + ": rows=" + rows.size());
                    _falconSessionState.uploadData(columnTypes, rows, tableName, _schemaNumber);
                    // Cleared after sending; the list is not used again.
                    rows.clear();
                }

                // Progress is computed before the index increments, so with 4 tables it reports 0,
                // 25, 50, 75 and never 100 here; 3 tables give 0, 33, 66 by integer division.
                _callerInterface.onUpdateProgress((100 * tableIndex) / _tableInfo.size());
                tableIndex++;
            }

            //notify the falcon server that the data sent in the current session is complete
            completeResult = _falconSessionState.uploadSessionComplete(_schemaNumber);

            // if we have some special cleanup tasks (i.e. delete uploaded data), do them now
            _callerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.UPLOAD_CLEANUP);
            // Caller cleanup and the post-upload deletes run inside the transaction, so a later
            // failure undoes the deletes too.
            _callerInterface.performAdditionalTaskAfterUploadCompleted();
            _syncHelper.performPostUploadDeletes(_tableInfo);

            // Commit happens only after the server confirmed completion and all cleanup succeeded.
            _db.commitTransaction();
		}
		catch (Exception e)
		{
		    // Rollback then rethrows the original exception.
		    _db.rollbackTransaction();
		    throw e;
		}
		finally
		{   
			Logger.info("End_Sync","");
		}
		
		// return successful complete upload result
		return completeResult;
	}
    
    /** Create the collection of rows from the data passed into the method.  This method will always close the 
     * query result when finished with it. */
    private List<FalconRow> createRows(IQueryResult uploadQuery, List<CommunicationColumn> commColumns, ITableInfo tableInfo, boolean allowExplicitNullsToBeSent)
    {
        try
        {
            // Sized from the query's row count; the rows themselves come from walking the cursor.
            List<FalconRow> rows = new ArrayList<FalconRow>(uploadQuery.getRowCount());

            while (uploadQuery.moveNext())
                rows.add(new FalconRow(commColumns, tableInfo, uploadQuery, allowExplicitNullsToBeSent));
    	
            return rows;
        }
        finally
        {
            // Closed in finally, so the query is released even when building a FalconRow throws.
            uploadQuery.close();
        }
    }
	
    public static List<CommunicationColumn> getColumnTypes(String[] columnNames, ITableInfo tableInfo)
    {		
        // Capacity comes from the table's column count, while entries follow the query's column
        // names in order.
        List<CommunicationColumn> results = new ArrayList<CommunicationColumn>(tableInfo.getColumns().size());

        for (String columnName : columnNames)
        {
            IColumnInfo info = tableInfo.getColumnInfo(columnName);
            // Each column type maps to a fixed integer code; Double and Numeric share one code,
            // DateTime and Date share another, and any other type throws FalconException, which
            // rolls back an upload in progress.
            switch (info.getColumnType())
            {
                case String:
                    results.add(new CommunicationColumn(info.getColumnName(), Integer.valueOf(202)));
                    break;
                case Char:
                    results.add(new CommunicationColumn(info.getColumnName(), Integer.valueOf(130)));
                    break;
                case Int:
                    results.add(new CommunicationColumn(info.getColumnName(), Integer.valueOf(3)));
                    break;
                case Long:
                    results.add(new CommunicationColumn(info.getColumnName(), Integer.valueOf(4)));
                    break;
                case Double:
                case Numeric:
                    results.add(new CommunicationColumn(info.getColumnName(), Integer.valueOf(5)));
                    break;
                case DateTime:
                case Date:
                    results.add(new CommunicationColumn(info.getColumnName(), Integer.valueOf(135)));
                    break;
                default:
                    throw new FalconException("Invalid column type");
            }
        }

        return results;
    }
}
