package com.zenlano.android.communications;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IFalconTableDataHandler;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Parses one downloaded table packet: a column-name record, a column-type record, a column-length
 * record, then exactly RowCount data rows.
 */
public final class ParseFalconTable 
{
	/**
	 * Per-record buffer cap; a record longer than the buffer overruns it while being read.
	 */
	private static final int MAX_BYTES_PER_ROW = 384 * 1024;

	/**
	 * Caps the number of element delimiters in one record and so the number of columns.
	 */
	private static final int MAX_FIELDS = 256;

	// input
	private final FilePacketBase _packet;
	private final ISchema _schema;
	private final IFalconTableDataHandler _dataHandler;
	private final IFalconSessionState _falconSessionState;
	private final boolean _receiveExplicitNulls;

	// parsed from http headers
	private final String _tableName;
	private final int _rowCountFromHeader;
	
	// internal state
	private byte[] _recordBuffer; 
	private FalconPayloadStream _payloadStream = null;
	
	// record delimiter indexes within recordBuffer
	private final int[] _recordDelimiter = new int[MAX_FIELDS]; 
	private int _recordDelimiterCount; 

	// name and type of each column in table
	private final ArrayList<String> _columnNamesList = new ArrayList<String>();
	private final ArrayList<IColumnInfo> _dbColumnTypesList = new ArrayList<IColumnInfo>(); 

	
	private int _largestRecord = 0;
	private int _rowNum = 0;
	private int _columnCount;
	
	// number of bytes skipped in each column that has no column info in the schema
	private int[] _unusedColumnBytesList;
	
	public ParseFalconTable(final FilePacketBase packet,
			final ISchema schema,
			final IFalconTableDataHandler dataHandler,
			final IFalconSessionState falconSessionState,
			final boolean receiveExplicitNulls)
	{
		_packet = packet;
		_schema = schema;
		_dataHandler = dataHandler;
		_falconSessionState = falconSessionState;
		_receiveExplicitNulls = receiveExplicitNulls;
		
		Map<String, String> httpHeaders = packet.getHttpHeaders();
		
		_tableName = httpHeaders.get("TableName");
		// Throws NumberFormatException when the RowCount header is absent or not numeric.
		_rowCountFromHeader = Integer.parseInt(httpHeaders.get("RowCount"));
	}
	
	public long getTotalInsertTime()
	{
	  // Skips asking the handler when nothing was parsed, since no table was started.
	  return _rowCountFromHeader > 0 ? _dataHandler.getTotalInsertTime() : 0;   
	}
	
	private void initRecordBuffer()
	{
		int recordBufferSize = MAX_BYTES_PER_ROW;

		int xmlPayloadLength = _payloadStream.payloadLengthInBytes();

		// Small payloads get a buffer only as large as the payload, e.g. a 10 KB payload gets a 10
		// KB buffer instead of 384 KB.
		if (MAX_BYTES_PER_ROW > xmlPayloadLength)
			recordBufferSize = xmlPayloadLength;
		
		_recordBuffer = new byte[recordBufferSize];
	}
	
	
	public void parse() throws FalconParseException, IOException
	{
		// An empty table has no payload to open; it is only logged.
		if (_rowCountFromHeader > 0)
		{
			_payloadStream = _packet.openPayloadForReading();

			initRecordBuffer();

			// Read and verify the format
			parseColumnNames();
			parseColumnTypes();
			parseColumnLengths();

			// read and insert the rows
			parseRows();

			// close the stream
			_packet.close();

			// Drops the buffer so it can be reclaimed while the parser object is still referenced.
			_recordBuffer = null;
		}
		else
		{
			Logger.verbose("Parse", _tableName + ": rows(Header)=" + Integer.toString(_rowCountFromHeader));
		}
	}

	/**
	 * Read the colum names
	 * 
	 * @throws FalconParseException
	 * @throws IOException
	 */
	private void parseColumnNames() throws FalconParseException, IOException {
		getNextRecord();
		
		ITableInfo tableInfo = _schema.getTable(_tableName);
		
		// Each name runs from the previous delimiter plus one up to the next delimiter; trailing
		// bytes before the record delimiter are ignored.
		int startPos = 0;
		int i;
		for (i = 0; i < _recordDelimiterCount; i++) 
		{
			int endPos = _recordDelimiter[i];
			int len = endPos - startPos;
			if (len == 0)
				throw new FalconParseException(_tableName, null, "Column name " + i + " is blank");
			String columnName = new String(_recordBuffer, startPos, len, Packet.UTF8_ENCODING);
			_columnNamesList.add(columnName);
			// Stores null for columns missing from the local schema; their values are later
			// skipped.
			_dbColumnTypesList.add(tableInfo.getColumnInfo(columnName));
			startPos = endPos + 1;
		}
		
		_columnNamesList.trimToSize();
		_dbColumnTypesList.trimToSize();
		
		_columnCount = _columnNamesList.size();
		
		if (_columnCount == 0)
			throw new FalconParseException(_tableName, null, "has no columns");
		
	}

	/**
	 * Read and discard the column types
	 * 
	 * @throws FalconParseException
	 */
	private void parseColumnTypes() throws FalconParseException, IOException {
		getNextRecord();
	}

	/**
	 * Read and discard the column lengths
	 * 
	 * @throws FalconParseException
	 */
	private void parseColumnLengths() throws FalconParseException, IOException {
		getNextRecord();
	}

