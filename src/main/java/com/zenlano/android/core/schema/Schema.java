/*
 * Reads an XML schema description from an XmlPullParser and turns it into table and column
 * metadata that the rest of the program queries. The Schema constructor makes one forward pass
 * over the document. Section tags set the table type and database for the tables that follow them,
 * and each table element is handed to TableInfo. TableInfo reads that table's sets, columns,
 * indexes and FTS foreign-key tables before control returns to the outer loop, and ColumnInfo
 * reads each column's attributes. Every parsing step advances through AdvanceXPP, which skips text
 * events. After the pass, tables are copied into per-role lists that the getters either return
 * directly or filter into new lists.
 */
package com.zenlano.android.core.schema;

import com.zenlano.core.Logger;
import com.zenlano.core.StringPool;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.FTSSchema;
import com.zenlano.interfaces.FTSSchema.TextFormat;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.interfaces.ITableInfo.SyncType;
import com.zenlano.interfaces.ITableInfo.TableDB;
import com.zenlano.interfaces.ITableInfo.TableType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Schema implements ISchema
{

    /**
     * Client tables in document order. getSyncTables returns this list itself, and the upload and
     * download filters also read from it.
     */
    private final ArrayList<ITableInfo> _syncList = new ArrayList<ITableInfo>();
    /**
     * Lookup tables, which are the ones reported as renew tables.
     */
    private final ArrayList<ITableInfo> _renewList = new ArrayList<ITableInfo>();
    /**
     * Every parsed table, external ones included, in document order. All name lookups and set
     * queries scan this list.
     */
    private final ArrayList<ITableInfo>  _tableList = new ArrayList<ITableInfo>();
    private final ArrayList<ITableInfo>  _externalDBTableList = new ArrayList<ITableInfo>();

    /**
     * Holds each table whose fts attribute was true, even one that ended up with no FTSSchema.
     */
    private final ArrayList<ITableInfo>  _ftsTableList = new ArrayList<ITableInfo>();
    private final ArrayList<ITableInfo>  mGlobalTableList = new ArrayList<ITableInfo>();
    /**
     * Stays 0 when the document has no version element.
     */
    private int _schemaVersion = 0;

    /**
     * Tag and attribute names are compared with equals, so they must match the document exactly,
     * including case.
     */
    private final static String CLIENT_TABLE_TOKEN = "CLIENT_TABLES";
    private final static String LOCAL_TABLE_TOKEN = "LOCAL_TABLES";
    private final static String PERSISTANT_TABLE_TOKEN = "PERSISTANT_TABLES";
    private final static String LOOKUP_TABLE_TOKEN = "LOOKUP_TABLES";
    private final static String TABLE_TOKEN = "table";
    private final static String COLUMN_TOKEN = "column";
    private final static String COLUMNS_TOKEN = "columns";
    private final static String VERSION_TOKEN = "version";
    private final static String INDEXES_TOKEN = "indexes";
    private final static String INDEX_TOKEN = "index";
    private final static String FTSFKTABlES_TOKEN = "fts_fktables";
    private final static String FTSFKTABlE_TOKEN = "fts_fktable";
    private final static String SETS_TOKEN = "sets";
    private final static String SET_TOKEN = "set";
    private final static String EXTERNAL_TABLE_TOKEN = "EXTERNAL_TABLES";
    private static final String GLOBAL_TABLE_TOKEN = "GLOBAL_TABLES";
    private final static String FOREIGNKEY_TOKEN = "fk";

    /**
     * The first AdvanceXPP call moves past the parser's current event. A parser at START_DOCUMENT
     * therefore works, but a tag sitting at the current position would be skipped.
     */
    public Schema(XmlPullParser xpp)
            throws XmlPullParserException, IOException
    {
        // Null until a version element is seen, so an absent version can be told apart from an
        // explicit 0.
        Integer version = null;

        // Tables that appear before any section tag are treated as client tables in the main
        // database.
        TableType currentTabletype = TableType.CLIENT;
        TableDB currentDB = TableDB.Main;

        int eventType = AdvanceXPP(xpp);
        // One pool is passed to every TableInfo and ColumnInfo, so strings read from attributes
        // across the whole document go through the same pool.
        StringPool stringPool = new StringPool();

        // Single forward pass over the document
        while(eventType != XmlPullParser.END_DOCUMENT)
        {
            if(eventType == XmlPullParser.START_TAG)
            {
                String tagName = xpp.getName();
                // Only section start tags are examined. The current type and database stay in
                // force until the next section tag, even after the section's end tag. For example,
                // a table placed after </LOOKUP_TABLES> is still a lookup table.
                if(tagName.equals(CLIENT_TABLE_TOKEN))
                {
                    currentTabletype = TableType.CLIENT;
                    currentDB = TableDB.Main;
                }
                else if(tagName.equals(LOOKUP_TABLE_TOKEN))
                {
	                currentTabletype = TableType.LOOKUP;
	                currentDB = TableDB.Main;
                }
                else if(tagName.equals(GLOBAL_TABLE_TOKEN))
                {
                    currentTabletype = TableType.GLOBAL;
                    currentDB = TableDB.Main;
                }
                else if(tagName.equals(LOCAL_TABLE_TOKEN))
                {
	                currentTabletype = TableType.LOCAL;
	                currentDB = TableDB.Main;
                }
                else if(tagName.equals(PERSISTANT_TABLE_TOKEN))
                {
	                currentTabletype = TableType.PERSISTANT;
	                currentDB = TableDB.Main;
                }
                else if(tagName.equals(EXTERNAL_TABLE_TOKEN))
                {
                    currentTabletype = TableType.EXTERNAL;

                    String dbStr = xpp.getAttributeValue(null,"db");

                    // If the lookup yields null, currentDB keeps the value from the previous
                    // section. Any database that resolves to something other than ICD throws and
                    // aborts the whole parse.
                    final TableDB extDB = TableDB.getTableDBByName(dbStr);
                    if(extDB != null)
	                {
                        switch(extDB)
	                    {
		                    case ICD :
			                    currentDB = TableDB.ICD;
			                    break;

		                    default :
		                        throw new UnsupportedValueException(String.format("Unknown External DB! - %s", dbStr));
	                    }
                    }
                }
                else if(tagName.equals(TABLE_TOKEN))
                {
                    // TableInfo consumes the events of this table's children. The outer loop then
                    // resumes from the event where TableInfo stopped.
                    _tableList.add(new TableInfo(currentTabletype, currentDB, xpp, stringPool));
                }
                else if(tagName.equals(VERSION_TOKEN))
                {
                    // This uses the raw next() rather than AdvanceXPP, so the text must
                    // immediately follow the tag. parseInt throws NumberFormatException for text
                    // that is not a bare integer.
                    xpp.next(); //skip to the text
                    version = Integer.parseInt(xpp.getText());
                }
            }

            eventType = AdvanceXPP(xpp);
        }

        // If several version elements appear, the last one parsed wins.
        _schemaVersion = version != null ? version : 0;

        //Build the global, sync, renew, external db and fts lists
        for(ITableInfo table : _tableList)
        {
	        if(table.getTabletype() == TableType.GLOBAL)
                mGlobalTableList.add(table);
	        if(table.getTabletype() == TableType.CLIENT)
                _syncList.add(table);
	        if(table.getTabletype() == TableType.LOOKUP)
                _renewList.add(table);
	        if(table.getTabletype() == TableType.EXTERNAL)
                _externalDBTableList.add(table);

            if(table.isFTSEnabled())
                _ftsTableList.add(table);
        }

        // The lists do not change after construction, so their spare capacity is released here.
        _tableList.trimToSize();
        _syncList.trimToSize();
        _renewList.trimToSize();
        mGlobalTableList.trimToSize();
    }


    /**
     * Advances to the next non-TEXT event. On a parser or IO error it logs and rethrows the error.
     */
    private static int AdvanceXPP(XmlPullParser xpp)
            throws XmlPullParserException, IOException
    {
        try
        {
            int event = xpp.next();
            // Whitespace between tags arrives as TEXT events. Skipping them lets callers compare
            // getName() against tag names directly. Every other event type, END_DOCUMENT included,
            // is returned unchanged.
            while(event == XmlPullParser.TEXT)
                event = xpp.next();

            return event;
        }
        catch(XmlPullParserException e)
        {
            Logger.error("Schema", e.getMessage());
            throw e;
        }
        catch(IOException e)
        {
           Logger.error("Schema", e.getMessage());
           throw e;
        }
    }

    /**
     * Returns the internal list itself, so every call gives back the same object.
     */
    public List<ITableInfo> GetRenewTables()
    {
        return _renewList;
    }

    public List<ITableInfo> GetSyncTables()
    {
        return _syncList;
    }

	@Override
	public List<ITableInfo> getDownloadSyncTables() {
	    // A new list is built on each call, keeping only client tables with Both or Recieve.
	    // Lookup tables are also Recieve but are not in _syncList, so they never appear here. For
	    // example, tx=yes with rx=no gives Send and is excluded.
	    ArrayList<ITableInfo> list = new ArrayList<ITableInfo>();
	    for(ITableInfo table : _syncList)
	    {
	   	    if(table.getTableSync() == SyncType.Both ||
	   			table.getTableSync() == SyncType.Recieve)
	   					    list.add(table);
	    }   	
	    return list;
	}
	@Override
	public List<ITableInfo> getGlobalTables() {
		return mGlobalTableList;
	}
	
	@Override
	public List<ITableInfo> getUploadSyncTables() {
	    // Mirror of the download filter: a new list of client tables with Both or Send, in
	    // document order.
	    ArrayList<ITableInfo> list = new ArrayList<ITableInfo>();
	    for(ITableInfo table : _syncList)
	    {
		    if(table.getTableSync() == SyncType.Both ||
					    table.getTableSync() == SyncType.Send)
				    list.add(table);
	    }
		
	    return list;
	}


    public List<ITableInfo> GetExternalDBTables()
    {
        return _externalDBTableList;
    }

    public List<ITableInfo> GetFTSTables()
    {
        return _ftsTableList;
    }
    
    public List<ITableInfo> GetAllInternalTables()
    {
    	// A new list on each call, holding every table except external ones: client, lookup,
    	// global, local and persistant.
    	ArrayList<ITableInfo> tableList = new ArrayList<ITableInfo>();
    	for(ITableInfo info : _tableList) 
		    if(info.getTabletype() != TableType.EXTERNAL) 
			    tableList.add(info);
	    
	    return tableList;
    }
      
	@Override
	public List<ITableInfo> getInternalAndExternalTables() {
		// Returns the internal list of all tables, external ones included.
		return _tableList;
	}

    public ITableInfo GetTableInfo(String tableName)
    {
        // A linear, case-insensitive scan. If two tables share a name, the first in document order
        // is returned, and null is returned when nothing matches.
        for(ITableInfo table:  _tableList)
               if(table.getTableName().equalsIgnoreCase(tableName))
                   return table;
        return null;
    }

    
    /**
     * Metadata for one table, built while the parser sits on its table start tag. All fields are
     * set during construction, and only _indexes and _ftsSchema are declared without final.
     */
    public final static class TableInfo implements ITableInfo 
    {
        private final ArrayList<IColumnInfo> _columns;
        private final SyncType _tableSync;
        private final TableType _tabletype;
        private final String _tableName;
        private final TableDB _tableDB;
        /**
         * For tables other than client tables, these three stay UNDEFINED.
         */
        private final RXDelete _rxDelete;
        private final TXDelete _txDelete;
        private final TXSelect _txSelect;
        private final boolean _txNull;
        private final boolean _fts;
        /**
         * Null when the table has no sets element, which makes isMemberOfSet return false.
         */
        private final List<String> _tableSets;
        /**
         * Null when no indexes element directly follows the columns element.
         */
        private Map<String, List<String>> _indexes = null;
        /**
         * Stays null unless fts is on and both an FTS ID column and at least one FTS text column
         * were found.
         */
        private FTSSchema _ftsSchema;

        /**
         * The parser must be on the table start tag. Table attributes are read before the first
         * AdvanceXPP, because they belong to that tag and are no longer reachable once the parser
         * moves on.
         */
        public TableInfo(final TableType tableType, final TableDB tableDB,
                         XmlPullParser xpp, StringPool stringPool)
                throws XmlPullParserException,IOException
        {
            _tabletype = tableType;
            _tableDB = tableDB;
            _tableName = xpp.getAttributeValue(null,"name");
            
            // Keyed by text sequence, so FTSSchema receives the text columns in ascending sequence
            // order whatever their order in the document.
            TreeMap<Integer, String> tmpFTSTextList = new TreeMap<Integer, String>();
            List<String> tmpFTSAuxList = new ArrayList<String>();
            List<String> fkTables = new ArrayList<String>();

            SyncType tableSync;

	        final String YES = "YES";

	        // Assign the default values
            RXDelete rxDelete = RXDelete.UNDEFINED;
            TXDelete txDelete = TXDelete.UNDEFINED;
            TXSelect txSelect = TXSelect.UNDEFINED;
	        _ftsSchema = null;

	        if(tableType == TableType.CLIENT)
			{
				boolean tx, rx;
				// tx and rx are read without a null check, so every client table must carry both.
				// For example, tx="YES" with rx="no" gives Send.
				String txAttr = xpp.getAttributeValue(null,"tx");

				tx = txAttr.equalsIgnoreCase(YES);
				rx = (xpp.getAttributeValue(null,"rx")).equalsIgnoreCase(YES);
				
				if(rx && tx)
				    tableSync = SyncType.Both;
				else if(rx)
				    tableSync = SyncType.Recieve;
				else if(tx)
				    tableSync = SyncType.Send;
				else
				    tableSync = SyncType.Neither;

	            // Get Transmit types
                txSelect = convertTXSelect(xpp.getAttributeValue(null,"txSelect"));
                rxDelete = convertRXDelete(xpp.getAttributeValue(null, "rxDel"));
                txDelete = convertTXDelete(xpp.getAttributeValue(null, "txDel"));
	        }
			else if(tableType == TableType.LOOKUP)
			    tableSync = SyncType.Recieve;
	        else
	            tableSync = SyncType.Neither;

            String txNullAttr = xpp.getAttributeValue(null,"txNull");
            // A missing txNull attribute means false, and any value other than YES, ignoring case,
            // is also false.
            final boolean txNull = txNullAttr == null ? false : (txNullAttr.equalsIgnoreCase(YES));

            final boolean fts = Utilities.toBoolean(xpp.getAttributeValue(null, "fts"));

            FTSSchema.TextFormat textFormat = TextFormat.Default;
            // ftsTextFormat is consulted only for FTS tables. All other tables keep Default.
            if(fts)
            {
                String ftsStr = xpp.getAttributeValue(null, "ftsTextFormat");
                textFormat = ftsStr == null ? TextFormat.Default : convertFTSFormat(ftsStr);
            }

            _tableSync = tableSync;
            _txSelect = txSelect;
            _txDelete = txDelete;
            _rxDelete = rxDelete;
            _txNull = txNull;
            _fts = fts;

            // Extract the set Names
            int eventType = AdvanceXPP(xpp);
            String tagName = xpp.getName();

            ArrayList<String> tableSets = null;

            if(eventType == XmlPullParser.START_TAG && tagName.equals(SETS_TOKEN))
            {
                tableSets = new ArrayList<String>();
                // Collects the id of each set element until the closing sets tag. Duplicate ids
                // are kept as separate entries.
                while(eventType != XmlPullParser.END_TAG || !tagName.equals(SETS_TOKEN))
                {
                    eventType = Schema.AdvanceXPP(xpp);
                    tagName = xpp.getName();

                    if((eventType == XmlPullParser.START_TAG) && (tagName.equals(SET_TOKEN)))
                    {
	                    String setName = xpp.getAttributeValue(null, "id");
	
	                    tableSets.add(stringPool.getStringFromPool(setName));
                    }
                }

                tableSets.trimToSize();
            }

            _tableSets = tableSets;

            // Read the column definitions up to </columns>
            _columns = new ArrayList<IColumnInfo>();
            String ftsIDFieldName = "";
            // Begins at the current event, which is either the closing sets tag or the first
            // child, and scans every event until the closing columns tag. Column and fk elements
            // are therefore found at any depth before that point.
            while(eventType != XmlPullParser.END_TAG || !tagName.equals(COLUMNS_TOKEN))
            {
                if(eventType == XmlPullParser.START_TAG && tagName.equals(COLUMN_TOKEN))
                {
                    final ColumnInfo columnInfo = new ColumnInfo(xpp, stringPool);

                    if(fts)
                    {
                        // Each column falls into at most one FTS role, checked in the order ID,
                        // text, aux. A later ID column replaces an earlier one's name.
                        if(columnInfo.getIsFTSID())
		                    ftsIDFieldName = columnInfo._columnName;
	                    else if(columnInfo.getIsFTSText())
		                    tmpFTSTextList.put(columnInfo.getFTSTextSequence() > 0 ? columnInfo.getFTSTextSequence() : (tmpFTSTextList.isEmpty() ? 1 : tmpFTSTextList.lastKey() + 1), /* next key after the highest used one */
			                    columnInfo._columnName);
	                    else if(columnInfo.getIsFTSAux())
		                    tmpFTSAuxList.add(columnInfo._columnName);
                    }

                    // Every column is kept in order, FTS columns included.
                    _columns.add(columnInfo);
                }
                else if(eventType == XmlPullParser.START_TAG && tagName.equals(FOREIGNKEY_TOKEN))
                {                                           //the <fk> belongs to the most recently parsed <column>
                    ((ColumnInfo) _columns.get(_columns.size() - 1)).addForeignKey(xpp, stringPool);
                }

                eventType = Schema.AdvanceXPP(xpp);
                tagName = xpp.getName();
            }

            _columns.trimToSize();

            //Now we should be at the start of the indexes definition
            eventType = AdvanceXPP(xpp);

            tagName = xpp.getName();
            // Indexes are only read when the indexes element comes immediately after the closing
            // columns tag.
            if(tagName.equals(INDEXES_TOKEN))
            {
                _indexes = new HashMap<String, List<String>>(2);

                // Go through all the <indexes> children
                // Finish when we find a </indexes> closing tag.
                while(eventType != XmlPullParser.END_TAG ||
                        !xpp.getName().equals(INDEXES_TOKEN))
                {
                    if(eventType == XmlPullParser.START_TAG &&
                       xpp.getName().equals(INDEX_TOKEN))
                    {
                        String name = xpp.getAttributeValue(null, "name");

                        // We're in an index, go through each column - finish when end </index> found
                        ArrayList<String> indexColumns = new ArrayList<String>();
                        // Starts on the index start tag and gathers the name attribute of each
                        // column element until the closing index tag.
                        while(eventType != XmlPullParser.END_TAG ||
                              !xpp.getName().equals(INDEX_TOKEN))
                        {
                            if(eventType == XmlPullParser.START_TAG &&
                               xpp.getName().equals(COLUMN_TOKEN))
                                indexColumns.add(stringPool.getStringFromPool(
                                                 xpp.getAttributeValue(null, "name")));

                            eventType = Schema.AdvanceXPP(xpp);
                        }

                        indexColumns.trimToSize();
                        // If two indexes share a name, the later one replaces the earlier in the
                        // map.
                        _indexes.put(name, indexColumns);
                    }
                    else
                    {
                        // Every event that is not an index start tag is passed over.
                        eventType = Schema.AdvanceXPP(xpp);
                    }
                }

                // Moves past the closing indexes tag, so the FTS check below sees the next
                // sibling.
                eventType = AdvanceXPP(xpp);
            }

            tagName = xpp.getName();
            // The FTS foreign-key list is read only for FTS tables, and only when it comes right
            // after the columns or indexes. Otherwise fkTables stays empty.
            if(fts && tagName.equals(FTSFKTABlES_TOKEN))
            {
                fkTables = getFTSFKTables(eventType, xpp, stringPool);
            }

            // For example, an fts="true" table with text columns but no ftsID column gets no
            // FTSSchema, even though isFTSEnabled still returns true.
            if(fts && hasFTSColumns(ftsIDFieldName, tmpFTSTextList))
                _ftsSchema = new FTSSchema(ftsIDFieldName, tmpFTSTextList, tmpFTSAuxList, fkTables,
                                           textFormat);
        }

        /**
         * Starts from the fts_fktables start event passed in and returns once it reaches the
         * matching end tag. Inside each fts_fktable, the inner loop adds the name attribute of the
         * start tag and of each further event before the end tag. An empty fts_fktable with name X
         * therefore adds exactly X, because the end tag is checked before the next read.
         */
        private List<String> getFTSFKTables(int eventType, XmlPullParser xpp, StringPool stringPool)
                throws XmlPullParserException, IOException
        {
            List<String> fkTables = new ArrayList<String>();
            while(eventType != XmlPullParser.END_TAG ||
                  !xpp.getName().equals(FTSFKTABlES_TOKEN))
            {
                if(eventType == XmlPullParser.START_TAG &&
                   xpp.getName().equals(FTSFKTABlE_TOKEN))
                {
                    xpp.getAttributeValue(null, "name");

                    // Collect the "name" attribute of every token until the closing </fts_fktable>
                    while(eventType != XmlPullParser.END_TAG ||
                          !xpp.getName().equals(FTSFKTABlE_TOKEN))
                    {
                        fkTables.add(stringPool.getStringFromPool(xpp.getAttributeValue(null, "name")));

                        eventType = Schema.AdvanceXPP(xpp);
                    }
                }
                else
                    eventType = Schema.AdvanceXPP(xpp);
            }
            return fkTables;
        }

        private boolean hasFTSColumns(String ftsIDFieldName, TreeMap<Integer, String> tmpFTSTextList)
        {
            // For example, an ID column id plus text keys {1: title} gives true, while an empty ID
            // name or no text columns gives false.
            return !Utilities.isNullOrEmpty(ftsIDFieldName) && !tmpFTSTextList.isEmpty();
        }

	    @Override
	    public IColumnInfo getColumnInfo(String columnName)
	    {
		    // A linear, case-insensitive search that returns null when no column matches.
		    for(IColumnInfo colInfo : _columns)
		    {
			    if(colInfo.getColumnName().equalsIgnoreCase(columnName))
				    return colInfo;
		    }

		    return null;
	    }

        @Override
        public List<IColumnInfo> getColumns()
        {
            // Returns the internal list, in document order.
            return _columns;
        }

        @Override
        public String getTableName()
        {
            return _tableName;
        }

        public SyncType getTableSync() {
            return _tableSync;
        }

        @Override
        public TableType getTabletype() {
            return _tabletype;
        }

        @Override
        public RXDelete getRxDelete() {
            return _rxDelete;
        }

        @Override
        public FTSSchema getFTSSchema() {
            return _ftsSchema;
        }

        @Override
        public TXDelete getTxDelete() {
            return _txDelete;
        }

        @Override
        public TXSelect getTxSelect() {
            return _txSelect;
        }

        public TableDB getTableDB()
        {
            return _tableDB;
        }

        @Override
        public boolean sendExplicitNulls() {
            return _txNull;
        }

        public boolean isFTSEnabled() {
            return _fts;
        }

        private TXSelect convertTXSelect(String transmitType)
        {
            // Values are matched ignoring case, and a missing attribute gives UNDEFINED. Any
            // unrecognised value throws, which aborts the whole schema parse.
            if(transmitType == null)
                return TXSelect.UNDEFINED;
            else if(transmitType.equalsIgnoreCase("Done"))
                return TXSelect.DONE;
            else if(transmitType.equalsIgnoreCase("ChangedVisits"))
                return TXSelect.CHANGED_VISITS;
            else if(transmitType.equalsIgnoreCase("All"))
                return TXSelect.ALL;
            else if(transmitType.equalsIgnoreCase("VisitsWithCsvid"))
                return TXSelect.VISITS_WITH_CSVID;
            else if(transmitType.equalsIgnoreCase("AllDoneExceptPausedOrders"))
                return TXSelect.VISITS_WITH_CSVID; // this is the same as VisitsWithCsvid
            else if(transmitType.equalsIgnoreCase("ChangedRecords"))
                return TXSelect.CHANGED_RECORDS;
            else if(transmitType.equalsIgnoreCase("HospiceCarePlan"))
                return TXSelect.HOSPICE_CARE_PLAN;
            else
                throw new RuntimeException("Invalid transmit type " + transmitType);
        }

        private TXDelete convertTXDelete(String txDelete)
        {
            // Matching ignores case, so ALL and All are the same. A missing attribute gives
            // UNDEFINED, and an unrecognised value throws and stops parsing.
            if(txDelete == null)
                return TXDelete.UNDEFINED;
            else if(txDelete.equalsIgnoreCase("ALL"))
                return TXDelete.ALL;
            else if(txDelete.equalsIgnoreCase("ChangedRecords"))
                return TXDelete.CHANGED_RECORDS;
            else if(txDelete.equalsIgnoreCase("ChangedVisits"))
                return TXDelete.CHANGED_VISITS;
            else if(txDelete.equalsIgnoreCase("Done"))
                return TXDelete.DONE;
            else if(txDelete.equalsIgnoreCase("DoneEpi"))
                return TXDelete.DONE_EPI;
            else if(txDelete.equalsIgnoreCase("AllDoneExceptPausedOrders"))
                return TXDelete.VISITS_WITH_CSVID; // Equivalient to VisitsWithCSVID
            else if(txDelete.equalsIgnoreCase("VisitsWithCsvid"))
                return TXDelete.VISITS_WITH_CSVID;
            else if(txDelete.equalsIgnoreCase("SoftDelete"))
                return TXDelete.SOFT_DELETE;
            else if(txDelete.equalsIgnoreCase("HospiceCarePlan"))
                return TXDelete.HOSPICE_CARE_PLAN;
            else
                throw new RuntimeException("Invalid txDelete type " + txDelete);
        }

        private TextFormat convertFTSFormat(String value)
        {
            // Null or empty gives Default. A name that the TextFormat lookup cannot resolve throws
            // UnsupportedValueException.
            if(Utilities.isNullOrEmpty(value))
                return TextFormat.Default;

            TextFormat result = TextFormat.getFTSFormatByName(value);

            if (result == null)
                throw new UnsupportedValueException("FTS Format Is Undefined");

            return result;
        }
        private RXDelete convertRXDelete(String rxDelete)
        {
            // Epi and EpiOrder both map to EPI. A missing attribute gives UNDEFINED, and any other
            // unknown value throws.
            if(rxDelete == null)
                return RXDelete.UNDEFINED;
            else if(rxDelete.equalsIgnoreCase("All"))
                return RXDelete.ALL;
            else if(rxDelete.equalsIgnoreCase("Epi"))
                return RXDelete.EPI;
            else if(rxDelete.equalsIgnoreCase("EpiOrder"))
                return RXDelete.EPI;
            else if(rxDelete.equalsIgnoreCase("EpiNotPaused"))
                return RXDelete.EPI_NOT_PAUSED;
            else if(rxDelete.equalsIgnoreCase("VisitStatus"))
                return RXDelete.VISIT_STATUS;
            else if(rxDelete.equalsIgnoreCase("PatientID"))
                return RXDelete.PATIENTID;
            else if(rxDelete.equalsIgnoreCase("HospiceCarePlan"))
                return RXDelete.HOSPICE_CARE_PLAN;
            else
                throw new RuntimeException("Invalid RxDelete type " + rxDelete);
        }

        @Override
        public Map<String, String> getIndexes() {
            // Returns null when the table had no indexes element, and an empty map when that
            // element held no index.
            if (_indexes == null)
                return null;

            // A new map is built on each call, keyed by index name.
            Map<String, String> ret = new HashMap<String, String>(_indexes.size());

            for(Map.Entry<String, List<String>> entry : _indexes.entrySet())
            {
                String indexName = entry.getKey();

                // For example, index ix on table T with columns a and b gives CREATE INDEX ix ON
                // T( followed by Utilities.join of [a, b] and a closing parenthesis.
                String indexString = "CREATE INDEX " + indexName +
                        " ON " + _tableName + "(" +
                        Utilities.join(entry.getValue()) + ")";

                ret.put(indexName, indexString);
            }

            return ret;
        }

        @Override
        public boolean isMemberOfSet(String SetID) {
            // Set ids are compared ignoring case. A table with no sets element belongs to no set.
            if (_tableSets != null) {
                for ( String t : _tableSets )
                {
                    if (t.equalsIgnoreCase(SetID))
                        return true;
                }
            }

            return false;
        }
    }

	@Override
	public List<ITableInfo> getRenewTables()
	{
		return GetRenewTables();
	}

	@Override
	public List<ITableInfo> getSyncTables()
	{
		return GetSyncTables();
	}

	@Override
	public List<ITableInfo> getExternalDBTables()
	{
		return GetExternalDBTables();
	}

	@Override
	public List<ITableInfo> getInternalTables()
	{
		return GetAllInternalTables();
	}

	@Override
	public ITableInfo getTable(String tableName)
	{
		// Same rule as GetTableInfo: the first case-insensitive match over all tables, or null
		// when none matches.
		for(ITableInfo info : getInternalAndExternalTables())
		{
			if(info.getTableName().equalsIgnoreCase(tableName))
				return info;
		}
		return null;
	}

	@Override
	public int getSchemaVersion()
	{
		return _schemaVersion;
	}

	@Override
	public IColumnInfo getTableColumn(String tableName, String columnName)
	{
		// The table name must exist, because getTable's result is used without a null check.
		return getTable(tableName).getColumnInfo(columnName);
	}

    @Override
    public List<ITableInfo> getTableSet(String setID)
    {
        // A new list on each call, holding the tables of the given set in document order.
        ArrayList<ITableInfo> ret = new ArrayList<ITableInfo>();

        for (ITableInfo info : _tableList)
        {
            if (info.isMemberOfSet(setID))
                ret.add(info);
        }

        ret.trimToSize();

        return ret;
    }

	/**
	 * Metadata for one column, read from the attributes of a column start tag. The foreign-key
	 * table is the only field that can change after construction.
	 */
	public final static class ColumnInfo implements IColumnInfo
	{
		private final String _columnName;
		private final BaseDataType _columnType;
		private final String _defaultValue;
		private final int _length;
		private final int _precision;
		private final boolean _notNull;
		private final boolean _ftsID;
		private final boolean _ftsText;
		private final boolean _ftsAux;
		private final int _ftsTextSeq;
		private final boolean _dateTimeIsUTC;
		private String _foreignKeyTable;



		/**
		 * Reads only the current tag's attributes and never advances the parser, so TableInfo
		 * stays in charge of moving through events.
		 */
		public ColumnInfo(XmlPullParser xpp, StringPool stringPool)
		{
			final String COLUMN_NAME_ATTR = "name";
			final String COLUMN_TYPE_ATTR = "type";
			final String COLUMN_LENGTH_ATTR = "size";
			final String COLUMN_PRECISION_ATTR = "precision";
			final String COLUMN_DEFAULT_ATTR = "default";
			final String COLUMN_NOT_NULL_ATTR = "notnull";
			final String COLUMN_FTSID_ATTR = "ftsID";
			final String COLUMN_FTS_ATTR = "ftsText";
			final String COLUMN_FTSAUX_ATTR = "ftsAux";
			final String COLUMN_FTSSEQ_ATTR = "ftsTextSeq";
			final String COLUMN_DTUTC_ATTR = "utc";


			_columnName = stringPool.getStringFromPool(xpp.getAttributeValue(null, COLUMN_NAME_ATTR));

			String columnType = xpp.getAttributeValue(null, COLUMN_TYPE_ATTR);

            int attributeCount = xpp.getAttributeCount();

            boolean hasSize = false;
            boolean hasDefault = false;
            boolean hasPrecision = false;
            boolean hasNotNull = false;
	        boolean hasFTSID = false;
            boolean hasFTS = false;
	        boolean hasFTSAUX = false;
	        boolean hasFTSSEQ = false;
            boolean hasDTUTC = false;


            // Record which optional attributes are present
            for(int i = 0; i < attributeCount; i++)
            {
                String attributeName = xpp.getAttributeName(i);

                if(attributeName.equals(COLUMN_LENGTH_ATTR))
                    hasSize = true;
                else if(attributeName.equals(COLUMN_PRECISION_ATTR))
                    hasPrecision = true;
                else if(attributeName.equals(COLUMN_NOT_NULL_ATTR))
                    hasNotNull = true;
                else if(attributeName.equals(COLUMN_DEFAULT_ATTR))
                    hasDefault = true;
	            else if(attributeName.equals(COLUMN_FTSID_ATTR))
		            hasFTSID = true;
	            else if(attributeName.equals(COLUMN_FTS_ATTR))
		            hasFTS = true;
	            else if(attributeName.equals(COLUMN_FTSAUX_ATTR))
		            hasFTSAUX = true;
	            else if(attributeName.equals(COLUMN_FTSSEQ_ATTR))
		            hasFTSSEQ = true;
                else if(attributeName.equals(COLUMN_DTUTC_ATTR))
                    hasDTUTC = true;

            }

            _defaultValue = hasDefault ? stringPool.getStringFromPool(xpp.getAttributeValue(null, COLUMN_DEFAULT_ATTR)) : null;
            // Size and precision default to 0 when absent. A present but non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            _length = hasSize ? Integer.valueOf(xpp.getAttributeValue(null, COLUMN_LENGTH_ATTR)) : 0;
            _precision = hasPrecision ? Integer.valueOf(xpp.getAttributeValue(null, COLUMN_PRECISION_ATTR)) : 0;
            _notNull = hasNotNull ? Utilities.toBoolean(xpp.getAttributeValue(null, COLUMN_NOT_NULL_ATTR)) : false;
	        _ftsID = hasFTSID ? Utilities.toBoolean(xpp.getAttributeValue(null, COLUMN_FTSID_ATTR)) : false;
	        _ftsText = hasFTS ? Utilities.toBoolean(xpp.getAttributeValue(null, COLUMN_FTS_ATTR)) : false;
	        _ftsAux = hasFTSAUX ? Utilities.toBoolean(xpp.getAttributeValue(null, COLUMN_FTSAUX_ATTR)) : false;
	        // -1 means no sequence was given, which tells TableInfo to number the column
	        // automatically.
	        _ftsTextSeq = hasFTSSEQ ? Integer.valueOf(xpp.getAttributeValue(null, COLUMN_FTSSEQ_ATTR)) : -1;
            // Short-circuits, so toBoolean is called only when the utc attribute exists.
            _dateTimeIsUTC = hasDTUTC && Utilities.toBoolean(xpp.getAttributeValue(null, COLUMN_DTUTC_ATTR));


            // The type attribute is required, because equals is called on it directly. For CHAR,
            // the size decides: size 1 or none (length 0) gives Char, while size 10 gives String.
            if(columnType.equals(SqlColumnType.CHAR.Code))
            {
	            if(this._length <= 1)
		            this._columnType = BaseDataType.Char;
	            else
		            this._columnType = BaseDataType.String;
            }
            else if(columnType.equals(SqlColumnType.VARCHAR.Code))
                this._columnType = BaseDataType.String;
            else if(columnType.equals(SqlColumnType.INT.Code))
                this._columnType = BaseDataType.Int;
            else if(columnType.equals(SqlColumnType.BIGINT.Code))
                this._columnType = BaseDataType.Long;
            else if(columnType.equals(SqlColumnType.DATETIME.Code))
                this._columnType = BaseDataType.DateTime;
            else if(columnType.equals(SqlColumnType.DATE.Code))
                this._columnType = BaseDataType.Date;
            else if(columnType.equals(SqlColumnType.TEXT.Code))
                this._columnType = BaseDataType.String;
            else if(columnType.equals(SqlColumnType.FLOAT.Code))
                this._columnType = BaseDataType.Double;
            else if(columnType.equals(SqlColumnType.NUMERIC.Code))
                this._columnType = BaseDataType.Numeric;
            else
            {
                // An unrecognised type is logged at verbose level, not treated as an error, and
                // the column becomes a String.
                Logger.verbose(this.getClass().getSimpleName(), "Invalid column type "+ columnType);
                this._columnType = BaseDataType.String;  //default to String
            }
		}




		/**
		 * Called by TableInfo for an fk element that follows this column. It stores only the table
		 * attribute and overwrites any earlier value.
		 */
		protected void addForeignKey(XmlPullParser xpp, StringPool stringPool)
		{
			final String FOREIGN_KEY_TABLENAME_TOKEN = "table";

			_foreignKeyTable = stringPool.getStringFromPool(xpp.getAttributeValue(null, FOREIGN_KEY_TABLENAME_TOKEN));
		}

		public String getForeignKey()
		{
			return _foreignKeyTable;
		}

		public String getColumnName()
		{
			return _columnName;
		}

		public BaseDataType getColumnType()
		{
			return _columnType;
		}

		public String getDefaultValue()
		{
			return _defaultValue;
		}

		public int getLength()
		{
			return _length;
		}

		public boolean getNotNull()
		{
			return _notNull;
		}

		public int getPrecision()
		{
			return _precision;
		}
		
		public boolean getDateTimeIsUTC()
		{
			return _dateTimeIsUTC;
		}


		public String getSQLITEType()
		{
			// Maps the logical type to an SQLite column type. Date and DateTime are stored as
			// integer, and Double and Numeric as real.
			switch(_columnType)
			{
				case Char:
				case String:
					return "text";
					
				case Int:
					return "integer";
					
				case Long:
					return "bigint";
					
				case Double:
				case Numeric:
					return "real";
					
				case Date:
				case DateTime:
					return "integer";
					
				default:
					// Every value the constructor can assign has a case above, so this branch is
					// reached only by values outside that set.
					throw new UnsupportedValueException(this._columnType);
			}
		}


		public boolean getIsFTSID()
		{
			return _ftsID;
		}

		public boolean getIsFTSText()
		{
			return _ftsText;
		}

		public int getFTSTextSequence()
		{
			return _ftsTextSeq;
		}
		
		public boolean getIsFTSAux()
		{
			return _ftsAux;
				}
	}

}
