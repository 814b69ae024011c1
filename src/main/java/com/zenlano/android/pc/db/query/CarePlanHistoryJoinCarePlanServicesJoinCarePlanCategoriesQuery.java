/*
 * Reads care plan history rows joined to their service and to the service's category, with several
 * filters and orders. The shared select aliases the ROWID, active, description, id and sortorder
 * columns with CPH, CPS or CPC prefixes, which keeps the same-named columns of the three tables
 * apart. fillFromCursor reads those aliases into one combined object marked UNCHANGED. The
 * instance loaders use the constructor's database with bound parameters, while the static loaders
 * take the database as an argument. loadDistinctCategoryNamesEpiid walks the same rows but keeps
 * only the category descriptions.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories;

import java.util.ArrayList;
import java.util.List;

public final class CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery extends BaseQuery{

	public CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery(IDatabase db)
	{
		super(db);
	}

	/**
	 * Both joins are inner, so a history row is dropped when its cpserviceid has no
	 * CarePlanServices id, or when that service's catid has no category.
	 */
	private static final String SelectCarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories = "SELECT CPH.ROWID AS CPHROWID,cpserviceid AS cpserviceid,details AS details,epiid AS epiid,frequency AS frequency,CPS.ROWID AS CPSROWID,CPS.active AS CPSactive,additionalinstructions AS additionalinstructions,catid AS catid,datacode AS datacode,CPS.description AS CPSdescription,CPS.id AS CPSid,CPS.sortorder AS CPSsortorder,CPC.ROWID AS CPCROWID,CPC.active AS CPCactive,CPC.description AS CPCdescription,headertext AS headertext,CPC.id AS CPCid,CPC.sortorder AS CPCsortorder FROM CarePlanHistory as CPH  inner join CarePlanServices as CPS on  CPH.[cpserviceid] = CPS.[id] inner join CarePlanCategories as CPC on  CPS.[catid] = CPC.[id]";
	
	public static CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories fillFromCursor(final IQueryResult r)
	{
		// Arguments follow the constructor's order: history fields, then service fields, then
		// category fields, each read through its alias.
		final CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories result = new CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories
		( 
				/* ROWID  								*/ r.getIntAt("CPHROWID"),
				/* cpserviceid 							*/ r.getIntAt("cpserviceid"),
				/* details 								*/ r.getStringAt("details"),
				/* epiid 								*/ r.getIntAt("epiid"),
				/* frequency 							*/ r.getStringAt("frequency"),
				/* ROWID  								*/ r.getIntAt("CPSROWID"),
				/* active 								*/ r.getCharAt("CPSactive"),
				/* additionalinstructions 				*/ r.getStringAt("additionalinstructions"),
				/* catid 								*/ r.getIntAt("catid"),
				/* datacode 							*/ r.getStringAt("datacode"),
				/* description 							*/ r.getStringAt("CPSdescription"),
				/* id 									*/ r.getIntAt("CPSid"),
				/* sortorder 							*/ r.getIntAt("CPSsortorder"),
				/* ROWID  								*/ r.getIntAt("CPCROWID"),
				/* active 								*/ r.getCharAt("CPCactive"),
				/* description 							*/ r.getStringAt("CPCdescription"),
				/* headertext 							*/ r.getStringAt("headertext"),
				/* id 									*/ r.getIntAt("CPCid"),
				/* sortorder 							*/ r.getIntAt("CPCsortorder")
		);
		
		result.setLWState(LWBase.LWStates.UNCHANGED);
		
		return result;
		
	}
	
	public static List<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories> fillListFromCursor(final IQueryResult r)
	{
		final List<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories> result = new ArrayList<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories>(r.getRowCount());
		
		while (r.moveNext())
			result.add(CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery.fillFromCursor(r));
		// Closing here leaves callers with no open cursor to release.
		r.close();
		return result;
	}	
	
	public List<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories> loadByCarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesEpiid(int epiid)
	{
		// Sorting on the CPCDescription and CPSDescription aliases groups the results by category
		// name, then by service name.
		final IQuery query = _db.createQuery(
				SelectCarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories +		 
				" where epiid = @epiid ORDER BY CPCDescription, CPSDescription");
		
		query.addParameter("@epiid", epiid);
	
		return CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery.fillListFromCursor(_db.execQuery(query));
	}	
	
	public List<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories> loadByRowId(int CPHROWID)
	{
		// Filters on the CPHROWID alias, which is the history row id and not the service or
		// category row id; the result is still returned as a list.
		final IQuery query = _db.createQuery(
				SelectCarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories +		 
				" where CPHROWID = @cphrowid");
		
		query.addParameter("@cphrowid", CPHROWID);
	
		return CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery.fillListFromCursor(_db.execQuery(query));
	}

    /**
     * This select returns the aliased columns fillFromCursor reads, such as
     * CPHROWID and CPSdescription. The episode id is formatted straight into the SQL as a decimal
     * int instead of being bound as a parameter.
     */
    public static List<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories> loadInDescriptionOrderEpiid(
        final IDatabase db,
        final int epiid)
    {
        // For epiid 12 the clause becomes WHERE (CPH.epiid = 12). Ordering by CPC.id after the
        // category description keeps two categories with the same description in separate runs
        // before their services are sorted.
        final IQuery query = db.createQuery(String.format(
            SelectCarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories
                + " WHERE (CPH.epiid = %d) "
                + "ORDER BY CPC.description, CPC.id, CPS.description", epiid));

        return fillListFromCursor(db.execQuery(query));
    }

    /**
     * Returns unique list of category descriptions for a visit, sorted
     * alphabetically.
     */
    public static List<String> loadDistinctCategoryNamesEpiid(
        final IDatabase db,
        final int epiid)
    {
        final List<String> result = new ArrayList<String>();
        // Rows come ordered by category description, so equal names sit next to each other; this
        // lets the loop drop repeats by comparing with the previous name only.
        final IQuery query = db.createQuery(
            SelectCarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories +
                " where epiid = @epiid ORDER BY CPCDescription");

        query.addParameter("@epiid", epiid);
        String prev = "";
        final IQueryResult r = db.execQuery(query);

        while (r.moveNext()) 
        {
            // The whole joined object is built for each row only to read its category description.
            CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories hjoined = fillFromCursor(r);
            String current = hjoined.getCPC_description();
            // A name is added only when it differs from the one before, so rows A, A, B give the
            // list A, B.
            if (!current.equals(prev)) {
                result.add(current);
            }
            prev = current;
        }

        r.close();

        return result;
    }
}
