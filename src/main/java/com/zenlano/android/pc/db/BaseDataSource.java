/*
 * Gives every data source the same database and application, which the copy constructor passes on,
 * plus thin wrappers for transactions, settings and visit triggers. executeInTransaction is the
 * one with real logic: it either joins an open transaction or opens one of its own and commits or
 * rolls it back.
 */
package com.zenlano.android.pc.db;

import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IVisitTriggersEnum;
import com.zenlano.interfaces.SettingsDataSource;

/**
 * Base of the data sources: holds the database and application they work on, and reads settings
 * and visit triggers through SettingsDataSource.
 */
public class BaseDataSource extends SettingsDataSource
{
    protected final IDatabase _db;
    protected final IApplication _app;

    public BaseDataSource(IDatabase db, IApplication app)
    {
        _db = db;
        _app = app;
    }

    /**
     * Shares the database and application of the given source.
     */
    public BaseDataSource(BaseDataSource ds)
    {
        // Copies only the references, so a derived source works on the same database object and
        // sees its open transaction.
        this(ds._db, ds._app);
    }

    public IDatabase getDB()
    {
        return _db;
    }

    /**
     * Loads and caches the lookup values a data source keeps; the base keeps none.
     */
    public BaseDataSource loadCache()
    {
        // Returns this so the call can be chained onto construction, as in new X(db,
        // app).loadCache().
        return this;
    }

    public void startDBTransaction()
    {
        _db.beginTransaction();
    }

    public void commitDBTransaction()
    {
        _db.commitTransaction();
    }

    /**
     * Runs the work in one database transaction: committed when it returns, rolled back when it
     * throws. Inside a transaction already open, the work simply joins it. The transaction is the
     * calling thread's own (not the connection-wide BEGIN), as the renew's table handler begins
     * its own: a download's JSON parser thread then waits for the table being written, and the
     * next table waits for it, instead of beginning within the other's transaction.
     */
    public void executeInTransaction(Runnable work)
    {
        // When joining, this method never rolls back; an exception goes to the outer caller, whose
        // handling decides.
        if (_db.inTransaction())
        {
            work.run();
            return;
        }
        _db.beginTransaction(false);
        try
        {
            work.run();
        }
        catch (RuntimeException e)
        {
            _db.rollbackTransaction();
            throw e;
        }
        // The commit sits outside the try, so it runs only after run() has returned normally.
        _db.commitTransaction();
    }

    public String getValue(IVisitTriggersEnum trigger, int csvid)
    {
        // The trigger reads its own value; this source's database is not involved.
        return trigger.getValue(csvid);
    }

    public boolean getValueAsBoolean(IVisitTriggersEnum trigger, int csvid)
    {
        return trigger.getValueAsBoolean(csvid);
    }
}
