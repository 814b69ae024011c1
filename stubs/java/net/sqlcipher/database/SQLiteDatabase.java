/*
 * Stand-in for SQLCipher (net.sqlcipher): not the real library; does not encrypt.
 * The password is accepted and ignored: the file is a plain SQLite database. All work is handed
 * on to android.database.sqlite.SQLiteDatabase (Robolectric's real SQLite at test time), on one
 * thread of each database's own: SQLCipher runs every statement on its one connection, so a
 * transaction begun with a plain "BEGIN" takes in the statements of every thread until its COMMIT,
 * where Android would bind it to the thread that began it.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;
    public static final int NO_LOCALIZED_COLLATORS = android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS;

    /** Only null is ever passed; kept for the signature of openDatabase. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase _db;

    private final ExecutorService _connection = Executors.newSingleThreadExecutor(work -> {
        Thread thread = new Thread(work, "sqlcipher-connection");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Thread _connectionThread;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        _db = db;
    }

    /** Runs the work on the database's thread, as one statement on SQLCipher's connection. */
    private <T> T onConnection(Callable<T> work) {
        try {
            if (Thread.currentThread() == _connectionThread) return work.call();
            Future<T> done = _connection.submit(() -> {
                _connectionThread = Thread.currentThread();
                return work.call();
            });
            boolean interrupted = false;
            try {
                while (true) {
                    try {
                        return done.get();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) Thread.currentThread().interrupt();
            }
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (RejectedExecutionException e) {
            throw new IllegalStateException("attempt to re-open an already-closed object: " + _db.getPath(), e);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void onConnection(Runnable work) {
        onConnection(() -> {
            work.run();
            return null;
        });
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
        return onConnection(() -> query(sql, args));
    }

    private net.sqlcipher.Cursor query(String sql, final Object[] args) {
        try {
            android.database.Cursor c = _db.rawQueryWithFactory((db, driver, table, query) -> {
                if (args != null)
                    for (int i = 0; i < args.length; i++)
                        DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
                return new SQLiteCursor(driver, table, query);
            }, sql, null, null);
            // the rows are read here, on the connection
            c.getCount();
            return new Cursor(c);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void execSQL(String sql) {
        onConnection(() -> execute(sql));
    }

    private void execute(String sql) {
        try {
            _db.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw translate(e);
        }
    }

    public void execSQL(String sql, Object[] args) {
        onConnection(() -> {
            try {
                _db.execSQL(sql, args);
            } catch (android.database.sqlite.SQLiteException e) {
                throw translate(e);
            }
        });
    }

    /** Runs every statement of a script separated by semicolons, like sqlite3_exec. */
    public void rawExecSQL(String sql) {
        onConnection(() -> executeAll(sql));
    }

    private void executeAll(String sql) {
        for (String statement : splitStatements(sql)) {
            String head = statement.toUpperCase(Locale.ROOT);
            if (head.startsWith("PRAGMA") || head.startsWith("SELECT")) {
                // Statements that return rows cannot go through execSQL.
                android.database.Cursor c = query(statement, null);
                c.moveToFirst();
                c.close();
            } else {
                execute(statement);
            }
        }
    }

    private static List<String> splitStatements(String sql) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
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
        onConnection(_db::beginTransaction);
    }

    public void setTransactionSuccessful() {
        onConnection(_db::setTransactionSuccessful);
    }

    public void endTransaction() {
        onConnection(_db::endTransaction);
    }

    public boolean inTransaction() {
        return onConnection(_db::inTransaction);
    }

    public boolean isOpen() {
        return _db.isOpen();
    }

    public void close() {
        onConnection(_db::close);
        _connection.shutdown();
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
