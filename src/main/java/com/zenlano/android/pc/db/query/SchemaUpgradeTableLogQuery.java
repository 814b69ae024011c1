/*
 * Maps rows of the SchemaUpgradeTableLog table to SchemaUpgradeTableLog objects and writes them
 * back. loadAll and loadAllUnsynced build a SELECT from one shared column list and run it on the
 * instance's database. They hand the cursor to fillListFromCursor, which builds one object per
 * row, each marked UNCHANGED. Writes are static and driven by each object's state: saveLW picks an
 * insert, update or delete and then resets the state to UNCHANGED, and saveLWList applies saveLW
 * across a list. markAllAsSynced sets the Synced flag on every row in one statement.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.SchemaUpgradeTableLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class used to load/save schema upgrade table log from/to database
 *
 */
public final class SchemaUpgradeTableLogQuery extends BaseQuery {

    /**
     * The column names here must match the names read in fillFromCursor. ROWID is selected
     * explicitly so that loaded objects carry the key that updates and deletes use.
     */
    private static final String SelectSchemaUpgradeTableLog = "SELECT ROWID,ColumnName,Date,NewSchema,PreviousSchema,Synced,TableName FROM SchemaUpgradeTableLog SUTL ";
    /**
     * ROWID is left out so the database assigns it, and saveLW then copies the new id back onto
     * the object.
     */
    private static final String InsertSchemaUpgradeTableLog = "INSERT INTO SchemaUpgradeTableLog (ColumnName,Date,NewSchema,PreviousSchema,Synced,TableName) VALUES (@ColumnName,@Date,@NewSchema,@PreviousSchema,@Synced,@TableName)";
    private static final String UpdateSchemaUpgradeTableLog = "UPDATE SchemaUpgradeTableLog SET ColumnName=@ColumnName,Date=@Date,NewSchema=@NewSchema,PreviousSchema=@PreviousSchema,Synced=@Synced,TableName=@TableName WHERE ROWID=@ROWID";

    /**
	 * C'tor
	 * @param db
	 */
	public SchemaUpgradeTableLogQuery(IDatabase db) {
		super(db);
	}
	/**
	 * Reads the row the cursor currently points at, so the caller must already have moved to a
	 * valid row. The object is marked UNCHANGED, so a later saveLW writes nothing until its state
	 * is changed.
	 */
	public static SchemaUpgradeTableLog fillFromCursor(IQueryResult result)
	{
		SchemaUpgradeTableLog st = new SchemaUpgradeTableLog(
				result.getLongAt("ROWID"),
                result.getStringAt("ColumnName"),
                result.getDateTimeAt("Date"),
                result.getIntAt("NewSchema"),
                result.getIntAt("PreviousSchema"),
                result.getIntAt("Synced"),
                result.getStringAt("TableName"));
        st.setLWState(LWBase.LWStates.UNCHANGED);
		return st;
	}
	protected static List<SchemaUpgradeTableLog> fillListFromCursor(IQueryResult result)
	{
		// The row count only sets the list's starting capacity. Rows are still read one by one
		// until moveNext returns false, so an empty table gives an empty list.
		List<SchemaUpgradeTableLog> list = new ArrayList<SchemaUpgradeTableLog>(result.getRowCount());
		while (result.moveNext()) {
			list.add(fillFromCursor(result));
		}
        // The cursor is closed here, so callers must not use the result after this returns.
        result.close();
		return list;
	}

    private static HashMap<String,Object> getSchemaFieldsFromLW(SchemaUpgradeTableLog st)
    {
        HashMap<String, Object> params = new HashMap<String,Object>();
        params.put("@ColumnName",st.getColumnName());
        params.put("@Date",st.getDate());
        params.put("@NewSchema",st.getNewSchema());
        params.put("@PreviousSchema",st.getPreviousSchema());
        params.put("@Synced",st.getSynced());
        params.put("@TableName",st.getTableName());

        return params;
    }

    /**
     * Save a single row of table log to the db
     * @param db
     * @param lwSchemaUpgradeTableLog
     */
    public static void saveLW(IDatabase db,SchemaUpgradeTableLog lwSchemaUpgradeTableLog)
    {
        // NEW inserts a row, CHANGED updates by ROWID and DELETED removes by ROWID. UNCHANGED and
        // any other state write nothing.
        switch(lwSchemaUpgradeTableLog.getLWState())
        {
            case NEW:
                long rowid = insertRow(db,
                        InsertSchemaUpgradeTableLog,
                        getSchemaFieldsFromLW(lwSchemaUpgradeTableLog));
                // The generated rowid is stored so that a later CHANGED or DELETED save targets
                // this row.
                lwSchemaUpgradeTableLog.setROWID(rowid);
                break;

            case CHANGED:
                HashMap<String,Object> params = getSchemaFieldsFromLW(lwSchemaUpgradeTableLog);
                params.put("@ROWID",lwSchemaUpgradeTableLog.getROWID());

                updateRow(db,
                        UpdateSchemaUpgradeTableLog,
                        params);
                break;

            case DELETED:
                deleteRow(db, lwSchemaUpgradeTableLog.getROWID(), "SchemaUpgradeTableLog");
                break;

            case UNCHANGED:
            default:
                break;
        }
        // The state is reset on every path, including DELETED, so saving the same object twice
        // does not repeat the write.
        lwSchemaUpgradeTableLog.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Save an existing list of SchemaUpgradeTableLog to database
     * @param db
     * @param listLws
     */
    public static void saveLWList(IDatabase db,List<SchemaUpgradeTableLog> listLws)
    {
        // Deleted items are collected and removed after the loop, because removing from listLws
        // during the for-each would throw ConcurrentModificationException.
        ArrayList<SchemaUpgradeTableLog> deleted = new ArrayList<SchemaUpgradeTableLog>();
        for(SchemaUpgradeTableLog lwSchemaUpgradeTableLog : listLws)
        {
            // The state must be checked before calling saveLW, because saveLW resets it to
            // UNCHANGED. For example, a list of [NEW, DELETED] inserts the first item, deletes the
            // row of the second, and ends as a one-element list.
            if(lwSchemaUpgradeTableLog.getLWState() == LWBase.LWStates.DELETED)
                deleted.add(lwSchemaUpgradeTableLog);
            saveLW(db,lwSchemaUpgradeTableLog);
        }
        for(SchemaUpgradeTableLog deletedTableLog : deleted)
            listLws.remove(deletedTableLog);
    }

	/**
	 * Load all table logs
	 * @return
	 */
    public List<SchemaUpgradeTableLog> loadAll()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectSchemaUpgradeTableLog);
        IQuery query = _db.createQuery(sb.toString());
        IQueryResult result = _db.execQuery(query);
        return fillListFromCursor(result);
    }

    /**
     * Load all un-synched table logs
     * @return
     */
    public List<SchemaUpgradeTableLog> loadAllUnsynced()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectSchemaUpgradeTableLog);
        // Synced is stored as an integer flag, and only rows still at 0 are returned.
        sb.append(" WHERE Synced = 0");
        IQuery query = _db.createQuery(sb.toString());
        IQueryResult result = _db.execQuery(query);
        return fillListFromCursor(result);
    }

    /**
     * Marks all table logs as synced
     */
    public void markAllAsSynced()
    {
        // There is no WHERE clause, so every row is updated, including rows logged after
        // loadAllUnsynced ran.
        _db.execNonQueryRaw("UPDATE SchemaUpgradeTableLog SET Synced = 1");
    }
}
