package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignHistoryMultiAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only access to VitalSignHistoryMultiAnswer rows, which can hold several values per client
 * or visit reading.
 */
public final class VitalSignHistoryMultiAnswerQuery  extends BaseQuery
{
    private static final String SELECT_SQL_FRAGMENT = "SELECT ROWID, clientvitalreadingid, epiid, visitvitalreadingid, vitalsigntypeid, vitalsignvalue FROM VitalSignHistoryMultiAnswer VSHMA ";

    public VitalSignHistoryMultiAnswerQuery(final IDatabase db)
    {
        super(db);
    }

    /**
     * fillFromCursor creates a VitalSignHistoryMultiAnswer instance
     *
     * @param result IQueryResult
     * @return VitalSignHistoryMultiAnswer
     */
    public static VitalSignHistoryMultiAnswer fillFromCursor(final IQueryResult result)
    {
        // ROWID is read as a long here, unlike the int ROWIDs of the other tables.
        VitalSignHistoryMultiAnswer obj = new VitalSignHistoryMultiAnswer(
                                     result.getLongAt("ROWID")
                                    ,result.getIntAt("clientvitalreadingid")
                                    ,result.getIntAt("epiid")
                                    ,result.getIntAt("visitvitalreadingid")
                                    ,result.getIntAt("vitalsigntypeid")
                                    ,result.getIntAt("vitalsignvalue"));
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    /**
     * fillListFromCursor
     *
     * Creates a list from the result of the cursor
     *
     * @param result IQueryResult
     * @return List
     */
    protected static List<VitalSignHistoryMultiAnswer> fillListFromCursor(final IQueryResult result)
    {
        // The finally block closes the result even if mapping a row throws. The sized list is only
        // an initial capacity.
        try
        {
            final List<VitalSignHistoryMultiAnswer> list = new ArrayList<VitalSignHistoryMultiAnswer>(result.getRowCount());

            while(result.moveNext())
            {
                list.add(fillFromCursor(result));
            }

            return list;
        }
        finally
        {
           result.close();
        }
    }

    /**
     * Given the epiId retrieves a list of VitalSignHistoryMultiAnswer
     *
     * @param selectedEpiid EPI ID
     * @return List of type VitalSignHistoryMultiAnswer
     */
    public List<VitalSignHistoryMultiAnswer> loadByVitalSignHistoryMultiAnswerEpiid(final int selectedEpiid)
    {
        final String sql = SELECT_SQL_FRAGMENT + " WHERE epiid=@epiid";

        final IQuery query = _db.createQuery(sql);
        query.addParameter("@epiid", selectedEpiid);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Given the visitVitalReadingID retrieves value list of VitalSignHistoryMultiAnswer
     *
     * @param visitReadingID the visit reading id
     * @return List of int type (value)
     */
    public List<Integer> getValueByVisitReadingID(final int visitReadingID)
    {
        // Returns the values only, in whatever order the database gives, and an empty list when
        // nothing matches.
        return getVitalSignValue(visitReadingID, true);
    }

    /**
     * Given the clientReadingID retrieves value list of VitalSignHistoryMultiAnswer
     *
     * @param clientReadingID the client reading id
     * @return List of int type (value)
     */
    public List<Integer> getValueByClientReadingID(final int clientReadingID)
    {
        return getVitalSignValue(clientReadingID, false);
    }

    /**
     * Given the Reading ID retrieves value list of VitalSignHistoryMultiAnswer
     *
     * @param id Integer of a reading id
     * @param byVisitReading true if id is a visit reading id, false if it is a client reading id
     * @return List of int type (value)
     */
    private List<Integer> getVitalSignValue(final int id, final boolean byVisitReading)
    {
        IQuery query;
        // Each branch filters on exactly one reading column, so a visit reading id is never
        // matched against client reading ids.
        if (byVisitReading)
        {
            final String sql = SELECT_SQL_FRAGMENT + " WHERE visitvitalreadingid=@visitvitalreadingid";
            query = _db.createQuery(sql);
            query.addParameter("@visitvitalreadingid", id);
        }
        else
        {
            final String sql = SELECT_SQL_FRAGMENT + " WHERE clientvitalreadingid=@clientvitalreadingid";
            query = _db.createQuery(sql);
            query.addParameter("@clientvitalreadingid", id);
        }

        final List<Integer> valueList = new ArrayList<Integer>();
        // Starts as null so the finally block can tell whether execQuery returned before closing.
        IQueryResult queryResult = null;
        try
        {
           queryResult= _db.execQuery(query);
           while (queryResult.moveNext())
           {
                // Only vitalsignvalue is read, even though the select fragment fetches every
                // column.
                valueList.add(queryResult.getIntAt("vitalsignvalue"));
           }
        }
        finally
        {
            if (queryResult!=null)
            {
                queryResult.close();
            }
        }

        return valueList;
    }
}