	/**
	 * Read a single row to recordBuffer, recording the position of each
	 * element delimiter in recordDelimiter.
	 * 
	 * @throws FalconParseException
	 */
	private void getNextRecord() throws FalconParseException, IOException {
		// Begins at -1 so the first increment makes it 0; delimiter bytes take a position but are
		// not copied.
		int recordBufferPos = -1;
		_recordDelimiterCount = 0;

		for (;;) {
			int aByte = _payloadStream.read();

			recordBufferPos++;

			// check for element delimiter
			if (aByte == Packet.RECORD_ELEMENT_DELIMITER) {
				// Throws ArrayIndexOutOfBounds when a record has more than MAX_FIELDS delimiters.
				_recordDelimiter[_recordDelimiterCount++] = recordBufferPos;
				continue;
			}

			// check for record delimiter
			if (aByte == Packet.RECORD_DELIMITER) {
				// end of record data
				break;
			}

			// EOF is checked after the delimiter tests because read returns -1 at end of stream.
			if (aByte == -1) // throw an exception
				throw new FalconParseException(_tableName, _rowNum, "Unexpected EOF");

			_recordBuffer[recordBufferPos] = (byte) aByte;
		}
	}

	/**
	 * Read the next data row
	 * 
	 * @throws FalconParseException
	 * @see getNextRecord
	 */
	private void getNextTableRow() throws FalconParseException, IOException {
		getNextRecord();

		_rowNum++;

		// Each element ends with an element delimiter, so the delimiter count equals the column
		// count.
		if (_recordDelimiterCount != _columnCount)
			throw new FalconParseException(_tableName, _rowNum, "Wrong number of columns ("
					+ _recordDelimiterCount + "), expected " + _columnCount);
	}
	
	private void addColumnToRow(String[] tempRow, int currentColumn, int elementStart, int elementLen) throws UnsupportedEncodingException
	{
		// With explicit nulls a single NULL marker byte means null and an empty element is an
		// empty string; otherwise an empty element means null.
		if (_receiveExplicitNulls)
		{
			//add the check if there is a NULL value...
			if (elementLen == 1 && _recordBuffer[elementStart] == Packet.RECORD_ELEMENT_NULL)
			    tempRow[currentColumn] = null;
			else
                tempRow[currentColumn] = new String(_recordBuffer, elementStart, elementLen, Packet.UTF8_ENCODING);
		}
		else
		{
			if (elementLen == 0)
			    tempRow[currentColumn] = null;
			else
				tempRow[currentColumn] = new String(_recordBuffer, elementStart, elementLen, Packet.UTF8_ENCODING);
		}
	}

	/**
	 * Parse a single data row to a string array; bytes of columns without
	 * column info in the schema are only counted in _unusedColumnBytesList.
	 * 
	 * @see getNextTableRow
	 */
	private String[] parseRow(IColumnInfo[] dbColumnInfo)
			throws UnsupportedEncodingException {

		String[] tempRow = new String[_columnCount];

		
		int elementStart = -1;
		for (int elementNum = 0; elementNum < _columnCount; elementNum++) {
			int elementEnd = _recordDelimiter[elementNum];

			// Pre-increment moves past the previous delimiter; with start -1 the first element
			// starts at 0, e.g. delimiters at 3 and 7 give lengths 3 and 3.
			int len = elementEnd - ++elementStart;
			
			if (dbColumnInfo[elementNum] == null)
			{
				_unusedColumnBytesList[elementNum] += len;
			}
			else
			{
				addColumnToRow(tempRow, elementNum, elementStart, len);
			}

			elementStart = elementEnd;
		}

		return tempRow;
	}

	/**
	 * Read and process each data row
	 * 
	 * @throws FalconParseException
	 */
	private void parseRows() throws FalconParseException {
		// Index-aligned with the column names so each value maps to its schema column.
		IColumnInfo[] dbColumnInfo = _dbColumnTypesList.toArray(new IColumnInfo[_columnCount]);
		_unusedColumnBytesList = new int[_columnCount];
		
		_rowNum = 0;
		
		String tableName = _tableName;
		
		Logger.verbose("Parse", tableName + ": " + _packet.getIncomingPayloadLength() + " bytes, rows(Header)=" + Integer.toString(_rowCountFromHeader));

		_dataHandler.startTable(tableName, _columnNamesList);

		try
		{
			// keep parsing rows and inserting until reach expected number of rows
			do {
				// Get the next row of data from the file packet as fields in rowBuffer
				getNextTableRow();
	
				// for strings: split rowBuffer into array of string fields
				String[] tempRow = parseRow(dbColumnInfo);
				
				// Checked per row so a user abort stops a large table promptly.
				_falconSessionState.checkForUserAbort();
				_dataHandler.addToPendingInsertSQL(tableName, dbColumnInfo, tempRow);
				
	
			} while (_rowNum < _rowCountFromHeader);
			
			// check that payload is empty
			if (_payloadStream.read() != -1)
				throw new FalconParseException(tableName, _rowNum, "Unexpected data after end of table");
		}
		catch (IOException ioException)
		{
			throw new FalconParseException(tableName, _rowNum, ioException);
		}
		
		_falconSessionState.checkForUserAbort();

		
		if (_rowNum != _rowCountFromHeader)
			throw new FalconParseException(tableName, _rowNum, "Rows received does not match header (" + _rowCountFromHeader+")");
		
		// finish writing this table
		_dataHandler.finishWritingTable(tableName);
		// Also verifies the handler inserted every row, not just that every row was parsed.
		if (_dataHandler.getTotalRows() != _rowCountFromHeader)
			throw new FalconParseException(tableName, null , "Rows inserted (" + _dataHandler.getTotalRows()+ ") does not match header (" + _rowCountFromHeader+")");
		
	}

}
