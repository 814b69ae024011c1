/*
 * Builds and runs SQL that joins supplies to their packages, vendors and optional package rates,
 * and turns each result row into a SuppliesJoinSPJoinSPDRJoinSVInfo marked unchanged. Every
 * row-returning loader starts from the shared base SELECT, whose text ends inside the ON condition
 * of the rate left join, so a rate date test is appended there before any WHERE, extra joins or
 * ORDER BY. Optional ID lists and flags become extra AND clauses only when non-empty, while dates
 * and search text are bound as parameters. fillListFromCursor drains and closes the cursor for the
 * list loaders, and the two filter lookups hand open cursors to their callers.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries to retrieve supplies joined with their packages, vendors and package rates.
 */
public  final class SuppliesJoinSPJoinSPDRJoinSVInfoQuery extends BaseQuery
{
    /**
     * The text ends with the rate join's ON condition, so anything appended before WHERE extends
     * that condition. A date test placed there keeps a package that has no matching rate, with its
     * rate columns null, instead of dropping it. The keyword tables are joined only for searching
     * and their columns are not selected, so DISTINCT folds the extra row a supply gets per
     * keyword back into one. The column aliases, such as SROWID and SPspid, are the names
     * fillFromCursor reads, so renaming one needs the same change there.
     */
    private static final String SelectSuppliesJoinSPJoinSPDRJoinSVInfo = "SELECT DISTINCT S.ROWID AS SROWID,S.active AS Sactive,S.Description AS SDescription,formulary AS formulary,woundcare AS woundcare,S.SupplyID AS SSupplyID,supplyTypeID AS supplyTypeID,vendorid AS vendorid,vendoritemnumber AS vendoritemnumber,SP.ROWID AS SPROWID,SP.active AS SPactive,AllowAgentToClient AS AllowAgentToClient,AllowBranchToClient AS AllowBranchToClient,AllowVendorToAgent AS AllowVendorToAgent,AllowVendorToBranch AS AllowVendorToBranch,AllowVendorToClient AS AllowVendorToClient,SP.description AS SPdescription,parlevel AS parlevel,spdtid AS spdtid,SP.spid AS SPspid,SP.supplyid AS SPsupplyid,unitsperpackage AS unitsperpackage,SV.ROWID AS SVROWID,SV.active AS SVactive,name AS name,svid AS svid,SPDR.ROWID AS SPDRROWID,SPDR.active AS SPDRactive,charge AS charge,cost AS cost,EffectiveFrom AS EffectiveFrom,EffectiveTo AS EffectiveTo,spdrid AS spdrid,SPDR.spid AS SPDRspid "+
        " FROM Supplies as S "+
        " \tinner join SupplyPackages as SP on "+
        " S.[SupplyID] = SP.[supplyid] "+
        " inner join SupplyVendors as SV on "+
        " S.[vendorid] = SV.[svid] "+       
        " left join SupplyKeywordMapping as skm on S.[SupplyID] = skm.SupplyID "+
        " left join SupplyKeywords sk on skm.KeywordID = sk.KeywordID " + 
        " "+
        " left join SupplyPackageDetailRates as SPDR on "+
        " SP.[spid] = SPDR.[spid] ";
        
    /**
     * Passes the database to the base class; the instance loaders create and run their queries
     * through _db.
     */
    public SuppliesJoinSPJoinSPDRJoinSVInfoQuery(IDatabase database)
    {
        super(database);
    }

