package com.zenlano.android.communications;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class CreateFalconTableBase
{
    private ByteArrayOutputStream _output;
    /**
     * Names, types and lengths are encoded as ASCII; row values use UTF-8.
     */
    private static final String METADATA_ENCODING = "ASCII";

	protected ByteArrayOutputStream getOutputStream()
    {
        return _output;
    }

	protected ByteArrayOutputStream createNewOutputStream()
    {
        _output = new ByteArrayOutputStream();
        return _output;
    }

	/// <summary>
	/// Creates the list of TableNames ("Requested=" label is NOT part of this function)
	/// </summary>
	/// <remarks>
	///  - The TableList is an Ascii list of strings, each followed by 0x2, ending with 0x3
	/// for example, to return "table A, table B and table C", I would pass { "A"+ 0x2, "B"+ 0x2, "C"+  0x2 }
	///  - There is no Content Length sent here
	/// </remarks>
	/// <param name="tableNames">List of table that are expected back from the server (blank may be a problem here)</param>
	/// <returns>The table name OutputStream buffer </returns>
	public static byte[] CreateTableNameList(List<String> tableNames)
	{
		// An empty list gives the single byte 3; a null name throws NullPointerException.
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		try
		{
			for (String tbl : tableNames)
			{
                output.write(tbl.getBytes(METADATA_ENCODING));
				output.write(2);
			}
			
			output.write(3);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new FalconException("CreateTableNameList() failed",e );
		}
		catch (IOException e)
		{
			throw new FalconException("CreateTableNameList() failed", e );
		}
		
		return output.toByteArray();
	}
	
	/// <summary>
	/// Create an ASCII list of the column names 
	/// (Including the '\3' delimiter)
	/// </summary>
	/// <param name="columnList">List of Column names we sending (in this order) to the server</param>
	protected void CreateColumnNames(List<CommunicationColumn> columnList)
	{
		// Calling this before createNewOutputStream throws NullPointerException because _output is
		// still null.
		for (CommunicationColumn col : columnList)
		{
			try
			{
                byte[] bytes = col.Name.getBytes(METADATA_ENCODING);
                _output.write(bytes);
				_output.write(2);
			}
			catch (UnsupportedEncodingException e)
			{
				throw new FalconException("CreateColumnNames() failed",e );
			}
			catch (IOException e)
			{
				throw new FalconException("CreateColumnNames() failed", e );
			}
		}
        // The 3 ends the list, after every name's trailing 2.
        _output.write(3);
	}
	
	/// <summary>
	/// Create an ASCII list of the column -types
	/// (Including the '\3' delimiter)
	/// </summary>
	/// <param name="columnTypes">List of Column Types we sending (in this order) to the server
	/// we need to ensure that the column list is in the same order as the column names
	/// </param>
	protected void CreateColumnTypes(List<CommunicationColumn> columnTypes)
	{
		for (CommunicationColumn col : columnTypes)
		{
			try
			{
                _output.write(String.valueOf(col.Type).getBytes(METADATA_ENCODING));
                _output.write(2);
			}
			catch (UnsupportedEncodingException e)
			{
				throw new FalconException("CreateColumnTypes() failed", e );
			}
			catch (IOException e)
			{
				throw new FalconException("CreateColumnTypes() failed", e );
			}
		}
		_output.write(3);
	}

	/// <summary>
	/// Stuff a buffer with ASCII '-1' for each column...
	/// perhaps send over the "Length" of the array for binary blob columns, etc.
	/// (Including the '\3' delimiter)
	/// </summary>
	/// <param name="columnLengths">List of Column Length we sending (in this order) to the server
	/// we need to ensure that the column list is in the same order as the column names
	/// </param>
	protected void CreateColumnLengths(List<CommunicationColumn> columnLengths)
	{
		// Only the count matters: every column gets "-1", whatever its type.
		for (int i = 0; i < columnLengths.size(); ++i)
		{
			try
			{
				_output.write(("-1").getBytes(METADATA_ENCODING));
				_output.write(2);
			}
			catch (UnsupportedEncodingException e)
			{
				throw new FalconException("CreateColumnLengths() failed" ,e);
			}
			catch (IOException e)
			{
				throw new FalconException("CreateColumnLengths() failed", e );
			}
		}
		_output.write(3);
	}

	/// <summary>
	/// Create the field data buffer: each value as UTF-8 followed by '\2'
	/// (field=4 if null and explicit nulls are allowed), each row ending with the '\3' delimiter.
	/// </summary>
	/// <param name="columnList">List of Column Types we sending (in this order) to the server
	/// we need to ensure that the column list is in the same order as the column names
	/// </param>
	/// <param name="rows">Rows of data (each column should contain data in the same order as the Column Names)</param>
	protected void CreateRowData(List<CommunicationColumn> columnList, List<FalconRow> rows)
	{
		for (FalconRow row : rows)
		{
			List<String> col = row.getValues();
						
			// Each row needs at least as many values as there are columns, or get(i) throws; any
			// extra values are ignored.
			for (int i = 0; i < columnList.size(); ++i)
			{
				try
				{
					String colValue = col.get(i);
					
					// An empty string and a null without explicit nulls both come out as just the
					// 2 separator; only an explicit null adds the byte 4.
					if (colValue != null)
					{
						_output.write(colValue.getBytes("UTF-8"));
					}
					else
					{
						if (row.getAllowExplicitNulls())
                        _output.write(4);
					}
					
					_output.write(2);
				}
				catch (UnsupportedEncodingException e)
				{
					throw new FalconException("CreateRowData() failed", e );
				}
				catch (IOException e)
				{
					throw new FalconException("CreateRowData() failed", e );
				}
			}
			// Each row ends with 3, so there is no separate row count.
			_output.write(3);
		}
	}
}
