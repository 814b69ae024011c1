/*
 * Loads facility protocol records joined with their facility and returns them as
 * IFacilityProtocols. Both load methods append a filter to SelectFacilityProtocols and bind its
 * values. The list path goes through fillListFromCursor, which reads every row and closes the
 * result, while the single-record path reads at most one row itself.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IFacilityProtocols;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FacilityProtocols;

import java.util.ArrayList;
import java.util.List;

public class FacilityProtocolsQuery extends BaseQuery
{
	
    /**
     * The inner join drops any protocol row whose facilityid has no matching Facilities id.
     */
    public static final String SelectFacilityProtocols =
        "SELECT DISTINCT facilityid ,protocoldetails ,protocolid ,protocolname ,name FROM FacilityProtocols as FP " +
        " inner join Facilities as F on " +
        " facilityid = id"
        ;

	public FacilityProtocolsQuery(IDatabase db) {
		super(db);
	}
    
	/**
	 * Reads the current row only and, unlike the other query classes, sets no change state on the
	 * object.
	 */
	public static IFacilityProtocols fillFromCursor(IQueryResult queryResult)
	{
		return new FacilityProtocols(queryResult.getIntAt("facilityid"), 
										queryResult.getStringAt("protocoldetails"), 
										queryResult.getIntAt("protocolid"), 
										queryResult.getStringAt("protocolname"), 
										queryResult.getStringAt("name"));
	}
	public static List<IFacilityProtocols> fillListFromCursor(IQueryResult queryResult)
	{
		List<IFacilityProtocols> listlw = new ArrayList<IFacilityProtocols>(queryResult.getRowCount());
        while (queryResult.moveNext()) {
            listlw.add(fillFromCursor(queryResult));
        }
        queryResult.close();
        return listlw;
	}
	
	public List<? extends IFacilityProtocols> loadByFacilityID(int facID)
	{
        IQuery query = _db.createQuery(SelectFacilityProtocols+ " where " +
        "facilityid = @facid");
        query.addParameter("@facid", facID);
        IQueryResult query_result = _db.execQuery(query);
        return fillListFromCursor(query_result);

	}
	
	/**
	 * Returns null when no row matches both ids; otherwise it returns the object built from the
	 * row read through execSingleResult.
	 */
	public IFacilityProtocols loadByFacilityIDProtocolID(int facID, int protocolid)
	{
        IQuery query = _db.createQuery(SelectFacilityProtocols+ " where " +
        "facilityid = @facid AND protocolid = @protocolid");
        query.addParameter("@facid", facID);
        query.addParameter("@protocolid", protocolid);
        
        IQueryResult queryResult = _db.execSingleResult(query);
        
        IFacilityProtocols record = null;

        if (queryResult.hasRows())
            record = fillFromCursor(queryResult);

        queryResult.close();
        return record;

	}
    
    
    

}
