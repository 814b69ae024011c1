package com.zenlano.interfaces;

import java.util.List;

/**
 * Interface for a Falcon table data handler.  This will handle everything written to one table.
 * 
 *
 */
public interface IFalconTableDataHandler {
	/**
	 * Upper bound, 200 * 1024 = 204800, on the size of pending insert text before it is written
	 * out.
	 */
	static final int INSERT_BUFFER_SIZE = 200 * 1024;
	/**
	 * Pending inserts are also written once this many rows are buffered, whichever limit is
	 * reached first.
	 */
	static final int MAX_BUFFERED_INSERT_ROWS = 500;
	
	/**
	 * Starts writing a table to the database (being processed from the file)
	 * @param tableName Name of the table being written to
	 * @param columns name of columns on next data rows
	 */
	void startTable(String tableName, List<String> columns);
	/**
	 * Adds columns/values to the SQL generated from the data.
	 * @param tableName Name of the table to generate the SQL for
	 * @param columns Column names
	 * @param values Values for each data row from the file
	 */
	void addToPendingInsertSQL(String tableName, IColumnInfo[] columns, String[] values);
	/**
	 * Called at the end of writing the table to the database so any remaining inserts can be written to the file.
	 * @param tableName Name of the table
	 */
	void finishWritingTable(String tableName);
	/**
	 * Total number of rows processed by this handler
	 * @return # of rows processed by this handler
	 */
	int getTotalRows();
	/**
	 * Number of milliseconds spent writing inserts to database
	 * @return Milliseconds spent writing data for this handler
	 */
	long getTotalInsertTime();
	/**
	 * Fetches the name of the table this handler is processing
	 * @return Name of the table the handler is processing
	 */
	String getTableName();
}
