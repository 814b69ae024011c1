/*
 * Test handler that records a copy of every row of the UnitTestData and UnitTestDataWithNulls
 * tables (names matched ignoring case) into caller-supplied lists, with CRLF turned into LF, and
 * also sends rows to the parent's batched insert when writeToDB is true. With writeToDB false only
 * the row count advances, so the final flush finds an empty batch. With the four-argument
 * constructor _allRows stays null.
 */
package com.zenlano.business;

import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FalconTableTestDataHandler extends FalconTableDataHandler {

	private static final String TEST_TABLE_NAME = "UnitTestData";
	private List<List<Object>> _allRows = null;
	private boolean _finished = false;
	private final List<List<Object>> _allRowsWithNulls;
	private final boolean _writeToDB;
	private static final String TEST_TABLE_NAME_WITH_NULLS = "UnitTestDataWithNulls";
	
	public FalconTableTestDataHandler(final IDatabase db, SchemaManager schemaManager, List<List<Object>> allRows, List<List<Object>> allRowsWithNulls, final boolean writeToDB)  throws IOException
	{
		super(db, schemaManager);
		_allRows = allRows;
		_allRowsWithNulls = allRowsWithNulls;
		_writeToDB = writeToDB;
	}
	
	public FalconTableTestDataHandler(final IDatabase db, SchemaManager schemaManager, List<List<Object>> allRowsWithNulls, final boolean writeToDB)  throws IOException
	{
		super(db, schemaManager);
		_allRowsWithNulls = allRowsWithNulls;
		_writeToDB = writeToDB;
	}
	
	public List<List<Object>> getAllRows()
	{
		// Rows are only handed out after finishWritingTable has run; _finished is never reset.
		if (!_finished)
			throw new RuntimeException();
		return _allRows;
	}
	
	@Override
	public void startTable(final String tableName, final List<String> columnNames)
	{
		super.startTable(tableName, columnNames);
		// Clearing the matching list at the start of each load keeps rows from repeated loads from
		// piling up.
		if ( tableName.equalsIgnoreCase(TEST_TABLE_NAME))
			_allRows.clear();
		else if ( tableName.equalsIgnoreCase(TEST_TABLE_NAME_WITH_NULLS))
			_allRowsWithNulls.clear();
	} 
	
	private static void addValue(List<Object> tempRow, String value)
	{
		// Null cells are stored as null.
		tempRow.add(value == null ? null : value.replace("\r\n","\n"));
	}
	
	@Override
	public void addToPendingInsertSQL(final String tableName,final IColumnInfo[] dbColumnInfoList,final String[] row)
	{
		if ( tableName.equalsIgnoreCase(TEST_TABLE_NAME))
		{
			// save it for later use
			ArrayList<Object> tempRow = new ArrayList<Object>();
			for ( final String col: row)
				addValue(tempRow, col);
			_allRows.add(tempRow);
		}
		else if ( tableName.equalsIgnoreCase(TEST_TABLE_NAME_WITH_NULLS))
		{
			// save it for later use
			ArrayList<Object> tempRow = new ArrayList<Object>();
			for ( final String col: row)
				addValue(tempRow, col);
			_allRowsWithNulls.add(tempRow);
		}
		// Without the parent insert, the row total is kept here instead, because the parent's
		// counter is only incremented inside its own addToPendingInsertSQL.
		if (_writeToDB)
			super.addToPendingInsertSQL(tableName, dbColumnInfoList, row);
		else _totalrows++;
		
	} 

	@Override
	public void finishWritingTable(final String tableName)
	{
		super.finishWritingTable(tableName);
		_finished = true;
	}
}
