package com.zenlano.android.db.sqlite;

import android.database.Cursor;
import android.os.StatFs;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISchema;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;

/**
 * SQL Cipher database wrapper
 */
public class Database implements IDatabase {
    private static final String LOG_TAG = "Database";
 
    /** How long (in millis) before we should consider a query 'long running' */
    private static final long LONG_QUERY_TIMEOUT = 30 * 1000;

    private final String _path;
    private String _password;
    private SQLiteDatabase _db;
    private final ISchema _schema;
    private final IApplication _app;
    private final Object _beginTransLock = new Object();
    private final Object _commitTransLock = new Object();
    private final Object _rollBackTransLock = new Object();
    private boolean _checkIfDBIOisAllowed = true;
    private boolean _inTransaction = false;
    private boolean _useLegacyTransaction = true;

    private static final String SQL_LOG_INSERT = "INSERT INTO SQLScripts (timestamp,sqlText,lengthInMillis,error) " +
                                                 "VALUES (@timestamp,@sqlText,@length,@error)";

    /**
     * Database constructor
     * @param sDatabaseFile        database full path filename
     * @param sPassword            database password
     * @param iSchema              schema mapping for data types
     * @param iApp                 external configurable application methods
     */
    public Database(final String sDatabaseFile, final String sPassword, final ISchema iSchema, final IApplication iApp) {
        _path = sDatabaseFile;
        _password = sPassword;
        _schema = iSchema;
        _app = iApp;
    }

    @Override
    public synchronized String version() {
        final Cursor cursor = _db.rawQuery("SELECT 'SQLite '||sqlite_version() AS version", null);
        String version = "Unknown";
        final boolean read = cursor.moveToNext();
        
        if(read) {
            version = cursor.getString(0);
        }
        
        cursor.close();
        return version;
    }

    @Override
    public synchronized IQuery createQuery(final String sSQL) {
        return new Query(sSQL);        
    }
    
    @Override
    public void beginTransaction() {
        beginTransaction(true);
    }

    @Override
    public void beginTransaction(boolean legacyMode) {
        // The begin, commit and rollback paths each lock a different object, so they do not
        // exclude one another; only one thread at a time can start a transaction.
        synchronized (_beginTransLock) {
            // The mode chosen here also decides how the next commit, rollback and inTransaction()
            // behave, so a begin and its commit must use the same mode.
            _useLegacyTransaction = legacyMode;
            if (_useLegacyTransaction) {
                // The flag is set before the statement runs, so if BEGIN throws, inTransaction()
                // still reports true until a commit or rollback clears it.
                _inTransaction = true;
                _db.execSQL("BEGIN TRANSACTION");
            } else {
                _db.beginTransaction();
            }
        }
    }

    @Override
    public void commitTransaction() {
        synchronized (_commitTransLock) {
            if (_useLegacyTransaction) {
                if (!_inTransaction) {
                    Logger.warning("DB", "Trying to commit a transaction but _inTransaction is false!");
                }
                // The flag is cleared before COMMIT runs, so if COMMIT throws, inTransaction()
                // reports false even though SQLite may still hold the transaction open.
                _inTransaction = false;
                _db.execSQL("COMMIT TRANSACTION");
            } else {
                // In non-legacy mode the transaction is marked successful and then ended; ending
                // it without that mark, as in rollbackTransaction, discards the changes.
                _db.setTransactionSuccessful();
                _db.endTransaction();
            }
        }
    }

    @Override
    public void rollbackTransaction() {
        synchronized (_rollBackTransLock) {
            if (_useLegacyTransaction) {
                if (!_inTransaction) {
                    Logger.warning("DB", "Trying to rollback a transaction but _inTransaction is false!");
                }
                _inTransaction = false;
                _db.execSQL("ROLLBACK TRANSACTION");
            } else {
                _db.endTransaction();
            }
            Logger.info("DB", "ROLLBACK");
        }
    }

