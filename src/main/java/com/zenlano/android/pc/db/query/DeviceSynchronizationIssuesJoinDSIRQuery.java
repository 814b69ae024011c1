/*
 * Reads rows of DeviceSynchronizationIssues, left-joined to DeviceSynchronizationIssueReasons on
 * reasonID, into DeviceSynchronizationIssuesJoinDSIR objects. Each load method adds an optional
 * WHERE clause to the shared SELECT string and runs it. It then passes the result to
 * fillListFromCursor, which builds one object per row through fillFromCursor and closes the
 * cursor. Because the join is a left outer join, an issue with no matching reason row is still
 * returned.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.DeviceSynchronizationIssuesJoinDSIR;

import java.util.ArrayList;
import java.util.List;

public class DeviceSynchronizationIssuesJoinDSIRQuery extends BaseQuery
{
    /**
     * The aliases keep the two tables' ROWID and reasonID columns apart (DSIROWID versus
     * DSIRROWID), so fillFromCursor can read each by name. The string has no WHERE, so callers
     * append one.
     */
    public static final String SelectDeviceSynchronizationIssuesJoinDSIR =
    "SELECT DSI.ROWID AS DSIROWID,csvid AS csvid,epiid AS epiid,DSI.reasonID AS DSIreasonID,DSIR.ROWID AS DSIRROWID,action AS action,description AS description,DSIR.reasonID AS DSIRreasonID FROM DeviceSynchronizationIssues as DSI  left outer join DeviceSynchronizationIssueReasons as DSIR on  DSI.[reasonID] = DSIR.[reasonID]";

    public DeviceSynchronizationIssuesJoinDSIRQuery(final IDatabase db)
    {
        super(db);
    }

    public static DeviceSynchronizationIssuesJoinDSIR fillFromCursor(final IQueryResult qr)
    {
            final DeviceSynchronizationIssuesJoinDSIR item =
                    new DeviceSynchronizationIssuesJoinDSIR
                            (qr.getIntAt("DSIROWID"),qr.getIntAt("csvid"),qr.getIntAt("epiid"),qr.getIntAt("DSIreasonID")
                            ,qr.getIntAt("DSIRROWID"),qr.getStringAt("action"),qr.getStringAt("description"),qr.getIntAt("DSIRreasonID")
                            );
            // A freshly loaded object is marked UNCHANGED, since it matches what is stored.
            item.setLWState(LWBase.LWStates.UNCHANGED);

        return item;
    }

    public static List<DeviceSynchronizationIssuesJoinDSIR> fillListFromCursor(final IQueryResult qr)
    {
        // The list is presized to the reported row count; the loop still decides how many items
        // are added.
        final List<DeviceSynchronizationIssuesJoinDSIR> list = new ArrayList<DeviceSynchronizationIssuesJoinDSIR>(qr.getRowCount());
        while(qr.moveNext()) {
            list.add(fillFromCursor(qr));
        }
        // The result is closed only after every row has been read, so it must not be used
        // afterwards.
        qr.close();

        return list;
    }

    public List<DeviceSynchronizationIssuesJoinDSIR> loadByDeviceSynchronizationIssuesJoinDSIREpiid(final int epiid)
    {
        IQuery q = _db.createQuery(SelectDeviceSynchronizationIssuesJoinDSIR + " where epiid = @epiid");
        q.addParameter("@epiid", epiid);

        return fillListFromCursor(_db.execQuery(q));
    }

    public List<DeviceSynchronizationIssuesJoinDSIR> loadByDeviceSynchronizationIssuesJoinDSIRCsvid(final int csvid)
    {
        IQuery q = _db.createQuery(SelectDeviceSynchronizationIssuesJoinDSIR + " where csvid = @csvid");
        q.addParameter("@csvid", csvid);

        return fillListFromCursor(_db.execQuery(q));
    }

    public List<DeviceSynchronizationIssuesJoinDSIR> loadByDeviceSynchronizationIssuesJoinDSIR()
    {
        // With no WHERE and no parameters, this returns every issue row.
        return fillListFromCursor(_db.execRawQuery(SelectDeviceSynchronizationIssuesJoinDSIR));
    }

}
