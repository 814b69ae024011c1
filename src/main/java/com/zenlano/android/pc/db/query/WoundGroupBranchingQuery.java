package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundGroupBranching;

import java.util.ArrayList;
import java.util.List;

public final class WoundGroupBranchingQuery extends BaseQuery {
    public static final String SelectWoundGroupBranching = "SELECT ROWID AS ROWID,BranchingAnswer AS BranchingAnswer,DisplayOrder AS DisplayOrder,GroupID AS GroupID,QuestionID AS QuestionID FROM WoundGroupBranching as WGB ";

    public WoundGroupBranchingQuery(IDatabase database) {
        super(database);
    }

    public static WoundGroupBranching fillFromCursor(IQueryResult r) {
        WoundGroupBranching domObj = new WoundGroupBranching(
                r.getIntAt("ROWID"),
                r.getIntAt("BranchingAnswer"),
                r.getIntAt("DisplayOrder"),
                r.getIntAt("GroupID"),
                r.getIntAt("QuestionID"));

        // Rows just read from the database start as UNCHANGED, so they are not taken as new or
        // edited.
        domObj.setLWState(LWBase.LWStates.UNCHANGED);
        return domObj;
    }

    public static List<WoundGroupBranching> fillListFromCursor(IQueryResult r) {
         List<WoundGroupBranching> loadedList = new ArrayList<WoundGroupBranching>(r.getRowCount());

         // The list is sized from getRowCount as a hint only; rows are read until moveNext fails,
         // and the cursor is closed afterwards.
         while (r.moveNext()) {
             loadedList.add(fillFromCursor(r));
         }

         r.close();
        return loadedList;
    }

    /**
     * Get the list of wound questions for a specific visit given the {@link HDateTime} of the visit
     * @param visitDateTime date/time of the visit
     * @return List of {@link WoundGroupBranching}
     */
    public List<WoundGroupBranching> getQuestionsForVisit(HDateTime visitDateTime) {
        // As in WoundGroupsQuery.getGroupForVisit, the end of the visit day is bound for the
        // EffectiveFrom comparison and its start for the EffectiveTo one, so a group active at any
        // moment that day matches and the questions come from the group that method returns.
        IQuery query = _db.createQuery(SelectWoundGroupBranching +
                " WHERE GroupID IN (SELECT GroupID"
                + " FROM WoundGroups WHERE (EffectiveFrom IS NULL OR @visitDate1 >= EffectiveFrom) AND (EffectiveTo IS NULL OR @visitDate2 <= EffectiveTo) ORDER BY GroupID DESC LIMIT 1)"
                + " AND BranchingAnswer IS NULL ORDER BY "
                + "DisplayOrder");
        query.addParameter("@visitDate1", visitDateTime.setTimePart(23, 59, 59, 999));
        query.addParameter("@visitDate2", visitDateTime.setTimePartZero());
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Load all wound branching questions for the given GroupID
     * @param groupID int - groupID
     * @return List of {@link WoundGroupBranching}
     */
    public List<WoundGroupBranching> loadAllForGroup(int groupID) {
        IQuery query = _db.createQuery(SelectWoundGroupBranching +
                " WHERE GroupID = @groupid" +
                " ORDER BY DisplayOrder");
        query.addParameter("@groupid", groupID);
        return fillListFromCursor(_db.execQuery(query));
    }

}
