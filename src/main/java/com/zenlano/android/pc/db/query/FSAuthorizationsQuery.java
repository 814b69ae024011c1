/*
 * Reads FSAuthorizations rows joined to their FundingSource row on both epiid and fsid, so an
 * authorization without a matching funding source row is left out. Each load method appends a
 * filter to SelectFSAuthorizations. The list loads go through fillListFromCursor, while loadBy
 * reads at most one row itself. Every returned object is marked UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.interfaces.lw.FSAuthorizations;

import java.util.ArrayList;
import java.util.List;

public final class FSAuthorizationsQuery extends BaseQuery
{
    public FSAuthorizationsQuery(IDatabase db) 
    {
        super(db);
    }

    /**
     * epiid and fsid are aliased as FSAepiid and FSAfsid because both joined tables have those
     * columns, and fillFromCursor reads the aliased names. The join requires both keys to match,
     * not just the episode.
     */
    public static final String SelectFSAuthorizations = "SELECT authorizationnumber AS authorizationnumber,dateobtained AS dateobtained,enddate AS enddate,FSA.epiid AS FSAepiid,FSA.groupplanname AS groupplanname,fsheaderid AS fsheaderid,FSA.fsid AS FSAfsid,policynumber AS policynumber,startdate AS startdate FROM FSAuthorizations as FSA  inner join FundingSource as FS on  FSA.[epiid] = FS.[epiid] and  FSA.[fsid] = FS.[fsid]";

    /**
     *  Fill an object from the current cursor position
     */
    public static FSAuthorizations fillFromCursor( IQueryResult cursor )
    {
        // Argument order must match the FSAuthorizations constructor. The three dates are read as
        // date-times and the two ids come from the aliased columns.
        FSAuthorizations lw = new FSAuthorizations(
              cursor.getStringAt("authorizationnumber")
            , cursor.getDateTimeAt("dateobtained")
            , cursor.getDateTimeAt("enddate")
            , cursor.getIntAt("FSAepiid")
            , cursor.getStringAt("groupplanname")
            , cursor.getIntAt("fsheaderid")
            , cursor.getIntAt("FSAfsid")
            , cursor.getStringAt("policynumber")
            , cursor.getDateTimeAt("startdate")
            );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Fill a list of this object entity from the passed in IQueryResult cursor
     * and then close the cursor.
     */
    public static List<FSAuthorizations> fillListFromCursor (IQueryResult cursor) {
        // No rows gives an empty list, and the cursor is closed before returning.
        List<FSAuthorizations> values = new ArrayList<FSAuthorizations>(cursor.getRowCount());
        while (cursor.moveNext()) {
            values.add( fillFromCursor( cursor ));
          }
        cursor.close();
        return values;
    }


    public List<FSAuthorizations> loadByFSAuthorizationsEpiid(int epiid)
    {
        // Qualified with FSA because epiid exists in both joined tables.
        IQuery sqlCmd = _db.createQuery(SelectFSAuthorizations + " where FSA.epiid = @epiid");
        sqlCmd.addParameter("@epiid", epiid);
        return fillListFromCursor (_db.execQuery(sqlCmd));
    }


    /** Gets the FSAuthorizations for the given funding source id **/
    public List<FSAuthorizations> loadByFSID(int fsid)
    {
        IQuery sqlCmd = _db.createQuery(SelectFSAuthorizations + " where FSAfsid = @fsid");
        sqlCmd.addParameter("@fsid", fsid);
        return fillListFromCursor (_db.execQuery(sqlCmd));
    }
    
    public List<FSAuthorizations> loadByFSIDs(int[] fsids)
    {
        List<Integer> fsidList = new ArrayList<Integer>(fsids.length);
        for (int fsid: fsids)
        {
            fsidList.add(fsid);
        }
        // Ordering by FSA.fsid groups authorizations of the same funding source together in
        // ascending fsid order.
        IQuery sqlCmd = _db.createQuery(SelectFSAuthorizations + " where FSAfsid IN (@fsids) ORDER BY FSA.fsid");
        sqlCmd.addParameter("@fsids", fsidList);
        return fillListFromCursor (_db.execQuery(sqlCmd));
    }

    /**
     * Returns null when no row matches the episode, header and funding source type; otherwise it
     * returns one filled object.
     */
    public FSAuthorizations loadBy(int epiid, int fsheaderid, WorkflowType fsType)
    {
        FSAuthorizations auth = null;
        IQuery sqlCmd = _db.createQuery(SelectFSAuthorizations + " WHERE FSA.epiid=@epiid AND FSA.fsheaderid=@fsheaderid AND fs.type=@type");
        sqlCmd.addParameter("@epiid", epiid);
        sqlCmd.addParameter("@fsheaderid", fsheaderid);
        // The funding source's type column is compared with the numeric ID of the WorkflowType.
        sqlCmd.addParameter("@type", fsType.ID);
        IQueryResult cursor = _db.execSingleResult(sqlCmd);
        // The cursor is closed whether or not a row was found.
        if (cursor.hasRows())
            auth = fillFromCursor( cursor);
        cursor.close();
        return auth;
    }
}
