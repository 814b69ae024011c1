/*
 * Reads the ServiceLines table through _db in two ways: a parameterized lookup of one description
 * by id, and a dump of every row to the verbose log.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;

public final class ServiceLinesQuery extends BaseQuery
{
    public ServiceLinesQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Description of the service line with the given id; null when there is none.
     */
    public String getServiceLineDescription(int serviceLineID)
    {
        IQuery query = _db.createQuery("SELECT description FROM ServiceLines WHERE id = @id");
        // The id is bound to @id as a parameter rather than pasted into the SQL text.
        query.addParameter("@id", serviceLineID);
        return _db.execStringScalar(query);
    }

    /**
     * Writes every service line (id, type, active, description) to the verbose log, to help trace
     * a failed load.
     */
    public void logServiceLines()
    {
        Logger.verbose(getClass().getSimpleName(), "ServiceLines - id, type, active, description");

        // Rows are ordered by id, so the log lists them in id order. The column indexes 0 to 3
        // read below follow this SELECT list.
        IQueryResult rc = _db.execQuery(_db.createQuery("SELECT id, type, active, description FROM ServiceLines ORDER BY id"));
        while (rc.moveNext())
        {
            Logger.verbose(getClass().getSimpleName(),
                    String.format("%d, %d, %s, %s", rc.getIntAt(0), rc.getIntAt(1), rc.getCharAt(2), rc.getStringAt(3)));
        }
        // The result is closed only after every row has been read.
        rc.close();
    }
}
