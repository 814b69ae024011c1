/*
 * Wraps delete, insert and update operations on an IDatabase. Each static helper creates a query,
 * binds its parameters and executes it. The instance methods forward to the helpers using the
 * database given to the constructor.
 */
package com.zenlano.core;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;

import java.util.Map;

/**
 * Common base class for all Queries
 *
 */
public class BaseQuery {

    protected final IDatabase _db;

    public BaseQuery(IDatabase db)
    {
        _db = db;
    }

    protected static void deleteRow(IDatabase db, Long rowID, String tableName)
    {
        // The table name is formatted into the SQL text; only the row id is bound as a parameter.
        String sql = String.format("DELETE FROM %s WHERE rowid = @id", tableName);

        // A null, zero or negative id does nothing.
        if (rowID != null && rowID > 0)
        {
            IQuery query = db.createQuery(sql);
            query.addParameter("@id", rowID);
            db.execNonQuery(query);
        }
    }

    public void deleteRow(Integer rowID, String tableName)
    {
        if (rowID != null)
            deleteRow(_db, (long)rowID.intValue(), tableName);
    }

    protected static long insertRow(IDatabase db, String insertSql, Map<String,Object> parameterMap)
    {
        IQuery query = db.createQuery(insertSql);
        query.setParameters(parameterMap);

        // Returns whatever execInsert reports for the insert.
        return db.execInsert(query);
    }

    public long insertRow(String insertSql, Map<String,Object> parameterMap)
    {
        return insertRow(_db, insertSql, parameterMap);
    }

    public static void updateRow(IDatabase db, String updateSql, Map<String,Object> parameterMap)
    {
        IQuery query = db.createQuery(updateSql);
        query.setParameters(parameterMap);

        db.execNonQuery(query);
    }

    public void updateRow(String updateSql, Map<String,Object> parameterMap)
    {
        updateRow(_db, updateSql, parameterMap);
    }

}
