package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundGroups;

import java.util.ArrayList;
import java.util.List;

public final class WoundGroupsQuery extends BaseQuery {
    public static final String SelectWoundGroups = "SELECT ROWID AS ROWID,EffectiveFrom AS EffectiveFrom,EffectiveTo AS EffectiveTo,GroupID AS GroupID FROM WoundGroups as WG ";

    public static final String SelectDistinctWoundGroups = "SELECT DISTINCT ROWID AS ROWID,EffectiveFrom AS EffectiveFrom,EffectiveTo AS EffectiveTo,GroupID AS GroupID FROM WoundGroups as WG ";

    public WoundGroupsQuery(IDatabase database) {
        super(database);
    }

    public static WoundGroups fillFromCursor(IQueryResult r) {
        WoundGroups domObj = new WoundGroups(
                r.getIntAt("ROWID"),
                r.getDateTimeAt("EffectiveFrom"),
                r.getDateTimeAt("EffectiveTo"),
                r.getIntAt("GroupID"));

        domObj.setLWState(LWBase.LWStates.UNCHANGED);
        return domObj;
    }

    public static List<WoundGroups> fillListFromCursor(IQueryResult r) {
         List<WoundGroups> loadedList = new ArrayList<WoundGroups>(r.getRowCount());

         while (r.moveNext()) {
             loadedList.add(fillFromCursor(r));
         }

         r.close();
        return loadedList;
    }

    public static List<Integer> fillGroupListFromCursor(IQueryResult r) {
         List<Integer> loadedList = new ArrayList<Integer>(r.getRowCount());

         while (r.moveNext()) {
            Integer groupid = r.getIntAt("GroupID");
            // A NULL GroupID cell is skipped, so the list holds only real ids.
            if (groupid !=null) {
                loadedList.add(groupid);
            }
         }

         r.close();
        return loadedList;
    }

    /**
     * Retrieve the {@link WoundGroups} record for the wound group that pertains to the given visit date/time
     * @param visitDateTime HDateTime
     * @return a WoundGroups object or null if not found
     */
    public WoundGroups getGroupForVisit(HDateTime visitDateTime){
        if (visitDateTime==null)
            return null;


        // Comparing EffectiveFrom to the end of the visit day and EffectiveTo to its start means a
        // group active at any moment that day matches. For example, a group with EffectiveTo at
        // 08:00 still covers a visit on that day at 15:00.
        visitDateTime = visitDateTime.setTimePart(23, 59, 59, 999); //visit at the end of the day
        HDateTime visitDateTimeStart = visitDateTime.setTimePartZero();

        // When several groups overlap the day, the highest GroupID wins; NULL bounds count as
        // open-ended.
        IQuery query = _db.createQuery(
        		SelectWoundGroups +
                " WHERE (EffectiveFrom IS NULL OR EffectiveFrom <= @visitEnd) AND (EffectiveTo IS NULL OR @visitStart <= EffectiveTo)" +
                " ORDER BY GroupID DESC LIMIT 1");
        query.addParameter("@visitEnd", visitDateTime);
        query.addParameter("@visitStart", visitDateTimeStart);
        List<WoundGroups> list = fillListFromCursor(_db.execQuery(query));
        if (!list.isEmpty())
            return list.get(0);
        else
            return null;
    }

    /**
     * Retrieve a list of {@link WoundGroups} records for the distinct group ids found in the wound histories
     * of the given episode and wound
     * @param epiID int -  episode ID
     * @param woundID int - woundID
     * @return List of {@link WoundGroups}
     */
    public List<WoundGroups> getGroupsForHistoricalVisits(int epiID, int woundID) {
        // COALESCE maps histories with no GroupID to 0, so they stay in the list; 0 then gets a
        // placeholder group below if no stored group has that id.
        IQuery query = _db.createQuery(
                   "SELECT DISTINCT COALESCE(GroupID, 0) AS GroupID" +
                   " FROM WoundHistories WHERE epiid = @epiid AND woundID = @woundID" +
                   " ORDER BY GroupID DESC");
        query.addParameter("@epiid", epiID);
        query.addParameter("@woundID", woundID);
        List<Integer> newIds = fillGroupListFromCursor(_db.execQuery(query));

        return getGroupsForHistoricalVisits(newIds);
    }
    
    /**
     * Retrieve a list of {@link WoundGroups} records for the given GroupID list; ids without a stored record
     * are added as entries carrying only the GroupID
     * @param groupIdList List <Integer>
     * @return List of {@link WoundGroups}
     */
    public List<WoundGroups> getGroupsForHistoricalVisits(List<Integer> groupIdList) {
    	List<WoundGroups> woundGroupList;
    	// Null or empty input gives an empty list and no query is run.
    	if (groupIdList == null || groupIdList.isEmpty())
    		woundGroupList = new ArrayList<WoundGroups>();
    	else {
    		IQuery query = _db.createQuery(
                    SelectDistinctWoundGroups +
                    " WHERE GroupID IN (@groupList) ORDER BY GroupID DESC");
            // The whole list is bound to one IN parameter, which depends on the query layer
            // expanding a List value.
            query.addParameter("@groupList", groupIdList);
            woundGroupList = fillListFromCursor(_db.execQuery(query));  
            
            // Each requested id with no stored row is appended as a WoundGroups with only the
            // GroupID set. These entries come after the database rows, so the result is not fully
            // sorted by GroupID descending. With input [5, 0] and only group 5 stored, the result
            // is [group 5, placeholder 0].
            for (Integer groupId : groupIdList) {
        		boolean exists = false;
        		for (WoundGroups woundGroups : woundGroupList) {
        			if (groupId.equals(woundGroups.getGroupID())) {
        				exists = true;
        				break;
        			}
        		}
        		if(!exists) {
        			woundGroupList.add(new WoundGroups(null, null, null, groupId));
        		}
            }
    	}
    	
    	return woundGroupList;
    }
}