    /**
     * Starts a named savepoint.
     * */
    public synchronized void beginTransaction(final String sSavePoint) {
        // Savepoints share the single _inTransaction flag with legacy transactions, so releasing
        // any savepoint sets the flag to false, even when an outer transaction is still open.
        _inTransaction = true;

        // The name is concatenated as is, so it must be a valid SQL identifier.
        _db.execSQL("SAVEPOINT " + sSavePoint);
    }

    /**
     * Releases a named savepoint.
     * */
    public synchronized void commitTransaction(final String sSavePoint) {
        if (!_inTransaction) {
            Logger.warning("DB", "Trying to commit a transaction but _inTransaction is false!");
        }
        _inTransaction = false;

        _db.execSQL("RELEASE SAVEPOINT " + sSavePoint);
    }

    /**
     * Rolls back to a named savepoint.
     * */
    public synchronized void rollbackTransaction(final String sSavePoint) {
        if (!_inTransaction) {
            Logger.warning("DB", "Trying to rollback a transaction but _inTransaction is false!");
        }
        _inTransaction = false;

        _db.execSQL("ROLLBACK TRANSACTION TO SAVEPOINT " + sSavePoint);
        Logger.info("DB", "ROLLBACK - " + sSavePoint);
    }

    @Override
    public synchronized void execNonQueryRaw(final String sSql) {
        final long startTime = System.currentTimeMillis();
        String sError = null;

        try {
            _db.execSQL(sSql);
        } catch (RuntimeException e) {
            sError = Logger.convertExceptionToString(e);
            throw e;
        } finally {
            checkForLongQuery(startTime, sSql, null, sError);
        }
    }

    @Override
    public synchronized IQueryResult execRawQuery(final String sSql) {
        final long startTime = System.currentTimeMillis();
        String sError = null;
        Result results = null;

        try {
            final net.sqlcipher.Cursor cursor = _db.rawQuery(sSql, null);

            results = new Result(cursor, _schema);
            // Calling hasRows() here runs the query, so SQL errors surface inside this try and are
            // logged with their timing instead of surfacing later at the caller.
            results.hasRows(); // dont actually return this object, this is the same logic as if execQuery gets called.

        } catch (RuntimeException e) {
            sError = Logger.convertExceptionToString(e);
            throw e;
        } finally {
            checkForLongQuery(startTime, sSql, null, sError);
        }

        return results;
    }

    /**
     * Executes an SQL statement
     *
     * @param q
     *            query to execute
     *            
     * @exception SQLException
     *            thrown if a SQL error occurs
     *            
     * @return result set of the statement
     */
    @Override
    public synchronized IQueryResult execQuery(final IQuery q) {
        final Query query = (Query) q;
        final long startTime = System.currentTimeMillis();
        String sError = null;
        Result results = null;
        net.sqlcipher.Cursor cursor = null;
        boolean succeeded = false;
        
        try {
            // List parameters are expanded before the parameter array is built, so the
            // placeholders in the SQL and the array stay in the same order.
            query.insertListParameters();
            cursor = _db.rawQuery(query.getSQL(), query.createOrderedParameterList());
            results = new Result(cursor, _schema);
            results.hasRows(); // dont actually return this object, this is the same logic as if execRawQuery gets called.
            succeeded = true;
            
        } catch (RuntimeException e) {
            sError = Logger.convertExceptionToString(e);
            throw e;
        } finally {
            // On failure the Result is closed when it exists, which also releases its cursor;
            // otherwise only the raw cursor is closed. On success both stay open for the caller to
            // close.
            if (!succeeded) {
                // release whatever was opened before the failure
                if (results == null) {
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    results.close();
                }
            }
            // Runs on both success and failure, so slow failing queries are still reported; the
            // error text is passed along when there was one.
            checkForLongQuery(startTime, query.getSQL(), query.getParameters(), sError);
        }

        return results;
    }

    /**
     * Executes an SQL statement; returns a raw cursor.
     * This is an eventual duplication of execQuery.
     * 
     * @param q
     * @return raw cursor pointed at the data
     */
    @Override
    public synchronized Cursor execQueryGetCursor(final IQuery q) {
        final Query query = (Query) q;
        query.insertListParameters();
        // No timing and no cleanup happen here; the caller owns the cursor and must close it.
        return _db.rawQuery(query.getSQL(), query.createOrderedParameterList());
    }

