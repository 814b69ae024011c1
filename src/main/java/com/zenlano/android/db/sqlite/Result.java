/*
 * Wraps an Android Cursor so each typed getter returns a boxed value, or null when the SQL value
 * is NULL. Getters that take a column name resolve it case-insensitively against a name array that
 * is built once, on first use. Every getter needs the cursor moved off its before-first position
 * by moveNext, moveToFirst or moveToPosition. close releases the cursor, and finalize closes it if
 * it is still open. When a schema is given, validateColumnTypeUsage compares a column's declared
 * type with the accessor's expected types and remembers each column it has checked.
 */
package com.zenlano.android.db.sqlite;

import android.database.Cursor;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;

import net.sqlcipher.SQLException;

/**
 * Handle to a SQLite result set.  You need to call .close() or .finalize() when
 * you are finished with the data to avoid resource leaks
 */
public class Result implements IQueryResult {
    /**
     * The cursor is owned by this result; close and finalize are what release it.
     */
    private final Cursor _c;
    /**
     * May be null, in which case the column type check is skipped.
     */
    private ISchema _schema;
    /**
     * Column names in cursor order, filled by populateColumnNames and reused for every later
     * lookup by name.
     */
    private String[] _columnIndex;
    /**
     * Runs parallel to _columnIndex; an entry turns true once that column has been checked, so the
     * schema is searched at most once per column.
     */
    private Boolean[] _validatedColumns;

    public Result(Cursor c, ISchema schema) {
        _c = c;
        _schema = schema;
    }

    public void close() {
        _c.close();
    }

    public Character getCharAt(int columnIndex) {
        checkForBeforeFirst();
        // NULL is tested first so a missing value comes back as null rather than whatever
        // primitive the cursor would give.
        if (_c.isNull(columnIndex)) return null;
        String value = _c.getString(columnIndex);
        // An empty string also yields null; otherwise only the first char is kept, so both "Y" and
        // "Yes" give 'Y'.
        if (value == null || value.length() == 0)
            return null;
        else
            return value.charAt(0);
    }

    public Character getCharAt(String columnName) {
        return getCharAt(getColumnIndex(columnName));
    }

    public boolean getCharAsBooleanAt(int columnIndex) {
        return Utilities.toBoolean(getCharAt(columnIndex));
    }

    public boolean getCharAsBooleanAt(String columnName) {
        return Utilities.toBoolean(getCharAt(columnName));
    }

    public String[] getColumnNames() {
        return _c.getColumnNames();
    }

    public HDateTime getDateTimeAt(int columnIndex) {
        checkForBeforeFirst();
        if (_c.isNull(columnIndex)) return null;

        // Read as a long, matching Query, which binds an HDateTime parameter as its getTime()
        // value.
        long value = _c.getLong(columnIndex);

        return new HDateTime(value);
    }

    public HDateTime getDateTimeAt(String columnName) {
        return getDateTimeAt(getColumnIndex(columnName));
    }

    public HDate getDateAt(int columnIndex) {
        checkForBeforeFirst();
        if (_c.isNull(columnIndex)) return null;
        // Read as an int, matching Query, which binds an HDate as getDateInt().
        return HDate.valueOf(_c.getInt(columnIndex));
    }

    public HDate getDateAt(String columnName) {
        return getDateAt(getColumnIndex(columnName));
    }

    public Double getDoubleAt(int columnIndex) {
        checkForBeforeFirst();
        if (_c.isNull(columnIndex)) return null;
        return _c.getDouble(columnIndex);
    }

    public Double getDoubleAt(String columnName) {
        return getDoubleAt(getColumnIndex(columnName));
    }

    public Integer getIntAt(int columnIndex) {
        checkForBeforeFirst();
        if (_c.isNull(columnIndex)) return null;
        return _c.getInt(columnIndex);
    }

    public Integer getIntAt(String columnName) {
        return getIntAt(getColumnIndex(columnName));
    }

    public String getStringAt(int columnIndex) {
        checkForBeforeFirst();
        if (_c.isNull(columnIndex)) return null;
        return _c.getString(columnIndex);
    }

    public String getStringAt(String columnName) {
        return getStringAt(getColumnIndex(columnName));
    }

    public Long getLongAt(int columnIndex) {
        checkForBeforeFirst();
        if (_c.isNull(columnIndex)) return null;
        return _c.getLong(columnIndex);
    }