    /**
     * Reads the current row by the aliases of the base SELECT, in the order the constructor takes
     * them, and never moves the cursor, so the caller must position it first. Rate columns come
     * from a left join and can be null for a package without a matching rate; how the getters
     * treat that depends on IQueryResult. woundcare is selected but not read here.
     */
    public static SuppliesJoinSPJoinSPDRJoinSVInfo fillFromCursor(IQueryResult c)
    {
        SuppliesJoinSPJoinSPDRJoinSVInfo si = new SuppliesJoinSPJoinSPDRJoinSVInfo(
        c.getIntAt("SROWID"),
        c.getCharAt("Sactive"),
        c.getStringAt("SDescription"),
        c.getCharAt("formulary"),
        c.getIntAt("SSupplyID"),
        c.getIntAt("supplyTypeID"),
        c.getIntAt("vendorid"),
        c.getStringAt("vendoritemnumber"),
        c.getIntAt("SPROWID"),
        c.getCharAt("SPactive"),
        c.getCharAt("AllowAgentToClient"),
        c.getCharAt("AllowBranchToClient"),
        c.getCharAt("AllowVendorToAgent"),
        c.getCharAt("AllowVendorToBranch"),
        c.getCharAt("AllowVendorToClient"),
        c.getStringAt("SPdescription"),
        c.getIntAt("parlevel"),
        c.getIntAt("spdtid"),
        c.getIntAt("SPspid"),
        c.getIntAt("SPsupplyid"),
        c.getIntAt("unitsperpackage"),
        c.getIntAt("SVROWID"),
        c.getCharAt("SVactive"),
        c.getStringAt("name"),
        c.getIntAt("svid"),
        c.getIntAt("SPDRROWID"),
        c.getCharAt("SPDRactive"),
        c.getDoubleAt("charge"),
        c.getDoubleAt("cost"),
        c.getDateTimeAt("EffectiveFrom"),
        c.getDateTimeAt("EffectiveTo"),
        c.getIntAt("spdrid"),
        c.getIntAt("SPDRspid"));

        // Marks the freshly built object as unchanged, matching the stored row it was read from.
        si.setLWState(LWBase.LWStates.UNCHANGED);
        return si;
    }
    
    /**
     * This is a special filling function. It doesn't use 
     * fillFromCursor, it's different from fillFromCursor, 
     * because the field names carry the table alias prefix, such as S.Description. 
     */
    public static SuppliesJoinSPJoinSPDRJoinSVInfo fillFromCursorSpecial(IQueryResult c)
    {
        // Fields this variant does not read get fixed values: row IDs, vendor and rate IDs become
        // 0, and active flags and the unread allow flags become 'Y'. Such objects therefore look
        // active and allowed on every route.
        int default_int = 0;
        char default_char = 'Y';
        // Arguments follow the same constructor order as fillFromCursor, so each default must stay
        // in the slot of the field it replaces. Only AllowBranchToClient and AllowVendorToClient
        // are read among the package flags.
        SuppliesJoinSPJoinSPDRJoinSVInfo si = new SuppliesJoinSPJoinSPDRJoinSVInfo(
        default_int,
        default_char,
        c.getStringAt("S.Description"),
        c.getCharAt("formulary"),
        c.getIntAt("S.SupplyID"),
        c.getIntAt("supplyTypeID"),
        c.getIntAt("vendorid"),
        c.getStringAt("vendoritemnumber"), //S
        default_int,
        default_char,
        default_char,
        c.getCharAt("SP.AllowBranchToClient"),
        default_char,
        default_char,
        c.getCharAt("SP.AllowVendorToClient"),
        c.getStringAt("SP.description"),
        c.getIntAt("parlevel"),
        c.getIntAt("spdtid"),
        c.getIntAt("SP.spid"),
        c.getIntAt("S.supplyid"),
        c.getIntAt("unitsperpackage"),
        default_int,
        default_char,
        c.getStringAt("name"),
        default_int,
        default_int,
        default_char,
        c.getDoubleAt("charge"), //SPDR
        c.getDoubleAt("cost"),
        c.getDateTimeAt("EffectiveFrom"),
        c.getDateTimeAt("EffectiveTo"),
        default_int,
        default_int);

        si.setLWState(LWBase.LWStates.UNCHANGED);
        return si;
    }

    public static List<SuppliesJoinSPJoinSPDRJoinSVInfo> fillListFromCursor(IQueryResult c)
    {
        // Sizes the list from the row count, then calls moveNext before each fill, so the cursor
        // must start before its first row. A result with no rows gives an empty list. The cursor
        // is closed here, so callers must not reuse it.
        List<SuppliesJoinSPJoinSPDRJoinSVInfo> result = new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>(c.getRowCount());
        while (c.moveNext())
        {
            result.add(fillFromCursor(c));
        }

        c.close();
        return result;
    }
    
