package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.SupplyDeliveryMethods;

import java.util.ArrayList;
import java.util.List;

/**
* A class for querying lw.SupplyDeliveryMethods from the database.<br>
* The included method: <ul>
*   <li>fillListFromCursor - Populates a list of lw.SupplyDeliveryMethods from the database cursor</li>
*   <li>fillFromCursor - Populates an instance of lw.SupplyDeliveryMethods from the database cursor</li>
*   <li>loadBy</li>
* </ul>
*
*/
public final class SupplyDeliveryMethodsQuery extends BaseQuery
{
   public SupplyDeliveryMethodsQuery(final IDatabase db)
               {
                  super(db);
               }

   /* Begin Select Statements and Methods */
   public static final String SelectSupplyDeliveryMethods =
           "SELECT " +
           "active AS active,"+
 "AllowBranchToClient AS AllowBranchToClient,"+
 "AllowVendorToClient AS AllowVendorToClient,"+
 "description AS description,"+
 "sdmid AS sdmid,"+
 "shortname AS shortname"+
           " FROM SupplyDeliveryMethods as SDM "
           ;


/**
 * Creates a SupplyDeliveryMethods from the current row of the cursor
 * @param cursor The cursor containing a database row to read
 * @return an instance of SupplyDeliveryMethods
 */
public static SupplyDeliveryMethods fillFromCursor(IQueryResult cursor)
{
	SupplyDeliveryMethods item = new SupplyDeliveryMethods(
           cursor.getCharAt("active"),
           cursor.getCharAt("AllowBranchToClient"),
           cursor.getCharAt("AllowVendorToClient"),
           cursor.getStringAt("description"),
           cursor.getIntAt("sdmid"),
           cursor.getStringAt("shortname")
		   );
	item.setLWState(LWBase.LWStates.UNCHANGED);

    return item;
}

/**
 * Reads all rows of the cursor into a list and closes the cursor
 * @param cursor The cursor containing database rows to read
 * @return a list of SupplyDeliveryMethods
 */
public static List<SupplyDeliveryMethods> fillListFromCursor(IQueryResult cursor)
{
	final List<SupplyDeliveryMethods> results = new java.util.ArrayList<SupplyDeliveryMethods>(cursor.getRowCount());
	
	while(cursor.moveNext())
      results.add(fillFromCursor(cursor));
	
	cursor.close();
	
	return results;
}

/**
* return a list of supply delivery methods based on package flags and ID
* @param pkgAllowVendorToClient the flag from a supply package to allow vendor to client
* @param pkgAllowBranchToClient the flag from a supply package to allow branch to client
* @param includeDelMethodId the id of a delivery method that is added to the result as well; ignored when null
* @return a list of SupplyDeliveryMethods, empty when neither flag is set
*/
public List<SupplyDeliveryMethods> loadBy(
 boolean pkgAllowVendorToClient,
 boolean pkgAllowBranchToClient,
 Integer includeDelMethodId
)
 {
     final List<SupplyDeliveryMethods> results;
     IQuery query = null;
     
     // With both flags set, a method qualifies if it allows either route.
     if (pkgAllowVendorToClient && pkgAllowBranchToClient)
     {
	     query = _db.createQuery(SelectSupplyDeliveryMethods + 
	    		 " WHERE ((Active = 'Y') AND (AllowVendorToClient = 'Y' OR AllowBranchToClient = 'Y'))" +
	    		 ((includeDelMethodId == null) ? "" : " OR (sdmid = @sdmid)") 
	    		 );
     }
     else if (pkgAllowVendorToClient)
     {
    	 query = _db.createQuery(SelectSupplyDeliveryMethods + " WHERE ((Active = 'Y') AND (AllowVendorToClient = 'Y'))" +
    			 ((includeDelMethodId == null) ? "" : " OR (sdmid = @sdmid)") 
    			 );
     }
     else if (pkgAllowBranchToClient)
     {
    	 query = _db.createQuery(SelectSupplyDeliveryMethods + " WHERE ((Active = 'Y') AND (AllowBranchToClient = 'Y'))" +
    			 ((includeDelMethodId == null) ? "" : " OR (sdmid = @sdmid)") 
    			 );
     }
     else
     {
    	 // With neither flag set no query is built; the error is logged and an empty list is
    	 // returned rather than throwing.
    	 Logger.error(getClass().getSimpleName(), "Data Error: each row in SUPPLY_PACKAGES table must have at least one of these two flags, sp_AllowVendorToClient or sp_AllowBranchToClient, set.");
     }
     
     // if it attempts a query
     if (query != null)
     {
	     // The parameter is bound only when the SQL text contains @sdmid, which happens exactly
	     // when the ID is non-null.
	     if (includeDelMethodId != null)
	     {
		     query.addParameter("@sdmid", includeDelMethodId);
	     }
	     
	     final IQueryResult cursor = _db.execQuery(query);
	     // fillListFromCursor closes the cursor.
	     results = fillListFromCursor(cursor);
     }
     else
     {
    	 // A fresh empty list, so callers can add to it without affecting other results.
    	 results = new ArrayList<SupplyDeliveryMethods>();
     }
     
     return results;
}
   
}
