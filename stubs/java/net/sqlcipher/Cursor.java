/*
 * Stand-in for SQLCipher (net.sqlcipher): not the real library; does not encrypt.
 * The cursor type that SQLiteDatabase.rawQuery returns; it is Android's own Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