    /**
     * Loads one package by spid, with the rate in force on the given date. Unlike the list
     * loaders, it applies no allow-flag or active-vendor filter. A null date fails when its time
     * is read.
     */
    public SuppliesJoinSPJoinSPDRJoinSVInfo loadBy(int spid, HDateTime pkgRateEffectiveDate)
    {
        // Build WHERE clause
        StringBuilder sb = new StringBuilder();
        sb.append(SelectSuppliesJoinSPJoinSPDRJoinSVInfo); //SELECT
        
        // Add the effective date filter to the rates join 'on' condition
        sb.append(" AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @date1) AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @date2)");
        
        // The WHERE must come after the date test, because that test belongs to the rate join only
        // while the text is still inside its ON condition.
        sb.append(" WHERE SP.spid = @spid");

        IQuery q = _db.createQuery(sb.toString());

        // Parameters
        final String date1Parameter = "@date1";
        final String date2Parameter = "@date2";
        final String spidParameter = "@spid";

        // Add Effective date to parameters 
        q.addParameter(date1Parameter, pkgRateEffectiveDate.getTime());
        // Both bounds get the same instant, so a rate qualifies when From ≤ date ≤ To, with a null
        // bound treated as open. For example, a rate with From null and To set to the day before
        // the date is excluded, and the package row still comes back with null rate columns.
        q.addParameter(date2Parameter, pkgRateEffectiveDate.getTime());
        q.addParameter(spidParameter, spid);        
        
        IQueryResult c = _db.execSingleResult(q);
        // fillFromCursor is called without moveNext and reads the row that execSingleResult
        // exposes; when nothing matches, the result is null. If several rate rows overlap the
        // date, only that one row is returned.
        SuppliesJoinSPJoinSPDRJoinSVInfo result = (c.hasRows()) ? fillFromCursor(c) : null;

        // Closed on both the found path and the null path.
        c.close();

        // Return the result
        return result;
    }
    
