/*
 * Reads the configured non-visit time types and the branches linked to service lines; nothing here
 * writes to the database. Each list loader hands its cursor to fillListFromCursor, which maps
 * every row with fillFromCursor, marks it UNCHANGED and closes the cursor. The four-argument
 * loadActive narrows active types to those allowed for one branch, primary job and job title,
 * while the one-argument overload returns every active type.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.NonvisitTimeTypes;

import java.util.ArrayList;
import java.util.List;

public final class NonvisitTimeTypesQuery extends BaseQuery
{
    /**
     * Aliases match the names fillFromCursor reads; loadById and the one-argument loadActive
     * append a WHERE clause to this string, and the filtered loadActive wraps it as a subquery, so
     * it must stay a plain SELECT ending in its FROM clause.
     */
    private final static String SelectNonvisitTimeTypes = "SELECT ROWID AS ROWID,active AS active," +
    		"assigntospecificbranches AS assigntospecificbranches,collecttime AS collecttime," +
    		"collecttravel AS collecttravel,description AS description,droveToTypeId AS droveToTypeId,id AS id," +
    		"ispaybyqty AS ispaybyqty,maxapprovalhours AS maxapprovalhours,maxapprovalqty AS maxapprovalqty," +
    		"maxhours AS maxhours,maxqty AS maxqty,minqty AS minqty,payable AS payable,productivitypoints AS productivitypoints," +
    		"qtydefault AS qtydefault,qtyincrement AS qtyincrement,qtylabel AS qtylabel,requiredetails as requiredetails, excludefromoverlappingrule AS excludefromoverlappingrule, maxallowablemileage as maxallowablemileage" + 
    		" FROM NonvisitTimeTypes as NTT ";

    /**
     * The inner join keeps only service line branches whose code also appears in AgentBranches.
     */
    private final static String SelectServiceLineBranches = "SELECT SLB.slid, SLB.branchcode, SLB.active from ServiceLineBranches as SLB" +
                                                                    " INNER JOIN AgentBranches as AB ON AB.code = SLB.branchcode";
    public NonvisitTimeTypesQuery(IDatabase db)
    {
        super(db);
    }

    // Filling
    public static NonvisitTimeTypes fillFromCursor(IQueryResult cursor)
    {
        // requiredetails and maxallowablemileage are read as ints while the other flags are chars;
        // the arguments must stay in the constructor's order.
        NonvisitTimeTypes ret = new NonvisitTimeTypes(
                cursor.getIntAt("ROWID"),
                cursor.getCharAt("active"),
                cursor.getCharAt("assigntospecificbranches"),
                cursor.getCharAt("collecttime"),
                cursor.getCharAt("collecttravel"),
                cursor.getStringAt("description"),
                cursor.getIntAt("droveToTypeId"),
                cursor.getIntAt("id"),
                cursor.getCharAt("ispaybyqty"),
                cursor.getDoubleAt("maxapprovalhours"),
                cursor.getDoubleAt("maxapprovalqty"),
                cursor.getDoubleAt("maxhours"),
                cursor.getDoubleAt("maxqty"),
                cursor.getDoubleAt("minqty"),
                cursor.getCharAt("payable"),
                cursor.getDoubleAt("productivitypoints"),
                cursor.getDoubleAt("qtydefault"),
                cursor.getDoubleAt("qtyincrement"),
                cursor.getStringAt("qtylabel"),
                cursor.getIntAt("requiredetails"), 
                cursor.getCharAt("excludefromoverlappingrule"), 
                
                cursor.getIntAt("maxallowablemileage")
        );
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    }
    
    public static List<NonvisitTimeTypes> fillListFromCursor(IQueryResult results)
    {
        List<NonvisitTimeTypes> ret = new ArrayList<NonvisitTimeTypes>(
                results.getRowCount());
        while (results.moveNext())
            ret.add(fillFromCursor(results));

        results.close();
        return ret;        
    }
    
    /**
     * Returns the active types allowed for the given branch code, primary job id and job title id,
     * ordered by description, or an empty list when none qualify.
     */
    public static List<NonvisitTimeTypes> loadActive(IDatabase db, String _branch, int _idPrimaryJob, int _idTitle)
    {
    	
    	// Each CTE yields ids of active types that are either unrestricted on one dimension (flag
    	// null or not 'Y') or linked to the given branch, job or title, and UNION drops
    	// duplicates. Joining all three keeps a type only if it passes every check: a type
    	// restricted to branches and linked only to branch A is dropped for branch B even when its
    	// job checks pass. The two int ids are spliced in as quoted text. The outer SELECT names
    	// id as NTT.id because each joined CTE also has an id column.
    	String query = 
    	
    	
    	"WITH NVBranches AS" +
    			"(SELECT id FROM NonvisitTimeTypes WHERE active = 'Y' AND assigntospecificbranches = 'Y' AND id IN" +
    			" (SELECT DISTINCT nvttpid FROM NonVisitTimeTypeBranches WHERE branchcode = @branch)" +
    			" UNION SELECT id FROM NonvisitTimeTypes WHERE active = 'Y' AND (assigntospecificbranches IS NULL OR assigntospecificbranches != 'Y'))," +
    "" +
    	"NVPrimaryJob AS" +
    		"(SELECT id FROM NonvisitTimeTypes WHERE active = 'Y' AND managebyprimaryjob = 'Y' AND id IN" +
    		" (SELECT DISTINCT nvttpid FROM NonVisitTimeTypeWorkerJobDescriptions WHERE jdid = '" +Integer.toString( _idPrimaryJob) + "')" +
    		" UNION SELECT id FROM NonvisitTimeTypes WHERE active = 'Y' AND (managebyprimaryjob IS NULL OR managebyprimaryjob != 'Y'))," +
    "" +		
    	"NVJobTitle AS" +
    		"(SELECT id FROM NonvisitTimeTypes WHERE active = 'Y' AND managebyworkerjobtitle = 'Y' AND id IN" +
    		" (SELECT DISTINCT nvttpid FROM NonVisitTimeTypeJobTitles WHERE wjtid = '" +Integer.toString( _idTitle )+ "')" +
    		" UNION SELECT id FROM NonvisitTimeTypes WHERE active = 'Y' AND (managebyworkerjobtitle IS NULL OR managebyworkerjobtitle != 'Y'))" +
    "" +
    		"SELECT ROWID , active, assigntospecificbranches, collecttime, collecttravel, description, droveToTypeId, NTT.id as id, ispaybyqty, " +
    		"maxapprovalhours, maxapprovalqty, maxhours, maxqty, minqty, payable, productivitypoints, qtydefault, qtyincrement, qtylabel, " +
    		"requiredetails, excludefromoverlappingrule, maxallowablemileage FROM (" +SelectNonvisitTimeTypes+") as NTT" +
    		" JOIN NVBranches nvtb ON nvtb.id = NTT.id JOIN NVPrimaryJob nvpj ON nvpj.id = NTT.id JOIN NVJobTitle nvjt ON nvjt.id = NTT.id ORDER BY description";

    	// the branch code is bound as a parameter instead of being spliced into the SQL
    	IQuery sql = db.createQuery(query);
    	sql.addParameter("@branch", _branch);
    	IQueryResult qres = db.execQuery(sql);
    	return  fillListFromCursor(qres);
    }
    
    public static List<NonvisitTimeTypes> loadActive(IDatabase db)
    {
        // No branch, job or title filtering; the SQL has no parameters, so it goes through
        // execRawQuery.
        return fillListFromCursor(db.execRawQuery(SelectNonvisitTimeTypes + " WHERE active = 'Y' ORDER BY description"));
    }
    
    public static List<String> loadServiceLineBranches(IDatabase db, int serviceLineId)
    {
        // Returns the codes of active branches for the given service line that also appear in
        // AgentBranches, or an empty list if none do.
        IQuery query = db.createQuery(SelectServiceLineBranches + " WHERE SLB.active = 'Y' AND slid=@sl");
        query.addParameter("@sl", serviceLineId);

        IQueryResult results = db.execQuery(query);
        List<String> ret = new ArrayList<String>(results.getRowCount());
        while (results.moveNext())
        {
            ret.add(results.getStringAt("branchcode"));
        }
        results.close();
        return ret;
    }

    public static NonvisitTimeTypes loadById(IDatabase db,Integer nvtId)
    {
    	// A null id returns null without querying the database.
    	if(nvtId == null)
    		return null;
        IQuery query = db.createQuery(SelectNonvisitTimeTypes + " WHERE id=@id");
        query.addParameter("@id", nvtId);

        NonvisitTimeTypes ret = null;
        // A single-row result checked with hasRows, so null comes back when no type has this id.
        IQueryResult result = db.execSingleResult(query);
        if(result.hasRows())
            ret = fillFromCursor(result);
        result.close();
        return ret;
    }
}
