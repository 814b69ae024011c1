/*
 * Loads rows into a database table by building one "INSERT INTO t(cols)SELECT ... UNION ALL SELECT
 * ..." statement in a reused buffer and executing it in batches. startTable must come first: it
 * writes the column-list prefix and resets the counters. addToPendingInsertSQL then appends one
 * SELECT per row and flushes once the buffer reaches 70% of its initial capacity or holds 500
 * rows. finishWritingTable flushes the rest. Only columns known to the table schema are listed, so
 * each row's cells must line up with dbColumnInfoList, which holds null for the columns that are
 * skipped.
 */
package com.zenlano.business;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IFalconTableDataHandler;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

public class FalconTableDataHandler implements IFalconTableDataHandler {

	protected final IDatabase _db;
	protected final SchemaManager _schemaManager;
	protected String _tableName = "";	//name of the Falcon table
	/**
	 * _insertPrefixLen marks where row data begins. A buffer of exactly that length holds no rows,
	 * and truncating back to it empties the batch while keeping the prefix.
	 */
	protected int _totalrows, _bufferedRowsInMultiSQL, _insertPrefixLen; //length of "INSERT INTO xxx (column1,column2,...)SELECT "
	protected List<String>_columnNames;
	
	private long _totalInsertTimeMS;
	private int _numColumns; //length of _columnNames
	protected ITableInfo _tableInfo;
	protected final ISchema _dbSchema;
	protected final StringBuilder _multiSQL;
	/**
	 * The threshold is fixed from the initial capacity, so later growth of the buffer does not
	 * raise it; the default 204800 characters gives 143360.
	 */
	private final int _insertThreshold;// the threshold above which the insert statement gets executed.
	protected  int _previousMultiSQLCapacity;
	/**
	 * Matches literals such as "42", "-3.5", ".5", "+2." and "1e10", but not "0x1F" or "1,000".
	 */
	private static final Pattern NUMERIC_LITERAL = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?");
	
	/**
	 * A trimmed numeric value is emitted bare, and "null" in any case becomes NULL. Anything else
	 * is quoted with its single quotes doubled, keeping its original spacing: " 7 " gives 7, and
	 * "O'Neil" gives 'O''Neil'.
	 */
	private static String toSqlLiteral(final String value)
	{
		final String trimmed = value.trim();
		if (NUMERIC_LITERAL.matcher(trimmed).matches())
			return trimmed;
		if (trimmed.equalsIgnoreCase("NULL"))
			return "NULL";
		return "'" + value.replace("'", "''") + "'";
	}
	
	public FalconTableDataHandler( final IDatabase db, SchemaManager schemaManager) throws IOException
	{
		_db = db;
		_schemaManager = schemaManager;
		_dbSchema = schemaManager.getSchema(); //cache it
		_multiSQL = new StringBuilder(200*1024);
		_insertThreshold = _multiSQL.capacity()*70/100; 
		_previousMultiSQLCapacity = _multiSQL.capacity(); 
	}
	
	/**
	 * The batch threshold scales with the requested buffer size.
	 */
	public FalconTableDataHandler( final IDatabase db, SchemaManager schemaManager, int insertStrBufferSize) throws IOException
	{
		_db = db;
		_schemaManager = schemaManager;
		_dbSchema = schemaManager.getSchema(); //cache it
		_multiSQL = new StringBuilder(insertStrBufferSize);
		_insertThreshold = _multiSQL.capacity()*70/100; 
		_previousMultiSQLCapacity = _multiSQL.capacity(); 
	}	
	
	/**
	 * Columns missing from the table info are left out of the list. For example, [a, x, b] with x
	 * unknown gives "INSERT INTO T(a,b)SELECT ". The table must exist in the cached schema,
	 * because _tableInfo is dereferenced for each column.
	 */
	@Override
	public void startTable(final String tablename, final List<String>columnNames)
	{
		_tableName = tablename;
		_columnNames = columnNames;
		_numColumns = columnNames.size(); 
		_tableInfo = _dbSchema.getTable(_tableName);
		_totalrows = 0;_bufferedRowsInMultiSQL = 0;
		_totalInsertTimeMS = 0;
		// Any rows still unflushed from a previous table are discarded here, so finishWritingTable
		// has to be called before the next table starts.
		_multiSQL.setLength(0);
		_multiSQL.append("INSERT INTO ").append(tablename).append('(');
		boolean demarcatorRequired = false;
		for(final String colname : columnNames) {
			if ( _tableInfo.getColumnInfo(colname) == null) continue;
			if (demarcatorRequired) _multiSQL.append(',');
			else demarcatorRequired = true;
			_multiSQL.append(colname);
		}
		_multiSQL.append(")SELECT ");
		_insertPrefixLen = _multiSQL.length();
	}
	
