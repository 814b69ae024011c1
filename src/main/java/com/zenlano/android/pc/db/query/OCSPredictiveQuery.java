/*
 * Loads OCSPredictive rows for one episode (epiid), joined with their type descriptions and
 * service codes, into OCSPredictive objects. Both loaders add clauses to the shared select, bind
 * epiid, and pass the cursor to fillListFromCursor, which builds each object with fillFromCursor
 * and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OCSPredictive;

import java.util.ArrayList;
import java.util.List;

public final class OCSPredictiveQuery extends BaseQuery
{
	/*
	 * SQL Constants
	 */

	public final static String SelectOCSPredictive = "SELECT OCSP.ROWID AS OCSPROWID,epiid AS epiid,OutcomeDescription AS OutcomeDescription,OCSP.SvcCodeID AS OCSPSvcCodeID,OCSP.TypeCode AS OCSPTypeCode,VisitDate AS VisitDate,TypeDescription AS TypeDescription,SvcCode AS SvcCode,VisitType AS VisitType FROM OCSPredictive as OCSP  inner join OCSPredictiveTypes as OCSPT on  OCSP.[TypeCode] = OCSPT.[TypeCode] inner join ServiceCodes as SC on  OCSP.[SvcCodeID] = SC.[SvcCodeID]";

    public OCSPredictiveQuery(IDatabase db)
    {
        super(db);
    }

    public static OCSPredictive fillFromCursor(IQueryResult cursor)
    {
        OCSPredictive lw = new OCSPredictive(cursor.getIntAt("OCSPROWID"), cursor.getIntAt("epiid"),cursor.getStringAt("OutcomeDescription"),cursor.getIntAt("OCSPSvcCodeID"),cursor.getStringAt("OCSPTypeCode"),cursor.getDateTimeAt("VisitDate"),cursor.getStringAt("TypeDescription"),cursor.getStringAt("SvcCode"),cursor.getStringAt("VisitType"));
        // Marks the loaded object as unchanged, since it matches the stored row.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<OCSPredictive> fillListFromCursor(IQueryResult cursor)
    {
        List<OCSPredictive> list = new ArrayList<OCSPredictive>(cursor.getRowCount());

        while (cursor.moveNext())
        {
            list.add(fillFromCursor(cursor));
        }
        
        cursor.close();

        return list;
    }

    public List<OCSPredictive> loadByEpiid(int epiid)
    {
        // Sorts by visit date first, then service code id and type code, so rows for one date are
        // grouped together.
        IQuery query =  _db.createQuery(SelectOCSPredictive + " where epiid = @epiid order by VisitDate, OCSPSvcCodeID, OCSPTypeCode");
        query.addParameter("@epiid", epiid);
        IQueryResult cursor = _db.execQuery(query);

        return fillListFromCursor(cursor);
    }
    
    /**
     * Return all records relating to one patient only for the most recent visit date 
     * @param epiid
     */
    public List<OCSPredictive> loadNewest(int epiid){    	
    	StringBuilder sb = new StringBuilder(SelectOCSPredictive);
    	sb.append(" where epiid = @epiid");
    	sb.append(" AND VisitDate IN");
    	// The subquery reads OCSPredictive without the joins, so its latest date can belong to
    	// rows the joins drop; the result can then be empty. With no rows for the epiid, Max gives
    	// NULL and nothing matches.
    	sb.append(" (SELECT Max(VisitDate) FROM OCSPredictive where epiid = @epiid2)");
    	sb.append(" ORDER BY OCSPTypeCode, OCSPSvcCodeID");
    	
    	IQuery qry = _db.createQuery(sb.toString());
    	qry.addParameter("@epiid", epiid);
    	// Both parameters carry the same epiid so the outer filter and the subquery look at one
    	// episode; for visits on dates D1 before D2, only the D2 rows are returned.
    	qry.addParameter("@epiid2", epiid);
    	
    	IQueryResult result = _db.execQuery(qry);
    	return fillListFromCursor(result);
    }

}
