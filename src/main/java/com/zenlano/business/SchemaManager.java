package com.zenlano.business;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.ITableInfo;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SchemaManager {
		
	protected   ISystemAPI   _system;
	/**
	 * Undirected adjacency map of table links: each lowercase table name maps to the lowercase
	 * names of the non-external tables it references or is referenced by. buildForeignKeys fills
	 * it once, and nothing here clears it, so it keeps its first contents for the life of the
	 * manager.
	 */
	Map<String, List<String>> _foreignKey = new HashMap<String, List<String>>();

    protected final ISchema _schema;
    /**
     * Not final because recreateDatabase replaces it with the reference returned by
     * getDatabaseReference.
     */
    protected IDatabase _db;    


    public SchemaManager(IDatabase db, ISchema schema) {
        this._db = db;
        this._schema = schema;
    }
    
    /**
     * The returned list is a new ArrayList holding the schema's internal table objects, so callers
     * can add or remove entries without changing the schema's own list.
     */
    public List<ITableInfo>	 getAllTables() {
    	List<ITableInfo> tables = new ArrayList<ITableInfo>();

        for (ITableInfo table : _schema.getInternalTables())
        {
            tables.add(table);
        }
        return tables;
    }
    
    /**
     * Case-insensitive linear search that returns the first match, or null when no internal table
     * matches; a null or empty name throws InvalidParameterException instead of returning null.
     */
    public  ITableInfo findTable(String tableName) {
    	ITableInfo info = null;
            	    	
    	if (Utilities.isNullOrEmpty(tableName)) {
    		throw new InvalidParameterException("tableName cannot be null or empty.");
    	}

        for (ITableInfo item : _schema.getInternalTables()) {
            if (item.getTableName().equalsIgnoreCase(tableName)) {
                info = item;
                break;               
            }
        }

    	return info;
    }
    
    /**
     * Returns false for an unknown table, but an empty table name still throws through findTable;
     * otherwise the answer depends on whether getColumnInfo returns non-null.
     */
    public boolean isExist(String tabelName, String columnName) {
    	ITableInfo table = this.findTable(tabelName);
    	
    	if (table == null)
    		return false;
    	    	
    	return table.getColumnInfo(columnName) != null;
    }
    
	/**
	 * Looks the table up through _schema.getTable rather than findTable, so name matching here
	 * follows the schema's own rules.
	 */
	public String createTableStatement(String tableName) {
		return createTableStatement(this._schema.getTable(tableName));
	}
	
	/**
	 * Keys are table names in a HashMap, so iteration order is not the schema's table order.
	 */
	public Map<String, String> createTableStatements() {
		Map<String, String> m = new HashMap<String, String>();
		for (ITableInfo t : _schema.getInternalTables())
		{
			m.put(t.getTableName(), createTableStatement(t));
		}
		return m;
	}
		/**
		 * Example: table Visits with Id integer and Name text of length 50 gives "CREATE TABLE IF
		 * NOT EXISTS Visits(Id integer CHECK((TYPEOF(Id) = 'integer' or Id is NULL)),Name text
		 * COLLATE NOCASE CHECK((TYPEOF(Name) = 'text' or Name is NULL) and length(Name) <= 50))".
		 */
		private static String createTableStatement(ITableInfo tInfo) {
		StringBuffer mark = new StringBuffer();
		
		mark.append("CREATE TABLE IF NOT EXISTS ");
		mark.append(tInfo.getTableName());
		mark.append('(');
		
		// The flag puts commas only between columns; a table with no columns yields "Name()".
		boolean first = true;
		for (IColumnInfo cInfo : tInfo.getColumns())
		{
			if (first) { first = false; } else {mark.append(',');}
			
			mark.append(createColumnStatement(cInfo));
		}		
		
		mark.append(')');
		
		return mark.toString();
	}
	
	/** 
	 * <summary>
	 * Builds a string for a column definition.
	 * </summary>
	 */

	private static String createColumnStatement(IColumnInfo cInfo) {
		StringBuffer mark = new StringBuffer();
		// The type test is an exact, case-sensitive match on "text"; only such columns get COLLATE
		// NOCASE, so comparisons and uniqueness on them ignore case.
		if  (cInfo.getSQLITEType().compareTo("text") == 0) {
			mark.append(cInfo.getColumnName());
			mark.append(' ');
			mark.append(cInfo.getSQLITEType());
			mark.append(" COLLATE NOCASE");
		} else {
			mark.append(cInfo.getColumnName());
			mark.append(' ');
			mark.append(cInfo.getSQLITEType());
		}

		// The default is appended verbatim, so a text default must already carry its own SQL
		// quoting.
		if ((cInfo.getDefaultValue() != null)
				&& (cInfo.getDefaultValue().length() > 0)){
			mark.append(" DEFAULT ");
			mark.append(cInfo.getDefaultValue());
		}

        // The CHECK opens two parentheses: the inner one closes after the type test, and the outer
        // one stays open for the optional length and NOT NULL clauses and is closed just before
        // the return.
        if (cInfo.getSQLITEType().compareTo("text") == 0) {
            mark.append(" CHECK((TYPEOF("+ cInfo.getColumnName() + ") = '" + cInfo.getSQLITEType() + "' or " + cInfo.getColumnName() + " is NULL)");
            if (cInfo.getLength() > 0)
            {
                mark.append(" and length(" + cInfo.getColumnName() + ") <= " + String.valueOf(cInfo.getLength()));
            }
        }
        else if (cInfo.getSQLITEType().equals("real") || cInfo.getSQLITEType().equals("bigint"))
        {
            // SQLite's typeof only reports null, integer, real, text or blob, so the 'integer'
            // alternative lets whole numbers into real columns and is the alternative that lets
            // values into bigint columns at all.
            mark.append(" CHECK((TYPEOF(" + cInfo.getColumnName() + ") = '" + cInfo.getSQLITEType() + "' or TYPEOF(" + cInfo.getColumnName() + ") = 'integer' or " + cInfo.getColumnName() + " is NULL)");
        }
        else
        {
            // Any other type must match typeof exactly; the IS NULL alternative lets nulls through
            // unless the NOT NULL clause below is added.
            mark.append(" CHECK((TYPEOF(" + cInfo.getColumnName() + ") = '" + cInfo.getSQLITEType() + "' or " + cInfo.getColumnName() + " is NULL)");
        }
		
		if (cInfo.getNotNull()) {
			// Not-null is enforced inside the CHECK rather than as a column constraint; for a
			// not-null Id integer the result is "CHECK((TYPEOF(Id) = 'integer' or Id is NULL) AND
			// (Id IS NOT NULL))".
			mark.append(" AND (" + cInfo.getColumnName() + " IS NOT NULL)"); 
		}

        mark.append(")");

        return mark.toString();
	}
		
	/**
	 * Stops when the database is closed or its stored version is 0, refuses when the database is
	 * newer than the program, and skips when both the program version string and the schema
	 * version match the last run. Example: stored 3 and schema 5 runs the upgrade and stores 5;
	 * stored 5 and schema 5 with a changed program version still runs it and rewrites 5.
	 */
	public void upgradeDatabaseSchemaIfNeeded()  {
	    try  {        
	        int databaseVersion = this.getDatabaseSchemaVersion();
	        
	        // A stored version of 0 ends the method with the same "not open" message as a missing
	        // or closed database.
	        if (_db == null || !_db.isOpen() || databaseVersion == 0) {
                Logger.info("DB", "Database Upgrade - Database not open");
                return;
	        }
	        
	        // A database written by a newer schema is left untouched rather than altered toward an
	        // older one.
	        if (this.getDatabaseSchemaVersion() > this.getSchemaVersion()) {
                Logger.info("DB", "Database Upgrade - Not running because Database Schema " + this.getDatabaseSchemaVersion() + " is newer than Program Schema " + this.getSchemaVersion());
	            return;
	        }

	        // If same- exit
	        if (this.getProgramVersionWithEnvironment().equals(this.getLastProgramVersion())
	                && this.getSchemaVersion() == databaseVersion) {

                Logger.info("DB", "Database Upgrade - Program version and Schema is same as last run");
                return;
	        }
	        
	        // Program version or schema changed- apply any needed schema upgrades
	        
	        _db.beginTransaction();
	                
		    // Runs after beginTransaction, so the statements it runs on _db commit or roll back
		    // together with the version update below.
		    upgradeDatabaseSchema();

		    // Now that schema is on the "current" version,
		    // Can update the schema version to show it has been upgraded
		    this.setDatabaseSchemaVersion(this.getSchemaVersion());
		    
			_db.commitTransaction();
		} catch (Exception ex) {
            Logger.error("DB", ex);
            // Rollback errors are caught and logged separately, so the first failure stays the one
            // reported and no exception reaches the caller.
            try {
                _db.rollbackTransaction();
            } catch (RuntimeException rollbackEx) {
                Logger.error("DB", rollbackEx);
            }
		}
	}
	
		
	/**
	 * Only adds: missing tables are created and missing columns appended, but existing columns are
	 * never dropped or altered, so schema changes to type, default or length do not reach a table
	 * that already has that column.
	 */
	private void upgradeDatabaseSchema() {
        Logger.info("DB", "Database Upgrade - Start");
	    
		// Create the table used for upgrades, if it does not exist
	    if (_schema.getTable("SchemaUpgradeTableLog") != null) { 
            // Created ahead of the table loop, before any logAddTable or logAddColumn call the
            // loop makes.
            _db.execNonQueryRaw(createTableStatement(_schema.getTable("SchemaUpgradeTableLog")));
	    }
	    
		
		// An empty column map means the table is absent from the database; a schema table with no
		// columns and no database table is neither created nor altered.
		for (ITableInfo table : this.getAllTables()) {
            
			// First- Columns could already be in the table
            Map<String, TableInfo> tableColumns = loadDatabaseColumnInfo(table.getTableName());
    
		    // Determine if new tables need to be added
		    if(tableColumns.isEmpty() && !table.getColumns().isEmpty()) {
		        // Table does not exist at all.  Add it and all of the columns
		        _db.execNonQueryRaw(
                    createTableStatement(table.getTableName()));
                logAddTable(table.getTableName());
		        // The new table was built from the full column list, so the column pass is skipped
		        // for it.
		        continue;
		    }                    

			for (IColumnInfo column : table.getColumns()) {

				String columnName = column.getColumnName();
				
				// Check to see if this column is in the table
                TableInfo tInfo = tableColumns.get((columnName.toLowerCase()));
									
				// Lookup uses the lowercased name because loadDatabaseColumnInfo keys its map in
				// lowercase, so a difference only in letter case does not trigger a duplicate ADD
				// COLUMN.
				if (tInfo == null) {
                    //Column is missing from table- Add it				
					Logger.info("DB",
							"Adding Table \"" + table.getTableName() + "\" - Column \""
							+ columnName + "\"");
					
					// Reuses createColumnStatement, so an added column gets the same COLLATE,
					// DEFAULT and CHECK text it would have had in CREATE TABLE.
					String statement = "ALTER TABLE " + table.getTableName() + 
							" ADD COLUMN " + createColumnStatement(column);
                    _db.execNonQueryRaw(statement);
                    logAddColumn(table.getTableName(), columnName);
                }
            }            
		}

		Logger.info("DB", "Database Upgrade - Finish");
	}
    
	private Map<String, TableInfo> loadDatabaseColumnInfo(String tableName) {
	    Map<String, TableInfo> map = new HashMap<String, TableInfo>();
	            
        String statement = "PRAGMA TABLE_INFO(" + tableName + ")";
                
        IQueryResult qResult = _db.execRawQuery(statement);
        
        while (qResult.moveNext()) {
            TableInfo tableInfo = new TableInfo();
            tableInfo.name = qResult.getStringAt("name");
            tableInfo.type = qResult.getStringAt("type");
            tableInfo.notnull = qResult.getIntAt("notnull");
            tableInfo.dflt_value = qResult.getStringAt("dflt_value");
                           
            map.put(tableInfo.name.toLowerCase(), tableInfo);
        }
        qResult.close();
        
	    return map;
	}
	
	
    /**
     * Differs from createTableStatement: the table is named TEMP_ plus the table name, no CHECK is
     * emitted, and NOT NULL is a plain column constraint. Example: Visits with not-null Id integer
     * and Name text gives "CREATE TEMP TABLE IF NOT EXISTS TEMP_Visits ( Id integer NOT NULL ,Name
     * text collate nocase  ) ".
     */
    private static String createMemoryTableStatement(ITableInfo tInfo) {
        StringBuffer mark = new StringBuffer();

        mark.append("CREATE TEMP TABLE IF NOT EXISTS TEMP_" + tInfo.getTableName() + " ( ");

        boolean first = true;

        for (IColumnInfo cInfo : tInfo.getColumns()) {

            if (cInfo.getSQLITEType().compareTo("text") == 0) {

                if (first == false) {
                    mark.append("," + cInfo.getColumnName() + " "
                            + cInfo.getSQLITEType() + " collate nocase ");
                } else {
                    mark.append(cInfo.getColumnName() + " "
                            + cInfo.getSQLITEType() + " collate nocase ");
                    first = false;
                }
            } else {
                if (first == false) {
                    mark.append("," + cInfo.getColumnName() + " "
                            + cInfo.getSQLITEType());

                } else {
                    mark.append(cInfo.getColumnName() + " "
                            + cInfo.getSQLITEType());
                    first = false;
                }

            }

            if ((cInfo.getDefaultValue() != null)
                    && (cInfo.getDefaultValue().length() > 0)) {
                mark.append(" DEFAULT " + cInfo.getDefaultValue());
            }

            if (cInfo.getNotNull()) {
                mark.append(" NOT NULL ");
            }
            
        }
        mark.append(" ) ");
        return mark.toString();
    }

    /**
     * <summary>Builds the create table statements, for copying,
     * for each internal table of the <see cref="ISchema">schema</see>.</summary>
     * @return List[String]
     */
    public  List<String> createTableStatementsForCopy() {
        List<String> createTableStatements = 
        		new ArrayList<String>();                
                
        // The list follows getInternalTables order, unlike the HashMap that createTableStatements
        // returns.
        for (ITableInfo tInfo : _schema.getInternalTables())
        {
        	createTableStatements.add(createTableStatementForCopy(tInfo));
        }

        return createTableStatements;
    }


    /** 
     * <summary>
     * Builds a create table statement for copying.  Date and DateTime columns
     * are written out as text.
     * </summary>
     */ 
    private static String createTableStatementForCopy(ITableInfo tInfo) {
        StringBuffer mark = new StringBuffer();
        mark.append ("CREATE TABLE IF NOT EXISTS " );
        mark.append(tInfo.getTableName());
        
        mark.append('(');
        boolean first = true;
        for (IColumnInfo cInfo : tInfo.getColumns())
        {
            if (first) { first = false; } 
            else 
            {
                mark.append(',');
            }
            
            // Copy tables carry only names and types, with no COLLATE, DEFAULT or CHECK. Example:
            // Visits with Id integer and VisitDate of type Date gives "CREATE TABLE IF NOT EXISTS
            // Visits(Id integer,VisitDate text)".
            if (cInfo.getColumnType() == IColumnInfo.BaseDataType.DateTime)
            {
                // Convert to text		                		                
                mark.append(cInfo.getColumnName()); mark.append(" " ); mark.append("text");
                // Skips the generic append below; the comma for this column was already written,
                // so separators stay correct.
                continue;
            }
            
            if (cInfo.getColumnType() == IColumnInfo.BaseDataType.Date)
            {         
                // Convert to text 		                		                
                mark.append(cInfo.getColumnName()); mark.append(" " ); mark.append("text");
                continue; 
            }
                        		
            mark.append(cInfo.getColumnName()); mark.append(' ' ); mark.append(cInfo.getSQLITEType());                   	 
        }

        mark.append(')');


       return mark.toString();
    }

    /** 
     * <summary>Returns list of drop table statements.</summary>
     */
    public Map<String,String> dropTableStatements() {
    	// Keyed by table name, each statement ending with a trailing space; HashMap order, not
    	// schema order.
    	Map<String,String> statements = new HashMap<String,String>();
                
        for (ITableInfo tInfo : _schema.getInternalTables())
        {
            statements.put(tInfo.getTableName(), 
            		"DROP TABLE IF EXISTS " + tInfo.getTableName() + " ");
        }

        return statements;
    }

    public void createTempTable(IDatabase dbToUse,String tableName) {
        // Grab from Schema
        dbToUse.execNonQueryRaw("DROP TABLE IF EXISTS TEMP_" + tableName);
        dbToUse.execNonQueryRaw(
        	createMemoryTableStatement(_schema.getTable(tableName)));
    }


    /**
     * Order: close the current database, delete its file, open a fresh reference, then create
     * every table in one transaction. Close errors are ignored and delete or open errors only
     * logged, so each later step is still attempted.
     */
    public void recreateDatabase() {       
        try {            
            _db.close();
        } catch (Exception ex) {            
        }


        try {
            String dbPath = this._db.getDatabasePath();
            FileUtils.delete(dbPath);
        } catch (IOException ex) {
            Logger.error("SCHEMA MANAGER", Logger.convertExceptionToString(ex));
        }

        try {
            _db = this.getDatabaseReference();
            _db.open();
        } catch (Exception ex) {
            Logger.error("SCHEMA MANAGER", Logger.convertExceptionToString(ex));
        }

        // All statements are joined with ";\n" into one script for execRawMultiple; their HashMap
        // order does not matter because the generated DDL contains no REFERENCES clause, so no
        // table needs another to exist first.
        StringBuilder sb = new StringBuilder();
        
        for (Map.Entry<String,String> entry : createTableStatements().entrySet()) {
            String statement = entry.getValue();        
            sb.append(statement + ";\n");
        }
        
        this._db.beginTransaction();
        this._db.execRawMultiple(sb.toString());
        this._db.commitTransaction();
    }

    /**
     * Chooses internal or external tables, collects each table's index map plus FTS foreign-key
     * indexes, and runs all of them as one script on useDatabase. A null restrictToTables means
     * every table is processed. The elapsed time is logged in finally, so it is reported even when
     * the script fails.
     */
    public void recreateIndexes(List<String> restrictToTables, IDatabase useDatabase, boolean usePrimaryDatabase) throws Exception {
        
        Map<String,String> indexes = null;
        
        HDateTime startTime = new HDateTime();
        
        List<ITableInfo> allTables = usePrimaryDatabase ? _schema.getInternalTables() : _schema.getExternalDBTables(); 
        
        Logger.info("Beg_Indexing", "Building Indexes for " + (usePrimaryDatabase ? "Main DB" : "External DB"));

        try {
        
            StringBuilder indexesString = new StringBuilder();
        
		    for (ITableInfo table : allTables) {
		    	
		    	// When restricted, skip FTS tables outside the list whose FK tables are all in the list
		    	if (restrictToTables != null && !(Utilities.listContainsIgnoreCase(restrictToTables, table.getTableName()))
		    			&& (table.getFTSSchema() != null)
		    			&& Utilities.itemsNotInList(restrictToTables, table.getFTSSchema().getFKTables()).size() == 0) {
		    		// Only a table meeting every part of the test is skipped; a table outside the
		    		// list with no FTS schema, or whose FK tables are not all listed, is still
		    		// rebuilt.
		    		continue;	    		
		    	}
		    	
		    	indexes = table.getIndexes();

                // FTS foreign-key indexes are merged into this table's map with putAll, so an
                // entry with the same name is replaced by the FTS one.
                if (table.getFTSSchema() != null &&
                        table.getFTSSchema().getFKTables().size() > 0)
                    indexes.putAll(FTSUtilities.getFTSFKTableIndexes(_schema, table.getFTSSchema().getFKTables()));
                
				// A table with no index entries adds nothing to the script.
				if (indexes == null || indexes.size() == 0) {
					continue;
				}
                
				for (Map.Entry<String, String> entry : indexes.entrySet()) {

                    String indexName = entry.getKey();
                    String createIndexStatement = entry.getValue();

                    // Each index is dropped before it is created so a changed definition replaces
                    // the old one. Example: entry IX_Visits_Date gives "DROP INDEX IF EXISTS
                    // IX_Visits_Date;\n" followed by its CREATE INDEX statement and ";\n".
                    indexesString.append("DROP INDEX IF EXISTS ");
                    indexesString.append(indexName);
                    indexesString.append(";\n");
                    indexesString.append(createIndexStatement);
                    indexesString.append(";\n");                    
		    	}	
		    }
		    
		    useDatabase.execRawMultiple(indexesString.toString());
    
        } catch (Exception ex) {
            throw ex;
        } finally {
            HDateTime endTime = new HDateTime();
            // The difference is divided by 1000 with integer division, so any remainder is
            // dropped, e.g. 2999 becomes 2.
            Logger.info("End_Indexing", "Indexing took " + String.valueOf((endTime.getTime() - startTime.getTime()) / 1000) + " seconds");
        }
    }

    public ISchema getSchema()
    {
        return _schema;
    }

    /**
     * <summary>
     * Returns the schema version held by the schema.
     * </summary>
     */
    public int getSchemaVersion()
    {
        return _schema.getSchemaVersion();
    }
    

    
    /** 
     * <summary>
     * Since columns in a table may have a maximum length, 
     * this function checks, for all upload tables, that the length of each item 
     * in those columns does not exceed the allowed length 
     * </summary>
     */

    public boolean checkIncompletePausedUploadTableLengths() {

        // Any RuntimeException from building or running the query is logged and returned as false,
        // the same result as a found length violation.
        try {
            return this.checkIncompletePausedUploadTableLengthsRaw();
        } catch (RuntimeException ex) {
            Logger.error("SchemaManager",
                    ex);
        }
        return false;
    }
    
	/**
	 * Builds one UNION query over the upload sync tables, each SELECT yielding its table name for
	 * rows exceeding a column length; UNION removes duplicates, so each offending table appears
	 * once. Example: Visits with VisitStatus and Notes of length 200 gives "SELECT 'Visits' AS
	 * TableName FROM Visits WHERE VISITSTATUS IN ('U','S') AND (length(Notes) > 200 )".
	 */
	private boolean checkIncompletePausedUploadTableLengthsRaw() {
        StringBuffer sb = new StringBuffer();

        boolean first = true;
        for (ITableInfo table : _schema.getUploadSyncTables()) {

        	if (first) {
        		first = false;
        	}
        	else {
        		sb.append(" UNION \n ");
        	}
        	
            sb.append("SELECT '"); sb.append(table.getTableName()); sb.append("' AS TableName FROM ");
            sb.append(table.getTableName());
            
            sb.append(" WHERE ");

            // Only check visits with status U or S
            for (IColumnInfo column : table.getColumns())
            {
            	// Matched ignoring case, and the break keeps the status filter from being appended
            	// twice.
            	if (column.getColumnName().equalsIgnoreCase("VisitStatus"))
            	{
            		// Restricts the check to rows whose visit status is U or S when the table has
            		// that column. A table with no length rule ends in "0" below, so it finds no row.
            		sb.append("VISITSTATUS IN ('U','S') AND");
            		break;
            	}
            }

            boolean firstLengthCheck = true;
            
            for (IColumnInfo column : table.getColumns()) {
            	if (column.getLength() > 0) {
	            	if (firstLengthCheck) {
	            		sb.append(" (");
	                    firstLengthCheck = false;
	            	} else {
	            		sb.append(" OR ");
	            	}
	            	
	            	sb.append("length(" + column.getColumnName() + ") > " + String.valueOf(column.getLength()) + " ");
                }
            }
            
            sb.append(firstLengthCheck ? " 0" : ")");
        }
        
        String statement = sb.toString();
        
        boolean foundError = false;
        
        IQueryResult result = _db.execRawQuery(statement);
        
        // Each returned row names a table with an over-length value; returning true means no row
        // was found.
        if (result.hasRows()) {
        	foundError = true;
        
	        while (result.moveNext()) {  
                Logger.error("SchemaManager", "Column length too long for table " + result.getStringAt(0));
	        }
        }
        
        result.close();
        
	    return !foundError;
	}

	/** 
	 * <summary>
	 * Starting with a lookup table: 
     *  1) Get all tables that related (non-external)
     *  2) Get all related tables for those tables (recursive) 
	 * </summary>
	 * <param name="tablename"></param>
	 * <returns>A list of tables</returns>
	 */
	 
    public List<String> getAllLinkedLookupTables(String tablename) {
    	
    	// Lowercased because every key and list entry in _foreignKey is lowercase.
    	tablename = tablename.toLowerCase();
    
    	// A non-lookup table gives an empty list, while a lookup table with no links gives a list
    	// holding just itself.
    	if (this._schema.getTable(tablename).
    			getTabletype() != ITableInfo.TableType.LOOKUP) {
    		return new ArrayList<String>();
    	}

    	buildForeignKeys();

        List<String> tablesToSearch = _foreignKey.get(tablename);        
   
        if (tablesToSearch == null) {
            tablesToSearch = new ArrayList<String>();
            tablesToSearch.add(tablename);
            return tablesToSearch;
        }

        // Copied so that tables appended during the walk do not grow the shared adjacency list
        // stored in _foreignKey.
        tablesToSearch = new ArrayList<String>(tablesToSearch);

        final String[] LOOKUP_EXCLUDE_TABLES = 
        	{"ServiceLines", "Disciplines", "ServiceCodes" };
        
        // Don't process ServiceLines, Disciplines or ServiceCodes
        boolean add;    
    	// Breadth-first walk: the size is read on each pass, so appended tables are visited too,
    	// and the contains check keeps every name once, which ends the loop. Excluded tables stay
    	// in the result but are not expanded. Example: a links to b, b to a and servicelines,
    	// servicelines to c gives [b, a, servicelines], and c is never reached.
    	for (int i = 0; i < tablesToSearch.size(); i++) {
    		
    		add = true;
    		
    		String current = tablesToSearch.get(i);
    		
    		for(String str : LOOKUP_EXCLUDE_TABLES) {
    			if (current.equalsIgnoreCase(str)) {
    				add = false;
    				break;
    			}
    		}
    		
    		if(!add) {
    			continue;
    		}
    		
    		
	        List<String> items = _foreignKey.get(current.toLowerCase());
	        
	        if (items == null) {
               Logger.error("DB", "Foreign key table not found: " + current);
	        } else {
		
		        for (String item : items) {
		            if (!tablesToSearch.contains(item)) {
		                tablesToSearch.add(item);
		            }
		        }
	        }
    	}

        // The starting table is added at the end when the walk did not reach it.
        if (!tablesToSearch.contains(tablename)){
            tablesToSearch.add(tablename);
        }

        return tablesToSearch;
    }

    /** 
     * <summary>Build out the foreign keys.</summary>   
     */
    private void buildForeignKeys() {

        // Build out foreign keys
            if(!this._foreignKey.isEmpty())
                return;

            
            // Only renew tables are scanned, so links declared on other tables are absent; the
            // scan runs again on each call while the map is still empty, e.g. when no renew table
            // has a foreign key.
            for (ITableInfo table : _schema.getRenewTables()) {
            	        	
            	for (IColumnInfo column : table.getColumns()) {                   

                    String foreignKey = column.getForeignKey();

                    if (foreignKey == null)
                        continue;

                    ITableInfo foreignTable = this._schema.getTable( foreignKey);

                    if (foreignTable == null) {
                        Logger.error("DB", "Foreign table not found while building: '" + foreignKey + "'");
                        continue;
                    }

                    // Links to EXTERNAL tables are left out, and each kept link is stored in both
                    // directions. Example: a Visits column whose foreign key is Patients gives
                    // visits -> [patients] and patients -> [visits].
                    if (foreignTable.getTabletype() != ITableInfo.TableType.EXTERNAL) {
                        addToForeignKeyMap(table.getTableName(), foreignKey );
                        addToForeignKeyMap(foreignKey , table.getTableName());
                    }
            	}
            }
        }    
    
    /**
     * Both names are lowercased before storing; the list is created on first use and a repeated
     * link is not added twice.
     */
    private void addToForeignKeyMap(String tablename, String foreignkey) {
    	tablename = tablename.toLowerCase();
    	foreignkey = foreignkey.toLowerCase();
    	
    	List<String> items = this._foreignKey.get(tablename);
    	
    	if (items == null) {
    		items = new ArrayList<String>();
    		this._foreignKey.put(tablename, items);
    	}

        if (!items.contains(foreignkey)) {
            items.add(foreignkey);
        }
    }    
    
    public ITableInfo GetTableInfo(String tableName) {
    	// Delegates straight to the schema, without the empty-name check that findTable makes.
    	return _schema.GetTableInfo(tableName);
    }

    
    public abstract int getDatabaseSchemaVersion();
    public abstract String getProgramVersionWithEnvironment();       
    public abstract String getLastProgramVersion(); 
    public abstract void logAddTable(String tableName);    
    public abstract void logAddColumn(String tableName, String columnName); 
    public abstract void setDatabaseSchemaVersion(int version);
    
    /**
     * Called by recreateDatabase after the old file is deleted; the returned database is opened
     * there and becomes _db.
     */
    protected abstract IDatabase getDatabaseReference() throws IOException ;
    
    // -- Inner class
    class TableInfo {
        public String name;
        public String type;
        public String dflt_value;
        public Integer notnull;
        
    @Override
    public boolean equals(Object other) { return this.name.equals(other); }
    }
}
