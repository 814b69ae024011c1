package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.wounds.WoundHistories;

import java.util.ArrayList;
import java.util.List;

public final class WoundHistoriesQuery extends BaseQuery {
    public static final String SelectWoundHistories = "SELECT ROWID AS ROWID,CareNotProvidedReasonID AS CareNotProvidedReasonID,CareProvidedText AS CareProvidedText,cevid AS cevid,DateAssessed AS DateAssessed,epiid AS epiid, paid AS paid, NotAssessedReasonID AS NotAssessedReasonID,watscore AS watscore,WoundHistoryID AS WoundHistoryID,WoundID AS WoundID,WoundReasonID AS WoundReasonID,GroupID AS GroupID,WoundTypeID AS WoundTypeID,WoundTypeOther AS WoundTypeOther FROM WoundHistories as WH ";

    /**
     * Pinning ROWID to 0 and epiid to -1 lets DISTINCT merge rows that differ only in those
     * columns. Objects from this select therefore do not carry their real ROWID or episode id.
     */
    public static final String SelectWoundHistoriesWithoutDuplicates = "SELECT distinct 0 AS ROWID, CareNotProvidedReasonID AS CareNotProvidedReasonID,CareProvidedText AS CareProvidedText,cevid AS cevid,DateAssessed AS DateAssessed, -1 AS epiid, paid AS paid, NotAssessedReasonID AS NotAssessedReasonID,watscore AS watscore,WoundHistoryID AS WoundHistoryID,WoundID AS WoundID,WoundReasonID AS WoundReasonID,GroupID AS GroupID,WoundTypeID AS WoundTypeID,WoundTypeOther AS WoundTypeOther FROM WoundHistories as WH ";
    
    public WoundHistoriesQuery(IDatabase database) {
        super(database);
    }

    public static WoundHistories fillFromCursor(IQueryResult r) {
        WoundHistories domObj = new WoundHistories(
                r.getIntAt("ROWID"),
                r.getIntAt("CareNotProvidedReasonID"),
                r.getStringAt("CareProvidedText"),
                r.getIntAt("cevid"),
                r.getDateTimeAt("DateAssessed"),
                r.getIntAt("epiid"),
                r.getIntAt("paid"),
                r.getIntAt("NotAssessedReasonID"),
                r.getIntAt("watscore"),
                r.getIntAt("WoundHistoryID"),
                r.getIntAt("WoundID"),
                r.getIntAt("WoundReasonID"),
                r.getIntAt("GroupID"),
                r.getIntAt("WoundTypeID"),
                r.getStringAt("WoundTypeOther")
                );

        domObj.setLWState(LWBase.LWStates.UNCHANGED);
        return domObj;
    }

    public static List<WoundHistories> fillListFromCursor(IQueryResult r) {
         List<WoundHistories> loadedList = new ArrayList<WoundHistories>(r.getRowCount());

         while (r.moveNext()) {
             loadedList.add(fillFromCursor(r));
         }

         r.close();
        return loadedList;
    }
    