    /**
     * Executes an SQL statement the same way as execQuery.
     * 
     * @param q
     * @return result set of the statement
     */
    @Override
    public synchronized IQueryResult execQueryOnUIThread(final IQuery q) {
        return execQuery(q);
    }

    @Override
    public synchronized void execNonQuery(final IQuery q) {
        final Query query = (Query) q;
        final long startTime = System.currentTimeMillis();
        String sError = null;

        try {
            query.insertListParameters();
            _db.execSQL(query.getSQL(), query.createOrderedParameterList());
            
        } catch (RuntimeException e) {
            sError = Logger.convertExceptionToString(e);
            throw e;
        } finally {
            checkForLongQuery(startTime, query.getSQL(), query.getParameters(), sError);
        }
    }
    
    @Override
    public synchronized long execInsert(final IQuery q) {
        final Query query = (Query) q;
        final long startTime = System.currentTimeMillis();
        long lastInsertedRowId = -1;
        String sError = null;

        try {
            query.insertListParameters();
            _db.execSQL(query.getSQL(), query.createOrderedParameterList());

            // read the rowid of the insert just done on this connection
            final net.sqlcipher.Cursor cursor = _db.rawQuery("select last_insert_rowid()", new String[] {});
            cursor.moveToFirst();
            lastInsertedRowId = cursor.getLong(0);
            cursor.close();

        } catch (RuntimeException e) {
            sError = Logger.convertExceptionToString(e);
            throw e;
        } finally {
            checkForLongQuery(startTime, query.getSQL(), query.getParameters(), sError);
        }
        // The rowid is narrowed to int before being widened back to long; for example a rowid of
        // 3000000000 does not come back unchanged. Stays -1 only if the read itself never ran.
        return (int) lastInsertedRowId;
    }

    /**
     * Executes multiple SQL statements, separated by SQL semi-colons (;)
     *
     * @param sSQL
     *            - statements to execute
     *            
     * @exception SQLException
     *            thrown if a SQL error occurs
     */
    @Override
    public synchronized void execRawMultiple(final String sSQL) {
        // rawExecSQL takes no bind arguments and runs the whole string, so every statement
        // separated by ';' is executed.
        _db.rawExecSQL(sSQL);
    }

    /**
     * Returns database file filename
     * 
     * @return filename
     */
    @Override
    public synchronized String getDatabasePath() {
        // Returns null when the database was never opened or both open attempts failed.
        return _db == null ? null : _db.getPath();
    }
    
    @Override
    public synchronized void close() {
        if (_db != null) {
            try {
                if (_db.isOpen()) {
                    _db.close();
                }
            } catch (Exception ex) {
                Logger.warning("DB", ex);
            }
        }
    }

    @Override
    public synchronized boolean isOpen() {
        try {
            // A null _db throws here and is caught, so this returns false when there is no handle
            // at all.
            return _db.isOpen();
        } catch (Exception ex) {
            Logger.warning("DB", ex);
        }
        return false;
    }

    @Override
    public void open(final String sPassword) {
        _password = sPassword;
        open();
    }    
    
    @Override
    public synchronized void open() {
        // Any handle already open is closed first, so calling open twice does not leave two
        // connections on the same file.
        close();

        try {
            _db = SQLiteDatabase.openDatabase(_path, _password, null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            initializePragma();
        } catch (SQLiteException exSqlCipher) {
            Logger.warning(LOG_TAG, "Database could not be opened", exSqlCipher);
            // If the plain open throws, the file is opened once more with a hook that runs
            // cipher_migrate after the key is applied; that call returns null instead of throwing
            // when the second open also fails, so _db can be left null here.
            _db = migrateFromSqlCipher3to4(_path, _password);
            initializePragma();
        }
    }

    /**
     * Get SQLiteDatabaseHook for migrating from SQLCipher 3 to 4
     * 
     * @param name The database's name
     * @return SQLiteDatabaseHook
     */
    private static SQLiteDatabaseHook getDatabaseMigration3to4Hook(final String name) {
        return new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteDatabase database) {
                // NOP
            }

            @Override
            public void postKey(SQLiteDatabase database) {
                // Runs inside the open, after the key is set and before the handle is returned, so
                // the migration finishes before any query reaches the database.
                long start = System.currentTimeMillis();
                boolean success = false;
                Cursor cursor = database.rawQuery("PRAGMA cipher_migrate", null);
                try {
                    if (cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        String result = cursor.getString(0);
                        // Only a single result row whose value is "0" counts as success; no row or
                        // any other value is logged as migrationOccurred=false, and the open still
                        // goes on.
                        success = "0".equals(result);
                        Logger.info(LOG_TAG, name + " migration result code: " + result);
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    Logger.info(LOG_TAG, String.format(Locale.US, "%s migrationOccurred=%b, elapsedTime=%d",
                            name, success, elapsed));
                } finally {
                    // The cursor is closed even if reading the result throws, so the open is not
                    // left with a live statement.
                    cursor.close();
                }
            }
        };
    }

