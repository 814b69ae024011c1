/*
 * Stand-in for SQLCipher (net.sqlcipher): not the real library; does not encrypt.
 * Called around the (here absent) keying of a database being opened.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
