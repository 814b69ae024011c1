/*
 * Stand-in for SQLCipher (net.sqlcipher): not the real library; does not encrypt.
 * The password is accepted and ignored: the file is a plain SQLite database. All work is handed
 * on to android.database.sqlite.SQLiteDatabase (Robolectric's real SQLite at test time), save that
 * BEGIN, COMMIT and ROLLBACK run as SQL stay the connection's, as in SQLite (see execSQL).
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;
    public static final int NO_LOCALIZED_COLLATORS = android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS;

    /** Only null is ever passed; kept for the signature of openDatabase. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase _db;

    /** The savepoint that stands for a transaction begun as SQL. */
    private static final String AS_SQL = "begun_as_sql";

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        _db = db;
    }

    /** Nothing to load: Android's SQLite is used. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return openDatabase(path, password, factory, flags, null);
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
                                              SQLiteDatabaseHook hook) {
        try {
            SQLiteDatabase db = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
            if (hook != null) {
                // preKey and postKey run one right after the other with nothing keyed between
                // them, whereas SQLCipher applies the password between the two calls.
                hook.preKey(db);
                hook.postKey(db);
            }
            return db;
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    /** Runs a query; arguments are bound with their own types (Long, Double, String, byte[], null). */
    public net.sqlcipher.Cursor rawQuery(String sql, final Object[] args) {
        try {
            android.database.Cursor c = _db.rawQueryWithFactory((db, driver, table, query) -> {
                if (args != null)
                    for (int i = 0; i < args.length; i++)
                        DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
                return new SQLiteCursor(driver, table, query);
            }, sql, null, null);
            return new Cursor(c);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    /**
     * SQLite runs a BEGIN, COMMIT or ROLLBACK given as SQL on the connection: a deferred transaction
     * that the statements of every thread join. Android's execSQL would bind it to the calling
     * thread's session as an exclusive transaction, which holds the connection (other threads' writes
     * wait until it ends) and locks the attached databases. A savepoint begun outside a transaction is
     * SQLite's deferred transaction, and Android leaves savepoints to SQLite.
     */
    public void execSQL(String sql) {
        try {
            int type = _db.inTransaction() ? DatabaseUtils.STATEMENT_OTHER : DatabaseUtils.getSqlStatementType(sql);
            if (type == DatabaseUtils.STATEMENT_BEGIN) {
                _db.execSQL("SAVEPOINT " + AS_SQL);
            } else if (type == DatabaseUtils.STATEMENT_COMMIT) {
                _db.execSQL("RELEASE " + AS_SQL);
            } else if (type == DatabaseUtils.STATEMENT_ABORT) {
                _db.execSQL("ROLLBACK TO " + AS_SQL);
                _db.execSQL("RELEASE " + AS_SQL);
            } else {
                _db.execSQL(sql);
            }
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void execSQL(String sql, Object[] args) {
        try {
            _db.execSQL(sql, args);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    /** Runs every statement of a script separated by semicolons, like sqlite3_exec. */
    public void rawExecSQL(String sql) {
        for (String statement : splitStatements(sql)) {
            String head = statement.toUpperCase(Locale.ROOT);
            if (head.startsWith("PRAGMA") || head.startsWith("SELECT")) {
                // Statements that return rows cannot go through execSQL.
                android.database.Cursor c = rawQuery(statement, null);
                c.moveToFirst();
                c.close();
            } else {
                execSQL(statement);
            }
        }
    }

    private static List<String> splitStatements(String sql) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        // Only single and double quotes keep a semicolon inside a statement here; a semicolon in a
        // comment, a trigger body or a bracketed name splits the statement, which sqlite3_exec
        // does not do.
        for (char ch : sql.toCharArray()) {
            if (quote != 0) {
                if (ch == quote) quote = 0;
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
            } else if (ch == ';') {
                addStatement(statements, current);
                continue;
            }
            current.append(ch);
        }
        addStatement(statements, current);
        return statements;
    }

    private static void addStatement(List<String> statements, StringBuilder current) {
        String statement = current.toString().trim();
        if (!statement.isEmpty()) statements.add(statement);
        current.setLength(0);
    }

    public void beginTransaction() {
        _db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        _db.setTransactionSuccessful();
    }

    public void endTransaction() {
        _db.endTransaction();
    }

    public boolean inTransaction() {
        return _db.inTransaction();
    }

    public boolean isOpen() {
        return _db.isOpen();
    }

    public void close() {
        _db.close();
    }

    public String getPath() {
        return _db.getPath();
    }

    private static SQLiteException translate(android.database.sqlite.SQLiteException e) {
        if (e instanceof android.database.sqlite.SQLiteDatabaseCorruptException)
            return new SQLiteDatabaseCorruptException(e.getMessage(), e);
        return new SQLiteException(e.getMessage(), e);
    }

    private static final class Cursor extends CursorWrapper implements net.sqlcipher.Cursor {
        Cursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