    /**
     * Opens the database file with a hook that migrates it from SQLCipher 3 to 4.
     *
     * @param path The database file
     * @param password The password
     * @return SQLiteDatabase, or null if it could not be opened
     */
    private SQLiteDatabase migrateFromSqlCipher3to4(final String path, final String password) {
        final File theDb = new File(path);
        final String name = theDb.getName();

        SQLiteDatabase db = null;
        try {
            final SQLiteDatabaseHook migrationHook = getDatabaseMigration3to4Hook(name);
            db = SQLiteDatabase.openDatabase(path, password, null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS,
                    migrationHook);
        } catch (SQLiteException exSqlCipher) {
            Logger.warning(LOG_TAG, "Database " + name + " could not be opened");
        }
        return db;
    }

    /**
     * Turns off secure deletion and cipher memory security on the open database.
     */
    private void initializePragma() {
        // Guards the case where the migration open also failed and _db is null.
        if (_db != null) {
            // Disable secure deletion
            execRawMultiple("PRAGMA secure_delete = 0");

            // Disable cipher memory security
            execRawMultiple("PRAGMA cipher_memory_security = OFF");
        }
    }

    @Override
    public synchronized boolean isEncrypted() {
        // A null or empty password means the file was opened without a key.
        return _password != null && _password.length() != 0;
    }
    
