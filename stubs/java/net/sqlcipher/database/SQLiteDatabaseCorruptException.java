/*
 * Stand-in for SQLCipher (net.sqlcipher): not the real library; does not encrypt.
 */
package net.sqlcipher.database;

public class SQLiteDatabaseCorruptException extends SQLiteException {
    public SQLiteDatabaseCorruptException(String error, Throwable cause) {
        super(error, cause);
    }
}
