/*
 * Stand-in for SQLCipher (net.sqlcipher): not the real library; does not encrypt.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
