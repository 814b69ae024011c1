package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper queries that work out which supply vendors and supply packages are excluded
 * by the active filters.
 */
public final class SuppliesHelperQuery extends BaseQuery
{

	public SuppliesHelperQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Get a list of supply vendor IDs that should be excluded. Each active vendor filter row holds
	 * a condition (1 - payor source, 2 - branch code, 3 - service line, 4 - discipline), an
	 * inclusive ('I') or exclusive flag and a comma separated list of keys.
	 * <ul>
	 *    <li>An exclusive filter excludes the vendor when one of its keys matches.</li>
	 *    <li>An inclusive filter excludes the vendor when none of its keys match.</li>
	 * </ul>
	 * @param serviceline service line ID
	 * @param payorsourceId payor source id
	 * @param branchcode branch code
	 * @param disciplineId discipline id
	 * @return List<Integer> list of IDs of supply vendors to be excluded
	 */
	public List<Integer> getExcludedSupplyVendorIds(int serviceline, int payorsourceId, String branchcode, int disciplineId)
	{
		// Duplicates are skipped with a linear contains check, so the list holds each vendor at
		// most once even when several filter rows name the same vendor.
		List<Integer> excludedVendorIDs = new ArrayList<Integer>();
		
		IQueryResult c = SuppliesJoinSPJoinSPDRJoinSVInfoQuery.getActiveVendorFilter(_db);
		
		while (c.moveNext())
		{
			boolean passedFilter = false;
			
			int vendorID     = c.getIntAt(0);
			int condition    = c.getIntAt(1);
			Character inclExcl = c.getCharAt(2);
			String key       = c.getStringAt(3);
			
			// An empty key string splits to one empty token, which never equals a numeric ID, so
			// such a filter counts as "no match".
			String[] allKeys = key.split(",");
			
			boolean isInclsuive = true;
			for (String k : allKeys)
			{
				// A condition outside 1 to 4 leaves passedFilter false for every key, so an
				// inclusive row excludes the vendor and an exclusive row keeps it.
				switch (condition)
				{
				case 1: passedFilter = k.equals(String.valueOf(payorsourceId)); break;
				case 2: passedFilter = k.equals(branchcode); break;
				case 3: passedFilter = k.equals(String.valueOf(serviceline)); break;
				case 4: passedFilter = k.equals(String.valueOf(disciplineId)); break;
				}
				
				if (passedFilter)//one matching key is enough
				{
					break;
				}
			}
			
			// Any flag other than 'I' is treated as exclusive; a null flag makes equals throw a
			// NullPointerException.
			if (inclExcl.equals('I'))
			{
				isInclsuive = true;
			}
			else
			{
				isInclsuive = false;
			}
			
			/*
			 * here the logic fits for both inclusive and exclusive case
			 * inclusive = true && passedFilter = true  : keeping it
			 * inclusive = false && passedFilter = true : excluding it
			 */
			if (isInclsuive != passedFilter && !excludedVendorIDs.contains(Integer.valueOf(vendorID)))
			{
				excludedVendorIDs.add(Integer.valueOf(vendorID));
			}
			
		}
		
		// Closed only after the loop, so an exception while reading a row leaves the cursor open.
		c.close();
		
		return excludedVendorIDs;
	}
	
	/**
	 * Get a list of supply packages that should be excluded. Each active package filter row holds
	 * a filter type (1 - discipline, 2 - service line), an inclusive ('I') or exclusive flag and a
	 * comma separated list of keys.
	 * <ul>
	 *    <li>An exclusive filter excludes the package when one of its keys matches.</li>
	 *    <li>An inclusive filter excludes the package when none of its keys match.</li>
	 * </ul>
	 * @param serviceline service line ID
	 * @param disciplineId discipline id
	 * @return a list of excluded supply package IDs
	 */
	public List<Integer> getExcludedSupplyPackageIds(int serviceline, int disciplineId)
	{
		List<Integer> excludedSupplyPackageIDs = new ArrayList<Integer>();
		
		IQueryResult c = SuppliesJoinSPJoinSPDRJoinSVInfoQuery.getActivePackageFilter(_db);
		
		while (c.moveNext())
		{
			boolean passedFilter = false;
		
			int spid = c.getIntAt(0);
			int spfid = c.getIntAt(1);
			char incl = c.getCharAt(2);
			String key = c.getStringAt(3);
			
			// Any flag other than 'I' is treated as exclusive.
			boolean inclusive = (incl == 'I') ? true : false;
			
			String[] filters = key.split(",");
			for (String filter : filters)
			{
				// 1 - discipline, 2 - service line
				switch (spfid)
				{
				case 1: 
				{
					// Integer.valueOf throws NumberFormatException on a non-numeric or
					// space-padded key, which aborts the whole method and leaves the cursor open.
					if (Integer.valueOf(filter).intValue() != disciplineId)
					{
						passedFilter = false;
						break;
					}
					passedFilter = true; 
					break;
				}
				case 2: 
				{
					if (Integer.valueOf(filter).intValue() != serviceline)
					{
						passedFilter = false;
						break;
					}
					passedFilter = true; 
					break;
				}
				}//end of switch
				// A type other than 1 or 2 never matches, so an inclusive row excludes the package
				// and an exclusive row keeps it.
				if (passedFilter)
				{
					break;//break out of the for loop once a key matches
				}
			}//end of for
		
			if (inclusive)
			{
				// After inversion passedFilter means "exclude": an inclusive row with no matching
				// key, or an exclusive row with a match.
				passedFilter = !passedFilter;
			}
			
			if (passedFilter && !excludedSupplyPackageIDs.contains(Integer.valueOf(spid)))
			{
				excludedSupplyPackageIDs.add(Integer.valueOf(spid));
			}
			
		}//end of while
		
		c.close();
		
		return excludedSupplyPackageIDs;
	}
	
}
