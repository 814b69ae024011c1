package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.SupplyPackageFilterTypes;
import com.zenlano.pc.interfaces.lw.SupplyPackageFilters;

import java.util.ArrayList;
import java.util.List;

/**
* A class for querying lw.SupplyPackageFilters from the database.<br>
* The included method: <ul>
*   <li>fillListFromCursor - Populates a list of lw.SupplyPackageFilters from the database cursor</li>
*   <li>fillFromCursor - Populates an instance of lw.SupplyPackageFilters from the database cursor</li>
*   <li>getFilteredSupplyPackages</li>
* </ul>
*
*/
public final class SupplyPackageFiltersQuery extends BaseQuery
{
   public SupplyPackageFiltersQuery(final IDatabase db)
               {
                  super(db);
               }

   /* Begin Select Statements and Methods */
   public static final String SelectSupplyPackageFilters =
           "SELECT " +
           "InclExcl AS InclExcl,"+
 "keystring AS keystring,"+
 "SPF.spftid AS SPFspftid,"+
 "spid AS spid,"+
 "active AS active,"+
 "description AS description"+
           " FROM SupplyPackageFilters as SPF  inner join SupplyPackageFilterTypes as SPFT on  SPF.spftid = SPFT.spftid"
           ;


/**
 * Creates a SupplyPackageFilters from the current row of the cursor
 * @param cursor The cursor containing a database row to read
 * @return an instance of SupplyPackageFilters
 */
public static SupplyPackageFilters fillFromCursor(IQueryResult cursor)
{
	SupplyPackageFilters item = new SupplyPackageFilters(
           cursor.getCharAt("InclExcl"),
           cursor.getStringAt("keystring"),
           cursor.getIntAt("SPFspftid"),
           cursor.getIntAt("spid"),
           cursor.getCharAt("active"),
           cursor.getStringAt("description")
		   );
	item.setLWState(LWBase.LWStates.UNCHANGED);

    return item;
}

/**
 * Reads all rows of the cursor into a list and closes the cursor
 * @param cursor The cursor containing database rows to read
 * @return a list of SupplyPackageFilters
 */
public static List<SupplyPackageFilters> fillListFromCursor(IQueryResult cursor)
{
	final List<SupplyPackageFilters> results = new java.util.ArrayList<SupplyPackageFilters>(cursor.getRowCount());
	
	while(cursor.moveNext())
      results.add(fillFromCursor(cursor));
	
	cursor.close();
	
	return results;
}

/**
 * Go through the active supply package filters and collect the <b>IDs of supply packages</b> that are filtered out:
 * those matched by an exclusive filter, and those not matched by an inclusive ('I') filter.
 * @param serviceline service line ID
 * @param disciplineId discipline ID
 * @return a list of supply package IDs
 */
public List<Integer> getFilteredSupplyPackages(int serviceline, int disciplineId)
{
	List<Integer> filteredSupplyPackageIDs = new ArrayList<Integer>();
	
	// Only filters whose type is active are read; ordering by type groups rows of the same type
	// together.
	IQuery query = _db.createQuery(SelectSupplyPackageFilters + " WHERE (SPFT.Active = @active) ORDER BY SPF.spftid");
	query.addParameter("@active", Character.valueOf('Y'));
	// fillListFromCursor closes the cursor, so the loop below runs on the in-memory list.
	final List<SupplyPackageFilters> filters = fillListFromCursor(_db.execQuery(query));
	
	for (int i=0; i<filters.size(); i++)
	{
		SupplyPackageFilters f = filters.get(i);
		
		SupplyPackageFilterTypes sPackageFilterType = SupplyPackageFilterTypes.findByID(f.getSPF_spftid());
		String keystring            = f.getkeystring();
		
		// skip and log rows with invalid data
		if (sPackageFilterType==null || keystring==null)
		{
			assertAndLogInvalidFilterID(f,keystring);
			continue;
		}
		
		//Check if one of the keys matches
		String[] keys = keystring.split(",");
		boolean validAgent=false;
		for (int k=0; k<keys.length; k++)
		{
			// Keys are trimmed, so "3, 5" matches 5; a non-numeric key still throws
			// NumberFormatException from Integer.valueOf.
			String singlekey = keys[k].trim();//remove any space there
			
			switch (sPackageFilterType)
			{
			    case SERVICE_LINE:
				{
				   	if (Integer.valueOf(singlekey).intValue() == serviceline)
				   	{
				   		validAgent = true;
				   	}
				   	else//check the next key
				   	{
				   		// Goes straight to the next key; the break below would exit the loop only
				   		// on a match anyway.
				   		continue;
				   	}
					break;
				}
			    case DISCIPLINE:
			    {
			    	if (Integer.valueOf(singlekey).intValue() == disciplineId)
					{
						validAgent = true;
					}
			    	else
			    	{
			    		validAgent = false;
			    	}
			    	break;
			    }
			}//end of switch-case
			//terminate the keys enumeration if one of key match is found
			if (validAgent)
			{
				break;
			}
		}//end of for loop

		// Any flag other than 'I' is treated as exclusive; a null flag throws a
		// NullPointerException.
		if (f.getInclExcl().equals('I'))
		{
			// an inclusive filter picks the package when none of its keys match
			validAgent = !validAgent;
		}
		
		// Each package is added once even when several filter rows select it.
		if (validAgent && !filteredSupplyPackageIDs.contains(f.getspid()))
		{
			filteredSupplyPackageIDs.add(f.getspid());
		}
	}
	
	return filteredSupplyPackageIDs;
}

/**
 * Logs invalid data found in the supply package filters table
 * @param packagefilter package filter 
 * @param keyString key string
 */
private void assertAndLogInvalidFilterID(SupplyPackageFilters packagefilter, String keyString)
{
	String errorMsg;
	// A null key string is reported first, even when the type ID is also invalid.
	if (keyString == null)
	{
		errorMsg = "Null keyString";
	}
	else
	{
		errorMsg = "Invalid Supply Package Filter Type ID = " + packagefilter.getSPF_spftid();
	}

	Logger.warning(getClass().getSimpleName(), errorMsg);
}

}
