/*
 * Buffers the rows of one table into multi-row insert SQL through the base FalconTableDataHandler,
 * but stores each flushed batch as a RestoreTable row instead of running it. A table is opened
 * with startTable for an episode or startTablePatientID for a patient; either call records the key
 * and deletes older restore points for that table and key. Each flush of writeBufferedRowsToDB
 * saves the SQL with the current epiid, PatientID and table name, then resets the buffer to its
 * insert prefix. The schema manager is built in the constructor and exposed through getDBSchema
 * for RestoreTableQuery.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.business.FalconTableDataHandler;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchema;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;
import com.zenlano.pc.interfaces.ISavePointTableDataHandler;
import com.zenlano.pc.interfaces.lw.RestoreTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SavePointTableDataHandler extends FalconTableDataHandler implements
        ISavePointTableDataHandler {

    /**
     * Kept across tables; each write copies both this and _patientID into the stored row.
     */
    private int _epiid;
    private int _patientID;

    public SavePointTableDataHandler(IDatabase db) throws IOException {
        super(db, new PCSchemaManager(db, BusinessApplication.getApplication().getSchema()), 2 * 1024);
    }

    /**
     * @deprecated
     * @see ISavePointTableDataHandler.startTable
     */
    @Deprecated
    @Override
    public void startTable(String tableName, List<String> columnNames) {
        // Always throws, so only the epiid and patientID overloads can open a table.
        throw new RuntimeException();
    }

    @Override
    public void startTable(String tableName, int epiId) {
        List<String> columnNames = getColumnNames(tableName);
        _epiid = epiId;
        super.startTable(tableName, columnNames);
        // Old restore points for this table and episode are removed so the batches written next
        // replace them.
        RestoreTableQuery.deleteRestorePointEpiId(_db, tableName, epiId);
    }

    @Override
    public void startTablePatientID(String tableName, int patientID) {
        List<String> columnNames = getColumnNames(tableName);
        _patientID = patientID;
        super.startTable(tableName, columnNames);
        RestoreTableQuery.deleteRestorePointPatientID(_db, tableName, patientID);
    }

    /**
     * Builds column names in schema order, the same order RestoreTableQuery uses for its SELECT
     * list and row values.
     */
    private List<String> getColumnNames(String tableName) {
        List<IColumnInfo> colInfoList = _dbSchema.getTable(tableName).getColumns();
        List<String> columnNames = new ArrayList<String>(colInfoList.size());
        for (IColumnInfo info : _dbSchema.getTable(tableName).getColumns()) {
            columnNames.add(info.getColumnName());
        }
        return columnNames;
    }

    /**
     * Stores one batch of SQL as a RestoreTable row through RestoreTableQuery.saveLW, tagged with
     * the current keys and _tableName.
     */
    private void writeSQLtoDB(String sql) {
        RestoreTable rt = new RestoreTable();
        rt.setepiid(_epiid);
        rt.setPatientID(_patientID);
        rt.setrestorestring(sql);
        rt.settablename(_tableName);
        RestoreTableQuery.saveLW(_db, rt);
    }

    @Override
    protected void writeBufferedRowsToDB() {
        // _multiSQL always starts with the insert prefix, so a length above _insertPrefixLen means
        // at least one row was appended.
        final boolean bufferedDataExistsToWriteToDB = _multiSQL.length() > _insertPrefixLen;

        if (bufferedDataExistsToWriteToDB) {
            // Write the generated SQL based on the buffered rows to the database
            writeSQLtoDB(_multiSQL.toString());

            // Startover
            _bufferedRowsInMultiSQL = 0;
            // Truncating back to the prefix keeps that prefix for the next batch and keeps the
            // builder's existing capacity.
            _multiSQL.setLength(_insertPrefixLen);

            // Logs only when capacity has grown past the last logged value and then records the
            // new capacity, so each growth is reported once.
            if (_multiSQL.capacity() > _previousMultiSQLCapacity) {
                Logger.info("SavePoint", "SQL buffer grew from " + _previousMultiSQLCapacity
                        + " to " + _multiSQL.capacity());
                _previousMultiSQLCapacity = _multiSQL.capacity();
            }
        }
    }

    @Override
    public int getEpiid() {
        return _epiid;
    }

    @Override
    public ISchema getDBSchema() {
        return _dbSchema;
    }
}
