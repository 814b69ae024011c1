/*
 * Reads ClientSummary rows for an episode through one shared SELECT and turns each row into a
 * ClientSummary marked UNCHANGED. Rows whose assessment is the HHINTERVGOAL marker are split off
 * from the rest. loadByClientSummaryEpiid returns the other rows, while loadIntervsGoalsHistory
 * returns only the marker rows, newest visit first, and parses their comma-separated ID columns
 * into each item's question list according to a filter. getQuestionList then flattens those
 * per-item lists into one list. The list builder reads the cursor to its end and closes it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ClientSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Query the ClientSummary table
 * 
 */
public final class ClientSummaryQuery extends BaseQuery
{    
    
	public ClientSummaryQuery(IDatabase db)
    {
        super(db);
    }
	
	public static final String HHINTERVGOAL_HISTORY = "HHINTERVGOAL";
			
    /**
     * Fill the ClientSummary object from the query result
     * @param r
     * @return
     */
    public static ClientSummary fillFromCursor(IQueryResult r)
    {
 	   ClientSummary Entity;

       // Each name read here must match an alias in SelectClientSummary, and the arguments are
       // positional, so their order must follow the ClientSummary constructor.
       Entity = new ClientSummary(
       r.getIntAt("ROWID")   
       ,r.getStringAt("agentname")
       ,r.getStringAt("assessment")
       ,r.getIntAt("epiid")
       ,r.getIntAt("cevid")  
       ,r.getStringAt("goalsmet")
       ,r.getStringAt("goalsnotmet")
       ,r.getStringAt("interventionsnotprovided")
       ,r.getStringAt("interventionsprovided")
       ,r.getDateTimeAt("visitdate")
       ,r.getStringAt("visittype") 
       ,r.getStringAt("sccode")
       ,r.getStringAt("discipline")
       );

       // The state is set after construction, so a freshly loaded entity reports UNCHANGED.
       Entity.setLWState(LWBase.LWStates.UNCHANGED);
       return Entity;
    }

    public static List<ClientSummary> fillListFromCursor(IQueryResult qr)
    {

        // Sized from the row count, then filled by walking the cursor from its current position to
        // the end; the cursor is closed here, so callers must not reuse it. An empty result gives
        // an empty list.
        List<ClientSummary> list = new ArrayList<ClientSummary>(qr.getRowCount());
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }

