package com.zenlano.business;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds SQL for fts3 virtual tables named "fts_" plus the source table name, each holding _id,
 * one concatenated text column and any auxiliary columns.
 */
public class FTSUtilities {
	
	/**
	 * Creates a SQL Insert statement using a SELECT to populate an FTS table.
	 * 
	 * Example:
	 * INSERT INTO fts_Table1 (_id, text, col1, col3) SELECT _id, (FName || " " || LName || " " || MI || " " || Suffix) AS text,col1,col3 FROM Table1
	 * 
	 * @param tInfo
	 * @return sql string to populate and FTS table.
	 */
	public static String createPopulateFTSTableStatement(ITableInfo tInfo){
		String text = getFTSTextString(tInfo, tInfo.getFTSSchema().getTextFormat().getDelimiter());
		String aux_cols = Utilities.join(tInfo.getFTSSchema().getAuxColumns(),",");
		boolean noAux = tInfo.getFTSSchema().getAuxColumns().size() == 0;
		if (noAux) {	//drop the trailing comma after "AS text"
			text = text.substring(0, text.length() - 1);
			aux_cols = "";
		}
		
		// The opening parenthesis here pairs with ") AS text," appended by getFTSTextString. %S
		// upper-cases names and ids. With no auxiliary columns neither list gets a trailing
		// comma.
		return String.format("INSERT INTO fts_%S (_id, text%S) SELECT %S, %S FROM %S", tInfo.getTableName(), (noAux ? "" : "," + aux_cols), tInfo.getFTSSchema().getID(), ("("+text+aux_cols), tInfo.getTableName());
	}
	
	public static String createFTSTableStatement(ITableInfo tInfo){
		StringBuilder sb = new StringBuilder();
		
		// Auxiliary columns are appended after _id and text in the same order used by the populate
		// statement.
		if (tInfo.getFTSSchema().getAuxColumns().size() > 0)	//auxiliary columns included in FTS table
			sb.append(String.format("CREATE VIRTUAL TABLE fts_%S USING fts3 (_id, text,"+Utilities.join(tInfo.getFTSSchema().getAuxColumns(),",")+")", tInfo.getTableName()));
		else
			sb.append(String.format("CREATE VIRTUAL TABLE fts_%S USING fts3 (_id, text)", tInfo.getTableName()));
		
		return sb.toString();
	}
	
	private static String getFTSTextString(ITableInfo tInfo, String aDelimiter){
		StringBuilder sb = new StringBuilder();
		String delim = " ";
		if (aDelimiter != null)
			delim = aDelimiter;
		
		// Text columns are joined with the SQL concatenation operator around a quoted delimiter,
		// e.g. columns A and B with " " give A || " " || B.
		return sb
		.append(Utilities.join(tInfo.getFTSSchema().getTextColumns().values(),String.format(" || \"%s\" || ",delim)))
		.append(") AS text,")
		.toString();
	}
	
	 /**
	  * Builds a map of foreign key indexes that should exist for a list of FTS tables. 
	  * 
	  * Tables not found in the schema, or without indexes, are left out of the return map.
	  * 
	  * @param dbSchema schema to look the tables up in
	  * @param ftsTables list of table names used in FTS
	  * @return map of all indexes of the given tables
	  */
	 public static Map<String,String> getFTSFKTableIndexes(ISchema dbSchema, List<String> ftsTables){
			
			Map<String,String> retMap = new HashMap<String, String>();
			
			for(String ftsTable : ftsTables){
				ITableInfo tblInfo  = dbSchema.getTable(ftsTable);
				// Indexes from later tables replace those with the same key from earlier tables.
				if (tblInfo != null && tblInfo.getIndexes().size() > 0)
					retMap.putAll(dbSchema.getTable(ftsTable).getIndexes());
			}
			return retMap;
	}
}
