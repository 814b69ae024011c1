/*
 * Counts an episode's rows in any table that has epiid and transtype columns, where the table is
 * chosen at construction. Both counts compare transtype against codes from TransactionType.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.constants.TransactionType;

public class TransactionBaseTable extends BaseQuery
{
    /**
     * Set once in the constructor and placed straight into the SQL text, because bound parameters
     * can carry values but not table names. It must name a real table that has epiid and transtype
     * columns.
     */
    protected final String _tablename;

    public TransactionBaseTable(IDatabase db, final String tablename)
    {
        super(db);
        _tablename = tablename;
    }

    /**
     * Counts the episode's rows whose transtype is anything other than Unchanged, so added rows
     * are included along with any other non-Unchanged code.
     */
    public int countModifiedRecordsByEpiid(int epiid)
    {
        IQuery query = _db.createQuery("SELECT COUNT(*) FROM " + _tablename + " WHERE (epiid = @epiid) AND (transtype != @transtype)");
        query.addParameter("@epiid", epiid);
        query.addParameter("@transtype", TransactionType.Unchanged.Code);
        return _db.execIntScalar(query);
    }

    /**
     * Counts only rows marked Add, which makes this number a subset of countModifiedRecordsByEpiid
     * for the same episode.
     */
    public int countAddedRecordsByEpiid(int epiid)
    {
        IQuery query = _db.createQuery("SELECT COUNT(*) FROM " + _tablename + " WHERE (epiid = @epiid) AND (transtype = @transtype)");
        query.addParameter("@epiid", epiid);
        query.addParameter("@transtype", TransactionType.Add.Code);
        return _db.execIntScalar(query);
    }
}
