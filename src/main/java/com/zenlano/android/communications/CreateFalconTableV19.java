/*
 * Serializes columns and rows into one table buffer: column names, types and lengths, then the row
 * data, in that order.
 */
package com.zenlano.android.communications;

import java.util.List;

public final class CreateFalconTableV19 extends CreateFalconTableBase
{
	public byte[] createBytes(List<CommunicationColumn> columnMap, List<FalconRow> rows)
	{
		// A new stream for every call keeps earlier output out of the result.
		createNewOutputStream();

		CreateColumnNames(columnMap);

		CreateColumnTypes(columnMap);
		
		CreateColumnLengths(columnMap);
		
		CreateRowData(columnMap, rows);
		
		return getOutputStream().toByteArray();
	}
}
