package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.CompletedItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DB Access for Entity 'CompletedItems'
 */
public final class CompletedItemsQuery extends BaseQuery
{
    /**
     * SELECT Query for the entity CompletedItems
     */
    public static final String SelectCompletedItems = "SELECT ROWID AS ROWID,csvid AS csvid,Steps AS Steps,VisitStatus AS VisitStatus, encounterid AS encounterid FROM CompletedItems as CI ";

    /**
    * UPDATE Query for the entity CompletedItems
	*/
    public static final String UpdateCompletedItems = " UPDATE CompletedItems SET csvid = @csvid,Steps = @Steps,VisitStatus = @VisitStatus,encounterid = @encounterid WHERE ROWID = @ROWID";

    /**
    * INSERT Query for the entity CompletedItems
	*/
    public static final String InsertCompletedItems = " INSERT INTO CompletedItems ( ROWID,csvid,Steps,VisitStatus,encounterid) VALUES (@ROWID,@csvid,@Steps,@VisitStatus,@encounterid)";

    /**
     * Create the CompletedItemsQuery
     * @param db
     *      The database to run the queries against
     */
    public CompletedItemsQuery(final IDatabase db) {
        super(db);
    }

    /**
     * Fills an CompletedItems with the current Row from the cursor
     * @param cursor
     *      The result (IQueryResult)
     * @return
     *      The CompletedItems
     */
    public static CompletedItems fillFromCursor(final IQueryResult cursor)
    {
        // The Steps column holds the task code and is exposed through the description accessors.
        CompletedItems e = new CompletedItems();
        e.setROWID((int)cursor.getIntAt("ROWID"));
        e.setcsvid((int)cursor.getIntAt("csvid"));
        e.setDescription(cursor.getStringAt("Steps"));
        e.setVisitStatus((char)cursor.getCharAt("VisitStatus"));
        e.setencounterid(cursor.getIntAt("encounterid"));
        e.setLWState(LWBase.LWStates.UNCHANGED);
        return e;
    }