    /**
     * Get all the {@link WoundHistories} for a given episode
     * @param epiID int episodeID
     * @return List of {@link WoundHistories}
     */
    public List<WoundHistories> loadByWoundHistoriesEpiid(int epiID) {
        IQuery query = _db.createQuery(
                SelectWoundHistories + " WHERE epiid = @epiid" +
                        " ORDER BY DateAssessed DESC" );
        query.addParameter("@epiid", epiID);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Get all the {@link WoundHistories} records for the given woundID; the epiID is not used as a filter
     * @param epiID int episodeID
     * @param woundID int woundID
     * @return List of {@link WoundHistories}
     */

    public List<WoundHistories> loadByWoundHistoriesEpiid(int epiID, int woundID) {
        IQuery query = _db.createQuery(
                SelectWoundHistories + " WHERE woundID = @woundID" +
                        " ORDER BY DateAssessed DESC" );
        query.addParameter("@woundID", woundID);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Get the latest/most recently recorded {@link WoundHistories} record for the given paID and woundID
     * @param paID int - paID
     * @param woundID int - woundID
     * @return WoundHistories object or null if not found
     */
    public WoundHistories loadWoundHistoriesLatest(int paID, int woundID) {
        // Rows are matched on paid and woundID only. If assessment dates tie, which row LIMIT 1
        // returns is not defined. Returns null when nothing matches.
        IQuery query = _db.createQuery(
                SelectWoundHistoriesWithoutDuplicates + " WHERE woundID = @woundID" +
                        " and paid = @paid" +
                        " ORDER BY DateAssessed DESC LIMIT 1" );
        query.addParameter("@woundID", woundID);
        query.addParameter("@paid", paID);

        IQueryResult r = _db.execQuery(query);

        WoundHistories domObj = null;
        // At most one row comes back, and the cursor is closed whether or not it was found.
        if (r.moveNext())
            domObj = fillFromCursor(r);

        r.close();

        return domObj;
    }
    
    /**
     * Retrieve the last three {@link WoundHistories} records for the given paID and woundID
     * @param paID int paid
     * @param woundID int woundid
     * @return List of {@link WoundHistories}
     */
    public List<WoundHistories> loadWoundHistoriesLastThree(int paID, int woundID) {
        // Up to three rows are returned, newest first; fewer if less history exists, and an empty
        // list if there is none.
        IQuery query = _db.createQuery(
                SelectWoundHistoriesWithoutDuplicates + " WHERE paid = @paid" +
                " and woundID = @woundID" +
                        " ORDER BY DateAssessed DESC LIMIT 3");
        query.addParameter("@paid", paID);
        query.addParameter("@woundID", woundID);

        return fillListFromCursor(_db.execQuery(query));
    }
    
    /**
     * The last three {@link WoundHistories} record for the given paID and woundID where the associate GroupID matches the 
     * given groupID
     * @param paID int paid
     * @param woundID int woundid
     * @param groupID int groupid
     * @return List of {@link WoundHistories}
     */

    public List<WoundHistories> loadWoundHistoriesLastThree(int paID, int woundID, int groupID) {
        // The groupID filter leaves out histories whose GroupID is NULL, since NULL never equals
        // the bound value.
        IQuery query = _db.createQuery(
                SelectWoundHistoriesWithoutDuplicates + " WHERE paid = @paid" +
                " and woundID = @woundID AND groupID = @groupID" +
                        " ORDER BY DateAssessed DESC LIMIT 3");
        query.addParameter("@paid", paID);
        query.addParameter("@woundID", woundID);
        query.addParameter("@groupID", groupID);

        return fillListFromCursor(_db.execQuery(query));
    }
    
    /**
     * Get the earliest baseline {@link WoundHistories} for the given paID and Woundid for the given group where the group id 
     * associated with the history matches this groupID
     * @param paID int paid
     * @param woundID int woundid
     * @param groupID int groupid
     * @return WoundHistories object or null if not found
     */
    public WoundHistories loadWoundHistoriesBaseLine(int paID, int woundID, int groupID) {
        // Ascending order with LIMIT 1 picks the earliest assessment in the group, used as the
        // baseline.
        IQuery query = _db.createQuery(
                SelectWoundHistoriesWithoutDuplicates + " WHERE paid = @paid" +
                " and woundID = @woundID AND groupID = @groupID" +
                        " ORDER BY DateAssessed ASC LIMIT 1");
        query.addParameter("@paid", paID);
        query.addParameter("@woundID", woundID);
        query.addParameter("@groupID", groupID);
        IQueryResult r = _db.execQuery(query);

        WoundHistories domObj = null;
        if (r.moveNext())
            domObj = fillFromCursor(r);

        r.close();

        return domObj;
    }
    
    /**
     * Load the first (oldest) {@link WoundHistories} record for the given woundID; the epiID is not used as a filter
     * @param epiID int episodeID
     * @param woundID int woundID
     * @return WoundHistories object or null if not found
     */

   public WoundHistories loadWoundHistoriesOldestHistory(int epiID, int woundID) {
        // epiID is not bound here either. The oldest history of the wound across all episodes is
        // returned.
        IQuery query = _db.createQuery(
                SelectWoundHistories + " WHERE woundID = @woundID" +
                        " ORDER BY DateAssessed ASC LIMIT 1" );
        query.addParameter("@woundID", woundID);
        IQueryResult r = _db.execQuery(query);

        WoundHistories domObj = null;
        if (r.moveNext())
            domObj = fillFromCursor(r);

        r.close();

        return domObj;
    }



    /**
     * Get the most recently recorded {@link WoundHistories} record for the given woundID on or before the supplied date;
     * the epiID is not used as a filter
     * @param epiID int episodeID
     * @param woundID int woundID
     * @param date {@link HDateTime} cutoff date
     * @return {@link WoundHistories} object or null if not found
     */
    public WoundHistories loadWoundHistoriesPrevious(int epiID, int woundID, HDateTime date) {
        // The comparison is inclusive, so a history assessed exactly at date counts. The caller's
        // date, including its time part, is the cutoff as given.
        IQuery query = _db.createQuery(
                SelectWoundHistories + " WHERE woundID = @woundID" +
                        " AND DateAssessed <= @date" +
                        " ORDER BY DateAssessed DESC LIMIT 1" );
        query.addParameter("@woundID", woundID);
        query.addParameter("@date", date);
        IQueryResult r = _db.execQuery(query);

        WoundHistories domObj = null;
        if (r.moveNext())
            domObj = fillFromCursor(r);


        r.close();

        return domObj;
    }


    /**
     * Get the {@link WoundHistories} records for the given CEV (encounter) id
     * @param cevID encounter id, may be null
     * @return List of {@link WoundHistories}, empty if cevID is null
     */
    public List<WoundHistories> loadWoundHistoriesByVisit(Integer cevID) {
        List<WoundHistories> woundHistoriesList;
        // A null cevID gives an empty list without querying, because a NULL parameter would never
        // match in "cevid =".
        if (cevID==null)
            woundHistoriesList = new ArrayList<WoundHistories>();
        else {
            IQuery query = _db.createQuery(SelectWoundHistories +
                    " WHERE cevid = @cevid");
            query.addParameter("@cevid", cevID);

            woundHistoriesList = fillListFromCursor(_db.execQuery(query));
        }

        return woundHistoriesList;
    }

}