    @Override
    public synchronized boolean isValid() {
        IQuery q = createQuery("SELECT 1 FROM sqlite_master WHERE name=@tableName AND type='table' LIMIT 1");
        q.addParameter("@tableName", "DBVariables");

        final Query query = (Query) q;

        Result results = null;
        net.sqlcipher.Cursor cursor = null;
        boolean valid = false;
                
        try {
            query.insertListParameters();
            cursor = _db.rawQuery(query.getSQL(), query.createOrderedParameterList());
            results = new Result(cursor, _schema);
            // Only the presence of a DBVariables table is tested; any exception, such as a closed
            // or unreadable database, makes this return false rather than throw.
            valid = results.hasRows(); // dont actually return this object, this is the same logic as if execRawQuery gets called.
            
        } catch (RuntimeException ex) {
            if (results == null) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } else {
                results.close();
                results = null;
            }
            // table wasn't found possibly?
            valid = false;
        } finally {
            // Runs after the catch block as well; the catch sets the references to null, so
            // nothing is closed twice.
            if (results == null) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } else {
                results.close();
                results = null;
            }
        }
        
        return valid;
    }

    @Override
    public synchronized Integer execIntScalar(final IQuery q)
    {
    	Integer iRes = null;
    	
    	IQueryResult qr = null;
    	try {
	    	qr = execSingleResult(q);
	    	if(qr.hasRows())
	    		iRes = qr.getIntAt(0);
    	} finally {
    		if(qr != null)
    			qr.close();
    	}
    	
    	return iRes;
    }

    @Override
    public synchronized String execStringScalar(final IQuery q)
    {
    	String sRes = null;
    	
    	IQueryResult qr = null;
    	try {
    		qr = execSingleResult(q);
    		if(qr.hasRows())
    			sRes = qr.getStringAt(0);
    	} finally {
    		if(qr != null)
    			qr.close();
    	}
    	
    	return sRes;
    }

    /**
     * Attempts to execute a single "limit 1" version of the query.  If the query does
     * not contain the "limit" keyword in it, one is appended to the end.
     * 
     * Be sure to call <code>.close()</code> on the returned IQueryResult!!!
     * 
     * @param q
     * @return
     */
    @Override
    public synchronized IQueryResult execSingleResult(final IQuery q) {
        final Query query = (Query) q;
     
        // The check is case sensitive and matches anywhere in the text, so a lowercase "limit", or
        // LIMIT inside a subquery or a column name, stops the clause from being appended. This
        // also changes the SQL stored in the caller's query.
        if(!query.getSQL().contains("LIMIT")) {
            query.setSQL(query.getSQL() + " LIMIT 1");
        }

        IQueryResult r = null;
        
        try {
            r = execQuery(q);
            // The result is already moved to its first row when returned, so callers read column
            // values directly instead of calling moveNext first.
            r.moveNext();
        } catch (Throwable e) {
            // Closed only on failure; on success the caller must close the result.
            if(r != null) {
                r.close();
            }
            throw e;
        }

        return r;
    }
    
    @Override
    public synchronized IQueryResult execSingleResultRaw(final String sSql) {
        String sql = sSql;
        
        if(!sql.contains("LIMIT")) {
            sql += " LIMIT 1";
        }

        IQueryResult r = null;
        
        try {
            r = execRawQuery(sql);
            r.moveNext();
        } catch (Throwable e) {
            if(r != null) {
                r.close();
            }
            throw e;
        }

        return r;
    }

    /**
     * Checks if a query takes too long.
     * 
     * If it does, logs a warning.
     * 
     * @param startTime
     * @param query
     * @param parameters
     * @param sError
     */
    private void checkForLongQuery(final long startTime, final String query, Map<String, String> parameters, final String sError) {
        final long delta = System.currentTimeMillis() - startTime;
        performanceTracking(delta, query, sError, parameters);
    }

    /**
     * Only the elapsed time is used here; a query is logged when it takes more than 30000 ms, and
     * one that took exactly 30000 ms is not.
     */
    private void performanceTracking(final long delta, final String query, final String sError, Map<String, String> parameters) {
        if (delta > LONG_QUERY_TIMEOUT) {
            Logger.warning("LONG QUERY", query + " took " + delta + " milliseconds");
        }
    }

    private void addToSqlScripts(final long delta, String query, final String sError, Map<String, String> parameters) {
        // Returns early when no handle is held.
        if (_db == null) {
            // db may be closed by this time.  get out of here.
            return;
        }

        query = substituteParametersForDebugging(query, parameters);
        final HDateTime now = new HDateTime();

        Cursor cursor = null;
        try {
            //  We need to make sure the table exists. 
            cursor = _db.rawQuery("SELECT 1 FROM sqlite_master WHERE name='SQLScripts' AND type='table' LIMIT 1", new String[0]);
            if (cursor.getCount() > 0) {
                final Object[] values = {now.getDatabaseString(), query, delta, (sError == null ? "" : sError)};
                _db.execSQL(SQL_LOG_INSERT, values);
            }
        } catch (Exception ex) {
            Logger.info("DB", Logger.convertExceptionToString(ex));
        } finally {
            if (cursor != null) {
                cursor.close();
            } 
        }
    }

    private String substituteParametersForDebugging(String query, final Map<String, String> parameters) {
        if (parameters == null) {
            // nothing to do
            return query;
        }

        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String value = entry.getValue();
            // Values that parse as HDateTime are shown as their number followed by the original
            // text in a comment, so the substituted query still runs and stays readable.
            final Long l = value == null ? null : HDateTime.parse(value);
            if (l != null) {
                value = l + " /* " + value + " */";
            }

            // Plain text replace: a key that is a prefix of another key, such as @id and @idx,
            // also changes part of the longer one, so entry order affects the output.
            query = query.replace(entry.getKey(), value == null ? "NULL" : value);
        }
        
        return query;
    }

    /**
     * Returns whether or not a table contains a particular column name.
     * 
     * @param tableName
     * @param columnName
     * @return true or false
     */
    @Override
    public synchronized boolean columnExists(final String tableName, final String columnName) {

        final IQueryResult result = execRawQuery("PRAGMA table_info(" + tableName + ")");
        boolean exists = false;
        while (result.moveNext()) {
            final String existingColumnName = result.getStringAt(1);
            // Column 1 of table_info holds the column name; matching ignores case, as SQLite does
            // for identifiers.
            if (existingColumnName.equalsIgnoreCase(columnName)) {
                exists = true;
                break;
            }
        }
        // Not reached if moveNext or getStringAt throws, so the result is only closed on the
        // normal path.
        result.close();
        return exists;
    }

    @Override
    public synchronized boolean tableExists(final String tableName) {

        final IQuery query = createQuery("SELECT 1 FROM sqlite_master where name=@tableName AND type='table'");
        query.addParameter("@tableName", tableName);
        
        final String value = execStringScalar(query);

        return value != null ? true : false;
    }

    /**
     * Returns true if the quick check reports no errors other than constraint failures.
     * 
     * @return true and false
     */
    @Override
    public synchronized boolean runDBIntegrityCheck() {
        // Rows mentioning constraint failures are filtered out in SQL, so only other problems or
        // the single "ok" row are left.
        final IQuery query = createQuery("SELECT quick_check FROM PRAGMA_QUICK_CHECK() WHERE quick_check NOT LIKE '%constraint failed%'");
        IQueryResult result = execQuery(query);

        try {
            // Only constraint failures were reported, which are ignored
            if (result.getRowCount() == 0) {
                return true;
            }

            // More than one remaining row means more than one problem, which falls through to
            // false.
            if (result.moveNext() && result.getRowCount() == 1) {
                final String qcResult = result.getStringAt(0);

                if (!"ok".equalsIgnoreCase(qcResult)) {
                    Logger.warning(LOG_TAG, qcResult);
                    return false;
                } else {
                    return true;
                }
            }
        } finally {
            result.close();
        }

        return false;
    }

    /**
     * Loops through all tables and reads the first row of each, to check that the
     * database pages being used can be accessed. This is quicker than
     * runDBIntegrityCheck, but it does not check foreign keys or the validity of
     * the entries in the database.
     * 
     * @return true and false
     */
    
    @Override
    public synchronized boolean runDBIntegrityCheckFast() {
        boolean isDBIntegrityCheckSuccessful = true;
        // Only open and commit a transaction here when the caller has none open.
        final boolean ownTransaction = !inTransaction();

        try {

            final List<String> allTableNames = new ArrayList<String>();
            
            //ensure this table finishes in memory
            if (ownTransaction) {
                beginTransaction();
            }

            final IQuery query = createQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name");
            final IQueryResult result = execQuery(query);

            while (result.moveNext()) {
                final String currentTable = result.getStringAt(0);
                // Null or empty names are skipped, because they would produce an invalid SELECT.
                if (currentTable != null && currentTable.length() > 0) {
                    allTableNames.add(currentTable);
                }
            }
            result.close();
            
            for (final String currentTable : allTableNames) {
                // execSingleResult appends LIMIT 1 and moves to the first row, so each table costs
                // one page read, and a read error throws into the catch below.
                final IQueryResult tempResult = execSingleResult(createQuery("SELECT * FROM " + currentTable));
                tempResult.close();
            }

        } catch (Exception ex) {
            Logger.error("DBIntegrityCheckFast", ex);
            isDBIntegrityCheckSuccessful = false;
        } finally {
            if (ownTransaction) {
                commitTransaction();
            }
        }

        return isDBIntegrityCheckSuccessful;
    }

    /**
     * Vacuums the database
     *
     * @return true if vacuum was successful, false otherwise
     */
    @Override
    public synchronized boolean vacuum() {
        final StatFs stats = new StatFs(getDatabasePath());
        final long availableBlocks = stats.getAvailableBlocksLong();
        final long blockSize = stats.getBlockSizeLong();
        // Block count times block size gives free bytes, not KBs. For example 1000 blocks of 4096
        // bytes is 4096000, logged below as 4000.
        final long availableKBs = availableBlocks * blockSize;

        final long file = new File(getDatabasePath()).length();

        final boolean vacuum;
        // A negative reading counts as unknown and the vacuum goes ahead anyway.
        if (availableKBs < 0) {
            Logger.warning("Database", "Could not determine if we have enough free space: " + (availableKBs / 1024));
            vacuum = true;
        } else if (file < 0) {
            Logger.warning("Database", "Could not determine database size: " + (file / 1024));
            vacuum = true;
        } else {
            // VACUUM rebuilds the database into a temporary copy, so it only runs when the free
            // space is larger than the current file size.
            vacuum = file < availableKBs ? true : false;
        }

        if (!vacuum) {
            Logger.warning("DB", "Vacuuming was not done because there are only " + (availableKBs / 1024) + " KBs free.");
            return false;
        }

        final long startTime = System.currentTimeMillis();

        try {
            // Only SQLiteException is caught; other runtime exceptions from VACUUM reach the
            // caller.
            _db.rawExecSQL("VACUUM");
        } catch (SQLiteException ex) {
            Logger.warning("DB", ex);
            return false;
        }

        Logger.info("DB", "Vacuuming took " + (System.currentTimeMillis() - startTime) / 1000 + " seconds");

        return true;
    }

    @Override
    public boolean inTransaction() {
        if (_useLegacyTransaction) {
            return _inTransaction;
        } else {
            // In non-legacy mode the state comes from the connection, so it stays correct for
            // nested calls and failed commits.
            return _db.inTransaction();
        }
    }

    /**
     * Sets the PRAGMA to make sure that CHECK constraints are enabled.
     */
    @Override
    public void enableCheckConstraints() {
        if (_db != null) {
            try {
                _db.execSQL("PRAGMA ignore_check_constraints=FALSE");
            } catch (Exception ex) {
                Logger.warning("DB", ex);
            }
        }
        
    }

    /**
     * Sets the PRAGMA to make sure that CHECK constraints are disabled.
     * This will NOT prevent data from violating the CHECK constraint, it
     * will allow an INSERT or UPDATE statement to be evaluated even though
     * the CHECK constraint did not evaluate to true.
     */
    @Override
    public void disableCheckConstraints() {
        if (_db != null) {
            try {
                _db.execSQL("PRAGMA ignore_check_constraints=TRUE");
            } catch (Exception ex) {
                Logger.warning("DB", ex);
            }
        }
    }

    /**
     * Attaches the specified database to the existing database connection. The key is
     * applied when attaching the database.
     */    
    @Override
    public void attachDatabase(final IDatabase db, final String tempDatabaseName, final String key) {                  
        if (_db != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("ATTACH DATABASE ");
            // Each value is wrapped in single quotes, with quotes inside it doubled, so paths,
            // aliases and keys containing apostrophes stay one literal.
            sql.append("'").append(escapeLiteral(db.getDatabasePath())).append("'");
            sql.append(" AS ").append("'").append(escapeLiteral(tempDatabaseName)).append("'");
            // The KEY clause applies the given key to the attached file; failures are only logged,
            // so the caller is not told whether the attach took place.
            sql.append(" KEY ").append("'").append(escapeLiteral(key)).append("'");

            try {
                _db.execSQL(sql.toString());
            } catch (Exception ex) {
                Logger.warning("DB", ex);
            }
        }
    }
    
    /**
     * Detaches an existing database from the database connection
     * @param databaseName
     */
    @Override
    public void detachDatabase(final String databaseName) {
        if (_db != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("DETACH DATABASE ");
            sql.append("'").append(escapeLiteral(databaseName)).append("'");
            try {
                _db.execSQL(sql.toString());
            } catch (Exception ex) {
                Logger.warning("DB", ex);
            }
        }
    }

    /** Doubles single quotes so the value can sit inside an SQL string literal. */
    private static String escapeLiteral(final String value) {
        // A null value stays null, which is appended as the text "null".
        return value == null ? null : value.replace("'", "''");
    }
}