    public static List<CompletedItems> fillListFromCursor(final IQueryResult cursor) {
    	List<CompletedItems> list = new ArrayList<CompletedItems>(cursor.getRowCount());
        while(cursor.moveNext())
        	list.add(CompletedItemsQuery.fillFromCursor(cursor));

        cursor.close();
        return list;    	
    }

    
    /**
     * Saves the CompletedItems according to its LW state (INSERT, UPDATE or DELETE)
     * @param lw
     *      The CompletedItems to save
     */
    public static void saveLW(final IDatabase db, final CompletedItems lw) {
        BaseQuery saver = new BaseQuery(db);

        switch (lw.getLWState())
        {
        case NEW:
            {
                HashMap<String, Object> pd = new HashMap<String, Object>();
                // Unlike the Complaint insert, ROWID is bound explicitly here. The value returned
                // by insertRow still overwrites the entity's ROWID afterwards.
                pd.put("@ROWID", lw.getROWID());
                pd.put("@csvid", lw.getcsvid());
                pd.put("@Steps", lw.getDescription());
                pd.put("@VisitStatus", lw.getVisitStatus());
                pd.put("@encounterid", lw.getencounterid());
                lw.setROWID((int) saver.insertRow(InsertCompletedItems, pd));
            }
            break;

        case CHANGED:
            {
                HashMap<String, Object> pd = new HashMap<String, Object>();
                // The update rewrites every column by ROWID, including csvid and encounterid.
                pd.put("@ROWID", lw.getROWID());
                pd.put("@csvid", lw.getcsvid());
                pd.put("@Steps", lw.getDescription());
                pd.put("@VisitStatus", lw.getVisitStatus());
                pd.put("@encounterid", lw.getencounterid());

                saver.updateRow(UpdateCompletedItems, pd);
            }
            break;

        case DELETED:
            saver.deleteRow(lw.getROWID(), "CompletedItems");
            break;

        default:
            //Intentionally ignored this state
            break;
        }

        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Calls SaveLW on each of the entities on the list.
     * Note:
     *  If an item is DELETED it is removed from the list.
     * @param list
     *      The list
     */
    public static void saveLWList(final IDatabase db, final List<CompletedItems> list)
    {
        // Deleted items are collected first, because saveLW resets their state and removing during
        // iteration would throw.
        List<CompletedItems> itemsToRemove = new ArrayList<CompletedItems>();
        for(CompletedItems e : list)
        {
            // remember the item so later we can remove it if its deleted
            if (e.getLWState() == LWBase.LWStates.DELETED)
                itemsToRemove.add(e);

            CompletedItemsQuery.saveLW(db, e);
        }

        // remove all the items that were deleted
        for (int i=0;i<itemsToRemove.size();i++)
        {
            list.remove(itemsToRemove.get(i));
        }
    }

    /**
     * Get the CompletedItems for the visit
     * table
     * @param csvid
     *      The key
     * @return
     *      The CompletedItems for the PCVisit
     */
    public List<CompletedItems> loadByCompletedItemsCsvid(final int csvid)
    {
        IQuery q = _db.createQuery(SelectCompletedItems + " where csvid = @csvid");
        q.addParameter("@csvid", csvid);
        return fillListFromCursor(_db.execQuery(q));
    }

    /**
     * Get the CompletedItems for the visit
     * table
     * Matches descriptions that start with taskPrefix.
     * @param csvid
     *      The key
     * @return
     *      The CompletedItems for the PCVisit
     */
    public List<CompletedItems> loadByCompletedItemsCsvid(final int csvid, String taskPrefix)
    {
        // ESCAPE '~' has to stay in step with the escape character that
        // Utilities.escapeLikeClauseText inserts. Otherwise escaped wildcards would act as
        // wildcards.
        IQuery q = _db.createQuery(SelectCompletedItems + " where csvid = @csvid AND Steps LIKE @taskPrefix ESCAPE '~' ");

        q.addParameter("@csvid", csvid);
        // escape LIKE wildcards so the prefix is matched literally
        taskPrefix = Utilities.escapeLikeClauseText(taskPrefix);
		// The trailing % turns this into a prefix match. For example, the prefix "AB" becomes the
		// pattern "AB%" and matches "AB", "AB1" and "ABC".
		q.addParameter("@taskPrefix", taskPrefix + "%");
		
        return fillListFromCursor(_db.execQuery(q));
    }

    public boolean isTaskCompleted(final int csvid, final String taskCode) {
        // Steps is compared exactly here, not with LIKE.
        final String q = "SELECT 1 FROM CompletedItems where csvid=@csvid AND Steps=@taskCode";

        IQuery query = _db.createQuery(q);
        query.addParameter("@csvid", csvid);
        query.addParameter("@taskCode", taskCode);
        IQueryResult result = _db.execSingleResult(query);
        boolean hasRows = result.hasRows();
        result.close();
        
        return hasRows;        
    }

    public boolean isTaskCompletedEncounter(final int encounterid, final String taskCode) {
        final String q = "SELECT 1 FROM CompletedItems where encounterid=@encounterid AND Steps=@taskCode";

        IQuery query = _db.createQuery(q);
        query.addParameter("@encounterid", encounterid);
        query.addParameter("@taskCode", taskCode);
        IQueryResult result = _db.execSingleResult(query);
        boolean hasRows = result.hasRows();
        result.close();
        
        return hasRows;        
    }

    /**
     * Marks a task as completed or not completed
     * @param csvid - the visit
     * @param taskCode - the task
     * @param completedFlag - the new value for completed flag (true or false)
     */
    public void markTaskCompleted(final int csvid, final String taskCode, boolean completedFlag) {
        if(completedFlag) {
            // Checking first keeps one row per csvid and task on this path. The check and the
            // insert are separate statements, not one atomic step.
            if(this.isTaskCompleted(csvid, taskCode)) 
                return;
            // No ROWID or encounterid is set, so the entity's defaults are bound for them in the
            // insert.
            CompletedItems item = new CompletedItems();
            item.setcsvid(csvid);
            item.setVisitStatus(VisitStatus.Complete.Code);
            item.setDescription(taskCode);
            
            saveLW(_db, item);
        } else {
            // This clears every row for the visit and task, duplicates included. It is not an
            // error if no row exists.
            IQuery query = _db.createQuery("DELETE FROM CompletedItems WHERE csvid=@csvid AND Steps=@task");
            query.addParameter("@csvid", csvid);
            query.addParameter("@task", taskCode);
            
            _db.execNonQuery(query);
        }
    }
    /**
     * Completion is keyed by encounterid. csvid is only stored on the new row and is not used in
     * the existence check or the delete.
     */
    public void markTaskCompletedEncounter(final int csvid, final int encounterid, final String taskCode, boolean completedFlag) {
        if(completedFlag) {
            if(this.isTaskCompletedEncounter(encounterid, taskCode)) 
                return;
            CompletedItems item = new CompletedItems();
            item.setcsvid(csvid);
            item.setencounterid(encounterid);
            item.setVisitStatus(VisitStatus.Complete.Code);
            item.setDescription(taskCode);
            
            saveLW(_db, item);
        } else {
            // This deletes by encounter and task across all visits, since csvid is not part of the
            // condition.
            IQuery query = _db.createQuery("DELETE FROM CompletedItems WHERE encounterid=@encounterid AND Steps=@task");
            query.addParameter("@encounterid", encounterid);
            query.addParameter("@task", taskCode);
            
            _db.execNonQuery(query);
        }
    }
}