    public Long getLongAt(String columnName) {
        checkForBeforeFirst();
        return getLongAt(getColumnIndex(columnName));
    }

    public boolean hasRows() {
        return _c.getCount() > 0;
    }

    @Override
    public boolean moveNext() {
        // From the before-first position this lands on row 0, so a while(moveNext()) loop visits
        // every row and stops with false after the last.
        return _c.moveToNext();
    }

    public void ignoreColumnTypeErrorsForThisQuery()
    {
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // The isClosed test avoids closing twice, and the finally makes sure super.finalize
            // runs even if close throws.
            if (!_c.isClosed()) _c.close();
        } finally {
            super.finalize();
        }
    }

    public int getRowCount() {
        return _c.getCount();
    }

    public Object getResultSet() {
        // The raw cursor is shared, so closing or moving it through this reference also affects
        // this Result.
        return _c;
    }

    public boolean moveToFirst() {
        return _c.moveToFirst();
    }

    /**
     * Move the cursor to the new position
     *
     * @param position column number to move to - zero based count.
     * @return boolean - true if success, false otherwise
     */
    @Override
    public boolean moveToPosition(int position) {
        // Cursor.moveToPosition takes a zero-based row index; -1 puts the cursor back before the
        // first row, where getters throw.
        return _c.moveToPosition(position);
    }

    private void checkForBeforeFirst() {
        // A new cursor starts before the first row, so any getter called before a move fails here
        // with a clear message.
        if (_c.isBeforeFirst())
            throw new RuntimeException("Position is at -1, you should call moveNext or execSingleResult");
    }

    private void populateColumnNames() {
        if (_columnIndex ==null)
        {
            //grab the column names
            int size = _c.getColumnCount();
            _columnIndex = new String[size];
            _validatedColumns = new Boolean[size];

            for (int i = 0; i< _columnIndex.length; i++){
                _columnIndex[i] = _c.getColumnName(i);
                _validatedColumns[i] = false;
            }
        }
    }

    private int getColumnIndex(String columnName) {
        populateColumnNames();
        for (int i = 0; i< _columnIndex.length; i++)
        {
            // The match ignores case and the first hit wins, so with columns "Name" and "name" a
            // lookup of "NAME" returns index 0.
            if (_columnIndex[i].compareToIgnoreCase(columnName) == 0)
                return i;
        }

        // An unknown name throws instead of returning -1, so no getter ever reads from a bad
        // index.
        throw new SQLException("Invalid column name: " + columnName);
    }

    /** Check the column datatype matches what the caller expects.  If it does not,
     * throw an exception.
     */
    private void validateColumnTypeUsage(int columnIndex, IColumnInfo.BaseDataType[] correctTypesToUse) {
        if (_schema == null)
            return;  //only do extra type checking if we can get the schema

        populateColumnNames();

        if (_validatedColumns[columnIndex]) return;

        String columnName =  _columnIndex[columnIndex];

        IColumnInfo.BaseDataType colType = null;
        // The column name is looked up in every table. If all matches agree on a type, that type
        // is checked; for example, "id" declared INTEGER in two tables gets checked as INTEGER,
        // but INTEGER in one and TEXT in another skips the check.
        for(ITableInfo tableInfo :  _schema.getInternalAndExternalTables()) {
            IColumnInfo columnInfo = tableInfo.getColumnInfo(columnName);
            if (columnInfo == null)
                continue;

            if (colType == null) {
                colType = columnInfo.getColumnType();
            }
            else {
                if ( colType != columnInfo.getColumnType()) {
                    // column type is ambiguous across tables, skip the check
                    colType = null;
                    break;
                }
            }
        }

        if (colType != null) {
            boolean match = false;
            for (IColumnInfo.BaseDataType dt :  correctTypesToUse) {
                if  (dt == colType) {
                    match = true;
                    break;
                }
            }

            // The check only throws when a single type was resolved and it is not among the
            // accessor's accepted types.
            if (!match)
                throw new RuntimeException(String.format("using wrong accessor for column type of %s, column name = %s", colType.toString(), columnName));
        }

        // The column is marked even when no type could be resolved, so an ambiguous or unknown
        // column is not searched again.
        _validatedColumns[columnIndex] = true;
    }
}
