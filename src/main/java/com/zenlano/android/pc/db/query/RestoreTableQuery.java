/*
 * Maps RestoreTable rows to RestoreTable objects and manages per-table save points keyed by
 * episode id or patient id. Saving reads every schema column of a source table for one epiid or
 * PatientID and turns each row into strings. Those rows are streamed to an
 * ISavePointTableDataHandler, which builds insert SQL that is stored back into RestoreTable.
 * Restoring selects the stored restorestring values for a table and key and runs each one as raw
 * SQL. saveLW and saveLWList write objects according to their LW state and then mark them
 * UNCHANGED, while the load methods select by epiid, PatientID or csvid.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.ISavePointTableDataHandler;
import com.zenlano.pc.interfaces.lw.RestoreTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("nls")
public final class RestoreTableQuery extends BaseQuery {

    //************** LW Objects Related Statements **************
    private final static String SelectRestoreTable = "SELECT ROWID AS ROWID," +
            "csvid AS csvid," +
            "epiid AS epiid," +
            "PatientID AS PatientID," +
            "restorestring AS restorestring," +
            "tablename AS tablename " +
            "FROM RestoreTable as RT ";

    private final static String UpdateRestoreTable = " UPDATE RestoreTable SET " +
            "csvid = @csvid," +
            "epiid = @epiid," +
            "PatientID = @PatientID," +
            "restorestring = @restorestring," +
            "tablename = @tablename " +
            "WHERE ROWID = @ROWID";

    /**
     * ROWID is left out, so the database assigns it and saveLW stores the value that insertRow
     * returns.
     */
    private final static String InsertRestoreTable = " INSERT INTO RestoreTable ( " +
            "csvid," +
            "epiid," +
            "PatientID," +
            "restorestring," +
            "tablename" +
            ") VALUES (" +
            "@csvid," +
            "@epiid," +
            "@PatientID," +
            "@restorestring," +
            "@tablename" +
            ")";

    /**
     * Shared so the placeholder text in the PatientID queries and the parameter name given to
     * addParameter cannot drift apart.
     */
    private final static String PatientId = "@PatientID";


    public RestoreTableQuery(IDatabase iDatabase) {
        super(iDatabase);
    }

    //region Schema/LW Standard methods
    public static RestoreTable fillFromCursor(final IQueryResult cursor)
    {
        // ROWID is read as a long and the other integer columns as ints; the names must match the
        // aliases in SelectRestoreTable.
        RestoreTable lw = new RestoreTable(cursor.getLongAt("ROWID"),
                     cursor.getIntAt("csvid"),
                     cursor.getIntAt("epiid"),
                     cursor.getIntAt("PatientID"),
                     cursor.getStringAt("restorestring"),
                     cursor.getStringAt("tablename"));
        // Marked UNCHANGED so passing a freshly loaded object to saveLW writes nothing until its
        // state changes.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Reads every remaining row and closes the result, so callers must not reuse iData; an empty
     * result gives an empty list.
     */
    private static List<RestoreTable> fillListFromCursor(IQueryResult iData) {
        List<RestoreTable> list = new ArrayList<RestoreTable>(iData.getRowCount());
        while (iData.moveNext())
            list.add(fillFromCursor(iData));
        iData.close();
        return list;
    }

    private static HashMap<String,Object> getSchemaFieldsFromLW(RestoreTable item)
    {
        HashMap<String,Object> hash = new HashMap<String,Object>();
        hash.put("@csvid",item.getcsvid());
        hash.put("@epiid",item.getepiid());
        hash.put("@PatientID",item.getPatientID());
        hash.put("@restorestring",item.getrestorestring());
        hash.put("@tablename",item.gettablename());

        return hash;
    }

    public static void saveLW(IDatabase database, RestoreTable item)
    {
        // UNCHANGED, or any other state without a case, runs no SQL.
        switch (item.getLWState())
        {
            case NEW:
                item.setROWID(insertRow(database, InsertRestoreTable, getSchemaFieldsFromLW(item)));
                break;

            case CHANGED:
                HashMap<String,Object> hash = getSchemaFieldsFromLW(item);
                hash.put("@ROWID", item.getROWID());
                updateRow(database, UpdateRestoreTable, hash);
                break;

            case DELETED:
                deleteRow(database, item.getROWID(), "RestoreTable");
                break;
        }

        // Reset after every branch, including DELETED, so saving the same object twice does not
        // repeat the insert, update or delete.
        item.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase database, List<RestoreTable> restoretableList)
    {
        // Deleted items are collected before saveLW runs because saveLW resets their state to
        // UNCHANGED, after which they could no longer be told apart.
        List<RestoreTable> deletedLWs = new ArrayList<RestoreTable>();
        for (RestoreTable tcLW : restoretableList)
        {
            if (tcLW.getLWState() == LWBase.LWStates.DELETED)
                deletedLWs.add(tcLW);

            saveLW(database,tcLW);
        }

        // Deleted rows are gone from the database, so drop them from the list too
        for (int i = 0; i < deletedLWs.size(); i++)
            restoretableList.remove(deletedLWs.get(i));
    }

    public List<RestoreTable> loadByRestoreTableEpiid(int epiid)
    {
        // Yields "... FROM RestoreTable as RT  where epiid = @epiid", with the value bound as a
        // parameter rather than spliced into the SQL text.
        String selectString = SelectRestoreTable + " where ".concat("epiid").concat(" = ").concat("@epiid");
        IQuery query = _db.createQuery(selectString);
        query.addParameter("@epiid",epiid);
        return fillListFromCursor(_db.execQuery(query));
    }

    public List<RestoreTable> loadByRestoreTablePatientID(int PatientID)
    {
        String selectString = SelectRestoreTable + " where ".concat("PatientID").concat(" = ").concat(PatientId);
        IQuery query = _db.createQuery(selectString);
        query.addParameter(PatientId,PatientID);
        return fillListFromCursor(_db.execQuery(query));
    }

    public List<RestoreTable> loadByRestoreTableCsvid(int csvid)
    {
        String selectString = SelectRestoreTable + " where ".concat("csvid").concat(" = ").concat("@csvid");
        IQuery query = _db.createQuery(selectString);
        query.addParameter("@csvid",csvid);
        return fillListFromCursor(_db.execQuery(query));
    }

    //endregion

    //region Save point methods

    public static void saveTableEpiid(IDatabase db, final String tableName, final int epiId, final ISavePointTableDataHandler schemaHandler) {

        // The column order from the handler's schema drives both the SELECT list and the order of
        // values in each row passed to saveTable, so the two stay aligned.
        IColumnInfo[] columnArray = schemaHandler.getDBSchema().getTable(tableName).getColumns().toArray(new IColumnInfo[0]);

        //Get each row for the data
        IQuery query = db.createQuery(buildSelectColumnsForSaveTable(columnArray).append(" FROM ").append(tableName).append(" WHERE epiid=").append("@epiid").toString());
        // Rows are selected before startTable runs; in SavePointTableDataHandler, startTable
        // deletes the existing restore points for this table and epiid.
        query.addParameter("@epiid", epiId);
        IQueryResult data = db.execQuery(query);

        // Process the Data
        schemaHandler.startTable(tableName, epiId);
        // saveTable closes data and calls finishWritingTable, so nothing more may be read from the
        // result afterwards.
        saveTable(tableName, schemaHandler, columnArray, data);
    }

    public static void saveTablePatientID(IDatabase db, final String tableName, final int patientID,
                                          final ISavePointTableDataHandler schemaHandler) {

        final IColumnInfo[] columnArray = schemaHandler.getDBSchema().getTable(tableName)
                .getColumns().toArray(new IColumnInfo[0]);

        //Get each row for the data
        IQuery query = db.createQuery(buildSelectColumnsForSaveTable(columnArray)
                .append(" FROM ").append(tableName).append(" WHERE PatientID=").append(PatientId).toString());
        // Follows the same order as saveTableEpiid: run the query, then startTablePatientID, then
        // saveTable.
        query.addParameter(PatientId, patientID);
        IQueryResult data = db.execQuery(query);

        // Process the Data
        schemaHandler.startTablePatientID(tableName, patientID);
        saveTable(tableName, schemaHandler, columnArray, data);
    }

    /**
     * Joins column names with commas and no spaces; for example, columns csvid, epiid, tablename
     * give "SELECT csvid,epiid,tablename", and an empty array leaves only "SELECT ".
     */
    private static StringBuilder buildSelectColumnsForSaveTable(final IColumnInfo[] dbColumnInfo) {
        StringBuilder selectSQL = new StringBuilder("SELECT ");

        boolean firstIter = true;
        for (IColumnInfo info : dbColumnInfo) {
            if (firstIter) {
                firstIter = false;
                selectSQL.append(info.getColumnName());
            } else {
                selectSQL.append(',');
                selectSQL.append(info.getColumnName());
            }
        }

        return selectSQL;
    }

    private static void saveTable(final String tableName, final ISavePointTableDataHandler schemaHandler,
                                  final IColumnInfo[] dbColumnInfo, IQueryResult data) {
        // One array is reused for every row, so the handler receives the same array each time with
        // its values overwritten by the next row and must use them before returning.
        String[] _sqlParsedDataList = new String[dbColumnInfo.length];
        while (data.moveNext())
        {
            int idx = 0;
            for (IColumnInfo info : dbColumnInfo) {
                // Read as a string first to detect SQL NULL; null values stay null in the array
                // whatever the column type.
                String dataS = data.getStringAt(info.getColumnName());
                // Non-null Date and DateTime columns are re-read with the typed getter and
                // formatted with DateFormat_MDYYYY_HMS_AMPM, so the stored inserts carry that text
                // form instead of the raw string.
                if (dataS != null && info.getColumnType() == IColumnInfo.BaseDataType.DateTime) {
                    _sqlParsedDataList[idx++] = HDateTime.DateFormat_MDYYYY_HMS_AMPM.format(data
                            .getDateTimeAt(info.getColumnName()));
                } else if (dataS != null && info.getColumnType() == IColumnInfo.BaseDataType.Date) {
                    _sqlParsedDataList[idx++] = HDateTime.DateFormat_MDYYYY_HMS_AMPM.format(data
                            .getDateAt(info.getColumnName()));
                } else {
                    _sqlParsedDataList[idx++] = dataS;
                }
            }

            schemaHandler.addToPendingInsertSQL(tableName, dbColumnInfo, _sqlParsedDataList);
        }
        data.close();
        // Called once after the last row, even when no rows matched, so the handler completes the
        // table for empty data too.
        schemaHandler.finishWritingTable(tableName);
    }

    public static boolean restoreTableEpiId(IDatabase db, String tableName, int epiId) {
        // LIKE makes % and _ in tableName act as wildcards, so one pattern can match several
        // tables' restore points.
        IQuery query = db.createQuery("SELECT restorestring FROM RestoreTable WHERE epiid=@epiid AND tablename LIKE @tablename");
        query.addParameter("@epiid", epiId);
        query.addParameter("@tablename", tableName);

        return restoreTable(db, query);
    }

    public static boolean restoreTablePatientID(IDatabase db, String tableName, int patientID) {
        IQuery query = db.createQuery("SELECT restorestring FROM RestoreTable WHERE PatientID=@PatientID AND tablename LIKE @tablename");
        query.addParameter(PatientId, patientID);
        query.addParameter("@tablename", tableName);

        return restoreTable(db, query);
    }

    /**
     * Runs the restorestring of each matching row in turn through execRawMultiple and returns true
     * if at least one row matched, false when none did. With no ORDER BY, rows run in whatever
     * order the database returns them.
     */
    private static boolean restoreTable(IDatabase db, IQuery query) {
        boolean found = false;

        IQueryResult data = db.execQuery(query);
        while (data.moveNext()) {
            String restoreString = data.getStringAt("restorestring");
            db.execRawMultiple(restoreString);
            found = true;
        }
        data.close();
        return found;
    }

    public static void deleteRestorePointEpiId(IDatabase db, String tablename, int epiid) {
        // Clears all restore points for the table and episode;
        // SavePointTableDataHandler.startTable calls this so a new save point replaces the old
        // one.
        String deleteSql = "DELETE FROM RestoreTable WHERE tablename LIKE @tablename AND epiid=@epiid";
        IQuery query = db.createQuery(deleteSql);
        query.addParameter("@tablename", tablename);
        query.addParameter("@epiid", epiid);
        db.execNonQuery(query);
    }

    public static boolean restorePointExistsForEpisodeAndTable(IDatabase db, String tableName, int epiid) {
        IQuery checks = db.createQuery("SELECT 1 FROM RestoreTable WHERE epiid=@epiid AND tablename LIKE @tablename");
        checks.addParameter("@epiid", epiid);
        checks.addParameter("@tablename", tableName);
        // A null scalar is taken to mean no matching row, so any matching row, whatever its value,
        // yields true.
        return (db.execIntScalar(checks) != null);
    }

    public static void deleteRestorePointPatientID(IDatabase db, String tableName, int patientid) {
        IQuery query = db.createQuery("DELETE FROM RestoreTable WHERE tablename LIKE @tablename AND PatientID=@PatientID");
        query.addParameter("@tablename", tableName);
        query.addParameter(PatientId, patientid);
        db.execNonQuery(query);
    }

    public static boolean restorePointExistsForPatientAndTable(IDatabase db, String tableName, int patientid) {
        IQuery checks = db.createQuery("SELECT 1 FROM RestoreTable WHERE PatientID=@PatientID AND tablename LIKE @tablename");
        checks.addParameter(PatientId, patientid);
        checks.addParameter("@tablename", tableName);
        return (db.execIntScalar(checks) != null);
    }

    //endregion
}
