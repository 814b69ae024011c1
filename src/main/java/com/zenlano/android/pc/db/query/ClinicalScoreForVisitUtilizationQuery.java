/*
 * Looks up a ClinicalScoreForVisitUtilization row by its description, keeping only rows whose
 * active flag is 'Y', and maps it to an entity marked UNCHANGED. The static loader takes its
 * database as an argument, so it needs no instance of the class.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ClinicalScoreForVisitUtilization;

import java.util.ArrayList;
import java.util.List;

/**
 * Query the ClinicalScoreForVisitUtilization table
 * 
 */
public final class ClinicalScoreForVisitUtilizationQuery extends BaseQuery
{    
    
	public ClinicalScoreForVisitUtilizationQuery(IDatabase db)
    {
        super(db);
    }
	
    /**
     * Fill the ClinicalScoreForVisitUtilization object from the query result
     * @param r
     * @return
     */
    public static ClinicalScoreForVisitUtilization fillFromCursor(IQueryResult r)
    {
       ClinicalScoreForVisitUtilization Entity;

       // Names read here must match the aliases in SelectClinicalScoreForVisitUtilization; ROWID
       // is read as a long.
       Entity = new ClinicalScoreForVisitUtilization(
        r.getLongAt("ROWID") 
       ,r.getCharAt("active")
       ,r.getIntAt("additionvisits")  
       ,r.getIntAt("avgsnvisits")
       ,r.getStringAt("description")
       ,r.getIntAt("id")
 
       );

       Entity.setLWState(LWBase.LWStates.UNCHANGED);
       return Entity;
    }

	
    /**
     * Reads the cursor to its end and closes it; an empty result gives an empty list.
     */
    protected static List<ClinicalScoreForVisitUtilization> fillListFromCursor(IQueryResult qr)
    {
        List<ClinicalScoreForVisitUtilization> list = new ArrayList<ClinicalScoreForVisitUtilization>(qr.getRowCount());
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }
	
	
	/**
	 * Has no WHERE or ORDER BY of its own; loaders append their filter after the FROM clause.
	 */
	private final static String SelectClinicalScoreForVisitUtilization = "SELECT " 
	                                           + "ROWID AS ROWID,"
	                                           + "active AS active," 
	                                           + "additionvisits AS additionvisits," 
	                                           + "avgsnvisits AS avgsnvisits," 
	                                           + "description AS description," 
	                                           + "id AS id"   
	                                           
	                                           +	" FROM ClinicalScoreForVisitUtilization as CSFVU "
	                                           ;
	
    /** 
     * Load the active ClinicalScoreForVisitUtilization with the given description
     * @param description clinical score description ex: "CC-H/N",  "CC-Med",  "CC-Sev"...
     * @return the matching item, or null if none
     */
    public static ClinicalScoreForVisitUtilization loadByDescription( IDatabase db, String description) 
    {
        // The description must match exactly and the row must be active, so an inactive row with
        // the same description is ignored.
        IQuery q = db.createQuery(ClinicalScoreForVisitUtilizationQuery.SelectClinicalScoreForVisitUtilization
            // The WHERE clause
            + " WHERE " + "(description = @desc) AND (active='Y')" );
        q.addParameter("@desc", description);
        
        IQueryResult r = db.execSingleResult(q);
        
        ClinicalScoreForVisitUtilization item = null;
        // hasRows chooses between building the entity and leaving it null, and the result is
        // closed on both paths before returning.
        if (r.hasRows())
        {
            item = fillFromCursor(r);
        }
        r.close();
        
        return item;
    }

    
    
   
}
