/*
 * Loads active discharge lookup rows of one category. The three public loaders each pick a
 * category (reason, condition or status) and delegate to loadByCategory, which builds and runs the
 * query. Status rows are also filtered by service line type. Results are mapped to
 * DischargeReasons objects marked UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.DischargeReasonCategories;
import com.zenlano.pc.interfaces.lw.DischargeReasons;

import java.util.ArrayList;
import java.util.List;

public final class DischargeReasonsQuery extends BaseQuery
{
	/**
	 * No ROWID is selected; fillFromCursor reads exactly these five aliases.
	 */
	public static final String SelectDischargeReasons = "SELECT active AS active,Description AS Description,drcategory AS drcategory,ReasonID AS ReasonID,servicelinetypeid AS servicelinetypeid FROM DischargeReasons as DR ";
	
    public DischargeReasonsQuery(IDatabase db)
    {
        super(db);
    }
    
    public static DischargeReasons fillFromCursor(IQueryResult cursor)
    {
    	DischargeReasons object = new DischargeReasons(
    		cursor.getCharAt("active"),
    		cursor.getStringAt("Description"),
    		cursor.getCharAt("drcategory"),
    		cursor.getIntAt("ReasonID"),
    		cursor.getIntAt("servicelinetypeid")
    		);
        object.setLWState(LWBase.LWStates.UNCHANGED);
    	return object;
    }

    public static List<DischargeReasons> fillListFromCursor(IQueryResult cursor)
    {
    	List<DischargeReasons> objects = new ArrayList<DischargeReasons>(cursor.getRowCount());
    	// An empty result gives an empty list, and the cursor is closed once the rows are read.
    	while (cursor.moveNext())
    		objects.add(fillFromCursor(cursor));
    	cursor.close();
    	return objects;
    }

    public List<DischargeReasons> loadDischargeReasons()
    {
        // Reasons and conditions ignore the service line, so null is passed for it.
        return loadByCategory(DischargeReasonCategories.REASON, null);
    }
    
    public List<DischargeReasons> loadDischargeConditions()
    {
        return loadByCategory(DischargeReasonCategories.CONDITION, null);
    }

    public List<DischargeReasons> loadDischargeStatuses(int ServiceLineTypeID)
    {
        return loadByCategory(DischargeReasonCategories.STATUS, ServiceLineTypeID);
    }
        
    /**
     * CONDITION and REASON share one case and bind only category.Code. STATUS also binds
     * serviceLineTypeID. Any other category returns null rather than an empty list. A null
     * category makes the switch throw a NullPointerException, though the public loaders never pass
     * one.
     */
    protected List<DischargeReasons> loadByCategory(DischargeReasonCategories category,
                                                     Integer serviceLineTypeID)
	{
	    IQuery command;
	    switch (category)
	    {
	        case CONDITION:
	        case REASON:
	        {
	            final String query = SelectDischargeReasons +
	                                 " WHERE (drcategory = @category) AND (active='Y')";
        	    command = _db.createQuery(query);
        	    command.addParameter("@category", category.Code);
        	    return fillListFromCursor(_db.execQuery(command));
	        }
	        case STATUS:
	        {
                final String query = SelectDischargeReasons +
                                     " WHERE (drcategory = @category) AND (active='Y') AND (servicelinetypeid = @servicelinetypeid)";
	            command = _db.createQuery(query);
                command.addParameter("@category", category.Code);
                command.addParameter("@servicelinetypeid", serviceLineTypeID);
                return fillListFromCursor(_db.execQuery(command));
	        }
	        default:
	            return null;
	    }
	}
    
}