    /**
     * Lists the packages a patient has used, most used first. Rows must match the patient ID, SOC
     * date and service line in Patients1, the package must allow vendor or branch delivery to the
     * client, and the vendor must be active. The type, vendor and package lists narrow the result
     * only when non-empty.
     */
    public List<SuppliesJoinSPJoinSPDRJoinSVInfo> loadMostFreqUsed(HDateTime pkgRateEffectiveDate,
            final List<Integer> supplyTypeIDs,
            final List<Integer> excludedVendorIDs,
            final List<Integer> excludedPackageIDs,
            int patientid,
            HDateTime socDate,
            int serviceline)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectSuppliesJoinSPJoinSPDRJoinSVInfo);
        
        // These conditions still belong to the rate left join, so they must be appended before the
        // usage joins below; once another JOIN follows, that ON condition is closed.
        sb.append(" AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @date1)");
        sb.append(" AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @date2) ");
        
        // Usage joins and WHERE clause
        sb.append(" INNER JOIN PatientSupplyFreqUsed PSFU on s.SupplyID = PSFU.SupplyID ");
        // The inner joins to PatientSupplyFreqUsed and Patients1 drop any supply that has no usage
        // row for a matching patient, so a patient with no history gets an empty list.
        sb.append(" INNER JOIN Patients1 p on p.patientid = PSFU.patientid ");
        sb.append(" WHERE (SP.AllowVendorToClient = 'Y' OR SP.AllowBranchToClient = 'Y') AND (SV.Active = 'Y') ");
        sb.append(" AND p.patientid = @patientid and p.SOC = @socDate and p.serviceline = @serviceline "); 

        // The null check comes after part of the SQL is built, but no query has been created yet,
        // so throwing here leaves nothing to clean up.
        if (pkgRateEffectiveDate == null)
            throw new InvalidParameterException("Effective Date for package rate cann't be null.");
        // Each list is joined into the SQL text as an IN or NOT IN list. A null or empty list adds
        // no condition, so passing no exclusions excludes nothing.
        if (supplyTypeIDs != null && supplyTypeIDs.size() > 0)
            sb.append(String.format(" AND (S.SupplyTypeID IN (%s))", Utilities.join(supplyTypeIDs)));    
        if (excludedVendorIDs != null && excludedVendorIDs.size() > 0)
            sb.append(String.format(" AND (S.vendorid NOT IN (%s))", Utilities.join(excludedVendorIDs)));
        if (excludedPackageIDs != null && excludedPackageIDs.size() > 0)
            sb.append(String.format(" AND (SP.spid NOT IN (%s))", Utilities.join(excludedPackageIDs)));
        
        // Sorting on PSFU.usedcnt puts the patient's most used supply first; rows with equal
        // counts have no defined order.
        sb.append(" ORDER BY PSFU.usedcnt desc");
        final IQuery q = _db.createQuery(sb.toString());

        // Parameters
        final String date1Parameter = "@date1";
        final String date2Parameter = "@date2";
        final String patientidParameter = "@patientid";
        final String socDateParameter = "@socDate";
        final String servicelineParameter = "@serviceline";

        // Add Effective date to parameters 
        q.addParameter(date1Parameter, pkgRateEffectiveDate);
        q.addParameter(date2Parameter, pkgRateEffectiveDate);
        
        q.addParameter(patientidParameter, patientid);
        q.addParameter(socDateParameter, socDate);
        q.addParameter(servicelineParameter, serviceline);
                
        // fillListFromCursor drains and closes the cursor.
        return fillListFromCursor(_db.execQuery(q));
    }
    
 // Supply package filter
    private static final String SelectActivePackageFilter =
        "SELECT spf.spid, spf.spftid, spf.InclExcl, spf.keyString FROM SupplyPackageFilters spf " +
        "JOIN SupplyPackageFilterTypes t ON (t.spftid = spf.spftid) WHERE (t.Active = 'Y') ORDER BY spf.spftid";

    /**
     * Returns the open result of the package filters whose type is active, ordered by filter type
     * so that rows of one type are adjacent. The caller reads and closes it.
     */
    public static IQueryResult getActivePackageFilter(IDatabase db)
    {
        final IQuery q = db.createQuery(SelectActivePackageFilter);
        return db.execQuery(q);
    } 
    
    // Vendor filter    
    private static final String SelectActiveVendorFilter =
        "SELECT f.svid, f.svftid, f.InclExcl, f.keyString FROM SupplyVendorFilters f " +
        "JOIN SupplyVendorFilterTypes t ON (t.svftid = f.svftid) WHERE (t.Active = 'Y') ORDER BY f.svftid";

    /**
     * Same shape as the package filter lookup, but over vendor filters: only filters of an active
     * type, grouped by svftid, with the open cursor handed to the caller to close.
     */
    public static IQueryResult getActiveVendorFilter(IDatabase db)
    {
        final IQuery q = db.createQuery(SelectActiveVendorFilter);
        return db.execQuery(q);
    }    
    
    /**
     * Loads packages by an ID list bound as a single parameter; how a list parameter expands
     * depends on the IQuery implementation. No rate date test is added, so a package returns one
     * row per rate row, each with its own charge, cost and dates, and a package without rates
     * returns one row with null rate columns.
     */
    public static List<SuppliesJoinSPJoinSPDRJoinSVInfo> getPackagesByPackageIDs(List<Integer> pkgIDs, IDatabase db)
    {        
        StringBuilder sb = new StringBuilder();
        sb.append(SelectSuppliesJoinSPJoinSPDRJoinSVInfo).
           append(" WHERE SP.[spid] IN (@spids)");
        final IQuery q = db.createQuery(sb.toString());
           
        // Parameters
        final String spidsParameter = "@spids";

        // Add parameters
        q.addParameter(spidsParameter, pkgIDs);
        
        return fillListFromCursor(db.execQuery(q));
    }
    
    
    /** Loads available supplies and their packages for a requisition.
     * Pass effective date to include its current rate. 
     * supplyIDs - specific list of supplies. If null is passed - all are returned.
     *             By default it returns both formulary and non-formulary items.
     * Set loadFormularyOnly flag to true in order to load formulary items only.
     */
    public List<SuppliesJoinSPJoinSPDRJoinSVInfo> loadAvailableSupplyPackagesForRequisition(HDateTime pkgRateEffectiveDate,
            final List<Integer> supplyIDs, 
            final List<Integer> supplyTypeIDs,
            final List<Integer> includedVendorIDS,
            final List<Integer> excludedVendorIDs,
            final List<Integer> excludedPackageIDs,
            boolean loadFormularyOnly,
            boolean woundCareOnly, 
            String searchText)            
    {    
        // Checked first, so a null date fails before any SQL is built.
        if (pkgRateEffectiveDate == null)
            throw new InvalidParameterException("Effective Date for package rate cann't be null.");
        
        StringBuilder sb = new StringBuilder();
        sb.append(SelectSuppliesJoinSPJoinSPDRJoinSVInfo);

        sb.append(" AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @date1) AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @date2) ");
        
        //WHERE clause
        sb.append(" WHERE (SP.AllowVendorToClient = 'Y' OR SP.AllowBranchToClient = 'Y') AND (SV.Active = 'Y') ");
        
        // Each optional list adds its IN or NOT IN clause only when non-null and non-empty.
        // Included and excluded vendor lists can both apply, and a vendor that appears in both is
        // left out.
        if (supplyIDs != null && supplyIDs.size() > 0)
            sb.append(String.format(" AND (S.SupplyID IN (%s))", Utilities.join(supplyIDs)));
        if (supplyTypeIDs != null && supplyTypeIDs.size() > 0)
            sb.append(String.format(" AND (S.SupplyTypeID IN (%s))", Utilities.join(supplyTypeIDs)));
        if (includedVendorIDS != null && includedVendorIDS.size() > 0)
            sb.append(String.format(" AND (S.vendorid IN (%s))", Utilities.join(includedVendorIDS)));
        if (excludedVendorIDs != null && excludedVendorIDs.size() > 0)
            sb.append(String.format(" AND (S.vendorid NOT IN (%s))", Utilities.join(excludedVendorIDs)));
        if (excludedPackageIDs != null && excludedPackageIDs.size() > 0)
            sb.append(String.format(" AND (SP.spid NOT IN (%s))", Utilities.join(excludedPackageIDs)));
        // The formulary and wound-care flags each require 'Y'; with both set, only items marked
        // both ways remain.
        if (loadFormularyOnly)
            sb.append(" AND (S.formulary = 'Y')");        
        if (woundCareOnly)
            sb.append(" AND (S.woundcare = 'Y')");
        
        // The ESCAPE clause names ~ as the character that makes the next pattern character
        // literal. Utilities.escapeLikeClauseText has to escape with that same character for % and
        // _ typed by the user to stay literal.
        final String ESCAPE = "'~'"; // The escape symbol for the LIKE clause
        
     // Search by the text box
        String searchPattern = null;
        if (searchText != null && searchText.length() > 0)
        {
            // A single character matches as a prefix and longer text matches anywhere. For
            // example, 'g' becomes g% and matches 'gauze pad' only at its start, while 'auz'
            // becomes %auz% and matches it in the middle.
            if (searchText.length() == 1)
                searchPattern = Utilities.escapeLikeClauseText(searchText) + "%";
            else
                searchPattern = "%" + Utilities.escapeLikeClauseText(searchText) + "%";
            
            // The same pattern is tested against the supply description, vendor item number,
            // package description and any keyword of the supply, and is bound four times. DISTINCT
            // keeps a supply that matches through several keywords to one row per package and
            // rate.
            sb.append(" AND (S.description LIKE @search1 ESCAPE " + ESCAPE +
                         "  OR S.vendoritemnumber LIKE @search2 ESCAPE " + ESCAPE +
                         "  OR SP.description LIKE @search3 ESCAPE " + ESCAPE + 
                         "  OR sk.Keyword LIKE @search4 ESCAPE " + ESCAPE +
                         " )");          
        }        
        
        sb.append(" ORDER BY S.description");

        final IQuery q = _db.createQuery(sb.toString());
        
        // Parameters
        final String date1Parameter = "@date1";
        final String date2Parameter = "@date2";
        final String search1Parameter = "@search1";
        final String search2Parameter = "@search2";
        final String search3Parameter = "@search3";
        final String search4Parameter = "@search4";

        // Add Effective date to parameters 
        q.addParameter(date1Parameter, pkgRateEffectiveDate.getTime());
        q.addParameter(date2Parameter, pkgRateEffectiveDate.getTime());
        
        // Add 'Search by' parameters
        if (searchPattern != null)
        {      
            // Search parameters are bound only when the LIKE clause was added, which keeps
            // placeholders and parameters in step.
            q.addParameter(search1Parameter, searchPattern);
            q.addParameter(search2Parameter, searchPattern);
            q.addParameter(search3Parameter, searchPattern);
            q.addParameter(search4Parameter, searchPattern);
        }        
        
        return fillListFromCursor(_db.execQuery(q));
    }
  
    
    /**
     * Lists car stock packages: supplies tied to the episode directly or through its supply types,
     * minus the required ones, then narrowed by the optional filters and the search text. Returns
     * null rather than an empty list when no supply qualifies, so callers must check for null.
     */
    public List<SuppliesJoinSPJoinSPDRJoinSVInfo> loadAvailableSupplyPackagesForCarStock(int epiid,
            HDateTime pkgRateEffectiveDate,
            final List<Integer> reqSupplyIDList, 
            final List<Integer> supplyTypeIDs,
            final List<Integer> includedVendorIDS,
            final List<Integer> excludedVendorIDs,
            final List<Integer> excludedPackageIDs,
            boolean loadFormularyOnly,
            String searchText)
    {
        if (pkgRateEffectiveDate == null)
            throw new InvalidParameterException("Effective Date for package rate cann't be null.");
        try
        {
            // The ID lookup and the main query run in one transaction. The finally block commits
            // it on every exit, including the early null return and a thrown exception.
            _db.beginTransaction();
            // Load Car Stock supply IDs
            List<Integer> supplyIDList = loadCarStockSupplyIDs(epiid, reqSupplyIDList);
            
            // Stops before building the main SQL when no car stock supply was found; finally still
            // commits.
            if (supplyIDList == null || supplyIDList.size() == 0)
            	return null;
            
            // Build the main query
            final StringBuilder sb = new StringBuilder();
            sb.append(SelectSuppliesJoinSPJoinSPDRJoinSVInfo);

            sb.append(" AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @date1) AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @date2) ");
            
            // Here the supply list is required and opens the WHERE clause. Package allow flags are
            // tested only inside loadCarStockSupplyIDs, per supply, so every package of a returned
            // supply is listed, and no active-vendor condition is applied.
            sb.append(String.format(" WHERE (S.SupplyID IN (%s))", Utilities.join(supplyIDList)));
            // Same optional filters as the requisition loader, tested with isEmpty, but with no
            // wound-care option.
            if (supplyTypeIDs != null && !supplyTypeIDs.isEmpty())
                sb.append(String.format(" AND (S.SupplyTypeID IN (%s))", Utilities.join(supplyTypeIDs)));
            if (includedVendorIDS != null && !includedVendorIDS.isEmpty())
                sb.append(String.format(" AND (S.vendorid IN (%s))", Utilities.join(includedVendorIDS)));
            if (excludedVendorIDs != null && !excludedVendorIDs.isEmpty())
                sb.append(String.format(" AND (S.vendorid NOT IN (%s))", Utilities.join(excludedVendorIDs)));
            if (excludedPackageIDs != null && !excludedPackageIDs.isEmpty())
                sb.append(String.format(" AND (SP.spid NOT IN (%s))", Utilities.join(excludedPackageIDs)));     
            if (loadFormularyOnly)
                sb.append(" AND (S.formulary = 'Y')");
            
            final String ESCAPE = "'~'"; // The escape symbol for the LIKE clause
            
         // Search by the text box
            String searchPattern = null;
            if (searchText != null && searchText.length() > 0)
            {
                // Same pattern rule as the requisition search: one character searches as a prefix,
                // longer text matches anywhere.
                if (searchText.length() == 1)
                    searchPattern = Utilities.escapeLikeClauseText(searchText) + "%";
                else
                    searchPattern = "%" + Utilities.escapeLikeClauseText(searchText) + "%";
                
                sb.append(" AND (S.description LIKE @search1 ESCAPE " + ESCAPE +
                             "  OR S.vendoritemnumber LIKE @search2 ESCAPE " + ESCAPE +
                             "  OR SP.description LIKE @search3 ESCAPE " + ESCAPE + 
                             "  OR sk.Keyword LIKE @search4 ESCAPE " + ESCAPE +
                             " )");          
            }
            
            sb.append(" ORDER BY S.description");
            final IQuery q = _db.createQuery(sb.toString());

         // Parameters
            final String date1Parameter = "@date1";
            final String date2Parameter = "@date2";
            
            final String search1Parameter = "@search1";
            final String search2Parameter = "@search2";
            final String search3Parameter = "@search3";
            final String search4Parameter = "@search4";
            
         // Add Effective date to parameters 
            q.addParameter(date1Parameter, pkgRateEffectiveDate.getTime());
            q.addParameter(date2Parameter, pkgRateEffectiveDate.getTime());
            
            // Add 'Search by' parameters
            if (searchPattern != null)
            {      
                q.addParameter(search1Parameter, searchPattern);
                q.addParameter(search2Parameter, searchPattern);
                q.addParameter(search3Parameter, searchPattern);
                q.addParameter(search4Parameter, searchPattern);
            }
            
            // Returned from inside try, so the commit in finally runs after the list is filled and
            // the cursor is closed.
            return fillListFromCursor(_db.execQuery(q));
        }
        finally
        {
            _db.commitTransaction();    
        }
    }
    
    
    /** Loads supply IDs to load the inventory packages */
    protected List<Integer> loadCarStockSupplyIDs(int epiid, final List<Integer> reqSupplyIDList)
    {
        // Collects IDs as a UNION of two selects over the episode's PatientSupplies rows whose
        // transtype is not 'D'. One select takes supplies recorded directly, the other takes every
        // supply of any recorded nonzero supply type. In both, the supply needs a package allowing
        // agent or branch delivery to the client, and UNION drops IDs found by both.
        List<Integer> list = new ArrayList<Integer>();
    	StringBuilder sb = new StringBuilder();
        
        String requiredsupplywhere = "";
        // When given, the required-supply exclusion is appended to both selects, so a required
        // supply cannot come back through either branch; a null or empty list excludes nothing.
        if (reqSupplyIDList != null && reqSupplyIDList.size() > 0)
            requiredsupplywhere = String.format(" AND S.SupplyID NOT IN (%s) ", Utilities.join(reqSupplyIDList)); //Exclude the required supplies
        
        //Add a specific supply (not part of the supply type)
        sb.append("SELECT S.SupplyID FROM PatientSupplies PS JOIN Supplies S ON (S.SupplyID = PS.SupplyID) " +
        		"JOIN SupplyPackages SP ON (SP.SupplyID = S.SupplyID) " +
            "WHERE (PS.transtype <> 'D') AND (PS.epiid = @epiid) " + 
            "AND (SP.AllowAgentToClient = 'Y' OR SP.AllowBranchToClient = 'Y') "+ 
            requiredsupplywhere);
        // Each part ends with a space, so the two SELECTs and UNION stay separate tokens even when
        // requiredsupplywhere is empty.
        sb.append("UNION ");
        //Supplies matching the patient's supply types
        sb.append("SELECT S.SupplyID FROM PatientSupplies PS " +
        		"JOIN Supplies S ON (S.SupplyTypeID = PS.SupplyTypeID) JOIN SupplyTypes ST ON (ST.SupplyTypeID = S.SupplyTypeID) " +
        		"JOIN SupplyPackages SP ON (SP.SupplyID = S.SupplyID) " +
            "WHERE (PS.transtype <> 'D') AND (PS.epiid = @epiid) AND (PS.SupplyTypeID <> 0) " + 
            "AND (SP.AllowAgentToClient = 'Y' OR SP.AllowBranchToClient = 'Y') "+ 
            requiredsupplywhere);
        final IQuery query = _db.createQuery(sb.toString());
        // @epiid appears in both selects and is bound once by name.
        query.addParameter("@epiid", epiid);
        IQueryResult qr = _db.execQuery(query);
        while(qr.moveNext())
            list.add(qr.getIntAt(0));
        qr.close();
        return list;
    }
    
    
}