	@Override
	public void addToPendingInsertSQL(final String tableName,final IColumnInfo[] dbColumnInfoList,final String[] row)
	{
		_bufferedRowsInMultiSQL++;
		_totalrows++;
		// The buffer holds no row exactly when its length equals the prefix, and only later rows
		// are joined with UNION ALL.
		final boolean firstColumn = (_multiSQL.length() == _insertPrefixLen);// no rows buffered yet, so don't append "UNION ALL"
		if (!firstColumn) _multiSQL.append("\nUNION ALL SELECT ");
		String cell;
		IColumnInfo info;
		IColumnInfo.BaseDataType columnType;
		boolean firstCellInRow = true;
		Integer parsedInt;
		Long parsedLongInt; //used for dates and datetimes
		for ( int cellIndex = 0; cellIndex < _numColumns; ++cellIndex)
		{

			info = dbColumnInfoList[cellIndex];
			if (info == null) continue; // no such column in db
			cell = row[cellIndex];
			if (cell == null) {
				if (!firstCellInRow) _multiSQL.append(",NULL");
				else
				{
					_multiSQL.append("NULL");
					firstCellInRow = false;
				}
			}
			else
			{
				columnType = info.getColumnType();
				switch(columnType)
				{
					case DateTime:
						parsedLongInt = HDateTime.parse(cell);
						// The row counter has already been incremented, so the message gives the
						// 1-based position of the offending row within this table.
						if (parsedLongInt == null)
							throw new RuntimeException(_tableName + "(row " + _totalrows + ") Invalid date/time in column " + info.getColumnName() + " \"" + cell + '"');
						if(firstCellInRow)
						{
							_multiSQL.append(parsedLongInt.longValue());
							firstCellInRow = false;
						}
						else
							_multiSQL.append(',').append(parsedLongInt.longValue());
						break;
					case Date:
						parsedInt = HDate.parse(cell);
						if (parsedInt == null)
							throw new RuntimeException(_tableName + "(row " + _totalrows + ") Invalid date in column " + info.getColumnName() + " \"" + cell + '"');
						if(firstCellInRow)
						{
							_multiSQL.append(parsedInt.intValue());
							firstCellInRow = false;
						}
						else
							_multiSQL.append(',').append(parsedInt.intValue());
						break;
					case Char:
					case String:
						// String values are trimmed and their quotes doubled. CRLF becomes LF only
						// when the escaped value has at least 4 characters, so "a\r\nb" is
						// converted but a bare "\r\n" is kept.
						String cleansedValue = cell.trim().replace("'", "''");
						cleansedValue = cleansedValue.length() >=4 ? cleansedValue.replace("\r\n", "\n"):cleansedValue;
						if (firstCellInRow)
						{
							_multiSQL.append('\'').append(cleansedValue).append('\'');
							firstCellInRow = false;
						}
						else
							_multiSQL.append(",'").append(cleansedValue).append('\'');
						break;
					default:
						if (firstCellInRow)
						{
							_multiSQL.append(toSqlLiteral(cell));
							firstCellInRow = false;
						}
						else
							_multiSQL.append(',').append(toSqlLiteral(cell));
						break;
				} //end switch
			}// end else for null
		} // end for
	
		// Either limit triggers a flush, so a batch never exceeds 500 rows.
		if (_multiSQL.length() >= _insertThreshold  || _bufferedRowsInMultiSQL >= 500)
			writeBufferedRowsToDB();
	} 
	
	/**
	 * Does nothing when only the prefix is present. Otherwise it runs the statement, adds the
	 * elapsed milliseconds to the total and truncates back to the prefix, so the next row starts a
	 * new SELECT list.
	 */
	protected void writeBufferedRowsToDB()
	{
		if (_multiSQL.length() > _insertPrefixLen ) // got any new rows?
		{
			long start = System.currentTimeMillis();
			_db.execRawMultiple(_multiSQL.toString());
			_totalInsertTimeMS += (System.currentTimeMillis()-start);
			_bufferedRowsInMultiSQL = 0;
			_multiSQL.setLength(_insertPrefixLen);
			// Logs only growth beyond the largest capacity seen so far.
			if (_multiSQL.capacity() > _previousMultiSQLCapacity)
			{
				Logger.info("Falcon", "SQL buffer grew from " + _previousMultiSQLCapacity + " to " + _multiSQL.capacity());
				_previousMultiSQLCapacity = _multiSQL.capacity();
			}
		}
	}
	
	@Override
	public void finishWritingTable(final String tableName)
	{
		writeBufferedRowsToDB();
	}
	
	@Override
	public long getTotalInsertTime()
	{
		// Milliseconds spent in execRawMultiple since the last startTable.
		return _totalInsertTimeMS;
	}

	@Override
	public String getTableName()
	{
		return _tableName;
	}
	
	@Override
	public int getTotalRows()
	{
		return _totalrows;
	}
	
}
