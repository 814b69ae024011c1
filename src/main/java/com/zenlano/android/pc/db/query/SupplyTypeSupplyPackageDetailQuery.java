package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;
import com.zenlano.pc.interfaces.lw.SupplyTypeSupplyPackageDetail;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
* A class for querying lw.SupplyTypeSupplyPackageDetail from the database.<br>
* The included method: <ul>
*   <li>fillListFromCursor - Populates a list of lw.SupplyTypeSupplyPackageDetail from the database cursor</li>
*   <li>fillFromCursor - Populates an instance of lw.SupplyTypeSupplyPackageDetail from the database cursor</li>
*   <li>getBySearchText</li>
* </ul>
*
*/
public final class SupplyTypeSupplyPackageDetailQuery extends BaseQuery
{
   public SupplyTypeSupplyPackageDetailQuery(final IDatabase db)
               {
                  super(db);
               }

   /* Begin Select Statements and Methods */
   private static final String SelectSupplyTypeJoinSPJoinSPDRJoinSVInfo =
           "SELECT " +
           "DISTINCT "+
           " S.ROWID AS SROWID,"+
 "ST.active AS STactive,"+
 "S.Description AS SDescription,"+
 "formulary AS formulary,"+
 "woundcare AS woundcare,"+
 "S.SupplyID AS SSupplyID,"+
 "ST.supplyTypeID AS supplyTypeID,"+
 "vendorid AS vendorid,"+
 "vendoritemnumber AS vendoritemnumber,"+
 "SP.ROWID AS SPROWID,"+
 "SP.active AS SPactive,"+
 "AllowAgentToClient AS AllowAgentToClient,"+
 "AllowBranchToClient AS AllowBranchToClient,"+
 "AllowVendorToAgent AS AllowVendorToAgent,"+
 "AllowVendorToBranch AS AllowVendorToBranch,"+
 "AllowVendorToClient AS AllowVendorToClient,"+
 "SP.description AS SPdescription,"+
 "parlevel AS parlevel,"+
 "spdtid AS spdtid,"+
 "SP.spid AS SPspid,"+
 "SP.supplyid AS SPsupplyid,"+
 "unitsperpackage AS unitsperpackage,"+
 "SV.ROWID AS SVROWID,"+
 "SV.active AS SVactive,"+
 "name AS name,"+
 "svid AS svid,"+
 "SPDR.ROWID AS SPDRROWID,"+
 "SPDR.active AS SPDRactive,"+
 "charge AS charge,"+
 "cost AS cost,"+
 "EffectiveFrom AS EffectiveFrom,"+
 "EffectiveTo AS EffectiveTo,"+
 "spdrid AS spdrid,"+
 "SPDR.spid AS SPDRspid,"+
 "ST.Description AS STDescription "+
           " FROM SupplyTypes as ST  "+
           " left join Supplies S on ST.SupplyTypeID = S.supplyTypeID AND S.Active = 'Y'"+
           "	left join SupplyPackages as SP on  S.[SupplyID] = SP.[supplyid] "+
           "AND (SP.AllowVendorToClient = 'Y' OR SP.AllowBranchToClient = 'Y')"+
           " left join SupplyVendors as SV on  S.[vendorid] = SV.[svid] "+
           " left join SupplyKeywordMapping as skm on S.[SupplyID] = skm.SupplyID "+
           " left join SupplyKeywords sk on skm.KeywordID = sk.KeywordID "+
           "  left join SupplyPackageDetailRates as SPDR on  SP.[spid] = SPDR.[spid] "+
           " AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @date1) AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @date2) "
           ;


/**
 * Creates a SupplyTypeSupplyPackageDetail from the current row of the cursor
 * @param cursor The cursor containing a database row to read
 * @return an instance of SupplyTypeSupplyPackageDetail
 */
public static SupplyTypeSupplyPackageDetail fillFromCursor(IQueryResult cursor)
{
	SupplyTypeSupplyPackageDetail item = new SupplyTypeSupplyPackageDetail(
		new SuppliesJoinSPJoinSPDRJoinSVInfo(
	        				cursor.getIntAt("SROWID"),
	        				cursor.getCharAt("STactive"),
	        				cursor.getStringAt("SDescription"),
	        				cursor.getCharAt("formulary"),
	        				cursor.getIntAt("SSupplyID"),
	        				cursor.getIntAt("supplyTypeID"),
	        				cursor.getIntAt("vendorid"),
	        				cursor.getStringAt("vendoritemnumber"),
	        				cursor.getIntAt("SPROWID"),
	        				cursor.getCharAt("SPactive"),
	        				cursor.getCharAt("AllowAgentToClient"),
	        				cursor.getCharAt("AllowBranchToClient"),
	        				cursor.getCharAt("AllowVendorToAgent"),
	        				cursor.getCharAt("AllowVendorToBranch"),
	        				cursor.getCharAt("AllowVendorToClient"),
	        				cursor.getStringAt("SPdescription"),
	        				cursor.getIntAt("parlevel"),
	        				cursor.getIntAt("spdtid"),
	        				cursor.getIntAt("SPspid"),
	        				cursor.getIntAt("SPsupplyid"),
	        				cursor.getIntAt("unitsperpackage"),
	        				cursor.getIntAt("SVROWID"),
	        				cursor.getCharAt("SVactive"),
	        				cursor.getStringAt("name"),
	        				cursor.getIntAt("svid"),
	        				cursor.getIntAt("SPDRROWID"),
	        				cursor.getCharAt("SPDRactive"),
	        				cursor.getDoubleAt("charge"),
	        				cursor.getDoubleAt("cost"),
	        				cursor.getDateTimeAt("EffectiveFrom"),
	        				cursor.getDateTimeAt("EffectiveTo"),
	        				cursor.getIntAt("spdrid"),
	        				cursor.getIntAt("SPDRspid")
	        		  ),
		cursor.getStringAt("STDescription"),
		cursor.getCharAt("STactive")
	);
	
	item.setLWState(LWBase.LWStates.UNCHANGED);

    return item;
}

/**
 * Reads all rows of the cursor into a list and closes the cursor
 * @param cursor The cursor containing database rows to read
 * @return a list of SupplyTypeSupplyPackageDetails
 */
public static List<SupplyTypeSupplyPackageDetail> fillListFromCursor(IQueryResult cursor)
{
	final List<SupplyTypeSupplyPackageDetail> results = new java.util.ArrayList<SupplyTypeSupplyPackageDetail>(cursor.getRowCount());
	
	while(cursor.moveNext())
      results.add(fillFromCursor(cursor));
	
	cursor.close();
	
	return results;
}

/**
* return the supply type info with supply packages info and supply vendors info for a given search text
* @param searchText this text is from text box of the search screen
* @param excludedVendorIds IDs of vendors whose supplies are left out
* @param excludedSupplyPackageIds IDs of supply packages that are left out
* @param pkgRateEffectiveDate the date the package rates must be effective on; must not be null
* @return a list of SupplyTypeSupplyPackageDetail
*/
public List<SupplyTypeSupplyPackageDetail> getBySearchText
(
 String searchText,
 List<Integer> excludedVendorIds,
 List<Integer> excludedSupplyPackageIds,
 HDateTime pkgRateEffectiveDate
)
{	
	// The date is bound as both rate bounds, so a null date is rejected up front.
	if(pkgRateEffectiveDate == null)
	{
		throw new InvalidParameterException("Effective Date for package rate can't be null.");
	}
	
	// The search filter is spliced into the SQL as text through the first %s.
	String searchFilter =  SupplyTypesJoinSuppliesQuery.getSearchFilter(searchText);
	
	// vendor and supply package exclusions
	StringBuilder excludeFilter = new StringBuilder();
	if (excludedVendorIds!=null && !excludedVendorIds.isEmpty())
	{
		// IDs are joined straight into the SQL text. The IS NULL branch keeps rows that have no
		// vendor, since NOT IN on a null would drop them.
		excludeFilter.append(String.format(" AND (vendorid IS NULL OR vendorid NOT IN (%s)) ", Utilities.join(excludedVendorIds)));
	}
	
	if (excludedSupplyPackageIds!=null && !excludedSupplyPackageIds.isEmpty())
	{
		// Keeps supply types that have no package, whose left-joined spid is null.
		excludeFilter.append(String.format(" AND (SP.spid IS NULL OR SP.spid NOT IN (%s)) ", Utilities.join(excludedSupplyPackageIds)));
	}
	
	final String query = String.format(
		SelectSupplyTypeJoinSPJoinSPDRJoinSVInfo + " WHERE ST.active = 'Y' AND (sv.active IS NULL OR sv.active='Y') %s %s " +
		" ORDER BY ST.Description, S.Description",
		searchFilter,
		excludeFilter
	);
	
	IQuery q = _db.createQuery(query);
	// The same instant is bound to both placeholders; the query needs two separate parameter
	// names.
	q.addParameter("@date1", pkgRateEffectiveDate.getTime());
	q.addParameter("@date2", pkgRateEffectiveDate.getTime());
	
	
	return fillListFromCursor(_db.execQuery(q));
}
}
