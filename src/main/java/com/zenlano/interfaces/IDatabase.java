package com.zenlano.interfaces;

import android.database.Cursor;

public interface IDatabase {
    void open();
    /**
     * Opens an encrypted database with the given password; open() takes no password.
     */
    void open(String dbPassword);
    void close();
    boolean isOpen();
    String version();
    String execStringScalar(IQuery query);
    Integer execIntScalar(IQuery query);
    /**
     * Returns the id of the inserted row.
     */
    long execInsert(IQuery query);
    void execNonQuery(IQuery query);
    void execNonQueryRaw(String rawQuery);
    IQueryResult execQuery(IQuery query);
    /**
     * The caller owns the returned cursor and must close it.
     */
    Cursor execQueryGetCursor(IQuery query);

    /**
     * Executes a query on the UI thread.
     *
     * @param query The query to execute on the UI thread
     * @return The result of the query
     */
    IQueryResult execQueryOnUIThread(IQuery query);

    /**
     * Executes multiple statements supplied in one raw string. Use this method with caution.
     */
    void execRawMultiple(String query);

    boolean tableExists(String tableName);
    boolean columnExists(String tableName, String columnName);
    IQueryResult execRawQuery(String s);
    IQuery createQuery(String spQueryMonthlyCalendarEntries);
    void disableCheckConstraints();
    void enableCheckConstraints();
    /**
     * Makes the backup database reachable under schema so queries can copy between the two.
     */
    void attachDatabase(IDatabase backup, String schema, String password);
    void detachDatabase(String backup);
    void beginTransaction();

    /**
     * When rethrowException is true, errors inside the transaction are thrown back to the caller.
     */
    void beginTransaction(boolean rethrowException);
    void commitTransaction();
    void rollbackTransaction();
    /**
     * Checked before starting a new transaction, since nested begins are not shown here.
     */
    boolean inTransaction();
    boolean isEncrypted();
    boolean runDBIntegrityCheck();
    /**
     * A quicker check than runDBIntegrityCheck, which is the full check.
     */
    boolean runDBIntegrityCheckFast();
    /**
     * Rebuilds the file to reclaim space; returns false on failure.
     */
    boolean vacuum();
    boolean isValid();
    IQueryResult execSingleResult(IQuery query);
    IQueryResult execSingleResultRaw(String query);
    String getDatabasePath();
}