        qr.close();
        return list;
    }
    
	/**
	 * Column list shared by both episode loaders, which append their own WHERE clause after the
	 * trailing FROM; the aliases are the names fillFromCursor reads.
	 */
	public final static String SelectClientSummary = "SELECT " 
	                                   + "ROWID AS ROWID," 
	                                   + "agentname AS agentname," 
	                                   + "assessment AS assessment,"
	                                   + "epiid AS epiid, " 
	                                   + "cevid AS cevid, " 
	                                   + "goalsmet AS goalsmet," 
	                                   + "goalsnotmet AS goalsnotmet," 
	                                   + "interventionsnotprovided AS interventionsnotprovided," 
	                                   + "interventionsprovided AS interventionsprovided," 
	                                   + "visitdate AS visitdate," 
	                                   + "visittype AS visittype, " 
	                                   + "sccode AS sccode, " 
	                                   + "discipline AS discipline"   
	                                   +	" FROM ClientSummary as CS "; 
	
		
	
    /** 
     * Load the ClientSummary rows of an episode, excluding the intervention/goal history
     * @param epiid
     * @return
     */
   
    public List<ClientSummary> loadByClientSummaryEpiid(int epiid) 
    {
        // COALESCE turns a null assessment into an empty string so those rows are kept, since NULL
        // NOT LIKE yields NULL and would drop the row. There is no ORDER BY, so rows come in
        // whatever order the database returns them.
        IQuery q = _db.createQuery(SelectClientSummary
                                   // The WHERE clause
                                   + " where " + "(epiid = @epiid) AND (COALESCE(assessment,\'\') not like @hhintgoal)" );
        q.addParameter("@epiid", epiid);
        q.addParameter("@hhintgoal",HHINTERVGOAL_HISTORY); 		
        IQueryResult r = _db.execQuery(q);
        
        return fillListFromCursor(r);
    }

    
    // Get the item at the given position for the episode
    public ClientSummary getNthClientSummaryItem(int epiid, int position)
    {
        // Runs the full episode query on every call and indexes the result; a position outside 0
        // to size-1 makes List.get throw IndexOutOfBoundsException.
        return this.loadByClientSummaryEpiid(epiid).get(position);
    }
    
    /**
     * Codes 1 to 4 each pick one comma-separated ID column of a history row; FILTER_ALL makes
     * loadIntervsGoalsHistory apply all four in turn.
     */
    public final static int FILTER_INTERVENTIONS_PROVIDED = 1;
    public final static int FILTER_INTERVENTIONS_NOT_PROVIDED = 2;
    public final static int FILTER_GOALS_MET = 3;
    public final static int FILTER_GOALS_NOT_MET = 4;
    public final static int FILTER_ALL = 5;
    
    /**
     * Adds to each item's question list the IDs parsed from the column chosen by filter, changing
     * the items in place. For example, with FILTER_GOALS_MET and goalsmet "12,15" the item gains
     * 12 and then 15, while a null column adds nothing.
     */
    public void filterQuestionsIntervsGoalsHistory(List<ClientSummary> items, int filter) {
    	
    	String rawString = null;
    	
    	Iterator<ClientSummary> itemItr = items.iterator();
    	
    	while (itemItr.hasNext())
    	{
    		ClientSummary item = itemItr.next();
    		
    		// get appropriate raw string for each history item based on UI filter
    		switch (filter) {
    			case (FILTER_INTERVENTIONS_PROVIDED):  
    				rawString = item.getinterventionsprovided();
    				break;
    			case (FILTER_INTERVENTIONS_NOT_PROVIDED):
    				rawString = item.getinterventionsnotprovided();
    				break;
    			case (FILTER_GOALS_MET):
    				rawString = item.getgoalsmet();
    				break;
    			case (FILTER_GOALS_NOT_MET):
    				rawString = item.getgoalsnotmet();
    				break;
    		}
	    
    		if (rawString != null)
    		{
    			// split keeps spaces and inner empty tokens, so " 15", "12,,15" or an empty column
    			// makes Integer.parseInt throw NumberFormatException.
    			String[] rawItem = rawString.split(",");
	    		for(String idString:rawItem)
	        	{
	        		int id = Integer.parseInt(idString);
	        		item.addquestion(id);
	        	}
    		}
    	}
    }
    
    /** 
     * Load based on the ClientSummary by Epi id
     * @param epiid
     * @param filter There are 5.  1. Interventions Provided, 2. Interventions Not Provided, 3. Goals Met, 4. Goals Not Met, 5. "All 4" (Show All).  Use indicated filter constants.   
     * @return
     */
   
    public List<ClientSummary> loadIntervsGoalsHistory(int epiid, int filter) 
    {
        // Keeps only the marker rows, newest visitdate first, so the returned list and any
        // question list flattened from it follow that order.
        IQuery q = _db.createQuery(SelectClientSummary
                                   // The WHERE clause
                                   + " where " + "(epiid = @epiid) AND (assessment like @hhintgoal) ORDER BY visitdate desc" );
        q.addParameter("@epiid", epiid);
        q.addParameter("@hhintgoal",HHINTERVGOAL_HISTORY); 
        IQueryResult r = _db.execQuery(q);
        
        List<ClientSummary> items = fillListFromCursor(r);
        
        // The four passes run in this fixed order, so each item's questions come as interventions
        // provided, not provided, goals met, then goals not met; provided "3" and goals met "12"
        // give 3 then 12.
        if (filter == FILTER_ALL)
        {
        	 filterQuestionsIntervsGoalsHistory(items, FILTER_INTERVENTIONS_PROVIDED);
        	 filterQuestionsIntervsGoalsHistory(items, FILTER_INTERVENTIONS_NOT_PROVIDED);
        	 filterQuestionsIntervsGoalsHistory(items, FILTER_GOALS_MET);
        	 filterQuestionsIntervsGoalsHistory(items, FILTER_GOALS_NOT_MET);
        }
        else
        	filterQuestionsIntervsGoalsHistory(items, filter);
        
        return items;
    }
    
    /**
     * Concatenates each item's question list into a new list, in list order; duplicates across
     * items or columns are kept, and an empty input gives an empty list.
     */
    public List<Integer> getQuestionList(List<ClientSummary> cSList)
    {
    	List<Integer> qlist = new ArrayList<Integer>();
    	
    	 Iterator<ClientSummary> itemItr = cSList.iterator();
    	    	
    	    	while (itemItr.hasNext())
    	    	{
    	    		ClientSummary item = itemItr.next();
    	    		List<Integer> clist = item.getquestionlist();
    	    		for(Integer qcode:clist)
    	    			qlist.add(qcode);
    	    	}
    	    	return qlist;
    }
    
}
