/*
 * Copies the tables of the main database into the separate unencrypted database, either every
 * table or only the SQLScripts table, and reports progress to the view. onButtonPressed disables
 * both copy buttons and calls copyDatabase. copyDatabase rebuilds the target from the schema's
 * drop and create statements, then selects each table's columns from _db and passes the rows to
 * writeToUnecrypted. writeToUnecrypted relies on _columnList and _schema, which copyDatabase sets
 * for the current table, so the two must run in that order.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.SchemaManager;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CopyPresenter extends PCBasePresenter
{
	public static final int COPY_PROGRESS = 1;
	public static final int COPY_BUTTON = 2;
	public static final int COPY_SCRIPTS = 3;
	public static final int COPY_TEXT = 4;

	String _tempTable = "";
	int _current;
	int _total;
	SchemaManager _schema;
	IDatabase _unencrypted;
	final StringBuilder _allInserts = new StringBuilder(512 * 1024);
	final StringBuilder _select = new StringBuilder(1024);
	/**
	 * Comma-separated column names of the table being copied. copyDatabase builds it, and
	 * writeToUnecrypted reuses it as the INSERT column list.
	 */
	final StringBuilder _columnList = new StringBuilder(1024);
	
	// -------------------------------------------------------------------------
	// onButtonPressed
	// -------------------------------------------------------------------------
	@Override
	public boolean onButtonPressed(final int button)
	{
		// Both buttons are disabled while a copy runs and re-enabled afterwards, whichever id
		// arrived. Any other id just re-enables them and still returns true.
		if (button == COPY_BUTTON)
		{
			_view.setEnabled(COPY_BUTTON,  false);
			_view.setEnabled(COPY_SCRIPTS, false);
			copyDatabase(false);
		}
		else if (button == COPY_SCRIPTS)
		{
			_view.setEnabled(COPY_BUTTON, false);
			_view.setEnabled(COPY_SCRIPTS, false);
			copyDatabase(true);
			
			// After a scripts-only copy, the script rows are removed from the main database,
			// leaving them only in the unencrypted copy.
			String cmd = "DELETE FROM SQLSCRIPTS";
			_db.execNonQueryRaw(cmd);
		}

		_view.setEnabled(COPY_BUTTON, true);
		_view.setEnabled(COPY_SCRIPTS, true);
		return true;
	}
	
	private void copyDatabase(boolean onlyScripts)
	{
 		final long start = System.currentTimeMillis();
 		
 		_unencrypted = BusinessApplication.getApplication().getUnecryptedDatabase();
 		
		// Remove the database file
		String path =_unencrypted.getDatabasePath();
		// The handle is closed before its file is deleted, and a fresh handle is fetched
		// afterwards. A failed delete is ignored, and the drop statements below then clear the old
		// tables.
		_unencrypted.close();
		
		try
		{
			FileUtils.delete(path);
		}
		catch(IOException ex) {}
		
		
		_unencrypted = BusinessApplication.getApplication().getUnecryptedDatabase();
		// Reads from _db run inside this transaction, which is rolled back at the end, so the
		// source database keeps no change from the copy.
		_db.beginTransaction();

		// Re create the database using the DROP scripts defined in the PCSchemaManager class
		_schema = new PCSchemaManager(_db, BusinessApplication.getApplication().getSchema()); // DO NOT MAKE A LOCAL VARIABLE

		// _schema is kept in a field because writeToUnecrypted calls its createTempTable for every
		// table. All drops run before any create statement.
		Map<String, String> drops 		 = _schema.dropTableStatements();
		List<String>		createStatements = _schema.createTableStatementsForCopy();
		
		for(Map.Entry<String, String> entry : drops.entrySet())
			_unencrypted.execNonQueryRaw(entry.getValue());
		
		for(String s : createStatements)
			_unencrypted.execNonQueryRaw(s);
				
		List<ITableInfo> tables = _schema.getAllTables();
		_total = tables.size();

		boolean copy;
		for(ITableInfo table : tables)
		{
			// In scripts-only mode, every table except SQLScripts (matched without case) is
			// skipped, though all tables were still recreated empty above.
			copy = true;
			
			// All scripts was clicked and it is not the SQLScripts table, do not copy
			if(onlyScripts && table.getTableName().compareToIgnoreCase("SQLScripts") != 0)
				copy = false;
			
			if(copy)
			{			
				_view.setText(COPY_TEXT, table.getTableName());
				
				Logger.info("COPY DB", table.getTableName());
				
				// Builds "A,B,C" in the schema's column order. The same order drives the value
				// loop in writeToUnecrypted, so names and values line up.
				_columnList.setLength(0);
				boolean first = true;
				for(IColumnInfo col : table.getColumns())
				{
					if(first)
					{
						first = false;
						_columnList.append(col.getColumnName());
					}
					else
					{
						_columnList.append(',').append(col.getColumnName());
					}
				}
				
				_select.setLength(0);
				_select.append("SELECT ").append(_columnList).append(" FROM ").append(table.getTableName());
				IQueryResult result = _db.execRawQuery(_select.toString());
				writeToUnecrypted(table.getTableName(), result, table.getColumns());
				result.close();
				
				// The percent is taken before _current is incremented, so with 4 copied tables the
				// reports are 0, 25, 50 and 75.
				int percent = (int)(((float)_current / (float)_total) * 100.0f);
				_view.setProgressPercent(COPY_PROGRESS, percent);
				_current++;
			}
		}		
		
		_unencrypted.close();
		_db.rollbackTransaction();
		
		final long stop = System.currentTimeMillis();
		long elapsed = stop - start;
		
		Logger.info("COPY DB", "COPY DB TOOK : " + String.valueOf(elapsed) + " milliseconds");
		
		_view.setText(COPY_TEXT, "COPY FINISHED");
	}

	/**
	 * Copy a result set in memory to the unecrypted database. Note that this method will begin and commit
	 * a transaction on the unecrypted database and is therefore NOT SAFE to call from a transaction
	 * exposed externally.
	 *
	 * The copy is done using a TEMP table.
	 */
	private void writeToUnecrypted(String tableName, IQueryResult result, List<IColumnInfo> columns)
	{
		// An empty table returns before any transaction or temp table exists, which leaves the
		// recreated table empty.
		if(result.getRowCount() == 0)
			return; // nothing to do
		
		_unencrypted.beginTransaction();
	
		// The batched INSERTs and the final DROP both use this name, so it has to match the table
		// that createTempTable makes.
		final String tempTableName = "TEMP_" + tableName;
		_schema.createTempTable(_unencrypted, tableName);
		
		// Produces, for example, INSERT INTO TEMP_X(A,B)VALUES( ; each row then appends its values
		// and a closing );.
		final StringBuilder prefix = new StringBuilder();
		prefix.append("INSERT INTO ");
		prefix.append(tempTableName);
		prefix.append('(');
		prefix.append(_columnList);
		prefix.append(')');
		prefix.append("VALUES");
		prefix.append('(');
		
		_allInserts.setLength(0);

		int rowCounter = 0;
		String dataType;
		while(result.moveNext())
		{
			_allInserts.append(prefix);
			
			boolean first = true;
			for(IColumnInfo col : columns)
			{
				dataType = "NULL";
				IColumnInfo.BaseDataType colType = col.getColumnType();
				String colName = col.getColumnName();
				switch (colType)
				{
					// Each value defaults to the literal NULL when the read value is null.
					// Character and string values have embedded quotes doubled, so O'Neil becomes
					// 'O''Neil'.
					case Char:
						Character character = result.getCharAt(colName);
						if(character != null)
							dataType = "'" + character.toString().replace("'", "''") + "'";
						break;
					case Date:
						HDate date = result.getDateAt(colName);
						// The month from getMonth() is zero-based, hence the +1; March 5 2020
						// becomes "2020-03-05", as the date-time columns are written.
						String dateStr = date == null ? null : String.format("%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth());
						if(dateStr != null)
							dataType = "'" + dateStr.toString() + "'";
						break;
					case DateTime:
						HDateTime dateTime = result.getDateTimeAt(colName);
						HSimpleDateFormat format = col.getDateTimeIsUTC() ? HDateTime.DateFormat_YMD_HMS_Sync_UTC : HDateTime.DateFormat_YMD_HMS_Sync;
						String dateTimeStr = dateTime == null ? null : format.format(dateTime);
						if(dateTimeStr != null)
							dataType = "'" + dateTimeStr.toString() + "'";
						break;
					// Double and Numeric are both read as Double and written with Double.toString,
					// so 2.5 stays 2.5 and 1e20 becomes 1.0E20.
					case Double:
						Double dbl = result.getDoubleAt(colName);
						if(dbl != null)
							dataType = dbl.toString();
						break;
					case Numeric:
						Double num = result.getDoubleAt(colName);
						if(num != null)
							dataType = num.toString();
						break;
					case Int:
						Integer integer = result.getIntAt(colName);
						if(integer != null)
							dataType = integer.toString();
						break;
					case Long:
						Long lng = result.getLongAt(colName);
						if(lng != null)
							dataType = lng.toString();
						break;
					case String:
						String str = result.getStringAt(colName);
						if(str != null)
							dataType = "'" + str.toString().replace("'", "''") + "'";
						break;
					default:
						throw new RuntimeException("Unrecognized column datatype");
				}
				
				if(first)
				{
					first = false;
					_allInserts.append(dataType.toString());
				}
				else
				{
					_allInserts.append(',').append(dataType.toString());
				}
			}
			
			_allInserts.append(");\n");
			rowCounter++;
			// Every 500 rows, the batch runs in one call and the buffer is cleared. With 1203 rows
			// that gives two batches of 500, and the last group runs the remaining 203.
			if(rowCounter == 500)
			{
				rowCounter = 0;
				_unencrypted.execRawMultiple(_allInserts.toString());
				_allInserts.setLength(0);
			}
		}
		
		// The last group
		if(_allInserts.length() > 0)
			_unencrypted.execRawMultiple(_allInserts.toString());
		
		_allInserts.setLength(0);
		// Rows move with SELECT *, which needs the temp table to have the real table's column
		// order. The temp table is dropped before the commit.
		_allInserts.append("INSERT INTO ").append(tableName).append(" SELECT * FROM ").append(tempTableName);
		_allInserts.append(";DROP TABLE ").append(tempTableName).append(';');
		_unencrypted.execRawMultiple(_allInserts.toString());
		_unencrypted.commitTransaction();
	}

}
